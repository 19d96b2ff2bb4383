/*
 * Reads a bundled text resource line by line and shows each line as a wrapped row in a scrolling
 * list. A help image is appended last, and the list sits inside an InfoPlate centred over the
 * background. Closing the plate removes the screen. Unlike the other screens, every press is
 * forwarded without a bounds check.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JList;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ysj.main.GameActivity;

//适龄提示屏幕
public class AgeAppropriateScreen extends engineModule.Module {
	private Plate plate;

	public AgeAppropriateScreen() {
		plate = new Plate();
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// There is no collideWish test here, so presses anywhere reach the plate.
		plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private class Plate extends InfoPlate {
		private JList list;

		public Plate() {
			super(800, 480);
			CString string = new CString(Config.FONT_28, " ● 适龄提示");
			string.setInsideColor(0xffffff);
			setTitle(string);
			Vector<String> loadText = loadText();
			// The list is 96 px narrower and 112 px shorter than the plate.
			list = new JList(getWidth() - 96, getHeight() - 112);
			for (int i = 0; i < loadText.size(); i++) {
				String content = loadText.elementAt(i);
				GameActivity.print(content);
				// Every line is wrapped at the list width, and blank lines become their own empty
				// rows.
				CString context = new CString(Config.FONT_20, content,
						list.getWidth(), 8);
				context.setInsideColor(0xeeeeee);
				list.addOption(context);
			}
			{
				// The help image is scaled to the list width; its height is scaled
				// by the same factor, so the aspect ratio is kept.
				Image image = getImage("gamehelp0.png", ImageReader.HELP);
				// The image is scaled to the list width. Multiplying before dividing keeps integer
				// precision. For example, a 400x300 image in a 704-wide list gets height 300 * 704
				// / 400 = 528.
				Image createImage = Image.createImage(image, list.getWidth(),
						image.getHeight() * list.getWidth() / image.getWidth());
				// The image is added after all text rows, so it appears at the bottom of the
				// scroll.
				list.addOption(new ImageObject(createImage));
			}
			setContext(list);
			setOnCloseListener(new EventConnect() {

				@Override
				public void action() {
					GameManage.remove(AgeAppropriateScreen.this);
				}
			});
		}

		private Vector<String> loadText() {
			Vector<String> content = new Vector<String>();
			InputStream in = GameManage
					.getResourceAsStream("/res/source/age_appropriate.dat");
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(in));
			try {
				// The loop ends when readLine returns null at end of stream.
				for (;;) {
					String line = bufferedReader.readLine();
					if (line == null) {
						break;
					}
					content.add(line);
				}
				in.close();
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return content;
		}

	}

}
