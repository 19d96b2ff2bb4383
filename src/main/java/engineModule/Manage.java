/*
 * Keeps a stack of screens ("folds"), each a Vector of Modules, and drives the topmost one. Each
 * frame, paint() draws a cached image of the lower folds, then the active fold from bottom to top,
 * then an optional top display. run() steps every module of the active fold, and key and pointer
 * events go only to controlModule. A module built with a placeholder gets its resources on a
 * LoadThread; until that thread clears loadModule, the placeholder is painted and run in its place
 * and input is dropped. All of this state is static, so the static methods act on the one shared
 * desktop.
 */
package engineModule;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Manage implements CanvasConnect
{
	
	/**
	 * Stack of folds, each a Vector of Modules; the last element is the fold on top.
	 */
	private static Vector desktop;
	private static Vector activeVector;
	/**
	 * Drawn and run after every fold, above everything else; null means none.
	 */
	private static Module topDisplay;
	/**
	 * The one module that receives input; it is usually the last module of activeVector.
	 */
	private static Module controlModule;
	/**
	 * Snapshot of the folds below the active one, drawn first each frame; layerCode holds the
	 * desktop size when it was created, so popping below that count drops it.
	 */
	private static Image layerImage;
	private static int layerCode;
	/**
	 * One-shot list of folds to paint in place of the active fold; paint() sets it back to null
	 * after one use.
	 */
	private static Vector layerPaint;
	

	/**
	 * Resets the static desktop, so building a second Manage throws away every fold of the first.
	 */
	public Manage(Module module)
	{		
		desktop=new Vector();
		createActiveVector(module);
	}
	
	private static final void createActiveVector(Module module)
	{
		activeVector=new Vector();
		activeVector.addElement(module);
		desktop.addElement(activeVector);
		loadThread(module);
		controlModule=module;
	}
	
	/**
	 * With no placeholder, resources load on the calling thread; otherwise createRes runs on a
	 * background thread and the placeholder stands in until it finishes.
	 */
	private static final void loadThread(Module module)
	{
		if(module.loadModule==null)
		module.createRes();
		else
		new LoadThread(module).start();
	}
	
	/**
	 * Ends every module of the active fold and puts a new fold holding only the given module in
	 * its place; the folds below are kept.
	 */
	public static final synchronized void changeModule(Module module)
	{
		if(module==null)
		return;
		
		Enumeration mms=activeVector.elements();
		while(mms.hasMoreElements())
		((Module)mms.nextElement()).end();
		
		desktop.removeElement(activeVector);
		activeVector=null;
		System.gc();
		createActiveVector(module);
	}
	
	/**
	 * Ends every module in every fold and starts a new desktop whose only fold holds the given
	 * module.
	 */
	public static final synchronized void changeDesk(Module module)
	{
		if(module==null)
		return;
		
		Enumeration vvs=desktop.elements();
		while(vvs.hasMoreElements())
		{
		Enumeration mms=((Vector)vvs.nextElement()).elements();
		while(mms.hasMoreElements())
		((Module)mms.nextElement()).end();
		}
		desktop=null;
		activeVector=null;
		System.gc();
		desktop=new Vector();
		createActiveVector(module);
	}
	
	/**
	 * A null argument pops the top fold, but never the last one; a module argument pushes a new
	 * fold for it.
	 */
	public static final synchronized void foldModule(Module module)
	{
		if(module==null) {
			if(desktop.size()>1)
			{
				Enumeration mms=activeVector.elements();
				while(mms.hasMoreElements())
				((Module)mms.nextElement()).end();
			
				desktop.removeElement(activeVector);
				// The snapshot was taken with layerCode folds present, so once the desktop shrinks
				// to that size it would show the fold now on top; it is dropped.
				if(desktop.size()<=layerCode)
				layerImage=null;
				
				System.gc();
			
				activeVector=(Vector)desktop.lastElement();
				controlModule=(Module)activeVector.lastElement();
			}
		}
		else {
			// Before pushing, the active fold is drawn into the snapshot so it stays visible under
			// the new fold; a module still loading is drawn as its placeholder.
			if(layerImage!=null)
			{
				Enumeration mms=activeVector.elements();
				while(mms.hasMoreElements())
				{
				Module md=(Module)mms.nextElement();
					if(md.loadModule==null)
					{
					Graphics g=layerImage.getGraphics();
					g.setFont(GameCanvas.font);
					md.paint(g);
					}
					else
					{
					md.loadModule.paint(layerImage.getGraphics());
					}
				}
			}
		
			activeVector=null;
			createActiveVector(module);
		}
	}
	
	/**
	 * A null argument pops the top module of the active fold unless it is the only one or is
	 * locked; a module argument pushes it and gives it control.
	 */
	public static final synchronized void loadModule(Module module)
	{
		if(module==null)
		{
			int count=activeVector.size();
			if(count>1)
			{
				Module mm=(Module)activeVector.lastElement();
				if(mm.lock)
				return;
			
				mm.end();
				activeVector.removeElement(mm);
			
				System.gc();
			
				controlModule=(Module)activeVector.lastElement();
			}
		}
		else
		{
			loadThread(module);
			activeVector.addElement(module);
			controlModule=module;
		}
	}
	
	public static final synchronized void setControl(Module module)
	{
		controlModule=module;
	}
	
	public static final synchronized void setControl(int index)
	{
		controlModule=(Module)activeVector.elementAt(index);
	}
	
	/**
	 * Moving the module to the end makes it paint last, on top of the others, and take control.
	 */
	public static final synchronized void setModule(Module module)
	{
		activeVector.removeElement(module);
		activeVector.addElement(module);
		controlModule=module;
	}
	
	public static final synchronized void setModule(int index)
	{
		Module module=(Module)activeVector.elementAt(index);
		activeVector.removeElement(module);
		activeVector.addElement(module);
		controlModule=module;
	}
	
	/**
	 * Brings the fold at index to the top of the desktop and gives control to its last module.
	 */
	public static final synchronized void setFold(int index)
	{
		Vector vect=(Vector)desktop.elementAt(index);
		desktop.removeElement(vect);
		desktop.addElement(vect);
		activeVector=vect;
		controlModule=(Module)activeVector.lastElement();
	}
	
	/**
	 * Clears the snapshot; a new blank one is made only when a size is given, and the current
	 * desktop size becomes the threshold foldModule(null) checks.
	 */
	public static final synchronized void repaintLayer(int width,int height)
	{
		layerImage=null;
		
		if(width>0||height>0) {
			layerImage=Image.createImage(width,height);
			layerCode=desktop.size();
		}
	}
	
	/**
	 * Anchor 20 is TOP|LEFT, so the snapshot is drawn from the screen corner.
	 */
	public final synchronized void paint(Graphics g)
	{
		if(layerImage!=null)
		g.drawImage(layerImage,0,0,20);
		
		if(layerPaint!=null)
		{
		Enumeration vvs=layerPaint.elements();
		while(vvs.hasMoreElements())
		paintFold(g,(Vector)vvs.nextElement());
		// Clearing it makes the full redraw happen for one frame only; after that only the active
		// fold is painted.
		layerPaint=null;
		}
		else
		paintFold(g,activeVector);
		
		if(topDisplay!=null)
		topDisplay.paint(g);
	}
	
	private final void paintFold(Graphics g,Vector vector)
	{
		Enumeration mms=vector.elements();
		while(mms.hasMoreElements())
		{
		Module mm=(Module)mms.nextElement();
		// Static methods and LoadThread lock Manage.class, while this method holds the instance
		// lock, so each module is drawn under the class lock to keep it from changing loadModule
		// mid-call.
		synchronized(Manage.class)
		{
		if(mm.loadModule==null)
		mm.paint(g);
		else
		mm.loadModule.paint(g);
		}
		}
	}
	
	public final synchronized void run()
	{
		Enumeration mms=activeVector.elements();
		while(mms.hasMoreElements())
		{
		Module mm=(Module)mms.nextElement();
		synchronized(Manage.class)
		{
		if(mm.loadModule==null)
		mm.run();
		else
		mm.loadModule.run();
		}
		}
		
		if(topDisplay!=null)
		topDisplay.run();
	}

	/**
	 * Input is ignored while the control module is still loading; the same check guards every
	 * input method below.
	 */
	public final synchronized void keyPressed(int keyCode)
	{
		if(controlModule.loadModule==null) {
		controlModule.keyPressed(keyCode);
		}
	}
	
	public final synchronized void keyReleased(int keyCode)
	{
		if(controlModule.loadModule==null) {
		controlModule.keyReleased(keyCode);
		}
	}
	
	public final synchronized void pointerDragged(int x,int y,int state)
	{
		if(controlModule.loadModule==null) {
		controlModule.pointerDragged(x,y,state);
		}
	}
	
	public final synchronized void pointerPressed(int x,int y,int state)
	{
		if(controlModule.loadModule==null) {
		controlModule.pointerPressed(x,y,state);
		}
	}

	public final synchronized void pointerReleased(int x,int y,int state)
	{
		if(controlModule.loadModule==null) {
		controlModule.pointerReleased(x,y,state);
		}
	}
	
	public final synchronized void pointerDragged(int x,int y)
	{
		if(controlModule.loadModule==null) {
		controlModule.pointerDragged(x,y);
		}
	}
	
	public final synchronized void pointerPressed(int x,int y)
	{
		if(controlModule.loadModule==null) {
		controlModule.pointerPressed(x,y);
		}
	}
	
	public final synchronized void pointerReleased(int x,int y)
	{
		if(controlModule.loadModule==null) {
		controlModule.pointerReleased(x,y);
		}
	}
	
	/**
	 * On the next frame every fold is painted, bottom to top, in place of only the active one.
	 */
	public static final synchronized void updataAll()
	{
		layerPaint=desktop;
	}

	public static final synchronized void updataFold(int index)
	{
		layerPaint=new Vector();
		layerPaint.addElement(desktop.elementAt(index));
	}
	
	/**
	 * Searches every fold for the module, ends the first copy found and gives control back to the
	 * top module of the active fold; returns false if no fold held it.
	 */
	public static final synchronized boolean remove(Module module)
	{
		Enumeration vect=desktop.elements();
		while(vect.hasMoreElements())
		{
		if((((Vector)vect.nextElement()).removeElement(module))==true)
		{
		module.end();
		System.gc();
		if(!activeVector.isEmpty())
		controlModule=(Module)activeVector.lastElement();
		return true;
		}
		}
		return false;
	}
	
	public static final synchronized void setTopDisplay(Module dis)
	{
		topDisplay=dis;
	}
	
	/**
	 * Looks the path up through the class of the desktop Vector, using Class.getResourceAsStream
	 * rules; it returns null when nothing is found.
	 */
	public static synchronized InputStream loadFile(String url)
	{
		return desktop.getClass().getResourceAsStream(url);
	}

	public abstract void hideNotify();
	
	public abstract void showNotify();
	
		/**
		 * Loads a module's resources off the paint thread, then ends and releases its placeholder.
		 */
		private static final class LoadThread extends Thread
		{
			Module module;
			
			private LoadThread(Module module)
			{
				this.module=module;
			}

			public void run()
			{
				module.createRes();
				// The placeholder is swapped out under the class lock so that paint and run never
				// see it half-cleared.
				synchronized(Manage.class)
				{
				module.loadModule.end();
				module.loadModule=null;
				}
				System.gc();
			}
		}
}
