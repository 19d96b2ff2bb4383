/*
 * Shows equipment for one selected portrait, either the player's own role or a mercenary: two stat
 * panels, six worn slots, a paged bag of equipment, and a fashion tab with its own worn slots and
 * list. When PortraitAreaEvent fires, it creates StatusData, EquipmentListData and
 * PackEquipmentData. Each registers a NetReply and sends a request, and its reply fills the
 * widgets and raises a finish flag, which logic() combines into allfinish on every paint. Equip
 * and remove actions pick a message code by comparing the selected code with MapManage.role.key
 * and register a one-shot reply that calls refresh() on success. All fashion traffic uses message
 * code 64 with a leading sub-command byte, answered through the FusionPackReplay registered in the
 * constructor.
 */
package HD.screen.figure.screen;

import HD.connect.EventConnect;
import HD.connect.ItemInfoScreenEvent;
import HD.crossservice.BtnMatrix;
import HD.data.ItemData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.layout.FusionPage;
import HD.layout.LayoutEventConnect;
import HD.layout.PropLayout;
import HD.layout.PropPage;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.equipment_block.event2.EquipmentTeachScreen2;
import HD.newhand.connect.equipment_block.event3.EquipmentTeachScreen3;
import HD.order.ORDER_MERCENARY_INFO;
import HD.order.ORDER_PACK;
import HD.screen.component.ButtonArea;
import HD.screen.component.PropFunctionScreen;
import HD.screen.connect.PropFunctionConnect;
import HD.screen.connect.Screen;
import HD.screen.data.EquipmentCompareScreen;
import HD.screen.fashionshop.FashionInfoScreen;
import HD.screen.fashionshop.FashionProp;
import HD.screen.figure.BaseStatusG;
import HD.screen.figure.BaseStatusGG;
import HD.screen.figure.EquipmentItem;
import HD.screen.figure.EquipmentList;
import HD.screen.figure.EquipmentListEventConnect;
import HD.screen.figure.Portrait;
import HD.screen.figure.PortraitAreaConnect;
import HD.screen.figure.area.PortraitArea;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.EquipItemInfo;
import HD.screen.iteminfo.connect.MercenaryEquipItemInfo;
import HD.screen.newtype.StatusInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.FusionItemBlock;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Driven through the Screen methods: paint each frame, the three pointer callbacks, released() on
 * teardown and finish() to report that loading is complete.
 */
public class EquipScreen extends JObject implements Screen 
{
	/**
	 * Comparison popup for a touched bag item, null when none is shown. While it exists but is not
	 * finished, every pointer event is swallowed. A press outside it clears it and sets it back to
	 * null.
	 */
	private EquipmentCompareScreen describeScreen;
	private Image title;
	/**
	 * Paged bag of equipment props, 344x312, rebuilt by refreshEquipmentPack whenever a pack reply
	 * arrives.
	 */
	public PropLayout bag;
	private MenuTitle menuTitle;
	private FusionArea fusionArea;
	private PortraitArea portraitArea;
	/**
	 * Holds the remove and equip buttons, drawn right-anchored at the top of the screen.
	 */
	public ButtonArea btnArea;
	private BaseStatusG baseStatusG;
	private BaseStatusGG baseStatusGG;
	private EquipmentList equipmentList;
	private EquipmentListEvent equipmentListEvent;
	private CString tip;
	
	/**
	 * Selects the active tab: false paints the bag, true paints fusionArea and the tip, and makes
	 * EquipBtn equip fashion instead of bag equipment.
	 */
	private boolean isFusion;
	/**
	 * Becomes true only after all three loaders report finish. It is cleared by reset() and
	 * refresh(), gates the equipment tutorial in logic(), and is what finish() returns.
	 */
	private boolean allfinish;

	/**
	 * Figure screen passed to the constructor; portrait selection writes its headIndex, and both
	 * selection and refresh() call its reload().
	 */
	private FigureScreen fs;
	/**
	 * Loader for the worn slots of the current portrait, replaced on every selection and refresh.
	 */
	private EquipmentListData equipmentListData;
	/**
	 * Loader for the bag contents, replaced on every selection and refresh; refreshEquipmentPack
	 * does nothing while it is null.
	 */
	private PackEquipmentData packEquipmentData;
	/**
	 * Loader for the stat panels, replaced on every selection and refresh.
	 */
	private StatusData statusData;
	

	/**
	 * 构造函数
	 * @param figure	人物形象界面
	 */
	public EquipScreen(FigureScreen figure,int x,int y,int w, int h,int anchor)
	{
		initialization(x, y, w, h, anchor);
		
		this.fs=figure;
		
		// Title image, drawn centred 128 px right of and 54 px below the screen's top-left corner.
		title=getImage("screen_title_equip_larger.png",ImageReader.UI);
		
		// The bag starts with one 4x4 page; refreshEquipmentPack appends further pages as the
		// equipment list needs them.
		bag=new PropLayout(344,312);
		menuTitle=new MenuTitle();
		fusionArea=new FusionArea();
		bag.addPage(new PropPage(bag.getWidth(), bag.getHeight(), 4, 4));		
		// 事件
		bag.setEvent(new EquipmentEvent());
		// The portrait strip is built from the figure screen's headIndex. The constructor requests
		// no data itself; loading starts only when PortraitAreaEvent.action runs.
		portraitArea=new PortraitArea(figure.headIndex);
		portraitArea.setEvent(new PortraitAreaEvent());
		btnArea=new ButtonArea();
		// Buttons are added remove first, then equip.
		btnArea.addButton(new RemoveBtn());
		btnArea.addButton(new EquipBtn());
		baseStatusG=new BaseStatusG();
		baseStatusGG=new BaseStatusGG();
		equipmentList=new EquipmentList();
		equipmentListEvent=new EquipmentListEvent();
		equipmentList.setEvent(equipmentListEvent);
		
		// White tip text, drawn only while the fashion tab is open.
		tip=new CString(Config.FONT_14, "小贴士：时装界面长按图标可查看详细信息");
		tip.setInsideColor(0xffffff);
		
		// This handler serves every code-64 reply for the lifetime of the screen and never removes
		// itself here, unlike the one-shot equip and discharge replies.
		GameManage.net.addReply(new FusionPackReplay());
	}

	/**
	 * Lays out all children relative to the screen on every frame, chaining positions: each status
	 * panel and the equipment list sit 4 px to the right of the previous widget. Polling then runs
	 * through logic().
	 */
	public void paint(Graphics g) 
	{
		g.drawImage(title, getLeft()+128, getTop()+54,Graphics.HCENTER|Graphics.VCENTER);
		
		menuTitle.position(getLeft()+628, getTop()+106, Graphics.TOP|Graphics.LEFT);
		menuTitle.paint(g);
		
		// Only one of bag and fusionArea is drawn, depending on the tab; both stay anchored under
		// menuTitle.
		if(!isFusion)
		{
			bag.position(menuTitle.getLeft()-18, menuTitle.getBottom()-2, Graphics.TOP|Graphics.LEFT);
			bag.paint(g);
		}
		else
		{
			fusionArea.position(menuTitle.getLeft(), menuTitle.getBottom()+12, Graphics.TOP|Graphics.LEFT);
			fusionArea.paint(g);
		}
		
		portraitArea.position(getLeft()+32, getTop()+112, Graphics.TOP|Graphics.LEFT);
		portraitArea.paint(g);
		btnArea.position(getRight()-16, getTop()+96, Graphics.RIGHT|Graphics.BOTTOM);
		btnArea.paint(g);
		baseStatusG.position(getLeft()+8, getTop()+168, Graphics.TOP|Graphics.LEFT);
		baseStatusG.paint(g);
		baseStatusGG.position(baseStatusG.getRight()+4, baseStatusG.getTop(), Graphics.TOP|Graphics.LEFT);
		baseStatusGG.paint(g);
		equipmentList.position(baseStatusGG.getRight()+4, baseStatusGG.getTop(), Graphics.TOP|Graphics.LEFT);
		equipmentList.paint(g);
		
		// The popup is painted after the main widgets so it overlays them.
		if(describeScreen!=null)
			describeScreen.paint(g);
		
		if(isFusion)
		{
			tip.position(getRight()-20, getTop()+36, Graphics.TOP|Graphics.RIGHT);
			tip.paint(g);
		}
		
		
		// Running logic() at the end of every paint is what turns loader completion into allfinish
		// and starts tutorial steps, since no reply does this directly.
		logic();
	}
	
