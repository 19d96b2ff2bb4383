/*
 * Shows a popup for one inventory item: a header with icon, coloured name and grade stars, a body
 * with type, level, description and action buttons, and a footer with the stack's sell value, plus
 * close, split and detail buttons on the plate. Each action button either removes this popup and
 * loads another module, or locks the screen, registers a NetReply under a message key and sends a
 * request whose reply updates the prop, the role or the listing through the PropFunctionConnect
 * listener. While askPlate holds a confirmation dialog, it gets all pointer input ahead of the
 * plate. Picking a target runs in the separate Screen module filled with a PropUsePlate, which
 * hides the plate through the shared show flag until the picker exits.
 */
package HD.screen.component;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.MercenaryBaseInfo;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.EquipColorful;
import HD.effect.ReincarnationLightEffect;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.newhand.connect.useitem_block.event2.UseItemEventScreen2;
import HD.screen.CharterSelectScreen;
import HD.screen.connect.PropFunctionConnect;
import HD.screen.furnace.screen.WorkshopBaseScreen;
import HD.screen.guild.screen.GuildCreateScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.InsertScreen;
import HD.screen.newtype.MegaphoneInputScreen;
import HD.screen.newtype.MercenaryFragmentRequestScreen;
import HD.screen.newtype.MultipleUsePropScreen;
import HD.screen.newtype.RepairRequestScreen;
import HD.screen.newtype.RepairScreen;
import HD.screen.newtype.SoulScreen;
import HD.screen.newtype.UnloadGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.Npc;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * Module added to GameManage; exit() removes it. The nested classes read and write prop, plate,
 * event, askPlate, screen and show directly, so these fields form the state shared by every button
 * and reply handler.
 */
public class PropFunctionScreen extends Module {

	/**
	 * Cleared by the PropUsePlate constructor so paint skips the plate while the target picker is
	 * up; set back to true when the picker is left or a targeted use of a type-25 item succeeds.
	 */
	private boolean show = true;
	private Prop prop;
	
	private InfoPlate plate;
	private Title title;
	/**
	 * Public so outside code can reach the button area, for example through addPropFunctionButton
	 * or btnArea.useBtn.
	 */
	public Context context;
	private RightBottom rightBottom;

	/**
	 * Listener for inventory changes; it may stay null, and every call made on it here checks for
	 * null first.
	 */
	private PropFunctionConnect event;
	/**
	 * Confirmation dialog currently shown, or null. While set it is painted over the plate and
	 * takes pointer input instead of it; its cancel() clears it and sets this back to null.
	 */
	private AskScreen askPlate;
	/**
	 * One picker module reused for every targeted use; setContext swaps its content before each
	 * load.
	 */
	private Screen screen;
	
	public PropFunctionScreen(Prop prop,int x,int y,int anchor) {
		this.prop = prop;
		
		plate = new InfoPlate(x, y, 368, anchor);
		title = new Title(prop);
		context = new Context(prop);
		rightBottom = new RightBottom(prop);
		plate.setTitle(title);
		plate.setContext(context);
		plate.setBottomContext(rightBottom);
		plate.addFunctionBtn(new CloseBtn());
		
		// The split button is added only for stacks, so an amount of 3 gives close, split and
		// detail buttons, and an amount of 1 gives close and detail.
		if(prop.getAmounts() > 1)
			plate.addFunctionBtn(new SplitBtn(prop));
		
		plate.addFunctionBtn(new InfoBtn());
		
		// Created up front so the reply handlers can fill and load it, and PropUseReply can exit
		// it, without creating it themselves.
		screen = new Screen();
	}
	
	public void setEvent(PropFunctionConnect e){
		this.event = e;
	}
	
	/**
	 * Swaps in a new Title built from the current prop; Context and RightBottom keep what they
	 * built in the constructor, so the sell total still shows the amount at opening.
	 */
	private void refresh(){
		plate.setTitle(new Title(prop));
	}
	
