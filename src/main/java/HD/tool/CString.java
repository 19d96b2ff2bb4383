/*
 * Lays out and draws a text block that wraps by pixel width and carries inline markup: '¤' plus
 * six hex digits changes colour, '$' forces a line break, and text between '√' and '#' becomes a
 * tappable phrase. StringToVector builds the lines as JWord arrays and registers phrases in
 * eventPhrase. Each constructor sizes the box from the line count times font height plus line gap.
 * paint walks the lines, applying colour markers and the chosen outline or shadow style to each
 * character. Handlers attached with addEvent run when a pointer press and release both land on the
 * same phrase.
 */
package HD.tool;

import HD.connect.EventConnect;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//多处文字效果
public class CString extends JObject{
	/**
	 * The font is used both to measure wrap widths and to draw; setFont alone does not rewrap
	 * lines that already exist.
	 */
	private Font font;
	private String text;
	//分行文字的向量
	private Vector lines;
	//标签事件
	private Hashtable<String , JPhrase> eventPhrase = new Hashtable<String , JPhrase>();
	//行间距
	private byte desh;

//----------颜色效果---------
	private int inside;
	/**
	 * This is the position just past the last character drawn on the final line, recorded only
	 * under STYLE_NONE.
	 */
	private int lastx,lasty;
	/**
	 * Outline or shadow colour used by the stroke and shadow styles.
	 */
	private int outside = 0xffffff;
	/**
	 * Each paint starts with this colour until a '¤' marker replaces it.
	 */
	private int defaultColor = 0x000000;
	//文字使用特效
	private int style = STYLE_NONE;
	//透明度
	private int alpha = 255;
	
	// 无效果
	public final static byte STYLE_NONE = 0;
	// 描边
	public final static byte STYLE_STROKE = 1;
	// 双层描边
	public final static byte STYLE_DOUBLE_STROKE = 2;
	// 阴影
	public final static byte STYLE_SHADOW = 3;
	// 双层阴影
	public final static byte STYLE_DOUBLE_SHADOW = 4;
	
	//----------颜色效果-----	
	
	public CString(int dhs , Font f, String t){
		this.font = f;
		this.text = t;
		w = Tool.getStringWidth(t,f);
		lines = StringToVector(text,w);
		desh = (byte)dhs;
		// Reuses the inherited x, y and anchor values, and the height counts desh once per line.
		initialization
		(
			x,y,w,lines.size() * ( f.getHeight() + desh ),anchor
		);
	}

	public CString(Font f, String t){
		this.font = f;
		this.text = t;
		w = Tool.getStringWidth(t,f);
		lines = StringToVector(text,w);
		initialization
		(
			x,y,w,lines.size() * f.getHeight(),anchor
		);
	}
	
	public CString( Font f, String t, int x, int y, int anchor){
		this.font = f;
		this.text = t;
		w = Tool.getStringWidth(t,f);
		lines = StringToVector(text,w);
		initialization
		(
			x,y,w,lines.size() * f.getHeight(),anchor
		);
		
	}
	public CString( Font f, String t, int x, int y, int w, int anchor){
		this.font = f;
		this.text = t;
		lines = StringToVector(text,w);
		initialization
		(
			x,y,w,lines.size() * f.getHeight(),anchor
		);
	}
	
	/**
	 * 指定位置、宽度和行间距创建文字
	 *
	 * @param f
	 * @param t
	 * @param x
	 * @param y
	 * @param w
	 * @param anchor
	 * @param desh 行间距
	 */
	public CString( Font f, String t, int x, int y, int w, int anchor,int desh){
		this.font = f;
		this.text = t;
		lines = StringToVector(text,w);
		this.desh = (byte)desh;
		initialization
		(
			x,y,w,lines.size() * ( f.getHeight() + this.desh ),anchor
		);
		
	}
	
	/**
	 * 固定文字框宽度
	 * @param f
	 * @param t
	 * @param w
	 */
	public CString( Font f, String t, int w){
		// Anchor 20 is Graphics.TOP | Graphics.LEFT, so the box is placed by its top-left corner,
		// starting at 0,0.
		this(f, t, 0, 0, w, 20);
	}
	
	/**
	 * 固定文字框宽度
	 * @param f
	 * @param t
	 * @param w
	 * @param desh 行间距
	 */
	public CString( Font f, String t, int w,int desh){
		this(f, t, 0, 0, w, 20, desh);
	}
	
	public void setStyle(int style){
		this.style = style;
	}
	
	public String getString(){
		return this.text;
	}
	
	public void setAlpha(int alpha){
		this.alpha = alpha;
	}
	
	public void setInsideColor(int defaultColor){
		this.defaultColor = defaultColor;
	}
	
