/*
 * Builds the change-password button from normal and pressed images plus a label image drawn 24,31
 * pixels in. Its size is taken from the normal image.
 */
package A.begin.module.account2;

import A.others.Button;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;

// 修改密码按钮
public class ButtonPassword extends Button {
    // 构造函数
    public ButtonPassword() {
        button = getImage("button1.png",ImageReader.A_BEGIN);
        btPressed = getImage("button2.png",ImageReader.A_BEGIN);
        word = getImage("editPassword.png",ImageReader.A_BEGIN);
        xPixelWord = 24;
        yPixelWord = 31;
        // 初始化
        initialization(0, 0, button.getWidth(), button.getHeight(), Graphics.LEFT | Graphics.TOP);
    }
}
