/*
 * Shows a PlayerFrame shrunk to 70%. The frame is painted into an off-screen image 24 px larger on
 * each axis, and that image is drawn through a scaling matrix centred on this component, whose own
 * size is 70% of the frame's.
 */
package HD.ui.map.player;

import HD.battle.connect.RoleConnect;
import HD.layout.Component;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class MemberFrame extends Component implements HeadFrameInterface {
	private final float SCALE = 0.7f;
	private PlayerFrame pf;
	private Matrix matrix;
	/**
	 * Off-screen image that the wrapped frame paints into on every paint.
	 */
	private Image buff;
	private Graphics gBuff;
	
	public MemberFrame(RoleConnect r, int x, int y, int anchor) {
		pf = new PlayerFrame(r);
		create();
		initialization(x, y, (int)(pf.getWidth() * SCALE), (int)(pf.getHeight() * SCALE), anchor);
	}
	
	public MemberFrame(RoleConnect r) {
		pf = new PlayerFrame(r);
		create();
		// Uses the inherited current x, y and anchor, so placement is left to later position
		// calls.
		initialization(x, y, (int)(pf.getWidth() * SCALE), (int)(pf.getHeight() * SCALE), anchor);
	}
	
	private void create() {
		matrix = new Matrix();
		matrix.setScale(SCALE, SCALE);
		buff = GameManage.shadeImage((pf.getWidth() + 24), (pf.getHeight()+ 24));
		gBuff = buff.getGraphics();
	}
	
	public void paint(Graphics g) {
		// Centring the frame in the buffer splits the 24 px margin evenly around it.
		pf.position(buff.getWidth() >> 1, buff.getHeight() >> 1, HCENTER | VCENTER);
		pf.paint(gBuff);
		// These offsets centre the scaled buffer on this component; for example, a 227 px buffer
		// scales to 158 px, so its left edge is the middle minus 79.
		final int offsetX = getMiddleX() - ((int)(buff.getWidth() * SCALE) >> 1);
		final int offsetY = getMiddleY() - ((int)(buff.getHeight() * SCALE)>> 1);
		// The translate is undone right after drawing so later drawing on g is not shifted.
		g.translate(offsetX, offsetY);
		g.drawImage(buff,  matrix);
		g.translate(-offsetX, -offsetY);
		gBuff.createBitmap();
	}
	
	public RoleConnect getRole() {
		return pf.getRole();
	}

}