	public void setOutsideColor(int outside){
		this.outside = outside;
	}
	
	public void setColor(int defaultColor, int outside){
		this.defaultColor = defaultColor;
		this.outside = outside;
	}
	
	/**
	 * Rewraps at the new string's measured width and recomputes the height, keeping the position
	 * and line gap.
	 */
	public void setString(String text){
		this.text = text;
		w = Tool.getStringWidth(this.text,font);
		lines = StringToVector(this.text,w);
		h = lines.size() * ( font.getHeight() + desh );
	}
	
	public void setString(String text,int w){
		this.text = text;
		this.w = w;
		lines = StringToVector(this.text,w);
		h = lines.size() * ( font.getHeight() + desh );
	}
	
	public void setString(String text, int x, int y, int w, int anchor){
		lines = StringToVector(text,w);
		initialization
		(
			x,y,w,lines.size() * ( font.getHeight() + desh ),anchor
		);
	}
	
	public void setFont(Font f){
		font = f;
	}
	
	//每个字放到position 
	@Override
	public void paint(Graphics g){
		g.setFont(font);
		int size = lines.size();
		for( int i = 0;i < size;i ++ ){
			int add = 0;
			JWord word[] = (JWord[])lines.elementAt(i);
			for ( int j = 0; j < word.length; j++) {
				// The colour resets only at the very first character, so a marker keeps applying
				// across wrapped lines until the next marker.
				if ( i == 0 && j == 0 ) {
					inside = defaultColor;
				}
				// A marker and its six following characters are not drawn; "¤ff0000" sets the fill
				// to 0xff0000, and a code that fails to parse leaves the current colour.
				if (word[j].getChar() == '¤') {
					try {
						String color = "";
						for (int k = j + 1; k < j + 7; k ++) {
							color += word[k].getChar();
						}
						j += 6;
						inside = Integer.parseInt(color, 16);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					switch( style ){
					case STYLE_NONE:
						// Alpha goes into the top byte, so alpha 128 over 0x000000 gives
						// 0x80000000.
						g.setAlphaColor(alpha << 24 | inside);
						word[j].position(getLeft() + add,getTop() + ( font.getHeight() + desh ) * i,20);						word[j].paint(g);
						if ( i == size - 1){
							lastx = getLeft() + add + font.charWidth( word[j].getChar());
							lasty = getTop() + ( font.getHeight() + desh ) * i;
						}
						break;
					case STYLE_STROKE:
						strokeString(g,word[j],getLeft() + add,getTop() + ( font.getHeight() + desh ) * i,20,inside,outside);
						break;
					case STYLE_DOUBLE_STROKE:
						strokeString2(g,word[j],getLeft() + add,getTop() + ( font.getHeight() + desh ) * i,20,inside,outside);
						break;
					case STYLE_SHADOW:
						shadowString(g,word[j],getLeft() + add,getTop() + ( font.getHeight() + desh ) * i,20,inside,outside,1);
						break;
					case STYLE_DOUBLE_SHADOW:
						shadowString(g,word[j],getLeft() + add,getTop() + ( font.getHeight() + desh ) * i,20,inside,outside,2);
						break;
					}
					// The pen advances by each drawn character's width and markers add nothing,
					// which matches the width counting in StringToVector.
					add += font.charWidth(word[j].getChar());
				}
			}
		}	
		// Restores the shared canvas font so that later drawing keeps its usual font.
		g.setFont(GameCanvas.font);
		
	}
	
	//返回换行的分段信息,一个元素是一行(一串文字)
	private Vector StringToVector(String text, int w){
		Vector v = new Vector();
		JWord info[] = getWords(text.toCharArray());
		Vector line = new Vector();
		Vector phrase = null;
		int atw = 0;
		for( int i = 0;i < info.length;i ++){
			if ( info[i].getChar() == '¤' ) {
				try {
					for (int j = i; j < i + 7; j++) {
						line.add(info[j]);
					}
					i += 6;
					// The last line is added only where the final character is handled, which is
					// why this check repeats in each branch.
					if(i  == info.length - 1){
						v.addElement(getWords(line));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if( info[i].getChar() == '$' ){
					v.addElement(getWords(line));
					line.removeAllElements();
					atw = 0;
				}
				else if( info[i].getChar() == '√' ){
					// Phrase characters still go into the line below, so the phrase is drawn
					// inline with the surrounding text.
					phrase = new Vector();
				}
				else {
					if( phrase != null ){
						if( info[i].getChar() == '#' ){
							// The phrase is stored under its JPhrase key; the closing '#' is
							// skipped by continue, so it takes no width.
							JPhrase ph = new JPhrase(phrase);
							eventPhrase.put(ph.getKey(), ph);
							phrase.removeAllElements();
							if(i  == info.length - 1){
								v.addElement(getWords(line));
							}
							phrase = null;
							continue;
						}
						phrase.add(info[i]);
					}
					int tw = font.charWidth(info[i].getChar());
					atw += tw;
					if(atw <= w){
						line.add(info[i]);
						if(i  == info.length - 1){
							v.addElement(getWords(line));
						}
					}else{
						v.addElement(getWords(line));
						line.removeAllElements();
						atw = 0 + tw;
						line.add(info[i]);
						if(i  == info.length - 1){
							v.addElement(getWords(line));
						}
					}
				}
			}
		}	
		return v;
	}
	
	private JWord[] getWords(char[] chs){
		JWord[] word = new JWord[chs.length];
		for( int i = 0;i < chs.length;i ++ ){
			word[i] = new JWord(chs[i] , font);
		}
		return word;
	}

	private JWord[] getWords(Vector v){
		return (JWord[])v.toArray(new JWord[v.size()]);
	}
	
	/**
	 * 描边字体
	 * @param g
	 * @param word
	 * @param x
	 * @param y
	 * @param anchor
	 * @param font_color
	 * @param stroke_color
	 */

	private void strokeString(Graphics g,JWord word,int x,int y,int anchor,int font_color,int stroke_color){	
		// Four copies offset one pixel diagonally form the outline before the fill is drawn on
		// top; strokeString2 does the same at two pixels.
		g.setAlphaColor(stroke_color | alpha << 24);
		g.drawChar(word.getChar(), x - 1, y - 1, anchor);
		g.drawChar(word.getChar(), x - 1, y + 1, anchor);
		g.drawChar(word.getChar(), x + 1, y - 1, anchor);
		g.drawChar(word.getChar(), x + 1, y + 1, anchor);
		g.setAlphaColor(font_color | alpha << 24);
		word.position(x, y, anchor);
		word.paint(g);
	}
	
	/**
	 * 描边字体
	 * @param g
	 * @param word
	 * @param x
	 * @param y
	 * @param anchor
	 * @param font_color
	 * @param stroke_color
	 */

	public void strokeString2(Graphics g,JWord word,int x,int y,int anchor,int font_color,int stroke_color){	
		g.setAlphaColor(stroke_color | alpha << 24);
		g.drawChar(word.getChar(), x - 2, y - 2, anchor);
		g.drawChar(word.getChar(), x - 2, y + 2, anchor);
		g.drawChar(word.getChar(), x + 2, y - 2, anchor);
		g.drawChar(word.getChar(), x + 2, y + 2, anchor);
		g.setAlphaColor(font_color | alpha << 24);
		word.position(x, y, anchor);
		word.paint(g);
	}
	
	/**
	 * Draws one copy shifted down and right by shadow pixels, 1 or 2 from paint, underneath the
	 * character.
	 */
	private void shadowString(Graphics g, JWord word, int x, int y,
			int anchor, int font_color, int shadow_color, int shadow) {
		g.setAlphaColor(shadow_color | alpha << 24);
		g.drawChar(word.getChar(), x + shadow,  y + shadow, anchor);
		g.setAlphaColor(font_color | alpha << 24);
		word.position(x, y, anchor);
		word.paint(g);
	}
	
	public int getlastx(){
		return lastx;
	}
	
	public int getlasty(){
		return lasty;
	}
	
	public int getlineNum(){
		return lines.size(); 
	}
	
	/**
	 * The key must match a phrase already parsed from the text and unknown keys are ignored, so
	 * call this after setting the string.
	 */
	public void addEvent(String key,EventConnect eve){
		JPhrase ph = eventPhrase.get(key);
		if( ph != null ){
			ph.addEvent(eve);
		}
	}
	
    @Override
    public void pointerPressed(int x, int y) {
    	// Only the first phrase hit, in the table's enumeration order, is marked as pressed.
    	Enumeration<JPhrase> eve = eventPhrase.elements();
    	while( eve.hasMoreElements() ){
    		JPhrase ph = eve.nextElement();
    		if(ph.collideWish(x, y)){
    			ph.push(true);
    			break;
    		}
    	}
    }
    
    @Override
    public void pointerReleased(int x, int y) {
    	Enumeration<JPhrase> eve = eventPhrase.elements();
    	while( eve.hasMoreElements() ){
    		JPhrase ph = eve.nextElement();
    		// An action fires only for a phrase pressed earlier and released inside it; every
    		// phrase is then unmarked, so dragging off a phrase before release cancels it.
    		if( ph.ispush() ){
    			if(ph.collideWish(x, y)){
    				ph.action();
    			}
    		}
    		ph.push(false);
    	}
    }
	
}
