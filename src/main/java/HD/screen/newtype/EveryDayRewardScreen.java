/*
 * Shows a daily sign-in reward screen. Building the module creates a Data object, which registers
 * a reply handler and asks the server for the reward list; until that reply is parsed, a Later
 * indicator is painted and all pointer input is ignored. The parsed Reward records feed create,
 * which fills the Plate with a scrolling grid of RewardBlock cells, and the logic step in paint
 * drops the indicator once Data.finish is set. The claim button sends a second request under the
 * same reply key, and on success it rebuilds the current day's cell as claimed.
 */
package HD.screen.newtype;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.EveryDayRewardItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.PropAmount;
import HD.ui.fitting.PropIcon;
import HD.ui.object.PropRect;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class EveryDayRewardScreen extends engineModule.Module
{
	/**
	 * While this is non-null the screen is waiting for the reward list, and every pointer handler
	 * returns early; logic sets it to null once Data reports finish.
	 */
	private Later later = new Later();
	private Plate plate = new Plate();
	/**
	 * Fields initialise in declaration order, so plate exists before Data's constructor sends its
	 * request, and the reply handler's call to create can safely use plate.
	 */
	private Data data = new Data();
	
	/**
	 * Called only from the list reply handler, after every Reward has been parsed.
	 */
	private void create(Data data)
	{
		this.plate.init(data.rewards);
	}
	
	public void paint(Graphics g)
	{
		Config.renderBackGround(g);
		// Anchor 3 is HCENTER|VCENTER, so the plate is re-centred on the canvas on every frame.
		this.plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		this.plate.paint(g);
		
		if(this.later != null) this.later.paint(g);
		
		// logic runs after painting, so the indicator disappears on the frame after the data
		// arrives.
		this.logic();
	}
	
	private void logic()
	{
		if(this.later != null && this.data != null)
		{
			if(this.data.finish) 
				this.later = null;
		}
		
	}
	
	public void pointerPressed(int p_x, int p_y)
	{
		if(this.later != null)  return ;
		// A press is forwarded only when it lands inside the plate, but release and drag are
		// always forwarded, so a gesture that leaves the plate still ends cleanly.
		if(this.plate.collideWish(p_x, p_y))
		{
			this.plate.pointerPressed(p_x, p_y);
		}
	}
	
	public void pointerReleased(int p_x, int p_y)
	{
		if(this.later != null)  return ;
		this.plate.pointerReleased(p_x, p_y);
	}
	
	public void pointerDragged(int p_x, int p_y)
	{
		if(this.later != null) return ;
		this.plate.pointerDragged(p_x, p_y);
	}
	
	public void end()
	{
		if(this.plate != null) this.plate.clear();
	}
	
	/**
	 * Panel 480 wide, with today's date along the bottom, a title image, and close and claim
	 * buttons.
	 */
	private class Plate extends InfoPlate
	{
		private Center center;

		public Plate()
		{
			super(480);
			
			CString cs = new CString(Config.FONT_20, this.getTime());
			cs.setInsideColor(0xffffff);
			super.setBottomContext(cs);
			super.setTitle(new ImageObject(getImage("title_everydayreward.png", ImageReader.UI)));
			super.addFunctionBtn(new CloseBtn());
			super.addFunctionBtn(new GetBtn());
		}

		public void init(Reward[] rewards)
		{
			// The content area is 72 narrower than the plate and 336 high.
			this.center = new Center(rewards, this.getWidth() - 72, 336);
			super.setContext(this.center);
		}
		
		/**
		 * Builds the local date with each field padded to two digits; Calendar.MONTH is
		 * zero-based, hence the +1, so month 3 and day 5 become "03" and "05".
		 */
		private String getTime()
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(System.currentTimeMillis()));
			
			int[] value = new int[3];
			String[] val = new String[3];
			value[0] = calendar.get(Calendar.YEAR);
			value[1] = calendar.get(Calendar.MONTH) + 1;
			value[2] = calendar.get(Calendar.DATE);
			
			for(int i = 0; i < 3; i++)
			{
				if(value[i] < 10) val[i] = "0" + value[i];
				else val[i] = String.valueOf(value[i]);
			}
			StringBuffer sb = new StringBuffer();
			sb.append(val[0]);
			sb.append("年");
			sb.append(val[1]);
			sb.append("月");
			sb.append(val[2]);
			sb.append("日");
			return sb.toString();
		}
		
		private class Center extends JObject
		{
			private TemporaryList list;
			private boolean once;
			
			/**
			 * Adds every reward in order, then sizes this object to the given width and height
			 * once the list is full.
			 */
			public Center(Reward[] rewards, int p_width, int p_height)
			{
				this.list = new TemporaryList(rewards, p_width, p_height);
				int i = 0;
				while (true)
				{
					if (i >= rewards.length)
					{
						this.initialization(this.x, this.y, p_width, p_height, this.anchor);
						break;
					}
					this.list.add(rewards[i]);
					i += 1;
				}
			}
			
			public void resetToday()
			{
				this.list.resetToday();
			}
			
			public void paint(Graphics g)
			{
				this.list.position(this.getMiddleX(), this.getMiddleY(), 3);
				this.list.paint(g);
				
				// Runs once, on the first paint, when block positions are laid out; it scrolls so
				// today's block sits where the first block was. For example, if today's block is
				// 200 px below the first, the list is reset to start 200 px higher.
				if(!this.once)
				{
					this.once = true;
					if(this.list.today != null)
					{
						JObject temp = this.list.firstElement();
						this.list.reset(temp.getLeft(), temp.getTop() - (this.list.today.getTop() - temp.getTop()), 20);
					}
				}
			}
			
			public void pointerPressed(int p_x, int p_y)
			{
				if(this.list.collideWish(p_x, p_y))
					this.list.pointerPressed(p_x, p_y);
			}
			
			public void pointerReleased(int p_x, int p_y)
			{
				this.list.pointerReleased(p_x, p_y);
			}
			
			public void pointerDragged(int p_x, int p_y)
			{
				this.list.pointerDragged(p_x, p_y);
			}
			
			private class TemporaryList extends ComponentList
			{
				private JSlipC widget;
				private RewardBlock today;
				private RewardBlock selected;
				

				/**
				 * Spacing is 6 between rows and 16 between columns; the scroll indicator is 24
				 * shorter than the list.
				 */
				public TemporaryList(Reward[] rewards, int w, int h)
				{
					super(w, h);
					super.setRowDes(6);
					super.setColDes(16);
					this.widget = new JSlipC(this.getHeight() - 24);
				}
				
				/**
				 * Expects today to be set, meaning a reward was flagged new when the list was
				 * built. It replaces that block at the same index with one built from the same
				 * Reward marked claimed and not new, so the cell shows a grey icon and "已领取" and
				 * loses its label and flash.
				 */
				public void resetToday()
				{
					int temp = this.v.indexOf(this.today);
					this.removeOption(this.today);
					Reward reward = this.today.getData();
					reward.hasget = true;
					reward.isnew = false;
					this.today = new RewardBlock(reward);
					this.insterOption(this.today, temp);
				}
				
				public void add(Reward reward)
				{
					RewardBlock temp = new RewardBlock(reward);
					// Only one index can match the new condition when rewards are parsed, so this
					// records that day's block for scrolling and claiming.
					if(temp.getData().isnew) this.today = temp;
					this.addOption(temp);
				}
				
				public void paint(Graphics g)
				{
					super.paint(g);
					if (!this.isEmpty())
					{
						this.widget.position(this.getRight(), this.getMiddleY(), 3);
						// Feeds the indicator the visible top, the content top and the total,
						// visible and moved heights so it can place its thumb.
						this.widget.updataradio(this.getTop(), this.firstElement().getTop(), this.getTotalHeight(), this.getHeight(), this.getMoveHeight());
						this.widget.paint(g);
					}
				}
				
				/**
				 * Only item rewards (type 1) open a detail screen, keyed by the reward's index;
				 * gem and gold rewards do nothing on tap.
				 */
				private void action(Reward reward)
				{
					switch (reward.type)
					{
						case 1:
							GameManage.loadModule(new ItemInfoScreenData(new EveryDayRewardItemInfo(reward.id)));
							break;

					}
				}
				
				public void pointerPressed(int p_x, int p_y)
				{
					super.pointerPressed(p_x, p_y);
					// The block under the pointer becomes the pending selection only when the list
					// reports isDragged after handling the press.
					if (this.isDragged())
					{
						this.selected = (RewardBlock)this.getObject(p_x, p_y);
						if (this.selected != null)
						{
							this.selected.push(true);
						}
					}
				}
				
				public void pointerReleased(int p_x, int p_y)
				{
					super.pointerReleased(p_x, p_y);
					
					// A tap completes only if the release lands on the same block that was
					// pressed.
					if (this.selected != null && this.selected.ispush())
					{
						if (this.selected.collideWish(p_x, p_y))
						{
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							this.selected.push(false);
							this.action(this.selected.getData());
							this.selected = null;
						}
					}
				}
				
				public void pointerDragged(int p_x, int p_y)
				{
					super.pointerDragged(p_x, p_y);
					
					// Dragging past the list's threshold cancels the pending tap, so a scroll
					// gesture never opens an item.
					if (this.overDraggedHeight(p_y))
					{
						if (this.selected != null)
						{
							this.selected.push(false);
							this.selected = null;
						}
					}
					
					if (this.isDragged())
						this.widget.startTime();
				}
			}
		}
		
		private class CloseBtn extends GlassButton
		{

			@Override
			public Image getWordImage()
			{
				return getImage("word_close.png", ImageReader.WORD);
			}

			@Override
			public void action()
			{
				try
				{
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					// Sound plays before leaving; exit removes this module.
					exit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
			}
			
		}
		
		private class GetBtn extends GlassButton
		{

			@Override
			public Image getWordImage()
			{
				return getImage("word_include.png", ImageReader.WORD);
			}

			@Override
			public void action()
			{
				try
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// The handler is registered before sending so the reply cannot arrive
					// unclaimed; sub-command 1 claims, while Data sends 0 to fetch the list.
					GameManage.net.addReply(new GetRewardReply());
					GameManage.net.sendData((byte)-11, (byte)1);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			private class GetRewardReply implements NetReply
			{

				public String getKey()
				{
					// Same key as the list reply; each handler removes itself after reading, so
					// the two do not overlap in normal use.
					return String.valueOf(245);
				}

				public void readData(ByteArrayInputStream bais)
				{
					try
					{
						GameDataInputStream stream = new GameDataInputStream(bais);
						// The leading byte is skipped; the second byte is the outcome, where 0 is
						// success, 1 failure and 2 already claimed today, and any other value
						// shows no message.
						stream.readByte();
						byte result = stream.readByte();
						switch (result)
						{
							case 0:
								center.resetToday();
								MessageBox.getInstance().sendMessage("领取成功");
								break;
								
							case 1:
								MessageBox.getInstance().sendMessage("领取失败");
								break;
								
							case 2:
								MessageBox.getInstance().sendMessage("今天已经领过了！");
								break;
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
					// Removed even when reading throws, so the handler serves exactly one reply.
					GameManage.net.removeReply(getKey());
				}
				
			}
			
		}
	}
	
	/**
	 * One grid cell, sized from its PropRect background plus 2 in width and 8 in height.
	 */
	private class RewardBlock extends Component
	{
		private Reward reward;

		private PropRect bg;
		private CString name;
		private PropAmount amount;
		private PropIcon icon;
		private CString context;
		private ImageObject labelNew;
		
		private FlashRectEffect effect;
		
		public RewardBlock(Reward reward)
		{
			this.reward = reward;
			this.bg = new PropRect();
			this.name = new CString(this.getFont(reward.prop.getName()), reward.prop.getName());
			this.name.setInsideColor(0xffffff);
			// The amount badge appears only for non-equipment props (type 7 is equipment) with
			// more than one unit.
			if(reward.prop.getType() != 7)
				if(reward.prop.getAmounts() > 1)
					this.amount = new PropAmount(reward.prop);
			if(reward.hasget)
			{
				this.icon = new PropIcon(reward.prop);
				this.icon.gray(255);
				this.context = new CString(this.getFont("已领取"), "已领取");
				this.context.setInsideColor(0x00ff00);
			}
			else
			{
				this.icon = new PropIcon(reward.prop);
				// id is the zero-based list index, so index 0 reads "1日奖励".
				String str = (reward.id + 1) + "日奖励";
				this.context = new CString(this.getFont(str), str);
				this.context.setInsideColor(0xffffff);
				// Only the unclaimed reward for today gets the new label and the flashing frame.
				if(reward.isnew)
				{
					this.labelNew = new ImageObject(this.getImage("label_new.png", ImageReader.ICON));
					this.effect = new FlashRectEffect(this.bg.getWidth() + 2, this.bg.getHeight() + 8);
				}
			}
			this.initialization(this.x, this.y, this.bg.getWidth() + 2, this.bg.getHeight() + 8, this.anchor);
		}
		
		/**
		 * Counts characters below 255 as width 1 and others as 2; above 10 a smaller font is used,
		 * so four CJK characters (8) get FONT_16 and six (12) get FONT_12.
		 */
		private Font getFont(String p_name)
		{
			char[] value = p_name.toCharArray();
			int len = 0;
			for(int i = 0; i < value.length; i++)
			{
				if(value[i] < 255) len++;
				else len += 2;
			}
			
			if(len > 10)
				return Config.FONT_12;
			else return Config.FONT_16;
		}
		
		public Reward getData()
		{
			return this.reward;
		}
		
		public void paint(Graphics g)
		{
			// A pressed block draws its background 1 px down and right as press feedback.
			if (this.ispush())
				this.bg.position(this.getMiddleX() + 1, this.getMiddleY() + 1, 3);
			else this.bg.position(this.getMiddleX(), this.getMiddleY(), 3);
			
			this.bg.paint(g);
			
			this.icon.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);
			this.icon.paint(g);
			
			// Anchors are MIDP Graphics flags: 1|32 is HCENTER|BOTTOM, 8|32 is RIGHT|BOTTOM and 24
			// is RIGHT|TOP.
			this.name.position(this.bg.getMiddleX(), this.bg.getBottom() - 4, 1 | 32);
			this.name.paint(g);
			
			if(this.amount != null)
			{
				this.amount.position(this.getRight(), this.getBottom() - 28, 8 | 32);
				this.amount.paint(g);
			}
			
			this.context.position(this.bg.getMiddleX(), this.bg.getTop() + 18, 3);
			this.context.paint(g);
			
			if(this.labelNew != null)
			{
				this.labelNew.position(this.bg.getRight(), this.bg.getTop(), 24);
				this.labelNew.paint(g);
			}
			
			if(this.effect != null)
			{
				this.effect.position(this.bg.getMiddleX() + 1, this.bg.getMiddleY(), 3);
				this.effect.paint(g);
			}
		}
	}
	
	private class Data
	{
		public boolean finish;
		public Reward[] rewards;
		
		/**
		 * Fetching starts as soon as the screen is constructed; a send failure is only printed,
		 * leaving the waiting indicator up.
		 */
		public Data()
		{
			try
			{
				GameManage.net.addReply(new EveryDayRewardReply());
				GameManage.net.sendData((byte)-11, (byte)0);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		private class EveryDayRewardReply implements NetReply
		{
			@Override
			public String getKey()
			{
				return String.valueOf(245);
			}

			@Override
			public void readData(ByteArrayInputStream bais)
			{
				try
				{
					GameDataInputStream stream = new GameDataInputStream(bais);
			        stream.readByte();
			        boolean gotToday = stream.readBoolean();
			        byte gotCount = stream.readByte();
			        // After a skipped leading byte come a today-claimed flag, the claimed count
			        // and the reward count, then per reward a type byte and a type-specific
			        // payload.
			        rewards = new Reward[stream.readInt()];
			        for (int i = 0; i < rewards.length; i++)
			        {
			        	byte type = stream.readByte();
			        	Prop prop = null;
			        	
			        	switch (type)
			        	{
			        		case 1:
			        			byte propType = stream.readByte();
			        			byte propId = stream.readByte();
			        			String str = stream.readUTF();
			        			// Masking with 0xFF reads the byte as unsigned 0–255.
			        			int amounts = stream.readByte() & 0xFF;
			        			int iconCode = stream.readInt();
			        			byte grade = stream.readByte();
			        			int level = stream.readByte() & 0xFF;
			        			// equipment carries extra attribute data
			        			if (propType == 7)
			        			{
			        				prop = new Equipment();
			        				Equipment equipment = (Equipment)prop;
			        				equipment.setEquiplevel(stream.readByte());
			                        equipment.setSlot(stream.readByte());
			                        equipment.setAtk(stream.readShort());
			                        equipment.setMag(stream.readShort());
			                        equipment.setDef(stream.readShort());
			                        equipment.setInv(stream.readShort());
			                        equipment.setCri(stream.readShort());
			                        equipment.setHit(stream.readShort());
			                        equipment.setAvo(stream.readShort());
			                        equipment.setRat(stream.readShort());
			                        equipment.setStr(stream.readShort());
			                        equipment.setCon(stream.readShort());
			                        equipment.setSpi(stream.readShort());
			                        equipment.setWis(stream.readShort());
			                        equipment.setAgi(stream.readShort());
			                        equipment.setLuk(stream.readShort());
			                        equipment.setCate(stream.readByte());
			                        equipment.setDurable(stream.readShort());
			                        equipment.setMaxDurable(stream.readShort());
			        			}
			        			
			        			if(prop == null) prop = new Prop();
			        			
			        			prop.setName(str);
			        			prop.setId(propId);
			        			prop.setType(propType);
			        			prop.setAmounts(amounts);
			        			prop.setIconCode(iconCode);
			        			prop.setGrade(grade);
			        			prop.setLevel(level);
			        			break;

			        		case 2:
			        			prop = new Prop();
			        			// Gem and gold rewards carry only an int, prefixed to the label,
			        			// and an icon code.
			        			prop.setName(stream.readInt() + "宝石");
			        			prop.setIconCode(stream.readInt());
			        			break;
			        			
			        		case 3:
			        			prop = new Prop();
			        			prop.setName(stream.readInt() + "金币");
			        			prop.setIconCode(stream.readInt());
			        			break;
			        	}
			        	
			        	Reward reward = new Reward();
			        	reward.id = i;
			        	reward.type = type;
			        	reward.prop = prop;
			        	// With gotCount 3 and gotToday false, indices 0–2 are claimed and index 3
			        	// is new; if gotToday is true, no reward is new.
			        	reward.hasget = (i < gotCount);
			        	reward.isnew = (!gotToday && gotCount == i);
			        	Data.this.rewards[i] = reward;
			        }
					stream.close();
					// create runs before finish is set, so the grid already exists on the frame
					// where the indicator is dropped.
					create(Data.this);
					Data.this.finish = true;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				// Removed whether or not parsing succeeded.
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
	
	private class Reward
	{
		public int id;
		public byte type;
		public boolean hasget;
		public boolean isnew;
		
		public Prop prop;
	}

	/**
	 * Removes this module; unless an SDK is present that reports channel 83, it then opens the
	 * recharge reward screen.
	 */
	private void exit()
	{
		GameManage.remove(this);
		
		if(GameActivity.getSDK() == null || GameActivity.getSDK().getChannelID() != 83)
			GameManage.loadModule(new RechargeRewardScreen());
	}
}
