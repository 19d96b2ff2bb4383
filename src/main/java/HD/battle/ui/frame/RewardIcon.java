/*
 * IconManage subclass whose action, close and render overrides all do nothing.
 */
package HD.battle.ui.frame;

import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;

public class RewardIcon extends IconManage
{

  @Override
  public void action()
  {
    
  }

  @Override
  public void close()
  {
    
  }

  @Override
  protected void render(Graphics g)
  {

  }

}
