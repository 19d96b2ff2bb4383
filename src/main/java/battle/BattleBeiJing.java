/*
 * Loads the battle backdrop chosen by a terrain code and scales it so its width matches the screen
 * width. It then draws the image centred on this object's middle point. The constructor sizes the
 * inherited JObject bounds from the scaled image, so getMiddleX and getMiddleY in paint refer to
 * that size.
 */
package battle;

import HD.tool.ImageReader;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class  BattleBeiJing extends JObject{
	private final byte CAODI=1;
	private final byte CHENGSHI=2;
	private final byte DIXIASHI=3;
	private final byte DONGXUE=4;
	private final byte NIDI=5;
	private final byte SHAMO=6;
	private final byte BOSS=7;
	private Image img_back;
	public BattleBeiJing(int terrain){
		Image img=getBattleindex(terrain);
		// Scaling keeps the aspect ratio: a 400x240 image on an 800-wide screen gives scalef 2.0
		// and an 800x480 result.
		if(img.getWidth()!=GameCanvas.width){
			float scalef=(float)GameCanvas.width/img.getWidth();
			img=Image.createImage(img, (int)(img.getWidth()*scalef), (int)(img.getHeight()*scalef));
		}
		img_back=img;
		initialization(x, y, img_back.getWidth(), img_back.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		if(img_back!=null){
			// Anchor 3 is HCENTER|VCENTER, so the image centre sits on the middle point.
			g.drawImage(img_back, getMiddleX(), getMiddleY(), 3);
		}
	}
	public Image getBattleindex(int terrain){
		Image img=null;
		switch(terrain){
		case CAODI:
			img=getImage("caodi.png", ImageReader.BATTLEMAP);
			break;
		case CHENGSHI:
			img=getImage("chengshi.png", ImageReader.BATTLEMAP);
			break;
		case DIXIASHI:
			img=getImage("dixiashi.png", ImageReader.BATTLEMAP);
			break;
		case DONGXUE:
			img=getImage("dongxue.png", ImageReader.BATTLEMAP);
			break;
		case NIDI:
			img=getImage("nidi.png", ImageReader.BATTLEMAP);
			break;
		case SHAMO:
			img=getImage("shamo.png", ImageReader.BATTLEMAP);
			break;
		case BOSS:
			img=getImage("boss.png", ImageReader.BATTLEMAP);
			break;
	}
		// Codes outside 1..7, or a named load that returns null, fall back to caodi.png.
		if(img==null){
			img=getImage("caodi.png", ImageReader.BATTLEMAP);
		}
		return img;
	}
}
