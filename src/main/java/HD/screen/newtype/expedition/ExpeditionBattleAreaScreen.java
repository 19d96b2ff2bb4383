/*
 * Fetches a list of expedition map areas from the server, shows them three to a page inside a
 * scaled info plate, and lets the player view each area's reward items or unlock the first locked
 * area with gems or materials. Construction registers a ListDataReply and sends the list request.
 * While the Later indicator is non-null, touch input is dropped and each paint polls the reply's
 * finish flag. Once the reply is done, the parsed MapData list goes to the inner List, which
 * builds one AreaComponent per map. Unlocking passes through SelectedUnlockModeScreen and then a
 * PayAskRequestScreen that sends the request and locks the screen; a successful UnlockReply calls
 * refresh so the list loads again.
 */
package HD.screen.newtype.expedition;

import HD.TripleAskFrame;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.MatrixChange;
import HD.ui.fitting.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Mapclass;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Hosts the plate as its context and returns the same factor from both scale getters, so any
 * scaling the base class applies stays proportional.
 */
public class ExpeditionBattleAreaScreen extends MatrixChange {
    private InfoPlate plate;
    /**
     * Holds the paged list of area rows and its page control; its sizes are derived from plate.
     */
    private Center center;
    private float scale;
    /**
     * The list request in flight; logic polls its finish flag once per paint.
     */
    private ListDataReply listDataReply;
    /**
     * Loading indicator; while it is non-null, input is dropped and it is painted over the screen.
     * Setting it to null is what ends the loading state.
     */
    private Later later;

    public ExpeditionBattleAreaScreen() {
        plate = new InfoPlate(800, 518);
        // Center reads the outer plate field for its size, so plate must be assigned before this
        // line.
        center = new Center();
        plate.setContext(center);
        // Closing the plate swaps this screen for ExpeditionScreen instead of only removing it.
        plate.setOnCloseListener(new EventConnect() {
            @Override
            public void action() {
                GameManage.remove(ExpeditionBattleAreaScreen.this);
            	GameManage.loadModule(new ExpeditionScreen());
            }
        });
        //缩放
        scale = Math.min(1, (float)GameCanvas.width / plate.getWidth());
        // The scale is capped at 1, so the plate is never enlarged. Example: on a 640×480 canvas
        // the width ratio is 0.8 and the height ratio is about 0.927, giving 0.8; on a 1280×720
        // canvas both ratios exceed 1 and the result stays 1.
        scale = Math.min(scale, (float)GameCanvas.height / plate.getHeight());
        super.init();
        super.setContext(plate);
        // Building the reply sends the list request at once, and the fresh Later starts the
        // loading state that logic later ends.
        listDataReply = new ListDataReply();
        later = new Later();
    }

    @Override
    protected float getScaleWidth() {
        return scale;
    }

    @Override
    protected float getScaleHeight() {
        return scale;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Runs after the base paint, so on the frame the data arrives the list is filled and the
        // indicator is dropped before its paint call below.
        logic();
        if(later != null) later.paint(g);
    }

    /**
     * Fires once per load: nulling later stops further checks until refresh sets a new indicator.
     * If parsing throws, finish stays false, the indicator remains and input stays blocked.
     */
    private void logic(){
        if(later != null && listDataReply.finish){
            later = null;
            center.list.create(listDataReply.list);
        }
    }

