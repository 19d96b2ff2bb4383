/*
 * Maps a Skill to display names. getName returns the skill's own name except for ids 18 to 27. For
 * those ids, scope 0 picks one label and any other scope picks a group label. getWay picks one of
 * three names, for way values 0, 1 and 2, for ids 18–29, 36, 37 and 44. Every other id gets a
 * single fixed name whatever the way value.
 */
package HD.battle.ui.menulistbar.menulist;

import HD.data.instance.Skill;

/*
 * 法术的名字
 */
public class MagicName
{

	private Skill skill;

	public MagicName(Skill skill)
	{
		this.skill = skill;
	}

	
	public String getName()
	{
		// The default is the skill's own name, so ids outside 18–27 pass through unchanged.
		String name = skill.getName();

		// Scope is only compared with 0. For example, id 18 gives "爆炎" at scope 0 and "火系魔法" at
		// scope 1 or 2.
		byte type = skill.getScope();

		switch (skill.getId())
		{
		case 18:
			name = (type == 0) ? "爆炎" : "火系魔法";
			break;

		case 19:
			name = (type == 0) ? "风刃" : "风系魔法";
			break;

		case 20:
			name = (type == 0) ? "冰晶" : "水系魔法";
			break;

		case 21:
			name = (type == 0) ? "陨石" : "土系魔法";
			break;

		case 22:
			name = (type == 0) ? "毒魔法" : "毒系魔法";
			break;

		case 23:
			name = (type == 0) ? "昏睡" : "眠系魔法";
			break;

		case 24:
			name = (type == 0) ? "石化" : "石系魔法";
			break;

		case 25:
			name = (type == 0) ? "混乱" : "混沌魔法";
			break;

		case 26:
			name = (type == 0) ? "恢复" : "治疗魔法";
			break;

		case 27:
			name = (type == 0) ? "祈祷" : "神圣魔法";
			break;
		}

		return name;
	}

	public String getWay(int way)
	{
		// Stays empty for a listed id when way is not 0, 1 or 2; for example, id 36 with way 3
		// returns "".
		String name = "";

		switch (skill.getId())
		{
	
		case 36: // 魔力吸收
		{
			// The checks are separate ifs rather than else-ifs, but their values differ, so at
			// most one of them assigns.
			if (way == 0)
				name = "魔力吸收";

			if (way == 1)
				name = "大魔吸";

			if (way == 2)
				name = "超魔吸";
		}
			break;

		case 37: // 镜反射
		{
			if (way == 0)
				name = "镜";

			if (way == 1)
				name = "大镜反";

			if (way == 2)
				name = "超镜反";

		}
			break;

		case 44: // 复活
		{
			if (way == 0)
				name = "复活";

			if (way == 1)
				name = "大复活术";

			if (way == 2)
				name = "超复活术";

		}
			break;

		// For ids 18–27, the way-0 names match getName's scope-0 names; for example, id 20 gives
		// "冰晶" from both.
		case 18:
		{
			if (way == 0)
				name = "爆炎";

			if (way == 1)
				name = "烈焰术";

			if (way == 2)
				name = "地狱火";
		}
			break;

		case 19:
		{
			if (way == 0)
				name = "风刃";

			if (way == 1)
				name = "狂风术";

			if (way == 2)
				name = "复仇风暴";

		}
			break;

		case 20:
		{
			if (way == 0)
				name = "冰晶";
			if (way == 1)
				name = "冰冻术";

			if (way == 2)
				name = "冰麟";
		}
			break;

		case 21:
		{
			if (way == 0)
				name = "陨石";

			if (way == 1)
				name = "流星雨";

			if (way == 2)
				name = "虚空流星";

		}
			break;

		case 22:
		{
			if (way == 0)
				name = "毒魔法";

			if (way == 1)
				name = "猛毒";

			if (way == 2)
				name = "毒云术";

		}
			break;

		case 23:
		{
			if (way == 0)
				name = "昏睡";

			if (way == 1)
				name = "睡眠术";

			if (way == 2)
				name = "沉睡之云";

		}
			break;

		case 24:
		{
			if (way == 0)
				name = "石化";

			if (way == 1)
				name = "石之诅咒";
			if (way == 2)
				name = "凝视之眼";
		}
			break;

		case 25:
		{
			if (way == 0)
				name = "混乱";

			if (way == 1)
				name = "狂躁术";

			if (way == 2)
				name = "神经控制";
		}
			break;

		case 26:
		{
			if (way == 0)
				name = "恢复";

			if (way == 1)
				name = "恢复之泉";

			if (way == 2)
				name = "大地复苏";
		}
			break;

		case 27:
		{
			if (way == 0)
				name = "祈祷";

			if (way == 1)
				name = "圣水术";

			if (way == 2)
				name = "洁净仪式";
		}
			break;

		// Ids 28 and 29 have way names here but are not changed by getName.
		case 28:
		{
			if (way == 0)
				name = "能量吸收";

			if (way == 1)
				name = "大吸收";

			if (way == 2)
				name = "超吸收";
		}
			break;

		case 29:
		{
			if (way == 0)
				name = "结界";

			if (way == 1)
				name = "大结界";

			if (way == 2)
				name = "超结界";
		}
			break;

		// Unlisted ids ignore way; for example, id 5 with way 2 returns "单体".
		default:
			name = "单体";
			break;
		}

		return name;
	}

}
