/*
 * Wraps one prop in a PropBlock so it can sit as an entry in a group list, keeping the speed and
 * pushed state the list sets through GroupConnect. Selecting a pushed entry sends the chosen
 * prop's code and the stored key to the server, then starts the role's effect.
 */
package crop.resetcrop;

import HD.data.prop.Prop;
import HD.screen.component.propcomponent.PropBlock;

import JObject.JObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import menu.grouplist.GroupConnect;

import npc.RoleManage;

import jalteRen.GameDataOutputStream;

public class SelectChanlab extends JObject implements GroupConnect {
	private PropBlock block;
	private int iconspeed;
	private boolean push;
	private int zhikey;
	private RoleManage rolemg;

	public SelectChanlab(int x, int y, int anchor, int key, RoleManage rm) {
		rolemg = rm;
		zhikey = key;
		block = new PropBlock();
		initialization(x, y, block.getWidth(), block.getHeight(), anchor);

	}

	@Override
	public void paint(Graphics g) {
		block.position(getMiddleX(), getMiddleY(), 3);
		block.paint(g);
	}

	public void add(Prop p) {
		block.add(p);
	}

	protected void released() {
		block.clear();
	}

	@Override
	public void setspeed(int i) {
		iconspeed = i;
	}

	@Override
	public int getspeed() {
		return iconspeed;
	}

	@Override
	public void push(boolean b) {
		push = b;
	}

	@Override
	public boolean collideselect(int x, int y) {
		// A selection only counts when the entry is pushed and the point lies inside the block;
		// returning true tells the caller the tap was used.
		if (push && block.collideWish(x, y)) {
			GameManage.loadModule(null);
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				// The payload is a byte 1, then the key, then the prop code, sent as command -81.
				dos.writeByte(1);
				dos.writeInt(zhikey);
				dos.writeInt(block.getProp().getCode());
				byte[] data = baos.toByteArray();
				GameManage.net.sendData((byte) -81, data);
				rolemg.ChanEffect();

			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean collide(int x, int y) {

		return block.collideWish(x, y);
	}

}
