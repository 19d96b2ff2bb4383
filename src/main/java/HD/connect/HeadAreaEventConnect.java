/*
 * One void action that receives a HeadFrameInterface from the player map package.
 */
package HD.connect;

import HD.ui.map.player.HeadFrameInterface;

public abstract interface HeadAreaEventConnect
{
  public abstract void action(final HeadFrameInterface headFrame);
}
