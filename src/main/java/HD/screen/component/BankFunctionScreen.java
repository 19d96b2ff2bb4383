/*
 * A module that shows one prop held in a bank, built on an InfoPlate. The plate holds a title row
 * with the prop's icon, coloured name and amount; a body with type, level, description and a row
 * of function buttons; and a bottom row with the sell price. Input goes to the plate, which passes
 * it down to the button row. The extract button closes this module, locks the screen and sends the
 * bank code and prop code; the matching reply unlocks the screen and either reports failure or
 * calls the EventConnect given to setEvent. addPropFunctionButton appends further buttons to the
 * row.
 */
package HD.screen.component;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.BankItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class BankFunctionScreen extends engineModule.Module{
	private InfoPlate plate;
	private Title title;
	private Context context;
	private RightBottom rightBottom;
	
	private EventConnect event;
	/**
	 * Bank identifier, sent first in the extract request.
	 */
	private int bankCode;
	
	public BankFunctionScreen( int code,Prop p,int x,int y,int anchor ){
		bankCode = code;
		// plate must exist before Context is built, since Context and FunctionBtnArea take their
		// width from plate.getWidth().
		plate = new InfoPlate(x, y, 368, anchor);
		title = new Title(p);
		context = new Context(p);
		rightBottom = new RightBottom(p);
		
		plate.setTitle(title);
		plate.setContext(context);
		plate.setBottomContext(rightBottom);
		plate.addFunctionBtn(new CloseBtn());
	}
	
	/**
	 * Callback run after the server confirms an extraction; if it stays null, success shows
	 * nothing.
	 */
	public void setEvent( EventConnect e ){
		event = e;
	}

	public void paint(Graphics g) {
		plate.paint(g);
	}

	public void pointerPressed(int x, int y) {
		// A press starts only inside the plate, but release and drag are always passed on, so a
		// press that ends outside still clears the pushed state.
		if ( plate.collideWish(x, y) )
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	public void end() {
		if ( plate != null )plate.clear();
	}
	
	// 增加功能按键
	public void addPropFunctionButton( JButton b ){
		context.addBtn(b);
	}
	
	// --------------------------------------------------------
	private class CloseBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_close.png",ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// Loading a null module closes this screen.
			GameManage.loadModule(null);
		}
	}
	// ----------------------------------------------------------
	
	
	private class Title extends JObject {
		private PropIcon icon;
		private CString context;

		public Title( Prop prop ) {
			icon = new PropIcon(prop);
			// The name is wrapped in the colour that ItemData.getLevelColor gives for its type and
			// grade, and a ¤ffffff marker comes before the " xN" amount text.
			String str = "¤"+ItemData.getLevelColor(prop.getType(), prop.getGrade())
					+prop.getName()+"¤ffffff x"+prop.getAmounts();
			context = new CString(Font.getFont(0, 3, 28),str);
			context.setInsideColor(0xffffff);
			// Width covers the icon, the text and an 8 px gap; in paint the icon is left-aligned
			// and the text right-aligned.
			int w = icon.getWidth()+context.getWidth()+8;
			initialization(x, y, w, context.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), LEFT|VCENTER);
			icon.paint(g);
			context.position(getRight(), getMiddleY(), RIGHT|VCENTER);
			context.paint(g);
		}
	}
	// ---------------------------------------------------------
	
	private class Context extends JObject{
		private ImageObject titleStrip;
		private CString titleContext;
		private FunctionBtnArea btnArea;
		private Image line;
		private CString explain;

		public Context( Prop p ) {
			// Full plate width and 216 px tall; the button row is pinned to the bottom.
			initialization(x, y, plate.getWidth(), 216, anchor);
			titleStrip = new ImageObject(getImage("name_strip.png",ImageReader.UI));
			titleContext = new CString(Font.getFont(0, 1, 24),
										ItemData.getTypeName(p.getType())
										+" · Lv"+p.getLevel());
			titleContext.setInsideColor(0xffffff);
			btnArea = new FunctionBtnArea(p);
			line = getImage("line9.png",ImageReader.UI);
			explain = new CString(Config.FONT_22, ""+p.getExplain(),448,20);
			explain.setInsideColor(0xffffff);
		}
		
		// 增加功能按键
		public void addBtn( JButton b ){
			btnArea.addBtn(b);
		}

		public void paint(Graphics g) {
			titleStrip.position(getLeft(), getTop(), TOP|LEFT);
			titleStrip.paint(g);
			titleContext.position(titleStrip.getLeft()+40, titleStrip.getMiddleY(),
					LEFT|VCENTER);
			titleContext.paint(g);
			
			btnArea.position(getMiddleX(), getBottom(), HCENTER|BOTTOM);
			btnArea.paint(g);
			
			// The description is centred in the gap between the title strip and the button row;
			// the shift halves the whole difference, because subtraction binds tighter than >>.
			explain.position(getMiddleX(), 
					titleStrip.getBottom()+(btnArea.getTop()-titleStrip.getBottom()>>1), 
					HCENTER|VCENTER);
			explain.paint(g);
			// Two separator lines are drawn 22 and 62 px below the description's top.
			for ( int i = 0 ; i < 2 ; i ++ )
				g.drawImage(line, explain.getMiddleX(), 
						explain.getTop()+22+i*40, HCENTER|VCENTER);
		}

		public void pointerPressed(int x, int y) {
			if ( btnArea.collideWish(x, y) )
				btnArea.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			btnArea.pointerReleased(x, y);
		}
		
		private class FunctionBtnArea extends JObject{
			private Vector btn;
			private JButton selected;

			/**
			 * Distance in px between the centres of neighbouring buttons.
			 */
			private final int DES = 120;
			private Prop prop;
			
			public FunctionBtnArea( Prop p ) {
				initialization(x, y, plate.getWidth(), 64, anchor);
				prop = p;
				btn = new Vector();
				btn.addElement(new InfoBtn());
				btn.addElement(new ExtractBtn(p));
			}
			
			public void addBtn( JButton b ){
				btn.addElement(b);
			}

			public void paint(Graphics g) {
				int size = btn.size();
				for ( int i = 0 ; i < size ; i ++ ){
					JButton b = (JButton) btn.elementAt(i);
					// The row is centred as a group: with three buttons lx is the middle minus
					// 180, so the centres fall at middle-120, middle and middle+120.
					int lx = getMiddleX()-((size*DES)>>1);
					b.position( lx+(DES>>1)+i*DES , 
							getMiddleY(), 
							VCENTER|HCENTER);
					b.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				int size = btn.size();
				for ( int i = 0 ; i < size ; i ++ ){
					JButton b = (JButton) btn.elementAt(i);
					// Only the first button hit is pushed and kept for the release.
					if ( b.collideWish(x, y) ){
						b.push(true);
						selected = b;
						break;
					}
				}
			}

			public void pointerReleased(int x, int y) {
				if ( selected != null ){
					// The action runs only if the kept button is still pushed and the release is
					// over it.
					if ( selected.ispush()&&selected.collideWish(x, y) )
						selected.action();
					selected.push(false);
				}
			}
			
			// -----------------------------------------------------------------
			private class ExtractBtn extends LagerGlassButton{
				private Prop prop;
				
				public ExtractBtn( Prop p) {
					prop = p;
				}

				public Image getWordImage() {
					return getImage("function_icon_extract.png",ImageReader.UI);
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// This module is closed before the request is sent; the reply then relies on
					// the outer fields bankCode and event.
					GameManage.loadModule(null);
					try{
						// The screen stays locked until ExtractReply.readData unlocks it; the
						// reply is registered before sending so that the response has a handler.
						Config.lockScreen();
						GameManage.net.addReply(new ExtractReply());
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(os);
						// Payload is two ints, bankCode then the prop's code, sent as message type
						// 0xaa.
						dos.writeInt(bankCode);
						dos.writeInt(prop.getCode());
						byte[] bs = os.toByteArray();
						os.close();
						dos.close();
						GameManage.net.sendData((byte)0xaa, bs);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				
				private class ExtractReply implements NetReply{

					public String getKey() {
						// The key is the decimal string of the same 0xaa type used in sendData, so
						// this reply is matched to that request.
						return String.valueOf(0xaa);
					}

					public void readData(ByteArrayInputStream in) {
						// Unlock comes before parsing, so the screen is freed even if reading
						// fails.
						Config.UnlockScreen();
						try{
							GameDataInputStream dis = new GameDataInputStream(in);
							byte state = dis.readByte();
							// A state byte of 0 means success and runs the event; any other value
							// shows a failure message.
							if ( state != 0 )
								MessageBox.getInstance().sendMessage("取出物品失败");
							else
								if ( event != null )event.action();
							dis.close();
						}catch(Exception ex){
							ex.printStackTrace();
						}
						// The handler removes itself, so later replies of this type are not
						// handled here.
						GameManage.net.removeReply(getKey());
					}
				}
			}
			// ---------------------------------------------所有的brn展示
			private class InfoBtn extends LagerGlassButton{
				public Image getWordImage() {
					return getImage("function_icon_info.png",ImageReader.UI);
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Opens the info screen for this prop's code, centred on the plate, in place
					// of this module.
					ItemInfoScreenData data = new ItemInfoScreenData(new BankItemInfo(prop.getCode()));
					data.position(plate.getMiddleX(),plate.getMiddleY(), 
							HCENTER|VCENTER);
					GameManage.loadModule(data);
				}
			}
			// ----------------------------------------------------------brn展示over
		}
	}
	// --------------------------------------------------------
	private class RightBottom extends JObject{
		private Image word;
		private Image gold;
		private NumberC money;
		
		public RightBottom( Prop p ) {
			word = getImage("word_shopprice.png",ImageReader.WORD);
			gold = getImage("icon_money.png",ImageReader.ICON);
			money = new NumberC(String.valueOf(p.getSellPrice()));
			// Fixed at 256 px wide: the label image on the left, the price right-aligned, and the
			// money icon 2 px left of the number.
			initialization(x, y, 256, word.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			g.drawImage(word, getLeft(), getMiddleY(), VCENTER | LEFT);
			money.position(getRight(), getMiddleY(), RIGHT | VCENTER);
			money.paint(g);
			g.drawImage(gold, money.getLeft()-2, money.getMiddleY(), 
					RIGHT|VCENTER);
		}
		
		protected void released() {
			if ( money != null )money.clear();
		}
	}
}
