/*
 * Screen that pins a CropInfoFrame beside the map tile at row and col, and closes on any pointer
 * release. The constructor fills the frame with fixed values through test, and CropInfoNet can
 * replace it from a reply keyed "110". run forwards ticks to the frame, and end releases it.
 */
package crop.frame;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Map;
import map.MapManage;

import torveRo.NetReply;

import npc.RoleManage;

import jalteRen.GameDataInputStream;

public class CropInfoScreen extends engineModule.Module{

	private RoleManage rolemg;
	private Map map;
	private int row;
	private int col;
	private CropInfoFrame info;
	
	public CropInfoScreen(int row,int col,RoleManage rolemg) {
		map=rolemg.map;
		this.rolemg=rolemg;
		this.row=row;
		this.col=col;
		test();
	}
	
	public void paint(Graphics gl){
		if(info!=null){
			// Tiles are 48 pixels, so for col 10, map x 3 and buffer 2 the tile starts 240 pixels
			// plus offsetx in. When the player's column is left of the crop, the frame uses anchor
			// 36 (Graphics BOTTOM|LEFT) 10 pixels right. Otherwise it uses 40 (BOTTOM|RIGHT) 10
			// pixels left.
			if (MapManage.role.col < col) {
				info.position(
						(col - map.getx() - map.getBufBlock()) * 48
						+ map.offsetx + 10,
						(row - map.gety() - map.getBufBlock()) * 48
						+ map.offsety - 10, 36);
			} else {
				info.position(
						(col - map.getx() - map.getBufBlock()) * 48
						+ map.offsetx - 10,
						(row - map.gety() - map.getBufBlock()) * 48
						+ map.offsety - 10, 40);
			}
			info.paint(gl);
		}
	}
	
	public void clear() {
		if(info!=null){
			info.clear();
			info=null;
		}
	}
	
	private void test(){
		info=new CropInfoFrame("香蜂草", "示例玩家", 1, 999999);
	}
	
	public void pointerPressed(int x, int y) {}

	public void pointerRealsed(int x, int y) {
		GameManage.remove(this);
	}

	public void pointerReleased(int x, int y) {
		pointerRealsed(x, y);
	}
	
	public void run() {
		if(info!=null){
			info.run();
		}
	}

	public void end() {
		clear();
	}
	
	public class CropInfoNet implements NetReply{

		public String getKey() {
			return String.valueOf(110);
		}

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream dis=new GameDataInputStream(bis);
			try {
				// Fields arrive as remaining milliseconds, owner name, crop name, then level, and
				// must be read in that order.
				long time=dis.readLong();//mills
				String sname=dis.readUTF();
				String name=dis.readUTF();
				int lev=dis.readInt();
				info=new CropInfoFrame(name,sname,lev,time);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
		
	}

}
