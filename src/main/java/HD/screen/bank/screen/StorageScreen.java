/*
 * Shows a bank storage screen that lists the player's pack items under label tabs and deposits
 * chosen items into the bank given by bbs.getBankCode(). Building a Pack asks the server for pack
 * data, and when its ORDER_PACK reply fires event() the label list is rebuilt. Choosing a label
 * fills the PropBox with one PropBlock per prop. Tapping a prop either opens a PropFunctionScreen
 * with a storage button, or, while mc is non-null, toggles it in a MultipleChoice whose deposit
 * button sends one request per selection. Each request locks the screen and registers a NetReply
 * before sending, and the reply unlocks it and reports through MessageBox.
 */
package HD.screen.bank.screen;

import HD.connect.MultipleChoiceConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PackLabelList;
import HD.screen.component.PropComponentList;
import HD.screen.component.PropFunctionScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropFunctionConnect;
import HD.screen.connect.Screen;
import HD.screen.figure.screen.FigureScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.MultipleChoice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.JObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * finish() returns allfinish, which is reset by refresh() and latched by logic() once the current
 * pack data reports finish().
 */
public class StorageScreen extends JObject implements Screen{
    private boolean allfinish;
    /**
     * Null means single-choice mode and non-null means multi-select is active; every prop action,
     * the deposit button and ChoiceBtn branch on this.
     */
    private MultipleChoice mc;
    /**
     * Created once in the ChoiceBtn constructor and reused; it is registered with the network in
     * multiple() and unregistered in single().
     */
    private MultipleChoiceStorageReply multipleChoiceStorageReply;

    /**
     * The label list sits 112 pixels below the top and the prop box starts at its right edge.
     * mStorageBtn is built but only added to btnArea when multi mode starts. The Pack built here
     * sends the first pack request.
     */
    public StorageScreen(BankBaseScreen bbs,int x,int y,int w,int h,int anchor){
        super();
        super.initialization(x,y,w,h,anchor);
        this.bbs=bbs;
        title=getImage("screen_title_bank_larger.png",ImageReader.UI);
        labelList=new LabelList(getLeft(),this.getTop()+112,260,272,20);
        propList=new PropBox(labelList.getRight(),this.getTop()+112,20);
        nextPage=new NextPage(propList);
        pack=new Pack();
        btnArea=new ButtonArea();
        btnArea.addButton(new RefreshPackBtn());
        choiceBtn=new ChoiceBtn();
        mStorageBtn=new MultipleChoiceStorageBtn();
        btnArea.addButton(choiceBtn);
    }

    /**
     * Called from PackReply.event() once the pack data has arrived, so the label list is rebuilt
     * from fresh data before init().
     */
    private void create(Pack pack){
        labelList.updata(pack.packData);
        labelList.init();
    }

    /**
     * Clears the finish flag first so finish() reports false until the replacement Pack's data
     * completes; the new Pack registers its own reply and sends a new request.
     */
    public void refresh(){
        allfinish=false;
        bbs.reload();
        pack=new Pack();
    }

    private Image title;
    private LabelList labelList;
    private PropBox propList;
    private NextPage nextPage;
    /**
     * nextPage is placed from labelList's bounds on every frame, so it follows any change in the
     * list's size; logic() runs here so the finish check rides on the repaint loop.
     */
    public void paint(Graphics g){
        g.drawImage(title,getLeft()+128,getTop()+54,Graphics.VCENTER|Graphics.HCENTER);
        btnArea.position(getRight()-16,getTop()+96,Graphics.RIGHT|Graphics.BOTTOM);
        btnArea.paint(g);
        labelList.paint(g);
        propList.paint(g);
        nextPage.position(labelList.getMiddleX()-8,labelList.getBottom()+8,Graphics.TOP|Graphics.HCENTER);
        nextPage.paint(g);
        logic();
    }

