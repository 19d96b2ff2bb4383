/*
 * Draws strings of digits and the symbols % : / - ~ from one image per character, with a space
 * taking a blank 12-pixel gap. setNumber and paint step through the string in the same way, so the
 * measured width matches where glyphs land; "1 2" measures w(1)+12+w(2). The constructor fills the
 * image table before setNumber measures it. size() counts every character, spaces included.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberC extends Number {
	private final String chars="0123456789%:/-~";
	private Image[] images;
	
	private String number;
	private int size;
	public NumberC(){
		this("",0,0,Graphics.TOP|Graphics.LEFT);
	}
	public NumberC( String number ){
		this(number,0,0,Graphics.TOP|Graphics.LEFT);
	}
	public NumberC( String number, int x, int y, int anchor ){
		char[] cs = chars.toCharArray();
		images = new Image[cs.length];
		for( int i=0; i<images.length; i++ ){
			// The '/' and ':' glyphs are read from files whose names do not contain those
			// characters.
			if( cs[i]=='/' ){
				images[i] = getImage("number_c_`.png",ImageReader.NUMBER);
			}
			else if( cs[i]==':' ){
				images[i] = getImage("number_c_..png",ImageReader.NUMBER);
			}
			else if( cs[i]==' ' )
				continue;
			else images[i] = getImage("number_c_"+cs[i]+".png",ImageReader.NUMBER);
		}
		setNumber( number, x, y, anchor );
	}
	
	@Override
	public void setNumber(String s, int sx, int sy, int sanchor) {
		number=s;
		size=s.length();
		int sumW = 0;
		for( int i=0; i<s.length(); i++ ){
			// Space has no glyph, so it must be handled before the indexOf lookup, which would
			// give -1.
			if( s.charAt(i)==' ' )
				sumW += 12;
			else
				sumW += images[chars.indexOf(s.charAt(i))].getWidth();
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
			if( number.charAt(i)==' ' ){
				sumW += 12;
			}
			else {
				Image num = images[chars.indexOf(number.charAt(i))];
				g.drawImage(num, getLeft()+sumW, getMiddleY(), Graphics.LEFT|Graphics.VCENTER );
				sumW+=num.getWidth();
			}
		}
	}
	@Override
	public void toGray() {
		for( int i=0; i<images.length; i++ ){
			// Each glyph is swapped for Brush.grayImage's result, so later paints draw the gray
			// images.
			images[i] = Brush.grayImage(images[i],0xFF);
		}
	}
	@Override
	public int size() {
		return size;
	}
}
