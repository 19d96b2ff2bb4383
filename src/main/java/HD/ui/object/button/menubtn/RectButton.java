/*
 * Abstract rectangular button whose constructors pass a position and anchor on to the overridable
 * create hook.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class RectButton
		extends JButton {

    public RectButton() {
        this(0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public RectButton(int x, int y, int anchor){
        // create runs during construction, before subclass fields are assigned. Subclass
        // constructors that call create again, as LockRectButton does, cause it to run twice.
        create(x, y, anchor);
    }

    protected void create(int x, int y, int anchor){

    }

    public void paint(Graphics g){

    }

    //外部获取文字符号，动态可控制内容
    protected abstract Image getWord();

}
