/*
 * Screen for choosing a game gateway before the begin screen. It builds one button per ADDRESS
 * row, stacked in the centre, and a row of three setting buttons along the bottom right. A press
 * marks the first hit button in each group. A release runs action only on a button that is still
 * pressed and under the pointer, then clears every press. Picking a server, or confirming an
 * entered address, writes it to GameConfig.GATEWAY_ADDRESS[0] and changes the desk to Begin.
 */
package main;

import A.begin.Begin;

import HD.tool.CString;
import HD.ui.object.button.JButton;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import cover2.ServerContext;

import engineModule.GameCanvas;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import other.GameConfig;

import ysj.main.GameActivity;

class ServerSelectModule extends engineModule.Module {

    public ServerSelectModule() {
        // Rect casts column 0 of each ADDRESS row to String and column 1 to ServerContext, so rows
        // must keep that order.
        server = new Rect[ADDRESS.length];
        for (int i = 0; i < server.length; i++) {
            server[i] = new Rect((String) ADDRESS[i][0], (ServerContext) ADDRESS[i][1]);
        }

        configBtn = new Vector();
        configBtn.add(new IndexBtn());
        configBtn.add(new DownloadBtn());
        configBtn.add(new InputBtn());
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);

        for (int i = 0; i < server.length; i++) {
            // Shift binds looser than minus, so the stack is centred as a whole: with 4 servers
            // and DES 88 on a 720-pixel screen, tops fall at (720-352)>>1 = 184, then 272, 360 and
            // 448.
            server[i].position(GameCanvas.width >> 1, (GameCanvas.height - (server.length * DES) >> 1) + i * DES, Graphics.TOP | Graphics.HCENTER);
            server[i].paint(g);
        }

        for (int i = 0; i < configBtn.size(); i++) {
            ConfigBtn b = (ConfigBtn) configBtn.elementAt(i);
            // Anchor 40 is BOTTOM|RIGHT; right edges step 208 px leftward from width-16, so on a
            // 1280 screen they sit at 1264, 1056 and 848, with IndexBtn rightmost.
            b.position(GameCanvas.width - 16 - i * (200 + 8), GameCanvas.height - 16, 40);
            b.paint(g);
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        // The break means only the first hit button in each group is pressed.
        for (int i = 0; i < server.length; i++) {
            if (server[i].collideWish(x, y)) {
                server[i].push(true);
                break;
            }
        }

        for (int i = 0; i < configBtn.size(); i++) {
            ConfigBtn b = (ConfigBtn) configBtn.elementAt(i);
            if (b.collideWish(x, y)) {
                b.push(true);
                break;
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        for (int i = 0; i < server.length; i++) {
            if (server[i].ispush() && server[i].collideWish(x, y)) {
                server[i].action();
            }
            // Every button is released whether or not it fired, so a press dragged off a button is
            // cancelled rather than left stuck.
            server[i].push(false);
        }

        for (int i = 0; i < configBtn.size(); i++) {
            ConfigBtn b = (ConfigBtn) configBtn.elementAt(i);
            if (b.ispush() && b.collideWish(x, y)) {
                b.action();
            }
            b.push(false);
        }
    }

    private class Rect extends JButton {

        private CString c;
        private ServerContext sc;

        public Rect(String s, ServerContext sc) {
            c = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 36), s);
            c.setInsideColor(0xffffff);

            this.sc = sc;

            // Server buttons are 320 by 80; the real position is applied on each paint through
            // position.
            initialization(x, y, 400 - 80, 80, anchor);
        }

        @Override
        public void paint(Graphics g) {
            g.setColor(0xff);

            // A pressed button draws its frame and label one pixel down and to the right.
            if (ispush()) {
                g.drawRect(getLeft() + 1, getTop() + 1, getWidth(), getHeight());
                c.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
            } else {
                g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
                c.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
            }

            c.paint(g);
        }

        @Override
        public void action() {
            GameConfig.GATEWAY_ADDRESS[0] = sc;
            GameManage.changeDesk(new Begin());
        }
    }

    private abstract class ConfigBtn extends JButton {

        private CString c;
        private int state;
        private Font stateFont;
        /**
         * Indexed by state: 0 shows off, 1 shows on.
         */
        private String stateWord[] = {"关闭", "开启"};

