/*
 * A merchant screen where the player sacrifices one of their mercenaries. It fetches the player's
 * mercenaries from the server and fills a list with them. The player picks mercenaries into the
 * slots of a central info plate, and each completed pick asks the server for a price. A confirm
 * dialog and then a progress module send the sacrifice request. The screen's finish flag turns
 * true once the mercenary download in MercenaryData completes. Price and sacrifice replies share
 * network key 252, so whichever reply object is registered at the time parses the answer.
 */
package HD.screen.priest.screen;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.PlayerInfo;
import HD.ui.fitting.PropModelRect;
import HD.ui.fitting.RoleModelRect;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Owns the three plates, the button area and the current MercenaryData. paint() both lays out and
 * draws the children every frame and then polls logic(). Inner classes reach back into these
 * fields, so the plates must exist before any network reply arrives.
 */
public class SacrificeScreen extends JObject implements Screen{
	private boolean finish;
	private ScreenEventConnect sec;
	private Image title;
	private OblationListPlate oblationListPlate;//献祭列表
	private MercenaryListPlate mercenaryListPlate;//佣兵列表
	private InfoPlate infoPlate;//信息面板
	private ButtonArea btnArea;
	/**
	 * Replaced on each refresh(). Its constructor immediately registers reply handlers and sends
	 * the list request, so creating it is what starts a download.
	 */
	private MercenaryData mercenaryData;
	
	/**
	 * Both list plates and the info plate are built at 296x328. Their actual positions are set on
	 * every paint, not here.
	 */
	public SacrificeScreen(ScreenEventConnect se, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec = se;
		title = getImage("screen_title_immolate_larger.png", ImageReader.UI);
		oblationListPlate = new OblationListPlate(296, 328);
		mercenaryListPlate = new MercenaryListPlate(296, 328);
		infoPlate = new InfoPlate();
		btnArea = new ButtonArea();
		mercenaryData = new MercenaryData();
	}

	/**
	 * Resets the screen to its loading state and starts a fresh mercenary download by creating a
	 * new MercenaryData. It is called after a successful sacrifice, so the removed mercenary
	 * disappears from the lists.
	 */
	public void refresh() {
		finish = false;
		sec.reload();
		oblationListPlate.clean();
		mercenaryListPlate.clean();
		infoPlate.clean();
		mercenaryData = new MercenaryData();
	}
	@Override
	public void paint(Graphics g) {
		// Fixed offsets from the screen's own rectangle. The mercenary list sits 16 px from the
		// left edge, the oblation list 16 px from the right edge, and the info plate is centred
		// between them, all starting 112 px below the top.
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		oblationListPlate.position(getRight() - 16, getTop() + 112, Graphics.RIGHT | Graphics.TOP);
		oblationListPlate.paint(g);
		mercenaryListPlate.position(getLeft() + 16, getTop() + 112, Graphics.LEFT | Graphics.TOP);
		mercenaryListPlate.paint(g);
		infoPlate.position(getMiddleX(), getTop() + 112,  Graphics.HCENTER | Graphics.TOP);
		infoPlate.paint(g);
		btnArea.position(getRight() - 16, getTop() + 96,  Graphics.RIGHT | Graphics.BOTTOM);
		btnArea.paint(g);
		logic();
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses go only to the first component that contains the point, checked in this priority
		// order, so overlapping areas never receive the same press.
		if (btnArea.collideWish(x, y))
			btnArea.pointerPressed(x, y);
		else if (oblationListPlate.collideWish(x, y))
			oblationListPlate.pointerPressed(x, y);
		else if (mercenaryListPlate.collideWish(x, y))
			mercenaryListPlate.pointerPressed(x, y);
		else if (infoPlate.collideWish(x, y))
			infoPlate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Releases go to every component regardless of position, so each one can clear its own
		// pushed state even when the pointer left it before release.
		btnArea.pointerReleased(x, y);
		oblationListPlate.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		// Only the two scrollable lists react to drags.
		oblationListPlate.pointerDragged(x, y);
		mercenaryListPlate.pointerDragged(x, y);
	}

	/**
	 * Copies MercenaryData's completion into the screen flag once. After that the flag stays true
	 * until refresh() clears it, even if mercenaryData changes.
	 */
	private void logic(){
		if (!finish){
			if (mercenaryData != null)
				if (mercenaryData.finish)
					finish = true;
		}
	}

	@Override
	public boolean finish() {
		return finish;
	}

