/*
 * Static UI helpers: array growth, easing a coordinate, random and percentage values, a
 * name-length check, small math and hit tests. The three box routines first turn an anchor into a
 * top-left corner. They then draw the edge tiles and finish with the corners, so the corners lie
 * on top.
 */
package other;

import engineModule.GameCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tools
{
	public static final Random rand=new Random();
	/**
	 * Returns a new array of length array.length + expand with the old items at the front; the
	 * added slots are 0 or null.
	 */
	public static final byte[] expandArray(byte[] array,int expand)
	{
		byte[] newarray=new byte[array.length+expand];
		System.arraycopy(array,0,newarray,0,array.length);
		return newarray;
	}
	public static final int[] expandArray(int[] array,int expand)
	{
		int[] newarray=new int[array.length+expand];
		System.arraycopy(array,0,newarray,0,array.length);
		return newarray;
	}
	public static final String[] expandArray(String[] array,int expand)
	{
		String[] newarray=new String[array.length+expand];
		System.arraycopy(array,0,newarray,0,array.length);
		return newarray;
	}
	/**
	 * Moves cursor_x half the remaining distance toward x, at least one pixel per call. From 0
	 * toward 10 it gives 5, 7, 8, 9, 10.
	 */
	public static short wavex(int x,int cursor_x)
	{
		if(cursor_x!=x)
			if(cursor_x<x)
			{cursor_x+=Math.max(1,(x-cursor_x)>>1);}
			else 
			{cursor_x-=Math.max(1,(cursor_x-x)>>1);}
		return (short)cursor_x;
	}
	public static final int getRandom(int bound)
	{
		if(bound<=1)
		{return 0;}
		return (Math.abs(rand.nextInt())%bound);
	}
	
	/**
	 * value 30, max 60 and length 100 give 50. A max of 0 is treated as 1.
	 */
	public static final int getPercent(int value,int max,int length)
	{return (int)(Math.min(1f,((float)value/(max==0?1:max)))*length);}
	
	/**
	 * Counts one per character in '0'..'?' or 'A'..'~' and two per character in U+4E00..U+FA28.
	 * Any other character, such as a space, fails. "ab" plus one wide character counts 4.
	 */
	public static boolean checkName(String name, int max) 
	{
		int count = 0;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if( ('0'<=c && c<'@') || ('A'<=c && c<'\u007F') ){
				count++;
			}
			else if( '\u4e00'<=c && c<'\uFA29' ){
				count = count + 2;
			}
			else
				return false;
		}
		return count<=max;
	}
	
	public static final void drawFillRimA(Graphics g,Image[] img,int x,int y,int w,int h,int anchor)
	{
		// Cases are MIDP Graphics flag sums, e.g. 3 is HCENTER|VCENTER and 40 is RIGHT|BOTTOM. Any
		// unlisted value, such as TOP|LEFT (20), keeps x and y as the top-left corner.
		switch(anchor)
		{
			case 3:
			x-=w>>1;
			y-=h>>1;
			break;
			
			case 6:
			y-=h>>1;
			break;
			
			case 10:
			x-=w;
			y-=h>>1;
			break;
			
			case 17:
			x-=w>>1;
			break;
			
			case 24:
			x-=w;
			break;
			
			case 33:
			x-=w>>1;
			y-=h;
			break;
			
			case 36:
			y-=h;
			break;
			
			case 40:
			x-=w;
			y-=h;
			break;
		}
		// All eight tiles are sized by img[0]; rx and ry start the right column and the bottom
		// row. For w 55 and tile width 10, top tiles land at 10, 20 and 30, and the remainder tile
		// right-anchored at rx 45 covers 35 to 45.
		final int rw=img[0].getWidth(),rh=img[0].getHeight(),aw=w-(rw<<1),ah=h-(rh<<1),size_x=aw/rw+1,size_y=ah/rh+1,rx=x+w-rw,ry=h+y-rh;
		final boolean ww=w%rw==0,hh=h%rh==0;
		g.setColor(0xFFFFFF);
		// fill the interior
		g.fillRect(x+rw,y+rh,aw,ah);
		for(int i=1;i<size_x;++i)
		{
			g.drawImage(img[1],x+i*rw,y,Graphics.TOP|Graphics.LEFT);	// top edge
			g.drawImage(img[5],x+i*rw,ry,Graphics.TOP|Graphics.LEFT);// bottom edge
		}
		if(!ww)
		{
			g.drawImage(img[1],rx,y,Graphics.TOP|Graphics.RIGHT);	// top edge remainder
			g.drawImage(img[5],rx,ry,Graphics.TOP|Graphics.RIGHT);// bottom edge remainder
		}
		for(int i=1;i<size_y;++i)
		{
			g.drawImage(img[7],x,y+i*rh,Graphics.TOP|Graphics.LEFT);	// left edge
			g.drawImage(img[3],rx,y+i*rh,Graphics.TOP|Graphics.LEFT);// right edge
		}
		if(h>(rh<<1)&&!hh)
		{
			g.drawImage(img[3],rx,ry,Graphics.LEFT|Graphics.BOTTOM);	// right edge remainder
			g.drawImage(img[7],x,ry,Graphics.LEFT|Graphics.BOTTOM);// left edge remainder
		}
		// corners
		g.drawImage(img[0],x,y,Graphics.TOP|Graphics.LEFT);
		g.drawImage(img[2],rx,y,Graphics.TOP|Graphics.LEFT);
		g.drawImage(img[6],x,ry,Graphics.TOP|Graphics.LEFT);
		g.drawImage(img[4],rx,ry,Graphics.TOP|Graphics.LEFT);
	}
	public static final void drawFillRim(Graphics g,Image img,int x,int y,int w,int h,int anchor)
	{
		switch(anchor)
		{
			case 3:
			x-=w>>1;
			y-=h>>1;
			break;
			
			case 6:
			y-=h>>1;
			break;
			
			case 10:
			x-=w;
			y-=h>>1;
			break;
			
			case 17:
			x-=w>>1;
			break;
			
			case 24:
			x-=w;
			break;
			
			case 33:
			x-=w>>1;
			y-=h;
			break;
			
			case 36:
			y-=h;
			break;
			
			case 40:
			x-=w;
			y-=h;
			break;
		}
		// the image is a 3x3 grid of tiles; each tile is drawn through a clip
		final int rw=img.getWidth()/3,rh=img.getHeight()/3,size_x=w/rw,size_y=h/rh,rx=x+w-rw,ry=h+y-rh,aw=x+w-rw*3,ah=y+h-rh*3;
		boolean hh=w%rw==0;
		// When w is a tile multiple, the last column belongs to the corners, so the loop stops one
		// column earlier.
		for(int i=1;i<size_x-(hh?1:0);++i)
		{
			int tx=i*rw+x,ax=x+(i-1)*rw;
			g.setClip(tx,y,rw,rh);
			g.drawImage(img,ax,y,Graphics.TOP|Graphics.LEFT);	// top edge
			g.setClip(tx,ry,rw,rh);
			g.drawImage(img,ax,ah,Graphics.TOP|Graphics.LEFT);// bottom edge
			
			for(int k=1;k<size_y-1;++k)
			{
				g.setClip(tx,k*rw+y,rw,rh);
				g.drawImage(img,ax,y+(k-1)*rw,Graphics.TOP|Graphics.LEFT);
			}
		}
	
		for(int i=1;i<size_y-1;++i)
		{
			int ay=i*rh+y,aw1=y+(i-1)*rh;
			g.setClip(x,ay,rw,rh);
			g.drawImage(img,x,aw1,Graphics.TOP|Graphics.LEFT);	// left edge
			g.setClip(rx,ay,rw,rh);
			g.drawImage(img,aw,aw1,Graphics.TOP|Graphics.LEFT);// right edge
		}
		// corners
		g.setClip(x,y,rw,rh);
		g.drawImage(img,x,y,Graphics.TOP|Graphics.LEFT);
		g.setClip(rx,y,rw,rh);
		g.drawImage(img,aw,y,Graphics.TOP|Graphics.LEFT);
		g.setClip(x,ry,rw,rh);
		g.drawImage(img,x,ah,Graphics.TOP|Graphics.LEFT);
		g.setClip(rx,ry,rw,rh);
		g.drawImage(img,aw,ah,Graphics.TOP|Graphics.LEFT);
		// The clip is left covering the whole canvas.
		g.setClip(0,0,GameCanvas.width,GameCanvas.height);
	}
	public static final void drawFillRimX(Graphics g,Image img,int x,int y,int w,int h,int anchor)
	{
		switch(anchor)
		{
			case 3:
			x-=w>>1;
			y-=h>>1;
			break;
			
			case 6:
			y-=h>>1;
			break;
			
			case 10:
			x-=w;
			y-=h>>1;
			break;
			
			case 17:
			x-=w>>1;
			break;
			
			case 24:
			x-=w;
			break;
			
			case 33:
			x-=w>>1;
			y-=h;
			break;
			
			case 36:
			y-=h;
			break;
			
			case 40:
			x-=w;
			y-=h;
			break;
		}
		
		// same as drawFillRim, but the left edge is drawn one pixel higher
		final int rw=img.getWidth()/3,rh=img.getHeight()/3,size_x=w/rw,size_y=h/rh,rx=x+w-rw,ry=h+y-rh,aw=x+w-rw*3,ah=y+h-rh*3;
		boolean hh=w%rw==0;
		for(int i=1;i<size_x-(hh?1:0);++i)
		{
			int tx=i*rw+x,ax=x+(i-1)*rw;
			g.setClip(tx,y,rw,rh);
			g.drawImage(img,ax,y,Graphics.TOP|Graphics.LEFT);	// top edge
			g.setClip(tx,ry,rw,rh);
			g.drawImage(img,ax,ah,Graphics.TOP|Graphics.LEFT);// bottom edge
			
			for(int k=1;k<size_y-1;++k)
			{
				g.setClip(tx,k*rw+y,rw,rh);
				g.drawImage(img,ax,y+(k-1)*rw,Graphics.TOP|Graphics.LEFT);
			}
		}
	
		for(int i=1;i<size_y-1;++i)
		{
			int ay=i*rh+y,aw1=y+(i-1)*rh;
			g.setClip(x,ay,rw,rh);
			g.drawImage(img,x,aw1-1,Graphics.TOP|Graphics.LEFT);	// left edge
			g.setClip(rx,ay,rw,rh);
			g.drawImage(img,aw,aw1,Graphics.TOP|Graphics.LEFT);// right edge
		}
		// corners
		g.setClip(x,y,rw,rh);
		g.drawImage(img,x,y,Graphics.TOP|Graphics.LEFT);
		g.setClip(rx,y,rw,rh);
		g.drawImage(img,aw,y,Graphics.TOP|Graphics.LEFT);
		g.setClip(x,ry,rw,rh);
		g.drawImage(img,x,ah,Graphics.TOP|Graphics.LEFT);
		g.setClip(rx,ry,rw,rh);
		g.drawImage(img,aw,ah,Graphics.TOP|Graphics.LEFT);
		g.setClip(0,0,GameCanvas.width,GameCanvas.height);
		
	}
	
	public static final int abs(int number)
	{return (number<0)?-number:number;}
	
	/**
	 * 3 and 4 give 81. An equation value of 1 or less returns number unchanged, and large results
	 * wrap.
	 */
	public static final int equation(int number,int equation)
	{
		if(equation<=1)
		return number;
		int value=number;
		for(int i=1;i<equation;++i)
		{value*=number;}
		return value;
	}
	
	/**
	 * Corners (gx,gy) and (gx2,gy2), edges inclusive.
	 */
	public static boolean pointCollideWish(int px,int py,int gx,int gy,int gx2,int gy2)
	{return px>=gx&&py>=gy&&px<=gx2&&py<=gy2;}
	
	/**
	 * Rectangles are given as position and size; touching edges count as overlap.
	 */
	public static boolean rectCollideWish(int gx,int gy,int gw,int gh,int p2x,int p2y,int p2w,int p2h)
	{return gw+gx>=p2x&&gh+gy>=p2y&&gx<=p2x+p2w&&gy<=p2y+p2h;}
	
}
