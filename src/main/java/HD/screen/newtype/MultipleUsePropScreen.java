/*
 * Lets the player pick how many of one stacked prop to use, then uses them one at a time over the
 * network. The Plate reads the amount from a slider and shows a used/held counter. Confirming
 * either starts a PropUseReply at once, or first asks the server for a player list and opens a
 * role picker whose choice becomes the target. PropUseReply registers itself for reply code 56,
 * shows UsingScreen, and sends one use request per reply until its count runs out or the server
 * reports an error. The reply and the waiting screen are fields of the outer screen, so the nested
 * types can reach them.
 */
package HD.screen.newtype;

import HD.data.ItemData;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.component.AmountSlip;
import HD.screen.component.GlassButton;
import HD.screen.component.SelectRoleEventPlate;
import HD.screen.connect.PropFunctionConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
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
 * ================================
 * 类描述：	批量使用道具窗口
 * ================================
 */
public class MultipleUsePropScreen extends engineModule.Module
{
	/**
	 * Refreshed once every requested unit has been used; it may stay null, which readData checks.
	 */
	private PropFunctionConnect event;
	private PropUseReply reply;
	
	/**
	 * Backing frame, 560 by 240, centered on the canvas each frame; the Plate is then centered
	 * inside it.
	 */
	private ViewClipObject bg = new ViewClipObject(ImageReader.getImage("rect12.png", ImageReader.UI), 560, 240);
	private Plate plate;
	/**
	 * Set by each PropUseReply constructor and removed by its readData when the loop ends, on
	 * success or on error.
	 */
	private UsingScreen usingScreen;

	public MultipleUsePropScreen(Prop prop)
	{
		plate = new Plate(prop);
	}

	public void setEvent(PropFunctionConnect event)
	{
		this.event = event;
	}

	@Override
	public void paint(Graphics g)
	{
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		bg.paint(g);
		
		plate.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		plate.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y)
	{
		plate.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y)
	{
		plate.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y)
	{
		plate.pointerDragged(x, y);
	}
	
	/**
	 * Writes the prop code and then the target key as ints, and sends them under message code 56;
	 * PropUseReply calls this once per unit.
	 */
	private void send(Prop p, int key) throws IOException
	{
		SendStream stream = new SendStream();
		GameDataOutputStream gdos = stream.getGdos();
		
		gdos.writeInt(p.getCode());
		gdos.writeInt(key);
		
		stream.send((byte) 56);
	}

	/**
	 * Hands the batch to a new PropUseReply, whose constructor already sends the first request,
	 * then closes this amount screen.
	 */
	private void useitem(int amount, Prop p)
	{
		reply = new PropUseReply(p, amount);
		GameManage.remove(this);
	}
	
	/**
	 * Content panel, 480 by 160, holding the amount slider, the used/held counter, the prop icon
	 * and the two buttons.
	 */
	public class Plate extends JObject
	{
		private Prop p;
		private ChangeAmount amountSlip;
		private NumberF images;
		private JButton confirmBtn;
		private JButton cancelBtn;
		private PropIcon propIcon;

		public Plate(Prop p)
		{
			initialization(x, y, 480, 160, anchor);
			this.p = p;

			amountSlip = new ChangeAmount(p);
			// The counter label shows the slider value over the stack size, e.g. 3/10, and every
			// ChangeAmount event rewrites it.
			images = new NumberF(amountSlip.getAmounts() + "/" + p.getAmounts());
			confirmBtn = new ConfirmBtn();
			cancelBtn = new CancelBtn();
			propIcon = new PropIcon(p);
		}

