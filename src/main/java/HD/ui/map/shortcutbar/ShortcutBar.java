/*
 * Four-slot quick-use bar for items. Tapping a filled slot asks the server to use that item.
 * Tapping an empty slot, or long-pressing a filled one, opens a selection screen filled from the
 * server. Slot contents are stored per server and character name. Replies are registered under key
 * 96 before each request, remove themselves on arrival and unlock the screen.
 */
package HD.ui.map.shortcutbar;

import A.begin.Begin;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.PropBaseInfo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ysj.main.GameActivity;

public class ShortcutBar extends JObject implements UIConnect
{
	/**
	 * Set on press and cleared on release. Only paint advances its timer, so a long press is
	 * detected only while frames are being drawn.
	 */
	private OnLongTouch onLongTouch;
	private final String SAVE_FILE = "HOT_KEY";
	private ShortcutBlock[] mAryList = new ShortcutBlock[4];
	
	public ShortcutBar()
	{
		for(int i = 0 ; i < mAryList.length; i++)
		{
			mAryList[i] = new ShortcutBlock();
		}
		
		// 取布局宽度
		int delay = (mAryList[0].getWidth() + 3) * 4;
		
		// 取保存的热键配置
		loadHotkey();
		
		// The width leaves a 3-pixel gap after each slot, matching paint's spacing, so four slots
		// take four widths plus 12.
		initialization(x, y, delay, mAryList[0].getHeight(), anchor);
	}
	
	public void paint(Graphics g)
	{
		for(int i = 0 ; i < mAryList.length; i++)
		{
			mAryList[i].position(getLeft() + (mAryList[0].getWidth() + 3) * i, getMiddleY(), OBJECT_LEFT | OBJECT_VCENTER);
			mAryList[i].paint(g);
		}

		if(onLongTouch != null)
			onLongTouch.logic();
	}
	
