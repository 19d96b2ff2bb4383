/*
 * Shop buy screen. When it is built it asks the server for the shop's stock and splits the reply
 * into weapon, armor, consumable, material, special and all-item lists. These show as a list of
 * category labels beside a paged grid of item blocks with prices. Picking a label refills the grid
 * from that category. Tapping an item opens an amount dialog, and confirming it sends a buy
 * request whose reply can remove the item from every list. finish() turns true only after the
 * stock reply is parsed and the next paint runs.
 */
package HD.screen.shop.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.ShopItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.GoldPrice;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class BuyScreen extends JObject implements Screen{

    /**
     * Set by logic() during paint once the stock reply has been parsed; reported by finish().
     */
    private boolean allfinish;
    /**
     * Each category constant is both an index into Data.props and the position of its label in
     * LabelList, so both orders must stay the same.
     */
    private final byte WEAPON = 0;
    private final byte ARMAR = 1;
    private final byte CONSUMABLE = 2;
    private final byte MATERIAL = 3;
    private final byte SPECIAL = 4;
    private final byte ALL = 5;
    private ShopBaseScreen sbs;
    private Image title;
    
    private LabelList labelList;
    private PropBox propList;
    private NextPage nextPage;
    private Data data;
    /**
     * Order matters. sbs must be set before Data is created, because Data's constructor sends the
     * stock request using the shop code. The label list and grid must also exist before the reply
     * is parsed, since parsing fills them.
     */
    public BuyScreen(ShopBaseScreen sbs,int x,int y,int w,int h,int anchor){
	initialization(x, y, w, h, anchor);
	this.sbs = sbs; 
	title = getImage("screen_title_shop_larger.png", ImageReader.UI);
	labelList = new LabelList(260,272);
	propList = new PropBox();
	nextPage = new NextPage(propList);
	data = new Data();
    }
    /**
     * Sorts each category by location, then refreshes the label counts and shows the selected
     * category, which is ALL on the first call.
     */
    private void create(Data d) {
	for(int i=0;i<d.props.length;i++){
	    d.props[i] = sort(d.props[i]);
	}
	labelList.updata(d);
	labelList.init();
    }

    /**
     * Layout is recomputed every frame: the grid and page control are placed relative to the label
     * list, so moving the label list moves the rest.
     */
    public void paint(Graphics g) {
	g.drawImage(title,getLeft()+128,getTop()+54,HCENTER|VCENTER);
	labelList.position(getLeft(),getTop()+112,LEFT|TOP);
	labelList.paint(g);
	propList.position(labelList.getRight()+8,getTop()+112,LEFT|TOP);
	propList.paint(g);
	nextPage.position(labelList.getMiddleX()-8,labelList.getBottom()+8,HCENTER|TOP);
	nextPage.paint(g);
	logic();
    }
    
    private void logic() {
	if(!allfinish&&data!=null&&data.finish) allfinish = true;
    }
    /**
     * A press goes only to the first component hit, checking the page control first. Release and
     * drag go to all three, so each can clear its pressed state even when the finger ends outside
     * it.
     */
    public void pointerPressed(int x,int y){
	if(nextPage.collideWish(x,y)) nextPage.pointerPressed(x,y);
	else if(labelList.collideWish(x,y)) labelList.pointerPressed(x,y);
	else if(propList.collideWish(x,y))  propList.pointerPressed(x,y);
    }
    public void pointerReleased(int x,int y){
	nextPage.pointerReleased(x,y);
	labelList.pointerReleased(x,y);
	propList.pointerReleased(x,y);
    }
    public void pointerDragged(int x,int y){
	nextPage.pointerDragged(x,y);
	labelList.pointerDragged(x,y);
	propList.pointerDragged(x,y);
    }
    public boolean finish(){
	return allfinish;
    }
    protected void released(){
	if(labelList!=null)labelList.clear();
	if(propList!=null)propList.clear();
    }
    /**
     * Page control that forwards to the item grid; with no grid it reports page 0 of 1.
     */
    private class NextPage extends NextPageShell{
	private PropBoxShell pbs;
	public NextPage(PropBoxShell pbs){
	    super(200);
	    this.pbs = pbs; 
	}
	protected void pageUp() {
	    if(pbs==null)return;
	    pbs.pageUp();
	}
	protected void pageDown() {
	    if(pbs==null)return;
	    pbs.pageDown();
	}
	protected int getPage() {
	    if(pbs==null)return 0;
	    return pbs.getPage();
	}
	protected int getPageLimit() {
	    if(pbs==null)return 1;
	    return pbs.getPageLimit();
	}
    }
    /**
     * Item grid, 680 by 328, showing 14 items per page.
     */
    public class PropBox extends PropBoxShell{
	public PropBox(){
	    this(0,0,TOP|LEFT);
	}
	public PropBox(int x,int y,int anchor){
	    super(x,y,680,328,anchor);
	}
	/**
	 * Finds the grid entry holding this exact Prop instance (compared by identity, not equality)
	 * and removes it. It then removes the same instance from every category vector and refreshes
	 * the label counts.
	 */
	public void removeCargo(Prop p){
	    for(int i=0;i<size();i++ ){
		Cargo l = (Cargo)elementAt(i);
		if(l.getProp()!=p) continue;
		remove(l);
		for(int k=0;k<data.props.length;k++)data.props[k].remove(l.getProp());
		labelList.updata(data);
		break;
	    }
	}
	/**
	 * Opens an amount dialog centered on the buy screen, with a callback bound to the tapped prop.
	 */
	protected void action(PropShellConnect p) {
	    Prop prop = p.getProp();
	    PropAmountScreen screen = new PropAmountScreen(prop,BuyScreen.this.getMiddleX(),BuyScreen.this.getMiddleY(),368,HCENTER|VCENTER);
	    screen.setEvent(new Event(prop));
	    GameManage.loadModule(screen);
	}
	protected int getPagePropLimit() {
	    return 14;
	}
    }
    /**
     * Grid cell: an item block above its buy price with an 8-pixel gap. Press and selection state
     * live in the block.
     */
    private class Cargo extends Component implements PropShellConnect{
	private PropBlock pb;
	private GoldPrice price;
	public Cargo(){
	    super();
	    pb = new PropBlock();
	    price = new GoldPrice(0);
	    // x, y and anchor here are the inherited fields, so only the size is really set; paint
	    // positions the cell later.
	    initialization(x, y, pb.getWidth(),pb.getHeight()+8+price.getHeight() ,anchor);
	}

	public void push(boolean push){
	    pb.push(push);
	}
	public boolean ispush(){
	    return pb.ispush();
	}
	public Prop getProp(){
	    return pb.getProp();
	}
	public void add(Prop prop){
	    pb.add(prop);
	    price.setPrice(prop.getBuyPrice());
	}
	public void paint(Graphics g) {
	    pb.position(getMiddleX(),getTop(),HCENTER|TOP);
	    pb.paint(g);
	    price.position(pb.getMiddleX(),pb.getBottom()+8,HCENTER|TOP);
	    price.paint(g);
	}
	protected void released(){
	    if(pb!= null)pb.clear();
	    if(price != null)price.clear();
	}
	public void choiceInit(){
	    pb.choiceInit();
	}
	public void choiceClear(){
	    pb.choiceClear();
	}
	public void select(boolean b){
	    pb.select(b);
	}
	public boolean hasSelected(){
	    return pb.hasSelected();
	}
    }
    /**
     * Vertical list of the six category labels. It tracks the selected label and runs its action
     * to refill the grid.
     */
    private class LabelList extends PreciseList{
	private Label selected;
	public LabelList(int w,int h){
	    super(0,0,w,h,TOP|LEFT);
	    String[] str = new String[6];
	    str[WEAPON] = "武器";
	    str[ARMAR] = "防具";
	    str[CONSUMABLE] = "消耗品";
	    str[MATERIAL] = "材料";
	    str[SPECIAL] = "特殊";
	    str[ALL] = "全部";
	    Font font = Font.getFont(0,1,22);
	    super.addOption(new Label(font,str[WEAPON],WEAPON));
	    super.addOption(new Label(font,str[ARMAR],ARMAR));
	    super.addOption(new Label(font,str[CONSUMABLE],CONSUMABLE));
	    super.addOption(new Label(font,str[MATERIAL],MATERIAL));
	    super.addOption(new Label(font,str[SPECIAL],SPECIAL));
	    super.addOption(new Label(font,str[ALL],ALL));
	}
	/**
	 * Passes each category's current item count to its label; this relies on labels having been
	 * added in index order.
	 */
	public void updata(Data d){
	    ((Label)elementAt(WEAPON)).setSize(d.props[WEAPON].size(),0);
	    ((Label)elementAt(ARMAR)).setSize(d.props[ARMAR].size(),0);
	    ((Label)elementAt(CONSUMABLE)).setSize(d.props[CONSUMABLE].size(),0);
	    ((Label)elementAt(MATERIAL)).setSize(d.props[MATERIAL].size(),0);
	    ((Label)elementAt(SPECIAL)).setSize(d.props[SPECIAL].size(),0);
	    ((Label)elementAt(ALL)).setSize(d.props[ALL].size(),0);
	}
	/**
	 * The first call selects the last label, ALL, because it was added last; later calls just
	 * reload the current category.
	 */
	public void init(){
	    if(selected==null){
		selected = (Label)lastElement();
		selected.selected(true);
	    }
	    selected.action();
	}
	public Label getSelected(){
	    return selected;
	}
	public void pointerPressed(int x,int y){
	    super.pointerPressed(x,y);
	    if(isDragged()){
		Label label = (Label)getObject(x,y);
		if(label!=null)label.push(true);
	    }
	}
	/**
	 * A tap changes the selection only when the release is within the drag threshold, the label
	 * under it was pushed on press, and it differs from the current one. After that, every label's
	 * push flag is cleared.
	 */
	public void pointerReleased(int x,int y){
	    super.pointerReleased(x,y);
	    if(!overDraggedHeight(y)){
		Label label = (Label)getObject(x,y);
		if(label!=null&&label.ispush()&&selected!=label){
		    if(selected!=null){
			selected.push(false);
			selected.selected(false);
		    }
		    label.selected(true);
		    selected = label;
		    selected.action();
		}
	    }
	    final Vector v = getOptions();
	    for(int i=0,length = v.size();i<length;i++){
		Label label = (Label)v.elementAt(i);
		label.push(false);
	    }
	}
	/**
	 * Once a drag passes the threshold, the pending press on the selected label is cancelled.
	 */
	public void pointerDragged(int x,int y){
	    super.pointerDragged(x,y);
	    if(overDraggedHeight(y)){
		if(selected!=null)selected.push(false);
	    }
	}
    }
    private class Label extends JLabel{
	private int type;
	public Label(Font font,String context,int type){
	    super(font,context);
	    this.type = type;
	}
	public int getType(){
	    return type;
	}
	/**
	 * Refills the grid with a new Cargo for each prop in this label's category. The Prop objects
	 * are shared with Data, so a stack change shows in every category.
	 */
	public void action(){
	    propList.removeAllElements();
	    Vector p = data.props[type];
	    Vector v = new Vector();
	    for(int i=0;i<p.size();i++ ){
		Prop prop = (Prop)p.elementAt(i);
		Cargo cargo = new Cargo();
		cargo.add(prop);
		v.addElement(cargo);
	    }
	    propList.init(v);  
	}
    }
    /**
     * Callback from the amount dialog for one prop.
     */
    private class Event implements PropAmountsConnect{
	private Prop prop;
	public Event(Prop prop){
	    this.prop = prop;
	}
	/**
	 * Opens the item info screen, keyed by this shop's code and the prop's code.
	 */
	public void detailed(Prop prop) {
	    GameManage.loadModule(new ItemInfoScreenData(new ShopItemInfo(sbs.getShopCode(), prop.getCode())));
	}
	/**
	 * Locks the screen and registers the reply handler before sending, so the answer cannot arrive
	 * without a handler. The body is the shop code (int), the prop code (int), the amount (short)
	 * and a trailing 0 byte, sent as message 61.
	 */
	public void action(int amounts){
	    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
	    try{
		Config.lockScreen();
		GameManage.net.addReply(new BuyReply(prop,amounts));
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		GameDataOutputStream dataOutput = new GameDataOutputStream(output);
		dataOutput.writeInt(sbs.getShopCode());
		dataOutput.writeInt(prop.getCode());
		dataOutput.writeShort(amounts);
		dataOutput.writeByte(0);
		byte[] sendData = output.toByteArray();
		output.close();
		dataOutput.close();
		GameManage.net.sendData((byte)61,sendData);
	    }catch(Exception e){e.printStackTrace();}
	   
	}
	/**
	 * Handles the answer to message 61, whose first byte is a status code.
	 */
	private class BuyReply implements NetReply{
	    private Prop prop;
	    private int amounts;
	    public BuyReply(Prop prop,int amounts){
		this.prop = prop;
		this.amounts = amounts & 0xFF;
	    }
	    public String getKey(){
		return String.valueOf(61);
	    }
	    public void readData(ByteArrayInputStream bais){
		try{
		    // The screen is unlocked before anything is parsed, so it is released whatever status
		    // comes back.
		    Config.UnlockScreen();
		    GameDataInputStream dis = new GameDataInputStream(bais);
		    switch(dis.readByte()){
		    case 0:
			OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
			ASSETS.REFRESH();
			// On success the server sends the shop's remaining stock as an unsigned byte. At 0 the
			// item leaves the grid and every category.
			int value = dis.readByte() & 0xFF;
			prop.setStack(value);
			if(value<=0)
			    propList.removeCargo(prop);
			// '¤' followed by a color string switches the text color: white brackets around the
			// item name in its grade color, then the amount.
			StringBuffer buffer = new StringBuffer();
			buffer.append("获得").append('¤').append("ffffff").append("『")
			.append('¤').append(ItemData.getLevelColor(prop.getType(),prop.getGrade())).append(prop.getName())
			.append('¤').append("ffffff").append("』×").append(amounts);
			MessageBox.getInstance().sendMessage(buffer.toString());
			break;
		    case 1:
			MessageBox.getInstance().sendMessage("目标人物不存在");
			break;
		    case 2:
			OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
			MessageBox.getInstance().sendMessage("东西塞不下啦，记得及时扩充背包哟！");
			break;
		    case 3:
			OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
			MessageBox.getInstance().sendMessage("您的金钱不足");
			break;
		    case 4:
			MessageBox.getInstance().sendMessage("距离太远");
			break;
		    case 5:
			MessageBox.getInstance().sendMessage("无商店功能");
			break;
		    case 6:
			// The item is no longer sold, so it is removed locally the same way as a sold-out
			// item.
			propList.removeCargo(prop);
			MessageBox.getInstance().sendMessage("商品不存在");
			break;
		    case 7:
			MessageBox.getInstance().sendMessage("数量错误");
			break;
		    case 8:
			MessageBox.getInstance().sendMessage("添加道具失败");
			break;
		    case 9:
			OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
			MessageBox.getInstance().sendMessage("您的宝石不够了，充值送宝石哦！");
			break;
		    }
		    dis.close();
		}catch(Exception e){e.printStackTrace();}
		// The handler is removed after parsing whether or not parsing threw, so the next purchase
		// registers a fresh one.
		GameManage.net.removeReply(getKey());
	    }

	}

    }

    // binary insertion sort by location
    private Vector sort(Vector v){
	// Builds and returns a new Vector and leaves the input unchanged. An element whose location
	// equals an existing one goes after it, so the sort is stable.
	Vector result = new Vector();
	if(!v.isEmpty())result.addElement(v.firstElement());
	for(int i=1;i<v.size();i++){
	    Prop p = (Prop) v.elementAt(i);
	    boolean have = false;
	    int k = 0;
	    int begin = 0;
	    int end = result.size()-1;
	    // Trace with result locations [2,5] and a new 3: at k=0, 3<2 is false, so begin=1. At k=1,
	    // 3<5 is true, so end=0 and have=true; insert at 1 gives [2,3,5]. A new 5 instead ends
	    // with have=false at k=1 and is inserted at 2.
	    while(begin<=end){
		k = (begin+end)>>1;
		Prop p1 = (Prop) result.elementAt(k);
		if(p.getLoc()<p1.getLoc()){
		    end = k-1;
		    have = true;
		}else{
		    begin = k+1;
		    have = false;
		}
	    }
	    if(have)result.insertElementAt(v.elementAt(i),k);
	    else result.insertElementAt(v.elementAt(i),k+1);
	}
	return result;
    }

    /**
     * Shop stock split by category. props[ALL] holds every parsed item, and each item also goes
     * into at most one other category. Creating a Data sends the stock request at once.
     */
    private class Data{
	public String shopname;
	public boolean finish; 
	public int size;
	public Vector props[]; 
	public Data(){
	    props = new Vector[6];
	    for(int i=0;i<props.length;i++){
		props[i] = new Vector();
	    }
	    sendOrder();  
	}
	/**
	 * Registers the reply handler, then sends the shop code as message 60.
	 */
	private void sendOrder(){
	    GameManage.net.addReply(new ShopReply());
	    try{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		GameDataOutputStream dataOutput = new GameDataOutputStream(output);
		dataOutput.writeInt(sbs.getShopCode());
		byte sendData[] = output.toByteArray();  
		dataOutput.close();
		output.close();
		GameManage.net.sendData((byte)60, sendData);
	    }catch(Exception e){e.printStackTrace();}
	
	}
	private class ShopReply implements NetReply{
	    public String getKey(){
		return String.valueOf(60);
	    }
	    /**
	     * The handler removes itself before parsing, so it handles only one reply 60.
	     */
	    public void readData(ByteArrayInputStream bais){
		GameManage.net.removeReply(getKey());
		try{
		    GameDataInputStream dis = new GameDataInputStream(bais);
		    shopname = dis.readUTF();
		    // The item count is a signed byte, so at most 127 items are read; a byte above 127
		    // reads as negative and no items are read.
		    size = dis.readByte();
		    for(int i=0;i<size;i++){
			int code = dis.readInt();
			String name = dis.readUTF();
			byte type = dis.readByte();
			short stack = dis.readShort()  ;
			int iconCode  = dis.readInt();
			byte function = dis.readByte();
			byte grade = dis.readByte();
			int level = dis.readByte()&0xFF;
			byte createType = dis.readByte();
			String createFrom = dis.readUTF();
			int buyPrice = dis.readInt();
			String explain = dis.readUTF();
			Prop p = null;
			// Category by item type: 1, 2 and 33 are consumables; 7 is equipment, whose extra stat
			// fields must be read here to keep the stream aligned; 3 and 9 are materials; anything
			// else is special.
			switch(type){
			case 1:case 2:case 33:
			    p = new Prop();
			    props[CONSUMABLE].addElement(p);
			    break;
			case 7:
			    Equipment equipmesnt = new Equipment();
			    p = equipmesnt;
			    equipmesnt.setValue(dis.readByte());
			    equipmesnt.setEquiplevel(dis.readByte());
			    equipmesnt.setSlot(dis.readByte());
			    equipmesnt.setAtk(dis.readShort());
			    equipmesnt.setMag(dis.readShort());
			    equipmesnt.setDef(dis.readShort());
			    equipmesnt.setInv(dis.readShort());
			    equipmesnt.setCri(dis.readShort());
			    equipmesnt.setHit(dis.readShort());
			    equipmesnt.setAvo(dis.readShort());
			    equipmesnt.setRat(dis.readShort());
			    equipmesnt.setStr(dis.readShort());
			    equipmesnt.setCon(dis.readShort());
			    equipmesnt.setSpi(dis.readShort());
			    equipmesnt.setWis(dis.readShort());
			    equipmesnt.setAgi(dis.readShort());
			    equipmesnt.setLuk(dis.readShort());
			    equipmesnt.setCate(dis.readByte());
			 
			    // Equipment with cate 1–9 goes to weapons and 10–23 to armor. Any other cate ends
			    // up only in ALL.
			    switch(equipmesnt.getCate()){
			    case 1:case 2:case 3:case 4:case 5:case 6:case 7:case 8:case 9:
				props[WEAPON].addElement(equipmesnt);
				break;
			    case 10:case 11:case 12:case 13:case 14:case 15:case 16:case 17:case 18:case 19:case 20:case 21:case 22:case 23:
				props[ARMAR].addElement(equipmesnt);
				break;
			    }
			    
			    break;
			case 3:case 9:
			    p = new Prop();
			    props[MATERIAL].addElement(p);
			    break;
			default: 
			    p = new Prop();
			    props[SPECIAL].addElement(p);
			}
			// The common fields are set after the switch so equipment gets them too. Every item
			// joins ALL in arrival order, before sorting.
			if(p!=null){
			    p.setCode(code);
			    p.setName(name);
			    p.setType(type);
			    p.setStack(stack);
			    p.setIconCode(iconCode);
			    p.setFunction(function);
			    p.setGrade(grade);
			    p.setLevel(level);
			    p.setBuyPrice(buyPrice);
			    p.setExplain(explain);
			    p.setCreateWayType(createType);
			    p.setCreateFrom(createFrom);
			    props[ALL].addElement(p);
			}
		    }
		    
		    dis.close();
		    // create runs before finish is set, so finish() cannot report true before the lists
		    // are sorted and shown. An exception during parsing skips both steps and leaves finish
		    // false.
		    create(Data.this);
		  finish = true;  
		}catch(Exception e){e.printStackTrace();}
	    }
	}
    }

}
