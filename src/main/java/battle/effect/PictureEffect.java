/*
 * Plays either a frame sequence or a single still image at a stored position, drawn relative to a
 * view offset. A constructor loads every frame once through ImageManage. After that, run is called
 * once per tick to advance frame behind a delay counter, and paint draws the current frame.
 * Depending on the settings, paint adds per-frame offsets and routes the drawing through
 * GameCanvas.flipConnect when turn is non-zero. The run and paint methods share frame, turn, x, y
 * and the offset table, so frame must stay a valid index into imageArray between calls.
 */
package battle.effect;

import battle.ShowConnect;

import engineModule.GameCanvas;

import torleNia.Brush;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * 简单的图片效果类
 *
 */
public class PictureEffect implements ShowConnect
{
    /**
     * Only the unturned, offset-free multi-frame branch of paint(Graphics,int,int) reads this; the
     * other branches draw with LEFT|TOP or pass no anchor at all.
     */
    private int anchor=Graphics.LEFT|Graphics.TOP;//锚点
    
    /**
     * Current index into imageArray, read by paint, getWidth and getHeight, so it must stay below
     * length.
     */
    byte frame;//帧数
    
    private boolean isArray;//是否是多帧图片
    
    private byte turn;//镜像
    
    private Image image;//图片
    
    private int width;//宽
    
    private int height;//高
    
    private int x;//x坐标
    
    private int y;//y坐标
    
    private int sortY;//排序量
    
    public boolean isEnd;//是否播放完毕
    
    /**
     * Stays 0 for the single-image constructor, so run resets frame to 0 and sets isEnd on every
     * call for such an effect.
     */
    public int length;//帧长度
    
    /**
     * Counts run calls since the last frame step; frame advances once this exceeds delayMax, so
     * delayMax 2 steps every third call and the default 0 steps on every call.
     */
    int delay;//延迟
    
    private Image[] imageArray;//图片数组
    
    private boolean isExcursion;//是否偏移
    
    /**
     * One {dx, dy} pair per frame, indexed by frame, so it needs at least length rows of two
     * entries.
     */
    private byte[][] excursion;//偏移值
    
    int delayMax;//延迟最大值
    
    private boolean last;//播放完毕后是停在最后一帧
    
    /**
     * Loads imageName0.png up to imageName(length-1).png, e.g. "hit" with length 3 gives hit0.png,
     * hit1.png, hit2.png; length must be at least 1 because the size is read from frame 0.
     */
    public PictureEffect(ImageManage im,String imageName,int length)
    {
        isArray=true;
        this.length=length;
        imageArray=new Image[length];
        for(int i=0;i<length;i++)
        {
            imageArray[i]=im.getImage(imageName+i+".png");
        }
        isExcursion=false;
        width=imageArray[0].getWidth();
        height=imageArray[0].getHeight();
    }
    
    /**
     * The suffix of frame i is nameList[i], so nameList needs at least length entries and may
     * repeat or reorder frames.
     */
    public PictureEffect(ImageManage im,String imageName,int length,byte[] nameList)
    {
        isArray=true;
        this.length=length;
        imageArray=new Image[length];
        for(int i=0;i<length;i++)
        {
            imageArray[i]=im.getImage(imageName+nameList[i]+".png");
        }
        isExcursion=false;
        width=imageArray[0].getWidth();
        height=imageArray[0].getHeight();
    }
    
    public PictureEffect(ImageManage im,String imageName,int length,int delayMax)
    {
        isArray=true;
        this.length=length;
        this.delayMax=delayMax;
        imageArray=new Image[length];
        for(int i=0;i<length;i++)
        {
            imageArray[i]=im.getImage(imageName+i+".png");
        }
        isExcursion=false;
        width=imageArray[0].getWidth();
        height=imageArray[0].getHeight();
    }
    
    public PictureEffect(ImageManage im,String imageName,int length,int delayMax,byte[][] excursion)
    {
        isArray=true;
        this.length=length;
        this.delayMax=delayMax;
        this.excursion=excursion;
        imageArray=new Image[length];
        for(int i=0;i<length;i++)
        {
            imageArray[i]=im.getImage(imageName+i+".png");
        }
        isExcursion=true;
        width=imageArray[0].getWidth();
        height=imageArray[0].getHeight();
    }
    
