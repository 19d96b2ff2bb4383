/*
 * Draws a string of digits from ten glyph images, one per digit, placed side by side with no gap.
 * The constructor loads all glyphs before calling setNumber, because setNumber measures them to
 * set the inherited bounds. paint then walks the same string and draws each glyph at the left edge
 * plus the widths already drawn. The text must hold only 0-9 and must not be null: any other
 * character makes indexOf return -1 and the array access throws.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberA extends Number {
	private final String chars="0123456789";
	private Image[] images;
	
	private String number;
	private int size;
	public NumberA(){
		this("",0,0,Graphics.TOP|Graphics.LEFT);
	}
	public NumberA( String number ){
		this(number,0,0,Graphics.TOP|Graphics.LEFT);
	}
	public NumberA( String number, int x, int y, int anchor ){
		char[] cs = chars.toCharArray();
		images = new Image[cs.length];
		for( int i=0; i<images.length; i++ ){
			images[i] = getImage("number_a_"+cs[i]+".png",ImageReader.NUMBER);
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
		// The height comes from the '0' glyph alone; the width is the sum of glyph widths, e.g.
		// glyphs of 10 and 12 pixels give 22.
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
			// Replaces each glyph in place, so later paints use the gray images and repeated calls
			// gray them again.
			images[i] = Brush.grayImage(images[i],100);
		}
	}
	@Override
	public int size() {
		return size;
	}
}
