/*
 * Lays out and paints one chat message as wrapped lines of characters. The source text may carry
 * ¤RRGGBB color codes, '$' line breaks and placeholder marks that stand for entries of two
 * JCharData sets. create rewrites these into compact in-line markers, wraps the text to the given
 * width and builds one ChatEnum per data entry. drawText then walks the stored lines every frame:
 * it switches colors at markers and hands marked runs to the matching ChatEnum instead of drawing
 * them as plain characters. fontcollide and npccollide hit-test those ChatEnums.
 */
package HD.ui.chat;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Context extends JObject {
	/**
	 * Wrapped lines built by create; rows still hold the in-line markers (α plus a color index, η
	 * or ε plus an entry digit) that drawText interprets.
	 */
	private char[][] textString;
	private Font font;
	/**
	 * Vertical step between lines; create multiplies it by the line count to set this object's
	 * height.
	 */
	private int lineDis;
	/**
	 * The A marks are placeholders in the source text; create replaces each with the matching B
	 * mark, an index digit and the entry's text, so drawText only ever sees B marks.
	 */
	public static char WORD_MARKA = 'ζ';
	public static char WORD_MARKB = 'η';
	public static char WORD_NPCNAMEA = 'δ';
	public static char WORD_NPCNAMEB = 'ε';
	
	private JCharData jchardata;
	private ChatConnect chatconnect;
	private ChatEnum[] chatenum;
	private JCharData jchardatanpc;
	private ChatEnum[] chatnpc;
	/**
	 * Starting draw color; an α marker changes it for all following text, across line ends, within
	 * one drawText call.
	 */
	private int originalColor;
	/**
	 * Colors parsed from the ¤ codes, indexed by the character that follows each α marker.
	 */
	private int[] charColor;
	private boolean push;
	private Image imgfont;
	
	Context(Font f) {
		font = f;
		// Adds six pixels of spacing under each font line.
		lineDis = font.getHeight() + 6;
	}

	/**
	 * No data sets are attached yet, so placeholder marks stay in the text unchanged.
	 */
	public Context(String string, int width) {
		this(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,12));
		setString(string, x, y, width);
		initialization(x, y, width, textString.length * lineDis, 20);
	}
	
	public Context(Font f,String string, int width) {
		this(f);
		setString(string, x, y, width);
		initialization(x, y, width, textString.length * lineDis, 20);
	}
	
	/**
	 * The data sets are stored before setString because create reads them to substitute names and
	 * build the ChatEnum arrays.
	 */
	public Context(Font f,String string, int width,JCharData jdatanpc,JCharData jdata,ChatConnect con) {
		this(f);
		chatconnect =con;
		jchardatanpc = jdatanpc;
		jchardata = jdata;
		setString(string, x, y, width);
		initialization(x, y, width, textString.length * lineDis, 20);
	}
	
	public Context(Image img,Font f,String string, int width,JCharData jdatanpc,JCharData jdata,ChatConnect con) {
		this(f);
		chatconnect =con;
		imgfont =img;
		jchardatanpc = jdatanpc;
		jchardata = jdata;
		setString(string, x, y, width);
		initialization(x, y, width, textString.length * lineDis, 20);
	}
	
	/**
	 * Does not re-run create, so the first line's indent for the image only changes on the next
	 * setString.
	 */
	public void setImage(Image img){
		imgfont =img;
	}
	
	public void push(boolean b){
		push =b;
	}
	public boolean ispush(){
		return push;
	}

	public void setColor(int color) {
		originalColor=color;
	}
	
	@Override
	public void paint(Graphics g) {
		drawText(g);
	}
	int masterColor[]={
		0xFF0000,
		0xFF8000,
		0xFFFF00,
		0x00FF00,
		0x00FFFF,
		0x0000FF,
		0x8000FF,
	};
	int masterColorIndex;
	byte framecount;
	boolean descending;
	// Cycles back and forth through masterColor, advancing every 21 calls
	public int getRoleNameColor(){
		if(framecount<20){
			framecount++;
		}else{
			framecount=0;
			// At each end one step is spent flipping direction without moving, so index 6 is
			// returned for two steps (42 calls) before dropping to 5.
			if(descending==false){
				if(masterColorIndex<masterColor.length-1){
					masterColorIndex++;
				}else{
					descending=true;
				}
			}else{
				if(masterColorIndex>0){
					masterColorIndex--;
				}else{
					descending=false;
				}
			}
		}
		return masterColor[masterColorIndex];
	}
	/**
	 * The color and marker state below persists across lines, so a color or a marked run carries
	 * past a wrap.
	 */
	public void drawText(Graphics g) {
		int color= originalColor;
		boolean npc =false;
		// When the first NPC entry's text is "Master", everything after the first full-width colon
		// is drawn in the cycling role-name color.
		if(jchardatanpc!=null &&jchardatanpc.gettext(0).equals("Master")){
			npc =true;
		}
		char type =(char)48;
		byte num =-1;
		boolean npcTag =false;
		for (int i = 0; i < textString.length; i++) {
			int x = 0;
			// The first line starts right of the image plus 10 pixels, matching the indent create
			// reserved when wrapping.
			if(i==0&&imgfont!=null){
				x =imgfont.getWidth()+10;
			}
			for (int j = 0; j < textString[i].length; j++) {
				// The next character is the color's raw index, not a digit; an index outside
				// charColor leaves the color unchanged.
				if (textString[i][j] == 'α') {
					if (j + 1 < textString[i].length) {
						char colorIndex = textString[i][++j];
						if (colorIndex < charColor.length) {
							color = charColor[colorIndex];
						}
					}
				}else if (textString[i][j] == WORD_MARKB) {
					// The single character after the marker is read as the entry index; if it is
					// not a digit, the marker is overwritten with a space so later paints treat it
					// as ordinary text, and num stays -1.
					try {
						num= (byte)Integer.parseInt(String.valueOf(textString[i][++j]));
					} catch (Exception e) {
						textString[i][j-1]=' ';
						num=-1;
					}
					type =WORD_MARKB;
					continue;
				}else if (textString[i][j] == WORD_NPCNAMEB) {
					try {
						num= (byte)Integer.parseInt(String.valueOf(textString[i][++j]));
					} catch (Exception e) {
						textString[i][j-1]=' ';
						num=-1;
					}
					type =WORD_NPCNAMEB;
					continue;
				}else {
					// While num is non-negative, each character is passed to drawChat instead of
					// being drawn; x still advances by its width.
					if(num>=0){
						if(type ==WORD_MARKB){
							num=drawChat(g,chatenum,x,i,num);
						}else if(type==WORD_NPCNAMEB){
							num=drawChat(g,chatnpc,x,i,num);
						}
					}else{
						// getRoleNameColor is called once per character, so the color cycle
						// advances per drawn character, not per frame.
						if(npc&&npcTag){
							g.setColor(getRoleNameColor());
						}else{
							g.setColor(color);
						}
						// The flag is set after the colon has been colored, so the colon itself
						// keeps the normal color.
						if(npcTag==false&&textString[i][j]=='：'){
							npcTag=true;
						}
						
						g.drawChar(textString[i][j], getLeft() + x, getTop()
								+ lineDis * i, 20);
					}
					x += font.charWidth(textString[i][j]);
				}
			}
		}
		if(imgfont!=null){
			// Drawn after the text, vertically centered on half a font height at the left edge.
			g.drawImage(imgfont, getLeft(), getTop()+ (font.getHeight()>>1),Graphics.VCENTER|Graphics.LEFT);
		}
	}
	/**
	 * Places the ChatEnum at this character's position for its current index, paints it and
	 * advances the index; once the ChatEnum reports no more indexes it resets and returns -1,
	 * ending the marked run. An out-of-range num also returns -1.
	 */
	private byte drawChat(Graphics g, ChatEnum[] chat, int x, int i, byte num) {
		if (chat == null || num >= chat.length) {
			return -1;
		}
		chat[num].setx(getLeft() + x, chat[num].getindex());
		chat[num]
				.sety(getTop()
						+ lineDis
						* i, chat[num].getindex());
		chat[num].paint(g);
		chat[num].addindex();
		if(chat[num].getindexbool()==false)
		{
			chat[num].resetindex();
			num=-1;
		}
		return num;
	}
	public void setLineDis(int lineDis) {
		this.lineDis = lineDis;
	}

	public void setString(String string) {
		// Re-lays out at the current position and width.
		setString(string, x, y, getWidth());
	}

	public void setString(String string, int x, int y, int width) {
		create(string, width);
		initialization(x, y, width, textString.length * lineDis, 20);
		
	}

	/**
	 * The order matters: color codes become markers first so their indices match charColor, names
	 * are inserted next so their width is counted, and wrapping runs last.
	 */
	private void create(String string, int width) {
		Vector vrgb = new Vector<String>();
		int num =0;
		String tempString =string;
		char flag = 0;
		// Each pass handles the leftmost ¤ and stores index 0, 1, 2… in order.
		while (tempString.indexOf('¤') != -1) {
			tempString = getWordColor(tempString, vrgb, flag);
			flag++;
		}
		// NPC names are substituted before text marks; each call replaces only its own placeholder
		// character.
		if(jchardatanpc!=null){
			tempString = getWordInfo(tempString,jchardatanpc,WORD_NPCNAMEA,WORD_NPCNAMEB);
		}
		if(jchardata!=null){
			tempString = getWordInfo(tempString,jchardata,WORD_MARKA,WORD_MARKB);
		}
		charColor = new int[vrgb.size()];
		for (int i = 0; i < vrgb.size(); i++) {
			// The six stored characters are parsed as hexadecimal RGB.
			charColor[i] = Integer.parseInt(((String) vrgb.elementAt(i)), 16);

		}
		int len = tempString.length();
		Vector vt = new Vector<String>();
		Vector vwidth = new Vector<String>();
		int w = 0;
		if(imgfont!=null){
			// Reserves room on the first line for the image drawn at the left.
			w =imgfont.getWidth()+10;
		}
		String tempbegin = "";
		String temp = "";
		for (int i = 0; i < len; i++) {
			// '$' always ends the line, even an empty one; a '$' at the very end adds no extra
			// empty line.
			if (tempString.charAt(i) == '$') {
				vt.addElement(temp);
				vwidth.addElement(String.valueOf(w));
				temp = "";
				w = 0;
				continue;
			} else if (tempString.charAt(i) == 'α') {
				temp += tempString.charAt(i);
				if (i + 1 < len) {
					temp += tempString.charAt(++i);
				}
				if (i == len - 1) {
					vt.addElement(temp);
					vwidth.addElement(String.valueOf(w));
					break;
				}
			} else if (tempString.charAt(i) == WORD_MARKB) {
				temp += tempString.charAt(i);
				if (i + 1 < len) {
					temp += tempString.charAt(++i);
				}
				if (i == len - 1) {
					vt.addElement(temp);
					vwidth.addElement(String.valueOf(w));
					break;
				}
			} else if (tempString.charAt(i) == WORD_NPCNAMEB) {
				temp += tempString.charAt(i);
				if (i + 1 < len) {
					temp += tempString.charAt(++i);
				}
				if (i == len - 1) {
					vt.addElement(temp);
					vwidth.addElement(String.valueOf(w));
					break;
				}
			}else {
				int tw = font.charWidth(tempString.charAt(i));
				// Example: with width 100 and 12-pixel characters, eight fit (96); the ninth would
				// reach 108, so the line is flushed and the ninth starts a new one with w = 12.
				if (w + tw <= width) {
					temp += tempString.charAt(i);
					w += tw;
					if (i == len - 1) {
						vt.addElement(temp);
						vwidth.addElement(String.valueOf(w));
					}
				} else {
					vt.addElement(temp);
					vwidth.addElement(String.valueOf(w));
					w = 0 + tw;
					temp = "" + tempString.charAt(i);
					if (i == len - 1) {
						vt.addElement(temp);
						vwidth.addElement(String.valueOf(w));
					}
				}
			}
		}
		textString = new char[vt.size()][];
		for (int i = 0; i < textString.length; i++) {
			textString[i] = ((String) vt.elementAt(i)).toCharArray();
		}
		// One ChatEnum per NPC entry, indexed the same as the digit written after ε.
		if (jchardatanpc!=null&&jchardatanpc.getsize() > 0){
			chatnpc = new ChatEnum[jchardatanpc.getsize()];
			for (int i = 0; i < chatnpc.length; i++) {
				chatnpc[i] = new ChatEnum();
				chatnpc[i].npctoChar(jchardatanpc.gettext(i).toCharArray(),
						ChatEnum.TYPE_NPC, jchardatanpc.getkey(i), jchardatanpc
								.getcolor(i), font, lineDis, 20,
								chatconnect,jchardatanpc.gettext(i));
			}
		}
		if (jchardata!=null&&jchardata.getsize() > 0){
			chatenum = new ChatEnum[jchardata.getsize()];
			String npcText="";
			// Text entries receive the first NPC entry's text, or "" when there is no NPC data.
			if(jchardatanpc!=null&&jchardatanpc.getsize()>0){
				npcText = jchardatanpc.gettext(0);
			}
			for (int i = 0; i < chatenum.length; i++) {
				chatenum[i] = new ChatEnum();
				chatenum[i].texttoChar(jchardata.gettext(i).toCharArray(),
						ChatEnum.TYPE_TEXT, jchardata.getkey(i), jchardata.getcolor(i),
						jchardata.getdownline(i), font, lineDis, 20,
						chatconnect,npcText);
			}
		}
	}

	// Replaces the first ¤RRGGBB color code with an α marker followed by the color's index
	private String getWordColor(String tempString, Vector vrgb, char flag) {
		int coloIndex = tempString.indexOf('¤');
		// Expects six hex characters after ¤; the marker's index is written as the raw char value
		// of flag, not as a digit.
		String tempa = tempString.substring(coloIndex + 1, coloIndex + 7);
		vrgb.addElement(tempa);
		tempString = tempString.substring(0, coloIndex) + 'α' + flag
				+ tempString.substring(coloIndex + 7, tempString.length());
		return tempString;
	}
	/**
	 * True when the point hits any text-entry ChatEnum; false before any are built.
	 */
	public boolean fontcollide(int x,int y){
		if (chatenum == null) { return false; }
		for (int i = 0; i < chatenum.length; i++) {
			if(chatenum[i].fontcollide(x, y)){
				return true;
			}
		}
		return false;
	}
	public boolean npccollide(int x,int y){
		if (chatnpc == null) { return false; }
		for (int i = 0; i < chatnpc.length; i++) {
			if(chatnpc[i].fontcollide(x, y)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Example: "δ hello" with one entry whose text is "name" becomes "ε0name hello". Entries are
	 * used in order, one per placeholder; the loop stops when no placeholder is left or the last
	 * entry has been used.
	 */
	private String getWordInfo(String string,JCharData _jchardata,char _marka,char _markb) {
		String tempString=string;
		byte dataIndex = 0;
		while (_jchardata.getsize()>0) {
			if(tempString.indexOf(_marka)==-1){
				break;
			}
			tempString =getStringName(tempString,_jchardata,_marka,_markb, dataIndex);
			if((byte) (dataIndex + 1)<_jchardata.getsize()){
				dataIndex++;
			}else{
				break;
			}
			
		}
		return tempString;
	}
	
	/**
	 * Replaces only the first occurrence of _marka; dataIndex is appended in decimal.
	 */
	private String getStringName(String _tempString,JCharData _jchardata,char _marka,char _markb,byte dataIndex){
		int onTop = _tempString.indexOf(_marka);
		String str = _tempString.substring(0, onTop);
		str += _markb;
		str += dataIndex;
		str += _jchardata.gettext(dataIndex);
		str += _tempString.substring(onTop + 1, _tempString.length());
		
		return str;
	}
}
