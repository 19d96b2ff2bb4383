/*
 * Queues randomly chosen quick-battle effects and runs and paints only the oldest one, so effects
 * play one after another in the order added. The shared Vector is passed to each QuickEffect, and
 * this class never removes entries itself; getfinish reports true once the Vector is empty.
 */
package HD.battle.quick;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class EffectControl
{
  private byte effectnum = 2;
  private Vector vec = new Vector();
  
  public void addEffect(int x, int y, int count, QuickAuto quickauto)
  {
    // Result 0 builds effect a at an offset of 100,90 with direction 0, 1 builds effect b at the
    // given point with a random direction, and any other result adds nothing.
    int type = Tools.getRandom(this.effectnum);
    
    int direction = Tools.getRandom(2);
    switch (type)
    {
    case 0: 
      FlipConnect flipConnect = GameCanvas.flipConnect;
      QuickEffect quickeffect = new QuickEffect(x + 100, y + 90, this.vec, "/res/source/quickeffecta.img", quickauto, 0);
      quickeffect.setPlayTime(count);
      this.vec.addElement(quickeffect);
      break;
    case 1: 
      QuickEffect quickeffectb = new QuickEffect(x, y, this.vec, "/res/source/quickeffectb.img", quickauto, direction);
      quickeffectb.setPlayTime(count);
      this.vec.addElement(quickeffectb);
    }
  }
  
  public void paint(Graphics g)
  {
    if (!this.vec.isEmpty()) {
      ((QuickEffConnect)this.vec.firstElement()).paint(g);
    }
  }
  
  public void run()
  {
    if (!this.vec.isEmpty()) {
      ((QuickEffConnect)this.vec.firstElement()).run();
    }
  }
  
  public boolean getfinish()
  {
    if (this.vec.isEmpty()) {
      return true;
    }
    return false;
  }
}