	/**
	 * Polls the three loaders and, once all have finished, drives the tutorial. allfinish stays
	 * set until reset() or refresh() clears it, even if a loader is later replaced.
	 */
	private void logic() 
	{		
		if(!allfinish)
			if(statusData!=null&&statusData.finish)
				if(equipmentListData!=null&&equipmentListData.finish)
					if(packEquipmentData!=null&&packEquipmentData.packData.finish())
						allfinish=true;
		
		// 新手引导的装备教学步骤
		if(allfinish)
			if(NewHandManage.canStart())
				if(NewHandManage.hasActive(NewHandManage.EQUIPMENT_BLOCK))
					switch(EquipmentBlockManage.screen)
					{
					// The tutorial's current screen number picks the teaching overlay, and it
					// receives this screen. Values other than 2 and 3 do nothing.
					case 2:
						EquipmentBlockManage.next(new EquipmentTeachScreen2(this));
						break;
					case 3:
						EquipmentBlockManage.next(new EquipmentTeachScreen3(this));
						break;
					}
		
	}

	/**
	 * Routes a press to exactly one widget in fixed priority: popup, tab header, fashion area
	 * (fashion tab only), portraits, buttons, the two stat panels, then the equipment list and
	 * bag.
	 */
	public void pointerPressed(int x, int y) 
	{
		if(describeScreen!=null)
		{
			// An unfinished popup blocks all input underneath.
			if(!describeScreen.finish())
				return;
			
			if(describeScreen.collideWish(x, y))
			{
				describeScreen.pointerPressed(x, y);
				return;
			}
			else
			{
				// Dismissing the popup does not consume the press; the same tap goes on to the
				// widgets below, so one tap can close the popup and select something else.
				describeScreen.clear();
				describeScreen=null;
			}
		}
			
		
		if(menuTitle.collideWish(x, y))
			menuTitle.pointerPressed(x, y);
		else if(isFusion&&fusionArea.collideWish(x, y))
			fusionArea.pointerPressed(x, y);
		else if(portraitArea.collideWish(x, y))
			portraitArea.pointerPressed(x, y);
		else if(btnArea.collideWish(x, y))
			btnArea.pointerPressed(x, y);
		else if(baseStatusG.collideWish(x, y))
		{
			// Touching either stat panel opens a StatusInfoScreen module, labelled with base or
			// special status.
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new StatusInfoScreen("基础状态"));
		}
		else if(baseStatusGG.collideWish(x, y))
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new StatusInfoScreen("特殊状态"));
		}
		else
		{
			// The equipment list gets the press with no hit test here. The bag is pressed only
			// when hit, and the element under the point is marked pushed so its release can be
			// matched.
			equipmentList.pointerPressed(x, y);
			if(bag.collideWish(x, y))
			{
				bag.pointerPressed(x, y);
				Component ce=bag.getActElement(x, y);
				if(ce!=null)
					ce.push(true);
			}
		}
	}

	/**
	 * Release goes to every child whatever the point, so each can clear its own pushed state;
	 * fusionArea gets it even on the equipment tab.
	 */
	public void pointerReleased(int x, int y) 
	{
		if(describeScreen!=null)
		{
			if(!describeScreen.finish())
				return;
			
			describeScreen.pointerReleased(x, y);
		}
			
		bag.pointerReleased(x, y);
		portraitArea.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
		equipmentList.pointerReleased(x, y);
		menuTitle.pointerReleased(x, y);
		fusionArea.pointerReleased(x, y);
	}

	/**
	 * Drags go to the scrollable children: bag, portraits and the fashion area.
	 */
	public void pointerDragged(int x, int y) 
	{
		if(describeScreen!=null)
		{
			if(!describeScreen.finish())
				return;
			
			describeScreen.pointerDragged(x, y);
		}
			
		bag.pointerDragged(x, y);
		portraitArea.pointerDragged(x, y);
		fusionArea.pointerDragged(x, y);
	}

	/**
	 * Clears only allfinish, so logic() waits for the new loaders that the caller creates next.
	 */
	private void reset()
	{
		allfinish=false;
	}
	
	/**
	 * Clears the child widgets, null-checked; menuTitle, fusionArea and describeScreen are not
	 * cleared here.
	 */
	public void released()
	{
		if(portraitArea!=null)
			portraitArea.clear();
		if(bag!=null)
			bag.clear();
		if(btnArea!=null)
			btnArea.clear();
		if(baseStatusG!=null)
			baseStatusG.clear();
		if(baseStatusGG!=null)
			baseStatusGG.clear();
		if(equipmentList!=null)
			equipmentList.clear();
	}
	
	/**用于创建状态界面**/
	private void statusCreate(StatusData s)
	{
		baseStatusG.setAtk(s.p.getAtk());
		baseStatusG.setDef(s.p.getDef());
		baseStatusG.setMag(s.p.getMag());
		baseStatusG.setInv(s.p.getInv());
		baseStatusG.setHit(s.p.getHit());
		baseStatusG.setAvo(s.p.getAvo());
		baseStatusG.setLoad(s.p.getLoa());
		baseStatusG.setRat(s.p.getRat());
		baseStatusGG.setPar(s.p.getPar());
		baseStatusGG.setCtk(s.p.getCtk());
		baseStatusGG.setSwi(s.p.getSwi());
		baseStatusGG.setFoc(s.p.getFoc());
		baseStatusGG.setMed(s.p.getMed());
		baseStatusGG.setSna(s.p.getSna());
		baseStatusGG.setCom(s.p.getCom());
		baseStatusGG.setEve(s.p.getEve());
		
		// The do/while(false) is a breakable block: without a selected portrait, the stats are
		// shown but no portrait is updated.
		do
		{
			Portrait p=portraitArea.getSelected();
			if(p==null)
				break;
			p.initPlayer(s.p);
		}
		while(false);
	}
	
	/**用于创建人物当前对应的装备列表**/
	private void equipCreate(EquipmentListData e)
	{
		// Rebuilds the six worn slots. Each call passes its own slot index, so insertion order
		// 0,3,1,2,4,5 differs from index order. Any slot the reply left unfilled is passed as
		// null.
		equipmentList.removeAllEquipments();
		equipmentList.addEquipment(e.equipment[0], 0);
		equipmentList.addEquipment(e.equipment[3], 3);
		equipmentList.addEquipment(e.equipment[1], 1);
		equipmentList.addEquipment(e.equipment[2], 2);
		equipmentList.addEquipment(e.equipment[4], 4);
		equipmentList.addEquipment(e.equipment[5], 5);
	}

	/**用于创建人物的背包**/
	private void packCreate()
	{
		refreshEquipmentPack();
	}

	/**
	 * Two-tab header whose selected flags always mirror isFusion; the size comes from the bg image
	 * and the position is set by EquipScreen.paint each frame.
	 */
	private class MenuTitle extends JObject
	{
		private ImageObject bg=new ImageObject(getImage("ui_button_back1.png",ImageReader.UI));
		private TitleBtn equipmentBtn=new TitleBtn(getImage("ui_word_equipment_on.png",ImageReader.UI),getImage("ui_word_equipment_off.png",ImageReader.UI));
		private TitleBtn fashionBtn;
		
		public MenuTitle()
		{
			// Starts on the equipment tab, matching the default isFusion of false.
			equipmentBtn.selected=true;
			
			equipmentBtn.addEvent(new EventConnect()
			{
				public void action()
				{
					// Switching back to equipment only flips flags; no request is sent, and the
					// bag keeps its last contents.
					isFusion=false;
					equipmentBtn.selected=!isFusion;
					fashionBtn.selected=isFusion;
				}
			});
			
			// The equipment listener reads fashionBtn only when clicked, so creating fashionBtn
			// after that listener is safe.
			fashionBtn=new TitleBtn(getImage("ui_word_fashion_on.png",ImageReader.UI),getImage("ui_word_fashion_off.png",ImageReader.UI));
			fashionBtn.addEvent(new EventConnect()
			{
				public void action()
				{
					isFusion=true;
					equipmentBtn.selected=!isFusion;
					fashionBtn.selected=isFusion;
					// The screen stays locked until FusionPackReplay runs and calls
					// Config.UnlockScreen after handling a code-64 reply.
					Config.lockScreen();
					fusionArea.refresh();
				}
			});
			
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void paint(Graphics g)
		{
			bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			bg.paint(g);
			
			// Equipment is right-anchored and fashion left-anchored on the same centre point, so
			// the two buttons meet in the middle of bg.
			equipmentBtn.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
			equipmentBtn.paint(g);
			
			fashionBtn.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			fashionBtn.paint(g);
		}
		
		/**
		 * A press only marks a button pushed; the tab switch waits for release.
		 */
		public void pointerPressed(int x,int y)
		{
			if(equipmentBtn.collideWish(x, y))
				equipmentBtn.push(true);
			else if(fashionBtn.collideWish(x, y))
				fashionBtn.push(true);
		}
		
		/**
		 * The action fires only if release lands on the button that was pushed. Both push flags
		 * are cleared afterwards, so a slide-off cancels.
		 */
		public void pointerReleased(int x,int y)
		{
			if(equipmentBtn.ispush()&&equipmentBtn.collideWish(x, y))
				equipmentBtn.action();
			else if(fashionBtn.ispush()&&fashionBtn.collideWish(x, y))
				fashionBtn.action();
			
			fashionBtn.push(false);
			equipmentBtn.push(false);
		}
		
		/**
		 * Tab button that draws the on or off background and caption according to selected, with
		 * the caption 2 px below centre; its size comes from the on image.
		 */
		private class TitleBtn extends JButton
		{
			private EventConnect event;
			private boolean selected;
			
			private ImageObject on=new ImageObject(getImage("ui_button_on1.png",ImageReader.UI));
			private ImageObject off=new ImageObject(getImage("ui_button_off1.png",ImageReader.UI));
			
			private ImageObject word_on;
			private ImageObject word_off;
			
			public TitleBtn(Image word_on,Image word_off)
			{
				this.word_on=new ImageObject(word_on);
				this.word_off=new ImageObject(word_off);
				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}
			
			public void addEvent(EventConnect e)
			{
				event=e;
			}
			
			public void paint(Graphics g)
			{
				if(selected)
				{
					on.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					on.paint(g);
					
					word_on.position(getMiddleX(), getMiddleY()+2, Graphics.VCENTER|Graphics.HCENTER);
					word_on.paint(g);
				}
				else
				{
					off.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					off.paint(g);
					
					word_off.position(getMiddleX(), getMiddleY()+2, Graphics.VCENTER|Graphics.HCENTER);
					word_off.paint(g);
				}
			}
			
			/**
			 * A button with no event set does nothing.
			 */
			public void action()
			{
				if(event!=null)
					event.action();
			}
		}
	}
	 
	/**
	 * Fashion tab with three worn slots, a choice block per slot shown in edit mode, a paged list
	 * of owned fashion props, and an edit/confirm button. Every request sends code 64 with a
	 * sub-command byte, and identifies the target as 0 for the own role or by mercenary code.
	 */
	private class FusionArea extends JObject
	{
		/**
		 * Indexes into both fusion and cb. The byte passed to each slot's constructor is only an
		 * initial side, which add() overwrites with the prop's own side.
		 */
		private final byte HAT=0;
		private final byte CLOTH=1;
		private final byte OTHER=2;
		
		/**
		 * True between an EditBtn action and the DefineBtn confirm or a list reload; it makes the
		 * choice blocks visible.
		 */
		private boolean isEdit;
		private FusionPack fusionPack=new FusionPack();
		private FusionEquipmentBlock[] fusion=new FusionEquipmentBlock[3];
		private ChoiceBlock[] cb;
		/**
		 * Swapped between EditBtn and DefineBtn as edit mode toggles.
		 */
		private JButton btn;
		/**
		 * Long-press tracker for a worn slot; created on a press on a filled slot and discarded on
		 * every release.
		 */
		private OnLongClick onLongClick;
		
		public FusionArea()
		{
			fusion[HAT]=new FusionEquipmentBlock(getImage("word_cargo_title_9.png",ImageReader.WORD),(byte)5);
			fusion[CLOTH]=new FusionEquipmentBlock(getImage("word_cargo_title_10.png",ImageReader.WORD),(byte)1);
			fusion[OTHER]=new FusionEquipmentBlock(getImage("word_cargo_title_13.png",ImageReader.WORD),(byte)4);
			// One choice block per worn slot, so both arrays always have three entries.
			cb=new ChoiceBlock[fusion.length];
			
			for(int i=0;i<cb.length;i++)
			{
				cb[i]=new ChoiceBlock();
			}
			
			btn=new EditBtn();
			
			initialization(x, y, 320, 300, anchor);
		}
		
		/**
		 * The button is drawn beside menuTitle, outside this area's bounds, so it is added to the
		 * hit test; otherwise EquipScreen.pointerPressed would never route a press to it.
		 */
		public boolean collideWish(int x,int y)
		{
			return super.collideWish(x, y)||btn.collideWish(x, y);
		}
		
		/**
		 * Requests the owned-fashion list (code 64 with a 0 byte, answered by reply case 0) and
		 * then the worn slots. An IOException from the first send skips the second.
		 */
		public void refresh()
		{
			try 
			{
				GameManage.net.sendData((byte) 64, (byte) 0);
				sendFusionEquipmentList();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Empties the three slots and replaces every choice block before asking, with sub-command
		 * 1, for the target's worn fashion, so stale items do not show while the reply is pending.
		 * Reply case 1 refills them.
		 */
		public void sendFusionEquipmentList()
		{
			for(int i=0;i<fusion.length;i++)
				fusion[i].remove();
			for(int i=0;i<cb.length;i++)
				cb[i]=new ChoiceBlock();
			try 
			{
				SendStream ss=new SendStream();
				GameDataOutputStream gdos=ss.getGdos();
				gdos.writeByte(1);
				
				// Requires a selected portrait. The own role is sent as 0; a mercenary is sent by
				// its code.
				int key=portraitArea.getSelected().getData().getCode();
				
				if(key==MapManage.role.key)
				{
					gdos.writeInt(0);
				}
				else
				{
					gdos.writeInt(key);
				}
				
				ss.send((byte) 64);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Reloading ends edit mode and restores the edit button without sending a confirm.
			if(isEdit)
			{
				isEdit=false;
				btn=new EditBtn();
			}
		}

		/**
		 * Splits the width into three columns. For a width of 320, wid is 106 and hw 53, so the
		 * slot centres fall 41, 147 and 253 px from the left edge after the 12 px shift.
		 */
		public void paint(Graphics g)
		{
			int wid=getWidth()/fusion.length;
			int hw=wid>>1;
			
			for(int i=0;i<fusion.length;i++)
			{
				fusion[i].position(getLeft()-12+hw+i*wid, getTop(), Graphics.HCENTER|Graphics.TOP);
				fusion[i].paint(g);
			}
			
			// The list is bottom-anchored 4 px above the area's bottom, below the slots.
			fusionPack.position(getLeft(), getBottom()-4, Graphics.BOTTOM|Graphics.LEFT);
			fusionPack.paint(g);
			
			btn.position(menuTitle.getRight()+16, menuTitle.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			btn.paint(g);
			
			// Choice blocks are centred on each slot's right edge, 10 px below its top, and are
			// shown only in edit mode.
			if(isEdit)
			{
				for(int i=0;i<cb.length;i++)
				{
					cb[i].position(fusion[i].getRight(), fusion[i].getTop()+10, Graphics.HCENTER|Graphics.VCENTER);
					cb[i].paint(g);
				}
			}
			
			// Long presses are timed by polling here, once per frame.
			if(onLongClick!=null)
				onLongClick.logic();
		}
		
		/**
		 * Press priority: list, button, then for each slot its choice block before the slot
		 * itself. The loop stops at the first hit.
		 */
		public void pointerPressed(int x,int y)
		{
			if(fusionPack.collideWish(x, y))
			{	
				fusionPack.pointerPressed(x, y);
			}
			else if(btn.collideWish(x, y))
			{
				btn.push(true);
			}
			else
			{
				for(int i=0;i<fusion.length;i++)
				{
					if(cb[i].collideWish(x, y))
					{
						cb[i].push(true);
						break;
					}
					else if(fusion[i].collideWish(x, y))
					{
						fusion[i].push(true);
						
						// Only a filled slot starts a long-press timer, since an empty one has
						// nothing to show.
						if(fusion[i].hasItem())
							onLongClick=new OnLongClick(fusion[i]);
						
						break;
					}
				}
			}
		}
		
		/**
		 * A release on a pushed choice block toggles its selection. A release on a pushed, filled
		 * slot sends sub-command 3 with that slot's side to take the fashion off; reply case 3
		 * then reloads.
		 */
		public void pointerReleased(int x,int y)
		{
			fusionPack.pointerReleased(x, y);
			
			if(btn.ispush()&&btn.collideWish(x, y))
				btn.action();
			
			btn.push(false);
			
			for(int i=0;i<fusion.length;i++)
			{
				if(cb[i].ispush()&&cb[i].collideWish(x, y))
					cb[i].select(!cb[i].hasSelected());
				else if(fusion[i].ispush()&&fusion[i].collideWish(x, y))
				{
					// A long press that has fired has already unpushed the slot, so the release
					// that ends it skips this removal request.
					FusionEquipmentBlock feb=fusion[i];
					if(feb.hasItem())
					{
						try 
						{
							SendStream ss=new SendStream();
							GameDataOutputStream gdos=ss.getGdos();
							gdos.writeByte(3);
							gdos.writeByte(feb.getSide());
							
							int key=portraitArea.getSelected().getData().getCode();
							
							if(key==MapManage.role.key)
							{
								gdos.writeInt(0);
							}
							else
							{
								gdos.writeInt(key);
							}
							
							ss.send((byte) 64);
							
							gdos.close();
						}
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
				
				// Push flags are cleared on every slot, hit or not.
				cb[i].push(false);
				fusion[i].push(false);
			}
			
			onLongClick=null;
		}
		
		public void pointerDragged(int x,int y)
		{
			fusionPack.pointerDragged(x, y);
		}
		
		/**
		 * Owned-fashion section: a separator line, a caption above it, and the scrolling
		 * FusionList below it.
		 */
		private class FusionPack extends JObject
		{
			private ImageObject title=new ImageObject(getImage("word_fusionlist.png",ImageReader.WORD));
			private ImageObject line=new ImageObject(getImage("line5.png",ImageReader.UI));
			private FusionList list=new FusionList();
			
			public FusionPack()
			{
				initialization(x, y, 320, 184, anchor);
			}
			
			/**
			 * Receives the vector built by reply case 0.
			 */
			public void init(Vector fusion)
			{
				list.init(fusion);
			}
			
			public void paint(Graphics g)
			{
				line.position(getLeft(), getTop()+28, Graphics.TOP|Graphics.LEFT);
				line.paint(g);
				title.position(line.getLeft()+12, line.getTop()-2, Graphics.BOTTOM|Graphics.LEFT);
				title.paint(g);
				list.position(line.getLeft()-16, line.getBottom(), Graphics.TOP|Graphics.LEFT);
				list.paint(g);
			}
			
			public void pointerPressed(int x,int y)
			{
				if(list.collideWish(x, y))
					list.pointerPressed(x, y);
			}
			
			public void pointerReleased(int x,int y)
			{
				list.pointerReleased(x, y);
			}
			
			public void pointerDragged(int x,int y)
			{
				list.pointerDragged(x, y);
			}
			
			/**
			 * Pages of 4x2 FusionPage blocks, 344x156, with long-press detail and double-tap
			 * equip.
			 */
			private class FusionList extends JObject
			{
				private PropLayout fusionBag;
				private OnLongClick1 onlongClick;
				
				public FusionList()
				{
					initialization(x, y, 344, 156, anchor);
					
					fusionBag=new PropLayout(getWidth(),getHeight());
					fusionBag.setEvent(new Event());
					fusionBag.addPage(new FusionPage(fusionBag.getWidth(), fusionBag.getHeight(), 4, 2));
				}
				
				/**
				 * Distributes props over pages in order. A prop that finds the current page full
				 * advances index and goes onto the next existing page, or onto a newly appended
				 * one if none is left. Every later prop then checks that new page first.
				 */
				public void init(Vector fusion)
				{
					fusionBag.reset();
					
					Vector pages=fusionBag.getPages();
					int index=0;
					
					for(int i=0;i<fusion.size();i++)
					{
						FashionProp fusionProp=(FashionProp)fusion.elementAt(i);
						
						FusionPage page=(FusionPage)pages.elementAt(index);
						if(!page.fusionFull())
						{
							page.addFusion(fusionProp);
						}
						else
						{
							index++;
							if(index<pages.size())
								((FusionPage)pages.elementAt(index)).addFusion(fusionProp);
							else
							{
								page=new FusionPage(fusionBag.getWidth(), fusionBag.getHeight(), 4, 2);
								page.addFusion(fusionProp);
								fusionBag.addPage(page);
							}
						}
					}
				}
				
				/**
				 * Polls the long-press tracker each frame after drawing.
				 */
				public void paint(Graphics g)
				{
					fusionBag.position(getLeft(), getBottom(), Graphics.LEFT|Graphics.BOTTOM);
					fusionBag.paint(g);
					
					if(onlongClick!=null)
						onlongClick.logic();
				}
				
				/**
				 * Every element of this layout is cast to FusionItemBlock. The pressed element is
				 * marked pushed, and only a filled one starts the long-press timer.
				 */
				public void pointerPressed(int x,int y)
				{
					if(fusionBag.collideWish(x, y))
					{
						fusionBag.pointerPressed(x, y);
						Component component=fusionBag.getActElement(x, y);
						if(component!=null)
						{
							component.push(true);
							
							FusionItemBlock fib=(FusionItemBlock)component;
							if(fib.hasItem())
								onlongClick=new OnLongClick1(fib);
						}
					}
				}
				
				/**
				 * Any release cancels a pending long press.
				 */
				public void pointerReleased(int x,int y)
				{
					fusionBag.pointerReleased(x, y);
					
					onlongClick=null;
				}
				
				public void pointerDragged(int x,int y)
				{
					fusionBag.pointerDragged(x, y);
				}
				
				/**
				 * A single tap only selects, handled by the layout; a double tap equips the
				 * selected fashion through equipFusion.
				 */
				private class Event implements LayoutEventConnect
				{
					public void onceTouch(Component c)
					{
						
					}

					public void twiceTouch(Component c)
					{
						equipFusion();
					}
				}
				
				/**
				 * Timer started at construction, which is press time. After more than 700 ms, for
				 * example a paint at press plus 701 ms, it opens the fashion detail once (isok)
				 * and unpushes the block.
				 */
				private class OnLongClick1
				{
					public long time=System.currentTimeMillis();
					
					private FusionItemBlock fib;
					private boolean isok;
					
					public OnLongClick1(FusionItemBlock f)
					{
						fib=f;
					}
					
					public void logic()
					{
						if(isok)
							return;
						
						long now=System.currentTimeMillis();
						
						if(now-time>700)
						{
							isok=true;
							
							GameManage.loadModule(new FashionInfoScreen(fib.getFusion()));
							
							fib.push(false);
						}
					}
				}
			}
		}
		
		/**
		 * Enters edit mode: it locks the screen and sends sub-command 4 for the target, whose
		 * reply (case 4) sets each choice block. It then swaps itself for DefineBtn.
		 */
		private class EditBtn extends BtnMatrix
		{
			public EditBtn()
			{
				super(64, 40, 0.75f);
			}
			
			protected Image getBg()
			{
				return getImage("frame_button1.png",ImageReader.UI);
			}

			protected Image getBgLight()
			{
				return getImage("frame_button1_light.png",ImageReader.UI);
			}
			
			public Image getContext()
			{
				return getImage("word_editor.png",ImageReader.WORD);
			}
			
			public void action()
			{
				Config.lockScreen();
				try 
				{
					SendStream ss=new SendStream();
					GameDataOutputStream gdos=ss.getGdos();
					gdos.writeByte(4);
					
					int key=portraitArea.getSelected().getData().getCode();
					
					if(key==MapManage.role.key)
					{
						gdos.writeInt(0);
					}
					else
					{
						gdos.writeInt(key);
					}
					
					ss.send((byte) 64);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				// Edit mode is entered even when the send threw.
				isEdit=true;
				btn=new DefineBtn();
			}
		}
		
		/**
		 * Confirms edit mode: sends sub-command 5 with the target, the block count and one boolean
		 * per block, then returns to EditBtn.
		 */
		private class DefineBtn extends BtnMatrix
		{
			public DefineBtn()
			{
				super(64, 40, 0.75f);
			}
			
			protected Image getBg()
			{
				return getImage("frame_button1.png",ImageReader.UI);
			}

			protected Image getBgLight()
			{
				return getImage("frame_button1_light.png",ImageReader.UI);
			}
			
			public Image getContext()
			{
				return getImage("word_confirm.png",ImageReader.WORD);
			}
			
			public void action()
			{
				Config.lockScreen();
				try 
				{
					SendStream ss=new SendStream();
					GameDataOutputStream gdos=ss.getGdos();
					gdos.writeByte(5);
					
					int key=portraitArea.getSelected().getData().getCode();
					
					if(key==MapManage.role.key)
					{
						gdos.writeInt(0);
					}
					else
					{
						gdos.writeInt(key);
					}
					
					// Each boolean is the negation of the block's selection. Reply case 4 applies
					// select(!unLock), so on the wire a selected block is false in both
					// directions.
					gdos.writeInt(cb.length);
					for(int i=0;i<cb.length;i++)
						gdos.writeBoolean(!cb[i].hasSelected());
					
					ss.send((byte) 64);
					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				isEdit=false;
				btn=new EditBtn();
			}
		}
		
		/**
		 * Same 700 ms long-press rule as OnLongClick1, but for a worn slot; it opens the slot's
		 * fashion detail once and unpushes the slot.
		 */
		private class OnLongClick
		{
			public long time=System.currentTimeMillis();
			
			private FusionEquipmentBlock block;
			private boolean isok;
			
			public OnLongClick(FusionEquipmentBlock b)
			{
				block=b;
			}
			
			public void logic()
			{
				if(isok)
					return;
				
				long now=System.currentTimeMillis();
				
				if(now-time>700)
				{
					isok=true;
					
					GameManage.loadModule(new FashionInfoScreen(block.getFusion()));
					
					block.push(false);
				}
			}
		}
		
		/**
		 * Worn-fashion slot drawn into an offscreen image 24 px larger than its background, then
		 * painted scaled by 0.9 through matrix. With an 80x80 background, render is 104x104 and
		 * the component reports 72x72.
		 */
		private class FusionEquipmentBlock extends Component
		{
			private final float SCALE_WIDTH=0.9f;
			private final float SCALE_HEIGHT=0.9f;
			
			/**
			 * Sent in the unequip request. It starts as the constructor value and is replaced by
			 * the prop's side in add(); remove() keeps it.
			 */
			private byte side;
			private FashionProp fusion;
			
			private ImageObject bg;
			private ImageObject title;
			private ImageObject icon;
			private CString name;
			
			private Image render;
			private Graphics gBuff;
			private Matrix matrix;
			
			public FusionEquipmentBlock(Image title,byte side)
			{
				this.side=side;
				
				bg=new ImageObject(getImage("prop_block.png",ImageReader.UI));
				this.title=new ImageObject(title);
				
				render=GameManage.shadeImage(bg.getWidth()+24, bg.getHeight()+24);
				gBuff=render.getGraphics();
				
				matrix=new Matrix();
				matrix.setScale(SCALE_WIDTH, SCALE_HEIGHT);
				
				initialization(x, y, (int)(bg.getWidth()*SCALE_WIDTH), (int)(bg.getHeight()*SCALE_HEIGHT), anchor);
			}
			
			/**
			 * Fills the slot from a prop. A name shorter than 5 characters uses FONT_18; 5 or more
			 * uses FONT_14 so it fits.
			 */
			public void add(FashionProp fusion)
			{
				this.fusion=fusion;
				
				side=fusion.getSide();
				
				icon=new ImageObject(fusion.createImage());
				
				if(fusion.getName().length()<5)
					name=new CString(Config.FONT_18, fusion.getName());
				else
					name=new CString(Config.FONT_14, fusion.getName());
				
				name.setStyle(3);
				name.setColor(0xff6103, 0xc0c0c0);
			}
			
			/**
			 * Empties the slot; hasItem() turns false, so presses no longer start long presses or
			 * removal requests.
			 */
			public void remove()
			{
				fusion=null;
				icon=null;
				name=null;
			}
			
			public boolean hasItem()
			{
				return fusion!=null;
			}

			public FashionProp getFusion()
			{
				return fusion;
			}

			public byte getSide()
			{
				return side;
			}
			
			/**
			 * Redraws the buffer every frame, then blits it through matrix; while pushed it shifts
			 * 1 px right and down. The translate is undone so later widgets are unaffected.
			 */
			public void paint(Graphics g)
			{
				drawBuff(gBuff);
				
				if(ispush())
				{
					int px=getLeft()+1;
					int py=getTop()+1;
					g.translate(px, py);
					g.drawImage(render, matrix);
					g.translate(-px, -py);
				}
				else
				{
					g.translate(getLeft(), getTop());
					g.drawImage(render, matrix);
					g.translate(-getLeft(), -getTop());
				}
				
				gBuff.createBitmap();
			}
			
			private void drawBuff(Graphics g)
			{
				// bg is centred inside the larger render, leaving a 12 px margin so the caption,
				// drawn 4 px above bg's top, stays inside the buffer.
				bg.position(render.getWidth()>>1, render.getHeight()>>1, Graphics.VCENTER|Graphics.HCENTER);
				bg.paint(g);
				
				if(icon!=null)
				{
					icon.position(bg.getMiddleX()-1, bg.getMiddleY()-1, Graphics.VCENTER|Graphics.HCENTER);
					icon.paint(g);
				}
				
				if(name!=null)
				{
					name.position(bg.getMiddleX()-1, bg.getBottom()-12, Graphics.BOTTOM|Graphics.HCENTER);
					name.paint(g);
				}
				
				title.position(bg.getLeft()+4, bg.getTop()-4, Graphics.VCENTER|Graphics.LEFT);
				title.paint(g);
			}
		}
	}

	/**
	 * Bag touch handler: a single tap opens a comparison popup for equipment, and a double tap
	 * opens the prop function menu.
	 */
	private class EquipmentEvent implements LayoutEventConnect 
	{
		public void onceTouch(Component c) 
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			ItemBlock item=((ItemBlock)c);
			
			if(!item.hasItem())
				return;
			
			Prop p=item.getItem().getProp();
			
			// Only type 7 props are treated as Equipment and compared; other props just play the
			// sound.
			if(p.getType()==7)
			{
				Equipment e=(Equipment)p;
				byte side=(byte)ItemData.getSide(e.getCate());
				// The slot side comes from the item's category. Which popup constructor is used
				// depends on whether that slot is worn: with side when there is equipment to
				// compare against, without it otherwise.
				Equipment equipment=equipmentList.getEquipmentItem(side).getEquipment();
				
				int key=portraitArea.getSelected().getData().getCode();
				
				if(key==MapManage.role.getCode())
				{
					if(equipment!=null)
						describeScreen=new EquipmentCompareScreen(e.getCode(),side,item.getLeft()+24,item.getBottom()-24,Graphics.TOP|Graphics.RIGHT);
					else
						describeScreen=new EquipmentCompareScreen(e.getCode(),item.getLeft()+24,item.getBottom()-24,Graphics.TOP|Graphics.RIGHT);
				}
				else
				{
					// For a mercenary, its code is passed first so the comparison targets that
					// mercenary.
					if(equipment!=null)
						describeScreen=new EquipmentCompareScreen(key, e.getCode(),side,item.getLeft()+24,item.getBottom()-24,Graphics.TOP|Graphics.RIGHT);
					else
						describeScreen=new EquipmentCompareScreen(key, e.getCode(),item.getLeft()+24,item.getBottom()-24,Graphics.TOP|Graphics.RIGHT);
				}
			}
		}

		/**
		 * Opens a PropFunctionScreen centred on this screen. Its equip callback goes to equipItem,
		 * and refresh reloads everything and clears the bag selection.
		 */
		public void twiceTouch(Component c) 
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			ItemBlock ib=(ItemBlock)c;
			if(!ib.hasItem())
				return;
			
			Prop p=ib.getItem().getProp();
			
			PropFunctionScreen pfs=new PropFunctionScreen(p, getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			pfs.setEvent(new PropFunctionConnect()
			{
				public void equip(Equipment e)
				{
					equipItem(e);
				}
				
				public void refresh()
				{
					EquipScreen.this.refresh();
					bag.resetSelect();
				}
				
				public void removeProp(Prop p)
				{
					// this refers to the anonymous callback, so removing a prop runs the
					// callback's refresh above: a full reload plus clearing the bag selection.
					this.refresh();
				}
				
				public void closeScreen() 
				{
					
				}
			});
			GameManage.loadModule(pfs);	
		}
	}
	
	/**
	 * Portrait selection: updates the figure screen, clears allfinish and starts all three loaders
	 * plus a worn-fashion reload for the chosen code. The first call plays no sound; every later
	 * one does.
	 */
	private class PortraitAreaEvent implements PortraitAreaConnect 
	{
		private boolean once;
		
		public void action(Portrait p) 
		{
			fs.headIndex=portraitArea.getIndex(p);
			fs.reload();
			reset();
			
			if(!once)
				once=true;
			else
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			// The three requests run in parallel; logic() sets allfinish only once all of them
			// have finished.
			statusData=new StatusData(p.getData().getCode());
			equipmentListData=new EquipmentListData(p.getData().getCode());
			packEquipmentData=new PackEquipmentData();
			// Clears the list before its reply arrives, so the previous portrait's slots are not
			// shown meanwhile.
			equipmentList.reset();

			// Worn fashion is reloaded on every selection, even on the equipment tab; the owned
			// list reloads only when the fashion tab is opened.
			fusionArea.sendFusionEquipmentList();
		}
	}
	
	private class RemoveBtn extends BlackButton 
	{
		public RemoveBtn() 
		{
			this.setContext("解除");
		}

		/**
		 * Does nothing unless a worn slot is selected and holds equipment.
		 */
		public void action() 
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			EquipmentItem item=equipmentList.getSelected();
			if(item==null||item.getEquipment()==null)
				return; 
			
			removeItem(item);
		}
	}
	
	private class EquipBtn extends BlackButton 
	{
		public EquipBtn() 
		{
			this.setContext("装备");
		}

		/**
		 * On the fashion tab it equips the selected list entry. Otherwise the bag selection must
		 * be a filled block holding a type 7 prop; any null along that chain aborts.
		 */
		public void action() 
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			if(isFusion)
			{
				equipFusion();
			}
			else
			{
				ItemBlock item=(ItemBlock)bag.getSelected();
				if(item==null||item.getItem()==null||item.getItem().getProp()==null||item.getItem().getProp().getType()!=7)
					return; 
				
				equipItem((Equipment)item.getItem().getProp());
			}
			
		}
	}
	 
	/**
	 * Worn-slot touches: a single tap clears the bag selection, and a double tap on a filled slot
	 * opens its item info.
	 */
	private class EquipmentListEvent implements EquipmentListEventConnect
	{
		
		public void onceTouch(EquipmentItem ei) 
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		
			bag.resetSelect();
		}

		public void twiceTouch(final EquipmentItem ei) 
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(ei.getEquipment()!=null)
			{
				Portrait p=portraitArea.getSelected();
				if(p!=null)
				{
					ItemInfoScreenData is;
					// The player's own slots use EquipItemInfo by side; a mercenary's use
					// MercenaryEquipItemInfo with its code. Both are positioned 24 px inside the
					// slot's right edge.
					if(p.isplayer())
					{
						is=new ItemInfoScreenData(new EquipItemInfo(ei.getSide()));
						is.position(ei.getRight()-24, ei.getMiddleY(), Graphics.TOP|Graphics.LEFT);
						GameManage.loadModule(is);
					}
					else
					{
						is=new ItemInfoScreenData(new MercenaryEquipItemInfo(p.getData().getCode(),ei.getSide()));
						is.position(ei.getRight()-24, ei.getMiddleY(), Graphics.TOP|Graphics.LEFT);
						GameManage.loadModule(is);
					}
					
					is.setEvent(new Event(ei));
				}
			}
		}
		
		/**
		 * When the info popup closes at a point inside the same slot, that slot's equipment is
		 * taken off.
		 */
		private class Event implements ItemInfoScreenEvent
		{
			private EquipmentItem ei;
			
			public Event(EquipmentItem ei)
			{
				this.ei=ei;
			}
			
			public void closeAction(int x,int y)
			{	
				if(ei.collideWish(x, y))
					removeItem(ei);
			}
		}
	}
	
	/**
	 * Handles every code-64 reply by its first byte: 0 owned list, 1 worn slots, 2 equip result, 3
	 * unequip result, 4 lock states, 5 and 6 operation results. Config.UnlockScreen runs after
	 * each reply, including on exceptions, which matches the lockScreen calls made before these
	 * requests.
	 */
	private class FusionPackReplay implements NetReply
	{
		public String getKey()
		{
			return String.valueOf(64);
		}

		public void readData(ByteArrayInputStream bais)
		{
			try 
			{
				GameDataInputStream gdis=new GameDataInputStream(bais);
				byte cmd=gdis.readByte();
				switch(cmd)
				{
				case 0:
					Vector fusionVector=new Vector();
					
					// A count followed by that many props; the whole owned list is rebuilt from
					// them.
					int propVolume=gdis.readInt();
					for(int i=0;i<propVolume;i++)
						fusionVector.add(new FashionProp(gdis,FashionProp.IN_PACK));
					
					fusionArea.fusionPack.init(fusionVector);
					break;
				case 1:
					// Each prop's position in the list picks its slot: 1 is cloth, 4 is other, and
					// 5 or 6 is hat. A code of 0 empties the slot. Other positions are still read,
					// to advance the stream, and then dropped.
					int amount=gdis.readInt();
					for(int i=0;i<amount;i++)
					{
						FashionProp fusionProp=new FashionProp(gdis,FashionProp.IN_PACK);
						
						switch(i)
						{
						case 1:
							if(fusionProp.getCode()!=0)
								fusionArea.fusion[fusionArea.CLOTH].add(fusionProp);
							else
								fusionArea.fusion[fusionArea.CLOTH].remove();
							
							break;
						case 4:
							if(fusionProp.getCode()!=0)
								fusionArea.fusion[fusionArea.OTHER].add(fusionProp);
							else
								fusionArea.fusion[fusionArea.OTHER].remove();
							
							break;
						case 5:
							// Positions 5 and 6 both write HAT, and only when the prop's side
							// matches the position. If both qualify, 6 wins because it is handled
							// later.
							if(fusionProp.getSide()!=5)
								break;
							
							if(fusionProp.getCode()!=0)
								fusionArea.fusion[fusionArea.HAT].add(fusionProp);
							else
								fusionArea.fusion[fusionArea.HAT].remove();
							
							break;
						case 6:
							if(fusionProp.getSide()!=6)
								break;
							
							if(fusionProp.getCode()!=0)
								fusionArea.fusion[fusionArea.HAT].add(fusionProp);
							else
								fusionArea.fusion[fusionArea.HAT].remove();
							
							break;
						}
					}
					break;
				case 2:
					{
						// Success reloads the fashion list and the whole screen, since equipping
						// changes both; any other result shows a failure message.
						int result=gdis.readByte();
						switch(result)
						{
						case 0:
							fusionArea.refresh();
							EquipScreen.this.refresh();
							break;
						default:
							MessageBox.getInstance().sendMessage("装备失败");
							break;
						}
					}
					break;
				case 3:
					{
						int result=gdis.readByte();
						switch(result)
						{
						case 0:
							fusionArea.refresh();
							EquipScreen.this.refresh();
							break;
						default:
							MessageBox.getInstance().sendMessage("卸下失败");
							break;
						}
					}
					break;
				case 4:
					{
						// One boolean per choice block, applied as select(!unLock). More than
						// three entries would throw; the exception is caught below.
						int amount2=gdis.readInt();
						for(int i=0;i<amount2;i++)
						{
							boolean unLock=gdis.readBoolean();
							fusionArea.cb[i].select(!unLock);
						}
					}
					break;
				case 5:
					{
						int result=gdis.readByte();
						if(result!=0)
							MessageBox.getInstance().sendMessage("操作失败");
					}
				case 6:
					{
						int result=gdis.readByte();
						if(result!=0)
							MessageBox.getInstance().sendMessage("操作失败");
					}
					break;
				}
				
				gdis.close();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			Config.UnlockScreen();
		}
	}
	
	/**
	 * One-shot reply to a mercenary equip request (code 37). On 0 it reads one more byte and
	 * reloads; codes 1 to 7 and any other value show messages. It removes itself afterwards, so
	 * each equipItem call registers a fresh one.
	 */
	private class MercenaryEquipReply implements NetReply
	{
		private Equipment equipment;
		
		public MercenaryEquipReply(Equipment equipment)
		{
			this.equipment=equipment;
		}
		
		public String getKey()
		{
			return String.valueOf(37);
		}

		public void readData(ByteArrayInputStream bais)
		{
			try 
			{
				GameDataInputStream gdis=new GameDataInputStream(bais);
				int result=gdis.readByte();
				switch(result)
				{
				case 0:
					gdis.readByte();
					refresh();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("装备失败");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("道具错误");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("不是装备类型");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("佣兵信息错误");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("背包已满");
					break;
				case 6:
					do
					{
						Portrait p=portraitArea.getSelected();
						System.out.println("111111 "+(p==null));
						System.out.println("22222 "+(p.getPlayerData()==null));
						if(p==null||p.getPlayerData()==null)
							break;
						
						// The message joins the mercenary's name, fixed text and the equipment
						// name, each after a ¤ marker carrying a colour; the equipment's colour
						// comes from ItemData.getLevelColor by type and grade.
						String nameString="¤ffcc33"+p.getPlayerData().getName()+"¤ffffff等级不足，无法装备¤"+ItemData.getLevelColor(equipment.getType(), equipment.getGrade())+equipment.getName();
						
						MessageBox.getInstance().sendMessage(nameString);
					}
					while(false);
					
					break;
				case 7:
					MessageBox.getInstance().sendMessage("负重超过上限");
					break;
				default:
					MessageBox.getInstance().sendMessage("无法装备");
					break;
				}
				
				gdis.close();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			GameManage.net.removeReply(getKey());
		}
	}
	
	/**
	 * One-shot reply to the player's own equip request (code 30). Success reloads the screen, and
	 * codes 1 to 7 show messages.
	 */
	private class PlayerEquipReply implements NetReply
	{
		private Equipment equipment;
		
		public PlayerEquipReply(Equipment equipment)
		{
			this.equipment=equipment;
		}
		
		public String getKey()
		{
			return String.valueOf(30);
		}

		public void readData(ByteArrayInputStream bais)
		{
			try 
			{
				GameDataInputStream gdis=new GameDataInputStream(bais);
				int result=gdis.readByte();
				switch(result)
				{
				case 0:
					gdis.readByte();
					refresh();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("装备物品不存在");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("该物品不是装备");
					break;
				case 3:
					StringBuffer buffer=new StringBuffer();
					// Uses the equipment captured at request time, wrapped in brackets and
					// coloured by ItemData.getLevelColor.
					buffer.append("您等级不足，无法装备").append("¤FFFFFF").append("『").append("¤"+ItemData.getLevelColor(equipment.getType(), equipment.getGrade())).append(equipment.getName()).append("¤FFFFFF").append("』");
					MessageBox.getInstance().sendMessage(buffer.toString());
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
				gdis.close();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			// Removed by key after any result, so the next equip request's reply is the only one
			// registered.
			GameManage.net.removeReply(getKey());
		}
	}
	
	/**
	 * One-shot reply to a mercenary unequip request (code 38). On 0 it reloads; codes 1 to 4 show
	 * messages.
	 */
	private class MercenaryDischargeReply implements NetReply
	{
		private Equipment e;

		public MercenaryDischargeReply(Equipment e)
		{
			this.e=e;
		}
		
		public String getKey()
		{
			return String.valueOf(38);
		}

		public void readData(ByteArrayInputStream bais)
		{
			try
			{
				GameDataInputStream gdis=new GameDataInputStream(bais);
				int result=gdis.readByte();
				switch(result)
				{
				case 0:
					ItemData.getSide(e.getCate());
					
					refresh();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("卸载失败");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("卸载装备位置错误");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("佣兵信息错误");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("背包已满");
					break;
				}
				GameManage.net.removeReply(getKey());
			} 
			catch (Exception e2) 
			{
				e2.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}
	}
	
	/**
	 * One-shot reply to the player's unequip request (code 31). On 0 it reloads; codes 1 to 3 show
	 * messages.
	 */
	private class PlayerDischargeReply implements NetReply
	{
		private Equipment e;
		
		public PlayerDischargeReply(Equipment e)
		{
			this.e=e;
		}
		
		public String getKey()
		{
			return String.valueOf(31);
		}
		
		public void readData(ByteArrayInputStream bais)
		{
			try 
			{
				GameDataInputStream gdis=new GameDataInputStream(bais);
				int result=gdis.readByte();
				switch(result)
				{
				case 0:
					ItemData.getSide(e.getCate());
					
					refresh();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("解除装备失败");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("该部位没有装备");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("背包已满，无法卸载装备");
					break;
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			GameManage.net.removeReply(getKey());
		}
	}
	
	/**
	 * Loads stats for one code into a fresh Player. The own role uses code 40 with StatusReply; a
	 * mercenary uses ORDER_MERCENARY_INFO. finish is set only after statusCreate has run.
	 */
	private class StatusData
	{
		public boolean finish;
		
		private Player p;
		
		public StatusData(int code)
		{
			p=new Player();
			p.setCode(code);
			
			try 
			{
				if(code==MapManage.role.key)
				{
					GameManage.net.addReply(new StatusReply());
					GameManage.net.sendData((byte)40);
				}
				else
				{
					GameManage.net.addReply(new MercenaryInfomationReply());
					ORDER_MERCENARY_INFO.send(code);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		private class StatusReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(40);
			}
			/**
			 * Reads a fixed field order; every read must match the sender or all later fields
			 * shift. Any exception leaves finish false, so allfinish is never set for this
			 * selection, while the reply is still removed.
			 */
			public void readData(ByteArrayInputStream bais)
			{
				GameDataInputStream gdis=new GameDataInputStream(bais);
				try 
				{
					//name,reincarnation,level,exp,expMax,
					p.setName(gdis.readUTF());
					p.setReincarnation(gdis.readByte());
					// Level and job level are read as unsigned bytes, so a wire byte of -56
					// becomes 200.
					p.setLevel(gdis.readByte()&0xFF);
					p.setExp(gdis.readInt());
					p.setNextexp(gdis.readInt());
					
					//job,joblevel,jobexp,jobexpMax,
					p.setJob(gdis.readByte());
					p.setJoblevel(gdis.readByte()&0xFF);
					p.setJobexp(gdis.readInt());
					p.setJobnextexp(gdis.readInt());
					
					//hp,hpMax,mp,mpMax,
					p.setHp(gdis.readInt());
					p.setMaxhp(gdis.readInt());
					p.setMp(gdis.readInt());
					p.setMaxmp(gdis.readInt());
					
					//atk,mag,def,inv,cri,hit,avo,rat,
					p.setAtk(gdis.readShort());
					p.setMag(gdis.readShort());
					p.setDef(gdis.readShort());
					p.setInv(gdis.readShort());
					p.setCri(gdis.readShort());
					p.setHit(gdis.readShort());
					p.setAvo(gdis.readShort());
					p.setRat(gdis.readShort());
					
					//str,con,spi,wis,agi,luk,
					p.setStr(gdis.readInt());
					p.setCon(gdis.readInt());
					p.setSpi(gdis.readInt());
					p.setWis(gdis.readInt());
					p.setAgi(gdis.readInt());
					p.setLuk(gdis.readInt());
					
					//soil,water,fire,wind,constellation,
					p.setSoil(gdis.readInt());
					p.setWater(gdis.readInt());
					p.setFire(gdis.readInt());
					p.setWind(gdis.readInt());
					p.setConstellation(gdis.readUTF());
					
					//跳过未使用的字段
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					
					// These are sent as ints but narrowed to short, so 70000 would become 4464.
					p.setLoa((short)gdis.readInt());
					p.setPar((short)gdis.readInt());
					p.setCtk((short)gdis.readInt());
					p.setSwi((short)gdis.readInt());
					p.setFoc((short)gdis.readInt());
					p.setMed((short)gdis.readInt());
					p.setSna((short)gdis.readInt());
					p.setCom((short)gdis.readInt());
					p.setEve((short)gdis.readInt());
					
					gdis.close();
					statusCreate(StatusData.this);
					finish=true;
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
		
		private class MercenaryInfomationReply extends ORDER_MERCENARY_INFO
		{
			/**
			 * The Mercenary replaces the placeholder Player built in the constructor, and the
			 * panels are filled from it.
			 */
			public void event(Mercenary m)
			{
				p=m;
				statusCreate(StatusData.this);
				finish=true;
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	/**
	 * Loads worn equipment into six slots indexed by side. The own role sends its name with code
	 * 43; a mercenary sends its code with code 36.
	 */
	private class EquipmentListData
	{
		public boolean finish;
		
		/**
		 * Entries stay null for empty slots; equipCreate passes them on as they are.
		 */
		public Equipment[] equipment=new Equipment[6];
		
		public EquipmentListData(int code)
		{
			if(code==MapManage.role.key)
			{
				try 
				{
					GameManage.net.addReply(new PlayerEquipmentReply());
					
					ByteArrayOutputStream baos=new ByteArrayOutputStream();
					GameDataOutputStream gdos=new GameDataOutputStream(baos);
					gdos.writeUTF(MapManage.role.getName());
					
					byte[] data=baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData((byte)43,data);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else
			{
				try 
				{
					GameManage.net.addReply(new MercenaryEquipmentListReply());
					
					ByteArrayOutputStream baos=new ByteArrayOutputStream();
					GameDataOutputStream gdos=new GameDataOutputStream(baos);
					gdos.writeInt(code);
					
					byte[] data=baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData((byte)36,data);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		
		private class PlayerEquipmentReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(43);
			}
			public void readData(ByteArrayInputStream bais)
			{
				GameDataInputStream gdis=new GameDataInputStream(bais);
				try 
				{
					// Result 0 carries the list; 1 and 2 only show messages. finish is set for
					// every result, but the list is rebuilt only on 0.
					int result=gdis.readByte();
					switch(result)
					{
					case 0:
						
						//跳过未使用的字段
						gdis.readUTF();
						gdis.readByte();
						gdis.readByte();

						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
								
						byte size=gdis.readByte();
						
						for(int i=0;i<size;i++)
						{
							// A leading 0 marks an empty entry that carries no further bytes.
							int a=gdis.readByte();
							if(a==0)
							{
								continue;
							}
							
							Equipment equipment=new Equipment();
							
							// The slot index comes straight from the wire and must lie in 0..5, or
							// the store below throws and finish stays false.
							byte side=gdis.readByte();
							byte cate=gdis.readByte();
							
							equipment.setCate(cate);
							equipment.setName(gdis.readUTF());
							equipment.setIconCode(gdis.readInt());
							equipment.setGrade(gdis.readByte());
							equipment.setEquiplevel(gdis.readByte());
							equipment.setSlot(gdis.readByte());
							// The amount is read unsigned, so 0..255.
							equipment.setAmounts(gdis.readByte() & 0xFF);
							equipment.setFunction(gdis.readByte());
							equipment.setType(gdis.readByte());
							equipment.setCode(gdis.readInt());
							equipment.setValue(gdis.readByte());
									
							equipment.setAtk(gdis.readShort());
							equipment.setMag(gdis.readShort());
							equipment.setDef(gdis.readShort());
							equipment.setInv(gdis.readShort());
							equipment.setCri(gdis.readShort());
							equipment.setHit(gdis.readShort());
							equipment.setAvo(gdis.readShort());
							equipment.setRat(gdis.readShort());
									
							equipment.setStr(gdis.readShort());
							equipment.setCon(gdis.readShort());
							equipment.setSpi(gdis.readShort());
							equipment.setWis(gdis.readShort());
							equipment.setAgi(gdis.readShort());
							equipment.setLuk(gdis.readShort());
									
							equipment.setDurable(gdis.readShort());
							equipment.setMaxDurable(gdis.readShort());
							
							equipment.create();
							
							EquipmentListData.this.equipment[side]=equipment;
						}
						
						equipCreate(EquipmentListData.this);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("目标对象不在线");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("目标对象查看功能未开启");
						break;
					}
	
					finish=true;
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				GameManage.net.removeReply(getKey());
			}
		}
		
		private class MercenaryEquipmentListReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(36);
			}

			/**
			 * The mercenary format has no per-entry flag and carries no slot byte. The slot comes
			 * from ItemData.getSide(cate), so the category must map into 0..5. Unlike the player
			 * reply, finish is set only on result 0.
			 */
			public void readData(ByteArrayInputStream bais)
			{
				try 
				{
					GameDataInputStream gdis=new GameDataInputStream(bais);
					int result=gdis.readByte();
					
					if(result==0)
					{
						//跳过未使用的字段
						gdis.readUTF();
						gdis.readUTF();
						
						gdis.readByte();
						
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						
						//装备数量
						byte size=gdis.readByte();
						
						for(int i=0;i<size;i++)
						{
							Equipment equipment=new Equipment();
							equipment.setCode(gdis.readInt());
							equipment.setName(gdis.readUTF());//name
							equipment.setType(gdis.readByte());//type
							
							equipment.setAmounts(gdis.readByte() & 0xFF);//amounts
							equipment.setIconCode(gdis.readInt());//iconCode
							equipment.setFunction(gdis.readByte());//子类型
							equipment.setGrade(gdis.readByte());//品质
							equipment.setSellPrice(gdis.readShort());//卖出价格
							equipment.setEquiplevel(gdis.readByte());//等级
							equipment.setSlot(gdis.readByte());//镶嵌槽数量
							
							equipment.setAtk(gdis.readShort());//物理攻击加成
							equipment.setMag(gdis.readShort());//魔法攻击加成
							equipment.setDef(gdis.readShort());//物理防御加成
							equipment.setInv(gdis.readShort());//魔法防御加成
							equipment.setCri(gdis.readShort());//暴击加成
							equipment.setHit(gdis.readShort());//命中加成
							equipment.setAvo(gdis.readShort());//闪躲加成
							equipment.setRat(gdis.readShort());//招架加成
							
							equipment.setStr(gdis.readShort());//力量加成
							equipment.setCon(gdis.readShort());//体力加成
							equipment.setSpi(gdis.readShort());//精神加成
							equipment.setWis(gdis.readShort());//智力加成
							equipment.setAgi(gdis.readShort());//灵巧
							equipment.setLuk(gdis.readShort());//幸运加成
							
							equipment.setCate(gdis.readByte());
							equipment.setDurable(gdis.readShort());
							equipment.setMaxDurable(gdis.readShort());
							
							equipment.create();
							
							EquipmentListData.this.equipment[ItemData.getSide(equipment.getCate())]=equipment;
						}
						
						gdis.close();
						equipCreate(EquipmentListData.this);
						finish=true;
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	/**
	 * Registers the one-shot reply before sending, so the answer cannot arrive unhandled. The own
	 * role sends the item code with code 30; a mercenary sends the item code and its own code with
	 * code 37. A portrait must be selected.
	 */
	private void equipItem(Equipment e)
	{
		int code=portraitArea.getSelected().getData().getCode();
		
		if(code==MapManage.role.key)
		{
			try 
			{
				GameManage.net.addReply(new PlayerEquipReply(e));
				
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream dos=new GameDataOutputStream(baos);
				
				dos.writeInt(e.getCode());
				
				byte[] data=baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte)30,data);
				
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
		else
		{
			try 
			{
				GameManage.net.addReply(new MercenaryEquipReply(e));
				
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream dos=new GameDataOutputStream(baos);
				
				dos.writeInt(e.getCode());
				dos.writeInt(code);
				
				byte[] data=baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte)37,data);
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Equips the fashion selected in the owned list with sub-command 2: prop code, then the
	 * target, 0 for the own role. An empty or missing selection ends the breakable block without
	 * sending. Reply case 2 reloads.
	 */
	private void equipFusion()
	{
		do 
		{
			FusionItemBlock fib=(FusionItemBlock)fusionArea.fusionPack.list.fusionBag.getSelected();
			if(fib==null)
				break;
			
			if(!fib.hasItem())
				break;
		
			try 
			{
				SendStream ss=new SendStream();
				GameDataOutputStream gdos=ss.getGdos();
				gdos.writeByte(2);
				gdos.writeInt(fib.getFusion().getCode());
				
				int key=portraitArea.getSelected().getData().getCode();
				
				if(key==MapManage.role.key)
				{
					gdos.writeInt(0);
				}
				else
				{
					gdos.writeInt(key);
				}
				
				ss.send((byte)64);
				
				gdos.close();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		while(false);
	}
	
	/**
	 * Takes off the slot's equipment by side. The own role sends the side byte with code 31; a
	 * mercenary sends the side and then its code with code 38. The one-shot reply is registered
	 * first.
	 */
	private void removeItem(EquipmentItem e)
	{
		int code=portraitArea.getSelected().getData().getCode();
		
		if(code==MapManage.role.key)
		{
			try 
			{
				GameManage.net.addReply(new PlayerDischargeReply(e.getEquipment()));
				
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream dos=new GameDataOutputStream(baos);
				
				dos.writeByte(e.getSide());
				
				byte[] data=baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte)31,data);
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
		else
		{
			try 
			{
				GameManage.net.addReply(new MercenaryDischargeReply(e.getEquipment()));
				
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream dos=new GameDataOutputStream(baos);
				
				dos.writeByte(e.getSide());
				dos.writeInt(code);
				
				byte[] data=baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte)38,data);
				
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Rebuilds the bag from the pack vector with the same page-filling rule as FusionList.init,
	 * using 4x4 PropPages and propFull.
	 */
	private void refreshEquipmentPack()
	{
		if(packEquipmentData!=null)
		{
			bag.reset();
			Vector pages=bag.getPages();
				
			int index=0;
			for(int i=0;i<packEquipmentData.equipment.size();i++)
			{
				Equipment equipment=(Equipment)packEquipmentData.equipment.elementAt(i);
			
				PropPage page=(PropPage)pages.elementAt(index);
				if(!page.propFull())
				{
					page.addProp(equipment);
				}
				else
				{
					index++;
					if(index<pages.size())
						((PropPage)pages.elementAt(index)).addProp(equipment);
					else
					{
						page=new PropPage(bag.getWidth(), bag.getHeight(), 4, 4);
						page.addProp(equipment);
						bag.addPage(page);
					}
				}
			}
		}
	}
	
	/**
	 * Requests the pack with code 41; equipment stays null until PackReply.event builds it.
	 */
	private class PackEquipmentData
	{
		public Vector equipment;
		
		public PackReply packData;
		
		public PackEquipmentData()
		{
			packData=new PackReply();
			GameManage.net.addReply(packData);
			try 
			{
				GameManage.net.sendData((byte)41);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		private class PackReply extends ORDER_PACK
		{
			/**
			 * The list is rebuilt from scratch on every pack reply, and packCreate then redraws
			 * the bag from it.
			 */
			protected void event() 
			{
				equipment=new Vector();
				
				// The bag shows the props of the WEAPON and ARMAR sides together, in that order.
				Vector e0=this.getPropOfSide(WEAPON);
				for(int i=0;i<e0.size();i++)
					equipment.addElement(e0.elementAt(i));
				
				Vector e1=this.getPropOfSide(ARMAR);
				for(int i=0;i<e1.size();i++)
					equipment.addElement(e1.elementAt(i));
				
				packCreate();
			}
		}
	}
	
	/**
	 * Full reload for the currently selected portrait: figure screen, stats, worn slots and bag.
	 * It clears allfinish so logic() waits again. Unlike portrait selection, it neither empties
	 * the worn list first nor reloads worn fashion.
	 */
	private void refresh()
	{	
		fs.reload();
		
		allfinish=false;
		
		int code=portraitArea.getSelected().getData().getCode();
		equipmentListData=new EquipmentListData(code);
		packEquipmentData=new PackEquipmentData();
		statusData=new StatusData(code);
	}
	
	/**
	 * Reports whether all three loaders have finished for the current portrait.
	 */
	public boolean finish() 
	{
		return allfinish;
	}
}