    /**
     * One-way latch: once true it stays true until refresh() resets it.
     */
    private void logic(){
        if(!allfinish&&pack!=null&&pack.packData.finish()){
            allfinish=true;
        }
    }

    /**
     * Only the first component hit, in the order nextPage, labelList, propList, btnArea, gets the
     * press, so earlier ones win where areas overlap.
     */
    public void pointerPressed(int x,int y){
        if(nextPage.collideWish(x,y)){
            nextPage.pointerPressed(x,y);
        }else if(labelList.collideWish(x,y)){
            labelList.pointerPressed(x,y);
        }else if(propList.collideWish(x,y)){
            propList.pointerPressed(x,y);
        }else if(btnArea.collideWish(x,y)){
            btnArea.pointerPressed(x,y);
        }

    }

    /**
     * Release goes to every component, so one that took the press can end it even if the pointer
     * moved off it.
     */
    public void pointerReleased(int x,int y){
        nextPage.pointerReleased(x,y);
        labelList.pointerReleased(x,y);
        propList.pointerReleased(x,y);
        btnArea.pointerReleased(x,y);
    }

    public void pointerDragged(int x,int y){
        nextPage.pointerDragged(x,y);
        labelList.pointerDragged(x,y);
        propList.pointerDragged(x,y);
    }

    protected void released(){

    }

    public boolean finish(){
        return allfinish;
    }

