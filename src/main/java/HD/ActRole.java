/*
 * Draws a character figure built from numbered appearance parts, or a plain shadow image when both
 * cloth and hair have a zero low byte. Otherwise the parts go into a seven-entry array, most of
 * them converted through the Config front-view 90-to-45 mappings, and an Action is built from that
 * array and an action number. Every constructor sets the size from whichever visual it chose, and
 * paint and movement pick that visual by whether img is null. The three-argument constructor uses
 * body 2 and action 9; the five- and eight-argument ones go through reset.
 */
package HD;

import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;

import action.Action;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActRole extends JObject
{
	private int body, cloth, hair, weapon, wings, head, cap;
	private Image img;
	private Action act;

	public ActRole()
	{
		// All parts zero, so the default figure is the shadow image.
		this(0,0,0);
	}

	public ActRole(int cloth, int hair, int weapon)
	{
		this.cloth = cloth;
		this.hair = hair;
		this.weapon = weapon;

		// Only the low eight bits count, so a cloth of 0x100 with hair 0 still gives the shadow.
		if ((cloth & 0xff) == 0 && (hair & 0xff) == 0)
		{
			img = getImage("role_shadow.png", ImageReader.ICON);
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		} else
		{
			act = new Action(
					new int[]
						{ 2, Config.getFrontCloth_90to45(cloth),
								Config.getFrontHair_90to45(this.hair),
								this.weapon, 0, 0, 0 }, 9);
			initialization(x, y, act.getWidth(), act.getHeight(), anchor);
		}
	}

	/**
	 * data must have at least seven entries, in the order body, cloth, hair, weapon, wings, hat,
	 * cap; unlike reset, the body value here is converted too.
	 */
	public ActRole(int[] data)
	{
		if ((data[1] & 0xff) == 0 && (data[2] & 0xff) == 0)
		{
			img = getImage("role_shadow.png", ImageReader.ICON);
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		} else
		{
			int[] enduity = new int[data.length];
			enduity[0] = Config.getFrontBody_90to45(data[0]);
			enduity[1] = Config.getFrontCloth_90to45(data[1]);
			enduity[2] = Config.getFrontHair_90to45(data[2]);
			// The weapon value is passed through as is in every path.
			enduity[3] = data[3];
			enduity[4] = Config.getFrontWings_90to45(data[4]);
			enduity[5] = Config.getFrontHat_90to45(data[5]);
			enduity[6] = Config.getFrontCap_90to45(data[6]);
			act = new Action(enduity, 9);
			initialization(x, y, act.getWidth(), act.getHeight(), anchor);
		}
	}

	public ActRole(int cloth, int hair, int weapon, int body, int action)
	{
		reset(cloth, hair, weapon, body, action);
	}

	public ActRole(int cloth, int hair, int weapon, int wings, int head,
			int cap, int body, int action)
	{
		reset(cloth, hair, weapon, wings, head, cap, body, action);
	}

	/**
	 * reset stores the raw values in the fields and hands the converted ones to the Action; the
	 * body goes in unconverted.
	 */
	public void reset(int cloth, int hair, int weapon, int wings, int head,
			int cap, int body, int action)
	{
		this.cloth = cloth;
		this.hair = hair;
		this.weapon = weapon;
		this.wings = wings;
		this.head = head;
		this.cap = cap;
		this.body = body;

		if ((cloth & 0xff) == 0 && (hair & 0xff) == 0)
		{
			img = getImage("role_shadow.png", ImageReader.ICON);
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		} else
		{
			int[] parts = new int[7];
			parts[0] = body;
			parts[1] = Config.getFrontCloth_90to45(cloth);
			parts[2] = Config.getFrontHair_90to45(this.hair);
			parts[3] = this.weapon;
			parts[4] = Config.getFrontWings_90to45(this.wings);
			parts[5] = Config.getFrontHat_90to45(this.head);
			parts[6] = Config.getFrontCap_90to45(this.cap);
			act = new Action(parts, action);
			initialization(x, y, act.getWidth(), act.getHeight(), anchor);
		}
	}

	public void reset(int cloth, int hair, int weapon, int body, int action)
	{
		// Wings, head and cap are left at zero.
		reset(cloth, hair, weapon, 0, 0, 0, body, action);
	}

	@Override
	public void paint(Graphics g)
	{
		if (img == null)
		{
			act.setX(getLeft());
			act.setY(getTop());
			act.paint(g);
		} else
		{
			// Anchor 0x14 is TOP|LEFT, matching the top-left position the action branch uses.
			g.drawImage(img, getLeft(), getTop(), 0x14);
		}
	}

	@Override
	public void movement()
	{
		// The shadow image has no animation, so only the action is advanced.
		if (img == null)
			act.run();
	}

	public Action getAct()
	{
		return act;
	}
}