    /**
     * The frame count is nameList.length, and the delay argument sets delayMax, not the running
     * counter.
     */
    public PictureEffect(ImageManage im,String imageName,byte[] nameList,int delay)
    {
        isArray=true;
        this.length=nameList.length;
        this.delayMax=delay;
        imageArray=new Image[length];
        for(int i=0;i<length;i++)
        {
            imageArray[i]=im.getImage(imageName+nameList[i]+".png");
        }
        isExcursion=false;
        width=imageArray[0].getWidth();
        height=imageArray[0].getHeight();
    }
    
    public PictureEffect(ImageManage im,String imageName,byte[] nameList,int delay,byte[][] excursion)
    {
        isArray=true;
        this.length=nameList.length;
        this.delayMax=delay;
        this.excursion=excursion;
        imageArray=new Image[length];
        for(int i=0;i<length;i++)
        {
            imageArray[i]=im.getImage(imageName+nameList[i]+".png");
        }
        isExcursion=true;
        width=imageArray[0].getWidth();
        height=imageArray[0].getHeight();
    }
    
    /**
     * Single still image: imageArray stays null, and paint(Graphics,int,int,int) and paintTurn
     * draw nothing for it.
     */
    public PictureEffect(ImageManage im,String imageName)
    {
        isArray=false;
        image=im.getImage(imageName+".png");
        width=image.getWidth();
        height=image.getHeight();
    }
    
    public PictureEffect(ImageManage im,String imageName,int length,int delayMax,boolean last)
    {
        isArray=true;
        this.length=length;
        this.delayMax=delayMax;
        imageArray=new Image[length];
        for(int i=0;i<length;i++)
        {
            imageArray[i]=im.getImage(imageName+i+".png");
        }
        isExcursion=false;
        width=imageArray[0].getWidth();
        height=imageArray[0].getHeight();
        this.last=last;
    }
    
    /**
     * Each frame goes through Brush.shadeImage with 0 and maxR, maxG, maxB before it is stored.
     */
    public PictureEffect(ImageManage im,String imageName,int length,int delayMax,int maxR,int maxG,int maxB)
    {
        isArray=true;
        this.length=length;
        this.delayMax=delayMax;
        imageArray=new Image[length];
        for(int i=0;i<length;i++)
        {
            imageArray[i]=Brush.shadeImage(im.getImage(imageName+i+".png"),0,maxR,maxG,maxB);
        }
        isExcursion=false;
        width=imageArray[0].getWidth();
        height=imageArray[0].getHeight();
    }
    
    public byte getFrame()
    {
        return frame;
    }
    
    /**
     * Size of the current frame, which can differ from the frame-0 size held in width and height.
     */
    public int getHeight()
    {
        if(isArray)
        {
            return imageArray[frame].getHeight();
        }
        else
        {
            return image.getHeight();
        }
    }
    
    public int getWidth()
    {
        if(isArray)
        {
            return imageArray[frame].getWidth();
        }
        else
        {
            return image.getWidth();
        }
    }
    
    public int getX()
    {
        return x;
    }
    
    public int getY()
    {
        return y;
    }
    
    public boolean isEnd()
    {
        return isEnd;
    }
    
