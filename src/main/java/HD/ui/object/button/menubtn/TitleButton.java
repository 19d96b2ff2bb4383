/*
 * Title-style button that pairs a fixed background image with a word image supplied by the
 * subclass, one pair for each light state. The constructor loads all four images. paint picks the
 * pair by islight() and centres both images on the button.
 */
package HD.ui.object.button.menubtn;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TitleButton extends JButton {
    private ImageObject on, off;
    private ImageObject word_on, word_off;

    public TitleButton() {
        this.on = new ImageObject(getImage("ui_button_on.png", ImageReader.UI));
        this.off = new ImageObject(getImage("ui_button_off.png", ImageReader.UI));
        // getWordOnImage and getWordOffImage are called here, before the subclass constructor body
        // runs. Implementations must return images without using the subclass's own fields.
        this.word_on = new ImageObject(getWordOnImage());
        this.word_off = new ImageObject(getWordOffImage());
        // The button's size comes from the on background, so the off image should match it.
        initialization(x, y, on.getWidth(), on.getHeight(), anchor);
    }

    public void paint(Graphics g) {
        if (islight()) {
            on.position(getMiddleX(), getMiddleY(), 3);
            on.paint(g);

            // The word sits 2 pixels below the centre of the background, and anchor 3 centres it
            // on that point.
            word_on.position(getMiddleX(), getMiddleY() + 2, 3);
            word_on.paint(g);

        } else {
            off.position(getMiddleX(), getMiddleY(), 3);
            off.paint(g);

            word_off.position(getMiddleX(), getMiddleY() + 2, 3);
            word_off.paint(g);

        }

    }

    public abstract Image getWordOnImage();

    public abstract Image getWordOffImage();

}
