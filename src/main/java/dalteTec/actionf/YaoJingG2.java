/*
 * Animates a sprite whose layers depend on act. For acts 10, 13, 15, 18, 19 and 20 only a
 * two-frame body is loaded, and it moves along the ballxy path. Every other act layers hair, ear
 * and hudie images over the body at Data offsets shifted by picxy. The constructor loads the
 * images, fetches the offset tables that match them and starts picframe at a random step. run
 * advances the body frame and the path steps, and paint draws the current frame and then a YingziG
 * image beneath it.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class YaoJingG2 implements ActionCon
{
  private int act;/** 动作编号 */
  private int[] actionData;

  private byte frame;
  private byte picframe;
  private byte ballframe;
  private byte delay;
  private byte picdelay;


  private YingziG yingzi;

  private Image[] imgbody;
  private Image imgear;
  private Image imghudie;
  private Image[] imghair;
  private byte[][] earxy;
  private byte[][] hairxy;
  /**
   * Holds a single row; paint reads only its y value of 8.
   */
  private byte[][] bodyxy = {{0,8}};
  private byte[][] hunjiexy;
  private byte[][] ballxy;
  private byte[][] picxy;
  
  public YaoJingG2(int act,int[] actionData)
  {
    this.act = act;
    this.actionData = actionData;
    // Only the default branch loads hair, hudie and ear images; the listed acts draw the body
    // alone.
    switch(act)
    {
      case 13:
      case 15:
      case 10:
    	LoadAct();  
        break;

      case 18:
      case 19:
      case 20:
        LoadAct();  
        break;
    default:
      LoadAct();
      LoadHair();
      LoadHu();
      Loadear();
    }
    yingzi = new YingziG();
    yingzi.settime(5);
    yingzi.setframe(0);
    Data data = new Data();
    // Must match the switch above. The listed acts set ballxy; every other act sets hairxy, earxy
    // and hunjiexy and leaves ballxy null, which run checks. paint reads only the fields set for
    // its own branch.
    switch(act)
    {
      case 13:
      case 15:
      case 10:
        this.ballxy = data.getBall();
        this.picxy = data.getpicxy();
        break;
      case 18:
      case 19:
      case 20:
        this.ballxy = data.getBall();
        this.picxy = data.getpicxy();
        break;
      default:
        this.picxy     = data.getpicxy();
        // actionData[1..3] are passed in, but each Data getter returns its first table whatever
        // the index.
        this.hairxy   = data.gethair(actionData[2]);
        this.earxy    = data.getear(actionData[3]);
        this.hunjiexy = data.gethujie(actionData[1]);
    }
    // picframe starts from Tools.getRandom(0, picxy.length-1) rather than 0; run wraps it to 0
    // once it reaches picxy.length.
    picframe = (byte)Tools.getRandom(0,picxy.length-1);
  }
  private void LoadAct()
  {
    // Acts 10, 13, 15 and 18 to 20 load "100.png" and "101.png" from the same pack; every other
    // act goes through LoadBody and chooses its files by actionData[0].
    switch(act)
    {
    case 9:
    case 11:
    case 12:
    case 21:
    case 23:
    case 25:
    case 27:
    case 28:
    case 29:
    case 30:
    case 31:
    case 32:
    case 34:
    case 36:
      LoadBody(null);
      return;
    case 13:
    case 15:
    case 10:
      ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction110.img");
      imgbody = new Image[2];
      for(byte i=0;i<2;i++)
      {
        imgbody[i] = im.getImage((100+i)+".png");
      }
      return;
      
    case 18:
    case 19:
    case 20:

      im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction110.img");
      imgbody = new Image[2];
      for(byte i=0;i<2;i++)
      {
        imgbody[i] = im.getImage((100+i)+".png");
      }
      return;

    }
    LoadBody(null);
    return;
  }
  private void LoadBody(ImageManage unused)
  {
    ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction110.img");
    byte i=0;
    // Base index: 21 gives 10, 20 gives 20, 22 gives 30, any other value gives 0. Frames i and i+1
    // are loaded, so 22 loads "30.png" and "31.png". LoadHair, LoadHu and Loadear use the same
    // mapping on other packs.
    switch(actionData[0])
    {
    case 21:
      i=10;
      break;
    case 20:
      i=20;
      break;
    case 22:
      i=30;
      break;
    }
    imgbody = new Image[2];
    for(byte j=0;j<2;j++)
    {
      imgbody[j] = im.getImage((i+j)+".png");
    }
  }


  private void LoadHair()
  {
    ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction337.img");
    byte i=0;
    switch(actionData[0])
    {
    case 21:
      i=10;
      break;
    case 20:
      i=20;
      break;
    case 22:
      i=30;
      break;
    }
    imghair = new Image[2];
    for(byte j=0;j<2;j++)
    {
      imghair[j] = im.getImage((i+j)+".png");
    }
  }
  
  private void LoadHu()
  {
    ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction232.img");
    byte i=0;
    switch(actionData[0])
    {
    case 21:
      i=10;
      break;
    case 20:
      i=20;
      break;
    case 22:
      i=30;
      break;
    }
    imghudie = im.getImage(i+".png");
  }

  public void Loadear()
  {
    ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction412.img");
	
    byte i=0;
    switch(actionData[0])
    {
    case 21:
      i=10;
      break;
    case 20:
      i=20;
      break;
    case 22:
      i=30;
      break;
    }
    // If getImageManage returns null, imgear stays null and paint skips the ear layer.
    if(im!=null)
    {
      imgear = im.getImage(i+".png");    
    }
  }
  
  public void paint(Graphics g,int x,int y)
  {
    switch(act)
    {
      case 13:
      case 15:
      case 10:
        // These acts ignore picxy and move along ballxy. The yingzi image is placed at y+40,
        // centred under the horizontal middle of the body.
        g.drawImage(imgbody[frame],x+ballxy[ballframe][0],y+ballxy[ballframe][1]+bodyxy[0][1],Graphics.LEFT|Graphics.TOP);
        yingzi.setframe(0);
        yingzi.paint(g,x+ballxy[ballframe][0]+imgbody[0].getWidth()/2,y+40);
        return;
      case 18:
      case 19:
      case 20:
        g.drawImage(imgbody[frame],x+ballxy[ballframe][0],y+ballxy[ballframe][1]+bodyxy[0][1],Graphics.LEFT|Graphics.TOP);
        yingzi.setframe(0);
        yingzi.paint(g,x+ballxy[ballframe][0]+imgbody[0].getWidth()/2,y+40);
        return;
    default:
      // Layers are drawn body, hair, ear, then hudie. Each adds its own table row for the current
      // frame, plus picxy and the body y of 8.
      g.drawImage(imgbody[frame],x+picxy[picframe][0],y+picxy[picframe][1]+bodyxy[0][1],Graphics.LEFT|Graphics.TOP);
      g.drawImage(imghair[frame],x+picxy[picframe][0]+hairxy[frame][0],y+picxy[picframe][1]+hairxy[frame][1]+bodyxy[0][1],Graphics.LEFT|Graphics.TOP);
      if(imgear!=null)
      {
        g.drawImage(imgear,x+picxy[picframe][0]+earxy[frame][0],y+picxy[picframe][1]+earxy[frame][1]+bodyxy[0][1],Graphics.LEFT|Graphics.TOP);
      }
      if(imghudie!=null)
      {
        g.drawImage(imghudie,x+picxy[picframe][0]+hunjiexy[frame][0],y+picxy[picframe][1]+hunjiexy[frame][1]+bodyxy[0][1],Graphics.LEFT|Graphics.TOP);			    	
      }
      yingzi.setframe(0);
      // Only acts 9 and 11 switch to yingzi image 1, and only while YinSmall is true, that is
      // while picframe is not 0; every other act uses image 0.
      if(this.act!=9&&this.act!=11)
      {
        yingzi.setframe(0);
      }
      else
      {
        if(YinSmall())
        {
          yingzi.setframe(1);
        }
        else
        {
          yingzi.setframe(0);
        }
      }
      yingzi.paint(g,x+picxy[picframe][0]+imgbody[0].getWidth()/2,y+38);
    }
  }
  public void run()
  {
    // frame toggles between 0 and 1 every 5 ticks, matching the two-image arrays and the two-row
    // offset tables.
    delay++;
    if(delay>=5)
    {
      delay=0;
      frame++;
      if(frame>=2)
      {
        frame=0;
      }
    }
    int ran = 0;
    picdelay++;
    // Ticks per path step: 6 for acts 10, 15 and the default, 3 for acts 13 and 18, and 1 for act
    // 19.
    switch(act)
    {
      case 15:
      case 10:
        ran = 6;
        break;
      case 13:
      case 18:
        ran = 3;
        break;
      case 19:
        ran = 1;
        break;
      default:
        ran = 6;
    }
    if(picdelay>=ran)
    {
      picdelay=0;
      picframe++;
      if(picframe>=picxy.length)
      {
        picframe=0;
      }
      // In the default acts ballxy is null, so ballframe is not wrapped there; paint reads it only
      // in the branches where ballxy is set.
      ballframe++;
      if(ballxy!=null && ballframe>=ballxy.length)
      {
        ballframe=0;
      }
    }
  }
  /**
   * picframe and ballframe keep their values.
   */
  public void reset()
  {
    delay=0;
    frame=0;
    picdelay=0;
  }
  public boolean YinSmall()
  {
	  if(picframe==0)
	  {
		  return false;
	  }
	  else
	  {
    return true;
	  } 
  }
  public int getHeight()
  {
    return 39;
  }

  public int getWidth()
  {
    return 16;
  }
  
  public class Data
  {
    private byte[][][] picxy = 
    {
      {{3,4},{3,3},{3,2},{3,3}},
      {{0,0},{0,0}},
      {{0,0}},
      {{0,0},{0,0},{10,8},{10,8},{28,18},{28,25},{28,25}},
    };
    private byte[][][] hair = 
    {
      {{-14,-16},{-15,-8}},
    };
    private byte[][][] ear = 
    {
      {{-1,-10},{-1,-10}},
    };
    private byte[][][] hujie = 
    {
      {{-2,-7},{-2,-7}},
    };
    /**
     * Three path steps used by the acts that draw the body alone.
     */
    private byte[][] ballxy = 
    {
      {0,0},{15,5},{14,-4},
    };
    
    public byte[][] getpicxy()
    {
      // Act 19 gets the 7-step path, act 21 two zero steps, act 25 one, and every other act the
      // 4-step path whose y goes 4,3,2,3.
      switch(act)
      {
      case 19:
        return this.picxy[3];
      case 21:
        return this.picxy[1];
      case 25:
        return this.picxy[2];
      default:
        return this.picxy[0];
      }
    }
    public byte[][] gethair(int index)
    {
      return this.hair[0];
    }
    public byte[][] getear(int index)
    {
      return this.ear[0];
    }
    public byte[][] gethujie(int index)
    {
      return this.hujie[0];
    }
    public byte[][] getBall()
    {
      return this.ballxy;
    }

  }
}
