package A.begin.module.account2;

import A.others.Button;

import javax.microedition.lcdui.Graphics;

// 修改密码按钮
public class ButtonPassword extends Button {
    // 构造函数
    public ButtonPassword() {
        button = getImage("button1.png",Graphics.BOTTOM | Graphics.LEFT);
        btPressed = getImage("button2.png",Graphics.BOTTOM | Graphics.LEFT);
        word = getImage("editPassword.png",Graphics.BOTTOM | Graphics.LEFT);
        // Offsets of the label image inside the button, in pixels.
        xPixelWord = 24;
        yPixelWord = 31;
        // 初始化
        initialization(0, 0, button.getWidth(), button.getHeight(), Graphics.LEFT | Graphics.TOP);
    }
}