    private ButtonArea btnArea;
    private BankBaseScreen bbs;
    private Pack pack;
    /**
     * Each instance sends its own request from the constructor; packData holds the reply and its
     * data.
     */
    private class Pack{
        public PackReply packData;
        public Pack(){
            packData=new PackReply();
        //取得背包数据
            GameManage.net.addReply(packData);
            // If sending fails the error is only printed, packData never finishes and finish()
            // stays false.
            try{
                GameManage.net.sendData((byte)41);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Overrides event() to hand the owning Pack to create() when the pack data arrives.
         */
        private class PackReply extends ORDER_PACK{
            protected void event(){
                create(Pack.this);
            }
        }

    }

    /**
     * Deposits a single prop; added as an extra button on the PropFunctionScreen opened for that
     * prop.
     */
    private class StorageBtn extends LagerGlassButton{
        private Prop prop;
        public StorageBtn(Prop prop){
            this.prop=prop;
        }
        public Image getWordImage(){
            return getImage("function_icon_storage.png",ImageReader.UI);
        }
        public void action(){
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
                GameManage.loadModule(null);
            try{
                // The screen stays locked until StorageReply.readData unlocks it.
                Config.lockScreen();
                GameManage.net.addReply(new StorageReply());
                ByteArrayOutputStream baos=new ByteArrayOutputStream();
                GameDataOutputStream dos=new GameDataOutputStream(baos);
                // Payload is the bank code followed by the prop code, both as ints; the
                // multi-select deposit sends the same layout.
                dos.writeInt(bbs.getBankCode());
                dos.writeInt(prop.getCode());

                byte[] dataBytes=baos.toByteArray();
                baos.close();
                dos.close();
                GameManage.net.sendData((byte)-87,dataBytes);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        private class StorageReply implements NetReply{
            public String getKey(){
                // 169 is the unsigned value of the byte -87 that action() sends (256 - 87 = 169).
                return String.valueOf(169);
            }

            public void readData(ByteArrayInputStream dataStream){
                Config.UnlockScreen();
                GameDataInputStream dis=new GameDataInputStream(dataStream);
                try{
                    // Zero means the deposit succeeded and the screen reloads; any other value
                    // shows the bank-full message.
                    int result=dis.readByte();
                    if(result!=0){
                        MessageBox.getInstance().sendMessage("银行满了");
                    }else{
                        StorageScreen.this.refresh();
                        OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS,1);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Removed after handling, even when reading threw, so each request's reply is used
                // once.
                GameManage.net.removeReply(getKey());
            }
        }
    }
    /**
     * Callbacks given to the PropFunctionScreen opened for a prop.
     */
    private class PropFunctionEvent implements PropFunctionConnect{
        public void refresh(){
            StorageScreen.this.refresh();
        }

        /**
         * Sends the equipment code as one int under opcode 30, and EquieReply handles the answer.
         */
        public void equip(Equipment equipment){
            Config.lockScreen();
            try{
                GameManage.net.addReply(new EquieReply(equipment));
                ByteArrayOutputStream baos=new ByteArrayOutputStream();
                GameDataOutputStream dos=new GameDataOutputStream(baos);
                dos.writeInt(equipment.getCode());

                byte[] b=baos.toByteArray();
                baos.close();
                dos.close();
                GameManage.net.sendData((byte)30,b);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        public void closeScreen(){
            // Removes the bank base screen bbs, which closes the whole bank UI and not just this
            // panel.
            GameManage.remove(bbs);
        }

        /**
         * The prop argument is ignored; any removal simply reloads the pack.
         */
        public void removeProp(Prop prop){
            refresh();
        }
        private class EquieReply implements NetReply{
            public String getKey(){
                // Same value as the opcode that equip() sends.
                return String.valueOf(30);
            }
            private Equipment e;

            public EquieReply(Equipment e){
                this.e=e;
            }
            public void readData(ByteArrayInputStream dataStream){
                Config.UnlockScreen();
                try{
                    GameDataInputStream dis=new GameDataInputStream(dataStream);
                    StringBuffer sb;
                    // 0 closes the bank and opens the FigureScreen; 1 to 7 each show a message;
                    // any other value only unlocks the screen.
                    switch(dis.readByte()){
                        case 0:
                            //成功装备
                            closeScreen();
                            try{
                                // The bank is already closed here, and an OutOfMemoryError while
                                // building FigureScreen is printed instead of propagating.
                                GameManage.loadModule(new FigureScreen(FigureScreen.STATE));
                            }catch(OutOfMemoryError e){
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("装备物品不存在");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("该物品不是装备");
                            break;
                        case 3:
                            sb=new StringBuffer();
                            // Wraps the item name in 『』 with ¤ markers, and the marker before the
                            // name carries the value ItemData.getLevelColor returns for the
                            // equipment's type and grade.
                            sb.append("您等级不足，无法装备").append("¤FFFFFF").append("『").append("¤").append(ItemData.getLevelColor(e.getType(),e.getGrade())).append(e.getName()).append("¤FFFFFF").append("』");
                            MessageBox.getInstance().sendMessage(sb.toString());
                            break;
                        case 4:
                            MessageBox.getInstance().sendMessage("装备卸载失败");
                            break;
                        case 5:
                            MessageBox.getInstance().sendMessage("背包已满");
                            break;
                        case 6:
                            MessageBox.getInstance().sendMessage("背包道具删除失败");
                            break;
                        case 7:
                            MessageBox.getInstance().sendMessage("负重超过上限");
                            break;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                GameManage.net.removeReply(getKey());
            }
        }
    }
    private class PropList extends PropComponentList{
        public PropList(int x,int y,int w,int h,int anchor){
            super(x,y,w,h,anchor);
            // Row spacing 8 and column spacing 24 are passed to PropComponentList.
            PropList.super.setRowDes(8);
            PropList.super.setColDes(24);
        }

        /**
         * Same rule as PropBox.action: in multi mode the tap toggles the prop's selection and the
         * deposit button shows the new count; otherwise it opens a PropFunctionScreen centred on
         * this screen.
         */
        protected void action(PropShellConnect ps){
            if(mc!=null){
                if(ps.hasSelected()){
                    mc.cancel(ps);
                }else{
                    mc.choice(ps);
                }
                mStorageBtn.setAmount(mc.getChoices().size());
            }else{
                PropFunctionScreen bs=new PropFunctionScreen(ps.getProp(),StorageScreen.this.getMiddleX(),StorageScreen.this.getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
                bs.setEvent(new PropFunctionEvent());
                bs.addPropFunctionButton(new StorageBtn(ps.getProp()));
                GameManage.loadModule(bs);
            }
        }
    }

    private class LabelList extends PackLabelList{
        public LabelList(int x,int y,int w,int h,int anchor){
            super(x,y,w,h,anchor);
        }

        /**
         * Switches back to single mode first, so selections never carry across tabs. The label's
         * index picks the pack side, and each prop becomes its own PropBlock; a side with 5 props
         * gives 5 blocks.
         */
        public void action(JLabel label){
            if(choiceBtn!=null){
                choiceBtn.single();
            }
            if(!propList.isEmpty())
                propList.firstElement();
            propList.removeAllElements();
            Vector propV=pack.packData.getPropOfSide(indexOf(label));

            //每个道具包装成一个PropBlock
            Vector v=new Vector();
            for(int i=0;i<propV.size();i++){
                Prop p=(Prop)propV.elementAt(i);
                PropBlock pb=new PropBlock();
                pb.add(p);
                v.addElement(pb);
            }
            propList.init(v);
        }

    }

    /**
     * Asks the server to sort the pack with opcode -28 and no payload.
     */
    private class RefreshPackBtn extends BlackButton{
        public RefreshPackBtn(){
            setContext("整理背包");
        }
        public void action(){
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            Config.lockScreen();
            try{
                GameManage.net.addReply(new RefreshPackReply());
                GameManage.net.sendData((byte)-28);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        private class RefreshPackReply implements NetReply{

            public String getKey(){
                // 228 is the unsigned value of the byte -28 that action() sends (256 - 28 = 228).
                return String.valueOf(228);
            }

            public void readData(ByteArrayInputStream dataStream){
                Config.UnlockScreen();
                try{
                    GameDataInputStream dis=new GameDataInputStream(dataStream);
                    byte result=dis.readByte();
                    // 0 reloads the screen, 1 shows the too-fast warning, and other values only
                    // unlock.
                    switch(result){
                        case 0:
                            StorageScreen.this.refresh();
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("您的操作太快了，休息一下吧");
                            break;
                    }
                    dis.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
                GameManage.net.removeReply(getKey());
            }
        }
    }
    //多选
    private class MultipleChoiceStorageReply implements NetReply{
        public void setAmount(int a){
            this.sellAmounts=a;
        }

        public String getKey(){
            return String.valueOf(169);
        }
        private int sellAmounts;
        /**
         * With 3 items selected the count starts at 3; each zero result lowers it, and the third
         * brings it to 0, which reloads, shows the success message and leaves multi mode. A
         * non-zero result or a read error reloads and leaves multi mode at once.
         */
        public void readData(ByteArrayInputStream dataStream){
            Config.UnlockScreen();
            GameDataInputStream dis=new GameDataInputStream(dataStream);
            try{
                int result=dis.readByte();
                if(result!=0){
                    refresh();
                    MessageBox.getInstance().sendMessage("银行满了");
                    choiceBtn.single();
                }else{
                    sellAmounts--;
                    Config.UnlockScreen();
                    if(sellAmounts<=0){
                        refresh();
                        OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS,1);
                        MessageBox.getInstance().sendMessage("存入成功");
                        choiceBtn.single();
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                refresh();
                choiceBtn.single();
            }
        }
    }
    private class MultipleChoiceStorageBtn extends BlackButton{
        public MultipleChoiceStorageBtn(){
            setContext("存入");
        }

        /**
         * Does nothing unless multi mode is on. The counter is set to the selection count before
         * any request goes out, so every reply is counted against the full batch. Each selected
         * PropBlock sends its own -87 request.
         */
        public void action(){
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);

            if(multipleChoiceStorageReply==null||mc==null)return;
            Vector<MultipleChoiceConnect> sellV=mc.getChoices();
            if(sellV.size()>0){
                Config.lockScreen();
                multipleChoiceStorageReply.setAmount(sellV.size());
                for(int i=0;i<sellV.size();i++){
                    PropBlock p=(PropBlock)sellV.elementAt(i);

                    try{
                        ByteArrayOutputStream baos=new ByteArrayOutputStream();
                        GameDataOutputStream dos=new GameDataOutputStream(baos);
                        dos.writeInt(bbs.getBankCode());
                        dos.writeInt(p.getProp().getCode());

                        byte[] dataBytes=baos.toByteArray();
                        baos.close();
                        dos.close();
                        GameManage.net.sendData((byte)-87,dataBytes);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        /**
         * An amount of 3 gives the label "存入(3)"; zero or less shows the plain label.
         */
        public void setAmount(int amount){
            if(amount<=0){
                this.setContext("存入");
            }else{
                this.setContext("存入("+amount+")");
            }
        }

    }
    //多选
    private MultipleChoiceStorageBtn mStorageBtn;
    private ChoiceBtn choiceBtn;
    /**
     * Toggles between single-choice and multi-select mode; its label shows the mode it will switch
     * to.
     */
    private class ChoiceBtn extends BlackButton{
        public ChoiceBtn(){
            setContext(mc==null?"多选":"单选");
            multipleChoiceStorageReply=new MultipleChoiceStorageReply();
        }
        public void action(){
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            if(mc==null){
                multiple();
            }else{
                single();
            }
        }
        /**
         * Guarded so a second call does nothing. Every PropBlock currently in propList becomes
         * selectable, the deposit button appears, and the batch reply is registered.
         */
        public void multiple(){
            if(mc==null){
                mc=new MultipleChoice();
                for(int i=0;i<propList.size();i++){
                    mc.add((PropBlock)propList.elementAt(i));
                }
                setContext("取消多选");
                btnArea.addButton(mStorageBtn);
                GameManage.net.addReply(multipleChoiceStorageReply);
            }
        }

        /**
         * Undoes multiple() step by step: label and count reset, deposit button removed, blocks
         * released from mc, mc cleared, and the reply unregistered by its key.
         */
        public void single(){
            if(mc!=null){
                setContext("多选");
                mStorageBtn.setAmount(0);
                btnArea.removeButton(mStorageBtn);
                int i=0;
                for(;i<propList.size();i++){
                    mc.remove((PropBlock)propList.elementAt(i));
                }
                mc=null;
                GameManage.net.removeReply(multipleChoiceStorageReply.getKey());
            }
        }

    }

    /**
     * Passes paging to the wrapped PropBoxShell; with none it reports page 0 of a limit of 1.
     */
    private class NextPage extends NextPageShell{
        private PropBoxShell pbs;
        public NextPage(PropBoxShell pbs){
            super(200);
            this.pbs=pbs;
        }

        protected void pageUp(){
            if(pbs==null)return;
            pbs.pageUp();
        }

        protected void pageDown(){
            if(pbs==null)return;
            pbs.pageDown();
        }

        protected int getPage(){
            if(pbs==null)return 0;
            return pbs.getPage();
        }

        protected int getPageLimit(){
            if(pbs==null)return 1;
            return pbs.getPageLimit();
        }
    }

    /**
     * Prop grid of 680 by 328 placed at the given point; taps follow the same single- or
     * multi-select rule as PropList.
     */
    private class PropBox extends PropBoxShell{
        public PropBox(int x,int y,int anchor){
            super(x,y,680,328,anchor);
        }
        protected void action(PropShellConnect ps){
            if(mc!=null){
                if(ps.hasSelected()){
                    mc.cancel(ps);
                }else{
                    mc.choice(ps);
                }
                mStorageBtn.setAmount(mc.getChoices().size());
            }else{
                PropFunctionScreen bs=new PropFunctionScreen(ps.getProp(),StorageScreen.this.getMiddleX(),StorageScreen.this.getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
                bs.setEvent(new PropFunctionEvent());
                bs.addPropFunctionButton(new StorageBtn(ps.getProp()));
                GameManage.loadModule(bs);
            }
        }
    }
}
