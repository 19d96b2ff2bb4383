package HD.ui.map;

import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * Placeholder HUD component that paints nothing.
 */
public class TaskArea extends JObject_2 implements UIConnect
{
	public TaskArea()
	{}
	
	public void paint(Graphics g)
	{
	}

	
}
