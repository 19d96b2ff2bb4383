/*
 * Draws a digit string with ten glyph images loaded at construction and placed with no gap.
 * setNumber sums the glyph widths of the string to set the inherited bounds, and paint draws each
 * glyph at the left edge plus the widths before it, centred vertically. The string must be
 * non-null and contain only 0-9; other characters make indexOf return -1 and the array access
 * throws.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberG extends Number {
	private final String chars="0123456789";
	private Image[] images;
	
	private String number;
	private int size;
	public NumberG(){
		this("",0,0,Graphics.TOP|Graphics.LEFT);
	}
	public NumberG( String number ){
		this(number,0,0,Graphics.TOP|Graphics.LEFT);
	}
	public NumberG( String number, int x, int y, int anchor ){
		char[] cs = chars.toCharArray();
		images = new Image[cs.length];
		for( int i=0; i<images.length; i++ ){
			images[i] = getImage("number_g_"+cs[i]+".png",ImageReader.NUMBER);
		}
		setNumber( number, x, y, anchor );
	}
	@Override
	public void setNumber(String s, int sx, int sy, int sanchor) {
		number=s;
		size=s.length();
		int sumW = 0;
		for( int i=0; i<s.length(); i++ ){
			sumW += images[chars.indexOf(s.charAt(i))].getWidth();
		}
		// Height comes from the '0' glyph only.
		this.initialization( sx, sy, sumW, images[0].getHeight(), sanchor );
	}
	@Override
	public void setNumber(String s) {
		this.setNumber(s, x, y, anchor);
	}

	@Override
	public void paint( Graphics g ) {
		if( number==null||number.equals("") )
			return;
		
		int sumW = 0;
		for( int i=0; i<number.length(); i++ ){
			Image num = images[chars.indexOf(number.charAt(i))];
			g.drawImage(num, getLeft()+sumW, getMiddleY(), Graphics.LEFT|Graphics.VCENTER );
			sumW+=num.getWidth();
		}
	}
	@Override
	public void toGray() {
		for( int i=0; i<images.length; i++ ){
			// Replacing entries in place means graying again acts on gray images.
			images[i] = Brush.grayImage(images[i],100);
		}
	}
	@Override
	public int size() {
		return size;
	}
}
