/*
 * Runs a phased effect: an animated angel spirals in to a point above the centre and pauses while
 * eight star sprites appear and fall. The angel then spirals away, and the effect ends once every
 * star has finished, optionally adding correctHp to a role's HP. runEff drives the outer state
 * from the angel's own state (0 arrive, 1 wait, 2 leave, 3 done), runs stars only in states 1 and
 * 2, and counts finished stars in the shared endAmount. Each constructor calls Voice.addVoice for
 * up.wav under the key "up", which is played when the angel arrives.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

import torleNia.Brush;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

/**
 * 天使盘旋飞入并洒落星光的效果，结束时可修正角色血量
 * 
 */
public class QiDao implements EffectConnect,ShowConnect,RunConnect
{
    private int xLeft;//left
    
    private int xRight;//right
    
    private int yTop;//up
    
    private int yBottom;//down

    private int sortY;//排序量

    private int amount;//数量
    
    private byte state;//当前的状态 0：进入；1：保持；2：降落；3：等待结束

    private boolean isEnd;//是否周期结束

    private int endAmount;//结束的个数
    
    private Angel angel;
    
    private Star[] star;
    
    private BattleRoleConnect br2;//结束时修正血量的角色
    
    private int correctHp;//血量修正值
    
    /*
     * @param effImgManage 效果图片管理类
     * @param x 中心点x坐标
     * @param y 中心点y坐标
     * @param maxR 图片最大r值
     * @param maxG 图片最大g值
     * @param maxB 图片最大b值
     */
    public QiDao(ImageManage effImgManage,int x,int y,int maxR,int maxG,int maxB)
    {
        // The star area spans 11 either side of x and from 3 above to 20 below y; these bounds
        // must be set before the stars are built, because Star reads them.
        xLeft=x-11;
        xRight=x+11;
        yTop=y-3;
        yBottom=y+20;
        Image[] allImg=new Image[6];
        for(int i=0;i<allImg.length;i++)
        {
            allImg[i]=Brush.shadeImage(effImgManage.getImage("lixing"+i+".png"),0,maxR,maxG,maxB);
        }
        amount=8;
        star=new Star[amount];
        for(int i=0;i<amount;i++)
        {
            star[i]=new Star(allImg);
        }
        // The angel's resting point is 17 above the given centre.
        angel=new Angel(effImgManage,x,y-17);
        Voice.addVoice("/res/music/up.wav","up");
    }

    /**
     * @param effImgManage 效果图片管理类
     * @param x 中心点x坐标
     * @param y 中心点y坐标
     * @param maxR 图片最大r值
     * @param maxG 图片最大g值
     * @param maxB 图片最大b值
     */
    public QiDao(ImageManage effImgManage,int x,int y,int maxR,int maxG,int maxB,BattleRoleConnect br2,int correctHp)
    {
        // Same as the first constructor, plus the role and the HP amount applied when the effect
        // ends.
        this.br2=br2;
        this.correctHp=correctHp;
        xLeft=x-11;
        xRight=x+11;
        yTop=y-3;
        yBottom=y+20;
        Image[] allImg=new Image[6];
        for(int i=0;i<allImg.length;i++)
        {
            allImg[i]=Brush.shadeImage(effImgManage.getImage("lixing"+i+".png"),0,maxR,maxG,maxB);
        }
        amount=8;
        star=new Star[amount];
        for(int i=0;i<amount;i++)
        {
            star[i]=new Star(allImg);
        }
        angel=new Angel(effImgManage,x,y-17);
        Voice.addVoice("/res/music/up.wav","up");
    }

    @Override
    public void paint(Graphics g,int xs,int ys)
    {
        // Stars are hidden while the angel arrives and after it has left; the angel is drawn in
        // every state.
        if(state==1||state==2)
        {
            for(int i=0;i<amount;i++)
            {
                star[i].paint(g,xs,ys);
            }
        }
        angel.paint(g,xs,ys);
    }