	//请求献祭价格
	private void askImmolatePrice(int code){
		try {
			GameManage.net.addReply(new AskImmolatePriceReply());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			dos.writeByte(3);
			dos.writeInt(code);//道具键值
			byte[] temp = baos.toByteArray();
			baos.close();
			dos.close();
			GameManage.net.sendData((byte) -4, temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void released() {
		
	}

	/**
	 * innerclass
	 */
	//献祭按钮
	private class ImmolateButton extends JButton {
		private ImageObject bg_on;//开启
		private ImageObject bg_off;//关闭
		private ImageObject word;//文字
		public ImmolateButton() {
			bg_on = new ImageObject(getImage("black_button_on.png",ImageReader.UI));
			bg_off = new ImageObject(getImage("black_button_off.png",ImageReader.UI));
			word = new ImageObject(getImage("word_immolate.png",ImageReader.WORD));
			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			// While pushed, the off image is drawn shifted 1 px right and down to look pressed.
			// The word image always sits 8 px right and 3 px below the background's centre.
			if (ispush()){
				bg_off.paint(g);
				bg_off.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
				word.position(bg_off.getMiddleX() + 8, bg_off.getMiddleY() + 3, Graphics.HCENTER | Graphics.VCENTER);
			}else{
				bg_on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bg_on.paint(g);
				word.position(bg_on.getMiddleX() + 8, bg_on.getMiddleY() + 3, Graphics.HCENTER | Graphics.VCENTER);
			}
			word.paint(g);
		}
		@Override
		public boolean collideWish(int x, int y) {
			// Hit testing always uses the on image's bounds, whichever image is currently shown.
			return bg_on.collideWish(x, y);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Player player = infoPlate.roleRect.getData();//角色信息
			Prop prop = infoPlate.propRect.getData();//装备信息
			if (player == null){
				MessageBox.getInstance().sendMessage("请先选择用于祭品的佣兵");
				return ;
			}
			if (prop == null){
				MessageBox.getInstance().sendMessage("请先选择需强化的装备");
				return ;
			}
			GameManage.loadModule(new ImmolateRequestModule(player, prop));
		}
		
		@Override
		protected void released(){
			bg_on.clear();
			bg_off.clear();
			word.clear();
		}
		
	}
	//玩家信息界面
	private class PlayerInfoScreen extends engineModule.Module{
		/**
		 * The fully qualified name distinguishes this component class from
		 * SacrificeScreen.InfoPlate.
		 */
		private HD.screen.component.InfoPlate info;
		public PlayerInfoScreen(Player p) {
			info = new HD.screen.component.InfoPlate(480);
			info.setTitle(new ImageObject(SacrificeScreen.this.getImage("title_mercenary_enjoy.png",ImageReader.UI)));
			info.setContext(new PlayerInfo(p, info.getWidth(), 345));
			info.addFunctionBtn(new ReturnBtn());
		}

		@Override
		public void paint(Graphics g) {
			info.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			info.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (info.collideWish(x, y))
				info.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			info.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			info.pointerDragged(x, y);
		}

		@Override
		public void end() {
			// Releases the info component's resources when the module ends.
			info.clear();
		}

		private void exit(){
			GameManage.remove(this);
		}
		/* inner class */
		private class ReturnBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}
			
		}
	}
	//献祭数据模式
	private class ImmolateReply implements NetReply{
		private Player player;
		public ImmolateReply(Player p) {
			this.player = p;
		}

		@Override
		public String getKey() {
			return String.valueOf(252);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Deregisters itself first, so a later 252 message is not parsed by this handler
			// again. It also unlocks the screen that ImmolateEvent locked.
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();//解锁屏幕
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				@SuppressWarnings("unused")
				int error = dis.readByte();//异常常量
				byte result = dis.readByte();//消息编号
				// Result 0 is success. Every other value only shows a message, with codes 1 to 12
				// mapped to specific reasons and any other value shown as a generic failure.
				switch (result) {
				case 0:
					//删除当前佣兵
					MapManage.role.removeMer(player.getCode());
					refresh();
					//刷新依赖
					ASSETS.REFRESH();
					OutMedia.playVoice(OutMedia.VOICE_RONG, 1);//语音效果
					// The reply lists the equipment first and then a second item, each as an int
					// code, a UTF name, an int icon code and a byte grade. A trailing int is
					// passed on as the challenge value.
					Equipment equip = new Equipment();
					equip.setCode(dis.readInt());
					equip.setName(dis.readUTF());
					equip.setIconCode(dis.readInt());
					equip.setGrade(dis.readByte());
					equip.create();
					//道具
					Prop prop = new Prop();
					prop.setCode(dis.readInt());
					prop.setName(dis.readUTF());
					prop.setIconCode(dis.readInt());
					prop.setGrade(dis.readByte());
					prop.create();
					int challenge = dis.readInt();
					Vector reward = new Vector();
					reward.addElement(equip);
					reward.addElement(prop);
					//跳转
					GameManage.loadModule(new ImmolateSuccessScreen(sec.getCode(), reward, challenge));
					break;
				case 1:
					MessageBox.getInstance().sendMessage("NPC不存在");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("你离的太远了");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("没有献祭功能");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("道具键值错误");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("道具类型不是装备");
					break;
				case 6:
					MessageBox.getInstance().sendMessage("佣兵键值错误");
					break;
				case 7:
					MessageBox.getInstance().sendMessage("您的背包满了，快去扩充背包吧！");
					break;
				case 8:
					MessageBox.getInstance().sendMessage("祭品佣兵等级不能小于装备等级");
					break;
				case 9:
					MessageBox.getInstance().sendMessage("您的金币不足");
					break;
				case 10:
					MessageBox.getInstance().sendMessage("您的等级不足");
					break;
				case 11:
					MessageBox.getInstance().sendMessage("该佣兵无法献祭");
					break;
				case 12:
					MessageBox.getInstance().sendMessage("请先卸载佣兵装备");
					break;
				default:
					MessageBox.getInstance().sendMessage("献祭失败");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	//献祭价格数据模式
	private class AskImmolatePriceReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(252);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();//解锁屏幕
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				@SuppressWarnings("unused")
				int error = dis.readByte();//异常常量
				byte result = dis.readByte();//消息编号
				switch (result) {
				case 0:
					infoPlate.setPrice(dis.readInt());
					break;
				case 1:
					System.out.println("献祭时，物品键值错误");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	//献祭请求界面
	private class ImmolateRequestModule extends RequestScreen{
		private Player player;
		private Prop prop;
		public ImmolateRequestModule(Player p, Prop o) {
			this.player = p;
			this.prop = o;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		@Override
		protected String getContext() {
			// Builds the prompt with inline colour markers. The mercenary name uses its job colour
			// and the item name uses its level colour, and each is followed by a reset to ffffff
			// so the surrounding text stays white.
			return new StringBuffer().append("是否将")
					.append("¤" + JobData.getJobColor(player.getJob()))
					.append(player.getName())
					.append("¤ffffff")
					.append("作为祭品，献祭给")
					.append("¤" + ItemData.getLevelColor(prop.getType(), prop.getGrade()))
					.append(prop.getName())
					.append("¤ffffff")
					.append("？")
					.toString();
		}

		@Override
		protected void confirm() {
			// Closes the dialog first, then shows a progress module whose event sends the actual
			// request.
			GameManage.remove(this);
			ProgressScreen ps = new ProgressScreen("献祭仪式进行中...", GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			ps.setEvent(new ImmolateEvent(player, prop));
			GameManage.loadModule(ps);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	//献祭事件
	private class ImmolateEvent implements EventConnect{
		private Player player;
		private Prop prop;
		public ImmolateEvent(Player p, Prop o) {
			this.player = p;
			this.prop = o;
		}

		@Override
		public void action() {
			// Locks the screen until ImmolateReply unlocks it. If the send throws, nothing in the
			// code shown unlocks it.
			Config.lockScreen();//锁住屏幕
			try {
				GameManage.net.addReply(new ImmolateReply(player));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				// The payload is sub-command byte 0, the NPC code from the screen connection, the
				// item key and the mercenary key, all sent with command -4.
				dos.write(0);
				dos.writeInt(sec.getCode());
				dos.writeInt(prop.getCode());//道具键值
				dos.writeInt(player.getCode());//佣兵键值
				byte[] temp = baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte) -4, temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	//献祭信息面板
	private class InfoPlate extends JObject{
		private ScienceLightEffect effect;
		private PropModelRect propRect;//装备信息
		private RoleModelRect roleRect;//佣兵信息
		private Need need;//所需金币数
		private Probability probability;//成功率
		private ImmolateButton immolateButton;//献祭按钮
		public InfoPlate() {
			initialization(x, y, 296, 328, anchor);
			// One framed 89x112 background image is built once and shared by both slot rectangles.
			Image view = new ViewFrame(getImage("r.png",ImageReader.UI), 89, 112).getImage();
			effect = new ScienceLightEffect();
			propRect = new PropModelRect(view);
			roleRect = new RoleModelRect(view);
			need = new Need();
			probability = new Probability();
			immolateButton =new ImmolateButton();
		}
		/**
		 * True only when both slots hold data. The list plates use it to decide whether to ask for
		 * a price.
		 */
		public boolean canImmolate(){
			if (propRect.getData() == null)return false;
			if (roleRect.getData() == null)return false;
			return true;
		}
		/**
		 * Empties both slots and resets the display to a price of 0 and a success rate of 100%.
		 */
		public void clean(){
			propRect.clean();
			roleRect.clean();
			need.setPrice(0);
			probability.setProbability(100);
		}
		public void setPrice(int price){
			need.setPrice(price);
		}
		@Override
		public void paint(Graphics g) {
			effect.position(getMiddleX(), getTop() + 64, Graphics.HCENTER | Graphics.VCENTER);
			effect.paint(g);
			propRect.position(getRight() - 32, getTop(), Graphics.RIGHT | Graphics.TOP);
			propRect.paint(g);
			roleRect.position(getLeft() + 32, getTop(), Graphics.LEFT | Graphics.TOP);
			roleRect.paint(g);
			need.position(getMiddleX(), roleRect.getBottom() + 24, Graphics.HCENTER | Graphics.TOP);
			need.paint(g);;
			probability.position(getMiddleX(), need.getBottom() + 8, Graphics.HCENTER | Graphics.TOP);
			probability.paint(g);
			immolateButton.position(getMiddleX(), getBottom() - 16, Graphics.HCENTER | Graphics.BOTTOM);
			immolateButton.paint(g);
		}
		public void addRole(Player rd){
			roleRect.add(rd);
		}
		public void addProp(Prop pd){
			propRect.add(pd);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (immolateButton.collideWish(x, y))
				immolateButton.push(true);
			else if (roleRect.collideWish(x, y))
				roleRect.push(true);
			else if (propRect.collideWish(x, y))
				propRect.push(true);
		}

		@Override
		public void pointerReleased(int x, int y) {
			// An action fires only if the same element was pressed and the release lands inside
			// it. Tapping a filled slot opens its detail screen, and tapping an empty slot only
			// plays the click sound.
			if (immolateButton.ispush() && immolateButton.collideWish(x, y))
				immolateButton.action();
			else if (roleRect.ispush() && roleRect.collideWish(x, y)){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (roleRect.getData() != null)
					GameManage.loadModule(new PlayerInfoScreen(roleRect.getData()));
			}
			else if (propRect.ispush() && propRect.collideWish(x, y)){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (propRect.getData() != null)
					GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(propRect.getData().getCode())));
			}
			// All three push states are cleared on every release, including releases elsewhere, so
			// nothing stays visually pressed.
			immolateButton.push(false);
			roleRect.push(false);
			propRect.push(false);
		}

		@Override
		public void pointerDragged(int x, int y) {
			
		}
		
		/**
		 * innerclass
		 */
		//所需金币
		private class Need extends JObject{
			private LineTitle line;
			private GoldPrice gold;
			public Need() {
				gold = new GoldPrice(0);
				line = new LineTitle(getImage("line7.png",ImageReader.UI), 56);
				line.setTitle(new ImageObject(getImage("word_title_immolate_need.png", ImageReader.WORD)));
				line.setContext(gold);
				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}
			public void setPrice(int price){
				gold.setPrice(price);
			}
			@Override
			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				line.paint(g);
			}
			
		}
		//成功率
		private class Probability extends JObject{
			private LineTitle line;
			private NumberC probability;
			public Probability(){
				probability = new NumberC();
				probability.setNumber("100%");
				line = new LineTitle(getImage("line7.png",ImageReader.UI), 56);
				line.setTitle(new ImageObject(getImage("word_title_success_probability.png",ImageReader.WORD)));
				line.setContext(probability);
				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}
			public void setProbability(int pe){
				probability.setNumber(String.valueOf(pe) + "%");
			}
			@Override
			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				line.paint(g);
			}
			
		}
	}
	//献祭列表面板
	private class OblationListPlate extends JObject{
		private SacrificeMercenaryRect selected;//被选中的列表矩形
		private PreciseList list;//筛选列表
		private ImageObject line;//直线
		private ImageObject word;//文字
		private JSlipC slip;//滑轨
		private Image bg;//背景图
		public OblationListPlate(int w, int h) {
			initialization(x, y, w, h, anchor);
			// 28 px are left under the list for the caption and divider line. The scroll bar is 24
			// px shorter than the list.
			list = new PreciseList(getWidth(), getHeight() - 28);
			line = new ImageObject(getImage("line7.png", ImageReader.UI));
			word = new ImageObject(getImage("word_mercenary_list.png", ImageReader.WORD));
			slip = new JSlipC(list.getHeight() - 24);
			bg = new ViewFrame(getImage("r.png",ImageReader.UI), list.getWidth() - 4, 72).getImage();
		}
		
		public void clean(){
			list.removeAllElements();
		}
		
		/**
		 * Wraps each element in its own rect over the shared background. Every element must be a
		 * Mercenary, or the cast fails.
		 */
		public void init(Vector players){
			Mercenary m;
			SacrificeMercenaryRect rect;
			for (int i=0;i<players.size();i++){
				m = (Mercenary)players.elementAt(i);
				rect = new SacrificeMercenaryRect(bg);
				rect.createRole(m);
				list.addOption(rect);
			}
		}

		@Override
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			list.paint(g);
			word.position(getRight() - 24, getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
			word.paint(g);
			line.position(getMiddleX(), word.getTop() - 4, Graphics.HCENTER | Graphics.BOTTOM);
			line.paint(g);
			// The scroll bar is only drawn when there are entries, since its update reads the
			// first element's top.
			if (!list.isEmpty()){
				slip.position(list.getRight() + 16, list.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)){
				list.pointerPressed(x, y);
				// Remembers the entry under the press and shows it pushed. The release handler
				// compares against this entry.
				SacrificeMercenaryRect o = (SacrificeMercenaryRect)list.getObject(x, y);
				if (o != null){
					selected = o;
					selected.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			SacrificeMercenaryRect o = (SacrificeMercenaryRect)list.getObject(x, y);
			// A tap counts only when release happens over the same entry that was pressed.
			if (o != null && o == selected){
				selected.push(false);
				action(o);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged())
				slip.startTime();
			//判断是否已经超出继续滑动范围
			if (list.overDraggedHeight(y))
				if (selected != null){
					selected.push(false);
				}
		}
		
		/**
		 * tool
		 */
		private void action(SacrificeMercenaryRect o) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (o.getData() != null){
				infoPlate.addRole(o.getData());
				if (infoPlate.canImmolate())
					askImmolatePrice(infoPlate.propRect.getData().getCode());
			}
		}
	}

	//佣兵列表面板
	private class MercenaryListPlate extends JObject{
		private SacrificeMercenaryRect selected;//被选中的列表矩形
		private PreciseList list;//筛选列表
		private ImageObject line;//直线
		private ImageObject word;//文字
		private JSlipC slip;//滑轨
		private Image bg;//背景图
		public MercenaryListPlate(int w, int h) {
			initialization(x, y, w, h, anchor);
			list = new PreciseList(getWidth(), getHeight() - 28);
			line = new ImageObject(getImage("line7.png", ImageReader.UI));
			word = new ImageObject(getImage("word_mercenary_list.png", ImageReader.WORD));
			slip = new JSlipC(list.getHeight() - 24);
			bg = new ViewFrame(getImage("r.png",ImageReader.UI), list.getWidth() - 4, 72).getImage();
		}
		
		public void clean(){
			list.removeAllElements();
		}
		
		public void init(Vector mercenary){
			Mercenary m;
			SacrificeMercenaryRect rect;
			for (int i=0;i<mercenary.size();i++){
				m = (Mercenary)mercenary.elementAt(i);
				rect = new SacrificeMercenaryRect(bg);
				rect.createRole(m);
				list.addOption(rect);
			}
		}

		@Override
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			list.paint(g);
			// The caption is left-aligned here, while the oblation list right-aligns its caption.
			word.position(getLeft() + 24, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			word.paint(g);
			line.position(getMiddleX(), word.getTop() - 4, Graphics.HCENTER | Graphics.BOTTOM);
			line.paint(g);
			if (!list.isEmpty()){
				slip.position(list.getRight() + 16, list.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)){
				list.pointerPressed(x, y);
				SacrificeMercenaryRect o = (SacrificeMercenaryRect)list.getObject(x, y);
				if (o != null){
					selected = o;
					selected.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			SacrificeMercenaryRect o = (SacrificeMercenaryRect)list.getObject(x, y);
			if (o != null && o == selected){
				selected.push(false);
				action(o);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged())
				slip.startTime();
			//判断是否已经超出继续滑动范围
			if (list.overDraggedHeight(y))
				if (selected != null){
					selected.push(false);
				}
		}
		
		/**
		 * tool
		 */
		private void action(SacrificeMercenaryRect o) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (o.getData() != null){
				infoPlate.addRole(o.getData());
				oblationListPlate.clean();
				Vector mercenary = new Vector();//上架佣兵集合
				SacrificeMercenaryRect smr;
				for (int i=0;i<list.size();i++){
					smr = (SacrificeMercenaryRect)list.elementAt(i);
					if (smr == o)continue;//剔除点击按钮
					mercenary.addElement(smr.getData());
				}
				oblationListPlate.init(mercenary);
				if (infoPlate.canImmolate())
					askImmolatePrice(infoPlate.propRect.getData().getCode());
			}
		}
	}
	//佣兵数据
	private class MercenaryData{
		/**
		 * Read by SacrificeScreen.logic(). It is set when the count reaches zero, or at once when
		 * the server reports no mercenaries.
		 */
		public boolean finish;//结束标识
		private Vector mercenary;//本人佣兵
		private SKILL lib;//技能
		/**
		 * Holds the count from the list reply and is decremented by each info reply. It is shared
		 * by both reply classes and must be set before info events arrive.
		 */
		private int amountMax;//最大数据数量
		public MercenaryData(){
			mercenary = new Vector();
			lib = new SKILL();//技能功能类
			// The info handler is registered before the list request is sent, so no info reply can
			// arrive without a handler.
			GameManage.net.addReply(new MercenaryInfoReply());
			try{
				//初始化协议
				GameManage.net.addReply(new MercenaryListReply());
				GameManage.net.sendData((byte) -105);
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		private void sendMercenaryInfo(int code){
			ORDER_MERCENARY_INFO.send(code);
		}
		/**
		 * innerclass
		 */
		private class MercenaryListReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(151);//刷新数据
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try{
					GameDataInputStream dis = new GameDataInputStream(bais);
					Mercenary temp;
					int amount = 0;//数量
					Vector list = new Vector();//临时集合
					@SuppressWarnings("unused")
					int error = dis.readByte();//异常编号
					// The count is a single byte. Each record is a flag byte where 1 means in
					// battle, code, id, name, level, evolution level, job name, a byte-length
					// skill array of ints, then HP, max HP, MP and max MP as shorts.
					amountMax = dis.readByte();//数据数量
					for (int i=0;i<amountMax;i++){
						temp = new Mercenary();
						temp.battle(dis.readByte() == 1);//是否上阵
						temp.setCode(dis.readInt());//佣兵代码
						temp.setId(dis.readInt());
						temp.setName(dis.readUTF());
						temp.setLevel(dis.readByte());//等级
						temp.setEvolutionLevel(dis.readByte());//进化等级
						temp.setJob(JobData.getJobType(dis.readUTF()));//职业
						byte lenSkill = dis.readByte();//技能
						int[] skill = new int[lenSkill];
						for (int j=0;j<lenSkill;j++)
							skill[j] = dis.readInt();
						temp.setActionData(skill);
						//HP、MP
						temp.setHp(dis.readShort());//HP
						temp.setMaxhp(dis.readShort());//Maxhp
						temp.setMp(dis.readShort());//MP
						temp.setMaxmp(dis.readShort());//Maxmp
						list.addElement(temp);
					}
					dis.close();
					// The mercenaries parsed here are only used for their codes. The list plate is
					// later filled with the objects delivered by the info replies. With a count of
					// 0 no requests are sent and the download is marked finished immediately.
					if (amountMax > 0)
						//发送主要数据
						for (;amount<list.size();amount++)
							sendMercenaryInfo(((Mercenary)list.elementAt(amount)).getCode());
					else finish = true;
				}catch(IOException e){
					e.printStackTrace();
				}
				// Runs outside the try, so the handler is deregistered even when parsing fails.
				GameManage.net.removeReply(getKey());//删除数据
			}
			
		}

		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO {

			@Override
			public void event(Mercenary m) {
				mercenary.addElement(m);
				amountMax--;
				if (amountMax <= 0){
					mercenaryListPlate.init(mercenary);
					finish = true;//结束标识
					GameManage.net.removeReply(getKey());
				}
			}
			
		}
	}
}
