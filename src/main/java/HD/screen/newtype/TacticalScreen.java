/*
 * Builds a full-screen panel where the player assigns skills to numbered tactical slots for the
 * unit whose key is `code`, and picks a targeting mode for each slot. The constructor sends two
 * network requests: one for the unit's learned skills and one for the slot list with unlock
 * prices. Their replies fill the Plate's Center, and logic() drops the loading overlay once both
 * finish flags are set. The left column lists slots. The right area switches between the skill
 * list, where tapping a skill fills the first empty slot, and the mode list for the selected slot.
 * Closing sends the filled slots to the server.
 */
package HD.screen.newtype;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.figure.SpecialSkillComponent;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.fitting.GemPrice;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.lv.LevelB;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * Screen module that owns the panel, both data loaders and the loading overlay; exit() removes it
 * from GameManage.
 */
public class TacticalScreen extends engineModule.Module {
	/**
	 * Unit key written as an int into every request under command -5, and compared with
	 * MapManage.role.key to choose how skills are requested.
	 */
	private int code;

	private Plate plate;
	/**
	 * Loading overlay painted over the panel until both loaders report finish, then set to null so
	 * paint skips it.
	 */
	private Later later;

	/**
	 * Source of Skill objects looked up by id; both loaders and their reply handlers read from it.
	 */
	private SKILL skillLibrary;

	private SkillData skillData;
	private TacticalListData tacticalListData;

	/**
	 * Order matters: plate must exist before the loaders because their reply handlers call
	 * plate.initSkillData and plate.initTacticalData, and skillLibrary must exist before SkillData
	 * because its constructor calls getSkill.
	 */
	public TacticalScreen(int code) {
		this.code = code;
		plate = new Plate();
		later = new Later();
		skillLibrary = new SKILL();
		skillData = new SkillData(code);
		tacticalListData = new TacticalListData(code);
	}

	/**
	 * Callbacks run from the reply handlers once parsing has succeeded; they push the parsed data
	 * into the Center's lists.
	 */
	private void skillCreate(SkillData s) { plate.initSkillData(s);}
	private void tacticalCreate(TacticalListData t) { plate.initTacticalData(t.tactical, t.price); }

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// Re-centred on every frame, so the plate follows any change to GameCanvas width or
		// height.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);

		if (later != null) {
			later.paint(g);
		}

