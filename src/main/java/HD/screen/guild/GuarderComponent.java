/*
 * A panel with a background, a strip near its bottom and a Members row of five Member slots on the
 * right. add() places a mercenary in the first empty slot, and paint lays the parts out from the
 * background, which shifts 1 px when pressed.
 */
package HD.screen.guild;

import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.screen.sports.Member;
import HD.screen.sports.Members;
import HD.tool.ImageReader;

import JObject.ImageObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuarderComponent extends Component
{
	private ImageObject bg;
	private ImageObject strip;
	private Members members;
	
	public GuarderComponent(Image bg)
	{
		this.bg = new ImageObject(bg);
		strip = new ImageObject(getImage("strip10.png", ImageReader.UI));
		
		members = new Members();
		
		// The slot count is fixed at five here; add never creates more.
		for(int i=0;i<5;i++)
		{
			Member m = new Member();
			members.addMember(m);
		}
		
		initialization(
				x, y,
				bg.getWidth() + 16,
				bg.getHeight() + 5, anchor);
	}
	
	/**
	 * Fills the first slot whose data is null; when all five are taken, mer is ignored.
	 */
	public void add(Mercenary mer)
	{
		Vector members = this.members.getMembers();
		for(int i=0;i<members.size();i++)
		{
			Member m = (Member)members.elementAt(i);
			if(m.getData() == null)
			{
				m.setData(mer);
				break;
			}
		}
	}
	
	public void paint(Graphics g)
	{
		if(ispush())
		{
			bg.position(getMiddleX() + 1, getBottom() + 1, 
					Graphics.HCENTER | Graphics.BOTTOM);
		}
		else
		{
			bg.position(getMiddleX(), getBottom(), 
					Graphics.HCENTER | Graphics.BOTTOM);
		}
		
		bg.paint(g);
		
		strip.position(bg.getLeft(), bg.getBottom() - 18, 
				Graphics.LEFT | Graphics.BOTTOM);
		strip.paint(g);
		
		members.position(bg.getRight()-16, bg.getMiddleY() - 5, Graphics.RIGHT | Graphics.VCENTER);
		members.paint(g);
		drawRect(g, 0x00FF00);
	}
	
	/**
	 * Clears the members row when the component is released.
	 */
	protected void released()
	{
		if(members != null)
		{
			members.clear();
		}
	}
}
