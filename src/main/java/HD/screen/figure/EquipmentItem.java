/*
 * Draws one equipment slot as a tappable row on a stretched background. An empty slot shows only
 * its place label in grey. Once set fills it, the row shows the item's icon, its grade-coloured
 * name with an optional slot count, and a star level. A flash rectangle appears while the row is
 * pushed. remove empties the slot again, so the next paint falls back to the place label.
 */
package HD.screen.figure;

import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.effect.EquipColorful;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.screen.component.StarLevel;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;

import JObject.LinearClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EquipmentItem extends Component {

	private LinearClipObject bg;
	private FlashRectEffect eff;
	private EquipColorful colorful;
	private String place;
	private byte side;
	private Image icon;
	private CString name,durable;
	private StarLevel lv;
	private Equipment e;
	
	/**
	 * place is the label shown while the slot is empty; side is the slot index that the list uses
	 * to find this row.
	 */
	public EquipmentItem(String place,byte side){
		this.place=place;
		this.side=side;
		bg=new LinearClipObject(getImage("rect3.png",ImageReader.UI),256);
		eff=new FlashRectEffect(bg.getWidth()-2,bg.getHeight()+6);
		colorful=new EquipColorful();
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	/**
	 * e must not be null, because its fields are read straight away.
	 */
	public void set(Equipment e){
		this.e=e;
		icon=e.getIcon();
		StringBuffer buffer=new StringBuffer();
		buffer.append(e.getName());
		// Only equipment with a positive slot count gets a suffix: a marker string followed by the
		// count in brackets, so a count of 2 adds "[2]" after the name.
		if(e.getSlot()>0){
			buffer.append("\u00a4c0c0c0");
			buffer.append("[")
				.append(e.getSlot())
				.append("]");
		}
		name=new CString(Config.FONT_18,buffer.toString());
		// The name is coloured by type and grade; legendary items get this colour replaced on
		// every paint.
		name.setInsideColor(ItemData.getLevelColorInt(e.getType(), e.getGrade()));
		durable=new CString(Config.FONT_14,Tool.getDurableString(e.getDurable(), e.getMaxDurable()));
		durable.setInsideColor(0xffffff);
		lv=new StarLevel(ItemData.getGradeStar(e.getGrade()));
	}
	
	public void paint(Graphics g){
		bg.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		bg.paint(g);
		if(ispush()){
			eff.position(bg.getMiddleX()-2, bg.getMiddleY()-2, Graphics.HCENTER|Graphics.VCENTER);
			eff.paint(g);
		}
		// A null icon is the test for an empty slot, which is why remove clears icon along with
		// the other fields.
		if(icon!=null){
			g.drawImage(icon, bg.getLeft()+32, bg.getMiddleY()-4, Graphics.HCENTER|Graphics.VCENTER);
			// Reading a new colour on each paint makes legendary names cycle colour frame by
			// frame.
			if(ItemData.isLegend(e))name.setInsideColor(colorful.getColorful());
			name.position(bg.getLeft()+60, bg.getMiddleY()-2, Graphics.LEFT|Graphics.VCENTER);
			name.paint(g);
			lv.position(bg.getRight()-12, bg.getMiddleY()-1, Graphics.RIGHT|Graphics.VCENTER);
			lv.paint(g);
		}else{
			g.setColor(0x929493);
			// Switches to the larger font only for the label, then restores the canvas default so
			// later drawing is not affected.
			g.setFont(Config.FONT_20);
			// Vertically centres the label by shifting up half the font height, plus a 4 px offset
			// that matches the icon row.
			g.drawString(place, bg.getMiddleX()-1, bg.getMiddleY()-4-(Config.FONT_20.getHeight()>>1), Graphics.TOP|Graphics.HCENTER);
			g.setFont(GameCanvas.font);
		}
	}
	
	public void released(){
		if(bg!=null)bg.clear();
		if(eff!=null)eff.clear();
		if(lv!=null)lv.clear();
	}
	
	public Equipment getEquipment(){
		return e;
	}
	
	public int getSide(){
		return side;
	}
	
	/**
	 * Empties the slot so the row paints as a placeholder; the background and flash effect stay
	 * available for reuse.
	 */
	public void remove(){
		e=null;
		icon=null;
		name=null;
		lv=null;
	}
}
