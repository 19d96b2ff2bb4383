/*
 * Runs a lucky-block draw board: sixteen prize blocks sit around the edge of a 7×3 grid, and a
 * flashing highlight circles them until it stops on the slot the server chose. The constructor
 * registers GoldRunRunHappyReply for message 84 and then requests the free-draw state and the
 * prize list. Each reply is parsed in readData, which fills prizeList, swaps the Free and Buy
 * buttons, or starts an animation. A single draw runs in RunModule, whose paint advances the
 * highlight through its states. A multi draw goes AmountScreen → MoreRunScreen → PrizeScreen, and
 * the shared prize Vector and moreRunFinish flag pass the results between them.
 */
package HD.screen.figure;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.effect.BlockFlashEffect;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.AmountSlip;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.newtype.RunRunHappyScreen;
import HD.screen.newtype.SpecialShopScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.lv.LevelD;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberF;
import HD.ui.object.number.NumberJ;
import HD.ui.object.number.NumberK;
import HD.ui.object.number.NumberM;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torleNia.FlipConnect;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/** 幸运宝石之幸运方块转转乐*/
public class GemRunRunHappy extends JObject{
    /**
     * Maps each grid cell to its block index, or -1 for the five empty inner cells. Walking the
     * outer ring clockwise from the top row gives 0..15, so run++ modulo 16 moves the highlight
     * around the border.
     */
    private final byte INDEX[][]=new byte[][]{
        new byte[] {15,0,1,2,3,4,5},
        new byte[] {14,-1,-1,-1,-1,-1,6},
        new byte[] {13,12,11,10,9,8,7}
    };//奖项--起点坐标(image)
    /**
     * Cell pitch in pixels. Each block centre sits half a pitch (35) into its cell.
     */
    private final byte DELAY_COL=70;//宽度间距
    private final byte DELAY_ROW=70;//高度间距
    /**
     * Index of the block under the highlight. It starts at 14, the middle cell of the left column,
     * and each new spin continues from wherever the last one stopped.
     */
    private int run=14;//当前在移动的项
    /**
     * Slot recorded by refresh(int) after a lucky-multiplier hit. When create() sees a value other
     * than -1 while runModule exists, it chains one more draw and resets the value to -1.
     */
    private int start=-1;//开始位置（-1表示无）
    
    private InfoPlate plate;
    private Vector prizeList;//转盘奖品
    
    /**
     * Sized 3*7-(3-2)*(7-2) = 21-5 = 16, the cells left after removing the empty interior, which
     * is exactly the number of non-negative entries in INDEX.
     */
    private Block block[];//奖品块
    private BlockFlashEffect effect;//方块移动闪烁效果
    private LuckyDrawBtn startBtn;//置中的抽奖按钮
    private LotteryTicket lotteryTicket;//幸运券
    private RunModule runModule;//转動模塊
    /**
     * Set only after the first prize-list reply (type 9) has been parsed. Until then paint draws
     * only the blocks, without the start button or ticket count.
     */
    private boolean finish;//初始化完成
    
    /**
     * Both values are read at the end of reply 9. amount is pushed into lotteryTicket by create();
     * dynameter is stored but is not read by the code shown.
     */
    private int dynameter,amount;//幸运倍率/幸运券
    private RunRunHappyScreen backScreen;//幸运宝石场景
    private Vector prize;//奖品列表
    /**
     * Shared with MoreRunScreen: its constructor resets the flag, readData sets it once the
     * multi-draw reply is consumed or aborted, and MoreRunScreen.paint polls it to open
     * PrizeScreen.
     */
    private boolean moreRunFinish;//多抽完成
    private FreeBtn freeBtn;//免费按钮
    private BuyBtn buyBtn;//购买按钮
    