		// Runs after painting, so the overlay is drawn one last time on the frame where both loads
		// complete.
		logic();
	}

	/**
	 * Clears the overlay only when both finish flags are true; if a reply handler throws before
	 * setting its flag, the overlay keeps painting.
	 */
	private void logic() {
		if (later != null && skillData != null && skillData.finish &&
			tacticalListData != null && tacticalListData.finish) {
			later = null;
		}
	}

	/**
	 * Presses outside the plate are ignored, but release and drag are forwarded unconditionally so
	 * a gesture that began inside can still end.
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

	private void exit() { GameManage.remove(this); }

	/**
	 * Returns a new vector of renamed scope-1 skills only when target is 1049; any other target
	 * gives an empty vector. For 1049, each source skill with id 18, 19, 20 or 21 yields one
	 * entry, e.g. source ids [31, 15, 18] give a single id-18 skill with scope 1.
	 */
	private Vector getScopeSkills(Vector source, int target) {
		Vector result = new Vector();

		if (target == 1049) {
			for (int i = 0; i < source.size(); ++i) {
				Skill s = (Skill) source.elementAt(i);
				String name = "";
				boolean check = true;
				switch (s.getId()) {
					case 18:
						name = "烈焰术";
						break;
					case 19:
						name = "狂风术";
						break;
					case 20:
						name = "冰冻术";
						break;
					case 21:
						name = "流星雨";
						break;
					default:
						check = false;
						break;
				}

				if (check) {
					// A new Skill is built from the source entry, and the name and scope are set
					// on that new object before it is appended.
					s = new Skill(s);
					s.setName(name);
					s.setScope((byte) 1);
					result.addElement(s);
				}
			}
		}

		return result;
	}

	/**
	 * Maps a function-skill id to a base skill id and a scope of 1 or 2, e.g. target 101 gives id
	 * 18 with scope 2. It then returns a new Skill built from the first source skill with that id,
	 * renamed and rescoped. An unlisted target, or a base id absent from source, returns null.
	 */
	private Skill getScopeSkill(Vector source, int target) {
		String name = "";
		int id = 0;
		int scope = 0;
		switch (target) {
			case 100:
				name = "烈焰术";
				id = 18;
				scope = 1;
				break;

			case 101:
				name = "地狱火";
				id = 18;
				scope = 2;
				break;

			case 102:
				name = "狂风术";
				id = 19;
				scope = 1;
				break;

			case 103:
				name = "复仇风暴";
				id = 19;
				scope = 2;
				break;

			case 104:
				name = "流星雨";
				id = 21;
				scope = 1;
				break;

			case 105:
				name = "虚空流星";
				id = 21;
				scope = 2;
				break;

			case 106:
				name = "冰冻术";
				id = 20;
				scope = 1;
				break;

			case 107:
				name = "冰麟";
				id = 20;
				scope = 2;
				break;

			case 108:
				name = "猛毒";
				id = 22;
				scope = 1;
				break;

			case 109:
				name = "毒云术";
				id = 22;
				scope = 2;
				break;

			case 110:
				name = "石之诅咒";
				id = 24;
				scope = 1;
				break;

			case 111:
				name = "凝视之眼";
				id = 24;
				scope = 2;
				break;

			case 112:
				name = "睡眠术";
				id = 23;
				scope = 1;
				break;

			case 113:
				name = "沉睡之云";
				id = 23;
				scope = 2;
				break;

			case 114:
				name = "狂躁术";
				id = 25;
				scope = 1;
				break;

			case 115:
				name = "神经控制";
				id = 25;
				scope = 2;
				break;

			case 116:
				name = "恢复之泉";
				id = 26;
				scope = 1;
				break;

			case 117:
				name = "大地复苏";
				id = 26;
				scope = 2;
				break;

			case 118:
				name = "圣水术";
				id = 27;
				scope = 1;
				break;

			case 119:
				name = "洁净仪式";
				id = 27;
				scope = 2;
				break;

			case 189:
				name = "大复活术";
				id = 44;
				scope = 1;
				break;

			case 190:
				name = "超复活术";
				id = 44;
				scope = 2;
				break;

			case 191:
				name = "大吸收";
				id = 28;
				scope = 1;
				break;

			case 192:
				name = "超吸收";
				id = 28;
				scope = 2;
				break;

			case 193:
				name = "大结界";
				id = 29;
				scope = 1;
				break;

			case 194:
				name = "超结界";
				id = 29;
				scope = 2;
				break;

			case 195:
				name = "大魔吸";
				id = 36;
				scope = 1;
				break;

			case 196:
				name = "超魔吸";
				id = 36;
				scope = 2;
				break;

			case 197:
				name = "大镜反";
				id = 37;
				scope = 1;
				break;

			case 198:
				name = "超镜反";
				id = 37;
				scope = 2;
				break;
		}

		// id stays 0 when the switch matched no case; this is the "unknown target" marker.
		if (id != 0) {
			for (int i = 0; i < source.size(); ++i) {
				Skill s = (Skill) source.elementAt(i);
				if (s.getId() == id) {
					s = new Skill(s);
					s.setName(name);
					s.setScope((byte) scope);
					return s;
				}
			}
		}

		return null;
	}

	/**
	 * Common row type for TacticalList, so open, priced and locked slots can share one list and
	 * respond to taps through action().
	 */
	private abstract class TacticalConnect extends Component {
		public abstract void action();
	}

	/**
	 * Confirmation dialog that asks the player to spend `price` gems to open the next slot.
	 */
	private class UnlockRequest extends RequestScreen {
		private int price;

		public UnlockRequest(int price) {
			this.price = price;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		protected String getContext() {
			return new StringBuffer().append("是否消耗").append("\u00a46666cc")
				.append(price + "宝石").append("\u00a4FFFFFF").append("开启？").toString();
		}

		/**
		 * Locks the screen, registers the reply before sending so the answer has a handler, and
		 * sends byte 2 plus the unit key under command -5. The dialog closes whether or not
		 * sending threw.
		 */
		protected void confirm() {
			Config.lockScreen();
			// 请求开启战术栏位
			try {
				GameManage.net.addReply(new UnlockTactialReply());

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);

				dos.writeByte(2);

				dos.writeInt(TacticalScreen.this.code);

				byte[] byteArray = baos.toByteArray();
				GameManage.net.sendData((byte) -5, byteArray);
			}
			catch (Exception e) { e.printStackTrace(); }
			exit();
		}

		protected void cancel() {
			exit();
		}

		/**
		 * Removes only this dialog; the tactical screen underneath stays loaded.
		 */
		private void exit() { GameManage.remove(this); }

		/**
		 * Handles the unlock answer registered under key 251: one leading byte is skipped, then a
		 * result byte of 0 means success and any other value means too few gems.
		 */
		private class UnlockTactialReply implements NetReply {
			public String getKey() {
				return String.valueOf(251);
			}

			public void readData(ByteArrayInputStream dis) {
				// The screen is unlocked and the reply unregistered before parsing, so neither
				// step is skipped if reading throws.
				Config.UnlockScreen();
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis_other = new GameDataInputStream(dis);

					dis_other.readByte();

					if (dis_other.readByte() != 0) {
						MessageBox.getInstance().sendMessage("您的宝石不足，充值就能获得宝石哦！");
					} else {
						MessageBox.getInstance().sendMessage("开启成功");
						// On success, the first priced row turns into an open slot through the
						// outer screen's plate, and ASSETS.REFRESH updates the gem totals.
						TacticalScreen.this.plate.center.tacticalList.open();
						ASSETS.REFRESH();
					}

					dis_other.close();
				}
				catch (Exception e) { e.printStackTrace(); }
			}
		}
	}

	/**
	 * Picks the display name from the skill's id and scope, using the same pairs as getScopeSkill;
	 * e.g. id 19 with scope 2 gives the second variant. An id outside the table, or a scope other
	 * than 1 or 2, falls back to s.getName().
	 */
	private String getSkillName(Skill s) {
		switch (s.getId()) {
			case 18:
				if (s.getScope() == 1)
					return "烈焰术";
				else if (s.getScope() == 2)
					return "地狱火";
				break;

			case 19:
				if (s.getScope() == 1)
					return "狂风术";
				else if (s.getScope() == 2)
					return "复仇风暴";
				break;

			case 20:
				if (s.getScope() == 1)
					return "冰冻术";
				else if (s.getScope() == 2)
					return "冰麟";
				break;

			case 21:
				if (s.getScope() == 1)
					return "流星雨";
				else if (s.getScope() == 2)
					return "虚空流星";
				break;

			case 22:
				if (s.getScope() == 1)
					return "猛毒";
				else if (s.getScope() == 2)
					return "毒云术";
				break;

			case 23:
				if (s.getScope() == 1)
					return "睡眠术";
				else if (s.getScope() == 2)
					return "沉睡之云";
				break;

			case 24:
				if (s.getScope() == 1)
					return "石之诅咒";
				else if (s.getScope() == 2)
					return "凝视之眼";
				break;

			case 25:
				if (s.getScope() == 1)
					return "狂躁术";
				else if (s.getScope() == 2)
					return "神经控制";
				break;

			case 26:
				if (s.getScope() == 1)
					return "恢复之泉";
				else if (s.getScope() == 2)
					return "大地复苏";
				break;

			case 27:
				if (s.getScope() == 1)
					return "圣水术";
				else if (s.getScope() == 2)
					return "洁净仪式";
				break;

			case 28:
				if (s.getScope() == 1)
					return "大吸收";
				else if (s.getScope() == 2)
					return "超吸收";
				break;

			case 29:
				if (s.getScope() == 1)
					return "大结界";
				else if (s.getScope() == 2)
					return "超结界";
				break;

			case 36:
				if (s.getScope() == 1)
					return "大魔吸";
				else if (s.getScope() == 2)
					return "超魔吸";
				break;

			case 37:
				if (s.getScope() == 1)
					return "大镜反";
				else if (s.getScope() == 2)
					return "超镜反";
				break;

			case 44:
				if (s.getScope() == 1)
					return "大复活术";
				else if (s.getScope() == 2)
					return "超复活术";
				break;
		}
		return s.getName();
	}

	/**
	 * Requests the unit's slot list on construction; the reply fills tactical (existing slot
	 * contents) and price (one entry per slot) and hands both to the plate.
	 */
	private class TacticalListData {
		public boolean finish = false;

		private Vector tactical = new Vector();
		private Vector price = new Vector();

		public TacticalListData(int code) {
			// 请求战术列表
			try {
				GameManage.net.addReply(new TactialListReply());

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);

				// Leading byte 0 selects the list request; the same command -5 carries byte 1 to
				// save and byte 2 to unlock.
				dos.writeByte(0);

				dos.writeInt(code);

				byte[] byteArray = baos.toByteArray();
				GameManage.net.sendData((byte) -5, byteArray);
			}
			catch (Exception e) { e.printStackTrace(); }
		}

		/**
		 * Reply layout: one skipped byte, a count byte, count triples of scope byte, id byte and
		 * target byte, then a price-count byte followed by that many ints.
		 */
		private class TactialListReply implements NetReply {
			public String getKey() {
				return String.valueOf(251);
			}

			public void readData(ByteArrayInputStream dis) {
				try {
					GameDataInputStream dis_other = new GameDataInputStream(dis);

					dis_other.readByte();

					// 列表数量
					int size = dis_other.readByte();

					for (int i = 0; i < size; ++i) {
						byte scope = dis_other.readByte();

						// 技能索引
						int id = dis_other.readByte() & 0xFF;

						//优先目标
						byte target = dis_other.readByte();

						// 寻找技能
						Skill s = skillLibrary.getSkill(id);
						GameActivity.print(s.getName() + "  " + s.getScope());

						// Entries whose id the library does not return are skipped; the others get
						// a new Skill carrying the server's scope.
						if (s != null) {
							s = new Skill(s);
							s.setScope(scope);

							// The target byte becomes the slot's targeting mode (see
							// getModeString).
							tactical.addElement(new TacticalData(s, target));
						}
					}


					size = dis_other.readByte();

					for (int i = 0; i < size; ++i) {
						price.addElement(new Integer(dis_other.readInt()));
					}

					dis_other.close();
					// Fills the plate before setting finish, so the overlay is not removed while
					// the list is still empty.
					tacticalCreate(TacticalListData.this);
					finish = true;
				}
				catch (Exception e) { e.printStackTrace(); }

				// Unregisters the handler even when parsing threw.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * Content of one filled slot: the skill, its targeting mode and the slot number assigned when
	 * it is placed.
	 */
	private class TacticalData {
		private int index;
		/**
		 * Default mode 6, which getModeString labels as random target selection.
		 */
		private byte mode = 6;
		private int price;

		private Skill skill;

		/**
		 * mode is stored as a byte; values above 127 would wrap, though only 1 to 14 are offered
		 * by AiList.
		 */
		public TacticalData(Skill skill, int mode) {
			this.skill = skill;
			this.mode = (byte) mode;
		}

		public void setIndex(int index) { this.index = index; }
		public int getIndex() { return index; }

		public Skill getSkill() { return skill; }

		public int getMode() { return mode; }
		public void setMode(int mode) { this.mode = (byte) mode; }

		public void setPrice(int price) { this.price = price; }
		public int getPrice() { return this.price; }
	}

	/**
	 * Collects the skills shown in the right-hand list; it starts with two fixed library skills,
	 * 31 and 15, set to level 1 with exp and next exp of 100.
	 */
	private class SkillData {
		public boolean finish;

		public Vector skills = new Vector();

		public SkillData(int code) {
			// 初始化默认技能
			Skill s = skillLibrary.getSkill(31);
			s.setLevel((byte) 1);
			s.setExp(100);
			s.setNextexp(100);

			Skill s2 = skillLibrary.getSkill(15);
			s2.setLevel((byte) 1);
			s2.setExp(100);
			s2.setNextexp(100);

			skills.addElement(s);
			skills.addElement(s2);

			// 获取技能列表
			// 如果是主人公就直接发送主人公技能请求
			if (code == MapManage.role.key) {
				try {
					GameManage.net.addReply(new PlayerSkillReply());

					GameManage.net.sendData((byte) 73);
				}
				catch (Exception e) { e.printStackTrace(); }
			}
			// 不是主人公就需要先请求人物信息来
			// 获取技能列表
			else {
				GameManage.net.addReply(new SkillReply());
				ORDER_MERCENARY_INFO.send(code);
			}
		}

		/**
		 * Parses the player skill reply in five sections: special ids, learned skills, function
		 * skills, upgradable skills, and a second function-skill section in the same format as the
		 * third.
		 */
		private class PlayerSkillReply implements NetReply {
			public String getKey() {
				return String.valueOf(73);
			}

			public void readData(ByteArrayInputStream dis) {
				try {
					GameDataInputStream dis_other = new GameDataInputStream(dis);

					// 学会的特殊技能列表
					byte size_1 = dis_other.readByte();

					// 特殊技能的ID
					for (int i = 0; i < size_1; ++i) {
						short id = dis_other.readShort();

						Skill s = skillLibrary.getSkill(id);
						// Special skills are only flagged superior on their library entry; they
						// are not added to the list here.
						s.setSuperior(true);
					}

					// 学会的技能列表
					byte size_2 = dis_other.readByte();

					// 技能的ID、等级、经验、下级经验、消耗
					for (int i = 0; i < size_2; ++i) {
						short id = dis_other.readShort();

						Skill s = skillLibrary.getSkill(id);
						s.setLevel(dis_other.readByte());
						s.setExp(dis_other.readInt());
						s.setNextexp(dis_other.readInt());
						// In this format expend is a signed short; the mercenary path reads it as
						// one unsigned byte.
						s.setExpend(dis_other.readShort());

						skills.addElement(s);
					}

					// 学会的功能技能列表
					short size_3 = dis_other.readShort();
					// 功能技能索引，（技能索引）等级
					for (int i = 0; i < size_3; ++i) {
						short id = dis_other.readShort();
						// Function skills must be read after section two, because getScopeSkills
						// and getScopeSkill search the skills already collected, e.g. id 101 finds
						// skill 18 and adds its scope-2 variant.
						skillLibrary.getSkill(id).setLevel((byte) 1);

						Vector result = getScopeSkills(skills, id);

						if (!result.isEmpty()) {
							for (int j = 0; j < result.size(); ++j) {
								skills.addElement(result.elementAt(j));
							}
						}

						Skill s = getScopeSkill(skills, id);
						if (s != null) {
							skills.addElement(s);
						}
					}

					// 可以升级的技能列表数量
					byte size_4 = dis_other.readByte();

					// 技能ID、技能等级提升、未知、技能消耗
					for (int i = 0; i < size_4; ++i) {
						short id = dis_other.readShort();

						// 获取等级提升
						byte level = dis_other.readByte();

						// 未使用的字段
						dis_other.readShort();

						// 获取技能消耗
						short expend = dis_other.readShort();

						Skill s = skillLibrary.getSkill(id);
						s.setLevel((byte) (s.getLevel() + level));
						s.setExpend(expend);

						// Appended only if the list does not already hold it, so a skill learned
						// in section two is not listed twice.
						if (skills.indexOf(s) == -1) {
							skills.addElement(s);
						}
					}

					// Same handling as the third section, for a second block of function-skill
					// ids.
					short size_5 = dis_other.readShort();
					// 功能技能索引，（技能索引）等级
					for (int i = 0; i < size_5; ++i) {
						short id = dis_other.readShort();
						skillLibrary.getSkill(id).setLevel((byte) 1);

						Vector result = getScopeSkills(skills, id);

						if (!result.isEmpty()) {
							for (int j = 0; j < result.size(); ++j) {
								skills.addElement(result.elementAt(j));
							}
						}

						Skill s = getScopeSkill(skills, id);
						if (s != null) {
							skills.addElement(s);
						}
					}

					// 初始化技能列表
					dis_other.close();
					// Hands the finished list to the plate, then sets finish so logic() can drop
					// the overlay.
					skillCreate(SkillData.this);
					finish = true;
				}
				catch (Exception e) { e.printStackTrace(); }

				GameManage.net.removeReply(getKey());
			}
		}

		/**
		 * Reads the skill sections out of the mercenary info reply, stepping over every other
		 * field with reads of fixed size. Any change to the field layout before or after the
		 * skills shifts every later read.
		 */
		private class SkillReply extends ORDER_MERCENARY_INFO {
			public void readData(ByteArrayInputStream dis) {
				try {
					GameDataInputStream dis_other = new GameDataInputStream(dis);

					// 跳过技能列表之前的佣兵信息
					dis_other.readInt();
					dis_other.readInt();
					dis_other.readUTF();

					// Slot ids are read into an array only to advance the stream past them.
					int max_tactical_size = dis_other.readByte();
					int[] tactical_id = new int[max_tactical_size];

					for (int i = 0; i < max_tactical_size; ++i) {
						tactical_id[i] = dis_other.readInt();
					}

					dis_other.readInt();
					dis_other.readInt();
					dis_other.readInt();
					dis_other.readInt();
					dis_other.readInt();
					dis_other.readInt();

					dis_other.readUTF();

					// The job type is looked up and the result discarded; the call only advances
					// past the string.
					JobData.getJobType(dis_other.readUTF());

					dis_other.readByte();

					dis_other.readByte();

					dis_other.readInt();
					dis_other.readInt();
					dis_other.readInt();
					dis_other.readInt();

					dis_other.readInt();
					dis_other.readInt();
					dis_other.readShort();
					dis_other.readShort();
					dis_other.readShort();
					dis_other.readShort();

					dis_other.readShort();
					dis_other.readShort();
					dis_other.readShort();

					dis_other.readInt();
					dis_other.readInt();
					dis_other.readInt();
					dis_other.readInt();

					dis_other.readInt();
					dis_other.readInt();
					dis_other.readInt();
					dis_other.readInt();
					dis_other.readInt();

					// 学会的特殊技能列表
					byte size_1 = dis_other.readByte();

					// 特殊技能的ID
					for (int i = 0; i < size_1; ++i) {
						short id = dis_other.readShort();

						Skill s = skillLibrary.getSkill(id);
						s.setSuperior(true);
					}

					// 学会的技能列表
					byte size_2 = dis_other.readByte();

					// 技能的ID、等级、经验、下级经验、消耗
					for (int i = 0; i < size_2; ++i) {
						short id = dis_other.readShort();

						// Looks the skill up through the library's table, keyed by the id as a
						// string.
						Skill s = skillLibrary.getHt().get(String.valueOf(id));
						s.setLevel(dis_other.readByte());
						s.setExp(dis_other.readInt());
						s.setNextexp(dis_other.readInt());
						// Expend is one byte masked to 0..255 here, unlike the short in the player
						// format.
						s.setExpend((short) (dis_other.readByte() & 0xFF));

						skills.addElement(s);
					}

					// 学会的功能技能列表
					short size_3 = dis_other.readShort();
					// 功能技能索引，（技能索引）等级
					for (int i = 0; i < size_3; ++i) {
						short id = dis_other.readShort();

						skillLibrary.getSkill(id).setLevel((byte) 1);

						Vector result = getScopeSkills(skills, id);

						if (!result.isEmpty()) {
							for (int j = 0; j < result.size(); ++j) {
								skills.addElement(result.elementAt(j));
							}
						}

						Skill s = getScopeSkill(skills, id);
						if (s != null) {
							skills.addElement(s);
						}
					}

					// 可以升级的技能列表数量
					byte size_4 = dis_other.readByte();

					// 技能ID、技能等级提升、技能消耗
					for (int i = 0; i < size_4; ++i) {
						short id = dis_other.readShort();

						// 获取等级提升
						byte level = dis_other.readByte();

						// 获取技能消耗
						byte expend = dis_other.readByte();

						Skill s = skillLibrary.getSkill(id);
						s.setLevel((byte) (s.getLevel() + level));
						s.setExpend((short) (expend & 0xFF));

						// Unlike the player path, only skills of type 1 that are not yet listed
						// are appended.
						if (skills.indexOf(s) == -1 && s.getType() == 1) {
							skills.addElement(s);
						}
					}

					short size_5 = dis_other.readShort();
					// 功能技能索引，（技能索引）等级
					for (int i = 0; i < size_5; ++i) {
						short id = dis_other.readShort();

						skillLibrary.getSkill(id).setLevel((byte) 1);

						Vector result = getScopeSkills(skills, id);

						if (!result.isEmpty()) {
							for (int j = 0; j < result.size(); ++j) {
								skills.addElement(result.elementAt(j));
							}
						}

						Skill s = getScopeSkill(skills, id);
						if (s != null) {
							skills.addElement(s);
						}
					}

					// 跳过剩余字段
					dis_other.readShort();
					dis_other.readShort();
					dis_other.readShort();
					dis_other.readShort();
					dis_other.readShort();
					dis_other.readShort();

					dis_other.readByte();
					dis_other.readInt();
					dis_other.readInt();
					dis_other.readInt();
					dis_other.readInt();
					dis_other.readByte();

					dis_other.close();

					// 初始化技能列表
					skillCreate(SkillData.this);
					finish = true;
				}
				catch (Exception e) { e.printStackTrace(); }

				GameManage.net.removeReply(getKey());
			}

			/**
			 * Left empty; results reach the screen through readData rather than through this
			 * callback.
			 */
			public void event(Mercenary m) { }
		}
	}

	/**
	 * Panel frame of width 480, with a title, the Center content and function buttons. SetBtn and
	 * DefineBtn take turns in the same button slot.
	 */
	private class Plate extends InfoPlate {
		private Center center;
		private SetBtn setBtn;
		private DefineBtn defineBtn;

		public Plate() {
			super(480);
			center = new Center();
			setTitle(new Title());
			setContext(center);
			setBtn = new SetBtn();
			defineBtn = new DefineBtn();
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(setBtn);
		}

		public void initSkillData(SkillData s) { center.initSkillData(s); }
		public void initTacticalData(Vector tactical, Vector price) { center.initTacticalData(tactical, price); }

		/**
		 * Confirm: switches the right area back to the skill list, refreshes the selected slot's
		 * mode label, and puts SetBtn back in its place.
		 */
		private class DefineBtn extends GlassButton {
			public Image getWordImage() { return getImage("word_confirm.png", ImageReader.WORD); }

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				center.changeSkillList();
				removeFunctionBtn(this);
				addFunctionBtn(setBtn);
			}
		}

		/**
		 * Set: opens the targeting-mode list only when at least one slot holds a skill; otherwise
		 * it shows a notice and keeps the button.
		 */
		private class SetBtn extends GlassButton {
			public Image getWordImage() { return getImage("word_set.png", ImageReader.WORD); }

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (center.hasTactical()) {
					center.changeAiMode();
					removeFunctionBtn(this);
					addFunctionBtn(defineBtn);
				} else {
					MessageBox.getInstance().sendMessage("尚未设置战术技能");
				}
			}
		}

		/**
		 * Close: removes the screen first, then saves. The save is byte 1, the unit key, a count
		 * byte, and scope, id and mode bytes for each filled slot, e.g. two filled slots give
		 * count 2 and six bytes.
		 */
		private class CloseBtn extends GlassButton {
			public Image getWordImage() { return getImage("word_close.png", ImageReader.WORD); }

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				TacticalScreen.this.exit();

				try {
					GameManage.net.addReply(new SetTactialReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);

					dos.writeByte(1);

					dos.writeInt(TacticalScreen.this.code);

					Vector tactical = center.tacticalList.getTacticalList();

					dos.writeByte(tactical.size());

					for (int i = 0; i < tactical.size(); ++i) {
						TacticalData t = (TacticalData) tactical.elementAt(i);
						dos.writeByte(t.getSkill().getScope());
						// writeByte keeps the low 8 bits, matching the 0xFF-masked read of ids in
						// the list reply.
						dos.writeByte(t.getSkill().getId());
						dos.writeByte(t.getMode());

						GameActivity.print(">>>>>>>>>>>>>  " + t.getSkill().getScope() + "," + t.getSkill().getId() + "," + t.getMode());
					}


					byte[] byteArray = baos.toByteArray();
					baos.close();
					dos.close();
					GameManage.net.sendData((byte) -5, byteArray);
				}
				catch (Exception e) { e.printStackTrace(); }
			}

			/**
			 * Save acknowledgement under key 251; the payload is not read, and any reply plays the
			 * success sound and message.
			 */
			private class SetTactialReply implements NetReply {
				public String getKey() {
					return String.valueOf(251);
				}

				public void readData(ByteArrayInputStream dis) {
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					MessageBox.getInstance().sendMessage("战术设置成功");
					GameManage.net.removeReply(getKey());
				}
			}
		}

		/**
		 * Static title image, sized to the image so the plate can lay it out.
		 */
		private class Title extends JObject {
			private ImageObject img = new ImageObject(getImage("title_tacticalword.png", ImageReader.UI));

			public Title() { initialization(x, y, img.getWidth(), img.getHeight(), anchor); }

			public void paint(Graphics g) {
				img.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				img.paint(g);
			}
		}

		/**
		 * Content area of 608 by 376. The slot list is anchored bottom-left and rightArea
		 * bottom-right; rightArea is either the shared skillList or a freshly built AiList.
		 */
		private class Center extends JObject {
			private TacticalList tacticalList;
			private SkillList skillList;

			private JObject rightArea;

			public Center() {
				initialization(x, y, 608, 376, anchor);
				tacticalList = new TacticalList();
				skillList = new SkillList();
				rightArea = skillList;
			}

			/**
			 * A new AiList is built each time, so its rows always reflect the selected slot. If
			 * the selection is not an open slot, the list is left empty.
			 */
			public void changeAiMode() {
				AiList aiList = new AiList();

				if (tacticalList.getSelected() instanceof TacticalOption)
					aiList.init(((TacticalOption) tacticalList.getSelected()).getData());
				rightArea = aiList;
			}

			/**
			 * Refreshes the selected slot's mode label so it shows any change made in the mode
			 * list.
			 */
			public void changeSkillList() {
				rightArea = skillList;
				if (tacticalList.getSelected() instanceof TacticalOption)
					((TacticalOption) tacticalList.getSelected()).init();
			}

			public boolean hasTactical() { return tacticalList.hasTactical(); }

			public void initSkillData(SkillData s) { skillList.init(s.skills); }
			public void initTacticalData(Vector tactical, Vector price) { tacticalList.initTactical(tactical, price); }

			public void paint(Graphics g) {
				tacticalList.position(getLeft(), getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				tacticalList.paint(g);

				rightArea.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
				rightArea.paint(g);
			}

			/**
			 * A press goes to the slot list first, then to the right area, so only one of them
			 * receives it.
			 */
			public void pointerPressed(int x, int y) {
				if (tacticalList.collideWish(x, y)) {
					tacticalList.pointerPressed(x, y);
				} else if (rightArea.collideWish(x, y)) {
					rightArea.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				tacticalList.pointerReleased(x, y);
				rightArea.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				tacticalList.pointerDragged(x, y);
				rightArea.pointerDragged(x, y);
			}

			/**
			 * New slots start with mode 6.
			 */
			private void addTactical(Skill s) {
				tacticalList.addTactial(new TacticalData(s, 6));
			}

			private class TacticalList extends JObject {
				private TacticalConnect selected;

				private ImageObject background;

				private ImageObject line;
				private ImageObject word;

				private PreciseList list;
				private JSlipC slip;

				public TacticalList() {
					initialization(x, y, 272, Center.this.getHeight(), anchor);

					// The frame image is 12 px taller than the list area.
					ViewFrame vf = new ViewFrame(getImage("rect14.png", ImageReader.UI), getWidth(), getHeight() + 12);
					background = new ImageObject(vf.getImage());
					line = new ImageObject(getImage("line5.png", ImageReader.UI));
					word = new ImageObject(getImage("word_tactical_skill.png", ImageReader.WORD));

					// The list leaves 32 px at the bottom for the divider line and caption, which
					// are painted at bottom minus 28 and bottom minus 4.
					list = new PreciseList(getWidth(), getHeight() - 32);
					slip = new JSlipC(list.getHeight() - 48);
				}

				/**
				 * Turns the first priced row into an open slot numbered i+1. If the row after it
				 * is locked, that row becomes the next priced row, numbered i+2 with its own
				 * price. E.g. [open, open, price 50, lock 100] becomes [open, open, open 3, price
				 * 4 at 100]. Only one row is converted, because of the break.
				 */
				public void open() {
					for (int i = 0; i < list.size(); ++i) {
						if (list.elementAt(i) instanceof PriceOption) {
							list.removeOption(i);

							list.insterOption(new TacticalOption(i + 1), i);

							if (i + 1 < list.size()) {
								TacticalConnect tacticalConnect = (TacticalConnect) list.elementAt(i + 1);
								if (tacticalConnect instanceof LockOption) {
									list.removeOption(i + 1);
									list.insterOption(new PriceOption(i + 2, ((LockOption) tacticalConnect).getPrice()), i + 1);
								}
							}

							break;
						}
					}
				}

				/**
				 * Collects slot data in row order, skipping empty open slots and all priced or
				 * locked rows.
				 */
				public Vector getTacticalList() {
					Vector result = new Vector();

					for (int i = 0; i < list.size(); ++i) {
						TacticalConnect tacticalConnect = (TacticalConnect) list.elementAt(i);

						if (tacticalConnect instanceof TacticalOption) {
							TacticalOption option = (TacticalOption) tacticalConnect;
							if (option.getData() != null) {
								result.addElement(option.getData());
							}
						}
					}

					return result;
				}

				public void setSelected(TacticalConnect tc) { selected = tc; }

				public TacticalConnect getSelected() { return selected; }

				/**
				 * True as soon as any open slot holds a skill.
				 */
				public boolean hasTactical() {
					for (int i = 0; i < list.size(); ++i) {
						if (list.elementAt(i) instanceof TacticalOption) {
							if (((TacticalOption) list.elementAt(i)).hasData()) {
								return true;
							}
						}
					}
					return false;
				}

				/**
				 * Builds one row per price entry: a price of 0 or below gives an open slot, the
				 * first positive price gives the priced row, and later positive prices give locked
				 * rows. E.g. [0, 0, 30, 60] gives open 1, open 2, priced 3, locked 4. Existing
				 * slot data is then placed by position, into open rows only.
				 */
				public void initTactical(Vector tactical, Vector price) {
					boolean haveLock = true;
					for (int i = 0; i < price.size(); ++i) {
						int p = ((Integer) price.elementAt(i)).intValue();
						if (p > 0) {
							if (haveLock) {
								list.addOption(new PriceOption(i + 1, p));
								haveLock = false;
							} else {
								list.addOption(new LockOption(i + 1, p));
							}
						} else {
							list.addOption(new TacticalOption(i + 1));
						}
					}

					for (int i = 0; i < tactical.size(); ++i) {
						TacticalConnect tacticalConnect = (TacticalConnect) list.elementAt(i);
						if (tacticalConnect instanceof TacticalOption) {
							((TacticalOption) tacticalConnect).add(((TacticalData) tactical.elementAt(i)));
						}
					}
					// The first row starts selected, so the mode list has a target before any tap.
					if (!list.isEmpty()) selected = (TacticalConnect) list.firstElement();
				}

				/**
				 * Puts the skill into the first empty open slot; when none is empty, the call does
				 * nothing.
				 */
				public void addTactial(TacticalData t) {
					Vector options = list.getOptions();

					for (int i = 0; i < options.size(); ++i) {
						TacticalConnect tacticalConnect = (TacticalConnect) options.elementAt(i);
						if (tacticalConnect instanceof TacticalOption) {
							TacticalOption option = (TacticalOption) tacticalConnect;
							if (!option.hasData()) {
								option.add(t);
								break;
							}
						}
					}
				}

				public void paint(Graphics g) {
					background.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
					background.paint(g);

					line.position(getMiddleX(), getBottom() - 28, Graphics.HCENTER | Graphics.BOTTOM);
					line.paint(g);

					word.position(getLeft() + 24, getBottom() - 4, Graphics.LEFT | Graphics.BOTTOM);
					word.paint(g);

					list.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
					// Rows and scrollbar are drawn only when rows exist, since updataradio reads
					// list.firstElement().
					if (!list.isEmpty()) {
						list.paint(g);

						slip.position(list.getRight() - 16, list.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
						slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(),
							list.getHeight(), list.getMoveHeight());
						slip.paint(g);
					}
				}

				/**
				 * Press highlights the row and remembers it; action() fires on release only if the
				 * release lands on the same row.
				 */
				public void pointerPressed(int x, int y) {
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);

						TacticalConnect tc = (TacticalConnect) list.getObject(x, y);
						if (tc != null) {
							tc.push(true);
							selected = tc;
						}
					}
				}

				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
					TacticalConnect ob = (TacticalConnect) list.getObject(x, y);
					if (ob != null && ob == selected) {
						ob.push(false);
						ob.action();
					}
				}

				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					if (list.isDragged()) {
						slip.startTime();
					}
					// Once a drag passes 8 px, the pressed highlight is cleared so scrolling is
					// not shown as a tap.
					if (list.overDraggedHeight(8)) {
						if (selected != null) selected.push(false);
					}
				}
			}

			/**
			 * An open slot row, empty or holding one TacticalData; number is its 1-based slot
			 * position.
			 */
			private class TacticalOption extends TacticalConnect {
				private TacticalData data;

				private ImageObject no;
				private RgbObject bg;

				private ImageObject icon;
				private CString name;
				private LevelB lv;

				private CString mode;

				private ImageObject lock;

				private int number;

				public TacticalOption(int number) {
					initialization(x, y, 240, 56, anchor);

					this.number = number;
					// The number label image is chosen by slot number.
					no = new ImageObject(getImage("make_word_" + number + "..png", ImageReader.WORD));
					bg = new RgbObject(getWidth() - 40, getHeight(), 0x72FFFFFF);
				}

				/**
				 * Rebuilds or updates the mode label from data.getMode(); does nothing while the
				 * slot is empty.
				 */
				public void init() {
					if (data == null) return;

					if (mode == null) {
						mode = new CString(Config.FONT_12, "< " + getModeString(data.getMode()) + " >");
						mode.setInsideColor(0xFFFFFF);
					} else {
						mode.setString("< " + getModeString(data.getMode()) + " >");
					}
				}

				/**
				 * Clears the slot; the old mode label is kept, but paint draws it only when data
				 * is set.
				 */
				public void delete() {
					data = null;

					icon = null;
					name = null;
					lv = null;
				}

				/**
				 * Stamps the slot number into the data so AiList's SkillName can show it, then
				 * builds the icon, name, level and mode labels.
				 */
				public void add(TacticalData data) {
					this.data = data;
					data.setIndex(number);

					icon = new ImageObject(getImage(data.getSkill().getId() + ".png", ImageReader.SKILLICON));

					String str = getSkillName(data.getSkill());
					// Names shorter than 9 by Tool.getLength use the 24 px font; longer names use
					// 18 px.
					if (Tool.getLength(str) < 9) {
						name = new CString(Config.FONT_24, str);
					} else {
						name = new CString(Config.FONT_18, str);
					}
					name.setInsideColor(0xFFFFFF);

					lv = new LevelB();
					lv.set(String.valueOf(data.getSkill().getLevel()));

					mode = new CString(Config.FONT_12, "< " + getModeString(data.getMode()) + " >");
					mode.setInsideColor(0xFFFFFF);
				}

				public boolean hasData() {
					return data != null;
				}

				public TacticalData getData() { return this.data; }

				public void paint(Graphics g) {
					bg.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					if (ispush()) bg.paint(g);

					if (no != null) {
						no.position(getLeft() + 32, getTop() + 22, Graphics.RIGHT | Graphics.VCENTER);
						no.paint(g);

						if (data != null) {
							icon.position(no.getRight() + 20, no.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
							icon.paint(g);

							name.position(icon.getMiddleX() + 20, icon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
							name.paint(g);

							lv.position(name.getLeft() + 112, icon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
							lv.paint(g);

							mode.position(getRight(), getBottom() - 2, Graphics.RIGHT | Graphics.BOTTOM);
							mode.paint(g);
						}
					}
				}

				/**
				 * While the skill list is shown, tapping a slot empties it; while the mode list is
				 * shown, the slot is selected and a new mode list is built for it.
				 */
				public void action() {
					if (rightArea instanceof SkillList) {
						OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
						delete();
					} else {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						TacticalScreen.this.plate.center.tacticalList.setSelected(this);
						Plate.this.center.changeAiMode();
					}
				}
			}

			/**
			 * The next slot that can be bought, showing its price; tapping it opens UnlockRequest
			 * only while the skill list is shown.
			 */
			private class PriceOption extends TacticalConnect {
				private ImageObject no;
				private RgbObject bg;

				private PriceContext context;

				private int price;

				public PriceOption(int number, int price) {
					initialization(x, y, 240, 56, anchor);
					this.price = price;
					no = new ImageObject(getImage("make_word_" + number + "..png", ImageReader.WORD));
					bg = new RgbObject(getWidth() - 40, getHeight(), 0x72FFFFFF);
					context = new PriceContext(price);
				}

				public void paint(Graphics g) {
					bg.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					if (ispush()) bg.paint(g);

					if (no != null) {
						no.position(getLeft() + 32, getTop() + 22, Graphics.RIGHT | Graphics.VCENTER);
						no.paint(g);

						context.position(getMiddleX() + no.getWidth(), no.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						context.paint(g);
					}
				}

				public void action() {
					if (rightArea instanceof SkillList) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GameManage.loadModule(new UnlockRequest(price));
					} else {
						OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
					}
				}

				/**
				 * Inline "need X gems to open" label. Its width is the two words plus the gem
				 * price plus 2 px on each side of the price.
				 */
				private class PriceContext extends JObject {
					private int iPrice;

					private CString before;
					private CString after;
					private GemPrice price;

					public PriceContext(int price) {
						iPrice = price;

						before = new CString(Config.FONT_20, "需要");
						before.setInsideColor(0xFFFFFF);

						after = new CString(Config.FONT_20, "开启");
						after.setInsideColor(0xFFFFFF);

						this.price = new GemPrice(price);
						this.price.changeSide();

						initialization(x, y, before.getWidth() + 2 + this.price.getWidth() + 2 + after.getWidth(), 24, anchor);
					}

					public void paint(Graphics g) {
						before.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
						before.paint(g);

						after.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
						after.paint(g);

						price.position(before.getRight() + 2, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
						price.paint(g);
					}

					public int getPrice() {
						return iPrice;
					}
				}
			}

			/**
			 * A slot that cannot be bought yet; it keeps its price so open() can turn it into a
			 * priced row later, and tapping it only plays an error sound.
			 */
			private class LockOption extends TacticalConnect {
				private ImageObject no;
				private RgbObject bg;

				private ImageObject context;

				private int price;

				public LockOption(int number, int price) {
					initialization(x, y, 240, 56, anchor);
					this.price = price;
					no = new ImageObject(getImage("make_word_" + number + "..png", ImageReader.WORD));
					bg = new RgbObject(getWidth() - 40, getHeight(), 0x72FFFFFF);
					context = new ImageObject(getImage("j_word_lock.png", ImageReader.WORD));
				}

				public void paint(Graphics g) {
					bg.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					if (ispush()) bg.paint(g);

					if (no != null) {
						no.position(getLeft() + 32, getTop() + 22, Graphics.RIGHT | Graphics.VCENTER);
						no.paint(g);

						context.position(getMiddleX() + no.getWidth(), no.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						context.paint(g);
					}
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
				}

				public int getPrice() {
					return price;
				}
			}

			/**
			 * Labels targeting modes 1 to 14; any other value gives an empty string.
			 */
			private String getModeString(int mode) {
				switch (mode) {
					case 14:
						return "选择玩家本身为目标";
					case 7:
						return "选择法师职业的目标";
					case 5:
						return "选择法力值最低的目标";
					case 4:
						return "选择法力值最高的目标";
					case 12:
						return "选择游侠职业的目标";
					case 11:
						return "选择圣骑士职业的目标";
					case 8:
						return "选择牧师职业的目标";
					case 10:
						return "选择术士职业的目标";
					case 6:
						return "随机选择目标";
					case 9:
						return "选择战士职业的目标";
					case 13:
						return "选择游荡者职业的目标";
					case 2:
						return "选择生命值最高的目标";
					case 3:
						return "选择生命值最低的目标";
					case 1:
						return "选择玩家选取的目标";
				}
				return "";
			}

			/**
			 * Right-hand list of the 14 targeting modes for the selected slot, with the slot's
			 * number, icon and name as a caption.
			 */
			private class AiList extends JObject {
				private ImageObject background;

				private ImageObject line;

				private PreciseList list;
				private JSlipC slip;

				private AiMode selected;

				private SkillName word;

				public AiList() {
					initialization(x, y, 328, Center.this.getHeight(), anchor);

					ViewFrame vf = new ViewFrame(getImage("rect14.png", ImageReader.UI), getWidth(), getHeight() + 12);
					background = new ImageObject(vf.getImage());

					line = new ImageObject(getImage("line5.png", ImageReader.UI));

					list = new PreciseList(getWidth(), getHeight() - 32);
					slip = new JSlipC(list.getHeight() - 48);
				}

				/**
				 * Adds rows for modes 1 to 14 and ticks the one equal to the slot's current mode;
				 * a null slot leaves the list empty.
				 */
				public void init(TacticalData t) {
					if (t == null) return;

					word = new SkillName(t);

					for (int i = 1; i < 15; ++i) {
						AiMode mode = new AiMode(getModeString(i), i, getWidth() - 16, 42);

						if (i == t.getMode()) {
							mode.select(true);
							selected = mode;
						}

						list.addOption(mode);
					}

				}

				public void paint(Graphics g) {
					background.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
					background.paint(g);

					line.position(getMiddleX(), getBottom() - 28, Graphics.HCENTER | Graphics.BOTTOM);
					line.paint(g);

					if (word != null) {
						word.position(getRight() - 24, getBottom() - 4, Graphics.RIGHT | Graphics.BOTTOM);
						word.paint(g);
					}

					list.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
					if (!list.isEmpty()) {
						list.paint(g);

						slip.position(list.getRight() - 16, list.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
						slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(),
							list.getHeight(), list.getMoveHeight());
						slip.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);

						AiMode ob = (AiMode) list.getObject(x, y);
						if (ob != null) {
							ob.push(true);
							selected = ob;
						}
					}
				}

				/**
				 * On a tap, all ticks are cleared, the selected slot takes the tapped mode and its
				 * label is refreshed, and then the tapped row's tick is toggled. Because it was
				 * just cleared, the toggle always ends ticked.
				 */
				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
					AiMode ob = (AiMode) list.getObject(x, y);
					if (ob != null && ob == selected) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						for (int i = 0; i < list.size(); ++i) {
							((AiMode) list.elementAt(i)).select(false);

							if (tacticalList.getSelected() instanceof TacticalOption) {
								TacticalOption option = ((TacticalOption) tacticalList.getSelected());
								option.getData().setMode(ob.getMode());
								option.init();
							}
						}
						ob.push(false);
						ob.select(!ob.hasSelected());
					}
				}

				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					if (list.isDragged()) {
						slip.startTime();
					}
					if (list.overDraggedHeight(y)) {
						if (selected != null) selected.push(false);
					}
				}

				/**
				 * Caption of slot number, skill icon and name, spaced by 16 px in total. It uses
				 * the skill's own name rather than getSkillName.
				 */
				private class SkillName extends JObject {
					private ImageObject number;
					private ImageObject icon;
					private CString name;

					public SkillName(TacticalData t) {
						number = new ImageObject(getImage("make_word_" + t.getIndex() + "..png", ImageReader.WORD));

						icon = new ImageObject(getImage(t.getSkill().getId() + ".png", ImageReader.SKILLICON));

						name = new CString(Config.FONT_18, t.getSkill().getName());
						name.setInsideColor(0xFFFFFF);

						initialization(x, y, number.getWidth() + icon.getWidth() + name.getWidth() + 16, name.getHeight(), anchor);
					}

					public void paint(Graphics g) {
						number.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
						number.paint(g);

						icon.position(number.getRight() + 8, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
						icon.paint(g);

						name.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
						name.paint(g);
					}
				}

				/**
				 * One mode row: label text on the left and a tick box on the right.
				 */
				private class AiMode extends Component {
					private CString context;
					private ChoiceBlock cb;

					/**
					 * Spread between text and tick box: the text starts 138 px left of centre and
					 * the box ends 138 px right of it.
					 */
					private int delay = 276;
					private int mode;

					public AiMode(String c, int mode, int width, int height) {
						this.mode = mode;
						context = new CString(Config.FONT_22, c);
						context.setInsideColor(0xFFFFFF);
						cb = new ChoiceBlock();
						initialization(x, y, width, height, anchor);
					}

					public void paint(Graphics g) {
						context.position(getMiddleX() - (delay >> 1), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
						context.paint(g);

						cb.position(getMiddleX() + (delay >> 1), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
						cb.paint(g);
					}

					public void select(boolean b) {
						cb.select(b);
					}

					public boolean hasSelected() {
						return cb.hasSelected();
					}

					public int getMode() {
						return mode;
					}
				}
			}

			/**
			 * Right-hand list of the unit's available skills; tapping a skill adds it to the first
			 * empty slot.
			 */
			private class SkillList extends JObject {
				private ImageObject background;

				private ImageObject line;
				private ImageObject word;

				private PreciseList list;
				private JSlipC slip;

				private Component selected;

				public SkillList() {
					initialization(x, y, 328, Center.this.getHeight(), anchor);

					ViewFrame vf = new ViewFrame(getImage("rect14.png", ImageReader.UI), getWidth(), getHeight() + 12);
					background = new ImageObject(vf.getImage());
					line = new ImageObject(getImage("line5.png", ImageReader.UI));
					word = new ImageObject(getImage("word_have_skill.png", ImageReader.WORD));

					list = new PreciseList(getWidth(), getHeight() - 32);
					slip = new JSlipC(list.getHeight() - 48);
				}

				/**
				 * Appends one row of height 47 per skill, in the order SkillData collected them.
				 */
				public void init(Vector skills) {
					Skill s;

					for (int i = 0; i < skills.size(); ++i) {
						s = (Skill) skills.elementAt(i);

						list.addOption(new SkillOption(s, getWidth() - 16, 47));
					}
				}

				public void paint(Graphics g) {
					background.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
					background.paint(g);

					line.position(getMiddleX(), getBottom() - 28, Graphics.HCENTER | Graphics.BOTTOM);
					line.paint(g);

					word.position(getRight() - 24, getBottom() - 4, Graphics.RIGHT | Graphics.BOTTOM);
					word.paint(g);

					list.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
					if (!list.isEmpty()) {
						list.paint(g);

						slip.position(list.getRight() - 16, list.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
						slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(),
							list.getHeight(), list.getMoveHeight());
						slip.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);

						Component co = (Component) list.getObject(x, y);

						if (co != null) {
							co.push(true);
							selected = co;
						}
					}
				}

				/**
				 * A tap adds the row's skill to the first empty slot; the same skill can be added
				 * to several slots.
				 */
				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
					Component co = (Component) list.getObject(x, y);
					if (co != null && co == selected) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						co.push(false);

						Center.this.addTactical(((SkillOption) co).getData());
					}
				}

				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					if (list.isDragged()) {
						slip.startTime();
					}
					if (list.overDraggedHeight(y)) {
						if (selected != null) selected.push(false);
					}
				}

				/**
				 * One skill row: a SpecialSkillComponent with a highlight 16 px narrower than the
				 * row, shown while pressed.
				 */
				private class SkillOption extends Component {
					private Skill s;
					private SpecialSkillComponent option;
					private RgbObject bg;

					public SkillOption(Skill s, int width, int height) {
						this.s = s;
						bg = new RgbObject(width - 16, height, 0x72FFFFFF);
						option = new SpecialSkillComponent(s);
						initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
					}

					public void paint(Graphics g) {
						bg.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
						if (ispush()) bg.paint(g);

						option.position(getMiddleX() + 12, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						option.paint(g);
					}

					public Skill getData() {
						return s;
					}
				}
			}
		}
	}
}
