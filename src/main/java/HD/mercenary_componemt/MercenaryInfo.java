/*
 * Builds an info plate for one mercenary: a PlayerInfo panel fills the plate's body and a bottom
 * strip shows a hint line drawn as three strings. The two glass buttons trade places on the plate.
 * Pressing either one removes itself, adds the other and calls change on the panel. The equip
 * button first appears when addEquipment hands equipment to the panel.
 */
package HD.mercenary_componemt;

import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.PlayerInfo;

import JObject.JObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public class MercenaryInfo extends InfoPlate{
	private Mercenary m;
	private PlayerInfo info;
	private EquipBtn equipBtn;
	private StatusBtn statusBtn;
	
	public MercenaryInfo(Mercenary m, int x, int y, int anchor){
		super(x, y, 480, anchor);
		this.m=m;
		info=new PlayerInfo(m, getWidth(), 345);
		equipBtn=new EquipBtn();
		statusBtn=new StatusBtn();
		setContext(info);
		
		setBottomContext(new RightBottom());
	}
	
	public Mercenary getMercenary(){
		return m;
	}
	
	public void addEquipment(Equipment[] e){
		info.addEquipInfo(e);
		// Equipment data reaches the panel before the equip button is added; the status button is
		// only added later, by pressing the equip button.
		addFunctionBtn(equipBtn);
	}
	
	private class StatusBtn extends GlassButton{
		public Image getWordImage(){
			return getImage("word_status.png", ImageReader.WORD);
		}
		
		public void action(){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			MercenaryInfo.this.removeFunctionBtn(this);
			MercenaryInfo.this.addFunctionBtn(equipBtn);
			MercenaryInfo.this.info.change();
		}
	}
	
	private class EquipBtn extends GlassButton{
		public Image getWordImage(){
			return getImage("word_equip.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			MercenaryInfo.this.removeFunctionBtn(this);
			MercenaryInfo.this.addFunctionBtn(statusBtn);
			MercenaryInfo.this.info.change();
		}
	}
	
	private class RightBottom extends JObject{
		private CString front;
		private CString center;
		private CString back;
		
		public RightBottom(){
			front=new CString(Config.FONT_16, "您可以在");
			front.setInsideColor(0xffffff);
			center=new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 18), "“装备界面”");
			center.setInsideColor(0xffffff);
			back=new CString(Config.FONT_16, "为雇佣兵换上新装备！");
			back.setInsideColor(0xffffff);
			
			// Width is the sum of the three string widths so they fit in one row; height comes
			// from the first, 16-point string, even though the middle string uses an 18-point bold
			// font.
			initialization(x, y, front.getWidth()+center.getWidth()+back.getWidth(), front.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			front.position(getLeft(), getMiddleY(), LEFT|VCENTER);
			front.paint(g);
			// Each string starts at the right edge of the previous one and is centred on its
			// vertical middle, so the row stays aligned despite the larger middle font.
			center.position(front.getRight(), front.getMiddleY(), LEFT|VCENTER);
			center.paint(g);
			back.position(center.getRight(), center.getMiddleY(), LEFT|VCENTER);
			back.paint(g);
		}
	}
}
