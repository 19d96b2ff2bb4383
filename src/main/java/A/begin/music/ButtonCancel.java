/*
 * Cancel button for the volume screen, built on GlassButton, whose label comes from the word image
 * set; its action calls Manage.loadModule with null.
 */
package A.begin.music;

import HD.screen.component.GlassButton;
import HD.tool.ImageReader;

import engineModule.Manage;

import javax.microedition.lcdui.Image;

/*
 *取消按钮
 */
public class ButtonCancel extends GlassButton {

	private Image imgWord;

	@Override
	public Image getWordImage() {
		return getImage("word_cancel.png", ImageReader.WORD);
	}

	@Override
	public void action() {
		Manage.loadModule(null);
	}

}
