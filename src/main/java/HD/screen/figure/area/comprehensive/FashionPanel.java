/*
 * Manages a fashion screen with three equipped slots (hat, cloth, other) across the top and a
 * paged fusion list of 4 by 2 pages below, plus an edit/confirm toggle button and an optional
 * delete button. Each press marks the component under the pointer as pushed. The matching release
 * acts only if that same component is still pushed and under the pointer. Holding a filled slot or
 * list item for more than 700 ms opens a FashionInfoScreen, checked on each paint. Other actions
 * go to the FashionPanelEventConnect listener: tapping a filled slot unloads it, double-tapping a
 * list item equips it, delete sends the selected item's code, and confirm hands over the choice
 * blocks.
 */
package HD.screen.figure.area.comprehensive;

import HD.crossservice.BtnMatrix;
import HD.layout.Component;
import HD.layout.FusionPage;
import HD.layout.LayoutEventConnect;
import HD.layout.PropLayout;
import HD.screen.fashionshop.FashionInfoScreen;
import HD.screen.fashionshop.FashionProp;
import HD.screen.figure.area.comprehensive.component.FashionPanelEventConnect;
import HD.screen.figure.area.comprehensive.component.FusionEquipmentBlock;
import HD.tool.ImageReader;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.pack.FusionItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ysj.main.GameActivity;

public class FashionPanel extends JObject{
	/**
	 * Indices into both fusion and cb, and the left-to-right order in which the slots are drawn.
	 */
	public static final byte HAT      = 0;
	public static final byte CLOTH	  = 1;
	public static final byte OTHER	  = 2;
	private FusionPack fusionPack;
	
	private boolean isEdit;
	/**
	 * fusion and cb are parallel arrays of the same length, and choice block i belongs to slot i.
	 */
	private FusionEquipmentBlock[] fusion;
	private ChoiceBlock[] cb;
	
	private JButton btn;
	private JButton delBtn;
	private FashionPanelEventConnect event;
	/**
	 * Armed by a press on a filled slot, polled in paint, and dropped on release.
	 */
	private OnLongClick onLongClick;
	public FashionPanel() {
		this.initialization(x, y, 320, 290, anchor);
		fusionPack=new FusionPack();
		fusion=new FusionEquipmentBlock[3];
		fusion[HAT]=new FusionEquipmentBlock(getImage("word_cargo_title_9.png", ImageReader.WORD),(byte)5);
		fusion[CLOTH]=new FusionEquipmentBlock(getImage("word_cargo_title_10.png",ImageReader.WORD),(byte)1);
		fusion[OTHER]=new FusionEquipmentBlock(getImage("word_cargo_title_13.png",ImageReader.WORD),(byte)4);
		cb=new ChoiceBlock[fusion.length];
		for(int i=0;i<cb.length;i++){
			cb[i]=new ChoiceBlock();
		}
		btn=new EditBtn();
		// The delete button exists only when the channel ID is 0. Otherwise delBtn stays null, and
		// every use checks for that.
		if(GameActivity.getSDK().getChannelID() == 0){
			delBtn=new DelBtn();
		}
	}
	public void addEvent(FashionPanelEventConnect event){
		this.event=event;
	}
	/**
	 * Widened because paint places the list and both buttons below the panel's own bottom edge, so
	 * the inherited bounds alone would miss them.
	 */
	public boolean collideWish(int x, int y){
		if(btn.collideWish(x, y)){
			return true;
		}
		if(delBtn != null){
			if(delBtn.collideWish(x, y)){
				return true;
			}
		}
		return super.collideWish(x, y);
	}
	public FusionEquipmentBlock getEquipmentBlock(int idx){
		if(idx<0 || idx>=fusion.length)return null;
		return fusion[idx];
	}
	public ChoiceBlock getChoiceBlock(int idx){
		if(idx<0)return null;
		if(idx>= cb.length)return null;
		return cb[idx];
	}
	public void loadData(Vector<FashionProp> fusion){
		fusionPack.loadData(fusion);
	}
	public void packReset(){
		fusionPack.reset();
	}
	/**
	 * Empties every slot and replaces the choice blocks with fresh ones, which drops any
	 * selections. Edit mode is left as it is.
	 */
	public void equipmentReset(){
		for(int i=0;i<fusion.length;i++){
			fusion[i].remove();
		}
		for(int i=0;i<cb.length;i++){
			cb[i]=new ChoiceBlock();
		}
	}
	public void paint(Graphics g) {
		// Splits the width into equal columns and centres a slot in each, shifted 12 to the left.
		// With the 320 width set in the constructor: width 106, half 53, so the slots sit at
		// left+41, left+147 and left+253.
		int width=getWidth()/fusion.length;
		int half_width=(width>>1);
		for(int i=0;i<fusion.length;i++){
			fusion[i].position(getLeft()-12+half_width+i*width, getTop(), 17);
			fusion[i].paint(g);
		}
		fusionPack.position(getLeft(), getBottom()+4, 36);
		fusionPack.paint(g);
		
		// The edit button follows the list and the delete button follows the edit button. Hit
		// tests therefore use the positions from the last paint.
		btn.position(fusionPack.getRight(), fusionPack.getTop(), 24);
		btn.paint(g);
		if(delBtn != null){
			delBtn.position(btn.getLeft(), btn.getMiddleY(), 10);
			delBtn.paint(g);
		}
		if(isEdit == true){
			for(int i=0;i<cb.length;i++){
				cb[i].position(fusion[i].getRight(), fusion[i].getTop()+10, 3);
				cb[i].paint(g);
			}
		}
		// Long-press timing is checked only when the panel paints, so it fires on the first frame
		// after the threshold.
		if(onLongClick != null){
			onLongClick.logic();
		}
	}

