/*
 * Shows a character-selection screen with two character panels over a background scenario, and
 * hands the chosen character on to the map once the server answers. Building the screen sends
 * command 13. PreviewReply parses the character list and fills the panels, and until then the
 * `later` overlay blocks all touches. Pressing start sends the character name (command 12).
 * LoadDataReply then sends the screen size (command 70), and StartGameReply (key 27) fills in map
 * data on `tmpRole` and switches to MapManage. The delete button opens a confirmation overlay that
 * sends command 11 and rebuilds this screen when the server reports success.
 */
package HD.screen;

import A.begin.Begin;

import HD.AskScreen;
import HD.Scenario;
import HD.data.JobData;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.ReturnButton;
import HD.ui.object.button.menubtn.TransButton;
import HD.ui.object.frame.PackPlate;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;

import action.Action;
import action.ActionRoleConnect;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.ChangeMap;
import map.MapManage;

import torveRo.NetReply;

import npc.Role;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class PreviewScreen extends engineModule.Module{
	private Scenario scenario;
	/**
	 * Loading overlay, painted on top while non-null. The touch handlers test it and ignore input
	 * until PreviewReply sets it to null.
	 */
	private Later later;
	private JPalte plate;
	private ReturnBtn backBtn;
	private RoleInfomation leftRole, rightRole;
	
	public PreviewScreen(Scenario scenario) {
		this.scenario = scenario;
		// The panels start empty, showing a create button, until the server reply fills them. `new
		// Data()` keeps no reference: its reply reaches this screen through `create(Data.this)`.
		later = new Later();
		plate = new JPalte(GameCanvas.width >> 1, (GameCanvas.height >> 1) + 24, 3);
		backBtn = new ReturnBtn(plate.getRight() - 24, plate.getTop(), 3);
		leftRole = new RoleInfomation(plate.getLeft() + 252, plate.getTop() + 88, 17);
		rightRole = new RoleInfomation(plate.getRight() - 252, plate.getTop() + 88, 17);
		new Data();
		// Registered for the whole life of the screen. Unlike the other replies it never removes
		// itself, so it is still listening when the start sequence ends with key 27.
		GameManage.net.addReply(new StartGameReply());
	}
	/**
	 * Slot 0 goes to the left panel and every later non-null slot to the right panel, so with
	 * three characters the right panel shows the last one. Null slots leave a panel untouched,
	 * still showing create.
	 */
	private void create(Data data) {
		for (int i = 0; i < data.role.length; i++) {
			if (data.role[i] != null) {
				if (i == 0) {
					leftRole.setData(data.role[i], data.rdata[i]);
				} else {
					rightRole.setData(data.role[i], data.rdata[i]);
				}
			}
		}
	}
	@Override
	public void paint(Graphics g) {
		 scenario.paint(g);
		 plate.paint(g);
		 backBtn.paint(g);
		 leftRole.paint(g);
		 rightRole.paint(g);
		 if (later != null)
			 later.paint(g);
	}
	@Override
	public void pointerPressed(int x, int y) {
		 // Only one target takes a press, tested in order: back button, left panel, right panel.
		 if (later == null) {
			 if (backBtn.collideWish(x, y)) {
				 backBtn.push(true);
			 } else if (leftRole.collideWish(x, y)) {
				 leftRole.pointerPressed(x, y);
			 } else if (rightRole.collideWish(x, y)) {
				 rightRole.pointerPressed(x, y);
			 }
		 }
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if (later == null) {
			if (backBtn.ispush() && backBtn.collideWish(x, y))
				backBtn.action();
			// Released on every touch-up, even one outside the button, so a drag off the button
			// cancels it without firing.
			backBtn.push(false);
			leftRole.pointerReleased(x, y);
			rightRole.pointerReleased(x, y);
		}
	}
	
	/**
	 * Character picked by StartButton. StartGameReply writes the map position into it, so it must
	 * be set before key 27 arrives.
	 */
	private Role tmpRole;
	private class StartGameReply implements NetReply {
		@Override
		public String getKey() {
			// Listens for server message 27, which follows the login handshake begun by
			// StartButton.
			return String.valueOf(27);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream dis;
			try {
				dis = new GameDataInputStream(bais);
			       
		        Role role = tmpRole;
		        int temtype=0;
		        // Fields must be read in exactly this order: map type byte, map number int, then
		        // column, row, cell type and the two instance coordinates as single bytes.
		        role.mapType = dis.readByte();
		        role.mapNO = dis.readInt();
		        System.out.println("地图类型"+"preview"+"："+role.mapType+" "+"地图编号："+role.mapNO);
		        temtype = dis.readByte();
		        // Masking reads the signed byte as 0 to 255. A byte of -56 becomes column 200
		        // instead of a negative value.
		        role.mapCol = temtype & 0xFF;
		        temtype = dis.readByte();
		        role.mapRow = temtype & 0xFF;
		        role.cellType = dis.readByte();
		        temtype = dis.readByte();
		        role.fubencol = (short) (temtype & 0xFF);
		        temtype = dis.readByte();
		        role.fubenrow = (short) (temtype & 0xFF);
		        role.adjustNameW();
		        createLayout(role);
		        role.setOpenKey(0);
		        role.setoutBattle(true);
		        role.speed = role.speedDef;
		        ImageReader.release();
		        role.dir = 1;
		        // Sends command -42 before the desk changes. Its payload from getarray() is the
		        // byte 7 followed by the int 1.
		        GameManage.net.sendData((byte) -42, getarray());
		        GameManage.changeDesk(new MapManage(role, new ChangeMap()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Returns null if writing fails, and sendData would then get null.
		 */
		public byte[] getarray(){
	    	byte[] array = null;
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			try{
				dos.writeByte(7);
				dos.writeInt(1);
				array = baos.toByteArray();
				dos.close();
				baos.close();
			}catch(IOException e){
				e.printStackTrace();
			}
			return array;
	    }
		private byte screenCol;
		private byte screenRow;

		/**
		 * Counts 48-pixel tiles across and down, rounding up, then keeps half plus six. For
		 * example, a width of 800 gives 16 remainder 32, so 17 tiles, halved to 8, then plus 6
		 * gives 14. A height of 480 divides evenly into 10, halved to 5, then plus 6 gives 11.
		 */
		private void ScreenInit() {
			screenCol = (byte) (GameCanvas.width / 48);
			if (GameCanvas.width % 48 != 0) {
				screenCol++;
			}
			screenRow = (byte) (GameCanvas.height / 48);
			if (GameCanvas.height % 48 != 0){
				screenRow++;
			}
			screenRow = (byte) ((screenRow >> 1) + 3 + 2+1);
			screenCol = (byte) ((screenCol >> 1) + 3 + 2+1);

		}

		/**
		 * Every range is derived from the tile counts of ScreenInit. With 14 columns this gives
		 * FanweiCol 13, NoneCol 12, AddCol 10 and screencol 7. With 11 rows it gives FanweiRow 10,
		 * NoneRow 9, AddRow 7 and screenrow 4.
		 */
		private void createLayout(Role role) {
			ScreenInit();
			role.FanweiCol = (byte) (screenCol - 1);
			role.FanweiRow = (byte) (screenRow - 1);
			role.NoneRow = (byte) (role.FanweiRow - 1);
			role.NoneCol = (byte) (role.FanweiCol - 1);
			role.AddRow = (byte) (role.NoneRow - 2);
			role.AddCol = (byte) (role.NoneCol - 2);
			role.screenrow = (byte) (screenRow - 7);
			role.screencol = (byte) (screenCol - 7);
		}
	}
	
	/**
	 * One character slot of 300 by 312 pixels. It holds a rotatable model, a create-or-start
	 * button, a delete button, and text rows for name, job, constellation, rank, prestige, PK
	 * count and activity. The info rows are placed relative to the model's edges.
	 */
	private class RoleInfomation extends JObject {
		private Role role;
		private Model model;
		private JButton confrim, delete;
		private Info constellation, job;
		private Name name;
		private Info rank;
		private Info prestige;
		private Info kill;
		private Info active;
		public RoleInfomation(int x, int y, int anchor) {
			initialization(x, y, 300, 312, anchor);
			model = new Model(getLeft(), getTop(), 20);
			// Empty slots keep this create button. setData swaps in a StartButton once a character
			// is loaded.
			confrim = new CreateButton();
			delete = new DeleteButton();
			constellation = new Info(getImage("word_strip_constellation.png", ImageReader.WORD), model.getRight() + 16, model.getBottom() - 2, 168, 40, 36);
			job = new Info(getImage("word_strip_job.png", ImageReader.WORD), constellation.getMiddleX(), constellation.getTop(), 168, 40, 33);
			name = new Name(job.getMiddleX(), job.getTop(), 168, 40, 33);
			rank = new Info(getImage("word_strip_title.png", ImageReader.WORD), model.getLeft(), model.getBottom(), 145, 56, 20);
			prestige = new Info(getImage("word_strip_prestige.png", ImageReader.WORD), rank.getRight(), rank.getBottom(), 145, 56, 36);
			kill = new Info(getImage("word_strip_pk.png", ImageReader.WORD), rank.getLeft(), rank.getBottom(), 145, 56, 20);
			active = new Info(getImage("word_strip_active.png", ImageReader.WORD), kill.getRight(), kill.getBottom(), 145, 56, 36);
		}
		@Override
		public void paint(Graphics g) {
			model.paint(g);
			// Both buttons are positioned on every paint rather than once. This is needed because
			// setData replaces `confrim` with a new button that carries only a size.
			confrim.position(getLeft() + 16, getBottom(), 36);
			confrim.paint(g);
			delete.position(getRight() - 20, getBottom(), 40);
			delete.paint(g);
			name.paint(g);
			job.paint(g);
			constellation.paint(g);
			rank.paint(g);
			prestige.paint(g);
			kill.paint(g);
			active.paint(g);
		}
		  /**
		   * Only one child takes a press, tested in the order model, confirm button, delete
		   * button.
		   */
		  public void pointerPressed(int x, int y) {
			  if (model.collideWish(x, y))
				  model.push(true);
			  else if (confrim.collideWish(x, y))
				  confrim.push(true);
			  else if (delete.collideWish(x, y))
				  delete.push(true);
		  }
		  /**
		   * At most one action fires, and only on the child that was pressed and is still under
		   * the finger. All three pushed states are then cleared.
		   */
		  public void pointerReleased(int x, int y) {
			  if (model.ispush() && model.collideWish(x, y))
				  model.action();
			  else if (confrim.ispush() && confrim.collideWish(x, y))
				  confrim.action();
			  else if (delete.ispush() && delete.collideWish(x, y))
				  delete.action();
			  model.push(false);
			  confrim.push(false);
			  delete.push(false);
		  }
		  
		  /**
		   * `rdata` must be non-null, and `role.star` must be 0 to 11 because it indexes the
		   * twelve-name array below. Calling this also builds the model's animation.
		   */
		  public void setData(Role role, RData rdata) {
			  this.role = role;
			  model.setData(role);
			  confrim = new StartButton();
			  name.set(role.name);
			  job.set(JobData.getName(role.job));
			  String[] str = {"牧羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "室女座", "天秤座", "天蝎座", "射手座", "摩羯座", "宝瓶座", "双鱼座"};
			  constellation.set(str[role.star]);
			  rank.set(rdata.rank);
			  prestige.set(String.valueOf(rdata.prestige));
			  kill.set(String.valueOf(rdata.pk));
			  active.set(String.valueOf(rdata.active));
		  }

		  @Override
		  public void pointerDragged(int x, int y) {
		  }
		  
		  /**
		   * Animated preview of the character. Each tap turns it to the next facing in DIRECTION.
		   */
		  private class Model extends TransButton {
			  private byte act;
			  private Role role;
			  /**
			   * Facing codes cycled by `act`. `act` 0 to 3 maps to 1, 3, 4, 2, then wraps back to
			   * 0.
			   */
			  private final byte[] DIRECTION = {1, 3, 4, 2};
			  private Image shadow = getImage("shadow.png", ImageReader.UI);
			  public Model(int x, int y, int anchor) {
				  super(x ,y, 104, 128, anchor);
			  }
			  public void setData(Role role) {
				  this.role = role;
				  // Replaces the role's animation each time, so a new facing starts from a fresh
				  // Action.
				  role.ac = new Action(role.getActionData(), DIRECTION[act]);
				  this.role.ac.setX(getMiddleX() - (role.ac.getWidth() >> 1));
				  // Centres the sprite horizontally and stands its feet 24 pixels above the frame
				  // bottom, just above the shadow drawn at bottom minus 28.
				  this.role.ac.setY(getBottom() - 24 - role.ac.getHeight());
			  }
			  @Override
			public void paint(Graphics g) {
				super.paint(g);
				if (role != null) {
					g.drawImage(shadow, getMiddleX(), getBottom() - 28, 3);
					role.ac.run();
					role.ac.paint(g);
					Tool.borderString2(g, Config.FONT_20, "Lv." + role.getLevel(), getLeft() + 8, getBottom() - 6, 36, 0x683F27, 0xFFFFFF);
				}
			}
			  @Override
			public Image getImage() {
					return getImage("linear.png", ImageReader.UI);
			}
			  
			  @Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Advances 0, 1, 2, 3, then back to 0, and rebuilds the animation only once a role
				// is set.
				if (act < DIRECTION.length - 1)
					act++;
				else 
					act = 0;
				if (role != null)
					setData(role);
			}
			/**
			 * Adapter that exposes the role's body, clothing and hair to the action system and
			 * always reports weapon 0.
			 */
			private class RoleConnect implements ActionRoleConnect {
				private Role role;
				public RoleConnect(Role role) {
					 this.role = role;
				}
				@Override
				public int getBody() {
					 return role.getBody();
				}
				@Override
				public int getClothing() {
					return role.getCloth();
				}
				@Override
				public int getHair() {
					return role.getHair();
				}
				@Override
				public int getWeapon() {
					return 0;
				}
				
			}
		  }
		  /**
		   * Shown on empty slots and leads to the character creation screen.
		   */
		  private class CreateButton extends TransButton {
			  private Image word = getImage("word_button_create.png", ImageReader.WORD);
			  public CreateButton() {
				  super(190, 40);
			  }
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (ispush())
					g.drawImage(word, getMiddleX() + 1, getMiddleY() - 1, 3);
				else
					g.drawImage(word, getMiddleX(), getMiddleY() - 2, 3);
			}
			@Override
			public Image getImage() {
				return getImage("linear.png", ImageReader.UI);
			}
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.changeDesk(new CreatePlayerScreen(scenario));
			}
			  
		  }
		  /**
		   * Replaces CreateButton on a filled slot and starts the login sequence for that
		   * character.
		   */
		  private class StartButton extends TransButton {
			  private Image word = getImage("word_button_login.png", ImageReader.WORD);
			  public StartButton() {
				  super(190, 40);
			  }
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (ispush())
					g.drawImage(word, getMiddleX() + 1, getMiddleY() - 1, 3);
				else
					g.drawImage(word, getMiddleX(), getMiddleY() - 2, 3);
			}
			@Override
			public Image getImage() {
				return getImage("linear.png", ImageReader.UI);
			}
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Hands the character to the screen so StartGameReply can fill it later.
				tmpRole = role;
				// The screen stays locked until LoadDataReply unlocks it. The reply is registered
				// before sending so the answer cannot be missed.
				Config.lockScreen( );
					try {
						GameManage.net.addReply(new LoadDataReply());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(baos);
						dos.writeUTF(role.getName());
						byte[] array = baos.toByteArray();
						baos.close();
						dos.close();
						GameManage.net.sendData((byte) 12, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		 /**
		  * Handles the answer to command 12. It stores the key the server assigns to the role,
		  * then reports the canvas size as two shorts with command 70.
		  */
		 private class LoadDataReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(12);
			}
			@Override
			public void readData(ByteArrayInputStream bais) {
				// Unlocks first, so the screen is released even if reading fails.
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					role.key = gdis.readInt();
					gdis.close();
					ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
					GameDataOutputStream dos = new GameDataOutputStream(baos);
					dos.writeShort(GameCanvas.width);
					dos.writeShort(GameCanvas.height);
					byte[] array = baos.toByteArray();
					baos.close();
					dos.close();
					GameManage.net.sendData((byte) 70, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Deregisters after one answer, so each press of start registers a fresh handler.
				GameManage.net.removeReply(getKey());
			}
		 }
		  }
		  /**
		   * Text row for the character name, drawn centred on a line image as wide as the row.
		   */
		  private class Name extends JObject {
			  private String s;
			  private LinearFrame line;
			  public Name(int x, int y, int w, int h, int anchor) {
				  initialization(x, y, w, h, anchor);
				  line = new LinearFrame(getImage("line.png", ImageReader.UI), w);
			  }
			  public void set(String s) {
				  this.s = s;
			  }
			@Override
			public void paint(Graphics g) {
				line.position(getMiddleX(), getBottom(), 33);
				line.paint(g);
				if (s != null)
					Tool.borderString2(g, Config.FONT_24, s, getMiddleX(), getBottom() - 4, 33, 0x683F27, 0xFFFFFF);
			}
		  }
		  /**
		   * Labelled text row: an icon at the left of a line image, with the value drawn 16 pixels
		   * to the icon's right.
		   */
		  private class Info extends JObject {
			  private String context;
			  private ImageObject icon;
			  private LinearFrame line;
			  
			  public Info(Image icon, int x, int y, int w, int h, int anchor) {
				  initialization(x, y, w, h, anchor);
				  this.icon = new ImageObject(icon);
				  line = new LinearFrame(getImage("line.png", ImageReader.UI), w);
			  }
			  public void set(String context) {
				  this.context = context;
			  }
			@Override
			public void paint(Graphics g) {
				line.position(getMiddleX(), getBottom(), 33);
				line.paint(g);
				icon.position(getLeft() + 8, getBottom() - 4, 36);
				icon.paint(g);
				if (context != null)
					Tool.borderString2(g, Config.FONT_24, context, icon.getRight() + 16, icon.getBottom(), 36, 0x683F27, 0xFFFFFF);
			}
		  }
		  /**
		   * Two-image close button whose size comes from the unpressed image.
		   */
		  private class DeleteButton extends JButton {
			  private Image on = getImage("x_on.png", ImageReader.UI);
			  private Image off = getImage("x_off.png", ImageReader.UI);
			  public DeleteButton(){
				  // `x`, `y` and `anchor` are whatever the inherited fields hold at construction.
				  // The real position is set by the panel's paint on every frame.
				  initialization(x, y, off.getWidth(), off.getHeight(), anchor);
			  }
			@Override
			public void paint(Graphics g) {
				if (ispush())
					g.drawImage(on,getMiddleX(), getMiddleY(), 3);
				else
					g.drawImage(off, getMiddleX(), getMiddleY(), 3);
			}
			@Override
			public void action() {
				// Does nothing on an empty slot.
				if (role != null) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					GameManage.loadModule(new AskModule(role));
				}
			}
			  /**
			   * Modal overlay loaded on top of the screen to confirm deletion. Passing null to
			   * loadModule closes it.
			   */
			  private class AskModule extends engineModule.Module {
				  private Role role;
				  private Ask ask;
				  public AskModule(Role role) {
					  this.role = role;
					  String s = "¤000000是否删除人物¤1e90ff" + role.getName();
					  ask = new Ask(s, plate.getMiddleX(), plate.getMiddleY(), 3);
				  }
				@Override
				public void paint(Graphics g) {
					ask.paint(g);
				}
				@Override
				public void pointerPressed(int x, int y) {
					if (ask.collideWish(x, y))
						ask.pointerPressed(x, y);
				}
				@Override
				public void pointerReleased(int x, int y) {
					ask.pointerReleased(x, y);
				}
				private class Ask extends AskScreen {
					public Ask(String s, int x, int y, int anchor) {
						super(s, x, y, anchor);
					}
					@Override
					public void confirm() {
						// Closes the overlay before locking, so the lock stays on until
						// DeletePlayerReply arrives.
						GameManage.loadModule(null);
						Config.lockScreen();
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						try {
							GameManage.net.addReply(new DeletePlayerReply());
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            GameDataOutputStream dos = new GameDataOutputStream(baos);
                            dos.writeUTF(role.getName());
                            // The request carries the character name followed by a second, empty
                            // UTF string.
                            dos.writeUTF("");
                            byte[] array = baos.toByteArray();
                            dos.close();
                            baos.close();
                            GameManage.net.sendData((byte) 11, array);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
					@Override
					public void cancel() {
						OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
						GameManage.loadModule(null);
					}
				}
				private class DeletePlayerReply implements NetReply {

					@Override
					public String getKey() {
						return String.valueOf(11);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						// Unlocks before reading, so a failed read still releases the screen.
						Config.UnlockScreen();
                        try {
							GameDataInputStream dis = new GameDataInputStream(bais);
							byte chengg = dis.readByte();
							// Status 0 rebuilds the whole screen, which asks the server for the
							// list again. Status 1 shows a message box, and any other value does
							// nothing.
							switch (chengg) {
							case 0:
								GameManage.changeDesk(new PreviewScreen(scenario));
								break;
							case 1:
								MessageBox.getInstance().sendMessage("密码错误");
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
                        GameManage.net.removeReply(getKey());
					}
				}
			  }
		  }
		  
		  }
	  private class JPalte extends PackPlate {
		  public JPalte(int x, int y, int anchor) {
			  super(x, y, anchor);
		  }
		@Override
		public void paint(Graphics g) {
			super.paint(g);
		}
	  }
	  /**
	   * Back button: closes the game session and returns to the Begin screen.
	   */
	  private class ReturnBtn extends ReturnButton {
		  public ReturnBtn(int x, int y, int anchor) {
			  super(x, y, anchor);
		  }
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// Runs before the desk change, so Begin starts after the session has been closed.
			GameConfig.GameClose();
			GameManage.changeDesk(new Begin());
		}
	  }
	  /**
	   * Per-character numbers shown under the model. They come from the character list but are not
	   * stored on Role.
	   */
	  private class RData {
		  public int prestige;
		  public int pk;
		  public String rank;
		  public int active;
	  }
	  /**
	   * Holds the parsed character list. Building it registers PreviewReply before sending command
	   * 13, so the answer cannot arrive unhandled.
	   */
	  private class Data {
		  private Role[] role;
		  private RData[] rdata;
		  public Data() {
			  GameManage.net.addReply(new PreviewReply());
			  try {
				  GameManage.net.sendData((byte) 13);
			  } catch (IOException e) {
				  e.printStackTrace();
			  }
		  }
			  private class PreviewReply implements NetReply {
				@Override
				public String getKey() {
					return String.valueOf(13);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					System.out.println("preview");
					// Set as soon as any list arrives, before parsing.
					Begin.realIntoGame =true;
					GameDataInputStream dis = new GameDataInputStream(bais);
					try {
						// A count byte leads the list, and `role` and `rdata` get the same length.
						// A negative count throws here, leaving `later` set and the panels
						// untouched.
						role = new Role[dis.readByte()];
						rdata = new RData[role.length];
						byte[] data;
						
						for (int i = 0; i < role.length; i++) {
							String name;
	                        int index;
	                        byte rebornLevel, job, level, star;
	                        int prestige,  pk,  active;
	                        String rank;
	                        name = dis.readUTF();
	                        rebornLevel = dis.readByte();
	                        job = dis.readByte();
	                        level = dis.readByte();
	                        // skipped fields
	                        dis.readByte();
	                        dis.readInt();
	                        dis.readInt();
	                        prestige = dis.readInt();
	                        pk = dis.readInt();
	                        rank = dis.readUTF();
	                        active = dis.readInt();
	                        
	                        // Nested, length-prefixed block read through its own stream. From it
	                        // only the star byte is kept, followed by a count-prefixed run of
	                        // bytes and two more bytes that are skipped.
	                        data = dis.readByteArray();
	                        
	                        ByteArrayInputStream t_bais = new ByteArrayInputStream(data);
							GameDataInputStream gdis = new GameDataInputStream(t_bais); 
			                	
	                        star = gdis.readByte();
	                        byte num = gdis.readByte();
			                for (int m = 0; m < num; m++) {
			                	gdis.readByte();
			                }
			                gdis.readByte();
			                gdis.readByte();
							// Back on the outer stream: a count byte and that many ints describe
							// the appearance passed to Role.
							int[] pdata = new int[dis.readByte()];
							
	                        for (index = 0; index < pdata.length; index++) {
	                        	pdata[index] = dis.readInt();
	                            
	                        }
	                        
	                        role[i] = new Role(pdata, (byte) 5);
	                        role[i].name = name;
	                        role[i].reincarnationLevel = rebornLevel;
	                        role[i].level = level;
	                        role[i].star = star;
	                        role[i].job = job;
	                        rdata[i] = new RData();
	                        rdata[i].prestige = prestige;
	                        rdata[i].pk = pk;
	                        rdata[i].rank = rank;
	                        rdata[i].active = active;
					}
						// The panels are filled and the overlay cleared only after every entry
						// parsed. An exception skips both, but the reply is still removed.
						create(Data.this);
						later = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
					GameManage.net.removeReply(getKey());
				}

			  }
	  }
	  
}