    /**
     * 幸运方块转转乐
     * @param infoPlate
     */
    public GemRunRunHappy(InfoPlate infoPlate) {
        //初始化
        this.plate=infoPlate;
        // Cleared by refresh() before each list request, so every type-9 reply rebuilds the list
        // from scratch.
        prizeList=new Vector();
        // The board is 7*70=490 wide and 3*70=210 high, anchored 96 px below the plate top at its
        // horizontal middle.
        initialization(plate.getMiddleX(),plate.getTop()+96,INDEX[0].length*DELAY_COL, INDEX.length*DELAY_ROW, 17);
        
        //配定槽位
        int[][][] arr=new int[INDEX.length][INDEX[0].length][];
        // First pass: compute the centre point of every cell, including the empty inner ones.
        // Example: row 1, column 6 gives x = left+35+420 and y = top+35+70.
        for(int index=0;index<INDEX.length;index++){
            for(int i=0;i<INDEX[index].length;i++){
                arr[index][i]=new int[]{getLeft()+DELAY_COL/2+DELAY_COL*i,getTop()+DELAY_COL/2+DELAY_ROW*index,3};
            }
        }
        
        //一维存放数组
        block=new Block[INDEX.length*INDEX[0].length-(INDEX.length-2)*(INDEX[0].length-2)];
        // Second pass: place a Block at each ring cell, stored under its INDEX value so block[]
        // follows the clockwise order rather than grid order.
        for(int row=0;row<INDEX.length;row++){
            for(int col=0;col<INDEX[row].length;col++){
                if(INDEX[row][col]!=-1){
                    // Block uses anchor 3 with the cell centre, so blocks of any image size are
                    // centred on their cell.
                    block[INDEX[row][col]]=new Block(arr[row][col][0],arr[row][col][1],3);
                }
            }
        }
        // The start button sits in the hollow centre of the ring, 12 px below the board's middle.
        startBtn=new LuckyDrawBtn(getMiddleX(), getMiddleY()+12, 3);
        
        lotteryTicket=new LotteryTicket(getRight()-68, getTop()+DELAY_COL, 24);
        effect=new BlockFlashEffect();
        // The idle highlight is parked on block[run] (14). This needs block[] built first and is
        // only drawn while no RunModule is active.
        effect.position(block[run].getMiddleX(), block[run].getMiddleY(), 3);
        
        freeBtn=new FreeBtn();
        buyBtn=new BuyBtn();
        
        // The reply handler is registered before the two requests below are sent, so their answers
        // have a receiver.
        GameManage.net.addReply(new GoldRunRunHappyReply());
        // Locks the screen while waiting. The unlock comes at the end of readData, which runs for
        // every message-84 reply.
        checkFree();
        refresh();
    }
    /**
     * 设置奖品条转转乐模块的场景
     * @param runRunHappyScreen
     */
    public void setBackScreen(RunRunHappyScreen runRunHappyScreen) {
        this.backScreen = runRunHappyScreen;
    }
    /**
     * 检测免费
     */
    public void checkFree(){
        // The lock is lifted by the Config.UnlockScreen() call at the end of
        // GoldRunRunHappyReply.readData.
        Config.lockScreen();
        try{
            GameManage.net.sendData((byte) 84,(byte)10);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 更新信息
     */
    public void refresh(){
        // The list is emptied here, not when the reply arrives. A failed send therefore leaves the
        // blocks holding the old prize objects while prizeList stays empty.
        prizeList.removeAllElements();
        try{
           GameManage.net.sendData((byte) 84, (byte)9);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 更新信息
     * @param index
     */
    public void refresh(int index){
        // start is assigned after the request has been sent; create() checks it only when the
        // matching type-9 reply is parsed.
        refresh();
        start=index;//记录开始位置
    }
    /**
     * 开始转动效果
     * @param connect 奖励结束后的处理程序
     * @param index 转动终点
     */
    public void start(RequestEventConnect connect,int index){
        // runModule stays non-null after a spin until the result frame's Report.action clears it.
        // A chained draw after a lucky hit therefore reuses the loaded module instead of loading a
        // second one.
        if(runModule==null){//开始转动模块
            GameManage.loadModule(runModule=new RunModule(connect,run,index));
        }else{//初始化转动模块
            // Passing the current run makes the new spin start from where the highlight last
            // stopped.
            runModule.start(connect,run,index);
        }
    }
    //分配
    private void create(){
        // Prizes go to blocks in list order, so the server's list order must follow the clockwise
        // slot numbering used by the draw reply's index. The list must also hold no more than the
        // 16 blocks.
        for(int i=0;i<prizeList.size();i++){
            block[i].set((JObject)prizeList.elementAt(i));
        }
        lotteryTicket.setAmount(amount);
        // A recorded start means this refresh followed a lucky-multiplier hit. Another draw is
        // requested through the normal single-draw path, which takes a ticket as usual.
        if(start!=-1&&runModule!=null){
            start=-1;
            luckydrawOnce();
        }
    }
    /**
     * 设置抽奖券数量
     * @param amount
     */
    public void setLotteryTicketAmount(int amount){
        lotteryTicket.setAmount(amount);
    }
    @Override
    public void paint(Graphics g) {
        // Blocks are drawn every frame, even before the first prize list arrives, so empty frames
        // show while loading.
        for(int i=0;i<block.length;i++){
            block[i].paint(g);
        }
        //初始化完成
        if(finish()){
            startBtn.paint(g);
            lotteryTicket.paint(g);
            // While a RunModule is loaded it draws the highlight itself, so the idle highlight is
            // skipped to avoid drawing it twice.
            if(runModule==null){
                effect.paint(g);
            }
        }
    }
    /**
     * 初始化完成
     * @return
     */
    public boolean finish(){
        return finish;
    }
    @Override
    public void pointerPressed(int x, int y) {
        // Press only arms the button. The draw fires on release inside the button, so a press that
        // slides off does nothing.
        if(startBtn.collideWish(x, y)){
            startBtn.push(true);
        }
    }
    @Override
    public void pointerReleased(int x, int y) {
        if(startBtn.ispush()&&startBtn.collideWish(x, y)){
            startBtn.action();
        }
        // The button is always disarmed on release, whether or not the action ran.
        startBtn.push(false);
    }
    
    //转一下
    private void luckydrawOnce(){
        // A single draw needs at least one ticket; with more, LuckyDrawBtn opens the amount
        // chooser instead, while chained draws come here directly.
        if(lotteryTicket.getAmount()>=1){
            // Sends a one-ticket draw request. Its reply (type 16, count 1) takes the single-draw
            // branch and starts the spin.
            runrun(1);
            // The displayed count is lowered at once. The next type-9 reply overwrites it with the
            // server's figure through create().
            lotteryTicket.setAmount(lotteryTicket.getAmount()-1);
        }else{
            MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
        }
    }
    
    //转动模块
    private class RunModule extends engineModule.Module{
        /**
         * Result frame shown after a normal prize. While it exists, its pointer events are
         * forwarded and the module stays loaded.
         */
        private Report report;
        
        private final byte STATE_NONE=-1;//不存在（无用）
        private final byte STATE_STOP=0;//运行结束
        private final byte STATE_START=1;//开始转动
        private final byte STATE_RUN=2;//满速转动
        private final byte STATE_ADD=3;//缓速转动
        private final byte STATE_DOUBLELUCK=4;//双倍幸运宝石
        /**
         * Flow: START (slow steps that speed up) → RUN (one step per paint) → ADD (steps that slow
         * down) → STOP (short pause). After STOP it goes to NONE with a report, or to DOUBLELUCK
         * then NONE with a chained draw.
         */
        private byte state=STATE_NONE;
        
        /**
         * Frames waited since the last step. A step happens once count reaches limit.
         */
        private int count;//计数器（与limit配合使用）
        /**
         * In START and ADD this is the frame gap between steps; in RUN it counts the full-speed
         * steps still to make; in DOUBLELUCK it counts the effect frames played.
         */
        private int limit;//转动的频率
        /**
         * Number of slots before the target at which braking begins, drawn from Tool.getRandom(5,
         * 3) for each spin.
         */
        private int distance;//最短移动距离
        private int target;//方块位移终点（缓速变量）
        private RequestEventConnect event;
        
        //幸运倍率
        private boolean flash;
        
        /**
         * 开始转动模块
         * @param event 回执
         * @param start 开始位置（0-15）
         * @param target 转动终点
         */
        public RunModule(RequestEventConnect event,int start,int target) {
            // Delegates so a fresh module and a reused one (see the outer start) set up their
            // state the same way.
            start(event,start,target);
        }
        //step1
        private void start(RequestEventConnect event,int start,int target) {
            this.event=event;
            state=STATE_START;
            // The first step waits 8 frames, then the gap halves each step: 8, 4, 2, 1, 0.
            limit=8;//1.频率极低
            count=0;
            distance=Tool.getRandom(5, 3);
            this.target=target;//方块位移终点
            // Writes the outer run, so the board's idle highlight also ends on the final slot.
            run=start;
        }
        //step-巡回
        public void paint(Graphics g) {
            // In the double-luck effect, flash switches between lighting the even-indexed blocks
            // and the odd-indexed blocks, so the two halves of the ring blink in turn.
            if(state==STATE_DOUBLELUCK){//幸运双倍
                if(flash){//图形间隔闪烁
                    for(int i=0;i<block.length;i+=2){
                        effect.position(block[i].getMiddleX(), block[i].getMiddleY(), 3);
                        effect.paint(g);
                    }
                }else{
                    for(int i=1;i<block.length;i+=2){
                        effect.position(block[i].getMiddleX(), block[i].getMiddleY(), 3);
                        effect.paint(g);
                    }
                }
            }else{//普通闪烁
                // Reposition the shared effect before each draw, because the same BlockFlashEffect
                // instance also serves the idle highlight and the double-luck pattern.
                effect.position(block[run].getMiddleX(), block[run].getMiddleY(), 3);
                effect.paint(g);
            }
            if(report!=null){
                report.paint(g);
            }
            // The state machine advances once per paint call, so spin speed depends on how often
            // the module is painted.
            logic();
        }
        
        //step2
        private void logic(){
            switch(state){
                case STATE_NONE:break;
                case STATE_STOP:
                    // STOP is entered with count already 1 (ADD increments it after switching), so
                    // about three more frames pass before the result is handled.
                    if(count>=4){//动画播放完后
                        // A block holding a LuckPrize (code 6 in the prize list) triggers the
                        // multiplier effect instead of a report.
                        if(block[run].getContext() instanceof LuckPrize){//判断幸运倍率
                            limit=0;
                            count=0;
                            state=STATE_DOUBLELUCK;
                            OutMedia.playVoice(OutMedia.VOICE_WIN,1);
                        }else{
                            // The report text comes from the RequestEventConnect built from the
                            // draw reply, such as OnlyReportEvent or AssetsReportEvent.
                            report=new Report(event.getReport(), GameCanvas.width>>1, GameCanvas.height>>1, 3);
                            // Requests a new prize list so the board shows the server's layout
                            // after the draw.
                            refresh();//刷新
                            // For AssetsReportEvent this refreshes ASSETS; for OnlyReportEvent it
                            // does nothing.
                            event.event();
                            state=STATE_NONE;//状态无
                        }
                    }else{
                        count++;
                    }
                    break;
                case STATE_START:
                    // Example with limit 8: the step happens once count reaches 8. The gap then
                    // halves to 4, 2, 1 and 0. When a step occurs with limit already 0, the module
                    // switches to RUN.
                    if(count>=limit){
                        OutMedia.playVoice(OutMedia.VOICE_RUNRUNHAPPY, 1);
                        count=0;
                        // Wraps from the last block (15) back to 0 so the highlight loops around
                        // the ring.
                        if(run<block.length-1){//轮巡
                            run++;
                        }else{
                            run=0;
                        }
                        // limit 0 means the gap has finished halving. The RUN length comes from
                        // Tool.getRandom(32, 16), and the step counter restarts.
                        if(limit==0){
                            count=0;
                            limit=Tool.getRandom(32, 16);//2.频率变高
                            state=STATE_RUN;
                        }else{
                            // Right shift halves the gap: 8→4→2→1→0.
                            limit=limit>>1;
                        }
                    }
                    count++;
                    break;
                case STATE_RUN:
                    // One step on every paint call, with no frame gap.
                    OutMedia.playVoice(OutMedia.VOICE_RUNRUNHAPPY, 1);
                    if(run<block.length-1){//轮巡
                        run++;
                    }else{
                        run=0;
                    }
                    // The full-speed steps run down first; only after that does the module look
                    // for the braking point.
                    if(limit==0){
                        // Forward distance from run to target around the 16-slot ring. Example:
                        // run 12, target 3 gives 16-12+3 = 7; run 2, target 5 gives 3. Braking
                        // starts when this equals distance.
                        if((run>target?(block.length-run+target):target-run)==distance){//3.通过最短移动距离开始方块移动减速
                            state=STATE_ADD;
                        }
                    }else{
                        limit--;
                    }
                    break;
                case STATE_ADD://减速模式
                    // limit enters ADD at 0 (RUN ran it down). The gap then grows 0→2→3→4→6→9→13,
                    // so the final steps visibly slow.
                    if(count>=limit){
                        OutMedia.playVoice(OutMedia.VOICE_RUNRUNHAPPY, 1);
                        count=0;
                        if(run<block.length-1){//轮巡
                            run++;
                        }else{
                            run=0;
                        }
                        // The module stops exactly on the server-chosen target. count is zeroed,
                        // but the increment below makes it 1 entering STOP.
                        if(run==target){
                            count=0;
                            state=STATE_STOP;
                        }
                        // Integer growth by 3/2 with a floor of 2. The floor moves a zero gap off
                        // 0, because 0*3/2 would stay 0.
                        limit=Math.max(2,(limit*3)/2);//4.减速
                    }
                    count++;
                    break;
                case STATE_DOUBLELUCK://幸运双倍
                    // About 40 frames of alternating even/odd flashes. limit counts frames here
                    // and count times the toggles.
                    if(limit<40){//播放效果
                        limit++;
                        // The toggle fires once count passes 2. Because count is reset to 0 and
                        // then incremented to 1, flash flips about every three frames.
                        if(count>2){
                            count=0;
                            flash=!flash;
                        }
                        count++;
                    }else{
                        // No report is created on this path, so runModule remains set and the
                        // chained draw triggered by refresh(run) reuses this module.
                        state=STATE_NONE;
                        // Records the lucky slot as start. When the resulting prize list arrives,
                        // create() spends a ticket on another draw.
                        refresh(run);
                    }
                    break;
            }
        }
        //step3
        public void pointerPressed(int x, int y){
            // Only presses inside the report frame are passed on. Releases are always forwarded so
            // the frame can disarm its button.
            if(report!=null&&report.collideWish(x, y)){
                report.pointerPressed(x, y);
            }
        }
        public void pointerReleased(int x, int y){
            if(report!=null)
                report.pointerReleased(x, y);
        }
        /**
         * Called when the module is ended; releases the report frame's resources if one was shown.
         */
        public void end() {
            if(report!=null)
                report.clear();
        }
        //转动完成回执
        private class Report extends SingleRequestFrame{
            /**
             * Single-button result frame. Its action is the only place that clears runModule after
             * a normal prize.
             */
            public Report(String str, int x, int y, int anchor) {
                super(str, x, y, anchor);
            }
            @Override
            public void action() {
                // Clearing runModule lets the next draw build and load a new RunModule.
                GameManage.loadModule(null);
                runModule=null;
            }
        }
    }
    //奖品块
    private class Block extends JObject{
        /**
         * Prize display object from the current list. It is repositioned to the block centre on
         * every paint.
         */
        private JObject content;
        /**
         * Each Block loads its own background. The image size also sets the block's size in the
         * constructor.
         */
        private Image bg=getImage("block.png",ImageReader.UI);
        
        public Block(int x,int y,int anchor) {
            // Anchor 3 centres the block on the cell point computed in the outer constructor.
            initialization(x,y,bg.getWidth(),bg.getHeight(),anchor);
        }
        public void set(JObject content){
            this.content=content;
        }
        public JObject getContext(){
            return content;
        }
        @Override
        public void paint(Graphics g) {
            // Anchor 3 in Graphics.drawImage is HCENTER|VCENTER, so the background is centred on
            // the block.
            g.drawImage(bg,getMiddleX(),getMiddleY(),3);
            if(content!=null){
                content.position(getMiddleX(), getMiddleY(), 3);
                content.paint(g);
            }
        }
        @Override
        public void released() {
            // Frees the prize object's resources when the block is released.
            if(content!=null){
                content.clear();
            }
        }
    }
    //木宝箱-铜宝箱-银宝箱-金宝箱
    private class RunePrize extends JObject{
        private Image icon;//奖品图标 
        /**
         * Tags 1 to 4 select one of four box icons. The JObject fields x, y and anchor are passed
         * through as they are; only the size matters, since Block.paint repositions the content.
         */
        public RunePrize(int tag){
            switch(tag){
                case 1:icon=getImage("box_wood.png",ImageReader.ICON);break;//木宝箱
                case 2:icon=getImage("box_copper.png",ImageReader.ICON);break;//铜宝箱
                case 3:icon=getImage("box_silver.png",ImageReader.ICON);break;//银宝箱
                case 4:icon=getImage("box_gold.png",ImageReader.ICON);break;//金宝箱
            }
            initialization(x,y,icon.getWidth(),icon.getHeight(),anchor);
        }
        @Override
        public void paint(Graphics g) {
            g.drawImage(icon,getMiddleX(), getMiddleY(), 3);
        }
    }
    //幸运倍率
    private class Dynameter extends JObject{
        /**
         * Shares the strip background with LotteryTicket and shows the multiplier as text beside
         * an icon.
         */
        private Image bg=getImage("strip6.png",ImageReader.UI);
        private ImageObject icon;//图标
        private CString context;//显示幸运倍率
        
        public Dynameter(int x,int y,int anchor){
            icon=new ImageObject(getImage("grass.png",ImageReader.ICON));
            context=new CString(Config.FONT_18,"幸运倍率  x0");
            context.setInsideColor(0xffffff);
            initialization(x,y,bg.getWidth(),bg.getHeight(),anchor);
        }
        public void setAmount(int amount){
            context.setString("幸运倍率  x"+amount);
        }
        @Override
        public void paint(Graphics g) {
            // Drawn mirrored through GameCanvas.flipConnect from the top-left corner.
            GameCanvas.flipConnect.drawImage(g,bg, getLeft(), getTop(), FlipConnect.MIRROR);
            // The icon sits 16 px in from the left edge, and the text starts 8 px to the right of
            // the icon.
            icon.position(getLeft()+16, getMiddleY(), 6);
            icon.paint(g);
            context.position(icon.getRight()+8, icon.getMiddleY(), 6);
            context.paint(g);
        }
        @Override
        public void released() {
            if(icon!=null){
                icon.clear();
            }
        }
    }
    //金币
    private class GoldPrize extends JObject{
        private Image icon;//图标 
        private NumberJ number;//数量
        
        public GoldPrize(int netMoney){
            icon=getImage("icon_money.png",ImageReader.ICON);
            number=new NumberJ(String.valueOf(netMoney));
            // Height stacks the icon, a 4 px gap and the number, so both fit inside the block when
            // centred.
            initialization(x,y,icon.getWidth(),icon.getHeight()+number.getHeight()+4,anchor);
        }
        @Override
        public void paint(Graphics g) {
            // Anchor 17 (TOP|HCENTER) hangs the icon from the top edge, while the amount is placed
            // against the bottom.
            g.drawImage(icon, getMiddleX(), getTop(), 17);
            number.position(getMiddleX(),getBottom(),33);
            number.paint(g);
        }
    }
    //宝石
    private class GemPrize extends JObject{
        private Image icon;//图标 
        private NumberK number;//数量
        
        public GemPrize(int gem){
            icon=getImage("icon_gem.png",ImageReader.ICON);
            number=new NumberK("x"+gem);
            initialization(x,y,icon.getWidth(),icon.getHeight()+number.getHeight()+4,anchor);
        }
        @Override
        public void paint(Graphics g) {
            g.drawImage(icon, getMiddleX(), getTop(), 17);
            number.position(getMiddleX(),getBottom(),33);
            number.paint(g);
        }
    }
    //红药
    private class RedPotionPrize extends JObject{
        private Image icon;//图标 
        private NumberM number;//数量
        
        /**
         * The box is 8 px larger than the icon in each direction, leaving room for the count at
         * the corner.
         */
        public RedPotionPrize(int amount){
            icon=getImage("red_potion.png",ImageReader.ICON);
            number=new NumberM("x"+amount);
            initialization(x,y,icon.getWidth()+8,icon.getHeight()+8,anchor);
        }
        @Override
        public void paint(Graphics g) {
            g.drawImage(icon,getMiddleX(),getMiddleY(),3);
            // The count is placed from the bottom-right corner of the enlarged box.
            number.position(getRight(), getBottom(), 40);
            number.paint(g);
        }
    }
    //蓝药
    private class BluePotionPrize extends JObject{
        private Image icon;//图标 
        private NumberM number;//数量
        
        public BluePotionPrize(int amount){
            icon=getImage("blue_potion.png",ImageReader.ICON);
            number=new NumberM("x"+amount);
            initialization(x,y,icon.getWidth()+8,icon.getHeight()+8,anchor);
        }
        @Override
        public void paint(Graphics g) {
            g.drawImage(icon,getMiddleX(),getMiddleY(),3);
            number.position(getRight(), getBottom(), 40);
            number.paint(g);
        }
    }
    //幸运四叶草
    private class LuckPrize extends JObject{
        private Image icon;//图标 
        private Image word;
        /**
         * Used both as a prize display and as the marker RunModule checks with instanceof to start
         * the double-luck effect.
         */
        public LuckPrize(){
            icon=getImage("grass.png",ImageReader.ICON);
            word=getImage("luck.png",ImageReader.ICON);
            initialization(x,y,icon.getWidth(),icon.getHeight()+word.getHeight(),anchor);
        }
        @Override
        public void paint(Graphics g) {
        g.drawImage(icon, getMiddleX(),getTop(), 17);
        // Anchor 33 (BOTTOM|HCENTER) puts the word's bottom 4 px below the box, with a 4 px shift
        // to the right.
        g.drawImage(word, getMiddleX()+4,getBottom()+4, 33);
        }
    }
    //材料袋
    private class BagPrize extends JObject{
        private Image icon;//图标 
        private LevelD lv;//lv
        private CString explain;

        /**
         * The box size is fixed at 64×64 whatever the icon size; the label is drawn along its
         * bottom edge.
         */
        public BagPrize(int level){
            icon=getImage("bag.png",ImageReader.ICON);
            lv=new LevelD();
            lv.set(String.valueOf(level));
            explain=new CString(Config.FONT_14, "材料袋");
            explain.setInsideColor(0xffffff);
            initialization(x,y,64,64,anchor);
        }
        
        @Override
        public void paint(Graphics g) {
        g.drawImage(icon, getMiddleX(),getMiddleY(), 3);
        explain.position(getMiddleX(), getBottom()-4, 33);
        explain.paint(g);
        }
    }
    //道具（每条消息包括一个道具信息）
    private class PropPrize extends JObject{
        private PropIcon icon;//图标
        private CString name;//道具名称
        private ImageObject amountRect;//数量底框
        private NumberC amounts;//数量
        /**
         * Built from the Prop read in a type-9 entry with code 8, after prop.create() has run.
         */
        public PropPrize(Prop prop){
            icon=new PropIcon(prop);
            // Names shorter than 10 by Tool.getLength use the 14 pt font; longer ones use 12 pt so
            // they fit the 64 px block.
            if(Tool.getLength(prop.getName())<10){
                name=new CString(Config.FONT_14,prop.getName());
            }else{
                name=new CString(Config.FONT_12,prop.getName());
            }
            name.setInsideColor(ItemData.getLevelColorInt(prop.getType(), prop.getGrade()));
            // The count badge is created only for stacks above one, and paint checks amounts for
            // null before drawing it.
            if(prop.getAmounts()>1){
                amountRect=new ImageObject(getImage("rect10.png",ImageReader.UI));
                amounts=new NumberC(String.valueOf(prop.getAmounts()));
            }
            // A fixed 64×64 box, matching BagPrize, so both sit the same way inside a Block.
            initialization(x,y,64,64,anchor);
        }
        @Override
        public void paint(Graphics g) {
            icon.position(getMiddleX(),getMiddleY(),3);
            icon.paint(g);
            //name
            name.position(getMiddleX(),getBottom()-4,33);
            name.paint(g);
            if(amounts!=null){
                amountRect.position(getRight(), getBottom()-20, 40);
                amountRect.paint(g);
                amounts.position(amountRect.getMiddleX(),amountRect.getMiddleY(), 3);
                amounts.paint(g);
            }
        }
    }
    
    //抽奖奖励
    private class PrizeBlock extends Component implements PropShellConnect{
        /**
         * Frame around one multi-draw result, holding an icon and a count. It implements
         * PropShellConnect only so PropComponentList can hold it.
         */
        private ImageObject block;//框
        private JObject content;  //奖品的主体
        private JObject context;  //奖品的数量
        public PrizeBlock(JObject content,JObject context){
            this.content=content;
            block=new ImageObject(getImage("block.png",ImageReader.UI));
            this.context=context;
            // The frame image's size sets the component's size; x, y and anchor are passed as they
            // are, since the list positions its options.
            this.initialization(x, y, block.getWidth(), block.getHeight(), anchor);
        }
        @Override
        public void choiceInit() {
        }
        @Override
        public void paint(Graphics g) {
            //方块
            if(ispush()){
                // While pressed, the frame is drawn 1 px down and right to give a pressed look.
                block.position(getMiddleX()+1, getMiddleY()+1, 3);
            }else{
                block.position(getMiddleX(),getMiddleY(), 3);
            }
            block.paint(g);
            if(content!=null){
                content.position(block.getMiddleX(), block.getMiddleY(), 3);
                content.paint(g);
            }
            // The count is placed against the frame's bottom edge, 4 px up.
            if(context!=null){
                context.position(block.getMiddleX(), block.getBottom()-4, 33);
                context.paint(g);
            }
        }
        @Override
        public void choiceClear() {}
        @Override                
        public boolean hasSelected() {
            return false;
        }
        @Override
        public void select(boolean state) {}
        /**
         * No Prop backs this component, so selection methods are no-ops and getProp returns null.
         */
        @Override
        public Prop getProp() {
            return null;
        }
    }
    
    //发送数据的方法
    private void runrun(int luckNum){
        // Request layout: type byte 16, then the number of draws as an int, sent under message 84.
        // The reply is type 16 in GoldRunRunHappyReply.
        try {
            Config.lockScreen();
            SendStream Send=new SendStream();
            GameDataOutputStream gdos=Send.getGdos();
            // Must match the type-16 case in readData, which reads the result of this request.
            gdos.writeByte(16);
            gdos.writeInt(luckNum);
            Send.send((byte)84);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //数据-reply
    private class GoldRunRunHappyReply implements NetReply{
        @Override
        public String getKey() {
            // Ties this handler to message 84, the same code used by every request this class
            // sends, except the purchase confirm (107) and the pack request (41).
            return String.valueOf(84);
        }
        @SuppressWarnings("unchecked")
        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis=new GameDataInputStream(bais);
                // The first byte selects the reply type. Each case reads its fields in a fixed
                // order, so any change must match the server byte for byte.
                byte type=gdis.readByte();
                switch(type){
                    case 9:{//刷新
                        // The entry count is a signed byte, and each entry is a code byte followed
                        // by that code's payload.
                        byte len=gdis.readByte();
                        for(int index=0;index<len;index++){
                            // Codes here follow this list's own table. The draw reply (type 16)
                            // uses a different numbering, so the two tables are maintained
                            // separately.
                            byte code=gdis.readByte();
                            switch(code){
                                case 1:prizeList.addElement(new RunePrize(gdis.readInt()));break;//木宝箱--铜宝箱--银宝箱--金宝箱
                                case 2:prizeList.addElement(new GoldPrize(gdis.readInt()));break;//金钱
                                case 3:prizeList.addElement(new GemPrize(gdis.readInt()));break;//宝石
                                case 4:prizeList.addElement(new RedPotionPrize(gdis.readInt()));break;//红药
                                case 5:prizeList.addElement(new BluePotionPrize(gdis.readInt()));break;//蓝药
                                case 6:prizeList.addElement(new LuckPrize());break;//幸运倍率
                                case 7:prizeList.addElement(new BagPrize(gdis.readInt()));break;//材料袋
                                // A prop entry: type, id, amount (unsigned byte), icon code, name,
                                // level (unsigned byte) and grade, followed by create() before
                                // display.
                                case 8:
                                    Prop prop=new Prop();
                                    prop.setType(gdis.readByte());
                                    prop.setId(gdis.readByte());
                                    // Masking with 0xff reads the amount as 0..255 instead of a
                                    // negative value for bytes above 127.
                                    prop.setAmounts(gdis.readByte()&0xff);
                                    prop.setIconCode(gdis.readInt());
                                    prop.setName(gdis.readUTF());
                                    prop.setLevel(gdis.readByte()&0xff);
                                    prop.setGrade(gdis.readByte());
                                    prop.create();
                                    prizeList.addElement(new PropPrize(prop));
                            }
                        }
                        // These two ints follow the prize entries, so they can only be read after
                        // the whole list.
                        dynameter=gdis.readInt();
                        amount=gdis.readInt();
                        gdis.close();//关闭数据流，返回池塘
                        // Hands the prizes to the blocks and may chain a draw if a
                        // lucky-multiplier slot was recorded.
                        create();//分配
                        // From here on paint shows the start button and ticket count.
                        finish=true;//初始化完成
                    }break;
                    case 10:{//刷新抽奖卷/恢复免费信息
                        // A count of zero or less shows the Buy button; a positive count shows the
                        // Free button with the count as its badge.
                        byte freeAmount=gdis.readByte();
                        if(freeAmount<=0){
                            plate.removeFunctionBtn(freeBtn);
                            plate.addFunctionBtn(buyBtn);
                        }else{
                            // freeBtn is removed before it is added again.
                            plate.removeFunctionBtn(freeBtn);
                            plate.addFunctionBtn(freeBtn);
                            freeBtn.setFreeAmount(freeAmount);
                        }
                    }break;
                    case 11:{//刷新抽奖卷/恢复免费信息
                        // A non-zero status means the free claim was refused; only a zero status
                        // carries the new ticket count and free count.
                        byte state=gdis.readByte();
                        if(state!=0){
                            MessageBox.getInstance().sendMessage("您今天已经领过了哦！");
                        }else{
                            // The server's ticket count replaces the local figure.
                            setLotteryTicketAmount(gdis.readInt());
                            byte freeAmount=gdis.readByte();
                            if(freeAmount<=0){
                                plate.removeFunctionBtn(freeBtn);
                                plate.addFunctionBtn(buyBtn);
                            }else{
                                plate.removeFunctionBtn(freeBtn);
                                plate.addFunctionBtn(freeBtn);
                                freeBtn.setFreeAmount(freeAmount);
                            }
                        }
                    }break;
                    case 13:{//购买抽奖券
                        Config.UnlockScreen();
                        // The ticket price is shown in a confirmation module. Its confirm sends
                        // message 107, which this handler does not receive.
                        int price=gdis.readInt();
                        // The screen is unlocked first so the confirmation can take input.
                        GameManage.loadModule(new BuyLotteryRequest(price));
                    }break;
                    case 14://数据重置和同步
                        Config.UnlockScreen();
                        // Re-requests the prize list, and refreshes ASSETS because the reply
                        // signals a data reset.
                        refresh();//刷新
                        ASSETS.REFRESH();
                        break;
                    case 15:{
                        Config.UnlockScreen();
                        // Status 0 means the purchase succeeded and is followed by the new ticket
                        // count; any other value carries no further data.
                        byte state=gdis.readByte();
                        if(state!=0){
                            MessageBox.getInstance().sendMessage("购买失败");
                        }else{
                            MessageBox.getInstance().sendMessage("购买成功");
                            setLotteryTicketAmount(gdis.readInt());
                            ASSETS.REFRESH();
                        }
                    }break;
                    case 16:
                        // A non-zero status byte ends the reply with an error message. Nothing is
                        // animated, and the locally lowered ticket count stays until the next list
                        // refresh.
                        if(gdis.readByte()!=0){
                            MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
                        }else{
                            // More than one draw takes the multi branch. AmountScreen's slip
                            // starts at 2, so multi draws always arrive here with a count of at
                            // least 2.
                            int amount=gdis.readInt();
                            //单抽
                            RequestEventConnect connect=null;
                            // The multi branch fills the prize Vector created by MoreRunScreen's
                            // constructor before the request was sent, so that Vector exists by
                            // the time this runs.
                            if(amount>1){//多抽
                                //处理奖品
                                for(int index=0;index<amount;index++){
                                    // Per-entry flag: 0 means a prize follows, and 1 and 2 end the
                                    // whole reply. Other values add nothing and move on to the
                                    // next entry.
                                    byte flag=gdis.readByte();
                                    switch(flag){
                                        case 0://正常
                                            // This byte is read to keep the stream aligned; the
                                            // byte after it picks the prize kind.
                                            byte tag=gdis.readByte();
                                            Component component=null;
                                            // Kinds here: 2 to 5 are counted resources shown in a
                                            // PrizeBlock, 7 and 8 are props in an ItemBlock, 1 and
                                            // 6 add nothing, and unknown kinds add an empty
                                            // PrizeBlock.
                                            switch(gdis.readByte()){
                                                case 1:
                                                    // The material payload is read as in a single draw,
                                                    // only to keep the stream aligned.
                                                    gdis.readShort();
                                                    gdis.readShort();
                                                    gdis.readByte();
                                                    gdis.readInt();
                                                    gdis.readUTF();
                                                case 6://材料 或者 经验
                                                    break;
                                                case 2://金钱
                                                    {int gold=gdis.readInt();
                                                    ImageObject iconi=new ImageObject(getImage("icon_money.png",ImageReader.ICON));
                                                    NumberJ numberi=new NumberJ(String.valueOf(gold));
                                                    component=new PrizeBlock(iconi, numberi);
                                                    };break;
                                                case 3://宝石
                                                    {int gem=gdis.readInt();
                                                    ImageObject iconi=new ImageObject(getImage("icon_gem.png",ImageReader.ICON));
                                                    NumberJ numberi=new NumberJ(String.valueOf(gem));
                                                    component=new PrizeBlock(iconi, numberi);
                                                    };break;
                                                case 4://红药
                                                    {int amounts=gdis.readInt();
                                                    ImageObject iconi=new ImageObject(getImage("red_potion.png",ImageReader.ICON));
                                                    NumberJ numberi=new NumberJ(String.valueOf(amounts));
                                                    component=new PrizeBlock(iconi, numberi);
                                                    };break;
                                                case 5://蓝药
                                                    {int amounts=gdis.readInt();
                                                    ImageObject iconi=new ImageObject(getImage("blue_potion.png",ImageReader.ICON));
                                                    NumberJ numberi=new NumberJ(String.valueOf(amounts));
                                                    component=new PrizeBlock(iconi, numberi);
                                                    };break;
                                                case 7:{//奖品
                                                    Prop propi=new Prop();
                                                    propi.setType(gdis.readByte());
                                                    propi.setId(gdis.readByte());
                                                    propi.setAmounts(gdis.readByte()&0xff);
                                                    propi.setIconCode(gdis.readInt());
                                                    propi.setName(gdis.readUTF());
                                                    propi.setLevel(gdis.readByte()&0xff);
                                                    propi.setGrade(gdis.readByte());
                                                    propi.create();
                                                    
                                                    ItemBlock items=new ItemBlock();
                                                    component=items;
                                                    CompItem item=new CompItem(propi);item.showName(true);
                                                    items.add(item);
                                                    };break;
                                                case 8:{//奖品
                                                    Prop propi=new Prop();
                                                    propi.setType(gdis.readByte());
                                                    propi.setId(gdis.readByte());
                                                    propi.setAmounts(gdis.readByte()&0xff);
                                                    propi.setIconCode(gdis.readInt());
                                                    propi.setName(gdis.readUTF());
                                                    propi.setLevel(gdis.readByte()&0xff);
                                                    propi.setGrade(gdis.readByte());
                                                    propi.create();
                                                    
                                                    ItemBlock items=new ItemBlock();
                                                    component=items;
                                                    CompItem item=new CompItem(propi);item.showName(true);
                                                    items.add(item);
                                                    };break;
                                                default:
                                                    component=new PrizeBlock(null, null);
                                                    break;
                                            }
                                            //伪运行
                                            if(component!=null){
                                                // Only entries that produced a component appear in
                                                // PrizeScreen, so material and empty results are
                                                // left out of the shown list.
                                                prize.addElement(component);
                                            }
                                            break;
                                        case 1:
                                            MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
                                            // Returning here stops reading further entries, so the
                                            // screen is unlocked and moreRunFinish set first.
                                            Config.UnlockScreen();
                                            moreRunFinish=true;
                                            return;
                                        case 2: 
                                            MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
                                            Config.UnlockScreen();
                                            moreRunFinish=true;
                                            return;
                                    }
                                }
                                // Set after all entries are read. MoreRunScreen sees it on its
                                // next paint and replaces itself with PrizeScreen.
                                moreRunFinish=true;
                            }else{//单抽
                                // Flag 0 carries the winning slot and a prize; 1 and 2 only show a
                                // message. The local ticket count already dropped in
                                // luckydrawOnce.
                                byte flag=gdis.readByte();
                                switch(flag){
                                    case 0://正常
                                        // Slot index (0–15) where the highlight must stop. It is
                                        // passed as the target to start() after the report text is
                                        // built.
                                        int index=gdis.readByte();
                                        byte tag=gdis.readByte();
                                        switch(tag){
                                            // Codes in this table differ from the list reply's.
                                            // Here 7 is a bare name and 8 is a full prop, and each
                                            // case reads a different payload.
                                            case 1:{//材料
                                            gdis.readShort();
                                            gdis.readShort();
                                            gdis.readByte();
                                            gdis.readInt();
                                            gdis.readUTF();
                                            connect=new OnlyReportEvent("获得材料");break;
                                            }
                                            case 2:{//金钱
                                                String report="获得 ¤ffd700金币 x"+gdis.readInt();
                                                connect=new AssetsReportEvent(report);
                                            };break;
                                            case 3:{//宝石
                                                String report="获得 ¤6666cc宝石 x"+gdis.readInt();
                                                connect=new AssetsReportEvent(report);
                                            };break;
                                            case 4:{//红药
                                                String report="获得 ¤ff4500生命精华 x"+gdis.readInt();
                                                connect=new OnlyReportEvent(report);
                                            };break;
                                            case 5:{//蓝药
                                                String report="获得 ¤1e90ff魔力精华 x"+gdis.readInt();
                                                connect=new OnlyReportEvent(report);
                                            };break;
                                            // Reads only a name string and reports a count of one.
                                            case 7:{//材料
                                                String report="获得 ¤ffffff"+gdis.readUTF()+" x1";
                                                connect=new OnlyReportEvent(report);
                                            };break;
                                            case 6:{//啥都没
                                                String report="啥都没";
                                                connect=new OnlyReportEvent(report);
                                            };break;
                                            case 8:{//道具
                                                Prop prop=new Prop();
                                                prop.setType(gdis.readByte());
                                                prop.setId(gdis.readByte());
                                                prop.setAmounts(gdis.readByte()&0xff);
                                                prop.setIconCode(gdis.readInt());
                                                prop.setName(gdis.readUTF());
                                                prop.setLevel(gdis.readByte()&0xff);
                                                prop.setGrade(gdis.readByte());
                                                // The prop's name colour comes from
                                                // ItemData.getLevelColor for its type and grade,
                                                // then the text switches back before the amount.
                                                String report="获得 ¤"+ItemData.getLevelColor(prop.getType(), prop.getGrade())+prop.getName()+"¤ffffff x"+prop.getAmounts();
                                                connect=new OnlyReportEvent(report);
                                            };break;
                                            default:
                                                String report="啥都没";
                                                connect=new OnlyReportEvent(report);
                                                break;
                                        }
                                        //伪开启
                                        start(connect,index);
                                        break;
                                    // Flags 1 and 2 start no spin, so no report frame appears.
                                    case 1:
                                        MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
                                        break;
                                    case 2: 
                                        MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
                                        break;
                                }
                            }
                        }
                        // Inside the type-16 case the stream is closed here and again after the
                        // switch, as in the other cases.
                        gdis.close();
                    break;
                }
                // Closing after the switch also covers cases that do not close the stream
                // themselves.
                gdis.close();//关闭数据流，返回池塘
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every reply that does not return early, including replies to checkFree
            // and runrun, which locked the screen.
            Config.UnlockScreen();
        }
    }

    /**
     * Result handler for one spin: getReport gives the text for the result frame, and event runs
     * right after that frame is created.
     */
    private interface RequestEventConnect{
        String getReport();
        void event();
    }
    /**
     * For prizes that need no follow-up; event does nothing.
     */
    private class OnlyReportEvent implements RequestEventConnect{
        private String report;
        
        public OnlyReportEvent(String report) {
            this.report=report;
        }
        @Override
        public String getReport() {
            return report;
        }
        @Override
        public void event() {}
    }
    /**
     * For gold and gem prizes, which change the figures in ASSETS.
     */
    private class AssetsReportEvent implements RequestEventConnect{
        private String report;
        
        public AssetsReportEvent(String report) {
            this.report=report;
        }
        @Override
        public String getReport() {
            return report;
        }
        @Override
        public void event() {
            // Runs when the spin stops on its target, right after the report frame is created.
            ASSETS.REFRESH();
        }
    }
    
    //幸运方块转转乐按钮
    private class LuckyDrawBtn extends JButton{
        private Image icon, bg_on, bg_off;
        
        /**
         * The button takes the size of its unpressed background; the icon is drawn 2 px above
         * centre.
         */
        public LuckyDrawBtn(int x, int y, int anchor) {
            icon=getImage("lucky_draw.png",ImageReader.ICON);
            bg_on=getImage("black_button_on.png",ImageReader.UI);
            bg_off=getImage("black_button_off.png",ImageReader.UI);
            initialization(x, y, bg_on.getWidth(), bg_on.getHeight(),anchor);
        }
        @Override
        public void paint(Graphics g) {
            // The off image is shown while pressed and the on image otherwise.
            if(ispush()){
                g.drawImage(bg_off, getMiddleX(), getMiddleY(), 3);
            }else{
                g.drawImage(bg_on, getMiddleX(), getMiddleY(), 3);
            }
            g.drawImage(icon, getMiddleX(), getMiddleY()-2, 3);
        }
        //多张抽奖券时选择次数，否则单抽
        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            // Only more than one ticket opens the count chooser. With exactly one ticket, or none,
            // it goes straight to luckydrawOnce, which shows the shortage message at zero.
            if(lotteryTicket.getAmount()>1){
                if(backScreen!=null){
                    backScreen.show(false);
                }
                // The board screen is hidden first, and stays hidden until CancelBtn or
                // PrizeScreen's close listener shows it again.
                GameManage.loadModule(new AmountScreen());
            }else{
                luckydrawOnce();
            }
        }
    }
    //选择抽奖范围
    private class AmountScreen extends engineModule.Module{
        /**
         * Modal for choosing how many draws to run. It first asks for data with message 41 and
         * then shows an AmountSlip capped by the smaller of pack space and tickets.
         */
        private Background bg=new Background(184);
        private CString title=new CString(Config.FONT_24, "选择需要抽奖的次数");
        
        private WordJumpEffect jumpEffect;
        
        private AmountSlip amountSlip;
        private NumberF number;
        
        private JButton confirmBtn;
        private JButton cancelBtn;

        /**
         * Largest selectable count, worked out once the pack reply arrives.
         */
        private int limit;
        
        /**
         * Set to null once handled, so logic() reacts to the reply only once.
         */
        private PackReply reply;
        
        public AmountScreen() {
            //标题
            title.setInsideColor(0xffffff);
            //加载中跳跃效果
            jumpEffect=new WordJumpEffect(Config.FONT_24,"加载中，请稍后...",0xffffff);
            
            //数量框架
            number=new NumberF();
            
            //按钮
            confirmBtn=new ConfirmBtn();
            cancelBtn=new CancelBtn();
            
            //数据
            reply=new PackReply();
            // The reply handler is registered before message 41 is sent, so the answer has a
            // receiver.
            try {
                GameManage.net.addReply(reply);
                GameManage.net.sendData((byte) 41);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        @Override
        public void paint(Graphics g) {
            bg.position(GameCanvas.width>>1,GameCanvas.height>>1,3);
            bg.paint(g);

            // jumpEffect is non-null until the pack reply is handled, so the loading animation
            // shows while waiting.
            if(jumpEffect!=null){
                jumpEffect.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
                jumpEffect.paint(g);
            }else{
                // If the limit was too small no slip is created, and nothing besides the
                // background is drawn before the module is removed.
                if(amountSlip!=null){
                    //标题
                    title.position(bg.getLeft()+48, bg.getTop()+24, 20);
                    title.paint(g);
                    //数值选择
                    amountSlip.position(bg.getMiddleX(),bg.getMiddleY()+8, 17);
                    amountSlip.paint(g);
                    //数值
                    number.setNumber(amountSlip.getAmounts()+"/"+limit, amountSlip.getMiddleX()+96, amountSlip.getTop()+8, 40);
                    number.paint(g);
                    //按钮
                    cancelBtn.position(bg.getRight()-24, title.getMiddleY(), 10);
                    cancelBtn.paint(g);
                    confirmBtn.position(cancelBtn.getLeft(), cancelBtn.getMiddleY(), 10);
                    confirmBtn.paint(g);
                }
            }
            // Polls for the pack reply on every paint.
            logic();
        }
        
        private void logic(){
            // reply.finish() marks the point when the pack data has arrived.
            if(reply!=null&&reply.finish()){
                jumpEffect=null;
                //限制内最小值
                limit=Math.min(reply.getLimit()-reply.getAmounts(),lotteryTicket.getAmount());
                // A count above 1 is needed because the slip's minimum is 2; otherwise a multi
                // draw is not possible.
                if(limit>1){
                    // The slip runs from 2 to limit, so a multi draw always sends at least two.
                    amountSlip=new AmountSlip(2,limit);
                }else{
                    // The chooser is closed without showing the board screen again, and loadModule
                    // is called three times with null.
                    GameManage.remove(AmountScreen.this);
                    GameManage.loadModule(null);
                    GameManage.loadModule(null);
                    GameManage.loadModule(null);
                    MessageBox.getInstance().sendMessage("您的背包满了，请先清理背包");
                }
                // Marks the reply as handled so the limit check does not run again.
                reply=null;
            }
        }
        
        @Override
        public void pointerPressed(int x, int y) {
            // Presses inside the slip go only to the slip; buttons are armed only outside it.
            if(amountSlip!=null&&amountSlip.collideWish(x, y)){
                amountSlip.pointerPressed(x, y);
            }else{
                if(confirmBtn.collideWish(x, y)){
                    confirmBtn.push(true);
                }else if(cancelBtn.collideWish(x, y)){
                    cancelBtn.push(true);
                }
            }
        }
        @Override
        public void pointerReleased(int x, int y) {
            // The slip always gets the release so a drag that ends outside it still finishes.
            if(amountSlip!=null)
                amountSlip.pointerReleased(x, y);
            if(confirmBtn.ispush()&&confirmBtn.collideWish(x, y)){
                confirmBtn.action();
            }else if(cancelBtn.ispush()&&cancelBtn.collideWish(x, y)){
                cancelBtn.action();
            }
            confirmBtn.push(false);
            cancelBtn.push(false);
        }
        @Override
        public void pointerDragged(int x, int y) {
            if(amountSlip!=null)
                amountSlip.pointerDragged(x, y);
        }
        //数据
        private class PackReply extends ORDER_PACK{
            /**
             * event() is left empty; the module reads the reply through finish(), getLimit() and
             * getAmounts().
             */
            @Override
            protected void event() {}
        }
        //按钮--确定
        private class ConfirmBtn extends GlassButton{
            @Override
            public Image getWordImage() {
                return ImageReader.getImage("word_confirm.png",ImageReader.WORD);
            }
            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
                // The chooser is removed before MoreRunScreen is loaded, and the chosen count is
                // passed to it.
                GameManage.remove(AmountScreen.this);
                // amountSlip is non-null here because the buttons are drawn, and so reachable,
                // only once the slip exists.
                GameManage.loadModule(new MoreRunScreen(amountSlip.getAmounts()));
            }
        }
        //按钮--取消
        private class CancelBtn extends GlassButton{
            @Override
            public Image getWordImage() {
                return ImageReader.getImage("word_cancel.png",ImageReader.WORD);
            }
            @Override
            public void action() {
                // Cancel shows the board screen again; confirm leaves it hidden until PrizeScreen
                // closes.
                OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
                if(backScreen!=null){
                    backScreen.show(true);
                }
                GameManage.remove(AmountScreen.this);
            }
        }
    }
    //抽奖中---接收消息
    private class MoreRunScreen extends engineModule.Module{
        private Background bg=new Background(120);
        private WordJumpEffect effect=new WordJumpEffect(Config.FONT_30,"抽奖中...",0xffffff);
        
        /**
         * Shows "drawing" until the type-16 multi reply sets moreRunFinish.
         */
        public MoreRunScreen(int amount) {
            effect.start();
            // A new Vector and a cleared flag before the request ensure the reply fills this batch
            // only and is not mistaken for an earlier finished one.
            prize=new Vector();
            moreRunFinish=false;
            // Sends the draw request with the chosen count; runrun also locks the screen until the
            // reply is handled.
            runrun(amount);
        }
        @Override
        public void paint(Graphics g) {
            bg.position(GameCanvas.width>>1,GameCanvas.height>>1,3);
            bg.paint(g);
            effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
            effect.paint(g);
            // Set by readData after all entries, or after an error flag. An aborted batch still
            // opens PrizeScreen with whatever was added.
            if(moreRunFinish){
                GameManage.remove(this);
                GameManage.loadModule(new PrizeScreen(prize));
            }
        }
    }
    //购买抽奖券
    private class BuyLotteryRequest extends engineModule.Module{
        private AskScreen ask;
        
        /**
         * num is the gem price from reply type 13, shown in the confirmation text.
         */
        public BuyLotteryRequest(int num) {
            StringBuffer result=new StringBuffer();
            result.append("购买一张抽奖券需");
            result.append("¤6666cc宝石 x"+num+"¤ffffff");
            result.append("，确定这样做吗？");
            ask=new AskScreen(result.toString(), GameCanvas.width>>1, GameCanvas.height>>1, 3) {
                @Override
                public void confirm() {
                    // The module is removed before the purchase message is sent. The screen stays
                    // locked until a reply arrives.
                    GameManage.remove(BuyLotteryRequest.this);
                    try {
                        Config.lockScreen();
                        // Message 107 is a separate channel; its result does not come back through
                        // this class's message-84 handler.
                        GameManage.net.sendData((byte) 107, (byte) 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void cancel() {
                    // Cancel calls loadModule with null; confirm removes this module by reference.
                    GameManage.loadModule(null);
                }
            };
        }
        @Override
        public void paint(Graphics g) {
            ask.paint(g);
        }
        @Override
        public void pointerPressed(int x, int y) {
            // Presses outside the dialog are ignored; releases are always forwarded.
            if(ask.collideWish(x, y)){
                ask.pointerPressed(x, y);
            }
        }
        @Override
        public void pointerReleased(int x, int y) {
            ask.pointerReleased(x, y);
        }
    }
    //抽奖奖品展示
    private class PrizeScreen extends engineModule.Module{
        private InfoPlate infoPlate;
        
        private final int SIZE=9;
        
        /**
         * Lays prizes out in rows of SIZE and sizes the plate to fit, up to a cap.
         */
        public PrizeScreen(Vector prize) {
            // Rows are rounded up, at 80 px per row plus 96 px for the title area. Example: 20
            // prizes → 3 rows → 336.
            int height=(prize.size()%SIZE==0?(prize.size()/SIZE):(prize.size()/SIZE+1))*80+96;
            // Height is capped at 560. Example: 60 prizes → 7 rows → 656 → 560, leaving the list
            // to scroll.
            int min=Math.min(height,560);
            infoPlate=new InfoPlate(min);
            CString title=new CString(Config.FONT_BLOD_ITALIC_28, " ● 抽奖结果");
            title.setInsideColor(0xffffff);
            infoPlate.setTitle(title);
            
            // The list is 64 px narrower than the plate and 112 px shorter, with a floor of 80.
            // Example: 336 gives 224; one prize (176) gives 80.
            PropComponentList propComponentList=new PropComponentList(infoPlate.getWidth()-64, Math.max(80,min-112)) {
                @Override
                protected void action(PropShellConnect propShellConnect) {
                
                }
            };
            // Every element of prize is a Component (a PrizeBlock or ItemBlock added by readData),
            // so the cast holds.
            for(int i=0;i<prize.size();i++){
                propComponentList.addOption((Component)prize.elementAt(i));
            }
            infoPlate.setContext(propComponentList);
            // Closing shows the board again and asks for a new prize list and assets, since the
            // batch may have changed both.
            infoPlate.setOnCloseListener(new EventConnect() {
                @Override
                public void action() {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
                    if(backScreen!=null){
                        backScreen.show(true);
                    }
                    GameManage.remove(PrizeScreen.this);
                    // refresh() here is the outer GemRunRunHappy method, which re-requests the
                    // prize list.
                    refresh();//刷新
                    ASSETS.REFRESH();
                }
            });
        }
        @Override
        public void paint(Graphics g) {
            infoPlate.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
            infoPlate.paint(g);
        }
        @Override
        public void pointerPressed(int x, int y) {
            if(infoPlate.collideWish(x, y)){
                infoPlate.pointerPressed(x, y);
            }
        }
        @Override
        public void pointerReleased(int x, int y) {
            infoPlate.pointerReleased(x, y);
        }
        @Override
        public void pointerDragged(int x, int y) {
          infoPlate.pointerDragged(x, y);
        }
    }
    //免费抽奖
    private class FreeBtn extends GlassButton{
        /**
         * Null until reply 10 or 11 reports a positive count. Its presence decides both whether
         * the badge is drawn and what action does.
         */
        private CString freeAmount;
        private ImageObject roundTip=new ImageObject(getImage("roundtip.png",ImageReader.UI));
        
        public FreeBtn() {
        }
        @Override
        public Image getWordImage() {
            return getImage("word_free.png",ImageReader.WORD);
        }
        /**
         * A new CString is built on each update instead of changing the text in place.
         */
        public void setFreeAmount(int freeAmount) {
            this.freeAmount=new CString(Config.FONT_14,String.valueOf(freeAmount));
            this.freeAmount.setInsideColor(0xffffff);
        }
        @Override
        public void paint(Graphics g) {
            super.paint(g);
            if(freeAmount!=null){
                // The badge is anchored at the button's top-right corner, 8 px in from the right
                // edge.
                roundTip.position(getRight()-8, getTop(), 10);
                roundTip.paint(g);
                freeAmount.position(roundTip.getMiddleX(), roundTip.getMiddleY()+1, 3);
                freeAmount.paint(g);
            }
        }
        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            // With a count set, the button claims the free draw (reply 11); without one, it opens
            // the shop screen.
            if(freeAmount!=null){
                try {
                    Config.lockScreen();
                    // The screen is locked until reply 11 comes back.
                    GameManage.net.sendData((byte) 84,(byte)11);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // SpecialShopScreen gets 1 here and BuyBtn passes 9; both attach a TicketEvent
                // that refreshes the board.
                SpecialShopScreen specialShopScreen=new SpecialShopScreen(1);
                specialShopScreen.setEvent(new TicketEvent());
                GameManage.loadModule(specialShopScreen);
            }
        }
        
        private class TicketEvent implements EventConnect{
            @Override
            public void action() {
                // Calls the outer refresh(), not a GlassButton method, so the ticket count is
                // reloaded from the server.
                GemRunRunHappy.this.refresh();
            }
        }
    }
    //购买
    private class BuyBtn extends GlassButton{
        @Override
        public Image getWordImage() {
            return getImage("word_buy.png",ImageReader.WORD);
        }
        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
            // Same flow as FreeBtn's fallback, but with argument 9.
            SpecialShopScreen specialShopScreen=new SpecialShopScreen(9);
            specialShopScreen.setEvent(new TicketEvent());
            GameManage.loadModule(specialShopScreen);
        }
        
        private class TicketEvent implements EventConnect{
            @Override
            public void action() {
                GemRunRunHappy.this.refresh();
            }
        }
    }
    //幸运宝石-抽奖券
    private class LotteryTicket extends JObject{
        /**
         * Local ticket count. luckydrawOnce lowers it, while replies 9, 11 and 15 overwrite it
         * with the server's value.
         */
        private int amount;
        
        private Image bg=getImage("strip6.png",ImageReader.UI);
        private Image icon;
        private CString context;//显示抽奖券数量
        
        public LotteryTicket(int x,int y,int anchor){
            icon=getImage("480.png",ImageReader.ITEM_ICON);
            context=new CString(Config.FONT_18,"抽奖券  x0");
            context.setInsideColor(0xffffff);
            initialization(x,y,bg.getWidth(),bg.getHeight(),anchor);
        }
        /**
         * The number and its label always change together, so the text never shows a stale count.
         */
        public void setAmount(int amount){
            this.amount=amount;
            context.setString("抽奖券  x"+amount);
        }
        public int getAmount(){
            return amount;
        }
        @Override
        public void paint(Graphics g) {
            g.drawImage(bg,getMiddleX(),getMiddleY(),3);
            // The text is anchored at its right, 10 px in from the strip's right edge, so longer
            // counts grow to the left.
            context.position(getRight()-10, getMiddleY(), 10);
            context.paint(g);
            // Anchor 10 (VCENTER|RIGHT) in Graphics.drawImage puts the icon's right edge 8 px left
            // of the text, so it moves with the text's width.
            g.drawImage(icon,context.getLeft()-8, context.getMiddleY(), 10);
        }
        @Override
        public void released() {}
    }
}
