/*
 * Shows a paged picker of reward mercenaries and sends the chosen one to the server. The
 * constructor matches the given ids against lines of the local example data to build one info
 * panel per mercenary, in id order. The arrows move the shared page index, which is both the panel
 * on display and the position in ids. Confirm opens a question dialog that reads ids[page];
 * accepting it registers a reply handler, sends the page index, and closes this screen only when
 * the server reports success.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.MercenaryBaseInfo;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.UnitExampleInfoPlate;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 *幻影佣兵（充值送伙伴）兵团挑选界面
 */
public class FantasyMercenarySelectScreen extends engineModule.Module{
	//显示信息的类
	private Plate plate;
	//存放佣兵编号的数组
	private int[] ids;
	//翻页情况，默认选择第一个佣兵
	private int page;
	
	/**
	 * @param id 显示加载的佣兵编号
	 */
	public FantasyMercenarySelectScreen(int[] id) {
		// The ids array is kept as given, so ids[page] must line up with list.elementAt(page);
		// that holds only when every id is found by init.
		this.ids = id;
		plate = new Plate();
		plate.center.init(id);
	}
	
	public void paint(Graphics g) {
		// Re-centred on every frame, so the plate follows any change in canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		plate.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
	//获的佣兵实例信息的集合
	public Vector getContext() {
		// Each non-blank line is kept, with spaces trimmed; if reading fails partway, the lines
		// read before the failure are still returned.
		Vector vector = new Vector();
		try {
			InputStream is = GameManage.getLocalResourceAsStream("boss_example.dat");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String string = null;
			while ( (string = br.readLine()) != null) {
				string = string.trim();
				if (!string.equals("")) {
					vector.addElement(string);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vector;
	}
	
	private void send(){
		try {
			// The handler is registered before the request goes out, so it is already waiting when
			// the 0xe9 answer arrives.
			GameManage.net.addReply(new GetFantasyMercenaryReply());
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			// Payload is a byte 1 and then the page index, not the mercenary id; writeByte keeps
			// only the low 8 bits, so the page must stay below 256 for the server to get it
			// unchanged.
			gdos.writeByte(1);
			gdos.writeByte(page);
			ss.send( (byte) 0xe9);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class Plate extends InfoPlate{
		private Center center;
		
		public Plate() {
			super(880, 360);
			// The content area is 48 px narrower and 96 px shorter than the 880×360 plate, which
			// leaves 832×264 for the panel and arrows.
			center = new Center(getWidth() - 48, getHeight() - 96);
			super.setContext(center);
			CString cs = new CString(Config.FONT_BLOD_ITALIC_28," ● 充值奖励佣兵选择界面");
			cs.setInsideColor(0xffffff);
			super.setTitle(cs);
			super.setOnCloseListener(new EventConnect() {
				public void action() {
					exit();
				}
			});
			super.addFunctionBtn(new SelectedBtn());
		}
		
		private class Center extends JObject{
			private UnitExampleInfoPlate info;
			private Vector list;
			private LeftArrow leftArrow;
			private RightArrow rightArrow;
			
			
			public Center(int w, int h) {
				// Takes the inherited position and anchor; the real position is set each frame in
				// paint.
				this.initialization(x, y, w, h, anchor);
				this.list = new Vector();
				leftArrow = new LeftArrow();
				rightArrow = new RightArrow();
			}
			
			/**
			 * 存放给于佣兵的实例对象集合
			 */
			public void init(int[] id) {
				// The scan looks only for id[index] at each line and moves to the next id only
				// after a match, so ids must be given in the same order as their lines in the
				// data; the loop stops once every id has been found.
				Vector vector = FantasyMercenarySelectScreen.this.getContext();
				int index = 0;
				for (int i = 0; i < vector.size(); i++) {
					String str = (String) vector.elementAt(i);
					// The trailing "&" ends the match after the number, so id 12 does not match a
					// line whose number is 123.
					if (str.indexOf("编号=" + id[index] + "&") != -1) {
						UnitExampleInfoPlate uei = new UnitExampleInfoPlate(str);
						list.addElement(uei);
						index++;
						if (index == id.length) {
							break;
						}
					}
				}
				// Shows the entry for the current page, which starts at 0.
				info = (UnitExampleInfoPlate) list.elementAt(page);
			}
			
			private void pageDown(){
				if (list.isEmpty()) {
					return;
				}
				// Wraps around: with three entries, page 2 goes to 0.
				if (page < list.size()-1) {
					page++;
				}else {
					page = 0;
				}
				info = (UnitExampleInfoPlate) list.elementAt(page);
				// Each newly shown panel is reset, so it does not keep an offset from an earlier
				// view.
				info.positionReset();
			}
			
			private void pageUp(){
				if (list.isEmpty()) {
					return;
				}
				if (page > 0) {
					page--;
				}else {
					// Wraps backward: with three entries, page 0 goes to 2.
					page = list.size() - 1;
				}
				info = (UnitExampleInfoPlate) list.elementAt(page);
				info.positionReset();
			}
			
			public void paint(Graphics g) {
				if (info != null) {
					info.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					info.paint(g);
				}
				leftArrow.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
				leftArrow.paint(g);
				rightArrow.position(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
				rightArrow.paint(g);
			}
			
			public void pointerPressed(int x, int y) {
				// A press only marks an arrow as pushed; the page changes on release.
				if (leftArrow.collideWish(x, y)) {
					leftArrow.push(true);
				}else if (rightArrow.collideWish(x, y)) {
					rightArrow.push(true);
				}
				if (info != null) {
					info.pointerPressed(x, y);
				}
			}
			
			public void pointerReleased(int x, int y) {
				// An arrow fires only if it was pressed and the release is still over it, so
				// sliding off an arrow cancels the tap; both arrows are then unpushed.
				if (leftArrow.ispush() && leftArrow.collideWish(x, y)) {
					leftArrow.action();
				}else if (rightArrow.ispush() && rightArrow.collideWish(x, y)) {
					rightArrow.action();
				}
				leftArrow.push(false);
				rightArrow.push(false);
				if (info != null) {
					info.pointerReleased(x, y);
				}
			}
			
			public void pointerDragged(int x, int y) {
				if (info != null) {
					info.pointerDragged(x, y);
				}
			}
			
			private class LeftArrow extends JButton{
				private ImageObject arrow; 
				
				public LeftArrow() {
					arrow = new ImageObject(getImage("big_arrow_left.png", ImageReader.WORLDBOSS));
					this.initialization(x, y, arrow.getWidth(), arrow.getHeight(), anchor);
				}
				
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					pageUp();
				}
				
				public void paint(Graphics g) {
					if (ispush()) {
						// Drawn 2 px toward its outer edge while held, as press feedback; the
						// right arrow moves 2 px to the right.
						arrow.position(getMiddleX() - 2, getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					}else {
						arrow.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					}
					arrow.paint(g);
				}
			}
			
			private class RightArrow extends JButton{
				private ImageObject arrow;
				
				public RightArrow() {
					arrow = new ImageObject(getImage("big_arrow_right.png", ImageReader.WORLDBOSS));
					this.initialization(x, y, arrow.getWidth(), arrow.getHeight(), anchor);
				}
				
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					pageDown();
				}
				
				public void paint(Graphics g) {
					if (ispush()) {
						arrow.position(getMiddleX() + 2, getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					}else {
						arrow.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					}
					arrow.paint(g);
				}
			}
		}
	}
	
	private class SelectedBtn extends GlassButton{
		public Image getWordImage() {
			return getImage("word_confirm.png", ImageReader.WORD);
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new ReportScreen());
		}
	}
	
	private class ReportScreen extends RequestScreen{
		
		public ReportScreen(){
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}
		
		protected String getContext() {
			// Uses the same page index that send will transmit, so the mercenary named in the
			// dialog is the one being claimed.
			int code = ids[page];
			StringBuffer sb = new StringBuffer();
			sb.append('\u00a4');
			sb.append("FFFF00");
			sb.append("选择");
			sb.append('\u00a4');
			sb.append(MercenaryTitleData.getInstance().getTitleColorString(code));
			sb.append("『");
			sb.append(MercenaryTitleData.getInstance().getTitle(code));
			sb.append("·");
			Mercenary m = MercenaryBaseInfo.getInstance().getMercenary(code);
			if (m != null) {
				sb.append(m.getName());
			} else {
				// If no base info exists for the id, the literal text "null" is shown in place of
				// the name.
				sb.append("null");
			}
			sb.append("』");
			sb.append('\u00a4');
			sb.append("FFFF00");
			sb.append("成为你的随从，确定吗？");
			return sb.toString();
		}
		
		protected void confirm() {
			send();
			// Only the dialog is removed here; the picker stays open until the server's reply
			// reports success.
			GameManage.remove(this);
		}
		
		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	
	private class GetFantasyMercenaryReply implements NetReply{
		
		public String getKey() {
			// The key is "233", the decimal form of the command byte 0xe9 used in send.
			return String.valueOf(0xe9);
		}
		
		public void readData(ByteArrayInputStream bais) {
			// The handler removes itself before parsing, so each request is answered once, even if
			// parsing fails.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte code = gdis.readByte();
				// Only sub-code 1 is handled; a result of 0 means success and closes the picker,
				// and any other value keeps it open and shows the failure message.
				if (code == 1) {
					byte result = gdis.readByte();
					if (result != 0) {
						MessageBox.getInstance().sendMessage("领取失败");
					}else {
						MessageBox.getInstance().sendMessage("领取成功");
						GameManage.remove(FantasyMercenarySelectScreen.this);
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
