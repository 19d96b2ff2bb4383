/*
 * Paints a row of Member figures along a divider line, with a character label and a level label at
 * the left and each member's level printed under its figure. Members are added through addMember
 * and drawn in insertion order.
 */
package HD.screen.sports;

import HD.tool.ImageReader;
import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** 角色成员. */
public class Members extends JObject{
	private Font font;
	private ImageObject character;
	private ImageObject lv;
	
	private ImageObject line;
	private Vector<Member> member;
	
	public Members() {
		font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD|Font.STYLE_ITALIC, 18);
		character=new ImageObject(getImage("eg_word_character.png", ImageReader.WORD));
		lv=new ImageObject(getImage("word_lv.png", ImageReader.WORD));
		line=new ImageObject(getImage("line2.png", ImageReader.UI));
		member=new Vector<Member>();
		// Width follows the divider image; height is fixed at 72.
		initialization(x, y, line.getWidth(), 72, anchor);
	}
	public void addMember(Member c) {
		member.addElement(c);
	}
	public void paint(Graphics g) {
		// The divider is centered 24 px above the component's bottom.
		line.position(getMiddleX(), getBottom()-24, HCENTER|VCENTER);
		line.paint(g);
		
		character.position(line.getLeft()+112, line.getMiddleY()-6, BOTTOM|RIGHT);
		character.paint(g);
		lv.position(line.getLeft()+112, line.getMiddleY()+6, TOP|RIGHT);
		lv.paint(g);
		
		g.setFont(font);
		g.setColor(0xffffff);
		Member m; 
		int size=member.size();
		// Slot i is centered at the divider's left plus 160 + i*56, e.g. the third member (i=2) at
		// left+272; its level sits on the level label's row, and an empty slot prints an empty
		// string.
		for (int i = 0; i < size; i++) {
			m=member.elementAt(i);
			m.position(line.getLeft()+160+i*56, line.getMiddleY(), BOTTOM|HCENTER);
			m.paint(g);
			if(m.getData()==null)
				g.drawString("", m.getMiddleX(), lv.getMiddleY(), HCENTER|VCENTER);
			else
				g.drawString(String.valueOf(m.getData().getLevel()), m.getMiddleX(), lv.getMiddleY(), HCENTER|VCENTER);
		}
		// Restores the canvas's default font after the bold italic one.
		g.setFont(GameCanvas.font);
	}
	/**
	 * Returns the live vector, so changes to it show up on the next paint.
	 */
	public Vector getMembers() {
		return member;
	}
}
