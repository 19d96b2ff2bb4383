/*
 * Item reward section of the victory panel: a title image with a BlockManage of reward lists
 * placed below it, with pointer and tick calls passed straight through to that block.
 */
package HD.battle.ui.frame;

import HD.battle.ui.frame.rewardlab.BlockManage;
import HD.battle.ui.frame.rewardlab.RewardList;
import HD.data.prop.Prop;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class BattleItemReward extends JObject
{
  private ImageObject imgtitle=new ImageObject(this.getImage("r_daoju.png",ImageReader.BATTLE));
  private BlockManage block;
  public BattleItemReward(int x,int y,int anchor)
  {
    block=new BlockManage(100,x+50,y+imgtitle.getHeight()+10,Graphics.TOP|Graphics.LEFT);
    this.initialization(x,y,600,150,anchor);
  }

  @Override
  public void paint(Graphics g)
  {
    imgtitle.position(this.getLeft(),this.getTop(),Graphics.TOP|Graphics.LEFT);
    imgtitle.paint(g);
    // Recomputed on each paint so the block follows wherever the owner has positioned this frame.
    block.position(this.getLeft()+50,this.getTop()+imgtitle.getHeight()+10,Graphics.TOP|Graphics.LEFT);
    block.paint(g);
  }

  public void run()
  {
    block.run();
  }
  
  /**
   * Each Prop gets its own single-entry RewardList; callers invoke blockinit after the last add.
   */
  public void add(Prop p)
  {
    RewardList list = new RewardList(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
    list.add(p);
    block.add(list);
  }
  
  public void blockinit()
  {
    block.init();
  }
  
  public void pointerPressed(int x, int y) 
  {
    block.pointerPressed(x,y);
  }
  public void pointerReleased(int x, int y) 
  {
    block.pointerReleased(x,y);
  }
  public void pointerDragged(int x, int y) 
  {
    block.pointerDragged(x, y);
  }
  
}
