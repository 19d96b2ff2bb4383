/*
 * Static drawing helpers for the UI: rounded and square panels with a one-pixel edge, buttons with
 * centred labels or title images, a vertical gradient backdrop, and outlined text. The
 * createBackFrame pair draws a panel into a new mutable Image through its Graphics, then hands
 * that image and an alpha to Brush.shadeImage. Text is drawn through GameManage.drawString, and
 * flipped buttons through GameCanvas.flipConnect.
 */
package other;

import engineModule.GameCanvas;

import torleNia.Brush;
import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class Frame {
	/**
	 * Fills the back at (x, y) and the face at (x-1+offset, y-1+offset), so with offset 0 the face
	 * sits one pixel up and left, leaving a one-pixel back edge on the right and bottom. A cl of
	 * -1 selects the default face colour. The bg image is centred in the box: width 100 at x 10
	 * with offset 0 puts its centre at x 60.
	 */
	public static void drawFrame(Graphics g,Image bg,int x,int y,int width,int height,int arcWidth,int arcHeight,int offset,int cl){
			g.setColor(0x7677a2);
			g.fillRoundRect(x,y,width,height,arcWidth,arcHeight);
			if (cl == -1) {
				g.setColor(0xeffdff);
			} else {
				g.setColor(cl);
			}
			g.fillRoundRect(x-1+offset,y-1+offset,width,height,arcWidth,arcHeight);
			g.setColor(0xe3f4fa);
			g.drawRoundRect(x+offset,y+offset,width - 2,height - 2,arcWidth,arcHeight);
		if(bg!=null){
			g.drawImage(bg,(width>>1)+x+offset,(height>>1)+y+offset,Graphics.VCENTER|Graphics.HCENTER);
		}
	}
	
	public static void drawFrame(Graphics g,Image bg, int x, int y,
			int width, int height) {
		g.setColor(0x7677a2);
		g.fillRect(x, y, width, height);
		g.setColor(0xeffdff);
		g.fillRect(x-1, y, width, height);
	}
	
	public static void drawBtn(Graphics g,Image btn,String text,int x,int y,boolean f){
		int dx=btn.getWidth()>>1;
		// Subtraction binds before the shift, so this is (height - fontHeight) / 2: a 30-pixel
		// button with a 16-pixel font gives 7.
		int btnH=btn.getHeight()-GameCanvas.fontHeight>>1;
		g.setColor(0);
		if(f){
			// 4 为翻转绘制的变换标志
			GameCanvas.flipConnect.drawImage(g,btn, x, y, FlipConnect.ROT_180);
			
			GameManage.drawString(g, text, x+dx, y+btnH+1, 17);
		}else{
			// Anchor 17 is TOP | HCENTER, so x is moved to the button's centre here, while the
			// flipped branch passes the left edge to flipConnect and offsets only the text.
			x+=dx;
			g.drawImage(btn, x, y, 17);
			GameManage.drawString(g, text, x, y+btnH, 17);
		}
	}
	public static void drawBtn(Graphics g, Image btn, Image title, String text,
			int x, int y, boolean f) {
		int dx = btn.getWidth() >> 1;
		int btnH;
		if (title == null) {
			btnH = (btn.getHeight() - GameCanvas.fontHeight) >> 1;
		} else {
			btnH = (btn.getHeight() - title.getHeight()) >> 1;
		}
		g.setColor(0);
		if (f) {
			
		GameCanvas.flipConnect.drawImage(g,btn, x, y, FlipConnect.ROT_180);
			if (title == null) {
				GameManage.drawString(g, text, x + dx, y + btnH + 1, 17);
			} else {
				g.drawImage(title, x + dx, y + btnH + 1, 17);
			}
		} else {
			x += dx;
			g.drawImage(btn, x, y, 17);
			if (title == null) {
				GameManage.drawString(g, text, x, y + btnH, 17);
			} else {
				g.drawImage(title, x, y + btnH, 17);
			}
		}
	}
	
	/**竖直方向渐变背景*/
	public static Image getBack(int starty,int endy){
		// Mutable images start white, so rows outside starty..endy stay white; with these colours
		// the rows run from 0x99ccff at starty toward white at endy.
		Image temp=Image.createImage(GameCanvas.width,GameCanvas.height);
		drawcolor(temp.getGraphics(),0xffffff,starty,endy,0x99ccff);
		return temp;
	}
	
	private static void drawcolor(Graphics g, int color_start, int y1, int y2, int color_end) {
		int r1 = (color_start >> 16) & 0xFF;  
        int g1 = (color_start >> 8) & 0xFF;  
        int b1 = color_start & 0xFF;  
  
        int r2 = (color_end >> 16) & 0xFF;  
        int g2 = (color_end >> 8) & 0xFF;  
        int b2 = color_end & 0xFF;  
		
		// Each channel is interpolated in 10-bit fixed point, and an empty or reversed range (y2
		// <= y1) draws nothing, so it never divides by zero. For red 255 to 153 over rows 0..100,
		// row 50 gives (102<<10)/100 = 1044, times 50 = 52200, >>10 = 50, plus 153 = 203.
		for (int k = y1; k < y2; k++) {
			g.setColor((r1>r2)?((r1 - r2 << 10) / (y2 - y1) * (k - y1) >> 10) + r2
					:((r1 - r2 << 10) / (y2 - y1) * (k - y1) >> 10) + r1, 
					(g1>g2)?((g1 - g2 << 10) / (y2 - y1) * (k - y1) >> 10) + g2
					:((g1 - g2 << 10) / (y2 - y1) * (k - y1) >> 10) + g1, 
					(b1>b2)?((b1 - b2 << 10) / (y2 - y1) * (k - y1) >> 10) + b2
					:((b1 - b2 << 10) / (y2 - y1) * (k - y1) >> 10) + b1);
			g.drawLine(0,k,GameCanvas.width,k);
		}
	}

	public static void SmallFrame(Graphics g,String str, int x, int y,
			int width, int height,  int arcWidth, int arcHeight,int cl) {
		drawFrame(g, null, x, y, width, height, arcWidth, arcHeight, 0, -1);
		g.setColor(cl);
		GameManage.drawString(g, str, x+(width>>1), y+(GameCanvas.fontHeight>>1), 17);
	}
	
	public static Image createBackFrame(int width,int height,int alpha,int arcWidth,int arcHeight){
		return Brush.shadeImage(getImage(width, height, arcWidth, arcHeight), alpha, 0, 0, 0);
	}
	
	private static Image getImage(int width,int height,int arcWidth,int arcHeight){
		Image image = Image.createImage(width, height);
		Frame.drawFrame(image.getGraphics(), null, 0, 0, width, height, arcWidth, arcHeight, 0, -1);
		return image;
	}
	
	public static Image createBackFrame(int width,int height,int alpha){
		return Brush.shadeImage(getImage(width, height), alpha, 0, 0, 0);
	}
	
	private static Image getImage(int width,int height){
		Image image = Image.createImage(width, height);
		Frame.drawFrame(image.getGraphics(), null, 0, 0, width, height);
		return image;
	}
	public static final void drawString(Graphics g, String s, int x, int y,
			int anchor, int color1, int color2) {
		// The four one-pixel-shifted copies in color1 form the outline and must come first, so the
		// centre copy in color2, drawn last, stays on top.
		g.setColor(color1);
		GameManage.drawString(g, s, x + 1, y, anchor);
		GameManage.drawString(g, s, x - 1, y, anchor);
		GameManage.drawString(g, s, x, y + 1, anchor);
		GameManage.drawString(g, s, x, y - 1, anchor);
		g.setColor(color2);
		GameManage.drawString(g, s, x, y, anchor);
	}
}
