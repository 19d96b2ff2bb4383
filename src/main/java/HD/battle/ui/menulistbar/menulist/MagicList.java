/*
 * Builds one skill entry for the battle skill list. The constructor takes the icon from the skill,
 * gets the label from MagicName and creates a level badge. When isgray is set, it disables the
 * entry and pre-renders a greyed snapshot of it. paint draws that snapshot instead of the normal
 * look. action either opens MagicTypeScreen or, for a greyed entry, plays the back sound and posts
 * a system chat message. The battle is found through whichever lab of the skill selection screen
 * is non-null.
 */
package HD.battle.ui.menulistbar.menulist;

import HD.battle.JBattle;
import HD.battle.screen.MagicTypeScreen;
import HD.battle.screen.SkillSelectiveScreen;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.SkillIcon;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.data.instance.Skill;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;
import HD.ui.object.lv.LevelF;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/*
 * 法术图标项
 */
public class MagicList extends IconManage implements BattleSelectConnect
{

	// 灰色法术
	public Image                     gray;

	private Skill                    skill;

	// 上级功能
	private SkillSelectiveScreen     skillselect;

	private LevelF                   level;

	public MagicList(Skill skill, SkillSelectiveScreen skillselect, int x,
			int y, int anchor, boolean isgray)
	{

		super(x, y, anchor, "");

		// skill
		this.skill = skill;

		this.skillselect = skillselect;

		MagicName magicname = new MagicName(skill);

		// 图标
		icon = new SkillIcon((int) skill.getIcon() + ".png", this.getMiddleX(),
				this.getTop() + 55, Graphics.HCENTER | Graphics.VCENTER);

		cs_word = new CString(Config.FONT_16, magicname.getName());

		cs_word.setInsideColor(0xffffff);

		// LevelF takes the level as text, so level 3 becomes "3".
		level = new LevelF();

		level.set(String.valueOf(skill.getLevel()));

		if (isgray)
		{
			// Disabling happens before the snapshot is taken, so the snapshot shows the disabled
			// state.
			setfunction(false);
			gray();
		}
	}

	// 灰色
	public void paint(Graphics g)
	{
		// A null gray means an active entry, which IconManage draws normally. Otherwise only the
		// pre-rendered bitmap is drawn.
		if (gray == null)
		{
			super.paint(g);
		}
		else
		{
			if (gray != null)
			{
				bk.position(this.getMiddleX(), this.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				// When pressed, the image moves 2 px right and down. render moves the level badge
				// by the same amount.
				if (bk.ispush())
				{
					g.drawImage(gray, this.getMiddleX() + 2,
							this.getMiddleY() + 2, Graphics.HCENTER | Graphics.VCENTER);
				}
				else
				{
					g
							.drawImage(gray, this.getMiddleX(),
									this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		}
	}

	// 灰色变换

	public void gray()
	{
		// Draws the entry into a blank image of its own size at (0,0) using colour 0xCCCCCC, then
		// greys it with Brush.grayImage. The snapshot must be drawn before it is greyed.
		gray = GameManage.shadeImage(this.getWidth(), this.getHeight());

		super.paint(gray.getGraphics(), 0, 0, Graphics.TOP | Graphics.LEFT,
				0xCCCCCC);

		gray = Brush.grayImage(gray, 255);
	}

	// 选项分发
	public void action()
	{

		// The pressed state is cleared in both branches.
		push(false);

		// Only entries without a snapshot go on to type selection.
		if (gray == null)
		{
			// 音效
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// 隐藏
			skillselect.setshow(false);
			// 设置
			getJBattle().getoperationdata().setData("MagicList", this);
			// 进入类型选择
			GameManage.loadModule(new MagicTypeScreen(this.getJBattle(),
					skillselect, skill));
		}
		else
		{
			// 失败音效
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);

			// A greyed skill with id 14 gets its own message; every other id gets the second
			// message.
			if (skill.getId() == 14)
			{
				// 不能护卫
				ChatString temp =new ChatString(ChatManage.CHAT_SYSTEM,"","当前不能护卫！");
				
				MapScreenUI.chatWindow.addSystemChat(temp);
			}
			else
			{
				// 魔力不足
				ChatString temp =new ChatString(ChatManage.CHAT_SYSTEM,"","魔力不足！");
				
				MapScreenUI.chatWindow.addSystemChat(temp);
			}

		}
	}

	public void released()
	{
		icon.clear();

		bk.clear();
	}

	protected void render(Graphics g)
	{
		// The badge sits at (left + 21, top + 21), or at +23 when pressed, so it follows the 2 px
		// press offset.
		if (bk.ispush())
			level.position(this.getLeft() + 23, this.getTop() + 23,
					Graphics.TOP | Graphics.LEFT);
		else
			level.position(this.getLeft() + 21, this.getTop() + 21,
					Graphics.TOP | Graphics.LEFT);

		level.paint(g);
	}

	public JBattle getJBattle()
	{
		// 魔法栏
		if (this.skillselect.getmagiclab() != null)
		{
			// The magic lab is checked before the stunk lab. If neither is present the result is
			// null.
			return this.skillselect.getmagiclab().getJBattle();
		}
		else
		// 绝技
		if (this.skillselect.getstunklab() != null)
		{
			return this.skillselect.getstunklab().getJBattle();
		}

		return null;
	}

	public int getX()
	{
		return this.getMiddleX();
	}

	public int getY()
	{
		return this.getMiddleY();
	}

	public int getId()
	{
		// The id is the skill's id, which MagicName also uses to choose names.
		return skill.getId();
	}

	public int setId(int id)
	{
		return 0;
	}

	public void close()
	{

	}

	public int getSite()
	{

		return 0;
	}

}