        public ConfigBtn() {
            // init runs from this constructor, before subclass field initialisers, so InputBtn's
            // sc is still null here and its label starts as the input prompt.
            init();

            initialization(x, y, 200, 66, anchor);
        }

        public void init() {
            c = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 24), getWord());
            c.setInsideColor(0xffffff);
            stateFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 16);
        }

        public void paint(Graphics g) {
            g.setColor(0xff);

            if (ispush()) {
                g.drawRect(getLeft() + 1, getTop() + 1, getWidth(), getHeight());
                c.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
            } else {
                g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
                c.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
            }

            c.paint(g);

            // The state word is drawn red for off and green for on in the bottom-right corner; the
            // font is then restored to GameCanvas.font for later drawing.
            g.setColor(state == 0 ? 0xff0000 : 0x00ff00);
            g.setFont(stateFont);
            g.drawString(stateWord[state], getRight() - 4, getBottom() - 2, Graphics.BOTTOM | Graphics.RIGHT);
            g.setFont(GameCanvas.font);
        }

        public void configSwitch() {
            state = state == 0 ? 1 : 0;
        }

        public boolean power() {
            return state == 1 ? true : false;
        }

        protected abstract String getWord();
    }

    private class IndexBtn extends ConfigBtn {

        @Override
        protected String getWord() {
            return "人物编号显示";
        }

        @Override
        public void action() {
            // The state is toggled first, then copied into GameManage.config[0], which
            // getConfigState(0) returns.
            configSwitch();
            GameManage.config[0] = power();
        }
    }

    private class DownloadBtn extends ConfigBtn {

        @Override
        protected String getWord() {
            return "下载";
        }

        @Override
        public void action() {
            try {
                // Reads the resource into a buffer sized by available(), decodes it with the
                // default charset and sends the offset of "channel.txt" (or -1 if absent) through
                // handlerMessage with code 1; any exception is printed and ignored.
                InputStream inputStream = GameManage.getResourceAsStream("TheDifferentWorld_SDK.apk");
                byte b[] = new byte[inputStream.available()];
                inputStream.read(b);
                String s = new String(b);
                
                int cc = s.indexOf("channel.txt");
                GameActivity.handlerMessage(1, "message", cc+"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class InputBtn extends ConfigBtn {

        private ServerContext sc;
        private EditText etAddress;
        private EditText etPort;

        @Override
        protected String getWord() {
            // Once an address is entered, the label shows it as address:port.
            if (sc == null) {
                return "输入地址";
            } else {
                return sc.address + ":" + sc.port;
            }
        }

        @Override
        public void action() {
            // The first press opens an input dialog; once sc is set, a later press connects to it
            // like a server button.
            if (sc == null) {
                LinearLayout layout = new LinearLayout(GameActivity.activity);
                etAddress = new EditText(GameActivity.activity);
                etPort = new EditText(GameActivity.activity);

                AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
                builder.setTitle("输入地址及端口");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String address = etAddress.getText().toString().trim();
                            String port = etPort.getText().toString().trim();
                            // A port that is not a number makes parseInt throw before sc is
                            // assigned, so the button stays in input mode.
                            sc = new ServerContext(address, Integer.parseInt(port));
                            // init rebuilds the label so the new address appears on the button.
                            init();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                etAddress.setSingleLine();
                etAddress.setWidth(464);
                etPort.setSingleLine();
                etPort.setWidth(160);
                layout.addView(etAddress);
                layout.addView(etPort);
                builder.setView(layout);
                builder.show();
            } else {
                GameConfig.GATEWAY_ADDRESS[0] = sc;
                GameManage.changeDesk(new Begin());
            }
        }
    }
    /**
     * Vertical step between server buttons; with their 80-pixel height this leaves an 8-pixel gap.
     */
    private final int DES = 88;
    private final Object[][] ADDRESS = {{"√本地测试#", new ServerContext("192.168.0.102", 14999)},
    {"内部测试114", new ServerContext("192.168.2.114", 9003)},
    {"内部测试146", new ServerContext("192.168.2.146", 9003)},
    {"外部测试", new ServerContext("203.0.113.211", 14999)}
    };
    private Rect server[];
    private Vector configBtn;
}
