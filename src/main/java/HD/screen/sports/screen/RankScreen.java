/*
 * Shows the arena points ranking. Constructing the screen builds the list and then a RankListData,
 * which registers a reply handler and immediately sends the request. When the reply arrives,
 * readData parses the ranked players and then the reward groups, attaches each group to the entry
 * at the same index, fills the list through create, and sets finish. Each paint draws background,
 * title and list, then logic latches allfinish once finish is seen, and finish() reports it.
 * Pointer input goes to the list.
 */
package HD.screen.sports.screen;

import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.screen.connect.Screen;
import HD.screen.sports.RankComponent;
import HD.screen.sports.RankData;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

/**
 * 积分排行榜
 */
public class RankScreen extends JObject implements Screen {
    private SportsBaseScreen sbs;
    private Image title;
    private PlayerList list;
    private RankListData rankListData;
    /**
     * Latched true once the reply is parsed and never reset.
     */
    private boolean allfinish;
    public RankScreen(SportsBaseScreen sbs, int x, int y, int w, int h, int anchor){
        initialization(x, y, w, h, anchor);
        this.sbs = sbs;
        this.title = getImage("screen_title_rank_larger.png", ImageReader.UI);
        // The list must exist before RankListData is built, because the reply handler fills it
        // through create.
        this.list = new PlayerList(getMiddleX(), getTop()+98, 876, 356, Graphics.TOP|Graphics.HCENTER);
        rankListData = new RankListData();
    }
    private void create(RankListData data){
        // data.rankData must be set, which holds only after readData has parsed the player
        // section.
        for(int i=0; i<data.rankData.length; i++){
            list.add(data.rankData[i]);
        }
    }
    public void paint(Graphics g) {
        Config.renderBackGround(g);
        // Title centred at left+128, top+54.
        g.drawImage(title, getLeft()+128, getTop()+54, Graphics.VCENTER | Graphics.HCENTER);
        list.paint(g);
        logic();
    }
    /**
     * Runs after painting, so finish() first turns true on a paint after the reply has completed.
     */
    private void logic(){
        if(!allfinish){
            if(rankListData!=null && rankListData.finish){
                allfinish = true;
            }
        }
    }
    public void pointerPressed(int x, int y) {
        // Press is forwarded only inside the list. Release and drag are always forwarded so a
        // gesture that leaves the list still ends.
        if(list.collideWish(x, y)){
            list.pointerPressed(x, y);
        }
    }
    public void pointerReleased(int x, int y) {
        list.pointerReleased(x, y);
    }
    public void pointerDragged(int x, int y) {
        list.pointerDragged(x, y);
    }
    public boolean finish() {
        return allfinish;
    }

