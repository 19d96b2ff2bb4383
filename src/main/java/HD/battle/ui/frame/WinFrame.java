/*
 * Victory window: an InfoPlate with a title, a middle section built from BattleReward and
 * BattleItemReward, and a BattleComplete countdown at the bottom, with a dragon image drawn beside
 * it. Reward, countdown and finish calls are forwarded to those parts, and each paint also ticks
 * the item block. Pointer input is ignored here.
 */
package HD.battle.ui.frame;

import HD.data.prop.Prop;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WinFrame extends JObject
{
  private InfoPlate infoplate=new InfoPlate(ImageReader.getImage("rect13.png",ImageReader.UI),500);
  private BattleItemReward ireward;
  private BattleReward breward;
  private BattleComplete bcomplete;
  private MidContext midcontext;
  private ImageObject wintitle;
  private Image dragon;
  
  public WinFrame()
  {
    wintitle =new ImageObject(this.getImage("r_shengli.png",ImageReader.BATTLE));
    // Must come before the addExp, addPresitge and addMoney calls below, because the MidContext
    // constructor is what assigns breward and ireward.
    midcontext=new MidContext();
    bcomplete=new BattleComplete();
    infoplate.setTitle(wintitle);
    infoplate.setContext(midcontext);
    infoplate.setBottomContext(bcomplete);
    // Zero targets leave all three counters already at their targets.
    addExp(0);
    addPresitge(0);
    addMoney(0);
    
    dragon = this.getImage("dragon.png", ImageReader.SCENARIO);
  }
  
  /**
   * Null or empty vectors return early; otherwise each element is cast to Prop, created and added,
   * and the item block is initialised once after all adds.
   */
  public void add(Vector v)
  {
    if (v == null)return;
    if (v.isEmpty())return;
    
    for(int i=0;i<v.size();i++)
    {
      Prop p = (Prop)v.elementAt(i);
      p.create();
      
      ireward.add(p);
    }
    ireward.blockinit();
  }
  
  public void addDoubleTime(long time)
  {
    if (time <= 0)return;
    
    // Divides by 1000 then 60, truncating, so 150000 gives 2 and anything below 60000 gives 0.
    int ts = (int)(time / 1000 / 60);
    
    CString cs = new CString(Config.FONT_18, "额外经验剩余时间：" + ts + "分钟");
    cs.setInsideColor(0xFFFFFF);
    infoplate.setLeftBottomContext(cs);
  }
  
  public void addExp(int value)
  {
    breward.addExp(value);
  }
  
  public void addPresitge(int prestige)
  {
    breward.addPresitge(prestige);
  }
  
  public void addMoney(int money)
  {
    breward.addMoney(money);
  }
  
  public void WaitTime()
  {
    bcomplete.WaitTime();
  }
  
  public int getWaitTime()
  {
    return bcomplete.getWaitTime();
  }
  
  public void setwaitfinish(boolean bool)
  {
    bcomplete.setfinish(bool);
  }
  
  public boolean getfinish()
  {
    return bcomplete.getfinish();
  }
  
  public boolean getcountfinish()
  {
    return bcomplete.getcountfinish();
  }
  
  public void setcountfinish(boolean bool)
  {
    bcomplete.setcountfinish(bool);
  }

  /**
   * True only when every counting row of BattleReward has reached its target.
   */
  public boolean isfinish()
  {
    if(!breward.getfinish())
      return false;
    return true;
  }
  
  public void setfinish(boolean b)
  {
    // Always passes true, snapping every reward counter to its final value.
    breward.setfinish(true);
  }
  
  public void paint(Graphics g)
  {
    g.drawImage(dragon, infoplate.getRight(), infoplate.getTop() - 20, Graphics.TOP | Graphics.RIGHT);
    infoplate.position(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.VCENTER|Graphics.HCENTER);
    infoplate.paint(g);
    
    run();
  }
  
  public void run()
  {
    ireward.run();
  } 
  
  private class MidContext extends JObject
  {
    
    public MidContext()
    {
      // Creates the outer frame's reward sections so this section's height can be summed from
      // both.
      breward=new BattleReward(0,0,Graphics.TOP|Graphics.LEFT);
      ireward=new BattleItemReward(0,0,Graphics.TOP|Graphics.LEFT);
      this.initialization(x, y, 500, breward.getHeight()+ireward.getHeight(), Graphics.TOP|Graphics.LEFT);
    }
    
    public void paint(Graphics g)
    {
      breward.position(this.getLeft(),this.getTop(),Graphics.TOP|Graphics.LEFT);
      breward.paint(g);
      // Item section sits 10 pixels below the settlement section.
      ireward.position(this.getLeft(),this.getTop()+breward.getHeight()+10,Graphics.TOP|Graphics.LEFT);
      ireward.paint(g);
    }
    
    @Override
    public void released()
    {
      breward.clear();
      ireward.clear();
    }
  }

  @Override
  public void released()
  {
    infoplate.clear();
  }
  @Override
  public void pointerDragged(int x, int y) {}

  @Override
  public void pointerPressed(int x, int y) {}

  @Override
  public void pointerReleased(int x, int y) {}


}