    @Override
    public void paint(Graphics g,int xs,int ys)
    {
        sound();
        if(isArray)
        {
            // Non-zero turns subtract dx (and, for 4 and 5, dy) and add the size gap to frame 0.
            // For example, frame 0 is 40 wide, the current frame is 30 wide and dx is 5: turn 0
            // draws at x+5, and turn 1 draws at x+40-30-5, also x+5, so the frame sits 5 in from
            // frame 0's right edge. Other turn values draw nothing here.
            if(isExcursion)
            {
                switch(turn)
                {
                    case 0:
                        g.drawImage(imageArray[frame], x+excursion[frame][0]-xs, y+excursion[frame][1]-ys, Graphics.LEFT|Graphics.TOP);
                        break;
                    case 1:
                        GameCanvas.flipConnect.drawImage(g,imageArray[frame],x+imageArray[0].getWidth()-imageArray[frame].getWidth()-excursion[frame][0]-xs,y+excursion[frame][1]-ys,turn);
                        break;
                    case 4:
                        GameCanvas.flipConnect.drawImage(g,imageArray[frame],x+imageArray[0].getWidth()-imageArray[frame].getWidth()-excursion[frame][0]-xs,y+imageArray[0].getHeight()-imageArray[frame].getHeight()-excursion[frame][1]-ys,turn);
                        break;
                    case 5:
                        GameCanvas.flipConnect.drawImage(g,imageArray[frame],x+excursion[frame][0]-xs,y+imageArray[0].getHeight()-imageArray[frame].getHeight()-excursion[frame][1]-ys,turn);
                        break;
                }
            }
            else
            {
                // Turn 0 honours the anchor field; any other turn goes to flipConnect with the raw
                // position and ignores the anchor.
                if(turn==0)
                {
                    g.drawImage(imageArray[frame], x-xs, y-ys, anchor);
                }
                else
                {
                    GameCanvas.flipConnect.drawImage(g,imageArray[frame],x-xs,y-ys,turn);
                }
            }
        }
        else
        {
            if(turn==0)
            {
                g.drawImage(image, x-xs, y-ys,Graphics.LEFT|Graphics.TOP);
            }
            else
            {
                GameCanvas.flipConnect.drawImage(g,image,x-xs,y-ys,turn);
            }
        }
    }
    
    /**
     * Absolute screen coordinates with no view offset and no turn; a single-image effect draws
     * nothing.
     */
    public void paint(Graphics g,int x,int y,int anchor)
    {
        sound();
        if(isArray)
        {
            g.drawImage(imageArray[frame], x, y, anchor);
        }
    }
    
    /**
     * flipConnect receives a corner position, so a centred anchor is converted by halving the
     * frame size: a 30x20 frame centred at (100,50) is drawn from (85,40). Any other anchor draws
     * nothing.
     */
    public void paintTurn(Graphics g,int x,int y,int anchor,int turn)
    {
        sound();
        if(isArray)
        {
            switch(anchor)
            {
                case Graphics.HCENTER|Graphics.VCENTER:
                    GameCanvas.flipConnect.drawImage(g,imageArray[frame],x-(imageArray[frame].getWidth()>>1),y-(imageArray[frame].getHeight()>>1),turn);
                    break;
                case Graphics.LEFT|Graphics.TOP:
                    GameCanvas.flipConnect.drawImage(g,imageArray[frame],x,y,turn);
                    break;
            }
        }
    }
    
    /**
     * Past the last frame, frame wraps to 0, or holds at the final frame when last is set. isEnd
     * is true only on calls where frame reached length and false on later calls that stay in
     * range, so callers must read it straight after run.
     */
    public void run()
    {
        delay++;
        if(delay>delayMax)
        {
            delay=0;
            frame++;
        }
        if(frame>=length)
        {
            if(last)
            {
                frame=(byte)(length-1);
            }
            else
            {
                frame=0;
            }
            isEnd=true;
        }
        else
        {
            isEnd=false;
        }
    }
    
    public void setFrame(byte frame)
    {
        this.frame=frame;
    }
    
    public void setTurn(byte turn)
    {
        this.turn=turn;
    }
    
    public void setX(int x)
    {
        this.x=x;
    }
    
    public void setY(int y)
    {
        this.y=y;
    }
    
    /**
     * Sets delayMax, the step threshold, and leaves the running counter untouched.
     */
    public void setDelay(byte delay)
    {
        this.delayMax=delay;
    }
    
    public void setAnchor(int anchor)
    {
        this.anchor=anchor;
    }
    
    @Override
    public int getSortY()
    {
        return sortY;
    }
    
    public void setSortY(int sy)
    {
        sortY=sy;
    }
    
    @Override
    public int getCenterX()
    {
        // Uses the frame-0 size, not the current frame's.
        return x+(width>>1);
    }
    
    @Override
    public int getCenterY()
    {
        return y+(height>>1);
    }
    
    /**
     * Empty hook called at the start of every paint method, so an overriding class can act once
     * per draw.
     */
    public void sound()
    {
    }
}
