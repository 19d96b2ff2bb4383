/*
 * Shows runes as a scrolling list of rows, each with a label number, a name, an explanation and
 * one status block per debris piece. Construction sends a network request. When the reply arrives,
 * it marks debris and runes active in the shared table, then either builds rows in label order on
 * first load or updates existing rows in place for refresh(), and finally sets the finish flag.
 * The inner List owns selection: a tap on a pushed row plays a sound, reports its rune to the
 * RuneListEventConnect and moves the highlight. setPostion and effect highlight a row by rune id
 * with a star flash.
 */
package HD.screen.figure;

import HD.connect.RuneListEventConnect;
import HD.data.ItemData;
import HD.data.instance.Rune;
import HD.data.instance.RuneDebris;
import HD.effect.connect.ObjectFlashEffect;
import HD.effect.connect.StarEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.number.NumberA;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**英魂列表框*/
public class RuneList extends JObject {
	
	private List list;
	/**
	 * Becomes true only after a reply has been parsed and the rows built or updated. It stays
	 * false if parsing throws.
	 */
	private boolean finish;
	private RuneListEventConnect event;
	/**
	 * Rune objects keyed by the string form of each rune's key. The table is shared with the
	 * caller and updated in place by replies.
	 */
	private Hashtable localRuneInfo;
	
	public RuneList(Hashtable ht,int x, int y,int anchor) {
		initialization(x, y, 569, 356, anchor);
		list = new List(getMiddleX(), getTop(), 569, getHeight(), Graphics.TOP|Graphics.HCENTER);
		this.localRuneInfo = ht;
		// The request object is not kept; its reply handler fills the list later. Right after
		// construction the list holds only its blank rows.
		new RuneListData(ht, false);
	}
	
	/**设置事件响应器*/
	public void setEvent(RuneListEventConnect event){
		this.event=event;
	}
	
	/**
	 * Replays a press and release at the first row's centre, so selection and the event go through
	 * the normal tap path and depend on that path marking the row pushed.
	 */
	public void firstSelect(){
		JObject com = list.firstElement();
		if (com!=null) {
			list.pointerPressed(com.getMiddleX(), com.getMiddleY());
			list.pointerReleased(com.getMiddleX(), com.getMiddleY());
		}
	}
	/**
	 * Copies the table's runes into a vector, sorts them by label, and adds them in that order,
	 * filling the five blank rows first.
	 */
	private void create(Hashtable ht){
		Vector vec = new Vector();
		Enumeration enume = ht.elements();
		while (enume.hasMoreElements()) {
			Rune r = (Rune) enume.nextElement();
			vec.addElement(r);
		}
		vec = sort(vec);
		int size = vec.size();
		for (int i = 0; i < size; i++) {
			list.addElement((Rune)vec.elementAt(i));
		}
	}
	
	/**
	 * Updates rows in place using the label minus one as the row index. This requires labels to
	 * run from 1 to n in the order create built, e.g. label 1 updates row 0.
	 */
	private void refresh(Hashtable ht){
		Enumeration enume = ht.elements();
		while (enume.hasMoreElements()) {
			Rune r = (Rune) enume.nextElement();
			RuneComponent rc = (RuneComponent) list.elementAt(r.getLabel()-1);
			rc.set(r);
		}
	}
	
	public void effect(int runeType){
		list.effect( runeType);
	}
	
	public void setPostion(int id){
		list.setPostion(id);
	}
	
	public void refresh(){
		new RuneListData(localRuneInfo, true);
	}
	
	public Rune getSelectedRune(){
		return list.getSelected().getData();
	}
	
