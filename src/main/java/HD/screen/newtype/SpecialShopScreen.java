/*
 * Runs a one-item purchase flow for a special shop. The constructor registers a list reply and
 * requests the shop list. The reply parses every offered prop, keeps the one whose type and id
 * match this screen's row in DATA, and sets finish. The next paint then removes this module and
 * either opens an amount picker wired to Event or shows a limit message. Event sends buy requests,
 * and its reply reports the result and notifies the outer EventConnect on success.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.PropAmountScreen;
import HD.screen.connect.PropAmountsConnect;
import HD.service.ASSETS;
import HD.tool.Config;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class SpecialShopScreen extends engineModule.Module {
	
	/**
	 * These values index the rows of DATA, so each constant's position must match the row order
	 * there.
	 */
	public final static byte TYPE_PACK = 0, TYPE_TICKET = 1, TYPE_LUCKY = 2, 
			TYPE_MERCENARY_PACK = 3, TYPE_HOLY_STONE = 4, TYPE_EXPAND_BANK = 5, 
			TYPE_1_DAY_VIP = 6, TYPE_30_DAY_VIP = 7, TYPE_BRIBE = 8, TYPE_GEM_TICKET = 9;
	
	// 是否需要显示购买面板
	private boolean finish;
	
	/**
	 * Each row holds a {prop type, prop id} pair that create compares against parsed props. Row i
	 * serves type i, so a type at or beyond the row count never selects a prop.
	 */
	private final byte[][] DATA = {{25,5},{25,16},{25,17},{25,6},{25,52},{25,53},{25,63},{25,64},{25,71},{25, 110}};
	
	// 对应的PROP
	private Prop prop;
	
	//出售类型
	private int type;
	
	/**
	 * Painted over the background on every frame.
	 */
	private Later later;
	
	/**
	 * Optional callback, fired only after a successful purchase.
	 */
	private EventConnect event;
	
	/**
	 * The reply must be registered before the request goes out so the answer has a handler
	 * waiting. Failures are only printed, which leaves finish false.
	 */
	public SpecialShopScreen(int type) {
		this.type = type;
		later = new Later();
		try {
			GameManage.net.addReply(new SpecialShopListReply());
			GameManage.net.sendData((byte) -108, (byte) 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setEvent(EventConnect event) {
		this.event = event;
	}
	
	/**
	 * Keeps the first matching prop. If nothing matches, prop stays null and paint closes the
	 * screen without opening the picker.
	 */
	private void create(Prop[] props) {
		if(type < DATA.length) {
			byte[] filter = DATA[type];
			for(int i=0;i<props.length;i++) {
				if(props[i].getType() == filter[0] && props[i].getId() == filter[1]) {
					prop = props[i];
					return;
				}
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		
		Config.renderBackGround(g);
		
		if(later != null) {
			later.paint(g);
		}
		
		if(finish) {
			
			// Once the list has arrived, this module is removed, and the picker or message
			// replaces it.
			GameManage.remove(this);
			
			if(prop != null) {
				if(prop.getStack() > 0) { // 足够的数量
					// Centred on the canvas. A zero or negative stack means nothing more can be
					// bought.
					PropAmountScreen sc = new PropAmountScreen(prop, GameCanvas.width >> 1, GameCanvas.height >> 1, 368, 3);
					
					// Currency type 1 maps to picker currency 1, and every other value maps to 0.
					if(prop.getCurrencyType() != 1) {
						sc.setCurrency((byte) 0);
					}else{
						sc.setCurrency((byte) 1);
					}
					
					sc.setEvent(new Event(prop.getCode()));
					
					GameManage.loadModule(sc);
				}else{ // 数量不足
					switch(type) {
					
						case TYPE_PACK : case TYPE_MERCENARY_PACK: case TYPE_EXPAND_BANK :
							MessageBox.getInstance().sendMessage("扩充容量已达上限");
						break;
						
						// Bribe shows no message when the stack is exhausted.
						case TYPE_BRIBE:
							
						break;
						
						default :
							MessageBox.getInstance().sendMessage("数量已达上限");
					}
				}
			}
		}
	}
	
	private class Event implements PropAmountsConnect {
		
		private int propCode;
		
		public Event(int propCode) {
			this.propCode = propCode;
		}
		
		/**
		 * The screen is locked here and unlocked in SpecialShopBuyReply.readData. For pack and
		 * expand-bank, counts above 99 are split across two requests, so 150 becomes a send of 99
		 * and then a send of 51.
		 */
		public void action(int count) {
			Config.lockScreen();
			if(type == TYPE_PACK || type == TYPE_EXPAND_BANK) {
				if(count > 99) {
					send(99);
					send(count - 99);
				}else{
					send(count);
				}
			}else{
				send(count);
			}
		}
		
		/**
		 * Each request registers its own reply under the shared key. The payload is a byte with
		 * value 1, the prop code as an int and the count as a short.
		 */
		private void send(int count) {
			try {
				NetReply reply = new SpecialShopBuyReply();
				GameManage.net.addReply(reply);
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream output = new GameDataOutputStream(baos);
				output.writeByte(1);
				output.writeInt(propCode);
				output.writeShort(count);
				
				byte[] data = baos.toByteArray();
				baos.close();
				output.close();
				
				GameManage.net.sendData((byte) -108, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void detailed(Prop prop) {
			
		}
		
		private class SpecialShopBuyReply implements NetReply {

			public String getKey() {
				return String.valueOf(148);
			}

			/**
			 * The screen is unlocked first so it does not stay locked when parsing fails.
			 */
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try {
					GameDataInputStream inputStream = new GameDataInputStream(bais);
					// Only a leading byte of 1 is read as a buy result. Any other response is
					// ignored but still closes the stream and removes the reply.
					if (inputStream.readByte() == 1) {
						byte result = inputStream.readByte();
						switch (result) {
//						0：成功
//						1：该商品不存在
//						2：购买数量错误
//						3：宝石不足
//						4：金币不足
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							
							ASSETS.REFRESH();
							// Two ints follow a success. They are read and discarded.
							inputStream.readInt();
							inputStream.readInt();
							if(event != null) {
								event.action();
							}
							
							if(type == TYPE_BRIBE) {
								MessageBox.getInstance().sendMessage("你的邪恶值降低了！");
							}
							
							break;
						case 1:
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("商品不存在");
							break;
						case 2:
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("索要商品数量错误");
							break;
						case 3:
							// 宝石
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("您的宝石不够了，充值送宝石哦！");
							break;
						case 4:
							// 金币
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("您的金币不足！");
							break;
						}
					}
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Both replies use key 148, so the handler is removed after reading to stop it
				// from taking later responses.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	private class SpecialShopListReply implements NetReply {

		public String getKey() {
			return String.valueOf(148);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream inputStream = new GameDataInputStream(bais);
				// A leading byte of 0 marks the list. The following string is skipped.
				if(inputStream.readByte()==0){
					inputStream.readUTF();
					
					int propCount = inputStream.readByte();
					
					Prop[] props = new Prop[propCount];
					for (int i = 0; i < props.length; i++) {
						
						int code = inputStream.readInt();
						String name = inputStream.readUTF();
						byte propType = inputStream.readByte();
						// Id and level are read as unsigned bytes, so a byte of -1 becomes 255.
						int propId = inputStream.readByte() & 0xff;
						short stack = inputStream.readShort();
						int iconcode = inputStream.readInt();
						byte function = inputStream.readByte();
						byte grade = inputStream.readByte();
						int level = inputStream.readByte() & 0xff;
						byte create_way_type = inputStream.readByte();
						String create_from = inputStream.readUTF();
						byte currency_type = inputStream.readByte();
						int buy_price = inputStream.readInt();
						String exp = inputStream.readUTF();
						Prop prop = null;
						// Type 7 entries carry extra equipment stats after the common fields. They
						// must be read in exactly this order, or every later entry is misaligned.
						if (propType == 7) {
							prop = new Equipment();
							Equipment p = (Equipment) prop;
							p.setEquiplevel(inputStream.readByte());
							p.setSlot(inputStream.readByte());
							p.setAtk(inputStream.readShort());
							p.setMag(inputStream.readShort());
							p.setDef(inputStream.readShort());
							p.setInv(inputStream.readShort());
							p.setCri(inputStream.readShort());
							p.setHit(inputStream.readShort());
							p.setAvo(inputStream.readShort());
							p.setRat(inputStream.readShort());
							p.setStr(inputStream.readShort());
							p.setCon(inputStream.readShort());
							p.setSpi(inputStream.readShort());
							p.setWis(inputStream.readShort());
							p.setAgi(inputStream.readShort());
							p.setLuk(inputStream.readShort());
							p.setCate(inputStream.readByte());
						} 
						
						if (prop == null) {
							prop = new Prop();
						}
						
						prop.setCode(code);
						prop.setName(name);
						prop.setType(propType);
						prop.setId(propId);
						prop.setStack(stack);
						prop.setIconCode(iconcode);
						prop.setFunction(function);
						prop.setGrade(grade);
						prop.setLevel(level);
						prop.setCurrencyType(currency_type);
						prop.setBuyPrice(buy_price);
						prop.setExplain(exp);
						
						prop.setCreateWayType(create_way_type);
						prop.setCreateFrom(create_from);
						
						prop.create();
						
						props[i] = prop;
						
					}
					
					// Trailing fields after the list are read and discarded.
					inputStream.readInt();
					inputStream.readInt();
					inputStream.readShort();
					
					create(props);
					
					// Set only after prop is chosen, so paint sees a settled selection.
					finish = true;
				}
				
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}
	}

}
