/*
 * Draws HP and MP gauges from a frame image and two bar images, placing the frame by an
 * anchor-like code that getX and getY turn into offsets. Bar widths come from setHpW and setMpW.
 * setType picks combined HP+MP (0, the default) or HP only (1) for paint, and setgray swaps all
 * three images.
 */
package battle;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawMpHp {

	private Image img_GD,img_hp,img_mp;

	private int HpW,MpW;

	private byte type;

	public DrawMpHp(Image _imgA,Image _imgB,Image _imgC){
		img_GD=_imgA;
		img_hp=_imgB;
		img_mp=_imgC;
	}
	/**
	 * Draws imgA, then imgB clipped to a window _w wide and 5 pixels high, two pixels down.
	 */
	public void paint(Graphics g,int _x,int _y,int _w,Image imgA,Image imgB){
		g.drawImage(imgA, _x, _y, Graphics.LEFT | Graphics.TOP);
		_y+=2;
		g.setClip(_x+1, _y, _w, 5);
		g.drawImage(imgB, _x + 2, _y, Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}
	public void renderHp(Graphics g, int _x, int _y,int _m) {
		int gx=getX(_m),gy=getY(_m);
		g.drawImage(img_GD, _x+gx, _y+gy, Graphics.LEFT | Graphics.TOP);
		_x+=gx+2;
		_y+= 2;
		// The bar is drawn in two halves. The left half shows the start of the image, and the
		// right half, anchored right at _x + HpW, shows its end, so both ends appear at any width.
		// With HpW 40, the left clip covers 20 pixels from _x and the right clip the next 20.
		g.setClip(_x, _y+gy, HpW/2, 5);
		g.drawImage(img_hp, _x, _y+gy, Graphics.LEFT | Graphics.TOP);
		g.setClip(_x+ HpW / 2, _y+gy, HpW / 2, 5);
		g.drawImage(img_hp, _x + HpW, _y+gy, Graphics.RIGHT | Graphics.TOP);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	public void renderMp(Graphics g, int _x, int _y,int _m) {
		int gx=getX(_m),gy=getY(_m);
		g.drawImage(img_GD, _x + gx,_y + gy, Graphics.LEFT | Graphics.TOP);
		_x += gx + 2;
		_y += 2;
		g.setClip(_x, _y+gy, MpW/2, 5);
		g.drawImage(img_mp, _x, _y+gy, Graphics.LEFT | Graphics.TOP);
		g.setClip(_x + MpW / 2, _y+gy, MpW / 2, 5);
		g.drawImage(img_mp, _x + MpW, _y+gy, Graphics.RIGHT | Graphics.TOP);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);

	}
	public void renderHpMp(Graphics g, int _x, int _y,int _m) {
		int gx=getX(_m),gy=getY(_m);
		g.drawImage(img_GD, _x + gx, _y +gy, Graphics.LEFT | Graphics.TOP);
		_x += gx + 2;
		// Here gy is folded into _y, so the clips below use _y directly, unlike in renderHp and
		// renderMp.
		_y += gy + 2;
		g.setClip(_x, _y, HpW / 2, 3);
		g.drawImage(img_hp, _x, _y, Graphics.LEFT | Graphics.TOP);
		g.setClip(_x + HpW / 2, _y, HpW / 2, 3);
		g.drawImage(img_hp, _x + HpW, _y, Graphics.RIGHT | Graphics.TOP);
		// the mp bar is drawn at the hp row and clipped to the 2 rows below it
		g.setClip(_x, _y + 3, MpW / 2, 2);
		g.drawImage(img_mp, _x, _y, Graphics.LEFT | Graphics.TOP);
		g.setClip(_x + MpW / 2, _y + 3, MpW / 2, 2);
		g.drawImage(img_mp, _x + MpW, _y, Graphics.RIGHT | Graphics.TOP);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}
	public void paint(Graphics g, int _x, int _y,int _m) {
		switch (type) {
		case 0:
			renderHpMp(g, _x, _y, _m);
			break;
		case 1:
			renderHp(g, _x, _y, _m);
			break;
		}
	}

	public void setHpW(int _w) {
		HpW = _w;
	}

	public void setMpW(int _w) {
		MpW = _w;
	}

	public void setType(int _type) {
		type = (byte) _type;
	}
	/**
	 * These offsets make _m act like a Graphics anchor for the frame. HCENTER moves it left by
	 * half its width and RIGHT by its full width, BOTTOM in getY moves it up by its height, and
	 * other codes give 0.
	 */
	public int getX(int _m) {
		int ax=0;
		switch (_m) {
		case Graphics.HCENTER | Graphics.TOP:
		case Graphics.HCENTER | Graphics.BOTTOM:
			ax=-img_GD.getWidth()/2;
			break;
		case Graphics.RIGHT | Graphics.BOTTOM:
			ax=-img_GD.getWidth();
			break;
		}
		return ax;
	}

	public int getY(int _m) {
		int ax=0;
		switch (_m) {
		case Graphics.HCENTER | Graphics.BOTTOM:
		case Graphics.RIGHT | Graphics.BOTTOM:
			ax=-img_GD.getHeight();
			break;
		}
		return ax;
	}
	public void setgray(Image _imgA,Image _imgB,Image _imgC){
		img_GD=_imgA;
		img_hp=_imgB;
		img_mp=_imgC;
	}
}
