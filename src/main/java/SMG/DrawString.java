package SMG;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engineModule.GameCanvas;

/**
 * 针对用层的自动排版
 */
public class DrawString {

    /*
     * 说明: 
     * '$' 表示换行符
     * '¤'后跟6位十六进制 (如 ¤FFFFFF) 表示颜色改变为 rgb 0xFFFFFF
     */

    

    //所需场景参数
    private char[][] textString;	      //每行的字符
    /**
     * Vertical step between drawn rows; it starts as the font height and is also used by
     * getHeight.
     */
    private int lineDis;		                //行距
    private int wordDis;		           //字符距
    private int fontHeight;		
    private int fontWidth;		
    private int selectLine;	        //当前选中行 
    private int showline;			//可显示行数
    private int page;			//当前面
    private int pagelimit;		//最大面

    private int[] charColor;		//数组值对象 编号-颜色值(rgb值)
    /**
     * color1 is reset only at the start of each drawText call, so a color change carries on into
     * later rows of that call.
     */
    private int color1;                      //当前颜色
    private int color2;                      //描边颜色

    private int x, y;		//坐标
    private int textWidth, textHeight;	//宽,高  
    private int maxLineWidth;	//最宽距


    /**
     * Pixel width of each row in textString, not counting color markers; used to center rows.
     */
    private int[] lineSize;//每行的长度

 
    //系统参数 不需要改动
    private final char COLOR = '\u00a4';
    private final char CHANGE_LINE = '$';

    public static final byte ANCHOR_LEFT = 0;//左边
    public static final byte ANCHOR_CENTER = 1;//中心
    public static final byte ANCHOR_BOTTOM = 2;//底部
    
    private Font font;
    
