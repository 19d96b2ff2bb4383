/*
 * A tappable menu label that pairs a background and images with one function object chosen by a
 * numeric code, and draws them with a looping vertical bob. The group calls set with a base
 * position each frame. paint moves both the background and the label's own bounds to that base
 * plus the current offset. action delegates to the function object. It plays a sound and, for most
 * codes, opens a screen through GameManage or sends a request over GameManage.net carrying key.
 */
package menu.list;

import HD.screen.guild.screen.GuildDepotScreen;
import HD.screen.guild.screen.GuildGuardFunctionListScreen;
import HD.screen.guild.screen.WarRequestScreen;
import HD.tool.ImageReader;

import crop.cunion.UnionListScreen;
import crop.frame.CropListScreen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import menu.list.function.ListIconManage;
import menu.list.function.NpcFunctionBKIcon;

import npc.RoleManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class ItemFunctionLab extends ListIconManage
{
	/**
	 * Passed to the opened screens and to network payloads.
	 */
	private int key;
	private RoleManage rolemg;
	private ItemFunctionConnect connect;
	/**
	 * Cyclic y offsets added to the base position once bobbing starts.
	 */
	private byte[] frame = {0, 1, 2, 3, 4, 4, 3, 2, 1};
	private byte index;

	/**
	 * Counts paints between steps of index.
	 */
	private byte movecount;
	/**
	 * Paints counted toward time before bobbing starts.
	 */
	private byte count;
	private int time;
	/**
	 * Base position from set, read in paint.
	 */
	private int factx;
	private int facty;
	private int factanchor;
	/**
	 * Code kept for paint, where code 3 centres its icon.
	 */
	private byte function_index;

	/**
	 * function must be a code getconnect knows; otherwise connect is null and getIcon throws
	 * NullPointerException. time is index * 3, so index 2 waits 6 paints. count is a byte, so any
	 * index above 42 gives a time count never reaches.
	 */
	public ItemFunctionLab(RoleManage rolemg,int key, int function, int x, int y, int anchor, int index)
	{
		super(x, y, anchor);
		this.connect = getconnect(function);
		this.imgicon = this.connect.getIcon();
		this.img_word = this.connect.getWord();
		this.time = (index * 3);
		this.key = key;
		this.rolemg = rolemg;
		this.function_index=(byte) function;
	}

	public void action()
	{
		this.connect.action();
	}

	public NpcFunctionBKIcon getBk()
	{
		return this.bk;
	}

	/**
	 * Only stores the base position; nothing moves until paint.
	 */
	public void set(int x, int y, int anchor)
	{
		this.factx = x;
		this.facty = y;
		this.factanchor = anchor;
	}

	/**
	 * Releases the function's images first, then the background's.
	 */
	public void released()
	{
		if (this.connect != null) {
			this.connect.clear();
		}
		this.bk.clear();
	}

	/**
	 * After the delay, index advances on the first paint and then on every third paint, wrapping
	 * to 0 after the last entry.
	 */
	public void paint(Graphics g)
	{
		if (this.count < this.time) {
			this.count = ((byte) (this.count + 1));
		} else {
			if (this.movecount % 3 == 0) {
				this.movecount = 0;
				if (this.index < this.frame.length - 1) {
					this.index = ((byte) (this.index + 1));
				} else {
					this.index = 0;
				}
			}
			this.movecount = ((byte) (this.movecount + 1));
		}
		// The label's own bounds follow the bob, not just the drawing.
		this.bk.position(this.factx, this.facty + this.frame[this.index], this.factanchor);
		position(this.factx, this.facty + this.frame[this.index], this.factanchor);
		this.bk.paint(g);
		// Anchor 3 is HCENTER|VCENTER. Other codes place the icon 2 px left of centre, 46 px below
		// the background's top; the word sits 78 px below it.
		if (this.imgicon != null) {
			if(function_index==3)
				g.drawImage(this.imgicon, this.bk.getMiddleX(), this.bk.getMiddleY(), 3);
				else
			g.drawImage(this.imgicon, this.bk.getMiddleX() - 2, this.bk.getTop() + 46, 3);
		}
		if (this.img_word != null) {
			g.drawImage(this.img_word, this.bk.getMiddleX(), this.bk.getTop() + 78, 3);
		}
	}

	/**
	 * Codes not listed return null.
	 */
	public ItemFunctionConnect getconnect(int function)
	{
		switch (function)
		{
			case 1:
				return new Caiji();
			case 2:
				return new Crop();
			case 3:
				return new ChuanSong();
			case 10:
				return new UnionCreate();
			case 11:
				return new BuFang();
			case 12:
				return new GongJi();
			case 13:
				return new CangKu();
			case 14:
				return new XuanZhan();
			case 15:
				return new JianZao();
			case 6:
				return new UnionCarry();
		}

		return null;
	}

	private class Caiji
			implements ItemFunctionConnect
	{
		private Caiji() { }

		public void clear() {
			ImageReader.removeImage("d_icon_jineng.png", ImageReader.NPCFUNCTION);
			ImageReader.removeImage("d_zudui.png", ImageReader.NPCFUNCTION);
		}

		public Image getIcon() {
			return ImageReader.getImage("d_icon_jineng.png", ImageReader.NPCFUNCTION);
		}

		public Image getWord() {
			return ImageReader.getImage("d_zudui.png", ImageReader.NPCFUNCTION);
		}

		/**
		 * The payload is key as written by transOrder.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
			try
			{
				GameManage.net.sendData((byte) 93, ItemFunctionLab.this.transOrder(ItemFunctionLab.this.key));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private class ChuanSong implements ItemFunctionConnect
	{
		private ChuanSong()
		{
		}

		public void clear() {
			ImageReader.removeImage("d_icon_jineng.png", ImageReader.NPCFUNCTION);
			ImageReader.removeImage("d_jiaoyi.png", ImageReader.NPCFUNCTION);
		}

		public Image getIcon() {
			return ImageReader.getImage("cs1.png", ImageReader.COLLECTHEAD);
		}

		/**
		 * No word image; paint skips a null one.
		 */
		public Image getWord() {
			return null;
		}

		/**
		 * No loadModule call here, only the request carrying key.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try {
				GameManage.net.sendData((byte) -80, ItemFunctionLab.this.transOrder(ItemFunctionLab.this.key));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private class Crop
			implements ItemFunctionConnect
	{
		private Crop()
		{
		}

		public void clear()
		{
			ImageReader.removeImage("d_icon_jineng.png", ImageReader.NPCFUNCTION);
			ImageReader.removeImage("d_xuexi.png", ImageReader.NPCFUNCTION);
		}

		public Image getIcon()
		{
			return ImageReader.getImage("d_icon_jineng.png", ImageReader.NPCFUNCTION);
		}

		public Image getWord()
		{
			return ImageReader.getImage("d_xuexi.png", ImageReader.NPCFUNCTION);
		}

		/**
		 * Like the other screen-opening actions, it calls loadModule(null) before loading the new
		 * screen.
		 */
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(new CropListScreen(ItemFunctionLab.this.key, ItemFunctionLab.this.rolemg));
		}
	}

	private class UnionCarry implements ItemFunctionConnect
	{
		private UnionCarry()
		{
		}

		public void clear() {
			ImageReader.removeImage("d_icon_jineng.png", ImageReader.NPCFUNCTION);
			ImageReader.removeImage("d_siliao.png", ImageReader.NPCFUNCTION);
		}

		public Image getIcon() {
			return ImageReader.getImage("d_icon_jineng.png", ImageReader.NPCFUNCTION);
		}

		public Image getWord() {
			return ImageReader.getImage("d_siliao.png", ImageReader.NPCFUNCTION);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
		}
	}

	/**
	 * Uses the same image names as UnionCarry.
	 */
	private class UnionCreate implements ItemFunctionConnect
	{
		private UnionCreate()
		{
		}

		public void clear() {
			ImageReader.removeImage("d_icon_jineng.png", ImageReader.NPCFUNCTION);
			ImageReader.removeImage("d_siliao.png", ImageReader.NPCFUNCTION);
		}

		public Image getIcon() {
			return ImageReader.getImage("d_icon_jineng.png", ImageReader.NPCFUNCTION);
		}

		public Image getWord() {
			return ImageReader.getImage("d_siliao.png", ImageReader.NPCFUNCTION);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(new UnionListScreen(ItemFunctionLab.this.key, ItemFunctionLab.this.rolemg));
		}
	}

	private class BuFang implements ItemFunctionConnect
	{
		private BuFang()
		{
		}

		public void clear()
		{
			ImageReader.removeImage("d_icon_bufang.png", ImageReader.NPCFUNCTION);
			ImageReader.removeImage("d_bufang.png", ImageReader.NPCFUNCTION);
		}

		public Image getIcon()
		{
			return ImageReader.getImage("d_icon_bufang.png", ImageReader.NPCFUNCTION);
		}

		public Image getWord()
		{
			return ImageReader.getImage("d_bufang.png", ImageReader.NPCFUNCTION);
		}

		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
			System.out.println(" BuFang implements ItemFun");
			GameManage.loadModule(new GuildGuardFunctionListScreen(ItemFunctionLab.this.key));
		}
	}

	private class GongJi implements ItemFunctionConnect
	{
		private GongJi()
		{
		}

		public void clear()
		{
			ImageReader.removeImage("d_icon_tiaozhan.png", ImageReader.NPCFUNCTION);
			ImageReader.removeImage("d_gongji.png", ImageReader.NPCFUNCTION);
		}

		public Image getIcon()
		{
			return ImageReader.getImage("d_icon_tiaozhan.png", ImageReader.NPCFUNCTION);
		}

		public Image getWord()
		{
			return ImageReader.getImage("d_gongji.png", ImageReader.NPCFUNCTION);
		}

		/**
		 * The payload is byte 12 followed by key, unlike transOrder's key-only payload. An
		 * exception before sendData skips the send.
		 */
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeByte(12);
				dos.writeInt(ItemFunctionLab.this.key);
				byte[] data = baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte) -24, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class CangKu
			implements ItemFunctionConnect
	{
		private CangKu()
		{
		}

		public void clear()
		{
			ImageReader.removeImage("d_icon_shangdian.png", ImageReader.NPCFUNCTION);
			ImageReader.removeImage("d_cangku.png", ImageReader.NPCFUNCTION);
		}

		public Image getIcon()
		{
			return ImageReader.getImage("d_icon_shangdian.png", ImageReader.NPCFUNCTION);
		}

		public Image getWord()
		{
			return ImageReader.getImage("d_cangku.png", ImageReader.NPCFUNCTION);
		}

		/**
		 * Builds GuildDepotScreen from MapManage.role's area type instead of key.
		 */
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(new GuildDepotScreen(MapManage.role.getAreaType()));
		}
	}

	private class XuanZhan implements ItemFunctionConnect
	{
		private XuanZhan()
		{
		}

		public void clear()
		{
			ImageReader.removeImage("d_icon_xuanzhan.png", ImageReader.NPCFUNCTION);
			ImageReader.removeImage("d_xuanzhan.png", ImageReader.NPCFUNCTION);
		}

		public Image getIcon()
		{
			return ImageReader.getImage("d_icon_xuanzhan.png", ImageReader.NPCFUNCTION);
		}

		public Image getWord()
		{
			return ImageReader.getImage("d_xuanzhan.png", ImageReader.NPCFUNCTION);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(new WarRequestScreen(ItemFunctionLab.this.key));
		}
	}

	private class JianZao implements ItemFunctionConnect
	{
		private JianZao()
		{
		}

		public void clear()
		{
			ImageReader.removeImage("d_icon_jianzao.png", ImageReader.NPCFUNCTION);
			ImageReader.removeImage("d_jianzao.png", ImageReader.NPCFUNCTION);
		}

		public Image getIcon()
		{
			return ImageReader.getImage("d_icon_jianzao.png", ImageReader.NPCFUNCTION);
		}

		public Image getWord()
		{
			return ImageReader.getImage("d_jianzao.png", ImageReader.NPCFUNCTION);
		}

		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
		}
	}

	/**
	 * Shared by Caiji and ChuanSong. An exception is ignored and whatever bytes were written are
	 * returned.
	 */
	public byte[] transOrder(int key) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(bos);
		try {
			dos.writeInt(key);
		}
		catch (Exception e) {
		}
		return bos.toByteArray();
	}
}