		@Override
		public void paint(Graphics g)
		{
			amountSlip.position(getMiddleX(), getTop() + 40, Graphics.TOP | Graphics.HCENTER);
			amountSlip.paint(g);

			images.position(amountSlip.getRight() - 88, amountSlip.getTop() - 8, Graphics.RIGHT | Graphics.BOTTOM);
			images.paint(g);

			// The icon starts 72 px right of the slider's left edge. If its right edge would come
			// within 16 px of the counter label, it is right-anchored 16 px left of the label
			// instead. Example: a slider left of 100 gives iconX 172; an icon 150 wide ends at
			// 322, and with the label at 300 that passes 284, so the icon ends at 284.
			int iconX = amountSlip.getLeft() + 72;
			if (propIcon.getWidth() + iconX > images.getLeft() - 16)
			{
				iconX = images.getLeft() - 16;
				propIcon.position(iconX, amountSlip.getTop() - 17, Graphics.RIGHT | Graphics.VCENTER);
			}
			else
			{
				propIcon.position(iconX, amountSlip.getTop() - 17, Graphics.LEFT | Graphics.VCENTER);
			}
			propIcon.paint(g);

			// The buttons sit 16 px either side of the panel's center, along its bottom edge.
			confirmBtn.position(getMiddleX() - 16, getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
			confirmBtn.paint(g);

			cancelBtn.position(getMiddleX() + 16, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			cancelBtn.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y)
		{
			// Only one target is armed per press, checked in this order: slider, cancel, confirm.
			if (amountSlip.collideWish(x, y))
			{
				amountSlip.pointerPressed(x, y);
			}
			else if (cancelBtn.collideWish(x, y))
			{
				cancelBtn.push(true);
			}
			else if (confirmBtn.collideWish(x, y))
			{
				confirmBtn.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y)
		{
			// The slider gets every release, wherever it lands. A button fires only if it was
			// armed on press and the release is still over it, and both buttons are disarmed
			// afterwards.
			amountSlip.pointerReleased(x, y);
			if (cancelBtn.ispush() && cancelBtn.collideWish(x, y))
			{
				cancelBtn.action();
			}
			else if (confirmBtn.ispush() && confirmBtn.collideWish(x, y))
			{
				confirmBtn.action();
			}
			
			confirmBtn.push(false);
			cancelBtn.push(false);
		}

		@Override
		public void pointerDragged(int x, int y)
		{
			amountSlip.pointerDragged(x, y);
		}

		/**
		 * Slider built with 1 and the prop's held amount; each of its change hooks only rewrites
		 * the counter label as value/held.
		 */
		private class ChangeAmount extends AmountSlip
		{
			private Prop p;

			public ChangeAmount(Prop p)
			{
				super(1, p.getAmounts());
				this.p = p;
			}

			@Override
			public void minusEvent()
			{
				images.setNumber(getAmounts() + "/" + p.getAmounts());
			}

			@Override
			public void plusEvent()
			{
				images.setNumber(getAmounts() + "/" + p.getAmounts());
			}

			@Override
			public void touchEvent()
			{
				images.setNumber(getAmounts() + "/" + p.getAmounts());
			}

			@Override
			public void draggedEvent()
			{
				images.setNumber(getAmounts() + "/" + p.getAmounts());
			}
			
		}

		private class ConfirmBtn extends GlassButton
		{
			@Override
			public Image getWordImage()
			{
				return getImage("word_confirm.png", ImageReader.WORD);
			}

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

				// Props whose type is not 25 are used directly on the current role; for type 25
				// the id decides.
				if (p.getType() != 25)
				{
					useitem(amountSlip.getAmounts(), p);
				}
				else
				{
					// Ids 3, 57, 58 and 59 need a target. The list reply is registered before
					// message 57 is sent, so its answer has a handler, and this screen stays open
					// behind the role picker. Any other id is used directly.
					switch (p.getId())
					{
						/* 需要先选择使用对象 */
						case 3:
						case 57:
						case 58:
						case 59:
						{
							GameManage.net.addReply(new UsePropPlayerListReply(p, amountSlip.getAmounts()));
							try
							{
								GameManage.net.sendData((byte) 57);
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							break;
						}
						default:
						{
							useitem(amountSlip.getAmounts(), p);
							break;
						}
					}
				}
			}
		}

		private class CancelBtn extends GlassButton
		{
			@Override
			public Image getWordImage()
			{
				return getImage("word_cancel.png", ImageReader.WORD);
			}

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Closes only the amount screen; no request has been sent at this point.
				GameManage.remove(MultipleUsePropScreen.this);
			}
		}

		/**
		 * Role picker opened once the player list arrives; it carries the chosen amount into the
		 * PropUseReply it creates.
		 */
		private class SelectRoleScreen extends engineModule.Module
		{
			private SelectRolePlate plate;

			public SelectRoleScreen(int amount, Prop prop, Player[] p)
			{
				plate = new SelectRolePlate(amount, prop, p);
			}

			@Override
			public void paint(Graphics g)
			{
				plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
				plate.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y)
			{
				plate.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y)
			{
				plate.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y)
			{
				plate.pointerDragged(x, y);
			}

			private class SelectRolePlate extends SelectRoleEventPlate
			{
				private int amount;

				public SelectRolePlate(int amount, Prop prop, Player[] p)
				{
					super(prop, p);
					this.amount = amount;
				}

				@Override
				public void actionEvent(Player p)
				{
					// The target key is the picked player's code instead of the current role's.
					// Both this picker and the amount screen then close, leaving the UsingScreen
					// that the new reply loaded.
					reply = new PropUseReply(Plate.this.p, amount, p.getCode());
					GameManage.remove(SelectRoleScreen.this);
					GameManage.remove(MultipleUsePropScreen.this);
				}

				@Override
				public void exitEvent()
				{
					// Backing out closes only the picker, so the amount screen is still there to
					// confirm again or cancel.
					GameManage.remove(SelectRoleScreen.this);
				}
				
			}
		}
		
		/**
		 * Handler for message 57: decodes the player list, opens SelectRoleScreen, then
		 * unregisters itself.
		 */
		private class UsePropPlayerListReply implements NetReply
		{
			private Prop p;
			private int amount;

			public UsePropPlayerListReply(Prop p, int amount)
			{
				this.p = p;
				this.amount = amount;
			}

			@Override
			public String getKey()
			{
				return String.valueOf(57);
			}

			@Override
			public void readData(ByteArrayInputStream bais)
			{
				try
				{
					GameDataInputStream stream = new GameDataInputStream(bais);

					Vector v = new Vector();
					// Two lists follow, each starting with a signed byte count of records. Each
					// record holds an int code, a UTF name, a byte count of int action values,
					// then hp, max hp, mp and max mp as shorts, and a byte level. A count of zero
					// or less yields no records.
					byte size = stream.readByte();
					for (int k = 0; k < size; k++)
					{
						Player p = new Player();
						p.setCode(stream.readInt());
						p.setName(stream.readUTF());
						byte actionsize = stream.readByte();
						int[] action = new int[actionsize];
						for (int i = 0; i < action.length; i++)
						{
							action[i] = stream.readInt();
						}
						p.setActionData(action);
						p.setHp(stream.readShort());
						p.setMaxhp(stream.readShort());
						p.setMp(stream.readShort());
						p.setMaxmp(stream.readShort());
						p.setLevel(stream.readByte());
						v.addElement(p);
					}

					// The second list is read with the same layout and appended after the first,
					// so the picker shows both lists in stream order.
					size = stream.readByte();

					for (int k = 0; k < size; k++)
					{
						Player p = new Player();
						p.setCode(stream.readInt());
						p.setName(stream.readUTF());
						// A negative action count makes the array allocation throw; the catch
						// below then skips the picker.
						byte actionsize = stream.readByte();
						int[] action = new int[actionsize];
						for (int i = 0; i < action.length; i++)
						{
							action[i] = stream.readInt();
						}
						p.setActionData(action);
						p.setHp(stream.readShort());
						p.setMaxhp(stream.readShort());
						p.setMp(stream.readShort());
						p.setMaxmp(stream.readShort());
						p.setLevel(stream.readByte());
						v.addElement(p);
					}
					stream.close();

					// Copies the Vector into an array for SelectRoleScreen, then empties the
					// Vector.
					Player[] ps = new Player[v.size()];
					for (int i = 0; i < ps.length; i++)
					{
						ps[i] = (Player) v.elementAt(i);
					}
					v.removeAllElements();
					
					GameManage.loadModule(new SelectRoleScreen(amount, p, ps));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Runs after parsing whether it succeeded or not, so the handler is dropped and
				// the screen unlocked even if no picker opened.
				GameManage.net.removeReply(getKey());
				Config.UnlockScreen();
			}
		}

		/**
		 * Prop icon followed by the prop's name, colored by its type and grade; its width is the
		 * icon plus the name plus a 4 px gap.
		 */
		private class PropIcon extends JObject
		{
			private ImageObject icon;
			private CString name;

			public PropIcon(Prop p)
			{
				Image image = Image.createImage(p.getIcon(), 32, 32);
				icon = new ImageObject(image);
				name = new CString(Config.FONT_22BLODIT, p.getName());
				name.setInsideColor(ItemData.getLevelColorInt(p.getType(), p.getGrade()));

				initialization(x, y, icon.getWidth() + name.getWidth() + 4, icon.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g)
			{
				// The icon hugs the left edge and the name the right edge, so the 4 px of spare
				// width falls between them.
				icon.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				icon.paint(g);
				name.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				name.paint(g);
			}
		}
	}
	
	/**
	 * Waiting panel shown while use requests are in flight; the text effect starts in the
	 * constructor, so it animates from the first frame.
	 */
	private class UsingScreen extends engineModule.Module
	{
		private ImageObject bg = new ImageObject(ImageReader.getImage("frame2.png", ImageReader.A_BEGIN));
		private WordJumpEffect effect = new WordJumpEffect(Config.FONT_18, "正在玩命使用物品，请稍后...", 0xffffff);

		public UsingScreen()
		{
			effect.start();
		}

		@Override
		public void paint(Graphics g)
		{
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);
			
			effect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			effect.paint(g);
		}	
	}

	/**
	 * Drives the batch: count is the number of units still to use, and key is the target code sent
	 * with each request.
	 */
	private class PropUseReply implements NetReply
	{
		private Prop p;
		private int count;
		private int key;

		public PropUseReply(Prop p, int c)
		{
			this.p = p;
			this.count = c;
			// Without a picked target, the current map role's code is the key.
			key = MapManage.role.getCode();
			// Registered before the first send, so the first answer finds this handler.
			GameManage.net.addReply(this);
			
			// Stored in the outer field so readData can close it.
			usingScreen = new UsingScreen();
			GameManage.loadModule(usingScreen);
			
			try
			{
				send(p, key);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Same steps as the constructor above, but with the target code picked in
		 * SelectRoleScreen.
		 */
		public PropUseReply(Prop p, int c, int key)
		{
			this.p = p;
			this.count = c;
			this.key = key;
			GameManage.net.addReply(this);
			
			usingScreen = new UsingScreen();
			GameManage.loadModule(usingScreen);
			
			try
			{
				send(p, key);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public String getKey()
		{
			return String.valueOf(56);
		}

		@Override
		public void readData(ByteArrayInputStream bais)
		{
			try
			{
				GameDataInputStream stream = new GameDataInputStream(bais);
				// The first byte is a status; 0 means one unit was used.
				switch (stream.readByte())
				{
					case 0:
					{
						// Counts down once per success and sends the next request until none
						// remain. Example: with count 3, the first two successes each send again,
						// and the third reaches 0, refreshes the event if set and closes the
						// waiting screen.
						if (--count <= 0)
						{
							if (event != null)
							{
								event.refresh();
							}
							
							GameManage.remove(usingScreen);
						}
						else
						{
							send(p, key);
						}
						break;
					}
					// Every non-zero status closes the waiting screen and shows a message. No
					// further requests go out, so units after the failed one are never tried.
					case 1:
					{
						GameManage.remove(usingScreen);
						MessageBox.getInstance().sendMessage("您正忙哦，不能执行此项操作！");
						break;
					}
					case 3:
					{
						GameManage.remove(usingScreen);
						MessageBox.getInstance().sendMessage("无此道具");
						break;
					}
					case 5:
					{
						GameManage.remove(usingScreen);
						MessageBox.getInstance().sendMessage("背包空间不足哦，");
						break;
					}
					default:
					{
						GameManage.remove(usingScreen);
						MessageBox.getInstance().sendMessage("不能使用");
						break;
					}
				}
				stream.close();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
