/*
 * Draws one animated monster built from layered parts: body, head, wings (only some variants) and
 * tail, plus up to two smoke puffs. actionData[0] picks the image archives, the file numbers and
 * which offset tables the inner Data class returns; act picks the whole-sprite offset cycle and
 * can pin some frames. run() advances independent tick counters, and paint() places each part by
 * adding the current rows of those tables to x,y. The smoke animations advance only inside
 * paint(), which restarts a finished puff when run() has set smokebool.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShiZiG implements ActionCon {

	private ImageManage imageManager;

	private Image imgbody[];// 身体图片
	private Image imgweiba;// 尾巴
	private Image imghead;// 头部图片
	private Image imgchibang[][];// 翅膀图片
	private int act;
	/**
	 * Only element 0 is read; it chooses the variant family (35–38/47–50, 39–42/51–54,
	 * 43–46/55–58) and the 0/10/20/30 file-number offset.
	 */
	private int[] actionData;
	/**
	 * Rows of whole-sprite (x,y) offsets, chosen by act and cycled by picframe every 3 ticks.
	 */
	private short picxy[][]; // 各个动作图片坐标
	private byte weibaxy[][]; // 尾巴图片坐标
	private byte bodyxy[][];// 身体图片坐标
	private byte headxy[][];// 头部坐标
	private byte headxy2[][];// 头部2坐标
	/**
	 * Indexed [frame][layer][wing image][x or y]; layer 1 is drawn behind the body and layer 0 in
	 * front, matching the rows of imgchibang.
	 */
	private byte chibangxy[][][][]; // 翅膀坐标
	private byte smokexy[][];
	private byte delay;// 延时
	private byte frame;
	private byte bodydelay;// 身体动作延时
	private byte bodyframe;// 身体动作帧数
	private byte chidelay;// 翅膀动作延时
	private byte chiframe;// 翅膀动作帧数
	private byte picxydelay;// 图片坐标延时
	private byte picframe;// 图片坐标帧数
	private byte weibadelay;// 尾巴延时
	private byte weibaframe;// 尾巴帧数
	private byte headdelay;
	private byte headframe;
	/**
	 * Maps chiframe 0..3 to wing images 0,1,2,1 so the flap plays forward and then back without a
	 * jump.
	 */
	private byte[] bmoveframe ={ 0, 1, 2, 1 };// 翅膀帧序列
	private byte bodylength;
	/**
	 * Ticks between body frame changes, compared in run(); the setter truncates to a byte, so 300
	 * becomes 44.
	 */
	private byte bodyjian = 6;
	private byte chijian = 3;

	/**
	 * Package-visible extra vertical offset that paint() adds to y together with offy.
	 */
	byte fuy;// 辅现
	byte fustate;
	/**
	 * Vertical bob offset, changed only by FuXian(), which keeps it between -5 and 2.
	 */
	private byte offy;
	private byte fudelay;

	private SmokeHead smokehead;
	private SmokeHead smokehead2;
	/**
	 * Set by run() when the head frame turns to 1; paint() reads it to restart finished puffs and
	 * then clears it.
	 */
	public boolean smokebool;
	private YingziG yingzi;//阴影

	public ShiZiG(int act, int[] actionNew) {
		this.act = act;
		actionData = actionNew;
		LoadBody();
		LoadHead();
		loadChiBang();
		loadweiba();
		
		// Both puffs share this archive; each SmokeHead loads smoke0.png to smoke2.png from it.
		imageManager = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction_smokeg.img");
		smokehead = new SmokeHead(imageManager);
		// Only the 39–42/51–54 family gets a second puff, and only that family's smokexy row has
		// two positions, so smokexy[1] is never read when smokehead2 is null.
		if ((actionData[0]>=39&&actionData[0]<=42)||(actionData[0]>=51&&actionData[0]<=54)) {
			smokehead2 = new SmokeHead(imageManager);
		}
		
		yingzi = new YingziG();
		yingzi.settime(4);
		yingzi.setframe(0);
		// Data is an inner class and getpicxy() reads act, so act must already be assigned, as it
		// is at the top of the constructor.
		Data data = new Data();
		picxy = data.getpicxy();
		weibaxy = data.getweibaxy(actionData[0]);
		bodyxy = data.getbodyarray();
		chibangxy = data.getchibangxy(actionData[0]);
		headxy = data.getheadxy(actionData[0]);
		headxy2 = data.getheadxy2(actionData[0]);
		smokexy = data.getSmokexy(actionData[0]);
		// Sets the starting head phase from Tools.getRandom(0, 1); run() then toggles it every 21
		// ticks.
		headframe = (byte) Tools.getRandom(0, 1);
	}

	/**
	 * Returns the ImageManage for path s; for each listed act value a null first lookup is
	 * repeated once, and any other act gets a single lookup.
	 */
	private ImageManage LoadAct(String s) {
		ImageManage imageManage = null;
		switch (act) {
		case 9: {
			imageManage = DalteTec.imgcontrol.getImageManage(s);
			if (imageManage == null) {
				imageManage = DalteTec.imgcontrol.getImageManage(s);
			}
			return imageManage;
		}
		case 10:
		case 11:
		case 12:
		case 13: {
			imageManage = DalteTec.imgcontrol.getImageManage(s);
			if (imageManage == null) {
				imageManage = DalteTec.imgcontrol.getImageManage(s);
			}
			return imageManage;
		}
		case 19: {
			imageManage = DalteTec.imgcontrol.getImageManage(s);
			if (imageManage == null) {
				imageManage = DalteTec.imgcontrol.getImageManage(s);
			}
			return imageManage;
		}
		case 21: {
			imageManage = DalteTec.imgcontrol.getImageManage(s);
			if (imageManage == null) {
				imageManage = DalteTec.imgcontrol.getImageManage(s);
			}
			return imageManage;
		}
		case 23: {
			imageManage = DalteTec.imgcontrol.getImageManage(s);
			if (imageManage == null) {
				imageManage = DalteTec.imgcontrol.getImageManage(s);
			}
			return imageManage;
		}
		case 25: {
			imageManage = DalteTec.imgcontrol.getImageManage(s);
			if (imageManage == null) {
				imageManage = DalteTec.imgcontrol.getImageManage(s);
			}
			return imageManage;
		}
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32: {
			imageManage = DalteTec.imgcontrol.getImageManage(s);
			if (imageManage == null) {
				imageManage = DalteTec.imgcontrol.getImageManage(s);
			}
			return imageManage;
		}
		case 34: {
			imageManage = DalteTec.imgcontrol.getImageManage(s);
			if (imageManage == null) {
				imageManage = DalteTec.imgcontrol.getImageManage(s);
			}
			return imageManage;
		}
		case 36: {
			imageManage = DalteTec.imgcontrol.getImageManage(s);
			if (imageManage == null) {
				imageManage = DalteTec.imgcontrol.getImageManage(s);

			}
			return imageManage;
		}
		}
		return DalteTec.imgcontrol.getImageManage(s);
	}

	// 身体
	private void LoadBody() {
		ImageManage imageManage = DalteTec.imgcontrol
				.getImageManage("/res/source/monsteraction114.img");
		
		// Variants ending in the 36/40 pattern use 20, the 37 pattern 10, the 38 pattern 30, and
		// all others 0. For example, 40 loads 20.png and 21.png from monsteraction114.
		int t = 0;
		switch (actionData[0]) {
		case 36:
		case 40:
		case 44:
		case 48:
		case 52:
		case 56:
			t = 20;
			break;
		case 37:
		case 41:
		case 45:
		case 49:
		case 53:
		case 57:
			t = 10;
			break;

		case 38:
		case 42:
		case 46:
		case 50:
		case 54:
		case 58:
			t = 30;
			break;
		}
		imgbody = new Image[2];
		for (int i = 0; i < imgbody.length; i++) {
			imgbody[i] = imageManage.getImage((t + i) + ".png");
		}
	}

	// 头部
	private void LoadHead() {
		ImageManage imageManage;
		int temp=0;
		// The archive follows the family (334 for 35–38/47–50, 336 for 39–42/51–54, 335 for
		// 43–46/55–58, 334 otherwise), and temp uses the same 0/20/10/30 scheme as the body. For
		// example, 41 gives 336 with 10.png.
		switch (actionData[0]) {
		case 35:
		case 47:
			imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");
			break;
		case 36:
		case 48:
			imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");
			temp=20;
			break;
		case 37:
		case 49:
			imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");
			temp=10;
			break;

		case 38:
		case 50:
			imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");
			temp=30;
			break;


		case 39:
		case 51:
			imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction336.img");
			break;
		case 40:
		case 52:
			imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction336.img");
			temp=20;
			break;
		case 41:
		case 53:
			imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction336.img");
			temp=10;
			break;

		case 42:
		case 54:
			imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction336.img");
			temp=30;
			break;

		case 43:
		case 55:
			imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction335.img");
			break;
		case 44:
		case 56:
			imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction335.img");
			temp=20;
			break;
		case 45:
		case 57:
			imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction335.img");
			temp=10;
			break;

		case 46:
		case 58:
			imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction335.img");
			temp=30;
			break;

		default:
			imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");
			break;
		}
		imghead = imageManage.getImage((temp)+".png");
	}

	// 翅膀
	private void loadChiBang() {
		ImageManage imageManage;
		int t=0;
		switch (actionData[0]) {
		case 47:
			imageManage=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");
			t=0;
			break;
		case 48:
			imageManage=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");
			t=20;
			break;
		case 49:
			imageManage=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");
			t=10;
			break;
		case 50:
			imageManage=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");
			t=30;
			break;

		case 51:
		case 55:
			imageManage=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction230.img");
			t=0;
			break;
		case 52:
		case 56:
			imageManage=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction230.img");
			t=20;
			break;
		case 53:
		case 57:
			imageManage=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction230.img");
			t=10;
			break;
		case 54:
		case 58:
			imageManage=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction230.img");
			t=30;
			break;

		default:
			imageManage=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");
			t=0;
			break;
		}
		// Wings are loaded only for 47–58; for all other variants imgchibang stays null and
		// paint() skips both wing layers. For example, 48 (t=20) loads 21-1.png to 23-1.png as row
		// 0 and 21-2.png to 23-2.png as row 1.
		if (actionData[0] >= 47 && actionData[0] <= 58) {
			imgchibang = (Image[][]) Array.newInstance(javax.microedition.lcdui.Image.class, 2, 3);
			for (int i = 0; i < 3; i++) {
				imgchibang[0][i] = imageManage.getImage((t + i + 1) + "-1.png");
				imgchibang[1][i] = imageManage.getImage((t + i + 1) + "-2.png");
			}
		}
	}

	//尾巴
	private void loadweiba() {
		ImageManage imageManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction411.img");
		int t=0;
		// The tail number follows the same suffix pattern as the body, 0/2/1/3 for the 35–38/47–50
		// family and 10/12/11/13 for the others. For example, 37 gives 1.png and 41 gives 11.png;
		// unlisted ids fall to 0.png.
		switch (actionData[0]) {
		case 43:
		case 55:
		case 39:
		case 51:
			t=10;
			break;
		case 36:
		case 48:
			t=2;
			break;

		case 40:
		case 52:
		case 44:
		case 56:
			t=12;
			break;

		case 41:
		case 53:
		case 45:
		case 57:
			t=11;
			break;

		case 42:
		case 54:
		case 46:
		case 58:
			t=13;
			break;

		case 37:
		case 49:
			t=1;
			break;
			
		case 38:
		case 50:
			t=3;
			break;
		}
		imgweiba=imageManage.getImage(t+".png");
	}
	
	@Override
	public void paint(Graphics g, int x, int y) {

		// These writes override run()'s counters on every paint, so acts 21 and 25 always show
		// wing image bmoveframe[2]=2 and body frame 0.
		if (act == 21 || act == 25) {
			chiframe = 2;
			frame = 0;
		}
		if (act == 9 || act == 11 || act == 36) {
			frame = 0;
		}

		// Every part and both smoke anchors below use this shifted y.
		y += offy + fuy;

		// The draw order back wing, body, head, front wing, tail sets the layering. Each part sits
		// at x,y + picxy[picframe] + bodyxy[bodyframe] + its own offset. For example, variant 35
		// with all counters 0 puts the body at (x-2, y+6) and the head at (x+10, y+2); headframe 1
		// adds 1 to the head's y.
		if (imgchibang != null) {
			g.drawImage(imgchibang[1][bmoveframe[chiframe]], x
					+ picxy[picframe][0] + chibangxy[frame][1][bmoveframe[chiframe]][0]+
					bodyxy[bodyframe][0], y+ picxy[picframe][1]
							+ chibangxy[frame][1][bmoveframe[chiframe]][1]+bodyxy[bodyframe][1], 
							Graphics.TOP | Graphics.LEFT);// 翅膀
		}
		g.drawImage(imgbody[frame], x + picxy[picframe][0]+bodyxy[bodyframe][0], 
				y+picxy[picframe][1]+bodyxy[bodyframe][1], 
				Graphics.TOP | Graphics.LEFT);// 身体
		g.drawImage(imghead, x + picxy[picframe][0]+bodyxy[bodyframe][0]+
				headxy[frame][0]+headxy2[headframe][0], y+
				picxy[picframe][1]+bodyxy[bodyframe][1]+headxy[frame][1]+headxy2[headframe][1],
				Graphics.TOP | Graphics.LEFT);// 头
		if (imgchibang != null) {
			g.drawImage(imgchibang[0][bmoveframe[chiframe]], x
					+ picxy[picframe][0] + chibangxy[frame][0][bmoveframe[chiframe]][0]
							+ bodyxy[bodyframe][0], y + picxy[picframe][1]
									+ chibangxy[frame][0][bmoveframe[chiframe]][1] + bodyxy[bodyframe][1],
					Graphics.TOP | Graphics.LEFT);// 翅膀
		}
		if (imgweiba!=null) {
			g.drawImage(imgweiba, x+picxy[picframe][0]+bodyxy[bodyframe][0]+weibaxy[frame][0], 
					y+picxy[picframe][1]+bodyxy[bodyframe][1]+weibaxy[frame][1],Graphics.TOP | Graphics.LEFT);
		}
		
		
		//渲染烟雾
		if (actionData[0]>=35&&actionData[0]<=38||actionData[0]>=47&&actionData[0]<=50) {
			
		}else {
			// The 35–38/47–50 family paints no smoke, the 43–46/55–58 family paints one puff, and
			// the rest paint both, the second if present.
			if ((actionData[0]>=43&&actionData[0]<=46)||(actionData[0]>=55&&actionData[0]<=58)) {
				smokehead.paint(g);
			}else{
				smokehead.paint(g);
				if (smokehead2!=null) {
					smokehead2.paint(g);
				}
			}
		}
		// A puff is repositioned and restarted only once it has ended, so a request that arrives
		// mid-play is dropped when the flag is cleared.
		if (smokebool) {
			if (smokehead.isEnd()) {
				smokehead.setX(x+smokexy[0][0]);
				smokehead.setY(y+smokexy[0][1]);
				smokehead.setStart();
			}
			if (smokehead2!=null) {
				if (smokehead2.isEnd()) {
					smokehead2.setX(x+smokexy[1][0]);
					smokehead2.setY(y+smokexy[1][1]);
					smokehead2.setStart();
				}
			}
			smokebool=false;
		}
		// The puffs advance once per paint() call rather than per run() call, and this happens
		// even for variants whose smoke is not painted.
		smokehead.run();
		if (smokehead2!=null) {
			smokehead2.run();
		}
	}
	

	public void setbodyjian(int jian) {
		bodyjian=(byte) jian;
	}
	public void setchijian(int jian) {
		chijian=(byte) jian;
	}
	public int getbodyjian() {
		return bodyjian;
	}
	public int getchijian() {
		return chijian;
	}
	
	@Override
	public void run() {
		// The body/head/tail frame toggles every 7 ticks between rows 0 and 1 of the body, head
		// and tail tables.
		if (++delay >= 7) {
			delay = 0;
			if (++frame >= 2) {
				frame = 0;
			}
		}
		// With chijian at 3, the wing advances every 3 ticks, so a full 0,1,2,1 flap takes 12
		// ticks; a chijian of 0 or less advances it on every tick.
		if (++chidelay >= chijian) {
			chidelay = 0;
			if (++chiframe >= 4) {
				chiframe = 0;
			}
		}
		yingzi.run();
		if (++weibadelay>6) {
			weibadelay=0;
			if (++weibaframe>=2) {
				weibaframe=0;
			}
		}
		
		// Wraps at the length of the chosen picxy table, so act 19 cycles 4 offsets and act 25
		// stays on its single row.
		if (++picxydelay >= 3) {
			picxydelay = 0;
			if (++picframe >= picxy.length) {
				picframe = 0;
			}
		}

		if (++bodydelay >= bodyjian) {
			bodydelay = 0;
			if (++bodyframe >= 2) {
				bodyframe = 0;
			}
		}
		// headframe flips every 21 ticks and a smoke request is raised each time it becomes 1,
		// which is once every 42 ticks.
		if (++headdelay>=21) {
			headdelay=0;
			if (++headframe>=2) {
				headframe=0;
			}
			if (headframe==1) {
				smokebool=true;
			}
		}
		
	}

	/**
	 * For act 11, offy moves by 1 every second call, going from 0 down to -5, then back up to 2,
	 * then down again. Any other act resets offy and fustate to 0.
	 */
	private void FuXian() {
		if (act == 11) {
			if (++fudelay >= 2) {
				fudelay = 0;

				if (fustate == 0) {
					fustate = 1;
				}

				switch (fustate) {
				case 1:
					if (offy > -5) {
						offy--;
					} else {
						fustate = 2;
					}
					break;

				case 2:
					if (offy < 2) {
						offy++;
					} else {
						fustate = 1;
					}
					break;
				}
			}
		} else {
			fustate = 0;
			offy = 0;
		}
	}

	public class Data {

		/**
		 * Whole-sprite offset cycles: index 0 is the default, 1 is for act 21, 2 for act 25, 3 for
		 * act 19.
		 */
		private short picxy[][][] = { { { 0, 0 }, { 0, 0 } },
				{ { -1, -2 }, { -1, -2 }, { -1, -2 }, { -1, -2 }, { -1, -2 } },
				{ { 0, 0 } }, { { 0, 0 }, { 10, 8 }, { 10, 8 }, { 20, 18 } } };
		private byte[][][] weibaxy={{{-14,1},{-18,1}},{{-10,1},{-14,0}}};//尾巴
		private byte[][] body = { { -2, 6 }, { -2, 6 } };// 身体
		/**
		 * Puff anchors per family: index 0 has one anchor, index 1 has two (one per puff) and
		 * index 2 has one.
		 */
		private byte[][][] smokexy={{{43,31}},{{41,38},{46,36}},{{45,38}}};
		/**
		 * Indexed [family][frame][layer][image][x,y]; family 0 is 35–38/47–50 and family 1 covers
		 * all others.
		 */
		private byte[][][][][] chibangxy = {
				{ { { { -16, -13 }, { -16, 3 }, { -9, 6 } },
						{ { 19, -23 }, { 23, -8 }, { 22, -1 } } },

				{ { { -20, -13 }, { -20, 3 }, { -13, 6 } },
						{ { 15, -23 }, { 19, -8 }, { 18, -1 } } } },

				{ { { { -18, -9 }, { -21, 0 }, { -7, 6 } },
						{ { 21, -20 }, { 24, -11 }, { 24, 0 } } },

				{ { { -22, -9 }, { -25, 0 }, { -11, 6 } },
						{ { 17, -20 }, { 20, -11 }, { 20, 0 } } } } };

		private byte[][][] headxy = { { { 12, -4 }, { 8, -4 } },//头的坐标
				{ { 13, -2 }, { 9, -1 } } ,{{25,4},{21,4}}};

		private byte[][][] headxy2 = { { { 0, 0 }, { 0, 1 } },
				{ { 0, 0 }, { 0, 1 } },{ { 0, 0 }, { 0, 1 } } };

		public Data() {
			
		}

		// 动作的坐标
		public short[][] getpicxy() {
			switch (act) {
			case 19:
				return picxy[3];
			case 21:
				return picxy[1];
			case 25:
				return picxy[2];
			}
			return picxy[0];
		}

		//尾巴
		public byte[][] getweibaxy(int idz) {
			// The same family range test is used by every table getter in Data; ids outside all
			// ranges get the default index.
			if (idz>=35&&idz<=38||idz>=47&&idz<=50) {
				return weibaxy[0];
			}
			return weibaxy[1];
		}
		
		// 身体
		public byte[][] getbodyarray() {
			return body;
		}

		// 翅膀坐标
		public byte[][][][] getchibangxy(int idz) {
			if (idz>=35&&idz<=38||idz>=47&&idz<=50) {
				return chibangxy[0];
			}
			return chibangxy[1];
		}
		
		//头部图片
		public byte[][] getheadxy(int idz) {
			if (idz>=35&&idz<=38||idz>=47&&idz<=50) {
				return headxy[0];
			}
			if ((idz>=43&&idz<=46)||(idz>=55&&idz<=58)) {
				return headxy[2];
			}
			return headxy[1];
		}
		
		//头部坐标2
		public byte[][] getheadxy2(int idz) {
			if (idz>=35&&idz<=38||idz>=47&&idz<=50) {
				return headxy2[0];
			}
			if ((idz>=43&&idz<=46)||(idz>=55&&idz<=58)) {
				return headxy2[2];
			}
			return headxy2[1];
		}
		
		//烟雾坐标
		public byte[][] getSmokexy(int idz) {
			if (idz>=35&&idz<=38||idz>=47&&idz<=50) {
				return smokexy[0];
			}
			if ((idz>=43&&idz<=46)||(idz>=55&&idz<=58)) {
				return smokexy[2];
			}
			return smokexy[1];
		}
		
	}
	@Override
	public int getWidth() {
		// Width and height come from body image 0 only, so wings, head and tail that extend beyond
		// it are not counted.
		return imgbody[0].getWidth();
	}

	@Override
	public int getHeight() {
		return imgbody[0].getHeight();
	}

	@Override
	public void reset() {
		// Resets only the main frame and the picxy cycle; the wing, body, head and tail counters
		// and both puffs keep their state.
		delay = 0;
		frame = 0;
		picxydelay = 0;
		picframe = 0;
	}

	@Override
	public boolean YinSmall() {
		return false;
	}
	
	public class SmokeHead{
		/**
		 * smokeframe indexes this array; any value from 3 upward means the puff is finished and
		 * paint() draws nothing.
		 */
		private byte[] array={0,1,2};
		private byte len2=(byte)array.length;
		private byte len=3;
		
		private byte smokedelay;
		private byte smokeframe;
		private boolean playend;//播放是否结束
		private boolean isstart;//是否开始播放
		private int sx;
		/**
		 * A new puff starts with playend false and frame 0, so it plays once at (0,-50) before the
		 * first restart.
		 */
		private int sy=-50;
		private Image[] smokeImage=new Image[len];
		public SmokeHead(ImageManage imageManage) {
			for (int i = 0; i < len; i++) {
				smokeImage[i]=imageManage.getImage("smoke"+i+".png");
			}
		}
		public void paint(Graphics g) {
			// Draws centred on sx,sy only while the frame is 0..2.
			if (smokeframe<=len2-1) {
				g.drawImage(smokeImage[array[smokeframe]], sx, sy,Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		public void run() {
			// Each image shows for 6 run() calls, so a puff lasts 18 calls. smokeframe stops at 4,
			// which keeps the byte from growing, and playend turns true once it reaches 3.
			if (++smokedelay>=6) {
				smokedelay=0;
				if (smokeframe<len2+1) {
					smokeframe ++;
				}
				if (smokeframe>=len2) {
					playend=true;
				}
			}
		}
		
		public void setStart() {
			
			// A restart is ignored while the puff is still playing, which is why paint() checks
			// isEnd() first.
			if (playend) {
				smokeframe=0;
				playend=false;
			}
		}
		
		public boolean isEnd() {
			return playend;
		}
		
		public void setX(int x) {
			sx=x;
		}
		
		public void setY(int y) {
			sy=y;
		}
		
	}
}