	/**
	 * Locks the screen and registers UsePropReply before sending sub-command 9 with the item type
	 * and id under command 96. The lock is lifted when that reply is read.
	 */
	private void useProp(ShortcutBlock sb)
	{
		Prop prop = sb.ib.getProp();
		if(prop == null)
			return;
		
		try
		{
			Config.lockScreen();
			GameManage.net.addReply(new UsePropReply(sb));
			SendStream s = new SendStream();
			GameDataOutputStream dos = s.getGdos();
			dos.writeByte(9);
			dos.writeByte(prop.getType());
			dos.writeInt(prop.getId());
			s.send((byte) 96);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void addProp(final ShortcutBlock sb)
	{
		// 选择界面
		GameManage.loadModule(new ItemUploadListScreen(sb));
	}
	
	private class OnLongTouch
	{
		/** 激活提示 **/
		private boolean isok;
		
		/** 开始按下时间 **/
		public long time;
		
		/** 当前块 **/
		private ShortcutBlock sb;
		
		public OnLongTouch(ShortcutBlock sb)
		{
			this.sb = sb;
			time = System.currentTimeMillis();
		}
		
		/**
		 * Acts once. After more than 700 ms of holding, a filled slot reopens the selection
		 * screen. The slot is then un-pushed, so the later release neither uses the item nor opens
		 * the screen again.
		 */
		public void logic()
		{
			if(isok)
				return;
			
			// 持续按下超过0.7秒
			if(System.currentTimeMillis() - time > 700)
			{
				isok = true;
				
				// 长按则重新选择道具
				if(sb.getProp() != null)
				{
					addProp(sb);
				}
				sb.push(false);					
			}
			
		}
	}
	
	private void saveHotkey()
	{
		// Records are keyed by server, character name and a fixed suffix, with the slots stored at
		// indexes 1 to 4. An empty slot is written as {0, 0} so that loading skips it.
		String key = Begin.serverName + "&" + MapManage.role.name + "&" + SAVE_FILE;
		GameActivity.print("save " + key);
		for (int i = 0; i < mAryList.length; i++)
		{
			Prop p = mAryList[i].getProp();
			if (p != null)
			{
				Record.saveDate(key, new int[] { p.getType(), p.getId() }, i + 1);
			}
			else
			{
				Record.saveDate(key, new int[] { 0, 0 }, i + 1);
			}
		}
	}
	
	private void loadHotkey()
	{
		String key = Begin.serverName + "&" + MapManage.role.name + "&" + SAVE_FILE;
		GameActivity.print("load " + key);
		for (int i = 0; i < mAryList.length; i++)
		{
			int[] d = new int[2];
			// A missing record stops loading and leaves this slot and all later slots empty. A
			// zero type or id marks an empty slot, and items that PropBaseInfo does not return are
			// skipped.
			d = Record.loadDate(key, d, i + 1);
			if (d == null)
				break;

			int type = d[0], id = d[1];

			GameActivity.print("load " + d[0] + "," + d[1]);

			if (type == 0 || id == 0)
				continue;

			Prop prop = PropBaseInfo.getInstance().getProp(type, id);
			if (prop != null)
			{
				mAryList[i].add(prop);
			}
		}
	}

	public void pointerPressed(int x, int y)
	{
		for(int i = 0 ; i < mAryList.length; i++)
		{
			if(mAryList[i].collideWish(x, y))
			{
				mAryList[i].push(true);
				// 触发事件
				onLongTouch = new OnLongTouch(mAryList[i]);
				break;
			}
		}
	}
	
	public void pointerReleased(int x, int y)
	{
		for(int i = 0 ; i < mAryList.length; i++)
		{
			if(mAryList[i].ispush() && mAryList[i].collideWish(x, y))
			{
				// A tap on an empty slot opens selection, and a tap on a filled slot uses its
				// item. A slot un-pushed by a long press never reaches this branch.
				if(mAryList[i].ib.getProp() == null)
					addProp(mAryList[i]);
				else
					useProp(mAryList[i]);
			}
			mAryList[i].push(false);
		}		
		onLongTouch = null;
	}
	
	private class ItemUploadListScreen extends engineModule.Module
	{
		private ShortcutBlock sb;
		private InfoPlate plate;
		private PropList propList;
		private CString tip;
		
		public ItemUploadListScreen(ShortcutBlock sb)
		{
			this.sb = sb;
			
			plate = new InfoPlate(656, 384);
			propList = new PropList();
			plate.setContext(propList);
			
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, "· 选择物品");
			title.setInsideColor(0xffffff);
			plate.setTitle(title);
			plate.setOnCloseListener(new EventConnect()
			{
				public void action()
				{
					GameManage.remove(ItemUploadListScreen.this);
				}
			});
			
			try
			{
				// Requests the list with command 96, sub-command 8. The panel stays empty until
				// PropListReply calls init.
				GameManage.net.addReply(new PropListReply());
				GameManage.net.sendData((byte) 96, (byte) 8);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private void init(Vector<Prop> list)
		{
			Vector<PropBlock> vector = new Vector<PropBlock>();
			for (int i = 0; i < list.size(); i++)
			{
				Prop prop = list.elementAt(i);
				// 提升为99级
				prop.setLevel(99);
				PropBlock pb = new PropBlock();
				pb.add(prop);
				vector.add(pb);
			}
			propList.init(vector);
			
			if(vector.isEmpty())
			{
				tip = new CString(Config.FONT_16, "无可用的道具");
				tip.setInsideColor(0xc0c0c0);
			}
		}
		
		public void paint(Graphics g)
		{
			Config.renderBackGround(g);
			
			plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, OBJECT_HCENTER | OBJECT_VCENTER);
			plate.paint(g);
			
			if(tip != null)
			{
				tip.position(plate.getMiddleX(),plate.getMiddleY() + 24, OBJECT_HCENTER | OBJECT_VCENTER);
				tip.paint(g);	
			}
		}

		public void pointerPressed(int x, int y)
		{
			if(plate.collideWish(x, y))
			{
				plate.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y)
		{
			plate.pointerReleased(x, y);
		}
		
		private class PropList extends PropBoxShell
		{

			public PropList()
			{
				super(584, 248);
			}

			/**
			 * Picking an item already held in any slot, matched by type and id, only posts a
			 * message. Otherwise the item fills the slot and all four slots are saved. Either way
			 * the screen closes.
			 */
			protected void action(PropShellConnect p)
			{
				Prop prop = p.getProp();
				if (isHave(prop))
				{
					MessageBox.getInstance().sendMessage("该物品已配备");
				}
				else
				{
					sb.add(prop);
					
					// 保存热键
					saveHotkey();
				}
				GameManage.remove(ItemUploadListScreen.this);
			}

			private boolean isHave(Prop prop)
			{
				for(int i = 0 ; i < mAryList.length; i++)
				{
					Prop p = mAryList[i].getProp();
					if (p != null && p.getType() == prop.getType() && p.getId() == prop.getId())
						return true;
				}
				return false;
			}
		}
		
		private class PropListReply implements NetReply
		{

			public String getKey()
			{
				return String.valueOf(96);
			}

			public void readData(ByteArrayInputStream bais)
			{
				GameManage.net.removeReply(getKey());
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte mainAction = gdis.readByte();
					byte action = gdis.readByte();

					// Action 0 carries an int count, then a byte type and an int id for each item;
					// entries that PropBaseInfo does not return are dropped. Action 1 posts a
					// failure message, and other values do nothing. The screen is unlocked even if
					// reading throws.
					switch (action)
					{
						case 0:
							Vector<Prop> list = new Vector<Prop>();
							int len = gdis.readInt();
							for (int i = 0; i < len; i++)
							{
								byte type = gdis.readByte();
								int id = gdis.readInt();
								Prop prop = PropBaseInfo.getInstance().getProp(type, id);
								if (prop != null)
									list.add(prop);
							}
							init(list);
						break;
						case 1:
							MessageBox.getInstance().sendMessage("获取信息失败");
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
	}
	
	private class UsePropReply implements NetReply
	{
		private ShortcutBlock sb;
		
		public UsePropReply(ShortcutBlock sb)
		{
			this.sb = sb;
		}
		
		public String getKey()
		{
			return String.valueOf(96);
		}

		public void readData(ByteArrayInputStream bais)
		{
			GameManage.net.removeReply(getKey());
			try
			{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte mainAction = gdis.readByte();
				byte action = gdis.readByte();

				switch (action)
				{
					// A success carries a flag; when it is true, the slot is emptied. Slots are
					// saved in both cases, so the stored layout matches the bar.
					case 0:
						boolean last = gdis.readBoolean();
						if (last)
						{
							sb.remove();
						}
						
						// 保存热键
						saveHotkey();
					break;
					case 1:
						MessageBox.getInstance().sendMessage("使用失败");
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
	
	private class ShortcutBlock extends Component
	{
		private ItemBlock ib = new ItemBlock();
		private ImageObject mIgoAdd;
		
		public ShortcutBlock()
		{
			initialization(x, y, ib.getWidth(), ib.getHeight(), anchor);
		}
		
		public Prop getProp()
		{
			return ib.getProp();
		}
		
		public void add(Prop p)
		{
			// The item's amount is set to 1, and its name and lock marks are hidden for display in
			// the slot.
			p.setAmounts(1);
			CompItem item = new CompItem(p);
			item.showName(false);
			item.showLock(false);
			ib.add(item);
		}
		
		public void remove()
		{
			ib.remove();
		}

		private ImageObject refreshBtn(ItemBlock ib)
		{
			if (ib.getFrame().getImage() == null)
				ib.createFrame();

			Image image = GameManage.shadeImage(ib.getWidth(), ib.getHeight());
			Graphics g = image.getGraphics();

			// 重叠渲染
			ib.position(0, 0, OBJECT_TOP | OBJECT_LEFT);
			ib.getFrame().paint(g);
			ib.getFrame().paint(g);
			ib.getFrame().paint(g);
			ib.paint(g);

			image = Image.createImage(image, image.getWidth() * 75 / 100, image.getHeight() * 75 / 100);
			return new ImageObject(image);
		}
		
		public void paint(Graphics g)
		{
			if (ib.getFrame().getImage() == null)
				ib.createFrame();
			
			if (ispush())
				ib.position(getMiddleX() + 1, getMiddleY() + 1, OBJECT_HCENTER | OBJECT_VCENTER);
			else
				ib.position(getMiddleX(), getMiddleY(), OBJECT_HCENTER | OBJECT_VCENTER);
			ib.paint(g);
			
			// An empty slot gets the add icon drawn over it. The icon is loaded the first time it
			// is needed and then reused.
			if(ib.getProp() == null)
			{
				if(mIgoAdd == null)
					mIgoAdd = new ImageObject(getImage("bagjia.png",ImageReader.ICON));
				mIgoAdd.position(ib.getMiddleX() + 1, ib.getMiddleY() + 1, OBJECT_HCENTER | OBJECT_VCENTER);
				mIgoAdd.paint(g);
			}
		}
	}

}