    @Override
    public void run()
    {
        runEff();
    }

    public void runEff()
    {
        switch(state)
        {
            case 0:
                angel.run();
                if(angel.state==1)
                {
                    Voice.play("up",1);
                    state=1;   
                }
                break;
            case 1:
                angel.run();
                for(int i=0;i<amount;i++)
                {
                    star[i].run();
                }
                if(angel.state==2)
                {
                    state=2;
                }
            break;
            case 2:
                angel.run();
                for(int i=0;i<amount;i++)
                {
                    star[i].run();
                }
                if(angel.state==3)
                {
                    state=3;
                }
            break;
            // Stars are no longer run here, so all of them must finish during states 1 and 2. With
            // the largest random delay and first frame 0, a star needs 11 calls to start and 12 to
            // play its frames, 23 in all, while those states give it 11 plus 13 = 24 calls. Slower
            // stars or a shorter angel wait or flight can leave endAmount short, and then the
            // effect never ends.
            case 3:
                if(endAmount>=amount)
                {
                    isEnd=true;
                    // This runs on every call while in state 3 with all stars done, so the caller
                    // must stop running the effect once isEnd is true, or the HP change is applied
                    // again.
                    if(br2!=null)
                    {
                        br2.setHp(br2.getHp()+correctHp);
                    }
                }
            break;
        }
    }

    @Override
    public byte getFrame()
    {
        // Reports the phase, 0 to 3, instead of an animation frame.
        return state;
    }

    @Override
    public boolean isEnd()
    {
        return isEnd;
    }

    @Override
    public void setSortY(int sy)
    {
        sortY=sy;
    }

    @Override
    public int getSortY()
    {
        return sortY;
    }

    @Override
    public int getX()
    {
        return 0;
    }

    @Override
    public int getY()
    {
        return 0;
    }

    @Override
    public byte getType()
    {
        return 0;
    }

    @Override
    public int getCenterX()
    {
        return 0;
    }

    @Override
    public int getCenterY()
    {
        return 0;
    }

    @Override
    public int getWidth()
    {
        return 0;
    }

    @Override
    public int getHeight()
    {
        return 0;
    }

    @Override
    public void setX(int x)
    {
    }

    @Override
    public void setY(int y)
    {
    }

    private class Star
    {
        private int x,y;
        
        private Image[] imgStar;//图片
        
        private byte state;//0:准备；1：运动中；2：结束
        
        private int index;//当前的帧
        
        private int length;//总帧数
        
        private int delayMax=1;//变帧延迟最大值
        
        private int delay;
        
        private int jishi;
        
        private int jishiMax;

        /**
         * Picks a random start inside the star area, a first frame from 0 to 2, and a start delay
         * of up to 10 calls.
         */
        private Star(Image[] allImg)
        {
            imgStar=allImg;
            length=allImg.length;
            x=Tools.getRandom(xLeft,xRight);
            y=Tools.getRandom(yTop,yBottom);
            index=Tools.getRandom(0,2);
            jishiMax=Tools.getRandom(0,10);
        }
        
        private void paint(Graphics g,int xs,int ys)
        {
            if(state==1)
            {
                g.drawImage(imgStar[index],x-xs,y-ys,Graphics.HCENTER|Graphics.VCENTER);
            }
        }

        /**
         * State 0 waits jishiMax+1 calls. State 1 falls 2 pixels per call and steps the frame
         * every second call, finishing once index reaches length; starting at frame 0, six frames
         * take 12 calls. State 2 is never painted, so the out-of-range index is never drawn.
         */
        private void run()
        {
            switch(state)
            {
                case 0://准备中
                    jishi++;
                    if(jishi>jishiMax)
                    {
                        state=1;
                    }
                break;
                case 1://运动中
                    y+=2;
                    delay++;
                    if(delay>delayMax)
                    {
                        delay=0;
                        index++;
                        if(index>=length)
                        {
                            endAmount++;
                            state=2;
                        }
                    }
                break;
            }
        }
    }
    
