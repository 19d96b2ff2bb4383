/*
 * Draws a digit string in fixed 64-pixel cells, not at each glyph's own width. setNumber sets the
 * width to 64 per character, so "123" is 192 wide, and paint centres each glyph in its own cell.
 * The constructor must load the images first, since setNumber reads the '0' glyph's height. Only
 * 0-9 can be drawn; any other character makes indexOf return -1.
 */
package HD.ui.object.number;

import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberB extends Number {
	private final String chars="0123456789";
	private Image[] images;
	/**
	 * Cell width in pixels; singlew>>1 is the 32-pixel offset from a cell's left edge to its
	 * centre.
	 */
	private byte singlew = 64;
	
	private String number;
	private int size;
	public NumberB(){
		this("",0,0,Graphics.TOP|Graphics.LEFT);
	}
	public NumberB( String number ){
		this(number,0,0,Graphics.TOP|Graphics.LEFT);
	}
	public NumberB( String number, int x, int y, int anchor ){
		char[] cs = chars.toCharArray();
		images = new Image[cs.length];
		for( int i=0; i<images.length; i++ ){
			images[i] = getImage("number_b_"+cs[i]+".png",ImageReader.NUMBER);
		}
		setNumber( number, x, y, anchor );
	}
	@Override
	public void setNumber(String s, int sx, int sy, int sanchor) {
		number=s;
		size=s.length();
		int sumW = 0;
		for( int i=0; i<s.length(); i++ ){
			sumW += singlew;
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
			// For the glyph at index i the x is left + 64*i + 32, e.g. 96 for the second glyph.
			g.drawImage(num, getLeft()+sumW+(singlew>>1), this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER );
			sumW+=singlew;
		}
	}
	@Override
	public void toGray() {
		for( int i=0; i<images.length; i++ ){
			// Glyphs are replaced in place; the cell width does not depend on them.
			images[i] = Brush.grayImage(images[i],100);
		}
	}
	@Override
	public int size() {
		return size;
	}
}
