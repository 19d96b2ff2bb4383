/*
 * Shows a confirmation dialog for declaring war on the territory identified by code. Construction
 * registers a PriceReply and asks the server for the price; while the waiting indicator exists it
 * is painted and touch input is ignored. When the price arrives, PriceReply.event lays the dialog
 * out and clears the indicator, and getContext then builds the prompt from the gold price.
 * Confirming removes the dialog, registers a WarReply and sends the declaration, and the reply
 * maps its status byte to a message or a not-enough-gem screen.
 */
package HD.screen.guild.screen;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_REQUEST_PRICE;
import HD.screen.RequestScreen;
import HD.screen.newtype.NotEnoughGemScreen;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class WarRequestScreen extends RequestScreen {

    private PriceReply reply;
    /**
     * Non-null only while the price is pending; it gates both painting of the indicator and
     * pointer input.
     */
    private Later later;
    private int code;

    public WarRequestScreen(int code) {
        this.code = code;
        later = new Later();
        reply = new PriceReply();
        try {
            // Registered before sending so the price response cannot arrive without a handler.
            GameManage.net.addReply(reply);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GameDataOutputStream dos = new GameDataOutputStream(bos);
            // Type 2 with the territory code requests the declaration price on command 0xfa.
            dos.writeByte(2);
            dos.writeInt(code);
            byte[] buffer = bos.toByteArray();
            bos.close();
            dos.close();
            GameManage.net.sendData((byte) 0xfa, buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (null != later) {
            later.paint(g);
        }
    }

    @Override
    protected String getContext() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("发起驻地战争需要").append("\u00a4FFD700");
        // Reads the gold price held by the reply object, so the prompt is only meaningful after
        // the price response has been handled.
        buffer.append(reply.getGoldPrice() + "金币").append("\u00a4FFFFFF");
        buffer.append("，战斗会于次日进行。").append('$');
        buffer.append("是否对该区域势力进行宣战？");
        return buffer.toString();
    }

    @Override
    protected void confirm() {
        // The dialog is closed before the declaration is sent; the outcome is reported later
        // through WarReply.
        GameManage.remove(this);
        try {
            GameManage.net.addReply(new WarReply());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GameDataOutputStream dos = new GameDataOutputStream(bos);
            // Type 19 plus the territory code forms the declaration request on command 0xb5.
            dos.writeByte(19);
            dos.writeInt(code);
            byte[] buffer = bos.toByteArray();
            bos.close();
            dos.close();
            GameManage.net.sendData((byte) 0xb5, buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void cancel() {
        GameManage.remove(this);
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Presses are dropped until the price arrives, so confirm cannot run with no price shown.
        if (later != null) {
            return;
        }
        super.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (later != null) {
            return;
        }
        super.pointerReleased(x, y);
    }

    private class PriceReply extends ORDER_REQUEST_PRICE {

        @Override
        protected void event() {
            // Once the price is known, init is given the screen center with a VCENTER|HCENTER
            // anchor, and clearing later stops the indicator and re-enables input.
            init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
            later = null;
        }
    }

    private class WarReply implements NetReply {

        @Override
        public String getKey() {
            // Yields "181", the decimal form of the 0xb5 command byte used in confirm.
            return String.valueOf(0xb5);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            // Removed before parsing so only one declaration response is consumed per handler.
            GameManage.net.removeReply(getKey());
            try {
                GameDataInputStream dis = new GameDataInputStream(bais);
                // The leading type byte is skipped; the status is handled whatever its value.
                dis.readByte();
                byte symbol = dis.readByte();
                switch (symbol) {
                    case 0://0为宣战成功
                        MessageBox.getInstance().sendMessage("宣战成功！！");
                        break;
                    case 1:
                        MessageBox.getInstance().sendMessage("没有公会驻地");
                        break;
                    case 2:
                        MessageBox.getInstance().sendMessage("驻地没有该功能");
                        break;
                    case 3:
                        MessageBox.getInstance().sendMessage("不是自己公会的驻地");
                        break;
                    case 4:
                        MessageBox.getInstance().sendMessage("您还没有公会");
                        break;
                    // Status 5 opens NotEnoughGemScreen instead of a message; statuses outside 0–7
                    // show nothing.
                    case 5://扣除金币失败
                        GameManage.loadModule(new NotEnoughGemScreen(0));
                        break;
                    case 6:
                        MessageBox.getInstance().sendMessage("您的权限不足");
                        break;
                    case 7:
                        MessageBox.getInstance().sendMessage("已对该区域进行过宣战");
                        break;
                    default:
                        break;
                }
                dis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
