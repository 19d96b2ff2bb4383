/*
 * Holds one fashion item and reads it from a GameDataInputStream. The constructor's location
 * argument picks the format: pack data holds the item fields only, and shop data adds a currency
 * icon and a price. Descriptions end up in a fixed order: plain ornament descriptions, then skill
 * descriptions, then ornament descriptions that carry a skill. An optional suit holds member items
 * and status tiers, and each tier orders its descriptions the same way.
 */
package HD.screen.fashionshop;

import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.describe.propdata.PropDescribeConnect;
import HD.ui.describe.propdata.SkillDescribe;

import action.Action;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import jalteRen.GameDataInputStream;

import ysj.main.GameActivity;

public class FashionProp {
	/** 所在位置：商店 */
	public static final byte IN_SHOP = 0;
	/** 所在位置：背包 */
	public static final byte IN_PACK = 1;

	protected int code;
	protected int serial;
	protected String name;
	protected byte side;
	protected int imageSerial;
	protected int price;
	protected int currencyIcon;
	protected FashionSuit suit;
	protected Vector<PropDescribeConnect> describe;

	public FashionProp(GameDataInputStream gdis, byte side) {
		describe = new Vector<PropDescribeConnect>();
		try {
			// Any other location value reads nothing. An IOException is only printed, which can
			// leave the item partly filled.
			switch (side) {
			case IN_SHOP:
				createInShop(gdis);
				break;
			case IN_PACK:
				create(gdis);
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty item for the setters to fill; describe is never null.
	 */
	public FashionProp() {
		describe = new Vector<PropDescribeConnect>();
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * The stream supplies a short, which is widened to int.
	 */
	public void setSerial(short serial) {
		this.serial = serial;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSide(byte side) {
		this.side = side;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setCurrencyIcon(int currencyIcon) {
		this.currencyIcon = currencyIcon;
	}

	public void setImageSerial(int imageSerial) {
		this.imageSerial = imageSerial;
	}

	public int getCode() {
		return this.code;
	}

	public int getSerial() {
		return this.serial;
	}

	public String getName() {
		return this.name;
	}

	public byte getSide() {
		return this.side;
	}

	public int getPrice() {
		return this.price;
	}

	public int getCurrencyIcon() {
		return this.currencyIcon;
	}

	public int getImageSerial() {
		return this.imageSerial;
	}

	public boolean hasSuit() {
		return suit != null;
	}

	public FashionSuit getSuit() {
		return suit;
	}

	public Vector<PropDescribeConnect> getDescribe() {
		return describe;
	}

	public void addDescribe(PropDescribeConnect od) {
		describe.add(od);
	}

	public Image createImage() {
		// The image index is side + 1, as in FashionBlock, and the frame comes from getFrame.
		return Action.imageControl.getImage(getSide() + 1, getImageSerial(), getFrame(getSide(),
				getImageSerial()));
	}

	public void create(GameDataInputStream gdis) throws IOException {
		int code = gdis.readInt();
		GameActivity.print("code:" + code);
		// A zero code stops reading here and leaves every other field at its default. createInShop
		// still reads its two ints after this return.
		if (code == 0) return;
		setCode(code);
		setSerial(gdis.readShort());
		setName(gdis.readUTF());
		setSide(gdis.readByte());
		setImageSerial(gdis.readInt());

		// Ornament descriptions that carry a skill are held back here so they can be added after
		// the skill descriptions.
		Vector skillOrnaments = new Vector();
		byte describeSize = gdis.readByte();
		for (int i = 0; i < describeSize; i++) {
			OrnamentDescribe od = new OrnamentDescribe();
			od.read(gdis);
			if (od.skill == null)
				addDescribe(od);
			else
				skillOrnaments.addElement(od);
		}
		byte skillDesSize = gdis.readByte();

		for (int i = 0; i < skillDesSize; i++) {
			SkillDescribe sd = new SkillDescribe();
			sd.read(gdis);
			addDescribe(sd);
		}

		// The held-back skill ornaments are appended last.
		for (int i = 0; i < skillOrnaments.size(); i++)
			addDescribe((OrnamentDescribe) skillOrnaments.elementAt(i));

		// 获取时装套装
		if (gdis.readBoolean()) {
			FashionSuit fs = new FashionSuit();
			fs.setName(gdis.readUTF());
			// 成员
			byte memberSize = gdis.readByte();
			for (int i = 0; i < memberSize; i++) {
				FashionSuitItem fsi = new FashionSuitItem();
				fsi.setSerial(gdis.readShort());
				fsi.setName(gdis.readUTF());
				fs.addSuitItem(fsi);
			}
			// 状态
			byte describeSize2 = 0;
			Vector skillOrnaments2 = null;
			// Each status tier reads an amount byte, then its own ornament and skill description
			// lists, and uses the same deferred ordering as the item.
			byte statusSize = gdis.readByte();
			for (int i = 0; i < statusSize; i++) {
				FashionSuitStatus fss = new FashionSuitStatus();
				fss.setAmount(gdis.readByte());

				describeSize2 = gdis.readByte();
				skillOrnaments2 = new Vector();
				for (int m = 0; m < describeSize2; m++) {
					OrnamentDescribe od = new OrnamentDescribe();
					od.read(gdis);
					if (od.skill == null)
						fss.addDescribe(od);
					else
						skillOrnaments2.addElement(od);
				}
				skillDesSize = gdis.readByte();
				for (int m = 0; m < skillDesSize; m++) {
					SkillDescribe sd = new SkillDescribe();
					sd.read(gdis);
					fss.addDescribe(sd);
				}

				for (int m = 0; m < skillOrnaments2.size(); m++)
					fss.addDescribe((OrnamentDescribe) skillOrnaments2.elementAt(m));
				fs.addSuitItemStatus(fss);
			}
			this.suit = fs;
		}
	}

	public void createInShop(GameDataInputStream gdis) throws IOException {
		create(gdis);
		setCurrencyIcon(gdis.readInt());
		setPrice(gdis.readInt());
	}

	/**
	 * Side 4 uses frame 7; every other side uses frame 1.
	 */
	public static int getFrame(int side, int imageSerial) {
		if (side == 4) return 7;
		return 1;
	}
}