    /*内置字体版本*/
    public DrawString(){
    	// These constructors leave textString null, so setString must be called before painting or
    	// scrolling.
    	font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 12);
    	fontHeight =font.getHeight();
    	fontWidth =font.charWidth('我');
    	wordDis = fontWidth;
    	lineDis = fontHeight;

    }
    public DrawString(String _text, int _x, int _y, int _width, int _height) {
    	font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 12);
    	fontHeight =font.getHeight();
    	fontWidth =font.charWidth('我');
    	wordDis = fontWidth;
    	lineDis = fontHeight;
    	
        textWidth = _width;
        textHeight = _height;	
        setString(_text, _x, _y, _width, _height);
    }

    /*外置字体版本*/
    public DrawString(Font _font){
    	font = _font;
    	
    	fontHeight =font.getHeight();
    	fontWidth =font.charWidth('我');
    	wordDis = fontWidth;
    	lineDis = fontHeight;
    }
    public DrawString(Font _font, String _text, int _width, int _height) {
    	font = _font;
    	
    	fontHeight =font.getHeight();
    	fontWidth =font.charWidth('我');
    	wordDis = fontWidth;
    	lineDis = fontHeight;
    	
        textWidth = _width;
        textHeight = _height;	
        // x and y still hold their default 0 here, so the text sits at the origin until setX, setY
        // or sit moves it.
        setString(_text, x, y, _width, _height);
    }
    public DrawString(Font _font, String _text, int _x, int _y, int _width, int _height) {
    	font = _font;
    	
    	fontHeight = font.getHeight();
    	fontWidth =font.charWidth('我');
    	wordDis = fontWidth;
    	lineDis = fontHeight;
    	
        textWidth = _width;
        textHeight = _height;	
        setString(_text, _x, _y, _width, _height);
    }
    
    public void paint(Graphics g, int _color, int _labelType) {
    	drawText(g, _color, _labelType, false);
    }
    /**
     * Outlined variant: _colorEvent becomes the outline color drawn around each glyph.
     */
    public void paint(Graphics g, int _colorNormal, int _colorEvent, int _labelType) { 
    	color2 = _colorEvent;
    	drawText(g, _colorNormal, _labelType, true);
	}
    
    public void drawText(Graphics g, int _color, int _labelType, boolean isHollow) {
    	
    	color1 = _color;
    	
    	
        for (int i = 0; i < showline; i++) {
            //显示行数

            if (selectLine + i >= textString.length) {
                break;
            }



            int nowWidth = 0; //当前行的宽度
            for (int j = 0; j < textString[i + selectLine].length; j++) {



                if (textString[i + selectLine][j] == '\u03b1') {
                    color1 = charColor[textString[selectLine + i][++j]];
                } else {
                    g.setColor(color1);

                    switch (_labelType){
                    // Anchor 36 is BOTTOM|LEFT and 20 is TOP|LEFT in MIDP Graphics, so
                    // ANCHOR_BOTTOM puts y at the glyph's bottom edge.
                    case ANCHOR_BOTTOM:
                    	if (isHollow)drawHollowChar(g, textString[selectLine + i][j], x + nowWidth, y + lineDis * i,36,color1,color2);
                        else	g.drawChar(textString[selectLine + i][j], x + nowWidth, y + lineDis * i, 36);
                        break;
                    case ANCHOR_CENTER:
                    	// Centering shifts the row by half the unused width: with textWidth 100
                    	// and a 60-pixel row, drawing starts at x + 20.
                    	if (isHollow)drawHollowChar(g, textString[selectLine + i][j],x + (textWidth - lineSize[selectLine + i] >> 1) + nowWidth, y + lineDis * i,20,color1,color2);
                    	else	g.drawChar(textString[selectLine + i][j], x + (textWidth - lineSize[selectLine + i] >> 1) + nowWidth, y + lineDis * i, 20);
                        break;
                    case ANCHOR_LEFT:
                    	if (isHollow)drawHollowChar(g, textString[selectLine + i][j], x + nowWidth, y + lineDis * i,20,color1,color2);
                    	else	g.drawChar(textString[selectLine + i][j], x + nowWidth, y + lineDis * i, 20);
                        break;
                    }
                    
                    
                    nowWidth += font.charWidth(textString[selectLine + i][j]);
                }

                
            }


        }

	}

    /**
     * Draws one chosen row at an explicit position, advancing by widths from _font rather than the
     * layout font; no outline is drawn.
     */
    public void paint(Graphics g, int _x, int _y, Font _font, int line, int _color, int _cloor2, int _labelType) {
    	
    	color1 = _color;
    	
        int nowWidth = 0; //当前行的宽度
        for (int j = 0; j < textString[line].length; j++) {



            if (textString[line][j] == '\u03b1') {
                color1 = charColor[textString[line][++j]];
            } else {
                g.setColor(color1);

                switch (_labelType){
                case ANCHOR_BOTTOM:
               		 g.drawChar(textString[line][j], _x + nowWidth,  _y, 36);
                    break;
                case ANCHOR_CENTER:
               		 g.drawChar(textString[line][j], (textWidth - lineSize[line] >> 1) + _x + nowWidth,  _y, 20);                    
                    break;
                case ANCHOR_LEFT:
               		 g.drawChar(textString[line][j], _x + nowWidth,  _y, 20);                    
                    break;
                }


                nowWidth += _font.charWidth(textString[line][j]);
            }



        }
    }

    /**
     * Line scrolling moves only when isSteady is true and the view is not already at that end.
     */
    public void keyPressed(int keyCode, boolean isSteady) {
        switch (keyCode) {
            case GameCanvas.KEY_NUM2:
            case GameCanvas.KEY_UP://向上
                if (isSteady && !isUpEnd()) {
                    selectLine--;
                }
                break;
            case GameCanvas.KEY_NUM8:
            case GameCanvas.KEY_DOWN://向下
                if (isSteady && !isDownEnd()) {
                    selectLine++;
                }
                break;
        }
    }

    /**
     * Page scrolling jumps selectLine to page * showline; with showline 4, moving right from page
     * 1 gives page 2 and selectLine 8.
     */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case GameCanvas.KEY_NUM4:
            case GameCanvas.KEY_LEFT://向上
                if (page > 0) {
                    selectLine = (--page) * showline;
                }
                break;
            case GameCanvas.KEY_NUM6:
            case GameCanvas.KEY_RIGHT://向下
                if (page < pagelimit - 1) {
                    selectLine = Math.min(((++page) * showline), (pagelimit * showline));
                }
                break;
        }
    }

    //是否最上端
    public boolean isUpEnd() {
        return selectLine <= 0;
    }
    //是否最下端

    public boolean isDownEnd() {
        return selectLine + showline >= lineLimit();
    }
    
    public int lineLimit(){
    	return textString.length;
    }

    public void setLineDis(int _lineDis) {
        lineDis = _lineDis;
    }

    public void setString(String _text) {
        setString(_text, x, y, textWidth, textHeight);
    }
    
    public void setString(String _text, int _x, int _y, int _width, int _height) {

    	
        // Rebuilds textString, lineSize and charColor before the row counts below read them.
        initialization(_text, _width);
        
        x = _x;    y = _y;
        textWidth = _width;
        textHeight = _height;
        
        // Rows that fit the height: for _height 60 and fontHeight 15, mode is 46 % 15 = 1 and
        // showl is 45 / 15 = 3, so showline becomes 4 unless the text has fewer rows.
        int mode = (_height - fontHeight + 1) % fontHeight; 
        int showl = (_height - fontHeight) / fontHeight;
        
        // The lower bound of 1 keeps the divisions below from dividing by zero, even for empty
        // text.
        showline= Math.max(1, Math.min(textString.length, mode != 0? showl+1 : showl));
        int remainder = textString.length % showline; 
        int unknowvalue = textString.length / showline ;
        // Pages round up: 10 rows at 4 per page give 10 / 4 = 2, plus 1 for the remainder, so 3
        // pages.
        pagelimit = Math.max(1,remainder == 0? unknowvalue : unknowvalue+1) ;//最大面数
      
        for (int i = 0; i < lineSize.length; i++) {
            maxLineWidth = Math.max(lineSize[i], maxLineWidth);
        }

    }
    
    /**
     * Moves and resizes the box without re-running layout, so rows stay wrapped to the old width
     * and showline is unchanged.
     */
    public void sit(int  _x, int  _y, int _width, int  _height) {
    	x = _x;    
    	y = _y;
        textWidth = _width;
        textHeight = _height;
	}

    /**
     * Clamps into range: with 10 rows and showline 4, asking for 9 trips isDownEnd and gives 6.
     */
    public void setSelectLine(int _selectLine) {
        selectLine = _selectLine;
        if (isUpEnd()) {
            selectLine = 0;
        } else if (isDownEnd()) {
            selectLine = Math.max(lineLimit() - showline,0);
        }

    }

    public int getWidth() {
        return maxLineWidth;
    }

    public int getHeight() {
        return (lineSize.length) * lineDis;
    }
    
    public int surplusLine() {
        return Math.max(textString.length - showline, 0);
    }

   
    /**
     * 文本初始化
     *
     * @param _text 源字
     * @param _width 最大框
     */
    private void initialization(String _text, int _width) {

    	String temp = _text;
    	Vector<String> getColor = new Vector<String>();
    	int systemCursor = 0;
    	// Each pass replaces the first remaining '¤' marker, handing out indexes 0, 1, 2 in order
    	// so charColor stays parallel to the markers.
    	while (temp.indexOf(COLOR) != -1) {
    		temp = getWordColor(temp, getColor, (char)systemCursor++);
		}

    	charColor = new int[getColor.size()];
    	for (int i = 0; i < getColor.size(); i++) {
    		// Each marker must carry six hex digits, or parseInt throws NumberFormatException.
    		charColor[i] = Integer.parseInt(getColor.elementAt(i),16);
		}
    	

        //换行和颜色处理

        String str = temp;
        int length = str.length();
        char show;
        Vector<String> vector = new Vector<String>();
        Vector<String> size = new Vector<String>();

        String cach = "";
        int width = 0, temp_width = 0;

        // Wrapping loop: cach collects the current row and width its pixel width; a row is flushed
        // on '$', on overflow, or at the last character.
        for (int i = 0; i < length; i++) {

            if (str.charAt(i) == CHANGE_LINE) {
                vector.addElement(cach);
                size.addElement(String.valueOf(width));

                cach = "";
                width = 0;
            }else if (str.charAt(i) == '\u03b1'){

                cach += (str.charAt(i));
                cach += (str.charAt(++i));
            	  if(i == length - 1){
                      vector.addElement(cach);
                      size.addElement(String.valueOf(width));
                      break;
                  }
            } else {
                show =  str.charAt(i);
                temp_width = font.charWidth(show);
                width += temp_width;
                // Example with _width 30 and 12-pixel glyphs: two glyphs fit at 24 and the third
                // makes 36, so the row is flushed at 24 and the third glyph starts the next row at
                // 12.
                if (width <= _width) {
                    cach += show;

                    //处理最后一个字
                    if (i == length - 1) {
                        vector.addElement(cach);
                        size.addElement(String.valueOf(width));
                    }
                } else {
                    // If the first glyph of a row is already wider than _width, this flushes an
                    // empty row before it.
                    vector.addElement(cach);
                    size.addElement(String.valueOf(width - temp_width));
                    cach = "";
                    width = 0;
                    width = temp_width;
                    cach += show;


                    //处理最后一个字
                    if (i == length - 1) {
                        vector.addElement(cach);
                        size.addElement(String.valueOf(width));
                    }
                }
            }



        }

        // Empty text yields zero rows here, which setString then treats as one page with one shown
        // row.
        textString = new char[vector.size()][];
        for (int i = 0; i < textString.length; i++) {
            textString[i] = (vector.elementAt(i)).toCharArray();
        }

        lineSize = new int[size.size()];
        for (int i = 0; i < lineSize.length; i++) {
            lineSize[i] = Integer.parseInt(size.elementAt(i));
        }

    }

    private String getWordColor(String temp, Vector<String> color, char cursor) {

    	int index = temp.indexOf(COLOR);
		color.addElement(temp.substring(index+1, index + 7));
		return temp.substring(0, index) + '\u03b1' + cursor + temp.substring(index + 7, temp.length());
	}
    
    /**
     * Draws the glyph in _color2 offset one pixel left, right, up and down, then in _color1 on
     * top, giving a one-pixel outline.
     */
    private void drawHollowChar(Graphics g, char _char, int _x, int _y, int _anchor, int _color1, int _color2){
    	g.setColor(_color2);
		g.drawChar(_char,_x+1,_y,_anchor);
		g.drawChar(_char,_x-1,_y,_anchor);
		g.drawChar(_char,_x,_y-1,_anchor);
		g.drawChar(_char, _x, _y+1, _anchor);
		
		g.setColor(_color1);
		g.drawChar(_char, _x, _y, _anchor);
    }
    
	public void setX(int _x) {
		x = _x;
	}
	
	public void setY(int _y) {
		y = _y;
	}
	
	/**
	 * Changes only the value the next setString uses to count shown rows; lineDis and the font are
	 * untouched.
	 */
	public void setFontHeight(int _h){
		fontHeight = _h;
	}
	
	public char[] gettextString(int _text){
		return textString[_text];
	}

	public int getShowline() {
		return showline;
	}

	public int nowpage() {
		return page;
	}
	
	public int pagelimit() {
		return pagelimit;
	}

	public int getSelsect() {
		return selectLine;
	}
	
	public int getFontHeight(){
		return fontHeight;
	}

}
