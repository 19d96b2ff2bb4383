/*
 * Scatters ten particle sprites around a point; each drifts sideways and falls faster every tick
 * while cycling images, and the effect ends once all have hidden. setX and setY place each
 * particle at random within 13 pixels of the given coordinate. run advances every particle and
 * totals finished ones in endAmount, and paint draws those still shown. The remaining interface
 * setters do nothing, and the position and size getters return 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * 破魔效果
 */
public class PoMo implements EffectConnect,ShowConnect,RunConnect
{
    private Light[] light;//光点
    
    private int sortY;//排序
    
    private int amount;//数量
    
    private boolean isEnd;//是否结束
    
    private int endAmount;//结束的个数
    
    public PoMo(ImageManage effImgManage)
    {
        // All particles share these five ball images.
        Image[] allImg=new Image[5];
        for(int i=0;i<allImg.length;i++)
        {
            allImg[i]=effImgManage.getImage("ball"+i+".png");
        }
        amount=10;
        light=new Light[amount];
        for(int i=0;i<amount;i++)
        {
            light[i]=new Light(allImg);
        }
    }
    
    @Override
    public void run()
    {
        for(int i=0;i<amount;i++)
        {
            light[i].run();
        }
        // Each particle adds to endAmount exactly once, when it hides, so the effect ends when all
        // ten have hidden.
        if(endAmount>=amount)
        {
            isEnd=true;
        }
    }
    
    @Override
    public int getSortY()
    {
        return sortY;
    }
    
    @Override
    public boolean isEnd()
    {
        return isEnd;
    }
    
    @Override
    public byte getType()
    {
        return 0;
    }
    
    @Override
    public void paint(Graphics g,int xs,int ys)
    {
        for(int i=0;i<amount;i++)
        {
            light[i].paint(g,xs,ys);
        }
    }
    
    @Override
    public void setSortY(int sy)
    {
        sortY=sy;
    }
    
    @Override
    public void setX(int x)
    {
        for(int i=0;i<amount;i++)
        {
            light[i].x=Tools.getRandom(x-13,x+13);
        }
    }
    
    @Override
    public void setY(int y)
    {
        for(int i=0;i<amount;i++)
        {
            light[i].y=Tools.getRandom(y-13,y+13);
        }
    }
    
    @Override
    public void setSpeed(int speed)
    {
    }
    
    @Override
    public void setFrame(byte frame)
    {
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
    public byte getFrame()
    {
        return 0;
    }
    
    /**
     * Inner class, so it increments the enclosing effect's endAmount directly.
     */
    private class Light
    {
        private Image[] imgLight;
        
        private int x,y;
        
        private boolean isShow=true;
        
        private int delay,delayMax=4;
        
        private byte index;
        
        /**
         * speed is the vertical velocity, raised by one on each run.
         */
        private int speedX,speed;
        
        private Light(Image[] img)
        {
            imgLight=img;
            speed=Tools.getRandom(-3,3);
            speedX=Tools.getRandom(-3,3);
        }
        
        /**
         * Moves first, then accelerates downward, and hides once speed exceeds 8; after that
         * isShow stays false, so the particle never counts twice. A start speed of 3 hides on the
         * 6th call and -3 on the 12th; the image counter would also pass 2 on that 12th call, but
         * the speed check returns first.
         */
        private void run()
        {
            if(isShow)
            {
                x+=speedX;
                y+=speed;
                speed++;
                if(speed>8)
                {
                    endAmount++;
                    isShow=false;
                    return;
                }
                delay++;
                if(delay>=delayMax)
                {
                    delay=0;
                    index++;
                    if(index>2)
                    {
                        index=0;
                        endAmount++;
                        isShow=false;
                    }
                }
            }
        }
        
        private void paint(Graphics g,int xs,int ys)
        {
            if(isShow)
            {
                // Centred on the particle position minus the view offset.
                g.drawImage(imgLight[index],x-xs,y-ys,Graphics.HCENTER|Graphics.VCENTER);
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
    public void setTurn(byte turn)
    {
    }
    
    @Override
    public void setAngle(int angle)
    {
    }
    
    @Override
    public void setAnchor(int anchor)
    {
    }
    
    @Override
    public void setRoleDirect(byte direct)
    {
    }
    
    @Override
    public void reset()
    {
    }
}