	/**
	 * Binary insertion sort by label, ascending. Equal labels go after existing ones, so their
	 * enumeration order is kept. Labels 3,1,2 trace as [3], then 1 goes before 3 to give [1,3],
	 * then 2 lands at index 1 for [1,2,3].
	 */
	private Vector sort(Vector vec) {
		Vector v = new Vector();
		if (!vec.isEmpty())
			v.addElement(vec.firstElement());
		for (int i = 1; i < vec.size(); i++) {
			Rune src = (Rune) vec.elementAt(i);
			Rune dst;
			int front = 0;
			int rear = v.size() - 1;
			int middle = 0;
			boolean left = false;
			// 按编号二分查找插入位置
			while (front <= rear) {
				middle = (front + rear) >> 1;
				dst = (Rune) v.elementAt(middle);
				if (src.getLabel() < dst.getLabel()) {
					left = true;
					rear = middle - 1;
				}else {
					left = false;
					front = middle + 1;
				}
			}
			// After the search, middle is the last probed slot: the new rune goes before it if its
			// label was smaller, otherwise after it.
			if (left) {
				v.insertElementAt(vec.elementAt(i), middle);
			}else {
				v.insertElementAt(vec.elementAt(i), middle + 1);
			}
		}
		return v;
	}
	
	@Override
	public void paint(Graphics g) {
		if (!list.isEmpty())
			list.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the list area are ignored, while releases and drags are forwarded
		// wherever they land.
		if (list.collideWish(x, y))
			list.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
	}
	
	public boolean finish(){
		return finish;
	}
	
	/* JList ************************************************************************************/
	private class List extends JList{
		
		private ObjectFlashEffect effect;
		private RuneComponent last,postionRc;
		private Image runeBg;
		/**
		 * The scroll bar is 24 px shorter than the list.
		 */
		private JSlipC slip = new JSlipC(getHeight()-24);
		
		public List(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			// One background image, built from rect5 at 545 px wide, is shared by every row.
			runeBg = new LinearFrame(getImage("rect5.png", ImageReader.UI), 545).getImage();
			RuneComponent r;
			// Five blank rows exist from the start, and addElement fills these before appending
			// new ones.
			for (int i = 0; i < 5; i++) {
				r = new RuneComponent(runeBg);
				super.addOption(r);
			}
		}
		
		/**
		 * Marks the row whose rune id equals runeType for the flash in paint, without scrolling.
		 * If no row matches, the earlier target stays and is flashed again.
		 */
		public void effect(int runeType) {
			 for (int i = 0; i < this.size(); i++) {
				RuneComponent r = (RuneComponent) this.elementAt(i);
				if (r.getData().getId() == runeType){
					postionRc = r;
					break;
				}
			}
			 if (postionRc!=null) {
				 effect = new ObjectFlashEffect();
			 }
		}
		