	/**
	 * Hit priority is edit button, delete button, list, then each slot in turn, with the choice
	 * block tested before its slot. Only the first hit is pushed.
	 */
	public void pointerPressed(int x, int y) {
		if(btn.collideWish(x, y)){
			btn.push(true);
		}else{
			if(delBtn != null && delBtn.collideWish(x, y)){
				delBtn.push(true);
			}else{
				if(fusionPack.collideWish(x, y)){
					fusionPack.pointerPressed(x, y);
				}else{
					for(int i=0;i<fusion.length;i++){
						if(cb[i].collideWish(x, y)){
							cb[i].push(true);
							break;
						}else if(fusion[i].collideWish(x, y)){
							fusion[i].push(true);
							if(fusion[i].hasItem()){
								onLongClick=new OnLongClick(fusion[i]);
							}
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * The list gets every release. Then at most one button acts, every push state is cleared, and
	 * any pending long press is cancelled.
	 */
	public void pointerReleased(int x, int y) {
		fusionPack.pointerReleased(x, y);
		if(btn.ispush() == true
			&& btn.collideWish(x, y) == true){
			btn.action();
		}else if(delBtn != null
			&& delBtn.ispush() == true
			&& delBtn.collideWish(x, y) == true){
			delBtn.action();
		}
		btn.push(false);
		if(delBtn != null){
			delBtn.push(false);
		}
		for(int i=0;i<fusion.length;i++){
			if(cb[i].ispush() == true
				&& cb[i].collideWish(x, y) == true){
				// Tapping a choice block toggles its selection.
				cb[i].select(!cb[i].hasSelected());
			}else if(fusion[i].ispush() == true
				&& fusion[i].collideWish(x, y) == true){
				FusionEquipmentBlock feb=fusion[i];
				if(feb.hasItem()){
					if(event != null)event.unloadEvent(feb.getSide());
				}
			}
			cb[i].push(false);
			fusion[i].push(false);
		}
		onLongClick=null;
	}

	public void pointerDragged(int x, int y) {
		fusionPack.pointerDragged(x, y);
	}
	private class OnLongClick{
		public long time=System.currentTimeMillis();
		private boolean isok;
		private FusionEquipmentBlock block;
		public OnLongClick(FusionEquipmentBlock block) {
			this.block=block;
		}
		public void logic(){
			if(isok)return;
			if(System.currentTimeMillis() - time > 700L){
				isok=true;
				FashionInfoScreen screen=new FashionInfoScreen(block.getFusion());
				GameManage.loadModule(screen);
				// Clearing the push means the later release fails the ispush test, so a long press
				// does not also unload the slot.
				block.push(false);
			}
		}
	}
	/**
	 * Inner block holding the list title, a divider line and the scrolling fusion list. Its own
	 * state is limited to those three parts.
	 */
	private class FusionPack extends JObject{
		private ImageObject title;
		private ImageObject line;
		private FusionList list;
		public FusionPack() {
			this.initialization(x, y, 320, 184, anchor);
			title=new ImageObject(getImage("word_fusionlist.png",ImageReader.WORD));
			line=new ImageObject(getImage("line5.png",ImageReader.UI));
			list=new FusionList();
		}
		public FashionProp getSeleted(){
			FusionItemBlock block = list.getSelected();
			if(block != null){
				return block.getFusion();
			}
			return null;
		}
		public void loadData(Vector<FashionProp> fusion) {
			list.init(fusion);
		}
		public void reset() {
			list.reset();
		}
		public void paint(Graphics g) {
			// The line sits 28 below the block top, the title sits just above the line, and the
			// list starts at the line's bottom, 16 further left.
			line.position(getLeft(), getTop()+28, 20);
			line.paint(g);
			title.position(line.getLeft() + 12, line.getTop() - 2, 36);
			title.paint(g);
			list.position(line.getLeft()-16, line.getBottom(), 20);
			list.paint(g);
		}

		public void pointerPressed(int x, int y) {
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
		private class FusionList extends JObject{
			private PropLayout fusionBag;
			private OnLongClick1 onlongClick;
			public FusionList() {
				this.initialization(x, y, 344, 156, anchor);
				fusionBag=new PropLayout(getWidth(), getHeight());
				fusionBag.setEvent(new Event());
				FusionPage fpage=new FusionPage(fusionBag.getWidth(), fusionBag.getHeight(), 4, 2);
				fusionBag.addPage(fpage);
			}
			public FusionItemBlock getSelected(){
				return (FusionItemBlock)fusionBag.getSelected();
			}
			public void reset() {
				fusionBag.reset();
			}
			/**
			 * Pages are filled the same way as in EquipmentPanel, but every FashionProp is kept,
			 * and fullness is read from fusionFull before each add. Page 0 must survive reset.
			 */
			public void init(Vector<FashionProp> fusion) {
				fusionBag.reset();
				Vector pages=fusionBag.getPages();
				FusionPage page;
				int pid=0;
				int size=fusion.size();
				for(int i=0;i<size;i++){
					FashionProp fp = fusion.elementAt(i);
					page=(FusionPage)pages.elementAt(pid);
					if(page.fusionFull() == true){
						pid++;
						if(pid<pages.size()){
							page=(FusionPage)pages.elementAt(pid);
							page.addFusion(fp);
						}else{
							page=new FusionPage(fusionBag.getWidth(), fusionBag.getHeight(), 4, 2);
							page.addFusion(fp);
							fusionBag.addPage(page);
						}
					}else{
						page.addFusion(fp);
					}
				}
			}
			public void paint(Graphics g) {
				fusionBag.position(getLeft(), getBottom(), 36);
				fusionBag.paint(g);
				if(onlongClick != null){
					onlongClick.logic();
				}
			}
			public void pointerPressed(int x, int y) {
				if(fusionBag.collideWish(x, y)){
					fusionBag.pointerPressed(x, y);
					// After the layout handles the press, the element under the pointer is pushed.
					// The cast assumes the layout only holds FusionItemBlock elements.
					Component c = fusionBag.getActElement(x, y);
					if(c != null){
						c.push(true);
						FusionItemBlock block=(FusionItemBlock)c;
						if(block.hasItem()){
							onlongClick=new OnLongClick1(block);
						}
					}
				}
			}

			public void pointerReleased(int x, int y) {
				fusionBag.pointerReleased(x, y);
				onlongClick=null;
			}

			public void pointerDragged(int x, int y) {
				fusionBag.pointerDragged(x, y);
			}
			private class Event implements LayoutEventConnect{

				/**
				 * A single tap adds nothing beyond what the layout itself does.
				 */
				public void onceTouch(Component c) {
				}

				public void twiceTouch(Component c) {
					// Reads the selection from the layout rather than the argument, and ignores
					// empty cells.
					FusionItemBlock block=(FusionItemBlock)fusionPack.list.fusionBag.getSelected();
					if(block == null)return;
					if(block.hasItem()){
						if(event != null){
							event.equipEvent(block.getFusion().getCode());
						}
					}
				}
			}
			private class OnLongClick1{
				public long time=System.currentTimeMillis();
				private boolean isok;
				private FusionItemBlock fib;
				public OnLongClick1(FusionItemBlock fib) {
					this.fib=fib;
				}
				public void logic(){
					if(isok)return;
					if(System.currentTimeMillis() - time > 700L){
						isok=true;
						FashionInfoScreen screen=new FashionInfoScreen(fib.getFusion());
						GameManage.loadModule(screen);
						fib.push(false);
					}
				}
			}
		}
	}
	/**
	 * Confirm button: passes the choice blocks to the listener, leaves edit mode, and puts an
	 * EditBtn back in place of itself.
	 */
	private class DefineBtn extends BtnMatrix{
		public DefineBtn() {
			super(64, 40, 0.5f);
		}
		protected Image getBg() {
			return getImage("frame_button1.png",ImageReader.UI);
		}

		protected Image getBgLight() {
			return getImage("frame_button1_light.png",ImageReader.UI);
		}

		public Image getContext() {
			return getImage("word_confirm.png", ImageReader.WORD);
		}
		public void action(){
			if(event != null){
				event.hide(cb);
			}
			isEdit=false;
			btn=new EditBtn();
		}
	}
	private class EditBtn extends BtnMatrix{
		public EditBtn() {
			super(64, 40, 0.5f);
		}
		protected Image getBg() {
			return getImage("frame_button1.png",ImageReader.UI);
		}

		protected Image getBgLight() {
			return getImage("frame_button1_light.png",ImageReader.UI);
		}
		public Image getContext() {
			return getImage("word_editor.png", ImageReader.WORD);
		}
		/**
		 * Asks the listener via getHide, turns on edit mode so the choice blocks are drawn, and
		 * swaps itself for a confirm button.
		 */
		public void action(){
			if(event != null){
				event.getHide();
			}
			isEdit=true;
			btn=new DefineBtn();
		}
	}
	private class DelBtn extends BtnMatrix{
		public DelBtn() {
			super(64, 40, 0.5f);
		}
		protected Image getBg() {
			return getImage("frame_button1.png",ImageReader.UI);
		}

		protected Image getBgLight() {
			return getImage("frame_button1_light.png",ImageReader.UI);
		}
		public Image getContext() {
			return getImage("word_delete.png", ImageReader.WORD);
		}
		/**
		 * Does nothing when there is no listener or no item is selected in the list.
		 */
		public void action(){
			if(event != null){
				FashionProp fusion = fusionPack.getSeleted();
				if(fusion != null){
					event.delete(fusion.getCode());
				}
			}
		}
	}
}
