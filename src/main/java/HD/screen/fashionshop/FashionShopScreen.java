/*
 * Runs the fashion shop screen. At construction it blocks input behind a Later overlay, registers
 * a reply handler under key 15 and requests the item list. When the list arrives, Reply hands the
 * props and the balance to the plate's Context and drops the overlay. Context shows the items
 * three at a time as cards with buy buttons. A buy button opens a confirmation dialog whose
 * confirm sends a purchase packet, and Reply then updates the balance or shows a message; end()
 * unregisters the handler under the same key.
 */
package HD.screen.fashionshop;

import HD.connect.EventConnect;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class FashionShopScreen extends engineModule.Module
{
    /**
     * Non-null while waiting for the list. paint draws it, and every pointer handler returns early
     * while it is set, so nothing is clickable before the data exists.
     */
    private Later later;
    private Plate plate = new Plate();
    /**
     * Locking comes first, so the unlock() done by the list reply is never followed by a fresh
     * lock.
     */
    public FashionShopScreen()
    {
        lock();
        GameManage.net.addReply(new Reply());
        sendList();
    }
    private void sendList()
    {
        try
        {
            // Sends type 15 with byte 0, the same value Reply reads as the list answer.
            GameManage.net.sendData((byte)15, (byte)0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Purchase packet: sub-type 1 followed by the item code, sent as type 15. The result comes
     * back through Reply case 1.
     */
    private void sendBuy(int code)
    {
        try
        {
            SendStream ss = new SendStream();
            GameDataOutputStream gdos = ss.getGdos();
            gdos.writeByte(1);
            gdos.writeInt(code);
            ss.send((byte)15);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void lock()
    {
        later = new Later();
    }
    private void unlock()
    {
        later = null;
    }
    /**
     * Unregisters by the string form of 15, which must match Reply.getKey().
     */
    public void end()
    {
        GameManage.net.removeReply(String.valueOf(15));
    }
    public void paint(Graphics g)
    {
        Config.renderBackGround(g);
        plate.position(GameCanvas.width>>1,GameCanvas.height>>1,0x03);
        plate.paint(g);
        if(later != null)
            later.paint(g);
    }
    /**
     * Presses reach the plate only when they land on it. Release and drag are forwarded without a
     * hit test, so a press that ends outside is still cleared.
     */
    public void pointerPressed(int x, int y)
    {
        if(later != null)
            return;
        if(plate.collideWish(x, y))
            plate.pointerPressed(x, y);
    }
    public void pointerReleased(int x, int y)
    {
        if(later != null)
            return;
        plate.pointerReleased(x, y);
    }
    public void pointerDragged(int x, int y)
    {
        if(later != null)
            return;
        plate.pointerDragged(x, y);
    }
    /**
     * Handles every type-15 reply; the first byte selects the payload.
     */
    private class Reply implements NetReply
    {
        public String getKey()
        {
            return String.valueOf(15);
        }
        public void readData(ByteArrayInputStream dis)
        {
            try
            {
                GameDataInputStream gdis = new GameDataInputStream(dis);
                byte type = gdis.readByte();
                switch(type)
                {
                // List payload: an int count, that many props read in shop mode, then an int
                // balance. A count of 0 still unlocks the screen, with no cards.
                case 0:
                    Vector vector = new Vector<FashionProp>();
                    int len = gdis.readInt();
                    for(int i = 0; i < len; i++)
                        vector.add(new FashionProp(gdis,FashionProp.IN_SHOP));
                    int point = gdis.readInt();
                    plate.context.init(vector,point);
                    unlock();
                    break;
                // Purchase result: status 0 reads the new balance and shows a success message, 1
                // shows a key error, and 2 opens the not-enough-gem screen. Any other status byte
                // does nothing.
                case 1:
                    byte statu = gdis.readByte();
                    switch(statu)
                    {
                    case 0:
                        int asset = gdis.readInt();
                        plate.context.asset.init(asset);
                        MessageBox.getInstance().sendMessage("购买成功");
                        break;
                    case 1:
                        MessageBox.getInstance().sendMessage("键值错误");
                        break;
                    case 2:
                        GameManage.loadModule(new NotEnoughGemScreen(2));
                        break;
                    }
                    break;
                }
                // Reached only when parsing succeeds. An exception is only printed, and if it
                // happens in the list reply the overlay stays up.
                gdis.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * 800x520 frame with a divider, a header title and the paging Context. Its close handler
     * removes this whole screen module.
     */
    private class Plate extends InfoPlate
    {
        public Context context;
        public Plate()
        {
            super(800,520);
            setLine(getImage("line8.png",ImageReader.UI));
            setOnCloseListener(new EventConnect(){public void action(){GameManage.remove(FashionShopScreen.this);}});
            context = new Context();
            setTitle(new Title());
            setContext(context);
        }
        private class Title extends JObject
        {
            private CString context;
            public Title()
            {
                context = new CString(Config.FONT_BLOD_ITALIC_28,"●  时装商城");
                context.setInsideColor(0xfafff0);
                initialization(x, y, context.getWidth(), context.getHeight(), anchor);
            }
            public void paint(Graphics g)
            {
                context.position(getMiddleX(), getMiddleY(), 3);
                context.paint(g);
            }
        }
        /**
         * Holds the full prop list and shows one page of at most LIMIT cards. render keeps the
         * Cargo objects for the current page and is rebuilt on each page turn.
         */
        private class Context extends JObject
        {
            public Asset  asset;
            private Vector<FashionProp>  props;
            private final byte LIMIT = 3;
            private int page;
            private Vector<Cargo> render;
            private NextPage nextPage;
            public Context()
            {
                // 64 px narrower and 104 px shorter than the plate, which gives 736x416 for
                // 800x520. That fits three card slots exactly: 2*248+240 = 736.
                initialization(x, y, Plate.this.getWidth()-64, Plate.this.getHeight()-104, anchor);
                render = new Vector<Cargo>();
                nextPage = new NextPage();
                asset = new Asset();
            }
            /**
             * Adds cards for the first min(3, size) props and sets the balance; page starts at 0.
             */
            public void init(Vector<FashionProp> props,int asset)
            {
                this.props = props;
                for(int i = 0; i < Math.min(LIMIT,this.props.size()); i++)
                    render.add(new Cargo(this.props.elementAt(i)));
                this.asset.init(asset);
            }
            /**
             * Moves forward and wraps to page 0 after the last page. With 7 props on page 2,
             * (2+1)*3 = 9 is not below 7, so page becomes 0.
             */
            public void pageDown()
            {
                if((page+1)*LIMIT < props.size())
                    page++;
                else
                    page = 0;
                render.removeAllElements();
                // Exclusive end index: the page start plus the remaining count capped at LIMIT.
                // With 7 props on page 2 this is min(3, 1)+6 = 7, so only prop 6 is shown.
                int size = Math.min(LIMIT,props.size()-(page*LIMIT))+page*LIMIT;
                for(int i = page*LIMIT; i < size; i++)
                    render.add(new Cargo(props.elementAt(i)));
            }
            /**
             * Moves back and wraps from page 0 to the last page, (size-1)/LIMIT. With 7 props that
             * is 6/3 = 2.
             */
            public void pageUp()
            {
                if(page > 0)
                    page--;
                else
                    page = (props.size()-1)/LIMIT;
                render.removeAllElements();
                int size = Math.min(LIMIT,props.size()-(page*LIMIT))+page*LIMIT;
                for(int i = page*LIMIT; i < size; i++)
                    render.add(new Cargo(props.elementAt(i)));
            }
            public void paint(Graphics g)
            {
                // Page control at the bottom right and balance at the bottom left. Cards run along
                // the top every 248 px, a 240 px card plus an 8 px gap.
                nextPage.position(getRight(), getBottom(), 0x28);
                nextPage.paint(g);
                asset.position(getLeft(), getBottom() , 0x24);
                asset.paint(g);
                for(int i = 0; i < render.size(); i++)
                {
                    Cargo co = render.elementAt(i);
                    co.position(getLeft()+i*248, getTop(), 0x14);
                    co.paint(g);
                }
            }
            /**
             * The page control takes priority, so a press on it never reaches the cards.
             */
            public void pointerPressed(int x, int y)
            {
                if(nextPage.collideWish(x, y))
                    nextPage.pointerPressed(x, y);
                else
                    for(int i = 0; i < render.size(); i++)
                        render.elementAt(i).pointerPressed(x, y);
            }
            public void pointerReleased(int x, int y)
            {
                nextPage.pointerReleased(x, y);
                for(int i = 0; i < render.size(); i++)
                    render.elementAt(i).pointerReleased(x, y);
            }
            public void pointerDragged(int x, int y)
            {
                nextPage.pointerDragged(x, y);
                for(int i = 0; i < render.size(); i++)
                    render.elementAt(i).pointerDragged(x, y);
            }
            /**
             * Balance display: a currency icon with the number to its right. price stays null
             * until init, so only the icon is drawn before the list arrives.
             */
            private class Asset extends JObject
            {
                private ImageObject icon;
                private NumberC price;
                public Asset()
                {
                    Image image = Image.createImage(getImage("374.png",ImageReader.ITEM_ICON),24,24);
                    icon = new ImageObject(image);
                    initialization(x, y, 240, icon.getHeight(), anchor);
                }
                /**
                 * Replaces the number object on each call, both for the first list and after each
                 * successful purchase.
                 */
                public void init(int number)
                {
                    price = new NumberC(String.valueOf(number));
                }
                public void paint(Graphics g)
                {
                    icon.position(getLeft(), getMiddleY(), 6);
                    icon.paint(g);
                    if(price != null)
                    {
                        price.position(icon.getRight(), icon.getMiddleY(), 6);
                        price.paint(g);
                    }
                }
            }
            private class NextPage extends NextPageShell
            {
                public NextPage()
                {
                    super(208);
                    setScale(0.75f,0.75f);
                }
                protected int getPage()
                {
                    return page;
                }
                protected int getPageLimit()
                {
                    // Page count is the ceiling of size/LIMIT, at least 1. 7 props give 2+1 = 3
                    // pages, 6 props give 2, and an empty or null list gives 1.
                    return props == null || props.isEmpty() ? 1 : Math.max(1, props.size() % LIMIT == 0 ? props.size() / LIMIT : (props.size() / LIMIT) + 1);
                }
                protected void pageUp()
                {
                    Context.this.pageUp();
                }
                protected void pageDown()
                {
                    Context.this.pageDown();
                }
            }
            /**
             * One shop slot: the item card with a buy button below it. The slot is 48 px taller
             * than the card, so 368 px for a 320 px card.
             */
            private class Cargo extends JObject
            {
                private FashionPropBlock block;
                private JButton btn;
                public Cargo(final FashionProp prop)
                {
                    block = new FashionPropBlock(prop);
                    btn = new Btn(prop);
                    initialization(x, y, block.getWidth(), block.getHeight()+48, anchor);
                }
                public void paint(Graphics g)
                {
                    block.position(getMiddleX(),getTop(), 0x11);
                    block.paint(g);
                    btn.position(getMiddleX(), getBottom(), 0x21);
                    btn.paint(g);
                }
                /**
                 * The card receives every press so its tabs and list work; the button is pushed
                 * only when the press hits it.
                 */
                public void pointerPressed(int x, int y)
                {
                    block.pointerPressed(x, y);
                    if(btn.collideWish(x, y))
                        btn.push(true);
                }
                /**
                 * Buys only when the press started on the button and ends on it, and the pushed
                 * flag is cleared on every release.
                 */
                public void pointerReleased(int x, int y)
                {
                    block.pointerReleased(x, y);
                    if(btn.ispush() && btn.collideWish(x, y))
                        btn.action();
                    btn.push(false);
                }
                public void pointerDragged(int x, int y)
                {
                    block.pointerDragged(x, y);
                }
                /**
                 * Buy button showing the item's currency icon and price. Its touch area is 24 px
                 * smaller than the frame image in each dimension.
                 */
                private class Btn extends JButton
                {
                    private FashionProp prop;
                    private ImageObject bg;
                    private Image imgLight;
                    private ImageObject word;
                    private ImageObject currencyIcon;
                    private NumberC price;
                    public Btn(FashionProp prop)
                    {
                        this.prop = prop;
                        bg = new ImageObject(getImage("frame_button2.png",ImageReader.UI));
                        imgLight = getImage("frame_button2_light.png",ImageReader.UI);
                        word = new ImageObject(getImage("word_buy.png",ImageReader.WORD));
                        Image image = Image.createImage(getImage(prop.getCurrencyIcon()+".png",ImageReader.ITEM_ICON),24,24);
                        currencyIcon = new ImageObject(image);
                        price = new NumberC(String.valueOf(prop.getPrice()));
                        initialization(x, y, bg.getWidth()-24, bg.getHeight()-24, anchor);
                    }
                    public void paint(Graphics g)
                    {
                        // When pushed, the frame shifts 1 px right and down, and the highlight
                        // image is drawn at the frame's centre before the frame itself is painted.
                        if(ispush())
                        {
                            bg.position(getMiddleX()+1,getMiddleY()+1, 0x03);
                            g.drawImage(imgLight,bg.getMiddleX(),bg.getMiddleY(),0x03);
                        }
                        else
                            bg.position(getMiddleX(), getMiddleY(), 0x03);
                        bg.paint(g);
                        // The buy word is right-anchored 40 px in from the frame's right edge. The
                        // currency icon sits 24 px in from the left edge, with the price directly
                        // after it.
                        word.position(bg.getRight()-40,bg.getMiddleY(),0x0a);
                        word.paint(g);
                        currencyIcon.position(bg.getLeft()+24,bg.getMiddleY(),0x06);
                        currencyIcon.paint(g);
                        price.position(currencyIcon.getRight(),currencyIcon.getMiddleY(),0x06);
                        price.paint(g);
                    }
                    /**
                     * Does not buy directly: it plays a sound and opens a confirmation dialog for
                     * this prop.
                     */
                    public void action()
                    {
                        OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
                        GameManage.loadModule(new Request(prop));
                    }
                }
            }
            /**
             * Centred yes/no dialog for one purchase, holding the prop it was opened for.
             */
            private class Request extends RequestScreen
            {
                private FashionProp prop;
                public Request(FashionProp prop)
                {
                    this.prop = prop;
                    super.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
                }
                protected String getContext()
                {
                    return "获取『"+"\u00A4FF6103"+prop.getName()+"\u00A4ffffff"+"』需消耗"+prop.getPrice()+"个"+"\u00A4A020F0"+"[时装兑换券]"+"\u00A4ffffff"+"，是否购买？";
                }
                /**
                 * Removes the dialog, then sends the buy packet with this prop's code; the outcome
                 * arrives in Reply case 1.
                 */
                protected void confirm()
                {
                    GameManage.remove(this);
                    sendBuy(prop.getCode());
                }
                protected void cancel()
                {
                    GameManage.remove(this);
                }
            }
        }
    }
}
