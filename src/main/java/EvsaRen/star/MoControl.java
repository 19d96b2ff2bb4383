/*
 * Draws a word image and, once play is switched on, a row of star animations over it. The
 * constructor sizes the object to the image and builds a star row as wide as itself with stars 32
 * pixels apart; paint re-anchors both on every call, and isfinish reports the star row's state.
 */
package EvsaRen.star;

import HD.tool.ImageReader;
import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class MoControl extends JObject
{
	private ImageObject imgword = new ImageObject(getImage("telderen.png", ImageReader.EVSAREN));
	private MoStarControl starcontrol;
	private boolean play, music;

	public MoControl()
	{
		initialization(x, y, imgword.getWidth(), imgword.getHeight(), anchor);

		starcontrol = new MoStarControl(x, y, getWidth(), 32, anchor);
	}

	public void paint(Graphics g)
	{

		imgword.position(getLeft(), getTop(), 20);
		// The image is drawn only when the SDK channel ID is 0, but its bounds still place the
		// stars.
		if(GameActivity.getSDK().getChannelID()==0)imgword.paint(g);

		if (play)
		{
			// Anchor 20 is TOP|LEFT, so the row starts 2 pixels right of and 13 below the image's
			// top-left corner.
			starcontrol.position(imgword.getLeft() + 2, imgword.getTop() + 13, 20);
			starcontrol.paint(g);
		}; 

		
	}

	public void run()
	{


	}

	public void setplay(boolean next)
	{
		play = next;
	}

	public void released()
	{
		starcontrol.clear();		
	}

	public boolean isfinish()
	{
		return starcontrol.isfinish();
	}
}