    /**
     * Called from UnlockReply after a successful unlock. A new reply re-sends the list request and
     * a new indicator blocks input; the old rows stay in place until logic calls create with the
     * new data.
     */
    private void refresh(){
        listDataReply = new ListDataReply();
        later = new Later();
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Touches are dropped while a list load is pending; the same guard appears in the other
        // two pointer handlers.
        if(later != null) return;
        super.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        if(later != null) return;
        super.pointerReleased(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        if(later != null) return;
        super.pointerDragged(x, y);
    }

    /**
     * With the 800×518 plate this is 752×422, and the list inside it is 688×374, leaving room for
     * the page control at the bottom.
     */
    private class Center extends JObject{
        private List list;
        private NextPage nextPage;

        public Center(){
            initialization(x, y,
                    plate.getWidth() - 48, plate.getHeight() - 96, anchor);
            list = new List(getWidth() - 64, getHeight() - 48);
            nextPage = new NextPage(list);
        }

        @Override
        public void paint(Graphics g) {
            // Positions are set on every paint, because this object's own position is only known
            // once its parent has placed it.
            list.position(getMiddleX(), getTop(), TOP | HCENTER);
            list.paint(g);
            nextPage.position(list.getMiddleX(), getBottom() - 8, BOTTOM | HCENTER);
            nextPage.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            list.pointerPressed(x, y);
            nextPage.pointerPressed(x, y);
        }

        @Override
        public void pointerReleased(int x, int y) {
            list.pointerReleased(x, y);
            nextPage.pointerReleased(x, y);
        }

        @Override
        public void pointerDragged(int x, int y) {
            list.pointerDragged(x, y);
        }

        /**
         * all keeps every AreaComponent from the last create; render holds only the slice for the
         * current page, at most PAGE_PROP_LIMIT entries, and only render is painted or receives
         * touches.
         */
        private class List extends JObject{
            private int page;
            private final int PAGE_PROP_LIMIT = 3;
            private Vector all;
            private Vector render;//显示一个页面内容，所需渲染的容器
            /**
             * Drawn in the middle of the list only while all is empty.
             */
            private CString info;

            public List(int w, int h) {
                initialization(x, y, w, h, anchor);
                all = new Vector();
                render = new Vector();
                info = new CString(Config.FONT_20, "");
                info.setInsideColor(0xC0C0C0);
            }

            /**
             * Rebuilds all but leaves render empty and does not reset page; paint fills render on
             * the next frame.
             */
            public void create(Vector<MapData> list){
                render.removeAllElements();
                all.removeAllElements();
                // Example: with unlock flags true, true, false, false, the third row gets the lock
                // marker and the unlock button, while the fourth gets only the lock marker.
                boolean needLock = true;//只有第一个未解锁的组件显示解锁按钮
                for(int i = 0; i < list.size(); i++){
                    MapData data = list.elementAt(i);
                    AreaComponent component = new AreaComponent(data);
                    // Each map's material array fills the component's three material slots in
                    // order.
                    component.init(data.material);
                    if(!data.unlock){
                        component.lock();
                        if(needLock){
                            component.canUnlock();
                            needLock = false;
                        }
                    }
                    all.addElement(component);
                }
            }

            @Override
            public void paint(Graphics g) {
                // Lazy fill: render is rebuilt whenever the current page has items and render is
                // not full. Example: with 5 items on page 1, refresh loads items 3 and 4; render
                // then holds 2 < 3, so the same two entries are rebuilt on each paint.
                if(page * PAGE_PROP_LIMIT < all.size()
                        && render.size() < PAGE_PROP_LIMIT){
                    refresh();
                }
                if(all.isEmpty()){
                    info.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
                    info.paint(g);
                }
                for(int i = 0; i < render.size(); i++){
                    AreaComponent component = (AreaComponent)render.elementAt(i);
                    // Rows are 120 px apart, so each 112 px tall component has an 8 px gap below
                    // it.
                    component.position(getMiddleX(), getTop() + i * 120, TOP | HCENTER);
                    component.paint(g);
                }
            }

            @Override
            public void pointerPressed(int x, int y) {
                // A press goes only to the first rendered row under the pointer. A release goes to
                // every row, so each row can clear its pushed buttons.
                for(Enumeration e = render.elements(); e.hasMoreElements();){
                    JObject components = (JObject)e.nextElement();
                    if(components.collideWish(x, y)){
                        components.pointerPressed(x, y);
                        break;
                    }
                }
            }

            @Override
            public void pointerReleased(int x, int y) {
                for(Enumeration e = render.elements(); e.hasMoreElements();){
                    JObject components = (JObject)e.nextElement();
                    components.pointerReleased(x, y);
                }
            }

            private void refresh() {
                render.removeAllElements();
                if(page * PAGE_PROP_LIMIT < all.size()){
                    // turn is the exclusive end index of the page. Example with 7 items: page 1
                    // gives 3 + min(3, 4) = 6, covering items 3 to 5; page 2 gives 6 + min(3, 1) =
                    // 7, covering item 6 only.
                    int turn = page * PAGE_PROP_LIMIT
                            + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
                    for(int i = page * PAGE_PROP_LIMIT; i < turn; i++){
                        JObject components = (JObject)all.elementAt(i);
                        render.addElement(components);
                    }
                }
            }

            /**
             * Wraps backwards from page 0 to the last page. Example: with 7 items, (7 - 1) / 3 =
             * 2.
             */
            public void pageUp(){
                if(page > 0) page --;
                else page = (all.size() - 1) / PAGE_PROP_LIMIT;
                render.removeAllElements();
                int turn = page * PAGE_PROP_LIMIT
                        + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
                for(int i = page * PAGE_PROP_LIMIT; i < turn; i++){
                    JObject components = (JObject)all.elementAt(i);
                    render.addElement(components);
                }
            }

            /**
             * Wraps forward to page 0 when the next page would start at or beyond the end.
             * Example: with 7 items on page 2, 9 < 7 is false, so page becomes 0.
             */
            public void pageDown(){
                if((page + 1) * PAGE_PROP_LIMIT < all.size()){
                    page ++;
                } else {
                    page = 0;
                }
                render.removeAllElements();

                int turn = page * PAGE_PROP_LIMIT
                        + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
                for(int i = page * PAGE_PROP_LIMIT; i < turn; i++){
                    JObject components = (JObject)all.elementAt(i);
                    render.addElement(components);
                }
            }

            public int getPage(){
                return page;
            }

            /**
             * Ceiling division of the item count by PAGE_PROP_LIMIT. Example: 7 items give 2 + 1 =
             * 3 pages, 6 give 2, and 0 give 0.
             */
            public int getPageLimit(){
                return  all.size() / PAGE_PROP_LIMIT + (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
            }
        }

        /**
         * Forwards the page callbacks of NextPageShell to the List. Without a list it reports page
         * 0 of 1.
         */
        private class NextPage extends NextPageShell{
            private List list;

            public NextPage(List list) {
                super(400);
                this.list = list;
            }

            @Override
            protected void pageUp() {
                if(list == null) return;
                list.pageUp();
            }

            @Override
            protected void pageDown() {
                if(list == null) return;
                list.pageDown();
            }

            @Override
            protected int getPage() {
                if(list == null) return 0;
                return list.getPage();
            }

            @Override
            protected int getPageLimit() {
                if(list == null) return 1;
                return list.getPageLimit();
            }
        }
    }

    /**
     * One 736×112 row for a map. It shows the area image at 0.75 scale, the gem price, three
     * material slots, a details button, the average level, and, when locked, a lock marker and
     * possibly an unlock button.
     */
    private class AreaComponent extends JObject{
        private MapData data;
        //图片
        private ImageObject area;
        private ImageObject wdMaterial;
        private ImageObject shortline;
        private ImageObject line;
        /**
         * Always three slots, whatever the map's material count; slots beyond the map's materials
         * stay without a prop.
         */
        private MaterialRect[] material;
        private Matrix matrix;
        private GemPrice price;
        private CString or;
        private ImageObject imgLock;
        private CString lock;
        private JButton unlockBtn;
        private ImageObject wdlevel;
        private NumberC level;
        private JButton specialtyBtn;

        public AreaComponent(MapData data) {
            initialization(x, y, 736, 112, anchor);
            this.data = data;
            //地图
            area = new ImageObject(getImage(data.serical + ".png", ImageReader.MAPNAME));
            wdMaterial = new ImageObject(getImage("word_title_unlock_price.png", ImageReader.WORD));
            shortline = new ImageObject(getImage("line5.png", ImageReader.UI));
            line = new ImageObject(getImage("line8.png", ImageReader.UI));
            material = new MaterialRect[3];
            for(int i = 0; i < material.length; i++){
                material[i] = new MaterialRect();
            }
            matrix = new Matrix();
            matrix.setScale(0.75f, 0.75f);
            price = new GemPrice(data.price);
            or = new CString(Config.FONT_22, "或");
            or.setInsideColor(0xFFFFFF);
            wdlevel = new ImageObject(getImage("word_title_average_level.png", ImageReader.WORD));
            level = new NumberC(String.valueOf(data.level));

            area.setMatrix(matrix);
            //详细
            specialtyBtn = new SpecialtyBtn();
        }

        /**
         * materials may hold at most three entries, the length of material; entry i goes into slot
         * i.
         */
        public void init(Prop[] materials){
            for(int i = 0; i < materials.length; i++){
                material[i].add(materials[i]);
            }
        }

        /**
         * 未解锁状态
         */
        public void lock(){
            imgLock = new ImageObject(getImage("lock.png", ImageReader.UI));
            lock = new CString(Config.FONT_20, "未解锁");
            lock.setInsideColor(0xFF0000);
        }

        /**
         * 仅显示一个可解锁的
         */
        public void canUnlock(){
            // A non-null unlockBtn enables both its drawing and the unlock branch in the pointer
            // handlers.
            unlockBtn = new UnlockBtn();
        }

        @Override
        public void paint(Graphics g) {
            area.position(getLeft(), getTop(), TOP | LEFT);
            area.paint(g);

            wdMaterial.position(getLeft() + 240, getTop() + 4, TOP | LEFT);
            wdMaterial.paint(g);

            shortline.position(wdMaterial.getLeft(), wdMaterial.getBottom() + 8, TOP | LEFT);
            shortline.paint(g);

            price.position(shortline.getLeft() + 8, shortline.getBottom() + 40, VCENTER | LEFT);
            price.paint(g);

            or.position(shortline.getLeft() + 120, shortline.getBottom() + 40, VCENTER | LEFT);
            or.paint(g);

            for(int i = 0; i < material.length; i++){
                // Slots are drawn from right to left. i = 0 draws material[2] at right - 104, i =
                // 1 draws material[1] at right - 176, and i = 2 draws material[0] at right - 248,
                // so slot 0 ends up leftmost.
                material[material.length - 1 - i].position(getRight() - 104 - i * 72, shortline.getBottom() + 4, TOP | RIGHT);
                material[material.length - 1 - i].paint(g);
            }
            specialtyBtn.position(getRight(), getBottom() - 6, BOTTOM | RIGHT);
            specialtyBtn.paint(g);

            wdlevel.position(getLeft(), getBottom() - 40, BOTTOM | LEFT);
            wdlevel.paint(g);
            level.position(wdlevel.getRight() + 8, wdlevel.getMiddleY(), VCENTER | LEFT);
            level.paint(g);

            if(imgLock != null){
                imgLock.position(getLeft(), getBottom() - 14, BOTTOM | LEFT);
                imgLock.paint(g);
                lock.position(imgLock.getRight() + 8, imgLock.getMiddleY(), VCENTER | LEFT);
                lock.paint(g);
            }

            if(unlockBtn != null){
                // The unlock button stands on top of the details button, with its bottom edge at
                // that button's top.
                unlockBtn.position(specialtyBtn.getMiddleX(), specialtyBtn.getTop(), BOTTOM | HCENTER);
                unlockBtn.paint(g);
            }

            // Centred on the bottom edge, this line separates the row from the next one.
            line.position(getMiddleX(), getBottom(), VCENTER | HCENTER);
            line.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            // Order of priority: the details button first. When an unlock button exists, material
            // slots are never pushed, even if the pointer missed the unlock button. Otherwise the
            // first slot hit is pushed.
            if(specialtyBtn.collideWish(x, y)){
                specialtyBtn.push(true);
            } else if(unlockBtn != null){
                if(unlockBtn.collideWish(x, y)){
                    unlockBtn.push(true);
                }
            } else {
                for(int i = 0; i < material.length; i++){
                    if(material[i].collideWish(x, y)){
                        material[i].push(true);
                        break;
                    }
                }
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            // A button acts only if it was pushed and the release is still over it. The unlock
            // button is cleared here, but only when the details button did not act.
            if(specialtyBtn.ispush() && specialtyBtn.collideWish(x, y)){
                specialtyBtn.action();
            }  else if(unlockBtn != null){
                if(unlockBtn.ispush() && unlockBtn.collideWish(x, y)){
                    unlockBtn.action();
                }
                unlockBtn.push(false);
            }

            // This loop runs on every release. Releasing over a slot that holds a prop opens its
            // info screen, whether or not that slot was pushed, and every slot is then cleared.
            for(int i = 0; i < material.length; i++){
                if(material[i].collideWish(x, y)){
                    if(material[i].prop != null){
                        Image icon = material[i].prop.getIcon();
                        String name = material[i].prop.getName();
                        String explain = material[i].prop.getExplain();
                        GameManage.loadModule(new ExItemInfoScreen(icon, name, explain));
                    }
                }
                material[i].push(false);
            }
            specialtyBtn.push(false);
        }

        /**
         * 特产
         */
        private class SpecialtyBtn extends GlassButton{
            @Override
            public Image getWordImage() {
                return getImage("word_detailed.png", ImageReader.WORD);
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                // Opens the reward list for this map, titled with the area name that Mapclass
                // gives for the serical number.
                GameManage.loadModule(new RewardsScreen(data.rewards, Mapclass.getAreaName(data.serical)));
            }
        }

        /**
         * 解锁按钮
         */
        private class UnlockBtn extends GlassButton{
            @Override
            public Image getWordImage() {
                return getImage("word_btn_unlock.png", ImageReader.WORD);
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                // Passes the serical number and gem price on to the unlock choice screen.
                GameManage.loadModule(new SelectedUnlockModeScreen(data.serical, data.price));
            }
        }
    }

    /**
     * 解锁模式选择界面
     *
     */
    private class SelectedUnlockModeScreen extends engineModule.Module {
        private AskFrame askFrame;
        private int mapindex;
        private int price;

        public SelectedUnlockModeScreen(final int mapindex, int price) {
            this.mapindex = mapindex;
            this.price = price;
            init(price);
        }

        private void init(int price){
            StringBuffer buffer = new StringBuffer();
            // The price only appears in the text; the request sent later carries the map index and
            // pay type, not the price.
            buffer.append("解锁该项需：") .append('$'). append('¤') .append("6666CC")
                    .append(price + "宝石") .append('¤') .append("FFFFFF") .append("    或    ")
                    .append('¤') .append("FFFF00") .append("相应材料");
            askFrame = new AskFrame(buffer.toString());
        }
        
        @Override
        public void paint(Graphics g) {
        	askFrame.position(GameCanvas.width>>1, GameCanvas.height>>1, VCENTER|HCENTER);
        	askFrame.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            askFrame.pointerPressed(x, y);
        }

        @Override
        public void pointerReleased(int x, int y) {
        	askFrame.pointerReleased(x, y);
        }

        private class AskFrame extends TripleAskFrame{

            public AskFrame(String s) {
                super(s);
            }

            @Override
            public Image getFirstBtnImage() {
                return getImage("word_materials.png", ImageReader.WORD);
            }

            @Override
            public Image getSecondBtnImage() {
                return getImage("word_gem.png", ImageReader.WORD);
            }

            @Override
            public void firstEvent() {
                GameManage.remove(SelectedUnlockModeScreen.this);
                GameManage.loadModule(new PayAskRequestScreen(mapindex, 0, price));
            }

            @Override
            public void secondEvent() {
                GameManage.remove(SelectedUnlockModeScreen.this);
                GameManage.loadModule(new PayAskRequestScreen(mapindex, 1, price));
            }

            @Override
            public void cancelEvent() {
                GameManage.remove(SelectedUnlockModeScreen.this);
            }
        }

        private class PayAskRequestScreen extends RequestScreen{
            private int mapIndex;
            private int type;
            private int price;

            /**
             * type is 0 for materials and 1 for gems; the dialog is centred on the canvas.
             */
            public PayAskRequestScreen(int mapIndex, int type, int price) {
                this.mapIndex = mapIndex;
                this.type = type;
                this.price = price;
                super.init(GameCanvas.width>>1, GameCanvas.height>>1, VCENTER | HCENTER);
            }

            @Override
            protected String getContext() {
                StringBuffer buffer = new StringBuffer();
                buffer.append("确定进行此项操作吗？");
                buffer.append('$');
                // Any non-zero type is worded as a gem payment.
                if(type != 0){
                    buffer.append("价格：");
                    buffer.append('¤') .append("6666CC") .append(price + "宝石");
                } else {
                    buffer.append('¤') .append("FFFFFF") .append("消耗") .append('¤') .append("FFFF00") .append("相应材料");
                }
                return buffer.toString();
            }

            @Override
            protected void confirm() {
                // The screen is locked once the dialog is removed; only UnlockReply unlocks it.
                GameManage.remove(PayAskRequestScreen.this);
                Config.lockScreen();
                try{
                    // The reply is registered before the packet goes out, so it is in place
                    // whenever the answer arrives.
                    GameManage.net.addReply(new UnlockReply());
                    SendStream stream = new SendStream();
                    GameDataOutputStream gdos = stream.getGdos();
                    // The payload is a fixed leading byte, then the map index and pay type, each
                    // written with writeByte.
                    gdos.writeByte(6);
                    gdos.writeByte(mapIndex);
                    gdos.writeByte(type);
                    stream.send((byte)-37);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            protected void cancel() {
                GameManage.remove(PayAskRequestScreen.this);
            }

            /**
             * Handles the answer to the unlock request. It shares its key with ListDataReply and
             * removes itself on its first packet.
             */
            private class UnlockReply implements NetReply{

                @Override
                public String getKey() {
                    return String.valueOf(219);
                }

                @Override
                public void readData(ByteArrayInputStream bais) {
                    // Deregistered first, so later packets with the same key no longer reach this
                    // handler.
                    GameManage.net.removeReply(getKey());
                    try{
                        GameDataInputStream gdis = new GameDataInputStream(bais);
                        gdis.readByte();//子功能

                        byte result = gdis.readByte();
                        // 0 refreshes the assets and this list; 2 and 3 open NotEnoughGemScreen
                        // with arguments 1 and 0; any code not listed falls through with no
                        // message.
                        switch (result){
                            case (byte)0://解锁成功
                                ASSETS.REFRESH();
                                ExpeditionBattleAreaScreen.this.refresh();
                                MessageBox.getInstance().sendMessage("解锁成功");
                                break;

                            case (byte)1://解锁失败
                                MessageBox.getInstance().sendMessage("解锁失败！！");
                                break;

                            case (byte)2:
                                GameManage.loadModule(new NotEnoughGemScreen(1));
                                break;

                            case (byte)3:
                                GameManage.loadModule(new NotEnoughGemScreen(0));
                                break;

                            case (byte)4://声望不足
                                MessageBox.getInstance().sendMessage("声望不足");
                                break;

                            case (byte) 8://材料不足
                                MessageBox.getInstance().sendMessage("材料不足");
                                break;
                        }
                        gdis.close();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Runs after the switch whatever the result, and also after a parse exception,
                    // since the catch block does not return.
                    Config.UnlockScreen();
                }
            }
        }
    }

    /**
     * 特产图鉴
     *
     */
    private class RewardsScreen extends engineModule.Module{
        private Plate plate;

        public RewardsScreen(Vector rewards, String name) {
            plate = new Plate(name, 280);//规定尺寸
            plate.center.init(rewards);
        }

        @Override
        public void paint(Graphics g) {
            plate.position(GameCanvas.width>>1, GameCanvas.height>>1, VCENTER | HCENTER);
            plate.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            // Presses only reach the plate when they land inside it; releases and drags are always
            // passed on.
            if(plate.collideWish(x, y)){
                plate.pointerPressed(x, y);
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            plate.pointerReleased(x, y);
        }

        @Override
        public void pointerDragged(int x, int y) {
            plate.pointerDragged(x, y);
        }

        private class Plate extends InfoPlate{
            public Center center;

            public Plate(String name, int h) {
                super(GameCanvas.width>>1, GameCanvas.height>>1, h, VCENTER | HCENTER);
                center = new Center();
                setTitle(new Title(name));
                setContext(center);
                setOnCloseListener(new EventConnect() {
                    @Override
                    public void action() {
                        GameManage.remove(RewardsScreen.this);
                    }
                });
            }

            private class Center extends JObject{
                private List list;

                public Center(){
                    // The content is 48 px narrower and 120 px shorter than the plate, and the
                    // grid fills all of it.
                    initialization(x, y, Plate.this.getWidth() - 48,
                            Plate.this.getHeight() - 120, anchor);
                    list = new List(getWidth(), getHeight());
                }

                /**
                 * cargos must contain only Prop objects; each one is wrapped in its own
                 * MaterialRect and added to the grid in order.
                 */
                public void init(Vector cargos){
                    for(int i = 0; i < cargos.size(); i++){
                        Prop prop = (Prop)cargos.elementAt(i);
                        MaterialRect rect = new MaterialRect();
                        rect.add(prop);
                        list.addOption(rect);
                    }
                }

                @Override
                public void paint(Graphics g) {
                    list.position(getMiddleX(), getTop() + 4, TOP | HCENTER);
                    list.paint(g);
                }

                @Override
                public void pointerPressed(int x, int y) {
                    if(list.collideWish(x, y)){
                        list.pointerPressed(x, y);
                    }
                }

                @Override
                public void pointerReleased(int x, int y) {
                    list.pointerReleased(x, y);
                }

                @Override
                public void pointerDragged(int x, int y) {
                    list.pointerDragged(x, y);
                }

                private class List extends PropComponentList{
                    public List(int w, int h) {
                        super(w, h);
                        super.setRowDes(4);
                        super.setColDes(12);
                    }

                    @Override
                    protected void action(PropShellConnect p) {
                        if(p.getProp() != null){
                            Image icon = p.getProp().getIcon();
                            String name = p.getProp().getName();
                            String explain = p.getProp().getExplain();
                            GameManage.loadModule(new ExItemInfoScreen(icon, name, explain));
                        }
                    }
                }
            }

            private class Title extends JObject{
                private CString text;

                public Title(String name){
                    // The title text sets its own size, so the width follows the length of the
                    // area name.
                    text = new CString(Config.FONT_BLOD_ITALIC_28, "● 【" + name + "】特产一览表");
                    text.setInsideColor(0xFFFFFF);
                    initialization(x, y, text.getWidth(), text.getHeight(), anchor);
                }

                @Override
                public void paint(Graphics g) {
                    text.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
                    text.paint(g);
                }
            }
        }
    }

    /**
     * 服务器接收列表数据转换容器
     *
     */
    private class ListDataReply implements NetReply{
        public boolean finish;
        public Vector<MapData> list;

        public ListDataReply(){
            list = new Vector();
            try{
                GameManage.net.addReply(this);
                GameManage.net.sendData((byte)-37, (byte) 5);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public String getKey() {
            return String.valueOf(219);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try{
                GameDataInputStream gdis = new GameDataInputStream(bais);
                gdis.readByte();//子功能
                // The count is read as a signed byte, so a value above 127 is negative and no maps
                // are read.
                int size = gdis.readByte();
                for(int i = 0; i < size; i++){
                    MapData map = new MapData();
                    map.serical = gdis.readShort();
                    map.level = gdis.readShort();//平均等级
                    map.price = gdis.readInt();
                    // Per map: short serical, short level, int price, then a byte count of
                    // materials. Each material is a UTF name, int icon code, byte type, short id,
                    // short amount and UTF explanation, followed by create().
                    map.material = new Prop[gdis.readByte()];
                    for(int t = 0; t < map.material.length; t++){
                        Prop material = new Prop();
                        material.setName(gdis.readUTF());
                        material.setIconCode(gdis.readInt());
                        material.setType(gdis.readByte());
                        material.setId(gdis.readShort());
                        material.setAmounts(gdis.readShort());
                        material.setExplain(gdis.readUTF());
                        material.create();
                        map.material[t] = material;
                    }
                    // Rewards use the same prop layout as materials but take a short count and go
                    // into the rewards vector.
                    short rewardNumber = gdis.readShort();
                    for(int t = 0; t < rewardNumber; t++){
                        Prop reward = new Prop();
                        reward.setName(gdis.readUTF());
                        reward.setIconCode(gdis.readInt());
                        reward.setType(gdis.readByte());
                        reward.setId(gdis.readShort());
                        reward.setAmounts(gdis.readShort());
                        reward.setExplain(gdis.readUTF());
                        reward.create();
                        map.rewards.addElement(reward);
                    }
                    // The unlock flag ends each map record; List.create uses it to decide on the
                    // lock marker and the unlock button.
                    map.unlock = gdis.readBoolean();
                    list.add(map);
                }
                gdis.close();
                // Set last, so logic never sees a partly filled list.
                finish = true;
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * 地图数据
     *
     */
    private class MapData{
        public int serical;//地图索引
        public int level;//平均等级
        public int price;
        public Prop[] material;
        public Vector rewards;
        public boolean unlock;
        public MapData(){
            rewards = new Vector();
        }
    }
}
