/*
 * Shows a panel describing one job and lets the player switch to it. The screen wraps a Plate that
 * holds a scrollable list of three text sections read from jobinfo.dat, a title, an image naming
 * the job, and close and change buttons. Pointer events pass from the screen into the plate and on
 * into the list. The change button registers a TransferReply under key "78", then sends request 78
 * with the job id. The reply reads a one-byte result; on 0 it updates the role's job, fires the
 * optional event and removes the screen.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**
 * 转职信息界面
 */
public class TransferInfoScreen extends engineModule.Module {

	/**
	 * Optional callback, run only after a successful change; it may stay null.
	 */
	private EventConnect event;

	private Plate plate;

	public TransferInfoScreen(int job) {
		plate = new Plate(job);
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	public void paint(Graphics g) {
		plate.paint(g);
	}

	/**
	 * Presses are forwarded only inside the plate, but releases and drags always are, so a gesture
	 * begun inside still ends when the pointer has left.
	 */
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	/**
	 * 转职操作
	 */
	private class TransferReply implements NetReply {

		private int job;

		public TransferReply(int job) {
			this.job = job;
		}

		public String getKey() {
			return String.valueOf(78);
		}

		/**
		 * Codes 1 and 2 each show a refusal message; any other code shows nothing and leaves the
		 * screen open.
		 */
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				byte code = dis.readByte();
				switch (code) {
				case 0:
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					// The role's job is set before event.action runs, so the callback already sees
					// the new job.
					MapManage.role.job = (byte) job;
					if (event != null) {
						event.action();
					}
					MessageBox.getInstance().sendMessage("转职成功");
					TransferInfoScreen.this.exit();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("不能转职该职业");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("激活职业数量已达上限");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();

			}
			// This sits after the try, so the reply unregisters even when reading throws, and each
			// registration handles one response.
			GameManage.net.removeReply(getKey());
		}

	}

	/**
	 * 主面板
	 */
	private class Plate extends InfoPlate {

		public Plate(int job) {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 400, 3);
			super.setBgImage(getImage("rect13.png", ImageReader.UI));
			super.addFunctionBtn(new CloseBtn());
			super.addFunctionBtn(new ChangeBtn(job));
			super.setTitle(new Title());
			// The content area is 64 px narrower and 136 px shorter than the plate.
			super.setContext(new Center(job, getWidth() - 64, getHeight() - 136));
			super.setBottomContext(new RightBottom(job));
		}

		/**
		 * 右下角
		 */
		private class RightBottom extends JObject {

			private ImageObject context;

			public RightBottom(int job) {
				context = new ImageObject(getImage("word_title_job_" + job + ".png", ImageReader.WORD));
				// The box is 32 px wider than the image, and paint centres the image 16 px right
				// of the box's middle.
				initialization(x, y, context.getWidth() + 32, context.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				context.position(getMiddleX() + 16, getMiddleY(), 3);
				context.paint(g);
			}

		}

		/**
		 * 中部详细信息
		 */
		private class Center extends JObject {

			private JList list;
			private JSlipC slip;

			/**
			 * Each section is looked up by the job name plus a fixed suffix, with '$' passed to
			 * replaceWrap as the line-break marker. If a read throws, the remaining sections are
			 * skipped, so the list may hold fewer than three entries or none.
			 */
			public Center(int job, int w, int h) {
				list = new JList(w, h);
				list.setDelay(8);
				try {
					String name = JobData.getName(job);
					TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("jobinfo.dat"));
					String temp = reader.getParagraph(name + "职业说明");
					list.addOption(new Paragraph(name, reader.replaceWrap(temp, String.valueOf('$')), list.getWidth()));
					temp = reader.getParagraph(name + "职业特性");
					list.addOption(new Paragraph("职业特性", reader.replaceWrap(temp, String.valueOf('$')), list.getWidth()));
					temp = reader.getParagraph(name + "职业成长");
					list.addOption(new Paragraph("职业成长", reader.replaceWrap(temp, String.valueOf('$')), list.getWidth()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The scroll bar is 24 px shorter than the list.
				slip = new JSlipC(list.getHeight() - 24);
				initialization(x, y, w, h, anchor);
			}

			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), 3);
				list.paint(g);
				// With no entries firstElement has nothing to return, so the scroll bar is drawn
				// only when the list is non-empty.
				if (!list.isEmpty()) {
					slip.position(getRight() - 30, getMiddleY(), 6);
					// Recomputed every frame from the list's current offset, so the bar follows
					// dragging without extra state.
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(),
							list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}

			protected void released() {
				if (list != null) {
					list.clear();
				}
			}

			/**
			 * 段落
			 */
			private class Paragraph extends JObject {

				private ImageObject bg;
				private CString title, context;

				public Paragraph(String title, String context, int w) {
					bg = new ImageObject(getImage("name_strip.png", ImageReader.UI));
					this.title = new CString(Config.FONT_20, title);
					this.title.setInsideColor(0xfafff0);
					this.context = new CString(Config.FONT_18, context, w - 64, 4);
					this.context.setInsideColor(0xffffff);
					// Height is the strip, an 8 px gap, then the wrapped text; since paint anchors
					// the text to the bottom edge, the gap falls between strip and text.
					initialization(x, y, w, bg.getHeight() + 8 + this.context.getHeight(), anchor);
				}

				public void paint(Graphics g) {
					bg.position(getLeft(), getTop(), 20);
					bg.paint(g);
					title.position(bg.getLeft() + 16, bg.getMiddleY(), 6);
					title.paint(g);
					context.position(getMiddleX(), getBottom(), 33);
					context.paint(g);
				}

			}

		}

		/**
		 * 标题
		 */
		private class Title extends JObject {

			private ImageObject icon;
			private CString context;

			public Title() {
				icon = new ImageObject(getImage("thumbtack.png", ImageReader.ICON));
				context = new CString(Config.FONT_BLOD_ITALIC_28, "职业信息");
				context.setInsideColor(0xffffff);
				// Width is icon plus a 16 px gap plus text; paint puts the icon at the left edge
				// and the text at the right.
				initialization(x, y, icon.getWidth() + 16 + context.getWidth(), context.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY() + 4, 36);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
			}

		}

		/**
		 * 关闭按钮
		 */
		private class CloseBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				TransferInfoScreen.this.exit();
			}

		}

		/**
		 * 转职按钮
		 */
		private class ChangeBtn extends GlassButton {

			private byte job;

			public ChangeBtn(int job) {
				this.job = (byte) job;
			}

			public Image getWordImage() {
				return getImage("word_changejob.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				try {
					// The reply is registered before the request is sent, so the response always
					// finds its handler.
					GameManage.net.addReply(new TransferReply(job));
					GameManage.net.sendData((byte) 78, job);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

}