    /**
     * Position is endX, endY plus Triangle.cos and Triangle.sin of angle at radius distance, so
     * shrinking distance while turning angle traces a spiral.
     */
    private class Angel
    {
        private int x,y;
        
        private int endX,endY,wait,waitMax=10;
        
        private int distance=200;
        
        private int angle=315;
        
        private Image[] imgAngel;//图片
        
        private int index;//当前的帧
        
        private int delay,delayMax=1;//变帧延迟最大值
        
        private int speed=20;//移动的速度
        
        private byte state;//0初始时进入，1:等待；2：再次回来；3：结束
        
        private Angel(ImageManage effImgManage,int endX,int endY)
        {
            this.endX=endX;
            this.endY=endY;
            // Starts 200 away from the resting point at angle 315.
            x=endX+Triangle.cos(angle,distance);
            y=this.endY+Triangle.sin(angle,distance);
            imgAngel=new Image[2];
            for(int i=0;i<imgAngel.length;i++)
            {
                imgAngel[i]=effImgManage.getImage("angel"+i+".png");
            }
        }

        private void paint(Graphics g,int xs,int ys)
        {
            g.drawImage(imgAngel[index],x-xs,y-ys,Graphics.HCENTER|Graphics.VCENTER);
        }

        private void run()
        {
            // The two angel images alternate every second call, in all states.
            delay++;
            if(delay>delayMax)
            {
                delay=0;
                index++;
                if(index>1)
                {
                    index=0;
                }
            }
            switch(state)
            {
                case 0://归位
                    // Distance drops by 20 while it stays above 0 after the cut: from 200 that is
                    // 9 steps down to 20, and the 10th call snaps to the end point and starts
                    // waiting. Angle grows by 4 per step and wraps to 0 at 360.
                    if(distance-speed>0)
                    {
                        distance-=speed;
                        angle+=4;
                        if(angle>=360)
                        {
                            angle=0;
                        }
                        x=endX+Triangle.cos(angle,distance);
                        y=endY+Triangle.sin(angle,distance);
                    }
                    else
                    {
                        x=endX;
                        y=endY;
                        state=1;
                    }
                break;
                case 1://等待
                    wait++;
                    // After 11 waiting calls, a new end point is set 250 away at angle 225 from
                    // where the angel stands, and the spiral restarts at angle 45, half a turn
                    // round from that.
                    if(wait>waitMax)
                    {
                        distance=250;
                        endX=x+Triangle.cos(45+180,distance);
                        endY=y+Triangle.sin(45+180,distance);
                        angle=45;
                        state=2;
                    }
                break;
                case 2://再次回来
                    // From 250 this takes 12 steps down to 10, then the 13th call snaps to the new
                    // end point and sets state 3; after that the outer effect stops running the
                    // angel, so it stays there.
                    if(distance-speed>0)
                    {
                        distance-=speed;
                        angle+=4;
                        if(angle>=360)
                        {
                            angle=0;
                        }
                        x=endX+Triangle.cos(angle,distance);
                        y=endY+Triangle.sin(angle,distance);
                    }
                    else
                    {
                        x=endX;
                        y=endY;
                        state=3;
                    }
                break;
            }            
        }
    }

    @Override
    public void addEffect(byte eff)
    {
    }

    @Override
    public void setAddEffect(byte eff)
    {
    }

    @Override
    public void setAnchor(int anchor)
    {
    }

    @Override
    public void setFrame(byte frame)
    {
    }

    @Override
    public void setSpeed(int speed)
    {
    }

    @Override
    public void setTurn(byte turn)
    {
    }

    @Override
    public void setRoleDirect(byte direct)
    {
    }

    @Override
    public void setAngle(int angle)
    {
    }

    @Override
    public void reset()
    {
    }
}
