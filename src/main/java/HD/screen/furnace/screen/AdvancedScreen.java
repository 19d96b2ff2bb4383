/*
 * Runs the workshop screen for advancing equipment. The player picks an equipment from the bag and
 * then a material equipment; the server supplies the aid item, the cost and a before/after
 * description, and the player confirms the advance. On construction it registers a Reply for order
 * 124 and a PackReply for the bag listing, then requests the bag, and the Later overlay blocks all
 * input until the listing arrives. Each choice sends a sub-order through Reply (4 after choosing
 * the equipment, 5 after choosing the material, 6 to advance) and locks the screen until readData
 * parses the answer and unlocks it. The Context tree holds the visible state, equipmentInPack
 * indexes bag equipment by code, and materials holds the server-approved materials for the current
 * equipment. A successful advance clears the Context and opens AdvancedRequestScreen, which
 * reloads the bag and shows the resulting item.
 */
package HD.screen.furnace.screen;

import HD.TripleAskFrame;
import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.BoomEffect;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.newhand.Arrow;
import HD.order.ORDER_PACK;
import HD.screen.component.LagerGlassButton;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.TxtReadLine;
import HD.ui.ItemListModule;
import HD.ui.PropDescribe;
import HD.ui.fitting.GoldPrice;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class AdvancedScreen extends JObject implements Screen{
	/**
	 * Set by Context only when the workshop already holds an equipment. PackReply runs it once
	 * after the first bag listing, which selects that equipment and sends sub-order 4.
	 */
	private EventConnect firstEvent;
	
	private WorkshopBaseScreen sbs;
	/**
	 * Bag equipment keyed by String.valueOf(code) and rebuilt on every bag reply. It feeds the
	 * equipment picker and lets sub-order 4 replies turn material codes back into Equipment
	 * objects.
	 */
	private Hashtable equipmentInPack;
	/**
	 * Materials the server allowed for the current equipment, refilled on each successful
	 * sub-order 4 reply; the material picker lists exactly these.
	 */
	private Vector materials;
	private Image title;
	private Context context;
	/**
	 * Non-null until the first bag reply arrives; while set it is painted over the screen and
	 * every pointer handler returns early.
	 */
	private Later later;
	
	public AdvancedScreen(WorkshopBaseScreen sbs, int x, int y, int width, int height, int anchor){
		initialization(x, y, width, height, anchor);

		this.sbs = sbs;
		
		GameManage.net.addReply(new Reply());
		
		equipmentInPack = new Hashtable();
		materials = new Vector();
		
		title = getImage("screen_title_advanced_larger.png", ImageReader.UI);
		context = new Context();
		
		later = new Later();
		GameManage.net.addReply(new PackReply());
		// The bag request goes out only after context exists, so when PackReply runs, firstEvent
		// is already set if the workshop had an equipment.
		try {
			GameManage.net.sendData((byte) 41);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void paint(Graphics g){
		// Anchor 3 is HCENTER|VCENTER, so the title is centred 128px right of and 54px below the
		// top-left corner; the Context hangs from its top centre (17 = TOP|HCENTER) 116px below
		// the top.
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		context.position(getMiddleX(), getTop() + 116, 17);
		context.paint(g);
		
		if(later != null){
			later.paint(g);
		}
	}
	
	public void pointerPressed(int x, int y){
		// Input is ignored until the bag listing has arrived and later has been cleared.
		if(later != null){
			return;
		}
		
		
		if(context.collideWish(x, y)){
			context.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y){
		if(later != null){
			return;
		}
		
		context.pointerReleased(x, y);	
	}
	
	public void pointerDragged(int x, int y){
		if(later != null){
			return;
		}
		
		context.pointerDragged(x, y);
	}
	
	/**
	 * Holds the four areas and routes paint and pointer events to them; its constructor also
	 * builds firstEvent from the equipment the workshop already has.
	 */
	private class Context extends JObject{
		private EquipmentArea equipmentArea;
		private EquipmentUpdateInfoArea equipmentUpdateInfoArea;
		private ExplainArea explainArea;
		private BtnArea btnArea;
		
		public Context(){
			initialization(x, y, 904, 320, anchor);
			
			equipmentArea = new EquipmentArea();
			equipmentUpdateInfoArea = new EquipmentUpdateInfoArea();
			explainArea = new ExplainArea();
			btnArea = new BtnArea();
			
			final Equipment e = sbs.getEquipment();
			if(e != null){
				firstEvent = new EventConnect() {
					public void action() {
						equipmentArea.add(e);
						new Reply().send4(e.getCode());
					}
				};
			}
		}
		
		/**
		 * Full clear after a successful advance: it empties the equipment slot and the name and
		 * level text, drops the price and status text, then clears the material, aid and result
		 * panels through reset.
		 */
		public void clean(){
			equipmentArea.reset();
			btnArea.reset();
			reset();
		}
		
		/**
		 * Partial clear used when the server accepts a new equipment: the material and aid slots
		 * and both result panels are emptied, but the chosen equipment stays.
		 */
		public void reset(){
			equipmentArea.stoneArea.equipment.remove();
			equipmentArea.stoneArea.gem.remove();
			equipmentUpdateInfoArea.reset();
		}
		
		public void paint(Graphics g){
			equipmentArea.position(getLeft(), getTop(), 20);
			equipmentArea.paint(g);
			
			equipmentUpdateInfoArea.position(getLeft() + 8, getTop() + 92, 20);
			equipmentUpdateInfoArea.paint(g);
			
			btnArea.position(getRight(), getTop(), 24);
			btnArea.paint(g);
			
			explainArea.position(getRight(), getBottom(), 40);
			explainArea.paint(g);
		}
		
		/**
		 * Only the first area hit receives the press, tested in this order.
		 */
		public void pointerPressed(int x, int y){
			if(equipmentArea.collideWish(x, y)){
				equipmentArea.pointerPressed(x, y);
			}else if(btnArea.collideWish(x, y)){
				btnArea.pointerPressed(x, y);
			}else if(explainArea.collideWish(x, y)){
				explainArea.pointerPressed(x, y);
			}else if(equipmentUpdateInfoArea.collideWish(x, y)){
				equipmentUpdateInfoArea.pointerPressed(x, y);
			}
		}
		
		/**
		 * Releases and drags go to every area, so an area whose press ended outside it still
		 * clears its pushed state.
		 */
		public void pointerReleased(int x, int y){
			equipmentArea.pointerReleased(x, y);
			btnArea.pointerReleased(x, y);
			explainArea.pointerReleased(x, y);
			equipmentUpdateInfoArea.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y){
			equipmentArea.pointerDragged(x, y);
			btnArea.pointerDragged(x, y);
			explainArea.pointerDragged(x, y);
			equipmentUpdateInfoArea.pointerDragged(x, y);
		}
		
		/**
		 * Shows the equipment slot with its name and level, and holds the StoneArea with the
		 * material and aid slots.
		 */
		private class EquipmentArea extends JObject{
			private Block equip;
			private ImageObject line;
			private CString name;
			private CString level;
			private ImageObject bg;
			
			private StoneArea stoneArea;
			
			public EquipmentArea(){
				equip = new Block(getImage("word_title_equipment.png", ImageReader.WORD));
				
				
				// Placeholder text "点击" ("tap"), drawn in grey while the slot is empty.
				CString str = new CString(Config.FONT_16, "点击");
				str.setInsideColor(0xC0C0C0);
				equip.setMid(str);
				
				line = new ImageObject(getImage("line9.png", ImageReader.UI));
				name = new CString(Config.FONT_BLOD_ITALIC_20, "名称：");
				name.setInsideColor(0xFFFFFF);
				level = new CString(Config.FONT_16BLODIT, "装备等级：");
				level.setInsideColor(0xFFFFFF);
				
				// The background is framed from strip3 to the width of the divider image and 96px
				// tall; the area itself is 80px tall and the background is centred on it.
				bg = new ImageObject(new ViewFrame(getImage("strip3.png", ImageReader.UI), line.getWidth(), 96).getImage());
				
				stoneArea = new StoneArea();
				
				initialization(x, y, bg.getWidth(), 80, anchor);
			}
			
			public void reset(){
				equip.remove();
				name.setString("名称：");
				level.setString("装备等级：");
			}
			
			/**
			 * The name uses the ¤ colour marker followed by the grade colour from
			 * ItemData.getLevelColor, the same marker form the cover prompt uses with ffff00. For
			 * example, level 45 gives "装备等级：45".
			 */
			public void add(Equipment e){
				equip.add(e);
				name.setString("名称：¤" + ItemData.getLevelColor(e.getType(), e.getGrade()) + e.getName());
				level.setString("装备等级：" + e.getLevel());
			}
			
			public Equipment getEquipment(){
				return (Equipment)equip.getProp();
			}
			
			public void paint(Graphics g){
				bg.position(getMiddleX(), getMiddleY(), 3);
				
				bg.paint(g);
				equip.position(getLeft() + 16, getTop(), 20);
				equip.paint(g);
				
				// The level text is anchored bottom-left (36 = BOTTOM|LEFT), 8px right of the slot
				// and level with its bottom; the name sits 8px above the level text.
				level.position(equip.getRight() + 8, equip.getBottom(), 36);
				level.paint(g);
				
				name.position(level.getLeft(), level.getTop() - 8, 36);
				name.paint(g);
				
				
				// The material and aid slots are centred 440px right of the background's left
				// edge, at the vertical middle of the equipment slot.
				stoneArea.position(bg.getLeft() + 440, equip.getMiddleY(), 3);
				stoneArea.paint(g);
				
				line.position(getMiddleX(), equip.getBottom() + 12, 17);
				line.paint(g);
			}
			
			public void pointerPressed(int x, int y){
				if(equip.collideWish(x, y)){
					equip.push(true);
				}else if(stoneArea.collideWish(x, y)){
					stoneArea.pointerPressed(x, y);
				}
			}
			
			public void pointerReleased(int x, int y){
				// A tap that starts and ends on the equipment slot opens a picker over every
				// equipment in the bag cache. The cache is a Hashtable, so the picker shows its
				// enumeration order.
				if(equip.ispush() && equip.collideWish(x, y)){

					// Choosing an equipment shows it and passes it to the workshop through
					// sbs.setEquipment. It also empties the material and aid slots left from the
					// previous choice and sends sub-order 4 to ask the server which materials fit.
					MiniPackEventConnect o = new MiniPackEventConnect() {
						public void confiremEvent(Prop prop) {
							// Picks that are not Equipment are ignored.
							if(!(prop instanceof Equipment)){
								return;
							}
							Equipment equip = (Equipment)prop;
							Context.this.equipmentArea.add(equip);
							sbs.setEquipment(equip);
							stoneArea.clean();
							new Reply().send4(equip.getCode());
						}
						
						public void exitEvent() {}
					};
					
					
					Vector values = new Vector();
					
					for(Enumeration enu = equipmentInPack.elements(); enu.hasMoreElements(); ){
						values.add(enu.nextElement());
					}
					ItemListModule itemListModule = new ItemListModule("选择需要进阶的装备", values);
					itemListModule.setEvent(o);
					
					GameManage.loadModule(itemListModule);
				}
				// The StoneArea sees every release so it can clear its own pushed state; the
				// slot's push is cleared only after the picker decision.
				stoneArea.pointerReleased(x, y);
				equip.push(false);
			}
			
			public void pointerDragged(int x, int y){
				stoneArea.pointerDragged(x, y);
			}
			
			/**
			 * The material slot (BaseBlock equipment) is filled by the player from materials. The
			 * aid slot (BaseBlock gem) is filled only by the server's sub-order 5 reply.
			 */
			private class StoneArea extends JObject{
				private BaseBlock equipment;
				private BaseBlock gem;
				public StoneArea(){
					equipment = new BaseBlock(getImage("make_word_material.png", ImageReader.WORD), getImage("3997697.png", ImageReader.ITEM_ICON));
					
					gem = new BaseBlock(getImage("word_title_aid.png", ImageReader.WORD), getImage("429.png", ImageReader.ITEM_ICON));
					
					initialization(x, y, 184, gem.getHeight(), anchor);
				}
				
				public void clean(){
					gem.remove();
					equipment.remove();
				}
				
				public void paint(Graphics g){
					equipment.position(getLeft(), getTop(), 20);
					equipment.paint(g);
					
					gem.position(equipment.getRight() + 16, equipment.getMiddleY(), 6);
					gem.paint(g);
				}
				
				public void pointerPressed(int x, int y){
					if(gem.collideWish(x, y)){
						gem.push(true);
					}else if(equipment.collideWish(x, y)){
						equipment.push(true);
					}
				}
				
				/**
				 * Only the material slot has an action, and it first requires a chosen equipment.
				 * It then opens a picker over the server-approved materials; a pick fills the slot
				 * and sends sub-order 5 with the equipment code followed by the material code.
				 */
				private void action(BaseBlock baseBlock){
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if(baseBlock == equipment){
						if(Context.this.equipmentArea.getEquipment() == null){
							MessageBox.getInstance().sendMessage("请先选择需要强化的装备");
						}else{
							MiniPackEventConnect o = new MiniPackEventConnect() {
								public void confiremEvent(Prop prop) {
									if(!(prop instanceof Equipment)){
										return;
									}
									Equipment equipment = (Equipment)prop;
									StoneArea.this.equipment.add(equipment);
									new Reply().send5(Context.this.equipmentArea.getEquipment().getCode(), equipment.getCode());
								}
								
								public void exitEvent() {}
							};
							ItemListModule itemListModule = new ItemListModule("选择需要进阶的装备", materials);
							itemListModule.setEvent(o);
							
							GameManage.loadModule(itemListModule);
						}						
					}
				}
				
				public void pointerReleased(int x, int y){
					
					// only the material block reacts; a release on the gem block does nothing
					if(!(gem.ispush() && gem.collideWish(x, y)) && equipment.ispush() && equipment.collideWish(x, y)){
						action(equipment);
					}
					
					equipment.push(false);
					gem.push(false);
				}
			}
			
		}
		
		/**
		 * Two equal panels, current values on the left and the advanced result on the right, with
		 * a double arrow between them; both descriptions come from the sub-order 5 reply.
		 */
		private class EquipmentUpdateInfoArea extends JObject{
			/**
			 * Each description is positioned once, on the first paint after create, and left in
			 * place on later paints.
			 */
			private boolean leftPositioned;
			private boolean rightPositioned;
			private PropDescribe left;
			private PropDescribe right;
			private ViewClipObject bg;
			private ImageObject titleBg;
			private ImageObject leftTitleWord;
			private ImageObject rightTitleWord;
			private Arrow arrow;
			public EquipmentUpdateInfoArea(){
				initialization(x, y, 584, 240, anchor);
				bg = new ViewClipObject(getImage("rect14.png", ImageReader.UI), 264, getHeight() - 32);
				LinearFrame frame = new LinearFrame(getImage("rect9.png", ImageReader.UI), 160);
				titleBg = new ImageObject(frame.getImage());
				leftTitleWord = new ImageObject(getImage("word_title_value.png", ImageReader.WORD));
				rightTitleWord = new ImageObject(getImage("word_title_result.png", ImageReader.WORD));
				arrow = new Arrow();
			}	

			public void reset(){
				left = null;
				right = null;
				leftPositioned = false;
				rightPositioned = false;
			}
			
			/**
			 * Reads two PropDescribe payloads from the same stream, current first and result
			 * second. PropDescribe.FONT is a shared static, so it is set to FONT_16 only while
			 * these two are built and then restored to FONT_18.
			 */
			public void create(GameDataInputStream gdis){
				reset();
				
				PropDescribe.FONT = Config.FONT_16;
				left = new PropDescribe(gdis, bg.getWidth() - 16, bg.getHeight() - 16);
				left.noBg(true);
				
				right = new PropDescribe(gdis, bg.getWidth() - 16, bg.getHeight() - 16);
				right.noBg(true);
				PropDescribe.FONT = Config.FONT_18;
			}
			
			public void paint(Graphics g){
				
				// One background image serves both panels. It is painted first anchored
				// bottom-left (4|32), then again bottom-right (40 = RIGHT|BOTTOM), each time with
				// the title strip over its top-right corner.
				bg.position(getLeft(), getBottom(), 4 | 32);
				bg.paint(g);
				
				titleBg.position(bg.getRight(), bg.getTop() - 2, 40);
				titleBg.paint(g);
				
				leftTitleWord.position(titleBg.getMiddleX(), titleBg.getMiddleY(), 3);
				leftTitleWord.paint(g);
				
				if(left != null){
					if(!leftPositioned){
						leftPositioned = true;
						left.position(bg.getMiddleX(), bg.getMiddleY(), 3);
					}
					left.paint(g);
				}
				// Two arrows sit around the centre line: one with its bottom 4px above the middle,
				// one with its top 4px below, leaving an 8px gap.
				arrow.position(getMiddleX(), bg.getMiddleY() - 4, 33);
				arrow.paint(g);
				arrow.position(getMiddleX(), bg.getMiddleY() + 4, 17);
				arrow.paint(g);
				
				bg.position(getRight(), getBottom(), 40);
				bg.paint(g);
				titleBg.position(bg.getRight(), bg.getTop() - 2, 40);
				titleBg.paint(g);
				
				rightTitleWord.position(titleBg.getMiddleX(), titleBg.getMiddleY(), 3);
				rightTitleWord.paint(g);
				
				if(right != null){
					if(!rightPositioned){
						rightPositioned = true;
						right.position(bg.getMiddleX(), bg.getMiddleY(), 3);
					}
					right.paint(g);
				}
				
			}
			
			public void pointerPressed(int x, int y){
				if(left != null){
					left.pointerPressed(x, y);
				}
				
				if(right != null){
					right.pointerPressed(x, y);
				}
			}
			
			public void pointerReleased(int x, int y){
				if(left != null){
					left.pointerReleased(x, y);
				}
				
				if(right != null){
					right.pointerReleased(x, y);
				}
			}
			
			public void pointerDragged(int x, int y){
				if(left != null){
					left.pointerDragged(x, y);
				}
				
				if(right != null){
					right.pointerDragged(x, y);
				}
			}			
		}
		
		/**
		 * Scrollable help text read from advancedInfo.dat, with a JSlipC scrollbar beside the
		 * list.
		 */
		private class ExplainArea extends JObject{
			private ImageObject bg;
			private JList list;	
			private JSlipC slip;
			private ImageObject title;
			private ImageObject line;

			public ExplainArea(){
				initialization(x, y, 288, 224, anchor);
				bg = new ImageObject(new ViewFrame(getImage("strip3.png", ImageReader.UI), getWidth() + 8, getHeight() + 8).getImage());
				
				list = new JList(getWidth() - 8, getHeight() - 32);
				
				
				CString str = new CString(Config.FONT_18, getExplain(), list.getWidth(), 4);
				str.setInsideColor(0xFFFFFF);
				list.addOption(str);
				// The scrollbar is 6/7 of the list height. The list is 224 - 32 = 192px tall,
				// which gives 164 by integer division.
				slip = new JSlipC(list.getHeight() * 6 / 7);
				title =  new ImageObject(getImage("word_title_stoneglance.png", ImageReader.WORD));
				line = new ImageObject(getImage("line13.png", ImageReader.UI));
			}
			
			/**
			 * Joins the file's lines with '$' between them and none after the last. For example,
			 * lines "a", "b", "c" become "a$b$c", and a file with no lines gives an empty string.
			 */
			private String getExplain(){
				StringBuffer buffer = new StringBuffer();
				TxtReadLine line = new TxtReadLine("advancedInfo.dat");
				for(int i = 0; i < line.getSoucre().size(); i ++){
					buffer.append(line.getSoucre().elementAt(i));
					if(i < line.getSoucre().size() - 1){
						buffer.append('$');
					}
				}
				return buffer.toString();
			}
			
			public void paint(Graphics g){
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				
				title.position(getLeft(), getTop(), 20);
				title.paint(g);
				
				line.position(getMiddleX(), title.getBottom() + 2, 17);
				line.paint(g);
				list.position(getLeft(), getBottom() - 4, 36 | 4);
				list.paint(g);
				
				// The scrollbar is drawn only when the list has content, because its ratio reads
				// the first element's top.
				if(!list.isEmpty()){
					slip.position(list.getRight() + 6, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}

			}
			
			public void pointerPressed(int x, int y){
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);
				}
			}
			
			public void pointerReleased(int x, int y){
				list.pointerReleased(x, y);
			}
			
			public void pointerDragged(int x, int y){
				list.pointerDragged(x, y);
				// Dragging the list restarts the scrollbar's timer.
				if(list.isDragged()){
					slip.startTime();
				}
			}
			
			
		}
		
		
		/**
		 * Holds the advance button, the gold price and a status line. The status stays null until
		 * the sub-order 5 reply calls init.
		 */
		private class BtnArea extends JObject{
			private CString explain;
			private Btn btn;
			private GoldPrice price;
			
			/**
			 * The server's flag for a characteristic on the material; when true, the advance first
			 * asks whether to overwrite the equipment's own.
			 */
			private boolean hasCharacteristic;
			
			public BtnArea(){
				
				initialization(x, y, 288, 72, anchor);
				btn = new Btn();
				price = new GoldPrice(0);
			}
			
			public void reset(){
				price.setPrice(0);
				explain = null;
			}
			
			/**
			 * Stores the server's price and flag and creates the status text that paint rewrites
			 * every frame.
			 */
			public void init(int price, boolean hasCharacteristic){
				this.hasCharacteristic = hasCharacteristic;
				this.price.setPrice(price);
				
				explain = new CString(Config.FONT_20, "");
				explain.setInsideColor(0x00FF00);
			}
			
			public void paint(Graphics g){
				btn.position(getMiddleX() - 16, getBottom(), 40);
				btn.paint(g);
				
				price.position(getMiddleX() + 16, btn.getMiddleY() - 4, 20 | 16);
				price.paint(g);
				if(explain != null){
					// The status is recomputed every frame. It is red "材料不足！！" (not enough
					// materials) while either slot is empty. Otherwise it is green "可以强化！！" (can
					// strengthen) when the equipment level is below 90, else orange "已达上限！！"
					// (limit reached); level 89 gives green and level 90 gives orange.
					if(equipmentArea.stoneArea.equipment.getProp() == null || equipmentArea.stoneArea.gem.getProp() == null){
						explain.setString("材料不足！！");
						explain.setInsideColor(0xFF0000);
					}else{
						Equipment e = equipmentArea.getEquipment();
						if(e != null && e.getLevel() < 90){
							explain.setString("可以强化！！");
							explain.setInsideColor(0x00FF00);
						}else{
							explain.setString("已达上限！！");
							explain.setInsideColor(0xFF6100);
						}
					}
					
					explain.position(price.getLeft(), btn.getMiddleY() + 4, 20);
					explain.paint(g);
				}
					
			}
			
			public void pointerPressed(int x, int y){
				if(btn.collideWish(x, y)){
					btn.push(true);
				}
			}
			
			public void pointerReleased(int x, int y){
				if(btn.ispush() && btn.collideWish(x, y)){
					btn.action();
				}
				btn.push(false);
			}
			
			/**
			 * The advance button, with a light effect painted behind it 32px left of its centre.
			 */
			private class Btn extends LagerGlassButton{

				private ScienceLightEffect effect;
				
				public Btn(){
					effect = new ScienceLightEffect();

				}

				public Image getWordImage() {
					return getImage("function_icon_advanced.png", ImageReader.UI);
				}

				public void paint(Graphics g){
					effect.position(getMiddleX() - 32, getMiddleY(), 3);
					effect.paint(g);
					super.paint(g);
				}
				
				/**
				 * Checks in order that an equipment is chosen, then that both slots are filled.
				 * The local gem holds the material slot's item and stone holds the aid slot's
				 * item. With a characteristic the choice goes through CoverRequestScreen;
				 * otherwise sub-order 6 is sent with cover false.
				 */
				public void action(){
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					Equipment e = equipmentArea.getEquipment();
					Prop gem = equipmentArea.stoneArea.equipment.getProp();
					Prop stone = equipmentArea.stoneArea.gem.getProp();
					
					if(e== null){
						MessageBox.getInstance().sendMessage("请先确定需强化的装备！");
						return;
					}
					
					if(gem == null || stone == null){
						MessageBox.getInstance().sendMessage("材料不足！");
						return;
					}
					
					if(hasCharacteristic){
						GameManage.loadModule(new CoverRequestScreen(e.getCode(), gem.getCode(), stone.getCode()));
					}else{
						new Reply().send6(e.getCode(), gem.getCode(), stone.getCode(), false);	
					}
				}
			}
		}
		
		
		/**
		 * A slot with a greyed placeholder icon; add shows a new Prop built from the given one,
		 * with its amount set to 1.
		 */
		private class BaseBlock extends Block{
			public BaseBlock(Image title, Image mid){
				super(title);
				setMid(new ImageObject(Image.createGrayscaleImage(mid)));
			}
			
			public void add(Prop prop){
				prop = new Prop(prop);
				prop.setAmounts(1);
				ci = new CompItem(prop);
				ib.add(ci);
			}
		}
		
		/**
		 * Wraps an ItemBlock with a title image on its top edge and a placeholder mid that shows
		 * only while ci is null. Both shift 1px right and down while pressed.
		 */
		private class Block extends Component{
			protected CompItem ci;
			protected JObject mid;
			protected ItemBlock ib = new ItemBlock();
			protected ImageObject title;
			
			public Block(){
				this(null);
			}
			
			public Block(Image title){
				this.title = new ImageObject(title);
				initialization(x, y, ib.getWidth(), ib.getHeight(), anchor);
			}
			
			public void setMid(JObject mid){
				this.mid = mid;
			}
			
			public void add(Prop prop){
				ci = new CompItem(prop);
				ib.add(ci);
			}
			
			/**
			 * Clearing ci brings the placeholder back on the next paint.
			 */
			public void remove(){
				ci = null;
				ib.remove();
			}
			
			/**
			 * The item is read from the ItemBlock, not from ci.
			 */
			public Prop getProp(){
				return ib.getProp();
			}
			
			public void paint(Graphics g){
				ib.position(getMiddleX(), getMiddleY(), 3);	
				ib.paint(g);
				
				if(title != null){
					if(ib.ispush()){
						title.position(ib.getMiddleX() + 1, ib.getTop() + 1, 3);
					}else{
						title.position(ib.getMiddleX(), ib.getTop(), 3);
					}
					
					title.paint(g);				
				}

				
				if(ci == null && mid != null){
					if(ib.ispush()){
						mid.position(ib.getMiddleX() + 1, ib.getMiddleY() + 1, 3);
					}else{
						mid.position(ib.getMiddleX(), ib.getMiddleY(), 3);
					}
					mid.paint(g);
				}
			}
			
			public void push(boolean b){
				ib.push(b);
			}
			
			public boolean ispush(){
				return ib.ispush();
			}
		}
	}
	
	/**
	 * Result popup shown after a successful advance. It locks the screen and reloads the bag; once
	 * its PackReply finds the returned code, it builds the name and icon and starts the burst
	 * effect. Until then paint and input do nothing, because icon is still null.
	 */
	private class AdvancedRequestScreen extends Module{
		private RgbObject propBg;
		private ImageObject bg;
		private ImageObject title;
		private  RgbObject nameBg;
		private ImageObject icon;
		private BoomEffect effect;
		private CString name;
		private CString tip;
		private Equipment e;
		private boolean push;
		private int code;
		
		public AdvancedRequestScreen(int code){
			this.code = code;
			
			Image img = new ViewFrame(ImageReader.getImage("rect5.png", ImageReader.UI), 320, 200).getImage();
			bg = new ImageObject(img);
			effect = new BoomEffect();
			title = new ImageObject(ImageReader.getImage("get_prop_title.png", ImageReader.UI));
			
			// A 64x64 backing square in mostly opaque black (alpha 0xB2).
			propBg = new RgbObject(64, 64, 0xB2000000);
			
			GameManage.net.addReply(new PackReply(code));
			
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The lock is released in PackReply.event when the bag listing arrives.
			Config.lockScreen();
		}
		
		/**
		 * create() is called before the name, grade colour and icon are read from the equipment.
		 */
		private void init(Equipment e){
			e.create();
			
			name = new CString(Config.FONT_18, e.getName());
			name.setStyle(3);
			name.setColor(ItemData.getLevelColorInt(e.getType(), e.getGrade()), 0xFFFFFF);
			
			// The name backing is 64px wider and 8px taller than the text, in black at alpha 0x66.
			nameBg = new RgbObject(name.getWidth() + 64, name.getHeight() + 8, 0x66 << 24);
			nameBg.setStyle((byte)1);
			
			icon = new ImageObject(e.getIcon());
			effect.start();			
		}
		
		public void paint(Graphics g){
			if(icon == null){
				return;
			}
			
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			title.position(bg.getMiddleX(), bg.getTop() + 16, 17);
			title.paint(g);
			
			propBg.position(bg.getMiddleX(), bg.getMiddleY() + 8, 3);
			propBg.paint(g);
			
			g.setColor(0xFFFFFF);
			g.drawRect(propBg.getLeft(), propBg.getTop(), propBg.getWidth(), propBg.getHeight());
			
			icon.position(propBg.getMiddleX(), propBg.getMiddleY(), 3);
			
			effect.position(icon.getMiddleX(), icon.getMiddleY(), 3);
			effect.paint(g);
			
			icon.paint(g);
			
			nameBg.position(icon.getMiddleX(), bg.getBottom() - 16, 33);
			nameBg.paint(g);
			
			name.position(nameBg.getMiddleX(), nameBg.getMiddleY(), 3);
			name.paint(g);	
			
			if(tip != null){
				tip.position(bg.getMiddleX(), bg.getBottom() - 24, 33);
				tip.paint(g);
			}
		}
		
		/**
		 * A press on the icon arms it; a press outside the popup arms closing.
		 */
		public void pointerPressed(int x, int y){
			if(icon == null){
				return;
			}
			
			if(icon.collideWish(x, y)){
				icon.push(true);
			}else if(!bg.collideWish(x, y)){
				push = true;
			}
		}
		
		public void pointerReleased(int x, int y){
			if(icon == null){
				return;
			}
			
			// Releasing on the pressed icon opens the item detail view for the code; a release
			// outside the popup after an outside press removes the popup.
			if(icon.ispush() && icon.collideWish(x, y)){
				PackItemInfo info = new PackItemInfo(code);
				
				GameManage.loadModule(new ItemInfoScreenData(info));
			}else if(push && !bg.collideWish(x, y)){
				GameManage.remove(this);
			}
		}
		
		/**
		 * Parses the bag the same way as the outer PackReply, refreshing equipmentInPack. It also
		 * initialises the popup when an entry's code equals the advanced item's code. ARMAR-side
		 * entries count only when getCate() is below 20.
		 */
		private class PackReply extends ORDER_PACK{		
			private int code;
			public PackReply(int code){
				this.code = code;
			}
			
			protected void event() {
				Config.UnlockScreen();
				equipmentInPack.clear();
				
				Vector prop = getPropOfSide(WEAPON);
				Vector gem = getPropOfSide(ARMAR);
				
				for(int i = 0; i < prop.size(); i ++){
					Equipment e = (Equipment)prop.elementAt(i);
					equipmentInPack.put(String.valueOf(e.getCode()), e);
					if(e.getCode() == code){
						AdvancedRequestScreen.this.init(e);
					}
				}
				
				for(int i = 0; i < gem.size(); i ++){
					Equipment e = (Equipment)gem.elementAt(i);
					if(e.getCate() < 20){
						equipmentInPack.put(String.valueOf(e.getCode()), e);
						if(e.getCode() == code){
							AdvancedRequestScreen.this.init(e);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Popup asking whether the material's characteristic attribute should replace the equipment's
	 * own; it keeps the three codes so either answer can send sub-order 6.
	 */
	private class CoverRequestScreen extends Module{
		private int equipmentCode;
		private int materialCode;
		private int gemCode;
		private CoverRequest request;
		
		public CoverRequestScreen(int equipmentCode, int materialCode, int gemCode){
			this.equipmentCode = equipmentCode;
			this.materialCode = materialCode;
			this.gemCode = gemCode;
			
			request = new CoverRequest();
		}
		
		public void paint(Graphics g){
			request.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			request.paint(g);
		}
		
		public void pointerPressed(int x, int y){
			request.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y){
			request.pointerReleased(x, y);
		}
		
		private class CoverRequest extends TripleAskFrame{
			public CoverRequest(){
				// The ¤ffff00 part asks whether to overwrite the original characteristic with the
				// material's; after '$' it warns that the original one disappears.
				super("¤ffff00是否使用材料上的特质属性覆盖原有的特质属性？$" +
						"覆盖之后原装备的特质属性将消失");
			}
			
			public Image getFirstBtnImage(){
				return getImage("word_yes.png", ImageReader.WORD);
			}
			
			public Image getSecondBtnImage(){
				return getImage("word_no.png", ImageReader.WORD);
			}
			
			/**
			 * Yes sends cover true and No sends cover false. Each removes the popup first, as
			 * cancel does, and cancel sends nothing.
			 */
			public void firstEvent(){
				GameManage.remove(CoverRequestScreen.this);
				new Reply().send6(equipmentCode, materialCode, gemCode, true);
			}
			
			public void secondEvent(){
				GameManage.remove(CoverRequestScreen.this);
				new Reply().send6(equipmentCode, materialCode, gemCode, false);
			}
			
			public void cancelEvent(){
				GameManage.remove(CoverRequestScreen.this);
			}
		}
	}
	/**
	 * Sends sub-orders 4, 5 and 6 under order 124 and parses their answers; getKey returns "124",
	 * so the net layer routes those answers here. Every send locks the screen and readData unlocks
	 * it.
	 */
	private class Reply implements NetReply{
		public String getKey() {
			return String.valueOf(124);
		}
		
		/**
		 * Payload is byte 4, then the equipment code as an int; it asks which materials fit that
		 * equipment.
		 */
		public void send4(int code){
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				
				gdos.writeByte(4);
				gdos.writeInt(code);
				
				ss.send((byte) 124);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Payload is byte 5, the equipment code, then the material code; it asks for the price,
		 * the characteristic flag, the aid item and the before/after description.
		 */
		public void send5(int e, int m){
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				
				gdos.writeByte(5);
				gdos.writeInt(e);
				gdos.writeInt(m);
				
				ss.send((byte) 124);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		/**
		 * Payload is byte 6, the equipment, material and aid item codes, then the overwrite flag.
		 */
		public void send6(int e, int m, int g, boolean cover){
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				
				gdos.writeByte(6);
				gdos.writeInt(e);
				gdos.writeInt(m);
				gdos.writeInt(g);
				gdos.writeBoolean(cover);
				
				ss.send((byte) 124);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Each answer starts with the sub-order byte, then a status byte. Status 0 means
				// success; any other value selects an error message.
				byte order = gdis.readByte();
				switch(order){
				case 4:
					switch(gdis.readByte()){
					case 0:
						// Success for sub-order 4 clears the material, aid and result panels and
						// rebuilds materials from the listed codes. Codes not in the bag cache are
						// skipped, so 3 codes with one unknown leave 2 materials.
						context.reset();
						materials.removeAllElements();
						int count = gdis.readInt();
						for(int i = 0; i < count; i ++){
							int code = gdis.readInt();
							Equipment equipment = (Equipment)equipmentInPack.get(String.valueOf(code));
							if(equipment != null){
								materials.addElement(equipment);
							}
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以进阶");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可进阶");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
					}
					break;
				case 5:
					switch(gdis.readByte()){
					case 0:
						// Fields arrive in this order: characteristic flag, price, aid icon code,
						// aid item code, then the two descriptions. The aid slot is filled only
						// when both codes are non-zero.
						boolean hasCharacteristic = gdis.readBoolean();
						int price = gdis.readInt();
						
						int material = gdis.readInt();
						int itemCode = gdis.readInt();
						
						if(material != 0 && itemCode != 0){
							Prop stone = new Prop();
							
							stone.setIconCode(material);
							stone.setCode(itemCode);
							stone.create();
							
							context.equipmentArea.stoneArea.gem.add(stone);
						}
						
						context.equipmentUpdateInfoArea.create(gdis);
						context.btnArea.init(price, hasCharacteristic);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以进阶");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可进阶");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
					}
					break;
				case 6:
					switch(gdis.readByte()){
					case 0:
						// After success the whole Context is cleared, ASSETS.REFRESH runs, and the
						// popup receives the code of the advanced item.
						context.clean();
						ASSETS.REFRESH();

						GameManage.loadModule(new AdvancedRequestScreen(gdis.readInt()));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以进阶");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可进阶");
						break;
					case 4:
						// Status 4 opens NotEnoughGemScreen with argument 0 instead of showing a
						// message.
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					case 5:
						MessageBox.getInstance().sendMessage("进阶材料不匹配");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("进阶材料等级不匹配");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("材料不足");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("背包空间不足");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
					}
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The unlock sits after the try, so it also runs after a caught exception and releases
			// the lock taken by send4, send5 or send6.
			Config.UnlockScreen();
		}
	}
	
	
	
	private interface  EquipmentEvent{
		public void action(Equipment equipment);
	}
	
	/**
	 * Handles the bag listing requested by the constructor. It unlocks the screen and rebuilds
	 * equipmentInPack from the WEAPON side and from ARMAR-side entries with getCate() below 20. It
	 * then runs firstEvent once and clears later so input is accepted.
	 */
	private class PackReply extends ORDER_PACK{
		
		protected void event() {
			Config.UnlockScreen();
			equipmentInPack.clear();
			
			Vector prop = getPropOfSide(WEAPON);
			Vector gem = getPropOfSide(ARMAR);
			
			for(int i = 0; i < prop.size(); i ++){
				Equipment e = (Equipment)prop.elementAt(i);
				equipmentInPack.put(String.valueOf(e.getCode()), e);
			}
			
			for(int i = 0; i < gem.size(); i ++){
				Equipment e = (Equipment)gem.elementAt(i);
				if(e.getCate() < 20){
					equipmentInPack.put(String.valueOf(e.getCode()), e);
				}
			}
			
			// firstEvent is nulled after running, so later bag replies do not reselect the
			// equipment.
			if(firstEvent != null){
				firstEvent.action();
				firstEvent = null;
			}
			
			later = null;
		}
	}

	public boolean finish() {
		return true;
	}
}