	@Override
	public void paint(Graphics g) {
		// Paint order sets the layering: background, then the plate unless hidden, then any dialog
		// on top.
		Config.renderBackGround(g);
		
		if(show)
			plate.paint(g);
		if(askPlate != null)
			askPlate.paint(g);
		// Each frame, while the new-hand use-item guide is active and at step 2, this screen is
		// handed to that guide's next step.
		if(NewHandManage.canStart() && NewHandManage.hasActive(NewHandManage.USEITEM_BLOCK) && UseItemBlockManage.screen == 2)
				UseItemBlockManage.next(new UseItemEventScreen2(this));
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press is forwarded only if it hits the active layer; while a dialog is open the plate
		// gets no presses at all, even outside the dialog.
		if(askPlate != null){
			if(askPlate.collideWish(x, y))
				askPlate.pointerPressed(x, y);
		}else if(plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Release and drag go to the active layer without a hit test, so a button pressed earlier
		// always sees its release and can reset.
		if(askPlate != null)
			askPlate.pointerReleased(x, y);
		else plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(askPlate != null)
			askPlate.pointerDragged(x, y);
		else plate.pointerDragged(x, y);
	}
	
	@Override
	public void end() {
		if(plate != null)
			plate.clear();
		if(askPlate != null)
			askPlate.clear();
	}
	
	/**
	 * Removes only this module; the buttons that open another screen call this first and then
	 * loadModule the new one.
	 */
	private void exit(){
		GameManage.remove(this);
	}
	
    /**
     * 向功能区添加一个功能按钮
     */
	public void addPropFunctionButton( JButton btn){
		// Goes through FunctionBtnArea.addBtn, which keeps the discard button in the last slot.
		context.addBtn(btn);
	}
	
	/***************************************************************************
	 * 不同类型的道具其功能区的按钮不同
	 * 
	 **************************************************************************/

	public class Context extends JObject{

		public FunctionBtnArea btnArea;
		private CString titleContext;
		private ImageObject titleStrip;
		private RgbObject bg;
		private CString explain;
		
		public Context(Prop prop){
			initialization(x, y, plate.getWidth(), 216, anchor);
			titleStrip = new ImageObject(getImage("name_strip.png", ImageReader.UI));
			titleContext = new CString(Font.getFont(0, 1, 24), ItemData.getTypeName(prop.getType()) + " · 等级." + prop.getLevel());
			titleContext.setInsideColor(0xffffff);
			
			btnArea = new FunctionBtnArea(prop);
			// Tinted backdrop 120 pixels narrower than the body, with alpha 0x33 over a light
			// grey.
			bg = new RgbObject(getWidth() - 120, 96, 0x33c0c0c0);
			// The description is wrapped at a width of 448; concatenating with an empty string
			// turns a null explain into the text null instead of failing.
			explain = new CString(Config.FONT_20, prop.getExplain() + "", 448, 8 );
			explain.setInsideColor(0xffffff);
		}
		
		public void addBtn(JButton btn){
			btnArea.addBtn(btn);
		}
		
		@Override
		public void paint(Graphics g) {
			titleStrip.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
			titleStrip.paint(g);
			titleContext.position(titleStrip.getLeft() + 40, titleStrip.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			titleContext.paint(g);
			
			btnArea.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			btnArea.paint(g);
			
			// Centres the description in the gap between the strip bottom and the button row top,
			// halving the gap with >> 1: strip bottom 100 and buttons top 200 give a centre at
			// 150. The button area is positioned first in this method so its top is current.
			explain.position(getMiddleX(), titleStrip.getBottom() + ( btnArea.getTop() -  titleStrip.getBottom() >> 1), Graphics.HCENTER | Graphics.VCENTER);
			// The backdrop is centred 6 pixels above the text centre.
			bg.position(explain.getMiddleX(), explain.getMiddleY() - 6, Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			explain.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// Presses are hit-tested, but releases always reach btnArea so a pushed button is
			// reset even when the finger ends outside it.
			if(btnArea.collideWish(x, y))
				btnArea.pointerPressed(x, y);
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			btnArea.pointerReleased(x, y);
		}
		
		/**
		 * Row of item actions chosen from the bit flags of prop.getFunction(): 8 adds insert, 1
		 * adds strengthen and equip, 0x10 adds unlock and 2 adds use; discard is appended in every
		 * case.
		 */
		public class FunctionBtnArea extends JObject{

			/**
			 * Distance between neighbouring button centres, in pixels.
			 */
			private final int DES = 120;
			private Vector btn;
			private Prop p;
			/**
			 * Button under the last press that hit one; release does not clear it, only a later
			 * press that hits another button replaces it.
			 */
			private JButton selected;

			/**
			 * Set only when the use flag 2 is present; otherwise it stays null.
			 */
			public UseBtn useBtn;
			
			public FunctionBtnArea(Prop prop) {
				initialization(x, y, plate.getWidth(), 64, anchor);
				p = prop;
				btn = new Vector();
				
				if((prop.getFunction() & 8) == 8)
					btn.addElement(new InsertBtn());		
				// Strengthen needs the equip flag, type 7 (cast to Equipment) and a category other
				// than 20, 21, 22 or 23.
				if((prop.getFunction() & 1) == 1) 
					if(prop.getType() == 7){
						Equipment e = (Equipment) prop;
						if(e.getCate() != 20 && e.getCate() != 21 && e.getCate() != 22 && e.getCate() != 23)
							btn.addElement(new StrengthBtn((Equipment)prop));
					}
				
				if((prop.getFunction() & 0x10) == 0x10)
					btn.addElement(new UnlockBtn());
				if((prop.getFunction() & 2) == 2)
					btn.addElement(useBtn = new UseBtn(prop));
				if((prop.getFunction() & 1) == 1)
					btn.addElement(new EquipBtn(prop));
				
				// Appended last so discard starts out as the rightmost button.
				btn.addElement(new DiscardBtn());
			}
			
			public void addBtn(JButton b){
				// Inserts in front of the last element so discard stays rightmost: [use, equip,
				// discard] plus b gives [use, equip, b, discard]. Math.max keeps the index at 0
				// for an empty vector.
				btn.insertElementAt(b, Math.max(0, btn.size() - 1));
			}

			@Override
			public void paint(Graphics g) {
				int size = btn.size();
				
				for(int i = 0;i < size;i++) {
					JButton b = (JButton)btn.elementAt(i);
					// Centres the row on the area: the first centre is middle - size*DES/2 +
					// DES/2. With 3 buttons and middle 400 that is 400 - 180 + 60 = 280, then 400
					// and 520.
					b.position(getMiddleX() - (size * DES >> 1) + (DES >> 1) + i * DES, getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					b.paint(g);
				}
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				int size = btn.size();
				
				for(int i = 0;i < size;i++) {
					JButton b = (JButton)btn.elementAt(i);
					if(b.collideWish(x, y)){
						// Only the first hit button in the vector is pushed and remembered.
						b.push(true);
						selected = b;
						break;
					}
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				if (selected != null) {
					// The action runs only if the button is still pushed and the release lands on
					// it; the pushed state is reset either way.
					if (selected.ispush())
						if(selected.collideWish(x, y))
							selected.action();
					
					selected.push(false);
				}
			}
			
			/**************************************
			 * 以下代码主要用于设置功能区的按钮功能 
			 **************************************/
			
			private class DiscardBtn extends LagerGlassButton{

				@Override
				public Image getWordImage() {
					return getImage("function_icon_discard.png", ImageReader.UI);
				}

				@Override
				public void action() {
					// Opens a confirm dialog for the whole stack; the removal request is sent only
					// from RemoveRequestPlate.confirm.
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					askPlate = new RemoveRequestPlate(p, plate.getMiddleX(), plate.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			
			private class EquipBtn extends LagerGlassButton{

				private Prop p;
				
				public EquipBtn(Prop prop) {
					this.p = prop;
				}
				
				@Override
				public Image getWordImage() {
					return getImage("function_icon_equip.png", ImageReader.UI);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					exit();
					// The popup is closed before the listener is called; only type 7 props are
					// passed on, and other types do nothing further.
					if(event != null)
						if(p.getType() == 7)
							event.equip((Equipment)p);
				}
			}
			
			private class UnlockBtn extends LagerGlassButton{

				@Override
				public Image getWordImage() {
					return getImage("function_icon_unlock.png", ImageReader.UI);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Two-step unlock: this sends sub-command 0 on message 44 to ask for the
					// price, and the reply opens EquipmentUnlockRequestPlate, whose confirm sends
					// sub-command 1.
					if(p.getType() == 7){
						try{
							// Input stays locked until the reply handler calls
							// Config.UnlockScreen.
							Config.lockScreen();
							// The handler is registered before sending so it is in place when the
							// answer comes back under key 44.
							GameManage.net.addReply(new EquipmentUnlockPriceRequestReply());
							
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(bos);
							// Payload: a sub-command byte of 0, then the item code as an int.
							gdos.writeByte(0);
							gdos.writeInt(p.getCode());
							byte[] buf = bos.toByteArray();
							bos.close();
							gdos.close();
							
							GameManage.net.sendData((byte) 44, buf);
						}catch(Exception e ){e.printStackTrace();}
					}else
						MessageBox.getInstance().sendMessage("该道具不是装备");
				}
				
				/**
				 * Handles the price answer: the first byte must be 0 and the status byte 0 before
				 * the int price is read; any other value opens nothing and shows no message.
				 */
				private class EquipmentUnlockPriceRequestReply implements NetReply{

					@Override
					public String getKey() {
						return String.valueOf(44);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						Config.UnlockScreen();
						
						try{
							GameDataInputStream gdis = new GameDataInputStream(bais);
							if(gdis.readByte() == 0){ //请求成功
								if(gdis.readByte() == 0){
									int price = gdis.readInt();
									if(p.getType() == 7){
										Equipment e = (Equipment)p;
										askPlate = new EquipmentUnlockRequestPlate(e, price, plate.getMiddleX(), plate.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
									}
								}
							}
							
							gdis.close();
						}catch (Exception e) {e.printStackTrace();}
						// Removed after handling, so every unlock request registers a fresh
						// handler.
						GameManage.net.removeReply(getKey());
					}
					
				}
				
			}
			
			private class InsertBtn extends LagerGlassButton{
				
				@Override
				public Image getWordImage(){
					return getImage("function_icon_insert.png", ImageReader.UI);
				}
				
				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Replaces this popup with InsertScreen; the listener refreshes when that
					// screen fires its event.
					exit();
					InsertScreen is = new InsertScreen(p);
					is.setEvent(new EventConnect() {
						@Override
						public void action() {
							if(event != null)
								event.refresh();
						}
					});
					GameManage.loadModule(is);
				}
			}
			
			/**
			 * Decides how to use the prop from its type and, for some types, its id.
			 */
			private class UseBtn extends LagerGlassButton{

				private Prop p;
				public UseBtn(Prop prop) {
					this.p = prop;
				}
				
				@Override
				public Image getWordImage() {
					return getImage("function_icon_use.png", ImageReader.UI);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					try{
						// Stacks larger than one that ItemData allows to use in bulk go to
						// MultipleUsePropScreen with the same listener; everything else is routed
						// by type below.
						if(p.getAmounts() > 1 && ItemData.canMultipleUseProp(p.getType(), p.getId())){
							exit();
							MultipleUsePropScreen ms = new MultipleUsePropScreen(p);
							ms.setEvent(event);
							GameManage.loadModule(ms);
						}else{
							// Some types call useSpecialProp at once, some close this popup and
							// open a dedicated screen, and any type not listed requests the target
							// list with message 57.
							switch(p.getType()){
							case 2:
							case 33:
							case 37:
								useSpecialProp();
								break;
							case 39:
								exit();
								MercenaryFragmentRequestScreen mfr = new MercenaryFragmentRequestScreen(p);
								mfr.setEvent(new EventConnect() {
									@Override
									public void action() {
										if(event != null)
											event.refresh();
									}
								});
								GameManage.loadModule(mfr);
								break;
								
							case 40:
							case 42:
							case 44:
							case 45:
								useSpecialProp();
								break;
								
							// Closes this popup and asks the listener to close its own screen
							// before the use request is sent.
							case 32:
								exit();
								if(event != null)
									event.closeScreen();
								useSpecialProp();
								break;
								
							// Only ids 101 to 112 open SoulScreen; any other type-9 id reaches the
							// outer break and does nothing.
							case 9:{
								switch(p.getId()){
								case 101:
								case 102:
								case 103:
								case 104:
								case 105:
								case 106:
								case 107:
								case 108:
								case 109:
								case 110:
								case 111:
								case 112:
									exit();
									SoulScreen ms = new SoulScreen(p);
									ms.setEvent(new EventConnect() {
										@Override
										public void action() {
											if(event != null)
												event.refresh();
										}
									});
									GameManage.loadModule(ms);
									break;
								}
							}
							break;
							case 19:
							case 20:
							case 21:
							case 22:
							case 23:
							case 24:
								useSpecialProp();
								break;
								
							// Type 25 is routed further by id; ids not listed fall to the default
							// and call useSpecialProp.
							case 25:
								switch(p.getId()){
								case 70:
								case 72:
									exit();
									RepairScreen rs = new RepairScreen(p);
									rs.setEvent(new EventConnect() {
										@Override
										public void action() {
											if(event != null)
												event.refresh();
										}
									});
									GameManage.loadModule(rs);
									break;
								case 69:
									exit();
									GuildCreateScreen gcs = new GuildCreateScreen(p);
									gcs.setEvent(new EventConnect() {
										@Override
										public void action() {
											if(event != null)
												event.refresh();
										}
									});
									GameManage.loadModule(gcs);
									break;
								case 67:
									exit();
									GameManage.loadModule(new MegaphoneInputScreen(p));
									break;
								case 104:
									exit();
									UnloadGemScreen ugs = new UnloadGemScreen(prop.getCode());
									ugs.setEvent(new EventConnect() {
										@Override
										public void action() {
											if(event != null)
												event.refresh();
										}
									});
									GameManage.loadModule(ugs);
									break;
									
								// These ids need a target, so the player list is requested with
								// message 57 and UsePropPlayerListReply opens the picker.
								case 3:
								case 57:
								case 58:
								case 59:
									Config.lockScreen();
									GameManage.net.addReply(new UsePropPlayerListReply());
									GameManage.net.sendData((byte) 57);
									break;
									
								case 4:
									useSpecialProp();
									break;
								case 6:
									useSpecialProp();
									break;
								case 54:
									useSpecialProp();
									break;
								case 55:
									useSpecialProp();
									break;
								case 56:
									// Mercenaries are requested instead; the handler key is 151
									// and the request byte is -105, which read as unsigned is 256
									// - 105 = 151.
									Config.lockScreen();
									GameManage.net.addReply(new MercenaryListReply(p));
									GameManage.net.sendData((byte) -105);
									break;
								// Ids 2, 21 and 22 open RepairRequestScreen, whose event refreshes
								// the listener.
								case 2:
								case 21:
								case 22:
									exit();
									RepairRequestScreen rc = new RepairRequestScreen(p);
									rc.setEvent(new EventConnect() {
										@Override
										public void action() {
											if(event != null)
												event.refresh();
										}
									});
									GameManage.loadModule(rc);
									break;
								// Ids 135 to 138 open CharterSelectScreen, which gets the listener
								// itself.
								case 135:
								case 136:
								case 137:
								case 138:
									exit();
									CharterSelectScreen css = new CharterSelectScreen(p);
									css.addEvent(event);
									GameManage.loadModule(css);
									break;
								// Asks for a player name in an Android dialog; with a non-empty
								// name it registers a handler keyed 33 and sends sub-command 3,
								// the item code and the name. The screen is not locked for this
								// request.
								case 113: // 发起讨伐
									final EditText et = new EditText(GameActivity.activity);
									new AlertDialog.Builder(GameActivity.activity)
										   .setTitle("请输入需要讨伐的玩家名称")  
										   .setView(et)
										   .setPositiveButton("确定", new DialogInterface.OnClickListener() {
											   public void onClick(DialogInterface dialog,int which) {
												   String str = et.getText().toString();
												   // An empty name only shows a message; nothing is
												   // sent.
												   if(str != null && !str.equals(""))
												   try{
													   GameManage.net.addReply(new NetReply() {

															@Override
															public void readData(
																	ByteArrayInputStream bais) {
																try{
																	GameDataInputStream gdis = new GameDataInputStream(bais);
																	// Only answers whose first byte is 3 are read;
																	// status 0 shows nothing, 1 to 9 show specific
																	// messages and any other value a generic failure.
																	if(gdis.readByte() == 3){
																		switch(gdis.readByte()){
																		case 0: break;
																		case 1: MessageBox.getInstance().sendMessage("缺少讨伐令"); break;
																		case 2: MessageBox.getInstance().sendMessage("讨伐目标不存在"); break;
																		case 3: MessageBox.getInstance().sendMessage("讨伐目标当前状态禁止战斗"); break;
																		case 4: MessageBox.getInstance().sendMessage("组队状态无法使用该道具"); break;
																		case 5: MessageBox.getInstance().sendMessage("讨伐目标在组队中且不是队长"); break;
																		case 6: MessageBox.getInstance().sendMessage("讨伐目标爵位等级不够"); break;
																		case 7: MessageBox.getInstance().sendMessage("目标处于安全区域"); break;
																		case 8: MessageBox.getInstance().sendMessage("目标处于挂机状态"); break;
																		case 9: MessageBox.getInstance().sendMessage("目标使用了免战令牌"); break;
																		default: MessageBox.getInstance().sendMessage("操作失败");
																		}
																	}
																	gdis.close();
																}catch(Exception e){e.printStackTrace();}
															}
															@Override
															public String getKey() {
																return String.valueOf(33);
															}
														});
														// The payload is built on SendStream's data stream
														// and sent as message 33.
														SendStream dos = new SendStream();
														GameDataOutputStream gdos = dos.getGdos();
														gdos.writeByte(3);
														gdos.writeInt(p.getCode());
														gdos.writeUTF(str);
														dos.send((byte) 33);
													}catch(Exception e){e.printStackTrace();}
												   else MessageBox.getInstance().sendMessage("名字不能为空");
											   }
										   })
										   .setNegativeButton("取消", new DialogInterface.OnClickListener() {
											   public void onClick(DialogInterface dialog,int which) {
										   }
									   }).show();
									   
									break;
								default:
									useSpecialProp();
									break;
								}
								
								break;
								
							// Any other type asks for the target list, just as ids 3 and 57 to 59
							// of type 25 do.
							default:
								Config.lockScreen();
								GameManage.net.addReply(new UsePropPlayerListReply());
								GameManage.net.sendData((byte) 57);
								break;
							}
						}
					}catch(Exception e ){e.printStackTrace();}
				}
				
				/**
				 * Sends message 56 with the prop code and the role's own code as target, so the
				 * item is used on the player's character; OnleUseReply handles the answer.
				 * IOException from the writes is caught in action.
				 */
				private void useSpecialProp() throws IOException{
					Config.lockScreen();
					// The handler keeps this prop so it can store the amount the server returns.
					GameManage.net.addReply(new OnleUseReply(prop));
					
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(bos);
					gdos.writeInt(prop.getCode());
					gdos.writeInt(MapManage.role.getCode());
					byte[] buf = bos.toByteArray();
					bos.close();
					gdos.close();
					
					GameManage.net.sendData((byte) 56, buf);
				}
				
				/**
				 * Handles message 56 for uses aimed at the role: a status byte, and on 0 a subtype
				 * byte that decides what else is read.
				 */
				private class OnleUseReply implements NetReply{

					private Prop prop;
					
					public OnleUseReply(Prop prop) {
						this.prop = prop;
					}
					
					@Override
					public String getKey() {
						return String.valueOf(56);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						Config.UnlockScreen();
						try{
							GameDataInputStream gdis = new GameDataInputStream(bais);
							switch(gdis.readByte()){ 
							case 0:
								OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
								byte subType = gdis.readByte();
								switch(subType){
								// Skips one byte, reads and drops the stats, then stores the
								// amount left; this popup closes whatever that amount is.
								case 2:
									exit();
									gdis.readByte();
									getPlayer(gdis);
									// Masking with 0xFF reads the amount as unsigned, so a byte of
									// -1 becomes 255.
									int amounts = gdis.readByte() & 0xFF;
									prop.setAmounts(amounts);
									break;
								// Same layout as subtype 2, but the stats are applied to the role
								// and the popup stays open while the amount is above 0.
								case 1:
									gdis.readByte();
									Player player = getPlayer(gdis);
									amounts = gdis.readByte() & 0xFF;
									prop.setAmounts(amounts);
									if(amounts > 0)
										refresh();
									else{
										exit();
									}
									// The request always targets the player's own role, so that code
									// is given to the returned player before updata compares it.
									player.setCode(MapManage.role.getCode());
									updata(player);
									break;
								// Subtypes 19 to 24 only close the popup.
								case 19:
								case 20:
								case 21:
								case 22:
								case 23:
								case 24:{
									exit();
									break;}
									
								// Skips one byte and reloads the asset data before closing.
								case 25:
									gdis.readByte();
									ASSETS.REFRESH();
									exit();
									exit();
									break;
									
								case 33:
								case 37:
									exit();
									break;
								case 40:
									exit();
									break;
									
								case 42:
									gdis.readByte();
									exit();
									ASSETS.REFRESH();
									break;
								
								// Reads a war type and an id; an id of -1 means the serial follows
								// as an int and grade stays 0, otherwise serial and grade come
								// from MercenaryTitleData.
								case 45:
									byte warType = gdis.readByte();
									int serial = 0;
									int grade = 0;
									
									
									short id = gdis.readShort();
									if(id != -1){
										serial = MercenaryTitleData.getCharterMercenarySerical(warType, id);
										grade = MercenaryTitleData.getCharterUptime(id);
									}else serial = gdis.readInt();
									
									GameActivity.print(">>>>>>>>>>>>>>>>   " + serial);
									
									// For a known serial, a message is built from its title
									// colour, title and name, with a star count appended when the
									// level is above 0.
									Mercenary mercenary = MercenaryBaseInfo.getInstance().getMercenary(serial);
									if(mercenary != null){
										mercenary.setEvolutionLevel((byte) grade);
										StringBuffer sb = new StringBuffer();
										sb.append("获得佣兵");
										sb.append("¤" + MercenaryTitleData.getInstance().getTitleColorString(serial));
										sb.append(MercenaryTitleData.getInstance().getTitle(serial));
										sb.append("·");
										sb.append(mercenary.getName());
										if(mercenary.getEvolutionLevel() > 0)
											sb.append("[" + mercenary.getEvolutionLevel() + "星]");
											
										MessageBox.getInstance().sendMessage(sb.toString());
									}
									exit();
									break;
								}
								
								// After every success subtype, including ones not listed, the
								// listener refreshes.
								if(event != null)
									event.refresh();
								break;
							case 1: 
								MessageBox.getInstance().sendMessage("您现在正忙，不能执行此项操作！");
								break;
							case 3: 
								MessageBox.getInstance().sendMessage("无此道具");
								break;
							// Type 25 ids 6, 54 and 55 get a capacity message, other type-25 ids
							// show nothing, and other types a generic failure.
							case 4: 
								switch(prop.getType()){
								case 25:
									switch(prop.getId()){
									case 6:
										MessageBox.getInstance().sendMessage("扩充容量已达上限");
										break;
									case 54:
										MessageBox.getInstance().sendMessage("扩充容量已达上限");
										break;
									case 55:
										MessageBox.getInstance().sendMessage("扩充容量已达上限");
										break;
									} 
									break;
								default: MessageBox.getInstance().sendMessage("使用失败"); break;
								} 
								break;
							case 5:
								MessageBox.getInstance().sendMessage("背包空间不足");
								break;
							default: MessageBox.getInstance().sendMessage("不能使用");
							}

							gdis.close();
						}catch (Exception e) {e.printStackTrace();}
						// Removed after every answer, whatever its status.
						GameManage.net.removeReply(getKey());
					}
					
					/**
					 * Reads level as an unsigned byte, then hp, maxhp, mp and maxmp as shorts; the
					 * caller must have read the byte in front of them.
					 */
					private Player getPlayer(GameDataInputStream gdis) throws IOException{
						Player player = new Player();
						player.setLevel(gdis.readByte() & 0xff);
						player.setHp(gdis.readShort());
						player.setMaxhp(gdis.readShort());
						player.setMp(gdis.readShort());
						player.setMaxmp(gdis.readShort());
						
						return player;
					}
					
					 /**
					  * Copies stats onto the role when the code matches it, otherwise onto the
					  * first mercenary in role.vecmer whose key equals the code; with no match
					  * nothing changes. The byte cast wraps a level of 200 to -56.
					  */
					 public void updata(Player p){
							if(p.getCode() == MapManage.role.getCode()){ // 玩家本人使用,为玩家数据赋值
								MapManage.role.level = (byte) p.getLevel();
								MapManage.role.hp = (short) p.getHp();
								MapManage.role.maxhp = (short) p.getMaxhp() ;
								MapManage.role.mp = (short)p.getMp() ;
								MapManage.role.maxmp = (short)p.getMaxmp() ;
							}else if(MapManage.role.vecmer != null){
								int size = MapManage.role.vecmer.size();
								for(int k = 0 ; k < size ; k++){
									Npc player = (Npc)MapManage.role.vecmer.elementAt(k);
									if(player.key == p.getCode()){
										player.level = (byte)p.getLevel();
										player.hp = (short) p.getHp();
										player.maxhp = (short) p.getMaxhp();
										player.mp = (short) p.getMp();
										player.maxmp = (short) p.getMaxmp();
										break;
									}
								}
							}
					 }
				}
				
				/**
				 * Handles message 57: two lists with the same record layout, merged in order into
				 * one array for the picker.
				 */
				private class UsePropPlayerListReply implements NetReply{

					@Override
					public String getKey() {
						return String.valueOf(57);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						// Removed before parsing; the screen is unlocked after the try block, so
						// it unlocks even when parsing throws.
						GameManage.net.removeReply(getKey());
						
						try{
							GameDataInputStream gdis = new GameDataInputStream(bais);
							
							
							Vector vec = new Vector();
							// Counts are signed bytes, so a count byte of 128 or more reads as
							// negative and the loop runs zero times.
							byte count = gdis.readByte();
							for(int i = 0 ; i < count ; i++){
								Player player = new Player();
								player.setCode(gdis.readInt());
								player.setName(gdis.readUTF());
								
								// Each record: code, name, an action count and that many ints, hp,
								// maxhp, mp, maxmp and level.
								byte ba = gdis.readByte();
								int actions [] = new int[ba];
								for(int j = 0 ; j < ba ; j++)
									actions[j] = gdis.readInt();
								player.setActionData(actions);
								player.setHp(gdis.readShort());
								player.setMaxhp(gdis.readShort());
								player.setMp(gdis.readShort());
								player.setMaxmp(gdis.readShort());
								player.setLevel(gdis.readByte());
								
								vec.addElement(player);
							}
							
							// Second list, same layout, appended after the first.
							count = gdis.readByte();
							for(int i = 0 ; i < count ; i++){
								Player player = new Player();
								player.setCode(gdis.readInt());
								player.setName(gdis.readUTF());
								
								byte ba = gdis.readByte();
								int actions [] = new int[ba];
								for(int j = 0 ; j < ba ; j++)
									actions[j] = gdis.readInt();
								player.setActionData(actions);
								player.setHp(gdis.readShort());
								player.setMaxhp(gdis.readShort());
								player.setMp(gdis.readShort());
								player.setMaxmp(gdis.readShort());
								player.setLevel(gdis.readByte());
								vec.addElement(player);
							}
							gdis.close();
							Player [] ps = new Player[vec.size()];
							for(int i = 0 ; i < ps.length ; i++){
								ps[i] = (Player)vec.elementAt(i);
							}
							
							vec.removeAllElements();
							// Fills the shared picker and loads it; the PropUsePlate constructor
							// hides this popup.
							screen.setContext(new PropUsePlate(ps));
							GameManage.loadModule(screen);
						}catch (Exception e) {e.printStackTrace();}
						Config.UnlockScreen();
					}
					
				}
			}
				
			private class StrengthBtn extends LagerGlassButton{

				private Equipment e;
				
				public StrengthBtn(Equipment equipment) {
					e = equipment;
				}
				
				@Override
				public Image getWordImage() {
					return getImage("function_icon_strengthen.png", ImageReader.UI);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					exit();
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					// Closes this popup and opens WorkshopBaseScreen for the equipment.
					GameManage.loadModule(new WorkshopBaseScreen(e));
				}
			}
		}
	}

	private class CloseBtn extends GlassButton{
		
		@Override
		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}
		
		@Override
		public void action() {
			// Plays the back sound and removes this popup.
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}
	}
	
	private class SplitBtn extends GlassButton{

		private Prop p;
		
		public SplitBtn(Prop prop) {
			this.p = prop;
		}
		
		@Override
		public Image getWordImage() {
			return getImage("word_split.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The amount is checked again at click time, since it can change through setAmounts
			// after the button was added.
			if(p.getAmounts() > 1){
				FreedomSplitScreen fs = new FreedomSplitScreen(p, getMiddleX(), getBottom() - 20, Graphics.TOP | Graphics.HCENTER);
				fs.addEvent(new PropFunctionConnect() {
					@Override
					public void removeProp(Prop p) {
						if(event != null)
							event.removeProp(p);
					}
					
					// Forwards to the listener and then removes this popup; the other callbacks
					// only forward.
					@Override
					public void refresh() {
						if(event != null)
							event.refresh();
						GameManage.remove(PropFunctionScreen.this);
					}
					
					@Override
					public void equip(Equipment e) {
						if(event != null)
							event.equip(e);
					}
					
					@Override
					public void closeScreen() {
						if(event != null)
							event.closeScreen();
					}
				});
				GameManage.loadModule(fs);
			}
		}
	}
	
	private class InfoBtn extends GlassButton{

		@Override
		public Image getWordImage() {
			return getImage("word_detailed.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Opens the detail module by item code, centred on the plate; this popup is not
			// removed.
			ItemInfoScreenData isd = new ItemInfoScreenData(new PackItemInfo(prop.getCode()));
			isd.position(plate.getMiddleX(), plate.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			GameManage.loadModule(isd);
		}
		
	}
	
	/**
	 * Footer with the sell-price label, the stack's total value and a coin icon.
	 */
	private class RightBottom extends JObject{

		private Image word = getImage("word_shopprice.png", ImageReader.WORD);
		private Image gold = getImage("icon_money.png", ImageReader.ICON);
		private NumberC money;
		
		public RightBottom(Prop prop) {
			// Unit sell price times stack size, fixed at construction: a price of 15 and 4 items
			// show 60.
			money = new NumberC(prop.getSellPrice() * prop.getAmounts() + "");
			initialization(x, y, 256, word.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			g.drawImage(word, getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			money.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			money.paint(g);
			// The coin is drawn 2 pixels left of the number, so the number must be positioned
			// first.
			g.drawImage(gold, money.getLeft() - 2, money.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		}
		
		@Override
		protected void released() {
			if(money != null)
				money.clear();
		}
		
	}

	/**
	 * Header with the item icon, the coloured name text and grade stars when grade is above 0,
	 * plus a light effect for legendary items.
	 */
	private class Title extends JObject{

		private Prop p;
		private PropIcon icon;
		private CString context;
		private StarLevel level;
		private EquipColorful colorful;
		private ReincarnationLightEffect effect;
		
		
		public Title(Prop prop) {
			p = prop;
			icon = new PropIcon(prop);
			// Starts as a single space, which sets the width used by initialization; the real text
			// is set on every paint.
			context = new CString(Config.FONT_BLOD_ITALIC_28, " ");
			context.setInsideColor((ItemData.getLevelColorInt(prop.getType(), prop.getGrade())));
			
			if(prop.getGrade() > 0)
				level = new StarLevel( ItemData.getGradeStar(prop.getGrade()) );
			
			colorful = new EquipColorful();
			if(ItemData.isLegend(prop))
				effect = new ReincarnationLightEffect(4);
			
			// Width is icon plus text plus an 8-pixel gap, the same gap used when painting.
			initialization(x, y, icon.getWidth() + context.getWidth() + 8, context.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			icon.paint(g);
			
			if(effect != null){
				effect.position(icon.getMiddleX(), icon.getBottom() + 16, Graphics.HCENTER | Graphics.BOTTOM);
				effect.paint(g);
			}
			
			// Legendary items take their colour from EquipColorful each frame, overriding the
			// grade colour set in the constructor.
			if(ItemData.isLegend(p))
				context.setInsideColor(colorful.getColorful());
			
			StringBuffer bf = new StringBuffer();
			// Items other than type 7 show a grade-coloured name followed by a white " xN" amount;
			// type 7 shows the plain name.
			if(p.getType() != 7){
				context.setString(bf.append("¤" + ItemData.getLevelColor(p.getType(), 
						p.getGrade()) + p.getName()).append("¤ffffff" + " x" + p.getAmounts()).toString());
			}else context.setString(bf.append(p.getName()).toString());
			context.position(icon.getRight() + 8, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			context.paint(g);
			
			if(level != null){
				// Stars sit 16 pixels right of the text.
				level.position(context.getRight() + 16, context.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
				level.paint(g);
			}
		}
		
	}
	
	/**
	 * Handles message 56 for a use aimed at a target chosen in PropUsePlate; the returned stats go
	 * onto that target.
	 */
	private class PropUseReply implements NetReply{

		private Player p;

		public PropUseReply(Player player) {
			p = player;
		}

		@Override
		public String getKey() {
			return String.valueOf(56);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Removed before parsing; the screen is unlocked after the try block, even if reading
			// throws.
			GameManage.net.removeReply(getKey());
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				switch(gdis.readByte()){
				case 0:
					byte subType = gdis.readByte();
					switch(subType){
					// Subtypes 1 and 2 share a layout: one skipped byte, level, hp, maxhp, mp,
					// maxmp and the amount left.
					case 1:
					case 2:
						gdis.readByte();
						p.setLevel(gdis.readByte() & 0xff);
						p.setHp(gdis.readShort());
						p.setMaxhp(gdis.readShort());
						p.setMp(gdis.readShort());
						p.setMaxmp(gdis.readShort());
						int amounts = gdis.readByte() & 0xFF;
						prop.setAmounts(amounts);
						// With items left only the title is rebuilt; otherwise both the picker and
						// this popup are removed.
						if(amounts > 0)
							refresh();
						else{
							if(screen != null)
								GameManage.remove(screen);
							GameManage.remove(PropFunctionScreen.this);
						}
						// Same stat copy as OnleUseReply.updata: the role if its code matches,
						// else the first matching mercenary.
						if(p.getCode() == MapManage.role.getCode()){ // 玩家本人使用,为玩家数据赋值
							MapManage.role.level = (byte) p.getLevel();
							MapManage.role.hp = (short) p.getHp();
							MapManage.role.maxhp = (short) p.getMaxhp();
							MapManage.role.mp = (short) p.getMp();
							MapManage.role.maxmp = (short) p.getMaxmp();
						}else if(MapManage.role.vecmer != null){
							int size = MapManage.role.vecmer.size();
							for(int k = 0 ; k < size ; k++){
								Npc npc = (Npc)MapManage.role.vecmer.elementAt(k);
								if(npc.key == p.getCode()){
									npc.level = (byte) p.getLevel();
									npc.hp = (short) p.getHp();
									npc.maxhp = (short) p.getMaxhp();
									npc.mp = (short) p.getMp();
									npc.maxmp = (short) p.getMaxmp();
									break;
								}
							}
						}
						break;
					// The next byte selects; for 3 and 56 to 59 one item is deducted locally, the
					// popup shows again and the picker exits. Other values change nothing.
					case 25:
						switch(gdis.readByte()){
						case 3:
						case 56:
						case 57:
						case 58:
						case 59:
							prop.setAmounts(prop.getAmounts() - 1);
							if(prop.getAmounts() > 0)
								refresh();
							else
								GameManage.remove(PropFunctionScreen.this);
							show = true;
							screen.exit();
							break;
						}
						break;
					}
					if(event != null)
						event.refresh();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("您正忙哦，不能执行此项操作！");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("无此道具");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("背包空间不足哦，");
					break;
				default: MessageBox.getInstance().sendMessage("不能使用");
				}
				gdis.close();
			}catch (Exception e) {e.printStackTrace();}
			Config.UnlockScreen();
		}
	}
	
	/**
	 * 整个界面的框架,接收用户的操作	
	 */
	private class PropUsePlate extends JObject{

		private SelectRoleEventPlate plate;

		public PropUsePlate(Player[] ps) {
			initialization(0, 0, GameCanvas.width, GameCanvas.height, Graphics.LEFT | Graphics.TOP);
			plate = new SelectRoleEventPlate(prop, ps) {
				@Override
				public void exitEvent() {
					// Leaving the picker shows the popup again and drops the picker content.
					show = true;
					screen.exit();
				}

				@Override
				public void actionEvent(Player p) {
					// A target with hp of 0 or below only gets a message; otherwise message 56
					// carries the prop code and the chosen target code.
					if(p.getHp() > 0)
						try{
							Config.lockScreen();
							GameManage.net.addReply(new PropUseReply(p));
							SendStream dos = new SendStream();
							GameDataOutputStream gdos = dos.getGdos();
							gdos.writeInt(prop.getCode());
							gdos.writeInt(p.getCode());
							dos.send((byte) 56);
						}catch(Exception e ){e.printStackTrace();}
					else MessageBox.getInstance().sendMessage("该角色已阵亡！");
				}};
				show = false;
		}
		
		@Override
		public void paint(Graphics g) {
			Config.renderBackGround(g);
			plate.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			plate.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			plate.pointerPressed(x, y);
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			plate.pointerDragged(x, y);
		}
	}
	
	/**
	 * Module that hosts the picker; its content is centred on the popup plate even while that
	 * plate is hidden.
	 */
	private class Screen extends Module{
		
		private JObject context;
		
		public void setContext(JObject jobject){
			this.context = jobject;
		}
		
		@Override
		public void paint(Graphics g) {
			if(context != null){
				context.position(plate.getMiddleX(), plate.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				context.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(context != null)
				if(context.collideWish(x, y))
					context.pointerPressed(x, y);
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			if(context != null)
				context.pointerReleased(x, y);
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			if(context != null)
				context.pointerDragged(x, y);
		}
		
		/**
		 * Drops the content before removing itself, so the next load shows nothing until
		 * setContext is called again.
		 */
		public void exit(){
			context = null;
			GameManage.remove(this);
		}
	}

	/**
	 * Asks to confirm one unlock at the quoted price; the text carries colour markers and the
	 * price in green.
	 */
	private class EquipmentUnlockRequestPlate extends AskScreen{

		private Equipment e;

		public EquipmentUnlockRequestPlate(Equipment equipment, int price,
				int x, int y, int anchor) {
			super("¤" + ItemData.getLevelColor(equipment.getType(), equipment.getGrade()) + equipment.getName() +"¤" +
					"ffffff" + "解开一道封印需消耗『¤" + "ba55d8圣光之石" + "¤"
					+ "ffffff" + "』¤" + "00ff00" + price + "¤" + "ffffff" + "个，确定这么做吗？", x, y, anchor);
			e = equipment;
		}
		
		@Override
		public void confirm() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The popup is closed before sending; the answer only shows messages and refreshes the
			// listener.
			PropFunctionScreen.this.exit();
			try{
				Config.lockScreen();
				GameManage.net.addReply(new EquipmentUnlockReply());
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(bos);
				// Sub-command 1 on message 44 performs the unlock.
				gdos.writeByte(1);
				gdos.writeInt(e.getCode());
				byte[] buf = bos.toByteArray();
				bos.close();
				gdos.close();
				
				GameManage.net.sendData((byte) 44, buf);
			}catch(Exception e ){e.printStackTrace();}
		}

		@Override
		public void cancel() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// Cancel closes only the dialog; the popup stays open.
			askPlate.clear();askPlate =null;
		}

		private class EquipmentUnlockReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(44);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Only answers whose first byte is 1 are read; status 0 plays the success
					// sound and refreshes the listener, and 1 to 3 show failure messages.
					if(gdis.readByte() == 1){ //请求成功
						switch(gdis.readByte()){
						case 0: OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1); if(event !=null) event.refresh(); MessageBox.getInstance().sendMessage("解锁成功"); break;
						case 1: MessageBox.getInstance().sendMessage("解锁失败"); break;
						case 2: MessageBox.getInstance().sendMessage("该道具不是装备"); break;
						case 3: MessageBox.getInstance().sendMessage("『¤ba55d8圣光之石¤ffffff』不足，无法解开封印");break;
						}
					}
					
					gdis.close();
				}catch (Exception e) {e.printStackTrace();}
				GameManage.net.removeReply(getKey());
			}
			
		}
		
	}
	
	/**
	 * Handles the mercenary list requested for type 25 id 56 and reuses PropUsePlate with
	 * mercenaries as targets; passing Mercenary[] as Player[] requires Mercenary to be a subtype
	 * of Player.
	 */
	private class MercenaryListReply implements NetReply{

		private Prop p;
		
		public MercenaryListReply(Prop p) {
			this.p = p;
		}
		
		@Override
		public String getKey() {
			return String.valueOf(151);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				
				// A leading byte is skipped before the signed count; a negative count throws when
				// the array is created.
				gdis.readByte();
				byte size = gdis.readByte();
				Mercenary[] mercenaries = new Mercenary[size];
				
				for(int i = 0 ; i < size ; i++){
					Mercenary mercenary = new Mercenary();
					
					// A byte equal to 1 marks the mercenary as in battle.
					mercenary.battle(gdis.readByte() == 1);// 是否出战
					mercenary.setCode(gdis.readInt());
					mercenary.setId(gdis.readInt());
					mercenary.setName(gdis.readUTF());
					mercenary.setLevel(gdis.readByte());
					mercenary.setEvolutionLevel(gdis.readByte());
					mercenary.setJob(JobData.getJobType(gdis.readUTF()));
					
					byte ba = gdis.readByte();
					int actions [] = new int[ba];
					for(int j = 0 ; j < ba ; j++)
						actions[j] = gdis.readInt();
					mercenary.setActionData(actions);
					
					mercenary.setHp(gdis.readShort());
					mercenary.setMaxhp(gdis.readShort());
					mercenary.setMp(gdis.readShort());
					mercenary.setMaxmp(gdis.readShort());
					
					mercenaries[i] = mercenary;
				}
				gdis.close();
				screen.setContext(new PropUsePlate(mercenaries));
				GameManage.loadModule(screen);
			}catch (IOException e) {e.printStackTrace();}
			Config.UnlockScreen();
		}
		
	}

	/**
	 * Confirms discarding the whole stack; the dialog shows the name in its grade colour and the
	 * amount in green.
	 */
	private class RemoveRequestPlate extends AskScreen{

		private Prop p;

		public RemoveRequestPlate(Prop prop, int x, int y, int anchor) {
			super("丢弃物品『¤" + ItemData.getLevelColor(prop.getType(), prop.getGrade()) + prop.getName() +"¤" +
					"ffffff』数量¤" + "00ff00" + prop.getAmounts() + "¤" + "ffffff" + "，确定这么做吗？", x, y, anchor);
			p = prop;
		}
		
		@Override
		public void confirm() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			PropFunctionScreen.this.exit();
			try{
				Config.lockScreen();
				GameManage.net.addReply(new RemoveReply(p));
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(bos);
				// The payload is just the item code, sent as message 51.
				gdos.writeInt(p.getCode());
				byte[] buf = bos.toByteArray();
				bos.close();
				gdos.close();
				
				GameManage.net.sendData((byte) 51, buf);
			}catch(Exception e ){e.printStackTrace();}
			
		}

		@Override
		public void cancel() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			askPlate.clear();askPlate =null;
		}
		
		private class RemoveReply implements NetReply{

			private Prop p;
			
			public RemoveReply(Prop prop) {
				p = prop;
			}
			
			@Override
			public String getKey() {
				return String.valueOf(51);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// On a status byte of 0 the listener drops the prop; otherwise a failure
					// message is shown. This popup was already closed in confirm.
					if(gdis.readByte() == 0){ //请求成功
						if(event != null)
							event.removeProp(p);
					}else MessageBox.getInstance().sendMessage("丢弃物品失败");
					
					gdis.close();
				}catch (Exception e) {e.printStackTrace();}
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
}
