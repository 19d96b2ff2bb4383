/*
 * Shows the equipment items from a mixed item list in a paged grid of 4 by 4 pages, and opens an
 * item info screen when a cell is tapped. loadData keeps only Equipment entries and pours them
 * into the layout's pages in order, adding pages as each one fills. Touch input goes to the
 * layout, which reports taps back through the inner Event class. The info screen it opens carries
 * an equip button that hands the item to the callback set with setEquipEvent, if there is one.
 */
package HD.screen.figure.area.comprehensive;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.layout.LayoutEventConnect;
import HD.layout.PropLayout;
import HD.layout.PropPage;
import HD.screen.figure.area.comprehensive.component.ItemInfoButton;
import HD.screen.figure.area.comprehensive.component.ItemInfoEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.pack.ItemBlock;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class EquipmentPanel extends JObject{
	private PropLayout bag;
	private ItemInfoEventConnect equipEvent;
	private ItemInfoEventConnect compareEvent;
	public EquipmentPanel() {
		this.initialization(x, y, 320, 290, anchor);
		bag=new PropLayout(344, 312);
		PropPage page=new PropPage(bag.getWidth(), bag.getHeight(), 4, 4);
		bag.addPage(page);
		bag.setEvent(new Event());
	}
	/**
	 * Clears the layout and refills it. Non-Equipment entries are skipped and do not move the page
	 * index. Each item goes to page pid until propFull reports it full, then pid moves on, reusing
	 * an existing page or appending a new one. This relies on the layout still holding a first
	 * page after reset, since page 0 is read before any check.
	 */
	public void loadData(Vector props){
		bag.reset();
		int size=props.size();
		int pid=0;
		PropPage page;
		for(int i=0;i<size;i++){
			Object o = props.elementAt(i);
			if(o instanceof Equipment){
				Equipment equip=(Equipment)o;
				page=(PropPage)bag.getPages().elementAt(pid);
				if(page.propFull() == false){
					page.addProp(equip);
				}else{
					pid++;
					if(pid<bag.getPages().size()){
						page=(PropPage)bag.getPages().elementAt(pid);
						page.addProp(equip);
					}else{
						page=new PropPage(bag.getWidth(), bag.getHeight(), 4, 4);
						page.addProp(equip);
						bag.addPage(page);
					}
				}
			}
		}
	}
	public void setEquipEvent(ItemInfoEventConnect equipEvent) {
		this.equipEvent = equipEvent;
	}
	public void setCompareEvent(ItemInfoEventConnect compareEvent) {
		this.compareEvent = compareEvent;
	}
	public void paint(Graphics g) {
		bag.position(getMiddleX(), getMiddleY(), 3);
		bag.paint(g);
	}

	/**
	 * Presses are forwarded only when inside the layout. Release and drag are forwarded without a
	 * hit test, so a gesture that leaves the layout still ends there.
	 */
	public void pointerPressed(int x, int y) {
		if(bag.collideWish(x, y) == true){
			bag.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		bag.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		bag.pointerDragged(x, y);
	}
	private class Event implements LayoutEventConnect{
		/**
		 * A double tap acts exactly like a single tap.
		 */
		public void twiceTouch(Component c) {
			onceTouch(c);
		}

		public void onceTouch(Component c) {
			if(c instanceof ItemBlock){
				ItemBlock block=(ItemBlock)c;
				Prop prop=block.getProp();
				// Empty cells have no prop and open nothing.
				if(prop != null){
					// The info screen gets a single equip button, built around the tapped prop.
					JButton[] btns={
							new EquipBtn(prop),
					};
					GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(prop.getCode()), btns));
				}
			}
		}
	}
	private class CompareBtn extends ItemInfoButton{
		private Prop prop;
		public CompareBtn(Prop prop) {
			this.prop=prop;
		}
		public Image getWordImage(){
			return getImage("ui_title_word_fashion_on.png",ImageReader.UI);
		}
		public void action(){
			if(compareEvent != null){
				compareEvent.action(prop);
			}
		}
	}
	private class EquipBtn extends ItemInfoButton{
		private Prop prop;
		public EquipBtn(Prop prop) {
			this.prop=prop;
		}
		public Image getWordImage(){
			return getImage("ui_title_word_equipment_on.png",ImageReader.UI);
		}
		public void action(){
			// With no callback set, pressing equip does nothing.
			if(equipEvent != null){
				equipEvent.action(prop);
			}
		}
	}

}
