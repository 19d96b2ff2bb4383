/*
 * Draws digits and the character 'x' from glyph images, each overlapping the one before by 2
 * pixels. setNumber sums width minus 2 for each character, so "x5" with 11- and 9-pixel glyphs
 * measures 16, and paint places glyphs at the left edge plus that running sum. Text must be
 * non-null and hold only these eleven characters; others make indexOf return -1 and throw.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberK extends Number {
	private final String chars="0123456789x";
	private Image[] images;
	
	private String number;
	private int size;
	public NumberK(){
		this("",0,0,Graphics.TOP|Graphics.LEFT);
	}
	public NumberK( String number ){
		this(number,0,0,Graphics.TOP|Graphics.LEFT);
	}
	public NumberK( String number, int x, int y, int anchor ){
		char[] cs = chars.toCharArray();
		images = new Image[cs.length];
		for( int i=0; i<images.length; i++ ){
			// The 'x' glyph follows the same file naming as the digits.
			images[i] = getImage("number_k_"+cs[i]+".png",ImageReader.NUMBER);
		}
		setNumber( number, x, y, anchor );
	}
	@Override
	public void setNumber(String s, int sx, int sy, int sanchor) {
		number=s;
		size=s.length();
		int sumW = 0;
		for( int i=0; i<s.length(); i++ ){
			sumW += images[chars.indexOf(s.charAt(i))].getWidth()-2;
		}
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
			// The same minus-2 step as in setNumber keeps glyph positions and the bounds in step.
			sumW+=num.getWidth()-2;
		}
	}
	@Override
	public void toGray() {
		for( int i=0; i<images.length; i++ ){
			images[i] = Brush.grayImage(images[i],100);
		}
	}
	@Override
	public int size() {
		return size;
	}
}
