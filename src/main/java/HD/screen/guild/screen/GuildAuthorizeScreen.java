/*
 * Shows the guild's positions as a table with one tick column per permission bit, and lets a
 * member whose purview has bit 0x10 edit them. Opening or refreshing the screen creates a Data
 * object, which sends the list request, and a Later overlay. Input is ignored until the reply
 * fills the table and sets finish; paint's logic call then drops the overlay. In edit mode each
 * row's checkboxes toggle bits of its function mask locally. Confirm sends all editable rows in
 * one message, while Add and Delete each send a single request. Every reply registers under key
 * 181 and removes that key when it arrives.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.SmallGlassButton;
import HD.screen.guild.AuthorizeData;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildAuthorizeScreen extends engineModule.Module {
	
	private Plate plate = new Plate();
	/**
	 * The edit-mode buttons are single instances so EditorBtn and ConfirmBtn can add and remove
	 * them from the plate by reference.
	 */
	private EditorBtn editorBtn = new EditorBtn();
	private ConfirmBtn confirmBtn = new ConfirmBtn();
	private AddBtn addBtn = new AddBtn();
	/**
	 * True while in edit mode; rows read it to choose between marks and checkboxes and to decide
	 * whether presses count.
	 */
	private boolean editor;
	/**
	 * Loading overlay; while it is non-null every pointer handler returns early.
	 */
	private Later later;
	private Data data;
	
	public GuildAuthorizeScreen(GuildData guildData) {
		super();
		plate.addFunctionBtn(new CloseBtn());
		GuildMember member = guildData.getMemberInfo(MapManage.role.getName());
		// The member is looked up by the role's name; a missing member or a purview without bit
		// 0x10 gets only the return button.
		if(member != null && (member.getPurview() & 0x10) != 0) {
			plate.addFunctionBtn(editorBtn);
		}
		later = new Later();
		data = new Data();
	}
	
	public void paint(Graphics g) {
		plate.paint(g);
		if(later != null) {
			later.paint(g);
		}
		// The overlay is cleared only from the paint loop, so it disappears on the first frame
		// after the reply sets finish.
		logic();
	}
	
	private void logic() {
		if(later != null) {
			if(data != null && data.finish) {
				later = null;
			}
		}
	}



	public void pointerPressed(int x, int y) {
		if(later != null)return;
		if(plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}



	public void pointerReleased(int x, int y) {
		if(later != null)return;
		plate.pointerReleased(x, y);
	}



	public void pointerDragged(int x, int y) {
		if(later != null)return;
		plate.pointerDragged(x, y);
	}
	
	
	


	/**
	 * Owns one position list request: creating it sends the query, and finish becomes true once
	 * the reply has been handled.
	 */
	private class Data {
		
		public Vector data = new Vector();
		public boolean finish;
		
		public Data() {
			try {
				GameManage.net.addReply(new PositionListReply());
				// As a byte, -75 has the unsigned value 181, which is the key every reply in this
				// screen registers under.
				GameManage.net.sendData((byte) -75, (byte) 6);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Keeps ascending level order and puts a new entry before existing equal levels. Example:
		 * levels [1,3,5] plus level 3 inserts at index 1; level 9 finds no equal or higher level
		 * and is appended.
		 */
		public void add(AuthorizeData add) {
			boolean isadd = false;
			
			for(int z = 0; z < data.size(); z++) {
				AuthorizeData cur = (AuthorizeData) data.elementAt(z);
				if(add.level <= cur.level) {
					data.insertElementAt(add, z);
					isadd = true;
					break;
				}
			}
			if(!isadd) {
				data.addElement(add);
			}
		}
		
		//按等级升序，二分查找插入位置
		private Vector sort(Vector vec) {
			// Builds a new vector by binary insertion, so equal levels keep their arrival order.
			// Example: dest [1,3,5] with cur 3: probe index 1 (3, not less) sets p to 2; probe
			// index 2 (5, greater) sets basicsNum to 1 and hierarchy to 1; the loop ends and cur
			// is inserted at index 2, giving [1,3,3,5].
			Vector dest = new Vector();
			
			if(!vec.isEmpty()) {
				dest.addElement(vec.firstElement());
			}
			
			int hierarchy;
			int basicsNum;
			int ap;
			for(int w = 1; w < vec.size(); w++) {
				AuthorizeData cur = (AuthorizeData) vec.elementAt(w);
				
				basicsNum = dest.size() - 1;
				hierarchy = 0;
				ap = 0;
				for(int p = 0; p <= basicsNum;) {
					// Addition binds tighter than the shift, so this is the midpoint (p +
					// basicsNum) / 2.
					ap = p + basicsNum >> 1;
					AuthorizeData authorizeData = (AuthorizeData) dest.elementAt(ap);
					if(cur.level < authorizeData.level) {
						basicsNum = ap - 1;
						hierarchy = 1;
					}else {
						p = ap + 1;
						hierarchy = 0;
					}
				}
				// hierarchy holds the result of the last probe: cur goes before a larger element
				// at ap, otherwise after it at ap + 1.
				if(hierarchy != 0) {
					dest.insertElementAt(vec.elementAt(w), ap);
				}else {
					dest.insertElementAt(vec.elementAt(w), ap + 1);
				}
			}
			
			return dest;
		}
		
		/** 获取职位列表 */
		private class PositionListReply implements NetReply {
			
			public String getKey() {
				return String.valueOf(181);
			}
			
			public void readData(ByteArrayInputStream is) {
				// The handler unregisters itself first, so it handles a single reply; refresh
				// registers a new one.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dataInputStream = new GameDataInputStream(is);
					byte status = dataInputStream.readByte();
					byte key = dataInputStream.readByte();
					// Only status 6 is read further; keys 1 and 2 show a message and leave the
					// list unchanged.
					if(status == 6) {
						switch (key) {
						case 0:
							//success
							int amount = dataInputStream.readInt();
							// Each entry is a UTF name followed by level and function ints, the
							// same layout ConfirmBtn writes.
							for(int x = 0; x < amount; x++) {
								AuthorizeData authorizeData = new AuthorizeData();
								authorizeData.name = dataInputStream.readUTF();
								authorizeData.level = dataInputStream.readInt();
								authorizeData.function = dataInputStream.readInt();
								data.addElement(authorizeData);
							}
							// Inside this inner class, data is Data's own vector, not the screen's
							// field; it is replaced by the sorted copy.
							data = sort(data);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						}
					}
					dataInputStream.close();
					// Runs for every status so the table is rebuilt and loading ends; if the
					// request failed, the fresh vector is empty and so is the table.
					plate.init(Data.this.data);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		
	}
	
	
	
	
	private class AuthorizeComponent extends JObject {
		
		/**
		 * Column x offsets from the row's left edge: side[0] places the name and side[i + 1] the
		 * mark for permission bit i.
		 */
		private int[] side;
		private ChoiceBlock[] cb;
		private ImageObject[] hook;
		private CString name;
		private AuthorizeData data;
		
		private DeleteBtn deleteBtn;
		
		public AuthorizeComponent(AuthorizeData data, int[] side, int width) {
			super();
			initialization(x, y, width, 32, anchor);
			this.side = side;
			// Checkboxes are created once here; init only sets their selection.
			cb = new ChoiceBlock[side.length - 1];
			for(int i = 0; i < cb.length; i++) {
				cb[i] = new ChoiceBlock(40, 40);
			}
			deleteBtn = new DeleteBtn();
			init(data);
		}
		
		public AuthorizeData getData() {
			return data;
		}
		
		private void init(AuthorizeData data) {
			this.data = data;
			
			name = new CString(Config.FONT_20, data.name);
			name.setInsideColor(0xffffff);
			
			// A tick icon exists only for bits set when init runs. Later toggles change function
			// and the checkbox but not these icons, so view mode shows the old marks until the
			// list is reloaded.
			hook = new ImageObject[side.length - 1];
			for(int i = 0; i < hook.length; i++) {
				if((data.function & (1 << i)) != 0) {
					//打钩图标
					hook[i] = new ImageObject(getImage("icon_right.png", ImageReader.ICON));
					cb[i].select(true);
				}else {
					cb[i].select(false);
				}
			}
		}

		public void paint(Graphics g) {
			if(name != null) {
				name.position(getLeft() + side[0], getMiddleY(), 3);
				name.paint(g);
			}
			if(!editor) {
				for(int i = 0; i < hook.length; i++) {
					if(hook[i] != null) {
						hook[i].position(getLeft() + side[i + 1], getMiddleY(), 3);
						hook[i].paint(g);
					}else {
						g.setFont(Config.FONT_20);
						g.setColor(0xffffff);
						g.drawString("--", getLeft() + side[i + 1], getMiddleY() - (Config.FONT_20.getHeight() >> 1), 17);
						// Restores the canvas font so later drawing does not inherit FONT_20.
						g.setFont(GameCanvas.font);
					}
				}
			}else {
				// Level 0 rows stay read-only in edit mode, showing ticks and dashes instead of
				// checkboxes.
				if(data.level == 0) {
					//等级为0的职位，权限不可修改
					for(int i = 0; i < hook.length; i++) {
						if(hook[i] != null) {
							hook[i].position(getLeft() + side[i + 1], getMiddleY(), 3);
							hook[i].paint(g);
						}else {
							g.setFont(Config.FONT_20);
							g.setColor(0xffffff);
							g.drawString("--", getLeft() + side[i + 1], getMiddleY() - (Config.FONT_20.getHeight() >> 1), 17);
							g.setFont(GameCanvas.font);
						}
					}
				}else {
					for(int i = 0; i < cb.length; i++) {
						cb[i].position(getLeft() + side[i + 1], getMiddleY(), 3);
						cb[i].paint(g);
					}
				}
				// Rows of level 0 or 99 never show a delete button.
				if(data.level != 99 && data.level != 0) {
					deleteBtn.position(getRight(), getMiddleY(), 10);
					deleteBtn.paint(g);
				}
			}
		}
		
		public void pointerPressed(int x, int y) {
			if(editor) {
				if(!deleteBtn.collideWish(x, y)) {
					for(int i = 0; i < cb.length; i++) {
						if(cb[i].collideWish(x, y)) {
							// On a level 0 row a press on a checkbox is swallowed without pushing
							// it, so the release cannot toggle it.
							if(data.level != 0) {
								cb[i].push(true);
							}
							return;
						}
					}
				}else if(data.level != 99 || data.level != 0){
					deleteBtn.push(true);
				}
			}
		}

		
		public void pointerReleased(int x, int y) {
			if(editor) {
				// An action needs both the press and the release on the same control; the delete
				// button is checked before the checkboxes.
				if(deleteBtn.ispush() && deleteBtn.collideWish(x, y)) {
					deleteBtn.action();
				}else {
					for(int i = 0; i < cb.length; i++) {
						if(cb[i].ispush() && cb[i].collideWish(x, y)) {
							cb[i].select(!cb[i].hasSelected());
							// Bit i mirrors checkbox i. Example: function 5 with column 1 toggled
							// becomes 5 ^ 2 = 7, and toggling again gives 5.
							int pow = 1 << i;
							data.function ^= pow;
						}
						// Push state is cleared on every checkbox after each release, whether or
						// not it toggled.
						cb[i].push(false);
					}
				}
				deleteBtn.push(false);
			}
		}
		
		
		/**
		 * Confirmation dialog opened by the delete button; confirming closes it and sends the
		 * delete request for this row.
		 */
		private class DeleteRequest extends RequestScreen {

			public DeleteRequest() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			protected String getContext() {
				return new StringBuffer()
				.append("删除职位").append("¤D2B48C").append("【" + AuthorizeComponent.this.data.name + "】")
				.append("¤ffffff").append("，确定吗？")
				.toString();
			}

			protected void confirm() {
				GameManage.remove(this);
				send();
			}

			protected void cancel() {
				GameManage.remove(this);
			}
			
			private void send() {
				// Input stays locked until DeleteAuthorizeReply unlocks it.
				Config.lockScreen();
				try {
					GameManage.net.addReply(new DeleteAuthorizeReply());
					
					ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
					GameDataOutputStream outputStream = new GameDataOutputStream(byteArray);
					// Message: opcode 8, count 1, then the position name; the position is
					// identified by name only.
					outputStream.writeByte(8);
					outputStream.writeByte(1);
					outputStream.writeUTF(AuthorizeComponent.this.getData().name);
					
					byte[] bb = byteArray.toByteArray();
					byteArray.close();
					outputStream.close();
					
					GameManage.net.sendData((byte) -75, bb);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			private class DeleteAuthorizeReply implements NetReply {
				
				public String getKey() {
					return String.valueOf(181);
				}
				
				public void readData(ByteArrayInputStream is) {
					GameManage.net.removeReply(getKey());
					// Unlocks before parsing, so a reply that fails to parse still releases the
					// screen.
					Config.UnlockScreen();
					try {
						GameDataInputStream dataInputStream = new GameDataInputStream(is);
						byte status = dataInputStream.readByte();
						byte key = dataInputStream.readByte();
						if(status == 8) {
							switch (key) {
							case 0:
								//success
								plate.list.remove(AuthorizeComponent.this);
								break;
							case 1:
								MessageBox.getInstance().sendMessage("你还没有公会");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("你的权限不足");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("不能删除该职位");
								break;
							}
						}
						dataInputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		}
		
		private class DeleteBtn extends SmallGlassButton {

			public Image getWordImage() {
				return getImage("word_little_delete.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new DeleteRequest());
			}
		}

		
	}
	
	
	private class AuthorizeList extends JObject {
		
		/**
		 * Header images in column order: index 0 heads the name column and the other eight head
		 * permission bits 0 to 7.
		 */
		private final String[] SOURCE = {
			"word_title_name.png",

			"word_title_invite.png",
			"word_title_kick.png",
			"word_title_announcement.png",
			
			"word_title_introduction.png",
			"word_title_authorize.png",
			"word_title_appoint.png",
			
			"word_title_guard.png",
			"word_title_depot.png",
		};
		/**
		 * Offsets from the left of the header and of each row; the nine entries pair one to one
		 * with the nine headers.
		 */
		private final int[] SIDE = {68, 164, 212, 260, 308, 356, 404, 452, 500};
		private JList list;
		private LinearFrame titleBg;
		private JSlipC slip;
		private ImageObject line;
		private ImageObject[] titleWord;
		
		public AuthorizeList() {
			initialization(x, y, 600, 368, anchor);
			titleBg = new LinearFrame(getImage("rect9.png", ImageReader.UI), getWidth());
			line = new ImageObject(getImage("line9.png", ImageReader.UI));
			
			titleWord = new ImageObject[SOURCE.length];
			for(int i = 0; i < titleWord.length; i++) {
				titleWord[i] = new ImageObject(getImage(SOURCE[i], ImageReader.WORD));
			}
			
			// The list leaves 40 of the panel's 368 pixels for the header row.
			list = new JList(getWidth(), getHeight() - 40);
			list.setDelay(4);
			
			slip = new JSlipC(list.getHeight() * 6 / 7);
		}
		
		/**
		 * Rejects a name already in the table, then inserts before the first row with an equal or
		 * higher level, the same order Data.add keeps; with no such row it appends.
		 */
		public void add(AuthorizeData data) {
			boolean add = false;
			
			for(int i = 0; i < list.size(); i++) {
				AuthorizeComponent cpt = (AuthorizeComponent) list.elementAt(i);
				if(cpt.getData() == null)continue;
				if(cpt.getData().name.equals(data.name)) {
					MessageBox.getInstance().sendMessage("已存在相同名称的职位");
					return;
				}
			}
			
			for(int i = 0; i < list.size(); i++) {
				AuthorizeComponent cpt = (AuthorizeComponent) list.elementAt(i);
				if(cpt.getData() == null)continue;
				if(data.level <= cpt.getData().level) {
					list.insterOption(new AuthorizeComponent(data, SIDE, list.getWidth()), i);
					add = true;
					break;
				}
			}
			if(!add) {
				list.addOption(new AuthorizeComponent(data, SIDE, list.getWidth()));
			}
		}
		
		public void remove(AuthorizeComponent cpt) {
			list.removeOption(cpt);
		}
		
		/**
		 * Replaces every row with one per entry, in the given order, without the duplicate-name
		 * check that add makes.
		 */
		public void init(Vector data) {
			list.removeAllElements();
			for(int i = 0; i < data.size(); i++) {
				AuthorizeData cur = (AuthorizeData) data.elementAt(i);
				list.addOption(new AuthorizeComponent(cur, SIDE, list.getWidth()));
			}
		}

		public void paint(Graphics g) {
			titleBg.position(getMiddleX(), getTop(), 17);
			titleBg.paint(g);
			
			line.position(titleBg.getMiddleX(), titleBg.getBottom(), 33);
			line.paint(g);
			
			for(int i = 0; i < titleWord.length; i++) {
				titleWord[i].position(titleBg.getLeft() + SIDE[i], titleBg.getMiddleY(), 3);
				titleWord[i].paint(g);
			}
			
			list.position(getMiddleX(), titleBg.getBottom() + 8, 17);
			list.paint(g);
			// The scrollbar reads the first row's position, so it is only updated and drawn when
			// rows exist.
			if(!list.isEmpty()) {
				slip.position(list.getRight() + 8, list.getMiddleY(), 6);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}
		
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			}
		}

		
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}


		
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(list.isDragged()) {
				// Restarts the scrollbar's timer only while the list is actually being dragged.
				slip.startTime();
			}
		}
		
	}
	
	
	
	private class Title extends JObject {
		
		private CString word;
		
		public Title() {
			word = new CString(Config.FONT_28, " ● 公会权限");
			word.setInsideColor(0xffffff);
			initialization(x, y, 240, 32, anchor);
		}

		public void paint(Graphics g) {
			word.position(getLeft(), getMiddleY(), 6);
			word.paint(g);
		}
		
	}
	
	
	/**
	 * Info panel centred on the canvas, holding the title and the position table; init forwards
	 * the fetched list to the table.
	 */
	private class Plate extends InfoPlate {

		private AuthorizeList list;
		
		public Plate() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 480, 3);
			list =  new AuthorizeList();
			setContext(list);
			setTitle(new Title());
		}
		
		public void init(Vector data) {
			list.init(data);
		}
		
	}
	
	private void exit() {
		GameManage.remove(this);
	}
	
	/**
	 * Starts a full reload: a new overlay blocks input and a new Data requests the list again,
	 * rebuilding every row from the server.
	 */
	private void refresh() {
		later = new Later();
		data = new Data();
	}
	
	private class CloseBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_return.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// Removes this screen before loading the guild screen in its place.
			exit();
			GameManage.loadModule(new GuildScreen());
		}
		
	}
	
	private class EditorBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_editor.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Enters edit mode and swaps the edit button for Confirm and Add; ConfirmBtn reverses
			// the swap.
			editor = true;
			plate.removeFunctionBtn(editorBtn);
			plate.addFunctionBtn(confirmBtn);
			plate.addFunctionBtn(addBtn);
		}
		
	}
	
	private class ConfirmBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_confirm.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			editor = false;
			plate.removeFunctionBtn(confirmBtn);
			plate.removeFunctionBtn(addBtn);
			plate.addFunctionBtn(editorBtn);
			
			// Every row except level 0 and rows without data is sent, whether or not it changed.
			Vector modify = new Vector();
			Vector source = plate.list.list.getOptions();
			for(int i = 0; i < source.size(); i++) {
				AuthorizeComponent component = (AuthorizeComponent) source.elementAt(i);
				if(component.getData() == null || component.getData().level == 0)continue;
				modify.addElement(component.getData());
			}
			send(modify);
		}
		
		private void send(Vector modify) {
			Config.lockScreen();
			try {
				GameManage.net.addReply(new EditorAuthorizeReply());
				
				ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
				GameDataOutputStream outputStream = new GameDataOutputStream(byteArray);
				outputStream.writeByte(10);
				// The count goes out as one byte, then name, level and function for each position.
				outputStream.writeByte(modify.size());
				for(int i = 0; i < modify.size(); i++) {
					AuthorizeData authorizeData = (AuthorizeData) modify.elementAt(i);
					outputStream.writeUTF(authorizeData.name);
					outputStream.writeInt(authorizeData.level);
					outputStream.writeInt(authorizeData.function);
				}
				
				byte[] bb = byteArray.toByteArray();
				byteArray.close();
				outputStream.close();
				
				GameManage.net.sendData((byte) -75, bb);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class EditorAuthorizeReply implements NetReply {
			
			public String getKey() {
				return String.valueOf(181);
			}
			
			public void readData(ByteArrayInputStream is) {
				GameManage.net.removeReply(getKey());
				Config.UnlockScreen();
				try {
					GameDataInputStream dataInputStream = new GameDataInputStream(is);
					byte status = dataInputStream.readByte();
					byte key = dataInputStream.readByte();
					if(status == 10) {
						switch (key) {
						case 0:
							//success
							MessageBox.getInstance().sendMessage("职位编辑成功！");
							// On success the table is reloaded, which rebuilds the tick icons from
							// the saved masks; on any other key the rows keep their local edits.
							refresh();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("职位等级超出范围");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("职位不存在");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("职位无法编辑");
							break;
						case 6:
							MessageBox.getInstance().sendMessage("职位等级无法变动");
							break;
						}
					}
					dataInputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	private class AddBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_add.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The limit of 20 counts the rows already in the table, including level 0 rows.
			if(plate.list.list.size() < 20) {
				new AndroidInput("输入职位名称",5, new InputAction() {
					
					public void action(EditText editText) {
						String name = editText.getText().toString().trim();
						// The trimmed name is checked against Shield's word list before anything
						// is sent.
						if(Shield.hasWord(name)) {
							MessageBox.getInstance().sendMessage("输入内容不可包含非法词汇");
							return;
						}
						// Only the name is set; level and function keep AuthorizeData's defaults.
						AuthorizeData data = new AuthorizeData();
						data.name = name;
						AddBtn.this.send(data);
					}
				});
			}else {
				MessageBox.getInstance().sendMessage("职位数量已达上限");
			}
		}
		
		private void send(AuthorizeData ad) {
			Config.lockScreen();
			try {
				GameManage.net.addReply(new AddAuthorizeReply(ad));
				
				ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
				GameDataOutputStream outputStream = new GameDataOutputStream(byteArray);
				// Message: opcode 7, count 1, then name, level and function, the same layout as
				// one entry of the edit message.
				outputStream.writeByte(7);
				outputStream.writeByte(1);
				outputStream.writeUTF(ad.name);
				outputStream.writeInt(ad.level);
				outputStream.writeInt(ad.function);
				
				byte[] bb = byteArray.toByteArray();
				byteArray.close();
				outputStream.close();
				
				GameManage.net.sendData((byte) -75, bb);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class AddAuthorizeReply implements NetReply {

			private AuthorizeData ad;
			
			public AddAuthorizeReply(AuthorizeData ad) {
				this.ad = ad;
			}
			
			public String getKey() {
				return String.valueOf(181);
			}
			
			public void readData(ByteArrayInputStream is) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dataInputStream = new GameDataInputStream(is);
					byte status = dataInputStream.readByte();
					byte key = dataInputStream.readByte();
					if(status == 7) {
						switch (key) {
						case 0:
							//success
							plate.list.add(ad);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("职位等级超出范围");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("无法添加该职位");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("职位等级无法变动");
							break;
						}
					}
					dataInputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try block, so the screen is unlocked even when reading the
				// reply throws.
				Config.UnlockScreen();
			}
			
		}
	}
	
	
}
