/*
 * Contract for touch handlers; TouchManage forwards pointer events, per-frame runs and joystick
 * marks through it.
 */
package npc.touch;

public interface TouchBase {
	public void pointerPressed( int _x , int _y );
	public void pointerDragged( int _x , int _y );
	public void pointerRealsed( int _x , int _y );
	public void run();
	public void close();
	public void setmark( byte mark );
}
