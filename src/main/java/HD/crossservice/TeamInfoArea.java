/*
 * Paints a 240x296 team panel. With no data it shows two centred placeholder lines. setData builds
 * seven label/value rows and a member strip from a ServerTeamData, and reset goes back to the
 * placeholder. paint draws the portrait inside its head frame, then the rows at fixed offsets,
 * then the member strip along the bottom edge.
 */
package HD.crossservice;

import HD.data.instance.Mercenary;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.RoleImage;
import HD.ui.object.Bust;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

public class TeamInfoArea extends JObject {
	private ServerTeamData data;
	private Bust bust;
	private MemberArea memberArea;
	private ImageObject headBg;
	private Vector tips;
	/**
	 * Holds one offset per row, in the order setData adds them. The first three rows stack at x
	 * 96, 28 px apart, and the other four sit in pairs at x 0 and 120.
	 */
	private final int[][] LOCTION = {{96,8},{96,36},{96,64},{0,92},{120,92},{0,120},{120,120},};
	private CString tip1;
	private CString tip2;
	public TeamInfoArea(){
		// Takes the x, y and anchor currently inherited from JObject; position() places the panel
		// later.
		initialization(x, y, 240, 296, anchor);
		headBg = new ImageObject(getImage("headframe.png", ImageReader.BATTLE));
		tip1 = new CString(Config.FONT_14, "您还没有队伍参赛哦");
		tip1.setInsideColor(0xc0c0c0);
		tip2 = new CString(Config.FONT_14, "赶快创建一支队伍参赛吧！");
		tip2.setInsideColor(0xc0c0c0);
	}
	
	/**
	 * Clearing data is what makes paint show the placeholder. memberArea is kept, but paint does
	 * not use it while data is null.
	 */
	public void reset(){
		data = null;
		bust = null;
		if(tips!=null){
			tips.removeAllElements();
		}
		tips = null;
	}
	
	public void setData(ServerTeamData data){
		this.data = data;
		// The portrait comes from element 2 of the current map role's action data, not from the
		// team record.
		bust = new Bust(MapManage.role.getActionData()[2]);
		tips = new Vector();
		CString c = new CString(Config.FONT_16, data.getTeamName());
		c.setInsideColor(0xFFFFFF);
		tips.addElement(new TipWord("战队：", c));
		c = new CString(Config.FONT_16, data.getMaster());
		c.setInsideColor(0xFFFFFF);
		tips.addElement(new TipWord("队长：", c));
		c = new CString(Config.FONT_16, data.getServerName());
		c.setInsideColor(0xFFFFFF);
		tips.addElement(new TipWord("区服：", c));
		c = new CString(Config.FONT_16, String.valueOf(data.getLevel()));
		c.setInsideColor(0xFFFFFF);
		tips.addElement(new TipWord("战队等级：", c));
		c = new CString(Config.FONT_16, String.valueOf(data.getRank()));
		c.setInsideColor(0xFFFFFF);
		tips.addElement(new TipWord("战队排名：", c));
		c = new CString(Config.FONT_16, String.valueOf(data.getWinTime()));
		c.setInsideColor(0xFFFFFF);
		tips.addElement(new TipWord("胜利场次：", c));
		c = new CString(Config.FONT_16, String.valueOf(data.getFailTime()));
		c.setInsideColor(0xFFFFFF);
		tips.addElement(new TipWord("失败场次：", c));
		// The member strip is rebuilt on every call, so it always matches the latest team.
		memberArea = new MemberArea(data.getMercenary());
	}
	
	public ServerTeamData getData(){
		return data;
	}
	
	public void paint(Graphics g){
		if(data==null){
			tip1.position(getMiddleX(), getMiddleY()-4, Graphics.BOTTOM|Graphics.HCENTER);
			tip1.paint(g);
			tip2.position(getMiddleX(), getMiddleY()+4, Graphics.TOP|Graphics.HCENTER);
			tip2.paint(g);
		}else{
			// The portrait is placed first so the frame can centre on it. The frame is painted
			// before the portrait so that the portrait stays on top.
			bust.position(getLeft()+16, getTop()+16, Graphics.TOP|Graphics.LEFT);
			headBg.position(bust.getMiddleX(), bust.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			headBg.paint(g);
			bust.paint(g);
			for(int i=0;i<tips.size();i++){
				TipWord tw = (TipWord) tips.elementAt(i);
				tw.position(getLeft()+LOCTION[i][0],getTop()+LOCTION[i][1],Graphics.TOP | Graphics.LEFT);
				tw.paint(g);
			}
			memberArea.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
			memberArea.paint(g);
		}
	}
	
	/**
	 * Shows up to five mercenaries over a translucent strip as wide as the enclosing panel.
	 */
	private class MemberArea extends JObject{
		private RgbObject bg;
		//role
		private RoleImage[] role;
		/**
		 * Slot centres for three members in an upper row (x 40, 120, 200, spaced 80) and two in a
		 * lower row (x 80, 160). The y values are where each slot's bottom edge sits.
		 */
		private final int[][] LOCTION = {{40,72},{120,72},{200,72},{80,136},{160,136}};
		public MemberArea(Vector<Mercenary> mers){
			initialization(x, y, TeamInfoArea.this.getWidth(), 140, anchor);
			// An alpha byte of 0x4C (76 of 255) gives white at about 30% opacity.
			bg = new RgbObject(getWidth(), getHeight(), 0x4CFFFFFF);
			role = new RoleImage[5];
			for(int i=0;i<role.length;i++){
				role[i] = new RoleImage();
				// Mercenaries past the fifth are ignored, and slots without a mercenary are reset
				// to blank.
				if(i<mers.size()){
					Mercenary m = mers.elementAt(i);
					role[i].init(m);
					role[i].showLevel(m.getLevel());
				}else role[i].reset();
			}
		}
	
		public void paint(Graphics g){
			bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);
			for(int i=0;i<role.length;i++){
				role[i].position(getLeft()+LOCTION[i][0], getTop()+LOCTION[i][1], Graphics.BOTTOM | Graphics.HCENTER);
				role[i].paint(g);
			}
		}
	}
}
