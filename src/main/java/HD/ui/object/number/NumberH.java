/*
 * Draws digits, '/' and ':' with each glyph overlapping the previous one by 2 pixels. setNumber
 * sums width minus 2 per glyph, so three 10-pixel glyphs give a width of 24 and are drawn at
 * offsets 0, 8 and 16. Both setNumber and paint stop at the first character not in chars, so
 * "12a3" measures and draws only "12" while size() still returns 4. The constructor loads the
 * table before setNumber reads it.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberH extends Number {
	private final String chars="0123456789/:";
	private Image[] images;
	
	private String number;
	private int size;
	public NumberH(){
		this("",0,0,Graphics.TOP|Graphics.LEFT);
	}
	public NumberH( String number ){
		this(number,0,0,Graphics.TOP|Graphics.LEFT);
	}
	public NumberH( String number, int x, int y, int anchor ){
		char[] cs = chars.toCharArray();
		images = new Image[cs.length];
		for( int i=0; i<images.length; i++ ){
			if( cs[i]=='/' ){
				images[i] = getImage("number_h_`.png",ImageReader.NUMBER);
			}
			else if( cs[i]==':' ){
				// The ':' glyph is read from a c-prefixed file, not an h-prefixed one.
				images[i] = getImage("number_c_..png",ImageReader.NUMBER);
			}
			else images[i] = getImage("number_h_"+cs[i]+".png",ImageReader.NUMBER);
		}
		setNumber( number, x, y, anchor );
	}
	
	@Override
	public void setNumber(String s, int sx, int sy, int sanchor) {
		number=s;
		size=s.length();
		int sumW = 0;
		for( int i=0; i<s.length(); i++ ){
			int index = chars.indexOf(s.charAt(i));
			// Stopping here keeps the -1 from indexOf out of the array access.
			if( index<0 )
				break;
			if( index > images.length-1 )
				break;
			sumW += images[index].getWidth()-2;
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
			int index = chars.indexOf(number.charAt(i));
			// Returns rather than throwing, matching the break in setNumber so drawing and
			// measuring cover the same prefix.
			if( index<0 )
				return;
			if( index > images.length-1 )
				return;
			Image num = images[chars.indexOf(number.charAt(i))];
			g.drawImage(num, getLeft()+sumW, getMiddleY(), Graphics.LEFT|Graphics.VCENTER );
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
