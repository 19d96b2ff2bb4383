/*
 * Shows a scrollable list of guild guard teams for the building or guild identified by code,
 * fetched from the server. Building a Data sends a request. Its reply handler parses the teams
 * into TeamData records and hands them to plate.init, which adds one Team row per record to the
 * Center list. Each frame, paint draws the plate and the later overlay, then logic drops the
 * overlay once data.finish is set; until then all pointer input is dropped. The shared b_edit
 * flag, toggled by the edit and cancel buttons, switches the button bar and every row's layout;
 * deleting a team goes through a confirm dialog and, on success, refreshes the whole screen.
 */
package HD.screen.guild.screen;

import HD.ActRole;
import HD.data.instance.Player;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.SmallGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildGuarderListScreen extends engineModule.Module {
	/**
	 * Written as an int into both outgoing packets (list and remove) and passed on to
	 * GuildAddGuarderScreen.
	 */
	private int code;
	private Plate plate;
	
	private Data data;
	private Later later;
	/**
	 * Shared by every Team row: read in Team.paint and Team.pointerPressed, set true by EditBtn
	 * and false by CancelBtn.
	 */
	private boolean b_edit;//是否编辑
	
	/**
	 * plate is created before data so that the reply handler registered by Data finds plate
	 * already set when it calls plate.init.
	 */
	public GuildGuarderListScreen(int code) {
		this.code = code;
		
		plate = new Plate();
		later = new Later();
		data = new Data();
	}
	
	@Override
	public void paint(Graphics g) {
		//画面板
		plate.paint(g);
		
		if (later != null) {
			later.paint(g);
		}
		
		// Runs after drawing, so the overlay is still painted on the frame in which finish becomes
		// true and is gone from the next frame.
		logic();
	}
	
	/**
	 * The overlay is cleared only once data.finish is true; if reading the reply throws, finish
	 * stays false, later stays set and pointer input stays blocked.
	 */
	private void logic() {
		if (later != null) {
			if (data != null) {
				if (data.finish) {
					later = null;
				}
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// While the overlay is up, presses, releases and drags are all ignored.
		if (later != null) {
			return;
		}
		
		// Only presses need a hit test; releases and drags are always forwarded so the plate also
		// sees a gesture that ends outside it.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		
		plate.pointerDragged(x, y);
	}

	@Override
	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}
	
	private void exit() {
		GameManage.remove(this);
	}
	
	/**
	 * A new Later blocks input again, and a new Data re-sends the list request. clean empties the
	 * list first because Center.init only appends rows, so old rows would otherwise remain beside
	 * the new ones.
	 */
	public void refresh() {
		later = new Later();
		data = new Data();
		
		plate.clean();
	}
	
	/**
	 * One request/response cycle: the constructor sends the list request, and the reply handler
	 * fills teams and sets finish.
	 */
	private class Data {
		public boolean finish;
		private TeamData[] teams;//队伍数据
		
		public Data() {
			GameManage.net.addReply(new GuarderTeamListReply());
			try {
				//添加服务器回复
				GameManage.net.addReply(new GuarderTeamListReply());
				
				//创建数据流
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				GameDataOutputStream writer = new GameDataOutputStream(byteStream);
				
				//写入数据
				writer.writeByte(8);//协议编号
				// Packet layout is one byte 8 followed by the int code; the byte 8 is what the
				// reply handler checks as its first byte.
				writer.writeInt(code);//公会编号
				
				//发送数据
				byte[] data = byteStream.toByteArray();
				// The byte array is taken before the streams are closed, so closing does not
				// affect what is sent.
				byteStream.close();
				writer.close();
				
				GameManage.net.sendData((byte)-24, data);//发送数据至服务器
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Registered under key "232", the same key RemoveTeamReply uses; the first byte of each
		 * reply tells the two apart.
		 */
		private class GuarderTeamListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(232);
			}

			@Override
			public void readData(ByteArrayInputStream inStream) {
				try {
					GameDataInputStream reader = new GameDataInputStream(inStream);
					
					//读取数据
					byte bt_1 = reader.readByte();//大编号
					byte bt_2 = reader.readByte();//小编号
					
					// A reply whose first byte is not 8 is skipped without action, but the stream
					// is still closed and finish is still set.
					if (bt_1 == 8) {
						switch (bt_2) {//处理数据
						case 0://成功
							// The team count is a signed byte, so at most 127 teams fit; a
							// negative count throws NegativeArraySizeException, which the catch
							// below prints, leaving finish false.
							teams = new TeamData[reader.readByte()];//得到团队数据
							
							for (int i = 0; i < teams.length; i++) {
								TeamData team = new TeamData();
								
								team.name = reader.readUTF();//名字
								team.state = reader.readByte();//状态
								
								// Each member record is: int code, UTF name, byte job, UTF master
								// name, a byte count followed by that many int actions, a byte
								// level and a long reborn time.
								byte members = reader.readByte();
								for (int j = 0; j < members; j++) {
									HD.screen.guild.Guarder guarder = new HD.screen.guild.Guarder();
									
									guarder.setCode(reader.readInt());//读取守卫编号
									guarder.setName(reader.readUTF());//读取名字
									guarder.setJob(reader.readByte());//读取职业
									guarder.setMaster(reader.readUTF());//所属者名字
									
									byte actionLen = reader.readByte();
									int[] actions = new int[actionLen];
									for (int k = 0; k < actions.length; k++) {
										actions[k] = reader.readInt();//读取动作编号
									}
									guarder.setActionData(actions);//设置动作数据
									
									// Masking reads the level as unsigned, 0 to 255; a raw byte of
									// -56 becomes 200.
									guarder.setLevel(reader.readByte() & 0xFF);//读取等级
									guarder.setRebornTime(reader.readLong());//复活时间
									
									team.members.addElement(guarder);//放置到队伍中
								}
								
								teams[i] = team;
							}
							
							//刷新对应的队伍
							plate.init(teams);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("没有公会建筑");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("建筑物没有该功能");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("不是自己公会的建筑");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("您还没有没有公会");
							break;
						default://未知错误
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
					}
					reader.close();
					// Set for every reply that reads without an exception, error codes included,
					// so the overlay also goes away after an error message.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Centered panel 480 wide that holds the button bar, the title image and the scrolling Center
	 * area.
	 */
	private class Plate extends InfoPlate {
		private JButton closeBtn;
		private JButton editBtn;
		private JButton addBtn;
		private JButton cancelBtn;
		
		private Center center;
		
		public Plate() {
			// Half the canvas size gives the screen centre; on an 800x480 canvas that is (400,
			// 240).
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 480, Graphics.VCENTER | Graphics.HCENTER);
			
			closeBtn = new CloseBtn();
			editBtn = new EditBtn();
			addBtn = new AddBtn();
			cancelBtn = new CancelBtn();
			
			// The bar starts with close, edit and add; cancelBtn is only shown while editing.
			addFunctionBtn(closeBtn);
			addFunctionBtn(editBtn);
			addFunctionBtn(addBtn);
			
			//设置标题
			setTitle(new ImageObject(getImage("word_title_guarderteam_list.png", ImageReader.WORD)));
			
			//创建中间
			center = new Center();
			setContext(center);
		}
		
		public void init(TeamData[] teams) {
			center.init(teams);
		}
		
		public void clean() {
			center.clean();
		}

		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				//播放关闭音效
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				//关闭
				GuildGuarderListScreen.this.exit();
			}
		}
		
		private class EditBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_editor.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				//播放点击音效
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				// Team rows pick this up on their next paint: the background shifts left and the
				// delete and edit buttons appear.
				b_edit = true;//可编辑的
				
				//刷新按钮
				removeAllButtons();
				// While editing, cancel is the only bar button, so close and add cannot be used
				// until editing ends.
				addFunctionBtn(cancelBtn);
			}
		}
		
		private class AddBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_add.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				//播放关闭音效
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				//关闭
				GuildGuarderListScreen.this.exit();
				// This screen is removed before the add screen loads, so the add screen is
				// responsible for reopening the list.
				GameManage.loadModule(new GuildAddGuarderScreen(code));
			}
		}
		
		private class CancelBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				//播放关闭音效
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				b_edit = false;//不可编辑
				
				//刷新按钮
				removeAllButtons();
				// Re-adding in this order restores the bar exactly as the constructor built it.
				addFunctionBtn(closeBtn);
				addFunctionBtn(editBtn);
				addFunctionBtn(addBtn);
			}
		}
		
		/**
		 * The scrolling content area: a JList of Team rows plus a JSlipC scroll bar that is drawn
		 * only when the rows overflow.
		 */
		private class Center extends JObject {
			private JList list;
			private JSlipC slip;
			
			public Center() {
				// Inset 24 from the plate width with a fixed height of 356.
				initialization(x, y, Plate.this.getWidth() - 24, 356, anchor);
				
				list = new JList(getWidth(), getHeight());
				list.setDelay(8);
				
				// The scroll bar is 6/7 of the list height; for 356 that gives 2136 / 7 = 305
				// after integer division.
				slip = new JSlipC(list.getHeight() * 6 / 7);
			}
			
			public void init(TeamData[] teams) {
				//获取边框
				LinearFrame frame = new LinearFrame(getImage("rect7.png", ImageReader.UI), getWidth() - 64);
				Image back = frame.getImage();
				
				//刷新队伍
				for (int i = 0; i < teams.length; i++) {
					Team team = new Team(back, teams[i]);
					list.addOption(team);
				}
			}
			
			public void clean() {
				list.removeAllElements();
			}

			@Override
			public void paint(Graphics g) {
				//画列表
				list.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
				list.paint(g);
				
				// The scroll bar is only drawn and updated when the rows are taller than the list.
				if (list.haveSurplus()) {
					//画滚动条
					slip.position(list.getRight() + 8, list.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					// The ratio is derived from the list top, the first row's current top, the
					// total content height, the visible height and the scroll distance.
					slip.updataradio(list.getTop(), list.firstElement().getTop(), 
							list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				
				// Every drag over overflowing content restarts the scroll bar's timer.
				if (list.haveSurplus()) {
					slip.startTime();
				}
			}
			
			/**
			 * 守护兽形象
			 */
			private class Guarder extends JObject {
				private Player p;
				private ActRole role;
				
				public Guarder(Player p) {
					this.p = p;
					role = new ActRole(p.getCloth(), p.getHair(), p.getWeapon());
					initialization(x, y, role.getWidth(), role.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					role.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					role.paint(g);
				}
				
				public Player getData() {
					return p;
				}
			}
			
			/**
			 * One row per team: the background frame, the team title and name, the guard figures
			 * with their levels, an optional battle label and, in edit mode, delete and edit
			 * buttons.
			 */
			private class Team extends JObject {
				private CString state;
				private CString name;
				
				private Font font;
				private ImageObject bg;//背景
				private ImageObject character;//守护兽
				private ImageObject lv;//等级
				private ImageObject wTeam;//队伍
				private ImageObject line;
				
				private JButton delBtn;
				private JButton editorBtn;
				
				private Vector guarders;
				private TeamData data;
				
				public Team(Image bg, TeamData data) {
					// The extra 16 in height gives room for the title, which is centred on the
					// background's top edge.
					initialization(x, y, Center.this.getWidth(), bg.getHeight() + 16, anchor);
					
					//数据赋值
					this.data = data;
					
					//创建守护兽队伍
					guarders = new Vector();
					
					this.bg = new ImageObject(bg);
					font = Font.getFont(0, 3, 18);
					
					character = new ImageObject(getImage("eg_word_guarder.png", ImageReader.WORD));
					lv = new ImageObject(getImage("word_lv.png", ImageReader.WORD));
					line = new ImageObject(getImage("line9.png", ImageReader.UI));
					
					name = new CString(Config.FONT_24BLODIT, data.name);
					name.setInsideColor(0xFFFFFF);
					
					//添加守护兽
					for (int i = 0; i < data.members.size(); i++) {
						Guarder guarder = new Guarder((Player)data.members.elementAt(i));
						guarders.add(guarder);
					}
					wTeam = new ImageObject(getImage("word_team.png", ImageReader.WORD));
					
					//编辑按钮
					delBtn = new DelBtn();
					editorBtn = new EditorBtn();
					
					// Only state 1 creates a label; for any other state, state stays null and
					// paint skips the label.
					if (data.state == 1) {//在战斗中
						state = new CString(Config.FONT_12, "战斗中");
						state.setInsideColor(0xFF0000);
					}
				}

				@Override
				public void paint(Graphics g) {
					// In normal mode the background is centred. In edit mode it is left-aligned,
					// delete sits just above the vertical middle and edit sits 8 below it, both 4
					// in from the right edge.
					if (!b_edit) {//不可编辑的
						bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
					} else {//可编辑
						bg.position(getLeft(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
						
						//画编辑按钮
						delBtn.position(getRight() - 4, getMiddleY(), Graphics.BOTTOM | Graphics.RIGHT);
						delBtn.paint(g);
						
						editorBtn.position(getRight() - 4, getMiddleY() + 8, Graphics.TOP | Graphics.RIGHT);
						editorBtn.paint(g);
					}
					//画背景
					bg.paint(g);
					
					line.position(bg.getMiddleX(), bg.getBottom() - 32, Graphics.VCENTER | Graphics.HCENTER);
					line.paint(g);
					
					//画守护兽和等级
					character.position(line.getLeft() + 72, line.getMiddleY() - 6, Graphics.BOTTOM | Graphics.RIGHT);
					character.paint(g);
					
					lv.position(character.getRight(), line.getMiddleY() + 6, Graphics.TOP | Graphics.RIGHT);
					lv.paint(g);
					
					//设置字体
					g.setFont(font);
					g.setColor(0xFFFFFF);
					
					int len = guarders.size();
					for (int i = 0; i < len; i++) {
						Guarder guarder = (Guarder)guarders.elementAt(i);
						// Figures are spaced 44 apart starting 104 right of the line's left edge;
						// the third figure (i = 2) is centred at left + 192.
						guarder.position(line.getLeft() + 8 + 96 + i * 44, line.getMiddleY(), Graphics.BOTTOM | Graphics.HCENTER);
						guarder.paint(g);
						
						//画等级
						if (guarder.getData() == null) {
							g.drawString("", guarder.getMiddleX(), lv.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
						} else {
							g.drawString(String.valueOf(guarder.getData().getLevel()), 
									guarder.getMiddleX(), lv.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
						}
					}
					//还原字体
					g.setFont(GameCanvas.font);
					
					wTeam.position(bg.getLeft() + 16, bg.getTop(), Graphics.VCENTER | Graphics.LEFT);
					wTeam.paint(g);
					
					//画名字
					name.position(wTeam.getRight() + 8, wTeam.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					name.paint(g);
					
					if (state != null) {
						state.position(character.getLeft(), lv.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
						state.paint(g);
					}
				}
				
				/**
				 * 得到守护兽
				 */
				public Vector getGuarders() {
					return guarders;
				}
				
				/**
				 * Presses count only in edit mode; since release acts only on a pushed button,
				 * releases do nothing outside edit mode as well.
				 */
				public void pointerPressed(int x, int y) {
					if (!b_edit) {//不可编辑的
						return;
					}
					if (delBtn.collideWish(x, y)) {//删除按钮
						delBtn.push(true);
					} else if (editorBtn.collideWish(x, y)) {//编辑按钮
						editorBtn.push(true);
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					if (delBtn.ispush() && delBtn.collideWish(x, y)) {//删除按钮
						delBtn.action();
					} else if (editorBtn.ispush() && editorBtn.collideWish(x, y)) {//编辑按钮
						editorBtn.action();
					}
					
					// Both push flags are cleared after every release, so a press that ends off
					// its button does not fire on a later release.
					delBtn.push(false);
					editorBtn.push(false);
				}

				@Override
				public void pointerDragged(int x, int y) {
				}
				
				/**
				 * 删除按钮
				 */
				private class DelBtn extends SmallGlassButton {

					@Override
					public Image getWordImage() {
						return getImage("word_little_delete.png", ImageReader.WORD);
					}

					@Override
					public void action() {
						//播放
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						
						//请求界面
						GameManage.loadModule(new Request(data.name));
					}
					
					/**
					 * 移除团队
					 */
					private class RemoveTeamReply implements NetReply {

						@Override
						public String getKey() {
							return String.valueOf(232);
						}

						@Override
						public void readData(ByteArrayInputStream inStream) {
							try {
								GameDataInputStream reader = new GameDataInputStream(inStream);
								
								//读取数据
								byte bt_1 = reader.readByte();//大编号
								byte bt_2 = reader.readByte();//小编号
								
								// Reacts only to replies whose first byte is 7; on success refresh
								// re-requests the list and empties the current rows.
								if (bt_1 == 7) {
									switch (bt_2) {//处理数据
									case 0://成功
										//播放
										OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
										MessageBox.getInstance().sendMessage("操作成功");
										GuildGuarderListScreen.this.refresh();
										break;
									case 1:
										MessageBox.getInstance().sendMessage("没有公会建筑");
										break;
									case 2:
										MessageBox.getInstance().sendMessage("建筑物没有该功能");
										break;
									case 3:
										MessageBox.getInstance().sendMessage("不是自己公会的建筑");
										break;
									case 4:
										MessageBox.getInstance().sendMessage("您还没有没有公会");
										break;
									case 5:
										MessageBox.getInstance().sendMessage("您的权限不足");
										break;
									case 6:
										MessageBox.getInstance().sendMessage("该队伍正在战斗中，请稍后再试");
										break;
									default://未知错误
										MessageBox.getInstance().sendMessage("未知错误");
										break;
									}
								}
								reader.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					/**
					 * Confirm dialog centred on screen that names the team to be removed.
					 */
					private class Request extends RequestScreen {
						private String teamName;
						
						public Request(String teamName) {
							this.teamName = teamName;
							super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 
									Graphics.VCENTER | Graphics.HCENTER);
						}

						@Override
						protected String getContext() {
							// The team name is placed between two ¤-prefixed hex codes; the second
							// code, FFFFFF, matches the white used for text elsewhere.
							return new StringBuffer().append("移除").append("¤87CEEB")
									.append("[队伍：" + teamName + "]").append("¤FFFFFF")
									.append("，确定吗？").toString();
						}

						@Override
						protected void confirm() {
							// The dialog is removed before the request is sent, whether or not
							// sending succeeds.
							GameManage.remove(this);
							
							GameManage.net.addReply(new RemoveTeamReply());
							
							try {
								//添加服务器回复
								GameManage.net.addReply(new RemoveTeamReply());
								
								//创建数据流
								ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
								GameDataOutputStream writer = new GameDataOutputStream(byteStream);
								
								//写入数据
								writer.writeByte(7);//协议编号
								writer.writeInt(code);//公会编号
								// Packet layout is one byte 7, the int code and the team name as
								// UTF; the team is identified only by its name.
								writer.writeUTF(Team.this.data.name);
								
								//发送数据
								byte[] data = byteStream.toByteArray();
								byteStream.close();
								writer.close();
								
								GameManage.net.sendData((byte)-24, data);//发送数据至服务器
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						@Override
						protected void cancel() {
							GameManage.remove(this);
						}
					}
				}
				
				/**
				 * 编辑按钮
				 */
				private class EditorBtn extends SmallGlassButton {
					
					@Override
					public Image getWordImage() {
						return getImage("word_little_editor.png", ImageReader.WORD);
					}

					@Override
					public void action() {
						//播放
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						
						//关闭
						GuildGuarderListScreen.this.exit();
						// This screen is closed and the add screen opens for this team, keyed by
						// code and team name.
						GameManage.loadModule(new GuildAddGuarderScreen(code, data.name));
					}
				}
			}
		}
	}
	
	/**
	 * 队伍数据
	 */
	private class TeamData {
		public String name;
		public byte state;//状态
		
		public Vector members;
		
		public TeamData() {
			name = "";
			members = new Vector();
		}
	}
}