    /**
     * 竞技场排行数据
     */
    private class RankListData{
        public boolean finish;
        public RankData[] rankData;
        public RankListData(){
            try {
                // Handler is added before the request is sent so it is in place when the answer is
                // dispatched. On an exception it is only printed and finish never becomes true.
                GameManage.net.addReply(new RankListReply());
                GameManage.net.sendData((byte) -115);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        private class RankListReply implements NetReply{
            public String getKey() {
                // Key 141 equals the unsigned value of the request byte: (byte)-115 + 256 = 141.
                return String.valueOf(141);
            }
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    // Player section: an int count, then for each player a UTF name, short level,
                    // int point, a byte count and that many action ints. Rank is the 0-based
                    // position in the stream.
                    rankData = new RankData[gdis.readInt()];
                    for(int i=0; i<rankData.length; i++){
                        RankData data = new RankData();
                        Player player = new Player();
                        player.setName(gdis.readUTF());
                        player.setLevel(gdis.readShort());
                        data.setPoint(gdis.readInt());
                        int ax = gdis.readByte();
                        int[] actionData = new int[ax];
                        for(int k=0; k<ax; k++){
                            actionData[k] = gdis.readInt();
                        }
                        player.setActionData(actionData);
                        data.setRank(i);
                        data.setPlayer(player);
                        rankData[i] = data;
                    }
                    // Reward section: an int group count, then for each group an int gem, int
                    // money, a byte prop count and the props.
                    int propsLength = gdis.readInt();
                    for(int i=0; i<propsLength; i++){
                        int gem = gdis.readInt();
                        int money = gdis.readInt();
                        int propsTotal = gdis.readByte();
                        Prop[] props = new Prop[propsTotal];
                        for(int p=0; p<propsTotal; p++){
                            int code = gdis.readInt();
                            String name = gdis.readUTF();
                            String explain = gdis.readUTF();
                            byte type = gdis.readByte();
                            // id and level are masked with 0xff to read 0..255, so for example
                            // byte -1 becomes 255. type, function and grade stay signed.
                            int id = gdis.readByte(); id = id & 0xff;
                            short amounts = gdis.readShort();
                            int icon = gdis.readInt();
                            byte function = gdis.readByte();
                            byte grade = gdis.readByte();
                            short sellPrice = gdis.readShort();
                            int level = gdis.readByte(); level = level&0xff;
                            byte createWayType = gdis.readByte();
                            String createFrom = gdis.readUTF();

                            Prop tProp = null;
                            // 类型 7 为装备，附带装备属性
                            if(type == 7){
                                tProp = new Equipment();
                                ((Equipment)tProp).setEquiplevel(gdis.readByte());
                                ((Equipment)tProp).setSlot(gdis.readByte());
                                ((Equipment)tProp).setAtk(gdis.readShort());
                                ((Equipment)tProp).setMag(gdis.readShort());
                                ((Equipment)tProp).setDef(gdis.readShort());
                                ((Equipment)tProp).setInv(gdis.readShort());
                                ((Equipment)tProp).setCri(gdis.readShort());
                                ((Equipment)tProp).setHit(gdis.readShort());
                                ((Equipment)tProp).setAvo(gdis.readShort());
                                ((Equipment)tProp).setRat(gdis.readShort());
                                ((Equipment)tProp).setStr(gdis.readShort());
                                ((Equipment)tProp).setCon(gdis.readShort());
                                ((Equipment)tProp).setSpi(gdis.readShort());
                                ((Equipment)tProp).setWis(gdis.readShort());
                                ((Equipment)tProp).setAgi(gdis.readShort());
                                ((Equipment)tProp).setLuk(gdis.readShort());
                                ((Equipment)tProp).setCate(gdis.readByte());
                            }
                            // Non-equipment becomes a plain Prop. Both kinds then get the common
                            // fields and create().
                            if(tProp == null){
                                tProp = new Prop();
                            }
                            tProp.setCode(code);
                            tProp.setName(name);
                            tProp.setExplain(explain);
                            tProp.setType(type);
                            tProp.setId(id);
                            tProp.setAmounts(amounts);
                            tProp.setIconCode(icon);
                            tProp.setFunction(function);
                            tProp.setGrade(grade);
                            tProp.setSellPrice(sellPrice);
                            tProp.setLevel(level);
                            tProp.setCreateWayType(createWayType);
                            tProp.setCreateFrom(createFrom);
                            tProp.create();
                            props[p] = tProp;
                        }
                        // Group i goes to rank entry i. Groups beyond the player count are still
                        // parsed, which keeps the stream aligned, and then dropped.
                        if(i<rankData.length){
                            RankData data = rankData[i];
                            data.setGem(gem);
                            data.setMoney(money);
                            data.setRewards(props);
                        }
                    }
                    gdis.close();
                    // The list is filled before finish is set, so finish implies the entries
                    // exist. Any exception skips both.
                    create(RankListData.this);
                    finish = true;
                } catch(Exception e){
                    e.printStackTrace();
                }
                // Removed whether parsing succeeded or not, so each request gets a single reply.
                GameManage.net.removeReply(getKey());
            }
        }
    }

    /**
     * 列表功能
     */
    private class PlayerList extends PreciseList{
        private RankComponent selected;
        private JSlipC slip;
        private Image componentBg;
        public PlayerList(int x, int y, int w, int h, int anchor){
            super(x, y, w, h, anchor);
            // Slider track is 24 px shorter than the list.
            slip = new JSlipC(getHeight()-24);
            // One background image with width argument 860 is built once and shared by every rank
            // entry.
            componentBg = new LinearFrame(getImage("rect7.png", ImageReader.UI), 860).getImage();
        }

        public void add(RankData data){
            super.addOption(new RankComponent(componentBg, data));
        }

        public void paint(Graphics g) {
            super.paint(g);
            if(!isEmpty()){
                // Anchor 3 is HCENTER|VCENTER, so the slider is centred on the list's right edge.
                slip.position(getRight(), getMiddleY(), 3);
                slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
                slip.paint(g);
            }
        }

        public void pointerPressed(int x, int y) {
            super.pointerPressed(x, y);
            // Selects the entry under the pointer only when the base list reports isDragged()
            // after the press, and shows that entry pushed.
            if(isDragged()){
                selected = (RankComponent) getObject(x, y);
                if(selected != null){
                    selected.push(true);
                }
            }
        }
        public void pointerReleased(int x, int y) {
            super.pointerReleased(x, y);
            // action runs only if the entry is still pushed and the release lands on it. The
            // selection is then cleared.
            if(selected != null && selected.ispush() && selected.collideWish(x, y)){
                selected.push(false);
                action();
                selected = null;
            }
        }
        public void pointerDragged(int x, int y) {
            super.pointerDragged(x, y);
            // Dragging past the base list's overDraggedHeight threshold cancels the selection, so
            // the following release triggers nothing.
            if(overDraggedHeight(y) && selected!=null){
                selected.push(false);
                selected = null;
            }

            if(isDragged()){
                slip.startTime();
            }
        }
        private void action(){

        }
    }
}
