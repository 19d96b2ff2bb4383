/*
 * Builds and draws the end-of-battle report: a framed panel with a win banner, the defeated
 * monsters, the experience and prestige gained, the item spoils and a countdown. Callers fill it
 * through the add methods before it is painted, and released drops its contents.
 */
package HD.battle;

import HD.data.ItemData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;

import JObject.JObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 战报
 *
 */
public class BattleReport extends JObject{

	private ViewClipObject clipView;
	private Image win;
	private Vector monster;
	private Vector prop;
	private int exp,prestige;
	
	/**
	 * Shown as the seconds remaining; this class only displays the value.
	 */
	public int waitTime = 30;
	
	public BattleReport(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		clipView = new ViewClipObject(getImage("f.png", ImageReader.BATTLE), getLeft(), getTop(), getWidth(), getHeight(), 20);
		win = getImage("win.png", ImageReader.BATTLE);
		monster = new Vector();
		prop = new Vector();
	}
	
	public void paint(Graphics g) {
		clipView.paint(g);
		g.drawImage(win, getMiddleX(), getTop()+80, 33);
		String s;
		int w;
		for(int i=0,len=monster.size();i<len;i++){
			s = (String) monster.elementAt(i);
			// Monsters are laid out in two columns: even indexes at the left edge, odd ones at the
			// middle, with each pair sharing a 20 px row.
			w = i%2==0?getLeft():getMiddleX();
			Tool.shadowString(g, s, w+24, i/2*20+getTop()+96, 20, 0xFFFFFF, 0x000000);
		}
		// This counts the rows used by the monster list, rounded up, so 3 monsters take 2 rows and
		// the spoils heading sits at top + 148 + 40.
		int ss = getTop()+ 148 + (monster.size()%2==0?monster.size()/2:monster.size()/2+1)*20;
		Tool.shadowString(g, "战利品", getMiddleX() , ss, 33, 0xFFFFFF, 0x000000);
		g.setColor(0xFFFFFF);
		g.drawLine(getLeft()+24, ss+2, getLeft()+getWidth()-24, ss+2);
		Tool.shadowString(g, "+"+exp+" 经验", getLeft()+24 , ss+10, 20, 0xFFFF00, 0x000000);
		Tool.shadowString(g, "+"+prestige+" 声望", getMiddleX()+24, ss+10, 20, 0xFFFF00, 0x000000);
		
		CString cs;
		for(int i=0,len=prop.size();i<len;i++){
			cs = (CString) prop.elementAt(i);
			w = i%2==0?getLeft():getMiddleX();
			// The spoils use the same two-column layout, starting 30 px below the heading.
			cs.position(w+24, ss+30+i/2*20, 20);
			cs.paint(g);
		}
		Tool.shadowString(g, Config.FONT_14,"剩余时间："+waitTime+"秒", getLeft()+24, getBottom()-6, 36, 0xffffff, 0x000000);
		
	}
	
	public void addMonster(String m,int lv){
		monster.addElement(m + " (Lv." + lv + ")");
	}
	
	/**
	 * This replaces the stored value rather than adding to it, and addExp does the same.
	 */
	public void addPresitge(int presitge) {
		this.prestige = presitge;
		
	}

	public void addExp(int exp) {
		this.exp = exp;
	}
	
	public void addSpoils(int type , String name, int num){
		StringBuffer sb = new StringBuffer();
		sb.append('\u00a4');
		sb.append(ItemData.getLevelColor(0, type));
		sb.append(name);
		sb.append('\u00a4');
		sb.append("ffffff");
		sb.append(" x");
		sb.append(num);
		CString c = new CString(GameCanvas.font, sb.toString());
		c.setStyle(3);
		c.setInsideColor(0xFFFFFF);
		c.setOutsideColor(0x000000);
		prop.addElement(c);
	}
	
	/**
	 * The vectors and the image are set to null, so any paint or add call after this throws
	 * NullPointerException.
	 */
	public void released(){
		monster.removeAllElements();
		prop.removeAllElements();
		clipView.clear();
		win = null;
		monster = null;
		prop = null;
	}

}
