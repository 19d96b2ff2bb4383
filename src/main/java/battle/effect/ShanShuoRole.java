/*
 * Makes a battle role blink by drawing it only on alternate ticks: run flips a flag, and paint
 * calls the role's own paint only while the flag is set. It never ends on its own.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import javax.microedition.lcdui.Graphics;

public class ShanShuoRole implements EffectConnect, ShowConnect, RunConnect
{
	private BattleRoleConnect battleRole;
	private boolean isShow;

	public ShanShuoRole(BattleRoleConnect _battleRole)
	{
		battleRole = _battleRole;
	}
	
	public void setAddEffect(byte addEffect)
	{}
	
	public byte getType()
	{
		return 0;
	}
	
	public byte getFrame()
	{
		return 0;
	}
	
	public int getCenterX()
	{
		return 0;
	}

	public int getCenterY()
	{
		return 0;
	}

	public int getHeight()
	{
		return 0;
	}

	public int getWidth()
	{
		return 0;
	}

	public void setFrame(byte index)
	{}

	public void setAnchor(int hv)
	{}

	public void setAngle(int angle)
	{}

	public void setSpeed(int speed)
	{}

	public void setTurn(byte turn)
	{}

	public void setRoleDirect(byte direct)
	{}

	public void addEffect(byte type)
	{}

	public boolean isEnd()
	{
		return false;
	}

	public void setX(int _x)
	{}

	public void setY(int _y)
	{}
	
	public int getX()
	{
		return 0;
	}
	
	public int getY()
	{
		return 0;
	}

	public void run()
	{
		// isShow starts false, so the role stays hidden until the first run and is then visible
		// after every odd-numbered call.
		isShow = ( !isShow );
	}

	public void reset()
	{}

	public void paint(Graphics g, int boundX, int boundY)
	{
		if(isShow)
		{
			battleRole.paint(g, boundX, boundY);
		}
	}

	public int getSortY()
	{
		// Layers at the role's bottom edge, its y plus its height.
		return battleRole.getY()+battleRole.getHeight();
	}
	
	public void setSortY(int sy)
	{}
}
