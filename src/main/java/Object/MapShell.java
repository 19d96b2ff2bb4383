/*
 * Places an ObjectS renderer using an ObjectData's position and angle. paint adds the data's x,y
 * to the given origin, runs the optional AlphaPaintConnect, draws the objects and resets alpha to
 * 255. The bounds getters build a box from the leftx and topy stored by the last paint and the
 * renderer's size, shifting it by the minimum x and y when the renderer is an ImageConnectSprite.
 */
package Object;

import Object.Sprite.ImageConnectSprite;

import javax.microedition.lcdui.Graphics;

public class MapShell {
	public byte downy;
	public ObjectData objdata;
	public int leftx;
	public int topy;
	public ObjectS objects;
	public byte offrow;
	public byte offcol;
	private AlphaPaintConnect connect;
	
	public MapShell(ObjectData _objdata,ObjectS _objects){
		objdata = _objdata;
		objects = _objects;
		offrow = _objdata.offrow;
		offcol = objdata.offcol;
		downy = objdata.downy;
	}
	
	public void paint(Graphics g,int _x,int _y){
		// The stored values feed the bounds getters, so those reflect the most recent paint and
		// are 0 before the first one.
		leftx = _x + objdata.x;
		topy = _y + objdata.y;
		if(connect != null){
			connect.paint(g);
		}
        objects.paint(g,leftx,topy,objdata.angle);
        // Resets any alpha the connect callback may have set, so later drawing on g uses 255.
        g.setAlphaValue(255);
	}
	
	public void paint(Graphics g,int _x,int _y,int clipw,int cliph,int _val){
		objects.paint(g,_x+objdata.x,_y+objdata.y,objdata.angle,_val,clipw,cliph);
	}
	
	public void addPaintAlpha(AlphaPaintConnect connect){
		this.connect = connect;
	}
	
	public void painttest(Graphics g,int _x,int _y,int index){
		objects.paint(g,_x+objdata.x,_y+objdata.y,objdata.angle);
	}
	
	public void render(Graphics g,int _x,int _y){
	    // Ignores objdata x, y and angle, and shifts up by imageH so that _y is the image's bottom
	    // edge.
	    objects.paint(g,_x, _y - objdata.imageH, 0);
	}
	
	public void run(){
		objects.run();
	}
	
	public int getRight()
	{
		return (getLeft()+objects.getWidth());
	}
	
	public int getTop()
	{
		// Only ImageConnectSprite adds getMinY; other ObjectS types use topy as the top edge.
		if(objects instanceof ImageConnectSprite)
		{
			return (topy+((ImageConnectSprite)objects).getMinY());
		}
		else
		{
			return topy;
		}
	}
	
	public int getLeft()
	{
		if(objects instanceof ImageConnectSprite)
		{
			return (leftx+((ImageConnectSprite)objects).getMinX());
		}
		else
		{
			return leftx;
		}
	}
	
	public int getBottom()
	{
		return (getTop()+objects.getHeight());
	}
	
	public int getMiddleX()
	{
		// Example: left 10 and width 31 give 10 + 15 = 25.
		return (getLeft()+(objects.getWidth()>>1));
	}
	
	public int getWidth(){
		return objects.getWidth();
	}
	
	public int getHeight(){
		return objects.getHeight();
	}
}
