/*
 * A popup describing the player's current area. Constructing Data registers a reply handler and
 * sends request -25. When reply 231 arrives, readData stores the force name, fills the list with
 * that area's paragraph from areainfo.dat, and sets finish. Until paint sees finish and drops the
 * Later indicator, all pointer input is ignored, and a press outside the frame closes the popup.
 */
package HD.screen.newtype;

import HD.messagebox.Later;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.ViewClipObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

public class MapDetailScreen extends engineModule.Module {
	private ViewClipObject bg;
	private Title title;
	private JList list;
	private JSlipC slip;
	private Later later;
	/**
	 * The area is fixed at construction, and both the title and the paragraph lookup use it.
	 */
	private int areaID;
	private Data data;
	
	public MapDetailScreen(int x, int y, int anchor) {
		areaID = MapManage.role.getAreaType();
		bg = new ViewClipObject(ImageReader.getImage("rect5.png", ImageReader.UI), x, y, 480, 264, anchor);
		title = new Title(Mapclass.getAreaName(areaID));
		list = new JList(bg.getWidth() - 64, bg.getHeight() - 80);
		// The list is 184 high (264 - 80), so the slider gets 184 * 6 / 7 = 157 in integer math.
		slip = new JSlipC(list.getHeight() * 6/7);
		later = new Later();
		data = new Data();
	}

	private void create(Data data){
		try {
			TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("areainfo.dat"));
			String context = reader.getParagraph(Mapclass.getAreaName(areaID));
			// Passes '$' to replaceWrap, and the later steps treat '$' as the line separator.
			context = reader.replaceWrap(context, String.valueOf('$'));
			if (context != null) {
				System.out.println(context);
				// Text after each full-width colon gets the FFFFFF code, and text after each '$'
				// gets the FFFF00 code.
				context = context.replaceAll("：", "：\u00a4FFFFFF");
				context = context.replace(String.valueOf('$'), "$\u00a4FFFF00");
				StringBuffer temp = new StringBuffer();
				temp.append(context);
				// The force line is added only when the reply carried a non-empty name.
				if (data.force != null && !data.force.equals("")) {
					temp.append('$');
					temp.append("\u00a4ff6103所属公会："+data.force);
				}
				CString cs = new CString(Config.FONT_20, temp.toString(), list.getWidth(), 6);
				cs.setStyle(3);
				cs.setColor(0xffff00, 0xc0c0c0);
				list.addOption(cs);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void paint(Graphics g) {
		bg.paint(g);
		title.position(bg.getMiddleX(), bg.getTop()+16, Graphics.TOP | Graphics.HCENTER);
		title.paint(g);
		list.position(title.getMiddleX(), title.getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
		list.paint(g);
		if (list.haveSurplus()) {
			slip.position(list.getRight(), list.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g);	
		}
		
		// Runs after drawing, so the indicator disappears on the first frame after finish is set.
		logic();
		if (later != null) {
			later.paint(g);
		}
	}
	private void logic(){
		if (later != null) {
			if (data != null && data.finish == true) {
				later = null;
			}
		}
	}
	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		// Presses inside the frame but outside the list do nothing.
		if (bg.collideWish(x, y)) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
			}
		} else {
			exit();
		}
	}

	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		list.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		list.pointerDragged(x, y);
		if (list.isDragged()) {
			slip.startTime();
		}
	}

	private void exit(){
		GameManage.remove(this);
	}
	
	private class Title extends JObject{
		private ImageObject line = new ImageObject(getImage("line2.png", ImageReader.UI));
		private CString area;
		
		public Title(String area){
			this.area = new CString(Config.FONT_24BLODIT, area);
			this.area.setInsideColor(0xffffff);
			initialization(x, y, line.getWidth(), 32, anchor);
		}
		
		public void paint( Graphics g ){
			line.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			line.paint(g);
			area.position(line.getMiddleX(), line.getTop() - 2, Graphics.HCENTER | Graphics.BOTTOM);
			area.paint(g);
		}
	}
	
	private class Data{
		public String  force;
		public boolean finish;
		public Data(){
			try {
				GameManage.net.addReply( new AreaInfoReply() );
				GameManage.net.sendData( (byte)(-25) );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class AreaInfoReply implements NetReply{

			public String getKey() {
				return String.valueOf( 231 );
			}

			public void readData(ByteArrayInputStream is) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(is);
					byte find = gdis.readByte();
					// Any other flag leaves force null, so create adds no force line.
					if (find == 1) {
						force = gdis.readUTF();
					}
					gdis.close();
					// The list is filled before finish is set, so input is enabled only once its
					// content is there.
					create(Data.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
}
