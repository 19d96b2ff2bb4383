/*
 * Draws a string character by character along this object's bottom edge and makes the characters
 * bounce one after another. paint lays each Ch out left to right by its own char width. Once
 * started, it starts the next character every third paint, so the jump runs across the text as a
 * wave. Each Ch then bobs up to two pixels above the bottom. When shadow is set, the Ch is drawn
 * through Tool.borderString with that colour.
 */
package HD.effect.connect;

import HD.tool.Tool;

import JObject.JObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WordJumpEffect extends JObject implements EffectConnect{
	
	private Font font ;
	private Ch[] word ; 
	private boolean finish ; 
	private boolean start  ;
	private int count ; 
	private int frame ; 
	private int color ;
	private boolean shadow ;
	private int outsideColor ;
	
	public WordJumpEffect(Font font ,String context ,int color)
	{
		this.font = font ;  
		this.color = color ;
		setContext(context);
	}
	
	/**
	 * Rebuilds the characters and sizes the bounds to the string width and the font height.
	 */
	public void setContext(String context){
		char[] text = context.toCharArray();
		word = new Ch[text.length];
		for(int i = 0 ; i < text.length ; i++)
			word[i] = new Ch(text[i]);
		
		initialization(x,y,font.stringWidth(context),font.getHeight(),anchor);
	}
	
	public void shadow(int color){
		this.shadow = true ;
		this.outsideColor = color ;
	}

	public void start() {
		this.start = true ;
	}

	public boolean finish() {
		return finish ;
	}

	public void paint(Graphics g) {
		g.setColor(color);
		int tmp = 0 ;
		for(int i = 0 ; i < word.length ; i++){
			word[i].position(getLeft()+tmp,getBottom(), 36);
			word[i].paint(g);
			tmp = tmp + word[i].getWidth();
		}
		
		if(start)
			if(count<2)
				count ++ ;
			else {
				count = 0 ;
				if(frame<word.length)
					word[frame++].start();
			}
	}
	
	private class Ch extends JObject{
		
		private char c ;
		private int tmp ;
		private boolean start ;
		private int count ;
		private boolean up ;
		
		public Ch(char c){
			this.c = c ;
			initialization(x, y, WordJumpEffect.this.font.charWidth(c), WordJumpEffect.this.font.getHeight(), anchor);
		}
		
		public void paint(Graphics g){
			if(WordJumpEffect.this.shadow)
				Tool.borderString(g, WordJumpEffect.this.font, String.valueOf(c),
						getMiddleX(),getBottom()-tmp, 33, WordJumpEffect.this.color, WordJumpEffect.this.outsideColor);
			else
				g.drawChar(c, getMiddleX(),getBottom()-tmp, 33);
			
			// The offset moves one pixel every second paint. Starting at 0 with up false, it first
			// turns up on, then rises to 1 and 2, turns down, falls to 1 and 0, and repeats.
			if(start)
				if(count < 1)
					count ++ ;
				else {
					count = 0 ;
					if(up)
						if(tmp<2)
							tmp ++ ;
						else
							up = false ;
					else if(tmp>0)
						tmp-- ;
					else
						up= true ;
				}
		}
		
		public void start(){
			this.start = true ;
		}
	}

}
