/*
 * Animates a layered sprite made of a body image, two rows of three chibang images and a weiba
 * image, each drawn at offsets taken from the inner Data tables. The constructor loads the images
 * from three image packs, choosing file numbers by actionData[0], and then fetches the offset
 * tables; which picxy path it gets depends on act. run advances four frame counters, each at its
 * own rate, and a YingziG alongside them. paint stacks the current frames and shifts every layer
 * by the same picxy and bodyxy offsets.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class XiaoNiaoG implements ActionCon
{
  private int act;/** 动作编号 */
  private int[] actionData;
  /**
   * Maps chiframe 0..3 to image columns 0,1,2,1, so the chibang cycle plays forward and then back;
   * run keeps chiframe below 4.
   */
  private byte[] chiindex = {0,1,2,1};

  /**
   * Each delay/frame pair is a tick counter and the frame that run advances from it; every frame
   * indexes an offset table and must stay below that table's length.
   */
  private byte delay;
  private byte frame;
  private byte chidelay;
  private byte chiframe;
  private byte picdelay;
  private byte picframe;
  private byte weibadelay;
  private byte weibaframe;
  
  private YingziG yingzi;
  
  private Image imgbody;
  private Image[] imgweiba;
  private Image[][] imgchibang;
  private byte[][] weibaxy;
  private byte[][] bodyxy;
  private byte[][][] chibangxy;
  private short[][] picxy;
  private byte bodylength;

  public XiaoNiaoG(int act,int[] actionData)
  {
    this.act = act;
    this.actionData = actionData;
    // Images load before the Data lookups, and act is already set because Data.getpicxy reads it.
    LoadAct();
    loadChiBang();
    loadweiba();
    yingzi = new YingziG();
    yingzi.settime(4);
    yingzi.setframe(0);
    Data data = new Data();
    picxy     = data.getpicxy();
    weibaxy = data.getweibaxy();
    bodyxy  = data.getbodyarray();
    chibangxy = data.getchibangxy();
  }

  /**
   * Whichever act is given, the body image comes out the same, chosen in LoadBody from
   * actionData[0]; the return value is always null.
   */
  private ImageManage LoadAct()
  {
    switch(act)
    {
    case 9:
    case 10:
    case 11:
    case 12:
    case 13:
    case 19:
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
      LoadBody(null);
      return null;
    }
    LoadBody(null);
    return null;
  }
  private void LoadBody(ImageManage im)
  {
	ImageManage im2 = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction112.img");
    byte i=0;
    // Picks the file-number base: 30 gives 10, 28 gives 20, 29 gives 30, any other value gives 0.
    // For example, actionData[0]=28 loads "20.png".
    switch(actionData[0])
    {
    case 30:
      i=10;
      break;
    case 28:
      i=20;
      break;
    case 29:
      i=30;
      break;
    }
    imgbody = im2.getImage((i+0)+".png") ;
  }
  private void loadChiBang()
  {
    byte c = 0;
    ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction228.img");
    // Uses the same 28/29/30 mapping as the body. Column i loads "(c+i+1)-1.png" into row 0 and
    // "(c+i+1)-2.png" into row 1, so with 30 column 0 reads "11-1.png" and "11-2.png".
    switch(actionData[0])
    {
    case 28:
      c=20;
      break;
    case 30:
      c=10;
      break;
    case 29:
      c=30;
      break;
    }
    imgchibang = new Image[2][3];
    for(int i=0;i<3;i++)
    {
      imgchibang[0][i] = im.getImage((c+i+1)+"-1.png");
      imgchibang[1][i] = im.getImage((c+i+1)+"-2.png");      
    }
  }

  private void loadweiba()
  {
	 ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction410.img");
    byte i=0;
    switch(actionData[0])
    {
    case 28:
      i=20;
      break;
    case 29:
      i=30;
      break;
    case 30:
      i=10;
    	break;
    }
    System.out.println("loadweiba"+actionData[0]);
    // Loads images i and i+1, for example "10.png" and "11.png" when actionData[0] is 30.
    imgweiba = new Image[2];
    for(byte j=0;j<2;j++)
    {
      imgweiba[j] = im.getImage((i+j)+".png");
    }
  }

  public void paint(Graphics g,int x,int y)
  {
    // For act 21 and act 25, chiframe is forced to 2 before drawing, so chiindex selects column 2
    // each time paint runs.
    if(act==21 || act==25)
    {
      chiframe = 2;
    }
    // Row 1 of chibang is drawn before the body so the body covers it, and row 0 is drawn after so
    // it appears in front. Each layer adds picxy[picframe] and bodyxy[frame], so the whole sprite
    // moves as one.
    g.drawImage(imgchibang[1][chiindex[chiframe]],
                x+picxy[picframe][0]+chibangxy[1][chiindex[chiframe]][0]+bodyxy[frame][0],
                y+picxy[picframe][1]+chibangxy[1][chiindex[chiframe]][1]+bodyxy[frame][1],Graphics.LEFT|Graphics.TOP);
    g.drawImage(imgbody,
                x+picxy[picframe][0]+bodyxy[frame][0],
                y+picxy[picframe][1]+bodyxy[frame][1],Graphics.LEFT|Graphics.TOP);
    g.drawImage(imgchibang[0][chiindex[chiframe]],
                x+picxy[picframe][0]+chibangxy[0][chiindex[chiframe]][0]+bodyxy[frame][0],
                y+picxy[picframe][1]+chibangxy[0][chiindex[chiframe]][1]+bodyxy[frame][1],Graphics.LEFT|Graphics.TOP);
    g.drawImage(imgweiba[0],
                x+picxy[picframe][0]+weibaxy[weibaframe][0]+bodyxy[frame][0],
                y+picxy[picframe][1]+weibaxy[weibaframe][1]+bodyxy[frame][1],Graphics.LEFT|Graphics.TOP);
  }
  public void run()
  {
    // The body offset advances every 6 ticks and cycles through the four bodyxy rows.
    delay++;
    if(delay>=6)
    {
      delay=0;
      frame++;
      if(frame>=bodyxy.length)
      {
        frame=0;
      }
    }
    // chiframe advances every 3 ticks over the four chiindex entries.
    chidelay++;
    if(chidelay>=3)
    {
      chidelay=0;
      chiframe++;
      if(chiframe>=4)
      {
        chiframe=0;
      }
    }
    yingzi.run();
  
    weibadelay+=1;
    // The test is >, so weibaframe changes every 7 ticks and alternates between the two weibaxy
    // rows.
    if(weibadelay>6)
    {
      weibadelay=0;
      weibaframe++;
      if(weibaframe>=2)
      {
        weibaframe=0;
      }
    }
    // picframe steps every 3 ticks. The path length depends on act, for example 7 steps for act
    // 19.
    picdelay++;
    if(picdelay>=3)
    {
      picdelay=0;
      picframe++;
      if(picframe>=picxy.length)
      {
        picframe=0;
      }
    }
    
  }
  /**
   * Restarts only the body and picxy counters; the chibang and weiba counters keep their phase.
   */
  public void reset()
  {
    delay=0;
    frame=0;
    picdelay=0;
    picframe=0;
  }
  /**
   * Returns false while the body sits on its third offset, {5,13}, and true otherwise.
   */
  public boolean YinSmall()
  {
	  if(frame==2)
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
    return 38;
  }

  public int getWidth()
  {
    return 16;
  }
  
  /**
   * An inner class, so getpicxy can read the outer act. Offsets are pixels relative to the paint
   * origin.
   */
  public class Data
  {
    private short[][][] picxy = 
    {
      {{-4,-10},{-4,-10}},
      {{-10,-14},{-10,-14},{-15,-18},{-15,-18},{-20,-24},{-20,-24}},
      {{0,-5}},
      {{0,0},{0,0},{10,8},{10,8},{28,18},{28,25},{28,25}},
    };
    private byte[][] weibaxy = 
    {
      {-5,14},{-7,14},
    };
    private byte[][] body = 
    {
      {5,11},{5,12},{5,13},{5,12}, 
    };
    private byte[][][] chibangxy = 
    {
      {{-19,-5},{-18,4},{-14,5}},
      {{7, -12},{8, -3},{10, 5}},
    };

    /**
     * Act 19 gets the 7-step path, act 21 the 6-step path, act 25 the single fixed offset, and
     * every other act the 2-step one.
     */
    public short[][] getpicxy()
    {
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
    public byte[][] getweibaxy()
    {
      return this.weibaxy;
    }
    public byte[][] getbodyarray()
    {
      return this.body;
    }
    public byte[][][] getchibangxy()
    {
      return this.chibangxy;
    }


  }
}
