/*
 * Settlement section listing experience, gold and prestige rewards, each in a B_Reward row whose
 * number counts up toward its target by one per paint. For VIP roles it also shows a bracketed
 * bonus beside the experience figure. getfinish reports whether every row has reached its target,
 * and setfinish(true) jumps all rows there at once.
 */
package HD.battle.ui.frame;

import HD.tool.ImageReader;
import HD.ui.object.number.NumberO;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

public class BattleReward extends JObject
{
  private ImageObject imgtitle=new ImageObject(this.getImage("r_jiesuan.png",ImageReader.BATTLE));
  /**
   * Fixed order: 0 experience, 1 money, 2 prestige; addExp, addMoney and addPresitge index into
   * it.
   */
  private B_Reward[] reward=new B_Reward[3];
  private VipExp vipExp;
  public BattleReward(int x,int y,int anchor)
  {
    reward[0]=new B_Reward("r_exp.png");
    reward[1]=new B_Reward("r_jinbi.png");
    reward[2]=new B_Reward("r_shengwang.png");
    // Height stacks the title, a 10 pixel gap and all three row heights; width follows the
    // experience row's divider line.
    int height=this.imgtitle.getHeight()+10+reward[0].getHeight()+reward[1].getHeight()+reward[2].getHeight();
    this.initialization(x,y,reward[0].getWidth(),height,anchor);
  }
  
  public void paint(Graphics g)
  {
    imgtitle.position(this.getLeft(),this.getTop(),Graphics.TOP|Graphics.LEFT);
    reward[0].position(this.getLeft(),imgtitle.getBottom()+10,Graphics.TOP|Graphics.LEFT);
    reward[2].position(this.getLeft(),reward[0].getBottom(),Graphics.TOP|Graphics.LEFT);
    
    if(vipExp != null)
    {
      // Placed from the experience number's current right edge, so the bonus shifts right as the
      // counter grows.
      vipExp.position(reward[0].number.getRight() + 16, reward[0].number.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
      vipExp.paint(g);
    }
    
    imgtitle.paint(g);
    reward[0].paint(g);
    reward[2].paint(g);
  }
  
  public void addExp(int exp)
  {
    reward[0].addValue(exp);
    // For a VIP role the bonus is five percent with integer division, so 250 experience shows +12
    // and 19 shows +0.
    if (MapManage.role.isVip())
      vipExp = new VipExp(exp * 5 / 100);
  }
  
  public void addMoney(int money)
  {
    reward[1].addValue(money);
  }
  
  public void addPresitge(int prestige)
  {
    reward[2].addValue(prestige);
  }

  private class B_Reward extends JObject
  {
    private ImageObject line;
    public NumberO number;
    private Image title;
    private int value;
    /**
     * Target that value climbs toward during painting.
     */
    private int tempvalue;
    public B_Reward(String path)
    {
      title = this.getImage(path,ImageReader.BATTLE);
      line=new ImageObject(this.getImage("r_midline.png",ImageReader.BATTLE));
      number=new NumberO(""+0);
      this.initialization(0,0,line.getWidth(),40,Graphics.TOP|Graphics.LEFT);
    }
    
    public void paint(Graphics g)
    {
      line.position(BattleReward.this.getLeft(),this.getBottom(),Graphics.BOTTOM|Graphics.LEFT);
      line.paint(g);
      g.drawImage(title,BattleReward.this.getLeft()+50,this.getBottom()-7,Graphics.BOTTOM|Graphics.LEFT);
      
      number.position(this.getLeft()+255,this.getBottom()-7,Graphics.BOTTOM|Graphics.RIGHT);
      number.paint(g);
      
      // One step per paint: a target of 120 needs 120 paints unless setfinish(true) skips ahead.
      if(value<tempvalue)
      {
        value++;
        number.setNumber(""+value);
      }
    }
    
    public void addValue(int value)
    {
      // Replaces the target rather than adding to it, and clamps negatives to 0.
      tempvalue=value<0?0:value;
    }

    public boolean getfinish()
    {
      
      // True once the displayed value has caught up with the target.
      return value==tempvalue;
    }
    
    public void setfinish(boolean bool) 
    {
      // False leaves the row counting as before.
      if(bool)
      {
        value=tempvalue;
        number.setNumber(""+value);
      }
    }
    
  }
  
  public boolean getfinish()
  {
    for(int i=0;i<reward.length;i++)
    {
      if(!reward[i].getfinish())
        return false;
    }
    return true;
  }
  
  public void setfinish(boolean b)
  {
    for(int i=0;i<reward.length;i++)
      reward[i].setfinish(b);
  }
  
  private class VipExp extends JObject
  {
    private NumberO value;
    
    private ImageObject left = new ImageObject(getImage("number_o_(.png", ImageReader.NUMBER));
    private ImageObject right = new ImageObject(getImage("number_o_).png", ImageReader.NUMBER));
    private ImageObject vip = new ImageObject(getImage("word_vip.png", ImageReader.BATTLE));
    
    public VipExp(int value)
    {
      this.value = new NumberO("+" + value);
      // Width covers both brackets, the VIP word and the number, plus 8 pixels of spacing.
      int width = left.getWidth() + right.getWidth() + vip.getWidth() + this.value.getWidth() + 8;
      this.initialization(x, y, width, this.value.getHeight(), anchor);
    }

    @Override
    public void paint(Graphics g)
    {
      left.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
      left.paint(g);
      
      right.position(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
      right.paint(g);
      
      vip.position(left.getRight(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
      vip.paint(g);
      
      // The number is right-aligned against the closing bracket, while the VIP word follows the
      // opening one.
      value.position(right.getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
      value.paint(g);
    }
  }
  
}
