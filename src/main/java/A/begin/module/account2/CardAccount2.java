/*
 * Builds the account card: five DataFrame rows showing the account, a gray hint row and three
 * password inputs, each input wired to an Event9, plus two buttons at the bottom. Stored passwords
 * show as asterisks, and empty ones as a gray prompt in a smaller font. Each paint finds the first
 * unfilled password row and draws a pen beside it; a tap that both starts and ends on the pen
 * fires that row's event. setSite and moveX keep every button placed relative to the card.
 */
package A.begin.module.account2;

import A.begin.Begin;
import A.begin.card.DataFrame;
import A.begin.module.account1.AccountData;
import A.begin.module.account1.ButtonChange;
import A.begin.module.account1.Event12;
import A.begin.module.account1.Event9;
import A.others.Button;
import A.others.Event;

import HD.effect.WriteEffect;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardAccount2 extends JObject {
    // 内部X,Y
    private int xFrame = 42, yFrame = 82;

    // 笔
    private WriteEffect pen;

    private boolean isPenPressed;// 笔是否按下

    // 帐号数据
    private AccountData accountData;

    // DFrame
    private DataFrame[] dataFrame;

    /**
     * Row the pen points at. It is set during paint and read in pointerReleased, so a pen tap acts
     * on the row found by the last paint.
     */
    private int indexDFrame;

    // 提示
    private Hint hint;

    private Image frameImage;

    private Image tag;

    protected Vector vecButton;

    // 构造函数
    public CardAccount2(int x, int y, AccountData accountData, Begin begin) {
        // 框
        frameImage = getImage("frame1.png", ImageReader.A_BEGIN);
        // 标签
        tag = getImage("accountInfo.png", ImageReader.A_BEGIN);
        // 初始化
        initialization(x, y, frameImage.getWidth(), frameImage.getHeight(),
                Graphics.LEFT | Graphics.TOP);
        this.accountData = accountData;// 账号数据

        // 笔
        pen = new WriteEffect();
        // ------------数据处理
        dataFrame = new DataFrame[5];
        // 1.帐号
        dataFrame[0] = new DataFrame("account2.png", "line4.png");
        dataFrame[0].setFont(Config.FONT_24);
        dataFrame[0].setText(accountData.getAccount());
        dataFrame[0].setColor(0xffffff);
        // 2.提示
        dataFrame[1] = new DataFrame(null, "line5.png");
        // 3.初始密码
        dataFrame[2] = new DataFrame("initPassword.png", "line4.png");
        dataFrame[2].setText(accountData.getPasswordInit());
        dataFrame[2].setEvent(new Event9(dataFrame[2], accountData,
                Event9.PASSWORD_INIT));

        // Each stored password is replaced by one asterisk per character; for example, a
        // 6-character value shows as six asterisks. The string is reset before rows 3 and 4 so
        // stars from the previous row do not carry over.
        String password = ""; // 临时字符串
        if (accountData.getPasswordInit().equals("")) {
            // 无字符串
            dataFrame[2].setText("点此输入（英数16个字符）");
            dataFrame[2].setColor(0x666666);
            dataFrame[2].setFont(Config.FONT_18);
        } else {
            // 有字符串
            int count = accountData.getPasswordInit().length();// 长度
            for (int i = 0; i < count; i++)
                password = password + "*";
            dataFrame[2].setText(password);
            dataFrame[2].setColor(0xffffff);
            dataFrame[2].setFont(Config.FONT_24);
        }
        // 4.新密码
        dataFrame[3] = new DataFrame("newPassword.png", "line4.png");
        dataFrame[3].setText(accountData.getPasswordNew());
        dataFrame[3].setEvent(new Event9(dataFrame[3], accountData,
                Event9.PASSWORD_NEW));

        if (accountData.getPasswordNew().equals("")) {
            dataFrame[3].setText("点此输入（英数16个字符）");
            dataFrame[3].setColor(0x666666);
            dataFrame[3].setFont(Config.FONT_18);
        } else {
            password = ""; // 临时字符串
            // 有字符串
            int count = accountData.getPasswordNew().length();// 长度
            for (int i = 0; i < count; i++)
                password = password + "*";
            dataFrame[3].setText(password);
            dataFrame[3].setColor(0xffffff);
            dataFrame[3].setFont(Config.FONT_24);
        }
        // 5.确认密码
        dataFrame[4] = new DataFrame("affirmPassword.png", "line4.png");
        dataFrame[4].setText(accountData.getPasswordAffirm());
        dataFrame[4].setEvent(new Event9(dataFrame[4], accountData,
                Event9.PASSWORD_AFFIRM));
        if (accountData.getPasswordAffirm().equals("")) {
            dataFrame[4].setText("点此输入（英数16个字符）");
            dataFrame[4].setColor(0x666666);
            dataFrame[4].setFont(Config.FONT_18);
        } else {
            password = ""; // 临时字符串
            // 有字符串
            int count = accountData.getPasswordAffirm().length();// 长度
            for (int i = 0; i < count; i++)
                password = password + "*";
            dataFrame[4].setText(password);
            dataFrame[4].setColor(0xffffff);
            dataFrame[4].setFont(Config.FONT_24);
        }
        // 统一布局
        for (int i = 0; i < dataFrame.length; i++) {
            dataFrame[i].setPixelTag(0, 16);
            dataFrame[i].setPixelText(112, 33);
            dataFrame[i].setPixelLine(85, 37);

            dataFrame[i].setPixelXModule(xFrame);
            dataFrame[i].setPixelYModule(yFrame + 42 * i);
            dataFrame[i].setWidth(320);
            dataFrame[i].setHeight(36);
            dataFrame[i].setAlignText(Graphics.BOTTOM | Graphics.LEFT);
        }
        // 初始1,2的X,Y
        dataFrame[0].setPixelYModule(yFrame + 10);
        dataFrame[1].setPixelTag(285, -8);
        dataFrame[1].setPixelText(0, 31);
        dataFrame[1].setPixelLine(-25, 37);
        dataFrame[1].setColor(0x999999);
        // ----------------------------------------------按钮处理
        vecButton = new Vector();
        // 修改密码
        ButtonPassword buttonPassword = new ButtonPassword();
        buttonPassword.setEvent(new Event15(begin, accountData));
        // 切换
        ButtonChange buttonChange = new ButtonChange();
        buttonChange.setEvent(new Event12(begin));
        //
        int gap = (getWidth() - buttonPassword.getWidth() - buttonChange
                .getWidth()-20) >> 1;
        addButton(buttonPassword, gap, 322);
        addButton(buttonChange, (getWidth() >> 1) + 10, 322);
    }

    // 重写画图
    public void paint(Graphics g) {
        // 框
        g.drawImage(frameImage, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
        // 标签
        g.drawImage(tag, getLeft()+28, getTop()+48, Graphics.TOP | Graphics.LEFT);
        // ------
        for (int i = 0; i < dataFrame.length; i++) {
            dataFrame[i].paint2(g, x, y);
        }
        // --------画笔：指向第一个未填写的密码框
        int yTemp = y + yFrame;
        boolean b = false;
        // Only rows 2 to 4 are inputs. If all of them report written, b stays false, no pen is
        // drawn and indexDFrame keeps its last value. For row 3 the pen y is y+82+126-3 = y+205.
        for (int i = 2; i < dataFrame.length; i++) {
            if (!dataFrame[i].getIsWrite()) {
                yTemp = y + yFrame + 42 * i - 3;
                b = true;
                indexDFrame = i;
                break;
            }
        }
        if (b) {
            pen.position(x + 345, yTemp, Graphics.TOP | Graphics.LEFT);
            // 画笔
            pen.paint(g);
        }
        // -------画按钮
        for (int i = 0; i < vecButton.size(); i++)
            ((Button) vecButton.elementAt(i)).paint(g);
    }
    
    /**
     * Relative move: the delta is added to x, then setSite re-places the card and its buttons.
     */
    public void moveX(int x){
        this.x=x+this.x;
        setSite(this.x, y);
    }

    public void setSite(int x, int y) {
        this.x = x;
        this.y = y;
        position(x, y, Graphics.TOP | Graphics.LEFT);
        // Buttons hold offsets from the card, so each one gets the new card origin.
        for(int i=0;i<vecButton.size();i++)
            ((Button)vecButton.elementAt(i)).setFrameSite(this.x, this.y);
    }

    public void pointerPressed(int x, int y) {
        // -----DFrame
        for (int i = 0; i < dataFrame.length; i++) {
            // Every row and every button receives the press; none of them stops the others.
            dataFrame[i].pointerPressed(x, y, this.x, this.y);
        }
        // -------按钮
        for (int i = 0; i < vecButton.size(); i++)
            ((Button) vecButton.elementAt(i)).pointerPressed(x, y);

        if (pen.collideWish(x, y)) {
            isPenPressed = true;
        }
    }

    public void pointerReleased(int x, int y) {
        // -----DFrame
        for (int i = 0; i < dataFrame.length; i++) {
            dataFrame[i].pointerReleased(x, y, this.x, this.y);
        }
        // ----按钮
        for (int i = 0; i < vecButton.size(); i++)
            ((Button) vecButton.elementAt(i)).pointerReleased(x, y);

        // The pen acts only when the press started on it and the release also lands on it. The row
        // is checked again as unwritten because indexDFrame may be stale.
        if (isPenPressed) {
            isPenPressed = false;
            if (pen.collideWish(x, y)) {
                // 笔所指的输入框
                if (indexDFrame >= 0 && indexDFrame < dataFrame.length
                        && !dataFrame[indexDFrame].getIsWrite()) {
                    // 执行
                    Event event = dataFrame[indexDFrame].getEvent();
                    if (event != null)
                        event.event();
                }
            }
        }
    }

    // 添加按钮
    public void addButton(Button button, int xPixel, int yPixel) {
        // The offset is relative to the card. The current card origin is applied now, and later
        // setSite calls update it.
        button.setPixel(xPixel, yPixel);
        button.setFrameSite(x, y);
        vecButton.addElement(button);
    }
}