		/**
		 * Scrolls so the row with this rune id is centred in the list, then flashes it.
		 */
		public void setPostion(int id){
			for (int i = 0; i < this.size(); i++) {
				RuneComponent r = (RuneComponent) this.elementAt(i);
				if (r.getData().getId() == id){
					postionRc = r;
					break;
				}
			}
			 if (postionRc!=null) {
				 RuneComponent last = (RuneComponent) this.firstElement();
				// Example: with the first row's top at 100, the target's top at 400, the target's
				// height 80 and the list middle at 200, offset is 300 and y = 200-300-40 = -140.
				int offset = postionRc.getTop() - last.getTop();
				int y = getMiddleY()-offset - (postionRc.getHeight()>>1);
				// 起始位置点如果已经超出列表内容最底部，则设置在最底部
				if (y < (getBottom() - this.getTotalHeight())) {
					y = getBottom() - this.getTotalHeight();
				}
				last.setTop(y);
				effect = new ObjectFlashEffect();
			 }
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// While a flash is pending, the highlight moves from the previous selection to the
			// target on each frame, so the target also becomes the selected rune.
			if (effect!=null) {
				if (last!=null)last.light(false);
				last = postionRc;
				last.light(true);
				
				// The effect is set up on its first frame over the target's bounds at that moment,
				// with 20 star sprites, each given a random value in 0..1500.
				if (!effect.isStart()) {
					effect.initialization(postionRc.getLeft(), postionRc.getTop(), 
							postionRc.getWidth(), postionRc.getHeight(), Graphics.LEFT|Graphics.TOP);
					Vector vec = new Vector();
					for (int i = 0; i < 20; i++) {
						vec.add(new StarEffect(Tool.getRandom(0, 1500)));
					}
					effect.init(vec);
					effect.start();
				}
				effect.paint(g);
				
				// A finished effect is cleared and dropped, which ends the per-frame highlight
				// transfer.
				if (effect.finish()){
					effect.clear();
					effect=null;
				}
			}
			
			slip.position(getRight()-4, getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			// Relies on firstElement() being present; the constructor's blank rows supply one.
			slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
			slip.paint(g);
		}
		
		/**
		 * The highlighted row, or null before any selection. getSelectedRune dereferences it.
		 */
		public RuneComponent getSelected() {
			return last;
		}
		
		public void addElement(Rune r){
			int size = this.size();
			RuneComponent rc;
			for (int i = 0; i < size; i++) {
				rc = (RuneComponent) this.elementAt(i);
				if (rc.getData()==null) {
					rc.set(r);
					return;
				}
			}
			rc = new RuneComponent(runeBg);
			rc.set(r);
			addOption(rc);
			// This happens only on the append path: if nothing is selected and the first row has
			// data, the first row becomes the highlighted selection.
			if (last==null && ((RuneComponent) this.firstElement()).getData()!=null) {
				last = (RuneComponent) this.firstElement();
				last.light(true);
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			// A row shows as pressed only when the inherited isDragged flag is set at press time.
			if (isDragged) {
				RuneComponent b_icon = (RuneComponent) getObject(x, y);
				if (b_icon!=null)
					b_icon.push(true);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A release counts as a tap only if the pointer stayed within the drag threshold and
			// the row under it was pushed. A blank row still takes the highlight but fires no
			// event.
			if (!list.overDraggedHeight(y)) {
				RuneComponent b_icon = (RuneComponent) getObject(x, y);
				if (b_icon!=null && b_icon.ispush()) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if (b_icon.getData()!=null && event!=null)
						event.action(b_icon.getData());
					if (last!=null) {
						last.push(false);
						last.light(false);
					}
					b_icon.light(true);
					last = b_icon;
				}
			}
			// Every row's pushed state is reset after each release, whether or not it was a tap.
			int size = v.size();
			for (int i = 0; i < size; i++) {
				((RuneComponent)v.elementAt(i)).push(false);
			}
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Dragging past the threshold unpresses the selected row, and any drag restarts the
			// scroll bar's timer.
			if (overDraggedHeight(y)) {
				if (last!=null) {
					last.push(false);
				}
			}
			if (isDragged()) {
				slip.startTime();
			}
		}
		
		@Override
		public void released() {
			// Clears every row, then empties the list.
			if (v!=null) {
				for (int i = 0; i < v.size(); i++) {
					RuneComponent rc = (RuneComponent) v.elementAt(i);
					if (rc!=null) {
						rc.clear();
					}
				}
				v.removeAllElements();
			}
			if (last!=null) {
				last.clear();
			}
			if (slip!=null) {
				slip.clear();
			}
		}
	}
	
	
	/* RuneComponent ************************************************************************************/
	private class RuneComponent extends Component{
		private ImageObject bg;
		private boolean light;
		private Rune rune;
		private CString introduce;
		private NumberComponent number;
		private StatusComponent[] status;
		private NameComponent name;
		
		public RuneComponent(Image bg) {
			this.bg = new ImageObject(bg);
			// The row is 24 px wider and 8 px taller than its background, which sits at the bottom
			// centre.
			initialization(x, y, this.bg.getWidth()+24, this.bg.getHeight()+8, anchor);
		}
		
		/**
		 * Rebuilds every sub-component from the rune. Active runes draw their text in white,
		 * inactive ones in gray.
		 */
		public void set(Rune r){
			this.rune = r;
			number = new NumberComponent(rune.getLabel());
			name = new NameComponent(rune.getName(), rune.isActivity());
			introduce = new CString(Config.FONT_18, "● "+rune.getExplain());
			introduce.setInsideColor(rune.isActivity()?0xffFFFF:0x858585);
			// status is filled in reverse debris order, and paint places index i at 20 + 60*i px
			// from the right edge, so debris appear left to right in list order. With three
			// pieces, debris 0 sits 140 px from the right and debris 2 sits 20 px from it.
			status = new StatusComponent[rune.getDebris().size()];
			for (int i = 0; i < rune.getDebris().size(); i++) {
				RuneDebris dd = (RuneDebris) rune.getDebris().elementAt(rune.getDebris().size()-1-i);
				// The status type is passed both as the icon id and as the stat type.
				status[i] = new StatusComponent(dd.getStatusType(), dd.getStatusType(), dd.getStatusValue(), dd.isActivity());
			}
		}
		
		@Override
		public void light(boolean light) {
			this.light=light;
		}
		
		@Override
		public boolean islight() {
			return light;
		}
		
		public Rune getData(){
			return this.rune;
		}
		
		@Override
		public void paint(Graphics g) {
			// Pressed rows shift one pixel right and down.
			if (ispush()) {
				this.bg.position(getMiddleX()+1, getBottom()+1, Graphics.BOTTOM|Graphics.HCENTER);
			}else {
				this.bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
			}
			this.bg.paint(g);
			
			if (name!=null) {
				// The selected row's name turns gold through NameComponent.selected.
				this.name.selected(light);
				this.name.position(this.bg.getLeft()+152, bg.getTop()+24, Graphics.VCENTER|Graphics.HCENTER);
				this.name.paint(g);
			}
			if (introduce!=null){
				this.introduce.position(this.bg.getLeft()+24, this.bg.getBottom()-10, Graphics.BOTTOM|Graphics.LEFT);
				this.introduce.paint(g);
			}
			if (status!=null) {
				for (int i = status.length-1; i >= 0; i--) {
					if (status[i]!=null) {
						this.status[i].position(this.bg.getRight()-20-i*60, bg.getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
						this.status[i].paint(g);
					}
				}
			}
			if (number!=null) {
				this.number.position(this.bg.getLeft()+12, this.bg.getTop()+8, Graphics.VCENTER|Graphics.LEFT);
				this.number.paint(g);
			}
		}
		
		@Override
		public void released() {
			if (bg!=null) {
				bg.clear();
			}
			if (name!=null) {
				name.clear();
			}
			rune=null;
			if (number!=null) {
				 number.clear();
			}
			if (name!=null) {
				name.clear();
			}
			introduce=null;
			if (status!=null) {
				for (int i = 0; i < status.length; i++) {
					if (status[i]!=null) {
						status[i].clear();
					}
				}
			}
		}
		
		private class StatusComponent extends JObject{
			private ImageObject bg = new ImageObject(getImage("small_block.png", ImageReader.UI));
			private Image icon;
			private String type,status;
			private int color;
			
			public StatusComponent(int id,int type,int value,boolean colorable) {
				this.type = ItemData.getStatusNameE(type); 
				// Positive values get a leading plus, e.g. 5 becomes "+5"; zero and negatives
				// print as they are.
				this.status = value>0?"+"+value:String.valueOf(value);
				// Active debris use white text and the colour icon; inactive ones use gray text
				// and the rune_gray_ icon.
				if (colorable) {
					color = 0xFFFFFF;
					icon = getImage("rune_"+id+".png",ImageReader.ICON);
				}else {
					color = 0x858585;
					icon = getImage("rune_gray_"+id+".png",ImageReader.ICON);
				}
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				this.bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				this.bg.paint(g);
				if (icon!=null) {
					g.drawImage(icon, bg.getLeft()+20, bg.getTop()+23, Graphics.RIGHT|Graphics.BOTTOM);
				}
				g.setColor(color);
				g.setFont(Config.FONT_16);
				g.drawString(type, getRight()-3, getTop()+6, Graphics.RIGHT|Graphics.TOP);
				g.drawString(status, getRight()-3, getBottom()-5, Graphics.RIGHT|Graphics.BOTTOM);
				// Restores the canvas default font after drawing the two labels.
				g.setFont(GameCanvas.font);
			}

			@Override
			public void released() {
				if (bg!=null) {
					bg.clear();
					bg=null;
				}
			}
		}
		
		private class NameComponent extends JObject{
			private ImageObject bg;
			private CString name;
			/**
			 * The colour the name returns to when deselected; white if colorable, gray otherwise.
			 */
			private int defaultColor=0x858585;
			
			public NameComponent(String name,boolean colorable) {
				this.bg = new ImageObject(getImage("strip5.png", ImageReader.UI));
				this.name = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 24), name);
				if (colorable) {
					defaultColor = 0xffFFFF;
				}else {
					defaultColor = 0x858585;
				}
				this.name.setInsideColor(defaultColor);
				initialization(x, y, this.bg.getWidth(), this.bg.getHeight(), anchor);
			}
			
			public void selected(boolean select){
				name.setInsideColor(select?0xFFCC33:defaultColor);
			}

			@Override
			public void paint(Graphics g) {
				this.bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				this.bg.paint(g);
				this.name.position(this.bg.getMiddleX()-64, this.bg.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
				this.name.paint(g);
			}

			@Override
			public void released() {
				if (bg!=null) {
					bg.clear();
				}
			}
		}
		
		private class NumberComponent extends JObject{
			private NumberA number;
			private Image no = getImage("no1.png", ImageReader.NUMBER);
			public NumberComponent(int number) {
				this.number = new NumberA(String.valueOf(number));
				// The width fits the no image, the digits and a 2 px gap. The image draws at the
				// left and the digits right-aligned.
				initialization(x, y, no.getWidth() + this.number.getWidth() + 2, no.getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				g.drawImage(no, getLeft(), getBottom(), Graphics.BOTTOM|Graphics.LEFT);
				this.number.position(getRight(), getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
				this.number.paint(g);
			}
			@Override
			public void released() {
				if (number!=null) {
					number.clear();
				}
			}
		}
	}
	
	/**
	 * Empties the rune table handed to the constructor, which is the caller's own object, then
	 * clears the list.
	 */
	@Override
	protected void released() {
		if (localRuneInfo != null) {
			localRuneInfo.clear();
		}
		if (list!=null) {
			list.clear();
		}
	}
	
	
	/**
	 * One network round trip: the constructor registers the reply handler, then sends request byte
	 * 79, which matches the handler's key.
	 */
	private class RuneListData{
		private Hashtable ht;
		private boolean refresh;
		public RuneListData(Hashtable ht,boolean refresh){
			this.ht = ht;
			this.refresh=refresh;
			try {
				main.GameManage.net.addReply(new RuneListReply());
				main.GameManage.net.sendData((byte) 79);
			} catch (Exception e) {e.printStackTrace();}
		}
		
		private class RuneListReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(79);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					// Reply layout: a byte rune count, then for each rune a short key, a byte
					// count of debris ids with one short id each, and a byte count of booleans,
					// each passed to the rune's activity.
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte runeAmount = gdis.readByte();//英灵数量
					for (int i = 0; i < runeAmount; i++) {
						int key = gdis.readShort();
						// Keys are looked up by their string form; a key missing from the table
						// leaves rr null.
						Rune rr = (Rune) ht.get(String.valueOf(key));
						byte rdAmount = gdis.readByte();
						for (int j = 0; j < rdAmount; j++) {
							short id = gdis.readShort();//碎片id
							Vector vec = rr.getDebris();
							for (int k = 0; k < vec.size(); k++) {
								RuneDebris rd = (RuneDebris) vec.elementAt(k);
								if (rd.getId()==id) {
									// Matching debris are only ever switched on, and ids with no
									// match change nothing.
									rd.activity(true);
									break;
								}
							}
						}
						int activity = gdis.readByte();
						for (int j = 0; j < activity; j++) {
							rr.activity(gdis.readBoolean());
						}
					}
					gdis.close();
					// The same parsed table feeds both paths: refresh updates rows by label, and
					// create builds them.
					if (refresh)
						refresh(ht);
					else create(ht);
					finish=true;
				} catch (Exception e) {e.printStackTrace();}
				// The handler unregisters itself whether or not parsing succeeded.
				GameManage.net.removeReply(getKey());
			}
		}
	}
}
