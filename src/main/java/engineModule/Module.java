/*
 * Base class for everything Manage drives, with an empty hook for each step (run, paint, input,
 * resource load, end) that subclasses override as needed.
 */
package engineModule;

import javax.microedition.lcdui.Graphics;

public abstract class Module 
{
	public static final int LEFT = Graphics.LEFT, RIGHT = Graphics.RIGHT, TOP = Graphics.TOP, BOTTOM = Graphics.BOTTOM,
			HCENTER = Graphics.HCENTER, VCENTER = Graphics.VCENTER;
	/**
	 * Placeholder painted and run by Manage while createRes runs on a background thread; it is
	 * null once the module is ready.
	 */
	Module loadModule;
	/**
	 * When true, Manage.loadModule(null) will not pop this module off its fold.
	 */
	boolean lock;
	
	public Module(Module module)
	{
		loadModule=module;
	}
	
	public Module()
	{		
	}

	public void setLock(boolean islock)
	{
		lock=islock;
	}
	
	public void end()
	{				
	}
	
	public void run()
	{
	}
	
	public void paint(Graphics g)
	{
	}
	
	public void keyPressed(int keyCode) 
	{		
	}

	public void keyReleased(int keyCode)
	{		
	}
	
	public void pointerDragged(int x,int y,int state)
	{
	}
	
	public void pointerPressed(int x,int y,int state)
	{
	}
	
	public void pointerReleased(int x,int y,int state)
	{
	}

	public void pointerDragged(int x,int y)
	{
	}
	
	public void pointerPressed(int x,int y)
	{
	}
	
	public void pointerReleased(int x,int y)
	{
	}
	
	public void readString(String str,int len)
	{
	}
	
	public void createRes()
	{		
	}
	
	public void createNet()
	{
	}
}
