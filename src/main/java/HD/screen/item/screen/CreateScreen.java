/*
 * Runs a crafting screen that shows the player's recipes in 19 category tabs and lets the player
 * craft a chosen quantity. Recipe definitions come from the local formula.dat file into two lookup
 * tables. The server then sends which recipes the player has (command 95) and the player's
 * material stock (command 41). Data sorts the recipes into buckets by product level, and
 * MaterialsData counts the stock under "type@id#value" keys. paint() calls logic() on every frame.
 * Once both replies are in, logic() fills the tabs and the list. It then marks recipes whose
 * materials are all in stock, for the "can make" filter. MakingScreen runs a timed progress bar
 * and sends one make request (command 58) for each item.
 */
package HD.screen.item.screen;

import HD.data.ItemData;
import HD.data.instance.Material;
import HD.data.instance.Recipe;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.component.Background;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.JLabel;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.FormulaMaterialItemInfo;
import HD.screen.iteminfo.connect.FormulaProductItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberF;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.LinearClipObject;
import JObject.PreciseList;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Hosted by a BaseScreen. paint() both draws and polls the load state. The pointer handlers ignore
 * all input while request is set, that is, while the feature is closed.
 */
public class CreateScreen extends JObject implements Screen {

	/**
	 * Parent screen. Its reload() is called each time the material counts are requested again.
	 */
	private BaseScreen bs;
	/**
	 * When nonzero, the first completed load shows only this recipe. refreshLabel skips filling
	 * the list and LabelList.init skips auto-selecting the first tab while the jump is pending.
	 * logic() then resets it to 0.
	 */
	private int gotoRecipeId;

	/**
	 * Becomes true once the tabs and list are built, or at once when the feature is closed.
	 * finish() returns it to the host.
	 */
	private boolean allfinish;// 完成，可移除
	/**
	 * Makes sure each MaterialsData reply triggers only one refreshRecipe. refresh2 clears it so
	 * the next reply recounts stock.
	 */
	private boolean refresh;// 刷新

	// 首次加载后跳转到指定配方
	boolean firstLoad = true;

	/**
	 * Frame image stretched to 408 and used as the background of every recipe row. Its width also
	 * sets the width of the RecipeBox.
	 */
	private Image componentBG;

	private Image title;

	private CString tip;

	/**
	 * Non-null only when the feature is closed. It replaces all other drawing and blocks all
	 * input.
	 */
	private Request request;

	private Data data;// 配方类型数据
	private RecipeBox recipeList;// 配方列表盒子对象

	// 功能组件
	private NextPage nextPage;
	private LabelList labelList;
	/**
	 * recipeLib maps the recipe id, as a decimal string, to the Recipe. recipeLibOfKey maps the
	 * product name to the Recipe and is used by GotoBtn. If two recipes make a product with the
	 * same name, the later one in the file wins.
	 */
	private Hashtable<String, Recipe> recipeLib, recipeLibOfKey;

	private ButtonArea btnArea;

	// 材料区域区块
	//
	private MaterialArea materialArea;
	private ImageObject buttonBg;
	private AmountRect amountRect;
	private MaxBtn maxBtn;
	private MakeBtn btn;

	/**
	 * State of the list filter. When true, the list is filled from canMakeFormulas instead of all
	 * recipes in the tab.
	 */
	private boolean canMake;
	/**
	 * Index 0..18 of the active tab. Label.action sets it and refreshLabel reads it.
	 */
	private int label;
	/**
	 * For each bucket, the recipes whose materials are all in stock. refreshRecipe rebuilds it,
	 * and MakeReply removes recipes that run out.
	 */
	private Vector[] canMakeFormulas;

	/**
	 * Bucket indices into Data.recipe and canMakeFormulas, in the same order as the tab names in
	 * LabelList. AMOUNTS (19) equals the bucket count used for both arrays.
	 */
	private final byte SPECIAL = 0, ROUGH = 1, COOKING = 2, MATERIAL = 3,
			ALCHEMY = 4;

	private final byte DAGGER = 5, SWORD = 6, BIGSWORD = 7, SHORTBOW = 8,
			LONGBOW = 9, CROSSBOW = 10, ROD = 11, MAGICWAND = 12, MACE = 13,
			DEPUTY = 14;

	private final byte HELMET = 15, ARMOR = 16, BOOT = 17, JEWELRY = 18,
			AMOUNTS = 19;

	/**
	 * Replaced by a new instance on each refresh. Each new instance sends its own stock request.
	 */
	private MaterialsData materialsData;// 材料数据对象

	/**
	 * Opens the screen with no recipe to jump to.
	 */
	public CreateScreen(BaseScreen bs, int x, int y, int w, int h, int a) {
		this.initialization(x, y, w, h, a);
		this.bs = bs;
		init();
	}

	/**
	 * gotoR is a recipe id. After loading, the list shows only that recipe, already selected.
	 */
	public CreateScreen(BaseScreen bs, int x, int y, int w, int h, int a,
			int gotoR) {
		this.initialization(x, y, w, h, a);
		this.bs = bs;
		this.gotoRecipeId = gotoR;
		init();
	}

	/**
	 * When the feature is open, this builds every widget, creates Data and MaterialsData (which
	 * send their requests at once), and only then reads formula.dat. When the feature is closed,
	 * only a Request notice is made and allfinish is set.
	 */
	public void init() {
		title = this.getImage("screen_title_create_larger.png", ImageReader.UI);
		if (RestrictLogic.isOpen(RestrictLogic.MAKE)) {// 开放
			this.labelList = new LabelList(getLeft(), getTop() + 112, 260, 272,
					Graphics.LEFT | Graphics.TOP);
			componentBG = new LinearFrame(
					this.getImage("rect7.png", ImageReader.UI), 408).getImage();
			recipeList = new RecipeBox(getLeft() + 256, getTop() + 104,
					componentBG.getWidth(), 350, Graphics.LEFT | Graphics.TOP);
			this.nextPage = new NextPage(recipeList);

			this.materialArea = new MaterialArea();

			this.buttonBg = new ImageObject(getImage("frame1.png", ImageReader.UI));

			this.amountRect = new AmountRect();
			this.btn = new MakeBtn();
			this.maxBtn = new MaxBtn();
			btnArea = new ButtonArea();
			btnArea.addButton(new CanMakeBtn());

			// One Vector per category, 19 in all, matching the 19 tabs.
			this.canMakeFormulas = new Vector[19];
			for (int i = 0; i < canMakeFormulas.length; i++) {
				this.canMakeFormulas[i] = new Vector();
			}
			data = new Data();
			this.materialsData = new MaterialsData();

			tip = new CString(Config.FONT_18,
					"小贴士：点击物品图标可以查看物品的基础信息");
			tip.setInsideColor(0xffff00);
			initRecipe();
		} else {
			request = new Request("该功能尚未开启！",
					RestrictLogic.getCloseText(RestrictLogic.MAKE));
			allfinish = true;
		}
	}

	/**
	 * 初始化配方
	 */
	public void initRecipe() {
		recipeLib = new Hashtable<String, Recipe>();
		recipeLibOfKey = new Hashtable<String, Recipe>();
		// Reads one record per recipe. Each record has a short id, a UTF name, and a byte material
		// count. Each material then has a byte type, an unsigned byte id, an int value, a UTF
		// name, an int icon and an int amount. The product follows with a UTF name, an int icon,
		// an int amount and a UTF explanation. Any exception is printed, and the recipes read so
		// far stay in the tables.
		try {
			InputStream is = GameManage
					.getLocalResourceAsStream("formula.dat");
			GameDataInputStream gdis = new GameDataInputStream(is);
			short s = gdis.readShort();

			for (int i = 0; i < s; i++) {
				Recipe recipe = new Recipe();
				recipe.setId(gdis.readShort());
				recipe.setName(gdis.readUTF());
				byte len = gdis.readByte();
				Material[] materials = new Material[len];

				for (int m = 0; m < len; m++) {
					materials[m] = new Material();
					materials[m].setType(gdis.readByte());
					// Masked to 0..255, so ids above 127 do not turn negative.
					materials[m].setId(gdis.readByte() & 0xff);
					materials[m].setValue(gdis.readInt());
					materials[m].setName(gdis.readUTF());
					materials[m].setIcon(gdis.readInt());
					materials[m].setAmount(gdis.readInt());
				}
				recipe.setMaterials(materials);

				Prop prop = recipe.getProduct();
				prop.setName(gdis.readUTF());
				prop.setIconCode(gdis.readInt());
				prop.setAmounts(gdis.readInt());
				prop.setExplain(gdis.readUTF());
				// Stored under the decimal id string, the same form used by RecipeListReply and
				// gotoComponent for lookup.
				recipeLib.put(String.valueOf(recipe.getId()), recipe);
				recipeLibOfKey.put(recipe.getProduct().getName(), recipe);
			}
			is.close();
			gdis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives the loaded buckets to the tab list so each tab can show its recipe count.
	 */
	public void create(Data d) {
		this.labelList.init(d);
	}

	/**
	 * Asks the parent to reload, clears allfinish so logic() builds the tabs and list again, and
	 * requests the stock again.
	 */
	private void refresh() {
		bs.reload();
		allfinish = false;
		materialsData = new MaterialsData();
	}

	/**
	 * Clears refresh, reloads the parent and requests the stock again. Once the new reply arrives,
	 * logic() runs refreshRecipe once, without rebuilding the tabs.
	 */
	private void refresh2() {
		refresh = false;
		bs.reload();
		materialsData = new MaterialsData();
	}

	/**
	 * Writes the stocked count of each material of every loaded recipe into its hasAmount, then
	 * rebuilds canMakeFormulas from canMake(). If the stock table is empty, the method returns
	 * early and the old hasAmount values and filter buckets stay as they were.
	 */
	public void refreshRecipe() {
		if (materialsData.mate.isEmpty()) {// 为空
			return;
		}
		for (int i = 0; i < this.canMakeFormulas.length; i++) {// 清空值进行操作
			this.canMakeFormulas[i].removeAllElements();
		}
		for (int i = 0; i < data.recipe.length; i++) {// 在配方中存储
			int len = data.recipe[i].size();
			for (int r = 0; r < len; r++) {
				Recipe recipe = (Recipe) data.recipe[i].elementAt(r);
				Material[] m = recipe.getMaterials();
				for (int c = 0; c < m.length; c++) {
					// The key follows the form built in PackReply. For example, type 3, id 7 and
					// value 0 give "3@7#0". A missing key counts as zero in stock.
					Integer val = materialsData.mate.get((m[c]
							.getType() & 0xff)
									+ "@"
									+ m[c].getId()
									+ "#"
									+ String.valueOf(m[c].getValue()));
					if (val != null) {
						m[c].setHasAmount(val.intValue());
					} else {
						m[c].setHasAmount(0);// 0材料
					}
				}
				if (canMake(recipe)) {// 可制造
					this.canMakeFormulas[i].addElement(recipe);
				}
			}
		}
		// Only recolors the rows already shown. The list contents do not change.
		recipeList.refresh2();
	}

	/**
	 * Recounts the stock first, so that the list refill sees the current can-make buckets.
	 */
	private void updata() {
		refreshRecipe();
		refreshLabel();
	}

	/**
	 * Fills the list from the active tab, filtered or not. It does nothing while a first-load jump
	 * is pending, so the single row that gotoComponent shows is kept.
	 */
	private void refreshLabel() {
		if (gotoRecipeId != 0 && firstLoad) {
			return;
		}
		recipeList.removeAllElements();
		Vector<Comparable> v;
		if (canMake) {// 可制造
			v = (Vector<Comparable>) canMakeFormulas[label];
		} else {
			v = (Vector<Comparable>) data.recipe[label];
		}
		// The bucket is copied because RecipeBox.init and removeAllElements clear the Vector they
		// hold. Handing over the bucket itself would empty it.
		Vector vc = new Vector();
		for (int i = 0; i < v.size(); i++) {
			vc.addElement(v.elementAt(i));
		}
		recipeList.init(vc);
	}

	/**
	 * 判断是否可制造
	 */
	private boolean canMake(Recipe r) {
		if (r == null) {
			return false;
		}
		Material[] m = r.getMaterials();
		if (m == null) {
			return false;
		}
		for (int i = 0; i < m.length; i++) {
			if (m[i] == null || m[i].getHasAmount() < m[i].getAmount()) {// 数量不足
				return false;
			}
		}
		return true;
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.VCENTER
				| Graphics.HCENTER);
		if (request == null) {
			recipeList.paint(g);
			labelList.paint(g);
			
			materialArea.position(getRight() - 16, getTop() + 112,
					Graphics.TOP | Graphics.RIGHT);
			materialArea.paint(g);
			buttonBg.position(materialArea.getMiddleX(), materialArea
					.getBottom() + 16, Graphics.TOP | Graphics.HCENTER);
			buttonBg.paint(g);
			
			amountRect.position(buttonBg.getMiddleX(), buttonBg.getMiddleY()
					- 8, Graphics.BOTTOM | Graphics.HCENTER);
			amountRect.paint(g);
			
			btn
					.position(buttonBg.getMiddleX() - 32,
							buttonBg.getMiddleY() + 8, Graphics.TOP
									| Graphics.HCENTER);
			btn.paint(g);
			
			maxBtn.position(btn.getRight() + 4, btn.getMiddleY(),
					Graphics.VCENTER | Graphics.LEFT);
			maxBtn.paint(g);

			btnArea.position(getRight() - 16, getTop() + 96,
					Graphics.BOTTOM | Graphics.RIGHT);
			btnArea.paint(g);// 配方区域
			
			tip.position(this.getMiddleX(), getTop() + 90, Graphics.BOTTOM
					| Graphics.HCENTER);
			tip.paint(g);// 帮助

			nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom()
					+ 8, Graphics.TOP | Graphics.HCENTER);
			nextPage.paint(g);// 翻页

			logic();
		} else {
			request.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
					| Graphics.HCENTER);
			request.paint(g);
		}
	}

	/**
	 * Three steps run on each frame. First, when both replies are done for the first time, it
	 * fills the tabs and list and sets allfinish. Second, the first finished stock reply after
	 * refresh was cleared triggers one refreshRecipe. Third, after the first completion, a pending
	 * jump runs once.
	 */
	private void logic() {
		if (!allfinish) {// 如果未完成
			if (data != null && data.finish) {// 配方数据包以存在
				if (materialsData != null
						&& materialsData.packData.finish()) {// 可以进行
					create(data);
					updata();
					allfinish = true;// 设置完成状态
				}
			}
		}
		if (!refresh && materialsData != null && materialsData.packData.finish()) {// 刷新
			refresh = true;
			refreshRecipe();
		}
		if (allfinish && firstLoad) {
			firstLoad = false;
			if (gotoRecipeId != 0) {
				recipeList.gotoComponent(gotoRecipeId);
				gotoRecipeId = 0;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		
		if(request!=null){
			return;
		}
		
		if (nextPage.collideWish(x, y)) { // 翻页箭头
			nextPage.pointerPressed(x, y);
		} else if (recipeList.collideWish(x, y)) {// 配方
			recipeList.pointerPressed(x, y);
		} else if (labelList.collideWish(x, y)) {// 标签列表
			labelList.pointerPressed(x, y);
		} else if (btnArea.collideWish(x, y)) {// 按钮区域
			btnArea.pointerPressed(x, y);
		} else if (btn.collideWish(x, y)) {
			btn.push(true);
		} else if (amountRect.collideWish(x, y)) {
			amountRect.pointerPressed(x, y);
		} else if (maxBtn.collideWish(x, y)) {
			maxBtn.push(true);
		} else if (materialArea.collideWish(x, y)) {
			materialArea.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(request!=null){
			return;
		}
		
		if (btn.ispush() && btn.collideWish(x, y)) {
			btn.action();
		} else if (maxBtn.ispush() && maxBtn.collideWish(x, y)) {
			maxBtn.action();
		}
		maxBtn.push(false);
		btn.push(false);
		nextPage.pointerReleased(x, y);
		amountRect.pointerReleased(x, y);
		recipeList.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
		materialArea.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		
		if(request!=null){
			return;
		}
		
		recipeList.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return this.allfinish;
	}

	@Override
	protected void released() {
		if (recipeList != null) {
			recipeList.clear();
		}
		if (labelList != null) {
			labelList.clear();
		}
		if (materialArea != null) {
			materialArea.clear();
		}
		if (btn != null) {
			btn.clear();
		}
		if (btnArea != null) {
			btnArea.clear();
		}
	}

	/**
	 * 材料数据
	 */
	private class MaterialsData {
		public Hashtable<String, Integer> mate;// hash键值对实现材料数据
		public PackReply packData;

		public MaterialsData() {
			mate = new Hashtable<String, Integer>();
			packData = new PackReply();
			GameManage.net.addReply(packData);// 回调
			try {
				GameManage.net.sendData((byte) 41);// 请求材料
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class PackReply extends ORDER_PACK {

			@Override
			protected void event() {
				Vector v = getPropOfSide(ALL);
				for (int i = 0; i < v.size(); i++) {
					Prop prop = (Prop) v.elementAt(i);
					// Entries with the same type, id and value are added together. For example,
					// two stacks of 3 and 4 under one key give 7.
					String key = (int) prop.getType() + "@" + prop.getId() + "#"
							+ prop.getValue();
					if (mate.containsKey(key)) {// 如果包含就进行处理
						int a = mate.get(key).intValue();
						mate.put(key, new Integer(a + prop.getAmounts()));// 加新的数量
					} else {
						mate.put(key, new Integer(prop.getAmounts()));
					}
				}
			}
		}
	}

	/**
	 * 配方类型数据
	 */
	private class Data {

		public boolean finish;
		public Vector[] recipe;

		public Data() {
			recipe = new Vector[19];
			for (int i = 0; i < recipe.length; i++) {
				recipe[i] = new Vector();
			}
			sendOrder();
		}

		private void sendOrder() {
			try {
				GameManage.net.addReply(new RecipeListReply());
				GameManage.net.sendData((byte) 95);// 请求配方列表
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Inserts r before the first entry with a strictly higher product level, so equal levels
		 * keep their arrival order. For example, with levels [1,3,3], a new level 2 goes to index
		 * 1 and a new level 3 goes to the end.
		 */
		private void sort(Vector v, Recipe r) {
			if (v.isEmpty()) {
				v.addElement(r);
			} else {
				int s = v.size();
				for (int i = 0; i < s; i++) {
					int lv = ((Recipe) v.elementAt(i)).getProduct().getLevel();
					if (lv > r.getProduct().getLevel()) {
						v.insertElementAt(r, i);// 插入
						return;
					}
				}
				v.addElement(r);
			}
		}

		/**
		 * Registered under key "95" and removed on first use, so the reply is handled once. Each
		 * record is a byte value1, a byte value2 and a short recipe id.
		 */
		private class RecipeListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(95);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);

					short s = gdis.readShort();
					for (int i = 0; i < s; i++) {
						byte v1 = gdis.readByte();
						byte v2 = gdis.readByte();
						short id = gdis.readShort();
						Recipe recipe = recipeLib
								.get(String.valueOf(id));
						// Ids missing from formula.dat are logged and skipped. They do not stop
						// the parse.
						if (recipe == null || recipe.getProduct() == null) {
							System.out.println("配方编号：[" + id + "]不存在");
							continue;
						}
						recipe.setValue1(v1);
						recipe.setValue2(v2);
						// value1 picks the bucket. For value1 4 and 6, value2 picks armour or
						// off-hand, and for 5 it picks the weapon type. Values with no case still
						// store v1 and v2 but join no bucket.
						switch (recipe.getValue1()) {
						case 1:
							sort(Data.this.recipe[ALCHEMY], recipe);
							break;
						case 2:
							sort(Data.this.recipe[COOKING], recipe);
							break;
						case 3:
							sort(Data.this.recipe[MATERIAL], recipe);
							break;
						case 4:
						case 6:
							switch (recipe.getValue2()) {
							case 14:
							case 15:
								sort(Data.this.recipe[HELMET], recipe);
								break;
							case 16:
							case 17:
								sort(Data.this.recipe[ARMOR], recipe);
								break;
							case 18:
							case 19:
								sort(Data.this.recipe[BOOT], recipe);
								break;
							case 20:
							case 21:
							case 22:
							case 23:
								sort(Data.this.recipe[JEWELRY], recipe);
								break;
							case 10:
							case 11:
							case 12:
							case 13:
								sort(Data.this.recipe[DEPUTY], recipe);
								System.out.println();
								break;
							}
							break;
						case 5:
							switch (recipe.getValue2()) {
							case 1:
								sort(Data.this.recipe[DAGGER], recipe);
								break;
							case 2:
								sort(Data.this.recipe[SWORD], recipe);
								break;
							case 3:
								sort(Data.this.recipe[BIGSWORD], recipe);
								break;
							case 4:
								sort(Data.this.recipe[SHORTBOW], recipe);
								break;
							case 5:
								sort(Data.this.recipe[LONGBOW], recipe);
								break;
							case 6:
								sort(Data.this.recipe[CROSSBOW], recipe);
								break;
							case 7:
								sort(Data.this.recipe[ROD], recipe);
								break;
							case 8:
								sort(Data.this.recipe[MAGICWAND], recipe);
								break;
							case 9:
								sort(Data.this.recipe[MACE], recipe);
								break;
							}
							break;
						case 7:
							sort(Data.this.recipe[ROUGH], recipe);
							break;
						case 8:
							sort(Data.this.recipe[SPECIAL], recipe);
							break;
						}
					}
					// Set only after the whole list is parsed. If an exception occurs, finish
					// stays false and logic() never completes the first load.
					Data.this.finish = true;// 设置完成
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * One row of the recipe list. The name and explanation turn grey when canMake fails, and the
	 * name turns highlight yellow when selected.
	 */
	private class RecipeComponent extends Component {

		private Recipe recipe;
		private Image type;
		private PropIcon icon;// 用于表示
		private CString name, explain;
		private ImageObject line, strip;// 线条、长条长条就是中间有的
		private int defaultColor;// 默认颜色
		private ImageObject bg;

		public RecipeComponent(Image b) {
			defaultColor = 0xffffff;
			bg = new ImageObject(b);
			// The size comes from the background image. x, y and anchor are the inherited current
			// values and are replaced by position() when painted.
			this.initialization(x, y, bg.getWidth(), bg.getHeight(),
					anchor);
		}

		public Recipe getRecipe() {
			return recipe;
		}

		/**
		 * 设置对象
		 */
		public void set(Recipe recipe) {
			// Loads the row images again on every call and builds the name and explanation text
			// from the product.
			this.recipe = recipe;
			defaultColor = canMake(recipe) ? 0xffffff : 0x858585;// 可制造靠默认颜色
			line = new ImageObject(this.getImage("line7.png", ImageReader.UI));
			strip = new ImageObject(this.getImage("strip7.png", ImageReader.UI));
			icon = new PropIcon(recipe.getProduct());
			type = getTypeWord(recipe.getValue1());

			String nameText = recipe.getProduct().getName();
			// Recipes with value1 1 or 2 show the bare name. Others show a count suffix, for
			// example "name  x5".
			String str1 = recipe.getValue1() == 1 || recipe.getValue1() == 2 ? nameText
					: nameText + "  x" + recipe.getProduct().getAmounts();
			name = new CString(Config.FONT_22, str1);
			name.setInsideColor(defaultColor);

			String explainText = recipe.getProduct().getExplain();
			// Picks the largest font of 18, 16 or 14 whose width estimate (the font's getWidth()
			// times the character count) fits getWidth() - 88. If none fits, size 12 is wrapped at
			// that width. For example, with a 408 width the limit is 320. Twenty characters at a
			// width of 18 give 360, so a width of 16 (320) is chosen.
			int len = explainText.length();
			int lenght = getWidth() - 88;
			if (Config.FONT_18.getWidth() * len <= lenght) {
				explain = new CString(Config.FONT_18, explainText);
			} else if (Config.FONT_16.getWidth() * len <= lenght) {
				explain = new CString(Config.FONT_16, explainText);
			} else if (Config.FONT_14.getWidth() * len <= lenght) {
				explain = new CString(Config.FONT_14, explainText);
			} else {// 最小字号按宽度换行
				explain = new CString(Config.FONT_12, explainText, lenght);
			}
			explain.setInsideColor(defaultColor);
		}

		/**
		 * 刷新
		 */
		public void refresh() {
			// Recomputes only the colors after a stock change. The text and images are kept.
			if (recipe != null) {
				defaultColor = canMake(recipe) ? 0xffffff : 0x858585;
				name.setInsideColor(defaultColor);
				explain.setInsideColor(defaultColor);
			}
		}

		public boolean hasData() {
			return recipe != null;
		}

		/**
		 * Returns null for values with no case, and paint then draws no type label.
		 */
		public Image getTypeWord(int type) {
			switch (type) {
			case 1:
				return this.getImage("word_alchemy.png", ImageReader.WORD);
			case 2:
				return this.getImage("word_cuisine.png", ImageReader.WORD);
			case 3:
				return this.getImage("word_material.png", ImageReader.WORD);
			case 4:
			case 5:
			case 6:
				return this.getImage("word_forge.png", ImageReader.WORD);
			case 7:
				return this.getImage("word_rough.png", ImageReader.WORD);
			case 8:
				return this.getImage("word_special.png", ImageReader.WORD);
			}
			return null;
		}

		@Override
		public void paint(Graphics g) {
			// A pressed row is drawn one pixel down and to the right.
			if (ispush()) {
				bg.position(getMiddleX() + 1, getMiddleY() + 1,
						Graphics.VCENTER | Graphics.HCENTER);
			} else {
				bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
			}
			bg.paint(g);// 背景显示
			if (recipe != null) {// 如果存在配方进行下一步，否则不进行
				line.position(bg.getLeft() + 72, bg.getMiddleY(),
						Graphics.VCENTER | Graphics.LEFT);// 线条
				line.paint(g);
				strip.position(bg.getRight() - 6, bg.getTop() + 6,
						Graphics.TOP | Graphics.RIGHT);// 长条
				strip.paint(g);

				name.position(line.getLeft() + 8, line.getTop() - 6,
						Graphics.BOTTOM | Graphics.LEFT);
				name.paint(g);// 名字

				explain.position(line.getLeft() + 8, line.getBottom() + 6,
						Graphics.TOP | Graphics.LEFT);
				explain.paint(g);// 解释

				icon.position(bg.getLeft() + 40, bg.getMiddleY() - 2,
						Graphics.VCENTER | Graphics.HCENTER);
				icon.paint(g);// 图标
				// 显示类型
				if (type != null) {
					g.drawImage(type, strip.getRight() - 16,
							strip.getMiddleY(), Graphics.VCENTER
									| Graphics.RIGHT);
				}
			}
		}

		/**
		 * Only the name color changes. Deselecting brings back the craftable or grey default.
		 */
		public void selected(boolean s) {
			if (name != null) {
				name.setInsideColor(s ? 0xffcc33 : defaultColor);
			}
		}
	}

	/**
	 * Nineteen tabs. Each tab's type is its index, which is also its bucket index.
	 */
	private class LabelList extends PreciseList {

		private Label selected;

		public LabelList(int x, int y, int w, int h, int a) {
			super(x, y, w, h, a);
			String[] str = { "特殊", "原石", "料理", "材料", "炼金", "匕首", "长剑", "巨剑",
					"短弓", "长弓", "弩弓", "杖", "魔杖", "权杖", "副手", "头盔", "铠甲", "鞋子",
					"首饰" };
			Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			for (int i = 0; i < 19; i++) {
				super.addOption(new Label(f, str[i], i));
			}
		}

		/**
		 * Selects and opens the first tab unless a recipe jump is pending. It then passes each
		 * bucket's size to its tab.
		 */
		public void init(Data data) {
			if (gotoRecipeId == 0) {
				selected = (Label) this.firstElement();
				this.selected.selected(true);
				selected.action();
			}
			((Label) this.elementAt(0)).setSize(data.recipe[SPECIAL].size(), 0);
			((Label) this.elementAt(1)).setSize(data.recipe[ROUGH].size(), 0);
			((Label) this.elementAt(2)).setSize(data.recipe[COOKING].size(), 0);
			((Label) this.elementAt(3)).setSize(data.recipe[MATERIAL].size(), 0);
			((Label) this.elementAt(4)).setSize(data.recipe[ALCHEMY].size(), 0);
			((Label) this.elementAt(5)).setSize(data.recipe[DAGGER].size(), 0);
			((Label) this.elementAt(6)).setSize(data.recipe[SWORD].size(), 0);
			((Label) this.elementAt(7)).setSize(data.recipe[BIGSWORD].size(), 0);
			((Label) this.elementAt(8)).setSize(data.recipe[SHORTBOW].size(), 0);
			((Label) this.elementAt(9)).setSize(data.recipe[LONGBOW].size(), 0);
			((Label) this.elementAt(10))
					.setSize(data.recipe[CROSSBOW].size(), 0);
			((Label) this.elementAt(11)).setSize(data.recipe[ROD].size(), 0);
			((Label) this.elementAt(12)).setSize(data.recipe[MAGICWAND].size(),
					0);
			((Label) this.elementAt(13)).setSize(data.recipe[MACE].size(), 0);
			((Label) this.elementAt(14)).setSize(data.recipe[DEPUTY].size(), 0);

			((Label) this.elementAt(15)).setSize(data.recipe[HELMET].size(), 0);
			((Label) this.elementAt(16)).setSize(data.recipe[ARMOR].size(), 0);
			((Label) this.elementAt(17)).setSize(data.recipe[BOOT].size(), 0);
			((Label) this.elementAt(18)).setSize(data.recipe[JEWELRY].size(), 0);
		}

		public void cleanSelected() {
			if (this.selected != null) {
				selected.selected(false);
				selected = null;
			}
		}

		public Label getSelected() {
			return selected;
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);// 调用父亲
			if (isDragged()) {// 测试是否拖动
				Label l = (Label) getObject(x, y);
				if (l != null) {
					l.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);// 调用父亲的事件
			if (!overDraggedHeight(y)) {
				Label l = (Label) getObject(x, y);
				if (l != null && l.ispush()) {// 拾取
					if (selected != null) {// 如果不为空确定状态
						selected.push(false);
						selected.selected(false);
					}
					l.selected(true);
					selected = l;
					selected.action();
				}
			}
			Vector v = getOptions();// 复位所有选项
			int s = v.size();
			for (int i = 0; i < s; i++) {
				((Label) v.elementAt(i)).push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if (overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
				}
			}
		}
	}

	private class Label extends JLabel {
		private int type;

		public Label(Font font, String text, int type) {
			super(font, text);
			this.type = type;
		}

		public int getType() {
			return type;
		}

		/**
		 * Switches to this tab. It clears the material rows, the list and the quantity, then
		 * refills the list.
		 */
		public void action() {
			label = type;
			materialArea.clean();
			recipeList.clean();
			materialArea.clean();
			amountRect.clean();
			refreshLabel();
		}
	}

	/**
	 * box holds the whole list for the current view. render holds the components for the current
	 * page, at most PAGE_PROP_LIMIT of them. page starts at 0.
	 */
	public class RecipeBox extends JObject {
		private int page;

		private final byte PAGE_PROP_LIMIT = 4;// 每页数量

		private Vector box;// 选项对象

		private RecipeComponent selected;

		private Vector render;

		public RecipeBox(int x, int y, int w, int h, int a) {
			initialization(x, y, w, h, a);
			box = new Vector();
			render = new Vector();
		}

		public RecipeComponent getSelected() {
			return selected;
		}

		/**
		 * Empties the current list but keeps the same Vector.
		 */
		public void clean() {
			box.removeAllElements();
			selected = null;
		}

		/**
		 * Takes v as its own list and clears the previous one. Callers therefore pass a copy of
		 * any Vector they still need.
		 */
		public void init(Vector v) {
			if (box != null) {
				box.removeAllElements();
				box = null;
			}
			this.box = v;
			page = 0;
			refresh();
		}

		public int size() {
			return box.size();
		}

		public boolean isEmpty() {
			return box.isEmpty();
		}

		public void removeAllElements() {
			box.removeAllElements();
		}

		/**
		 * Builds rows for the current page. For example, with 10 recipes on page 2, rows cover
		 * indices 8 to 9 (limit 8 + min(4, 2) = 10). A page past the end builds nothing.
		 */
		private void refresh() {
			render.removeAllElements();
			if ((page * PAGE_PROP_LIMIT) < box.size()) {
				int limit = (page * PAGE_PROP_LIMIT)
						+ Math.min(PAGE_PROP_LIMIT, box.size()
								- (page * PAGE_PROP_LIMIT));
				for (int i = page * PAGE_PROP_LIMIT; i < limit; i++) {
					Recipe p = (Recipe) box.elementAt(i);
					RecipeComponent rc = new RecipeComponent(componentBG);
					rc.set(p);
					render.addElement(rc);
				}
			}
		}

		private void refresh2() {
			for (int i = 0; i < render.size(); i++) {
				((RecipeComponent) render.elementAt(i)).refresh();
			}
		}

		/**
		 * Shows only the given recipe, selected, and loads its materials. box is not changed.
		 */
		public void gotoComponent(int id) {
			render.removeAllElements();
			Recipe p = recipeLib.get(String.valueOf(id));
			if (p != null) {
				RecipeComponent rc = new RecipeComponent(componentBG);
				rc.set(p);
				rc.selected(true);
				selected = rc;
				updata(rc.getRecipe());
				render.addElement(rc);
			}
		}

		/**
		 * Wraps from the first page to the last. For example, 10 recipes give (10-1)/4 = 2. An
		 * empty list gives 0 and no rows.
		 */
		public void pageUp() {
			if (page > 0) {
				--page;
			} else {
				page = (box.size() - 1) / PAGE_PROP_LIMIT;
			}
			render.removeAllElements();
			int limit = page * PAGE_PROP_LIMIT
					+ Math.min(PAGE_PROP_LIMIT, box.size() - page
							* PAGE_PROP_LIMIT);
			for (int i = page * PAGE_PROP_LIMIT; i < limit; i++) {
				Recipe recipe = (Recipe) box.elementAt(i);
				RecipeComponent rc = new RecipeComponent(componentBG);
				rc.set(recipe);
				render.addElement(rc);
			}
		}

		/**
		 * Moves ahead, or back to page 0 when the next page would start at or past the end.
		 */
		public void pageDown() {
			if ((page + 1) * PAGE_PROP_LIMIT < box.size()) {
				page++;
			} else {
				page = 0;
			}
			render.removeAllElements();
			int limit = page * PAGE_PROP_LIMIT
					+ Math.min(PAGE_PROP_LIMIT, box.size() - page
							* PAGE_PROP_LIMIT);
			for (int i = page * PAGE_PROP_LIMIT; i < limit; i++) {
				Recipe recipe = (Recipe) box.elementAt(i);
				RecipeComponent rc = new RecipeComponent(componentBG);
				rc.set(recipe);
				render.addElement(rc);
			}
		}

		public int getPage() {
			return page;
		}

		/**
		 * Rounds up. For example, 10 recipes give 2 + 1 = 3 pages and an empty list gives 0.
		 */
		public int getPageLimit() {
			return (box.size() / PAGE_PROP_LIMIT)
					+ ((box.size() % PAGE_PROP_LIMIT) == 0 ? 0 : 1);
		}

		/**
		 * Rows are 83 pixels apart. When the page is short of rows while later entries exist, the
		 * page is rebuilt from box.
		 */
		@Override
		public void paint(Graphics g) {
			for (int i = 0; i < render.size(); i++) {
				RecipeComponent rc = (RecipeComponent) render.elementAt(i);
				rc.position(getLeft(), this.getTop() + i * 83,
						Graphics.TOP | Graphics.LEFT);// 定位
				rc.paint(g);// 绘制
			}
			if ((page + 1) * PAGE_PROP_LIMIT < box.size()
					&& render.size() < PAGE_PROP_LIMIT) {// 允许下一页并且未满则刷新
				refresh();// 刷新
			}
		}

		public Vector getOptions() {
			return box;
		}

		/**
		 * Refills the material rows and limits the quantity to the number of batches the stock
		 * allows.
		 */
		public void updata(Recipe rc) {
			if (rc != null) {
				Material[] m = rc.getMaterials();
				if (m != null) {// 材料领域进行操作
					materialArea.clean();
					materialArea.setMaterials(m);
					amountRect.updata(materialArea.canMakeAmount());
				}
			}
		}

		/**
		 * Only the first row hit is pressed.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			for (int i = 0; i < render.size(); i++) {
				RecipeComponent rc = (RecipeComponent) render.elementAt(i);
				if (rc.collideWish(x, y)) {
					rc.push(true);
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			for (int i = 0; i < render.size(); i++) {
				RecipeComponent rc = (RecipeComponent) render.elementAt(i);
				if (rc.ispush() && rc.collideWish(x, y)) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					
					if (selected != null) {
						selected.push(false);
						selected.selected(false);
					}
					rc.selected(true);
					selected = rc;
					updata(rc.getRecipe());
					if (selected.icon.collideWish(x, y)) {
						GameManage.loadModule(new ItemInfoScreenData(
								new FormulaProductItemInfo(this.selected
										.getRecipe().getId())));
					}
				}
			}
			int s = render.size();
			for (int i = 0; i < s; i++) {
				((RecipeComponent) render.elementAt(i)).push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			if (selected != null && selected.ispush()) {
				selected.push(false);
			}
		}
	}

	/**
	 * 翻页
	 */
	private class NextPage extends NextPageShell {

		private RecipeBox pb;

		public NextPage(RecipeBox pb) {
			super(200);
			this.pb = pb;
		}

		@Override
		protected void pageUp() {
			if (pb == null) {
				return;
			}
			pb.pageUp();
		}

		@Override
		protected void pageDown() {
			if (pb == null) {
				return;
			}
			pb.pageDown();
		}

		@Override
		protected int getPage() {
			if (pb == null) {
				return 0;
			}
			return pb.getPage();
		}

		@Override
		protected int getPageLimit() {
			if (pb == null) {
				return 1;
			}
			return pb.getPageLimit();
		}
	}

	/**
	 * A title bar over six 32-pixel stripes. A stripe shows the material name and have/need count
	 * for materials 0 to 5, and any later materials are not drawn.
	 */
	private class MaterialArea extends JObject {

		// 标头
		private ImageObject titleBg;
		private ImageObject line;// 用于线条清晰
		private ImageObject material;// 用于显示材料信息

		// 条纹效果
		private Bg[] bg;
		private GotoBtn btn;// 跳入按钮
		private Vector materials, amounts;

		public MaterialArea() {
			titleBg = new ImageObject(getImage("rect9.png", ImageReader.UI));
			// Title height plus six rows of 32 plus a 4-pixel gap.
			int h = titleBg.getHeight() + 192 + 4; // 6*32+4
			this.initialization(x, y, titleBg.getWidth(), h, anchor);
			line = new ImageObject(getImage("line7.png", ImageReader.UI));
			material = new ImageObject(getImage("make_word_material.png", ImageReader.WORD));
			bg = new Bg[6];
			for (int i = 0; i < bg.length; i++) {
				// Odd rows get a dark cover, which makes the stripes alternate.
				bg[i] = new Bg((i % 2) == 1);
			}
			materials = new Vector();
			amounts = new Vector();
			btn = new GotoBtn();
		}

		public void clean() {
			materials.removeAllElements();
			amounts.removeAllElements();
		}

		/**
		 * Appends rows without clearing, so callers call clean() first. A name is greyed when its
		 * stock is below the need.
		 */
		public void setMaterials(Material[] m) {
			// 材料
			for (int i = 0; i < m.length; i++) {
				MaterialName mn = new MaterialName(m[i].getName(), m[i]
						.getIcon());
				mn.active(m[i].getHasAmount() >= m[i].getAmount());// 是否可用
				materials.add(mn);

				Amount a = new Amount(m[i].getHasAmount(), m[i].getAmount());
				amounts.add(a);
			}
		}

		/**
		 * Returns the minimum over all materials of have divided by need, rounded down. It returns
		 * 0 if any need is 0 or any stock is short, and Integer.MAX_VALUE for no materials. For
		 * example, 7/2 = 3 and 5/1 = 5 give 3.
		 */
		public int canMakeAmount() {
			int s = Integer.MAX_VALUE;
			for (int i = 0; i < amounts.size(); i++) {
				Amount a = (Amount) amounts.elementAt(i);
				int v = a.getLimit() == 0 ? 0 : (a.getAmount() / a.getLimit());
				if (v <= 0) {
					return 0;
				} else if (s > v) {
					s = v;
				}
			}
			return s;
		}

		@Override
		public void paint(Graphics g) {
			titleBg.position(getMiddleX(), getTop(), Graphics.TOP
					| Graphics.HCENTER);
			titleBg.paint(g);
			line.position(titleBg.getMiddleX(), titleBg.getBottom(),
					Graphics.VCENTER | Graphics.HCENTER);
			line.paint(g);
			material.position(titleBg.getLeft() + 32, titleBg.getMiddleY(),
					Graphics.VCENTER | Graphics.LEFT);
			material.paint(g);

			// The jump button is drawn, and reacts, only while a recipe is selected.
			if (recipeList.getSelected() != null) {
				btn.position(titleBg.getRight() - 56, titleBg.getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
				btn.paint(g);
			}

			for (int i = 0; i < bg.length; i++) {// 条纹效果
				bg[i].position(titleBg.getMiddleX(), titleBg.getBottom() + 4
						+ i * 32, Graphics.TOP | Graphics.HCENTER);
				bg[i].paint(g);

				if (i < materials.size()) {// 材料名称
					MaterialName mn = (MaterialName) materials.elementAt(i);
					mn.position(material.getLeft() - 16, bg[i].getMiddleY(),
							Graphics.VCENTER | Graphics.LEFT);// 贴近
					mn.paint(g);
				}
				if (i < amounts.size()) {// 材料数量
					Amount a = (Amount) amounts.elementAt(i);
					a.position(titleBg.getRight() - 48, bg[i].getMiddleY(),
							Graphics.VCENTER | Graphics.HCENTER);
					a.paint(g);
				}
			}
		}

		/**
		 * A material row press is kept through its push state, which selected(true) sets.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (recipeList.getSelected() != null && btn.collideWish(x, y)) {
				btn.push(true);
			} else {
				for (int i = 0; i < materials.size(); i++) {
					MaterialName mn = (MaterialName) materials.elementAt(i);
					if (mn.collideWish(x, y)) {
						mn.selected(true);
						return;
					}
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (recipeList.getSelected() != null && btn.ispush()
					&& btn.collideWish(x, y)) {
				btn.action();
			} else if (recipeList.getSelected() != null) {
				for (int i = 0; i < materials.size(); i++) {
					MaterialName mn = (MaterialName) materials.elementAt(i);
					if (mn.ispush() && mn.collideWish(x, y)) {
						GameManage.loadModule(new ItemInfoScreenData(
								new FormulaMaterialItemInfo(recipeList
										.getSelected().getRecipe().getId(), i)));
					}
					mn.selected(false);
				}
			}
			btn.push(false);
		}

		/**
		 * Draws have/need. have is red when below need, otherwise green. The bounds are those of
		 * the slash, with have right-aligned before it and need left-aligned after it.
		 */
		private class Amount extends JObject {

			private CString slash, amount, limit;
			private int i_amount, i_limit;

			public Amount(int a, int l) {
				this.i_amount = a;
				this.i_limit = l;
				slash = new CString(Config.FONT_20, "/");
				slash.setInsideColor(0xffffff);
				amount = new CString(Config.FONT_20, String.valueOf(a));
				amount.setInsideColor(a < l ? 0xff0000 : 0x00ff00);
				limit = new CString(Config.FONT_20, String.valueOf(l));
				limit.setInsideColor(0xffffff);
				initialization(x, y, slash.getWidth(), slash.getHeight(),
						anchor);
			}

			public int getAmount() {
				return i_amount;
			}

			public int getLimit() {
				return i_limit;
			}

			@Override
			public void paint(Graphics g) {
				slash.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
				slash.paint(g);
				amount.position(slash.getLeft(), slash.getMiddleY(),
						Graphics.VCENTER | Graphics.RIGHT);
				amount.paint(g);
				limit.position(slash.getRight(), slash.getMiddleY(),
						Graphics.VCENTER | Graphics.LEFT);
				limit.paint(g);
			}
		}

		/**
		 * One material row holding a 20x20 icon and its name. defaultColor records whether the
		 * player has enough of the material.
		 */
		private class MaterialName extends Component {

			private CString context;
			private ImageObject icon;
			private int defaultColor = 0xffffff;

			public MaterialName(String name, int icon) {
				this.icon = new ImageObject(Image.createImage(ItemData
						.getIcon(icon), 20, 20));
				context = new CString(Config.FONT_20, name);
				context.setInsideColor(defaultColor);
				this.initialization(x, y, 168, 32, anchor);
			}

			/**
			 * The push state doubles as the highlight.
			 */
			public void selected(boolean b) {
				this.push(b);
				context.setInsideColor(b ? 0xffcc33 : defaultColor);
			}

			/**
			 * Sets the color that deselecting goes back to.
			 */
			public void active(boolean b) {
				defaultColor = b ? 0xffffff : 0x858585;
				context.setInsideColor(defaultColor);
			}

			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY(), Graphics.VCENTER
						| Graphics.LEFT);
				icon.paint(g);
				context.position(icon.getRight() + 8, getMiddleY(),
						Graphics.VCENTER | Graphics.LEFT);
				context.paint(g);
			}
		}

		private class Bg extends Component {

			private RgbObject cover;

			public Bg(boolean cover) {
				this.initialization(x, y, MaterialArea.this.getWidth(), 32,
						anchor);
				if (cover) {
					this.cover = new RgbObject(getWidth(), getHeight(),
							0x4c000000);
				}
			}

			@Override
			public void paint(Graphics g) {
				if (this.cover != null) {
					cover.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
							| Graphics.HCENTER);
					cover.paint(g);
				}
			}
		}

		private class GotoBtn extends JButton {

			private ImageObject icon;

			public GotoBtn() {
				icon = new ImageObject(getImage("menu_icon_build.png", ImageReader.ICON));
				initialization(x, y, icon.getWidth(), icon.getHeight(),
						anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					icon.position(getMiddleX() + 1, getMiddleY() + 1,
							Graphics.VCENTER | Graphics.HCENTER);
				} else {
					icon.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
							| Graphics.HCENTER);
				}
				icon.paint(g);
			}

			/**
			 * Replaces the list with the selected recipe, followed by each recipe whose product
			 * name equals a material name. Materials with no such recipe are skipped. The tab
			 * selection is cleared, so the filter toggle does nothing until a tab is chosen.
			 */
			@Override
			public void action() {
				if (recipeList.getSelected() == null) {
					return;
				}
				Recipe rc = recipeList.getSelected().getRecipe();
				if (rc == null) {
					return;
				}
				Material[] m = rc.getMaterials();
				if (m == null) {
					return;
				}
				labelList.cleanSelected();
				Vector newVector = new Vector();
				newVector.add(rc);
				for (int i = 0; i < m.length; i++) {// 列出能制作各材料的配方
					if (m[i] == null) {
						continue;
					} else {
						Recipe r = recipeLibOfKey.get(m[i].getName());
						if (r != null) {
							newVector.add(r);
						}
					}
				}
				recipeList.init(newVector);
			}
		}
	}

	/**
	 * 制造
	 */
	private class MakeBtn extends JButton {

		private ImageObject bg_on;// 按开
		private ImageObject bg_off;// 按关
		private ImageObject word;// "内容"
		private ScienceLightEffect effect;// 效果

		public MakeBtn() {
			bg_on = new ImageObject(getImage("black_button_on.png", ImageReader.UI));
			bg_off = new ImageObject(getImage("black_button_off.png", ImageReader.UI));
			word = new ImageObject(getImage("make_word_make.png", ImageReader.WORD));
			effect = new ScienceLightEffect();
			this.initialization(x, y, bg_on.getWidth(), bg_on.getHeight(),
					anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				bg_off.position(getMiddleX() + 1, getMiddleY() + 1,
						Graphics.VCENTER | Graphics.HCENTER);
				bg_off.paint(g);
				word.position(bg_off.getMiddleX() + 16, bg_off.getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
			} else {
				bg_on.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
				bg_on.paint(g);
				word.position(bg_on.getMiddleX() + 16, bg_on.getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
			}
			word.paint(g);
			effect.position(word.getLeft() - 24, word.getMiddleY(),
					Graphics.VCENTER | Graphics.HCENTER);
			effect.paint(g);
		}

		@Override
		public boolean collideWish(int x, int y) {
			return bg_on.collideWish(x, y);
		}

		/**
		 * Opens the making sequence with the chosen quantity if the stock covers at least one
		 * batch. Otherwise it shows a not-enough-materials message.
		 */
		@Override
		public void action() {// 制造所需要的值
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			RecipeComponent rc = recipeList.getSelected();
			if (rc == null) {
				return;
			}
			Recipe r = rc.getRecipe();
			if (r == null) {
				return;
			}
			if (canMake(r)) {
				GameManage.loadModule(new MakingScreen(r, amountRect
						.getAmount()));
			} else {
				MessageBox.getInstance().sendMessage("您的材料不够哦！");
			}
		}

		@Override
		protected void released() {
			bg_on.clear();
			bg_off.clear();
			word.clear();
			effect.clear();
		}
	}

	/**
	 * Modal module that crafts limit items one after another. Each bar fill sends one make
	 * request, and each successful reply either restarts the bar or closes the module.
	 */
	private class MakingScreen extends engineModule.Module {

		private Background bg;// 方格背景
		private int PROGRESS_SPEED = 16;// 每一次进度

		private WordJumpEffect effect;
		private CloseBtn btn;

		/*
		 * 进度条
		 */
		private Image progressFrame;
		private LinearClipObject progressBg;
		private NumberF n;// 数字

		private boolean stop;
		private int move;

		private Recipe r;
		private int limit;
		private int amount;

		private CString tip;

		/*
		 * 制造基础
		 */
		public MakingScreen(Recipe r, int limit) {
			this.r = r;
			this.limit = limit;

			bg = new Background(160);

			effect = new WordJumpEffect(Config.FONT_30, "正在制作中...", 0xffffff);
			effect.start();

			btn = new CloseBtn();

			progressFrame = CreateScreen.this.getImage("progress_frame.png", ImageReader.UI);
			progressBg = new LinearClipObject(CreateScreen.this.getImage(
					"progress_background.png", ImageReader.UI), progressFrame.getWidth());
			n = new NumberF();

			// VIP is checked first and gets 48 per tick. SVIP gets 144. Anyone else gets 16 and
			// the tip.
			if (MapManage.role.isVip()) {
				PROGRESS_SPEED = 48;// 一次三倍速度
			} else if (MapManage.role.svip.isSVIP()) {
				PROGRESS_SPEED = 144;
			} else {
				tip = new CString(Config.FONT_16,
						"小贴士：会员玩家制作物品是普通玩家的3倍速度哦！");
				tip.setInsideColor(0xffff00);
			}
		}

		@Override
		public void paint(Graphics g) {
			Config.renderBackGround(g);// 遮罩
			bg.position(CreateScreen.this.getMiddleX(), CreateScreen.this
					.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);
			effect.position(bg.getMiddleX(), bg.getMiddleY() - 4,
					Graphics.BOTTOM | Graphics.HCENTER);
			effect.paint(g);

			progressBg.position(bg.getMiddleX(), bg.getMiddleY() + 4,
					Graphics.TOP | Graphics.HCENTER);
			progressBg.paint(g);
			// 处理剪切
			g.setClip(progressBg.getLeft(), 0, move, GameCanvas.height);
			g.drawImage(progressFrame, progressBg.getMiddleX(), progressBg
					.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);// 图标
			Config.resetClip(g);

			// Shows the item now being made, 1-based. For example, amount 0 of limit 3 shows
			// "1/3".
			n.setNumber((amount + 1) + "/" + limit, bg.getMiddleX(), bg
					.getMiddleY()
					+ 16, Graphics.VCENTER | Graphics.HCENTER);
			n.paint(g);// 数字显示

			// 按钮关闭
			btn.position(bg.getRight() - 16, bg.getTop() + 16, Graphics.TOP
					| Graphics.RIGHT);
			btn.paint(g);

			if (tip != null) {
				tip.position(bg.getMiddleX(), bg.getBottom() - 24,
						Graphics.VCENTER | Graphics.HCENTER);
				tip.paint(g);
			}
		}

		@Override
		public void run() {
			if (stop) {// 逻辑停止
				return;
			}
			// For example, with a 200 width and speed 48, move goes 48, 96, 144, 192, then is
			// capped at 200 and the request is sent. The bar stays stopped until the reply
			// arrives.
			if (move + PROGRESS_SPEED < progressFrame.getWidth()) {
				move += PROGRESS_SPEED;
			} else {
				move = progressFrame.getWidth();
				stop = true;
				send();
			}
		}

		@Override
		public void end() {
			if (bg != null) {
				bg.clear();
			}
			if (n != null) {
				n.clear();
			}
		}

		/**
		 * The reply is registered before sending. The payload is only the recipe id as a short.
		 */
		private void send() {
			try {
				GameManage.net.addReply(new MakeReply(r));
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(bos);

				gdos.writeShort(r.getId());
				byte[] b = bos.toByteArray();
				bos.close();
				gdos.close();
				GameManage.net.sendData((byte) 58, b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * For example, with limit 3, amount goes 0 to 1 to 2. At 2 (limit - 1) the stock is
		 * requested again and the module closes.
		 */
		private void updata() {
			if (amount == (limit - 1)) {// 结束
				CreateScreen.this.refresh2();
				GameManage.remove(this);// 移除自身
			} else {
				amount++;
				amount = Math.min(limit, amount);
				stop = false;
				move = 0;// 零点推移继续
			}
		}

		private void exit() {
			GameManage.remove(this);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (btn.collideWish(x, y)) {
				btn.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (btn.ispush() && btn.collideWish(x, y)) {
				btn.action();
			}
			btn.push(false);
		}

		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			/**
			 * Requests the stock again, then closes even if a request is still waiting for its
			 * reply.
			 */
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				CreateScreen.this.refresh2();
				MakingScreen.this.exit();
			}
		}

		private class MakeReply implements NetReply {

			private Recipe r;

			public MakeReply(Recipe pr) {
				r = pr;
			}

			@Override
			public String getKey() {
				return String.valueOf(58);
			}

			/**
			 * The first byte is a status. 0 is success and 1 is not enough materials. 3 is a full
			 * bag, and any other value is a failure. Only status 0 goes on to the next item.
			 */
			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte b = gdis.readByte();
					switch (b) {
					case 0:
						Prop prop = new Prop();
						prop.setLevel(gdis.readByte() & 0xff);
						prop.setName(gdis.readUTF());
						prop.setIconCode(gdis.readInt());
						prop.setGrade(gdis.readByte());
						prop.setAmounts(gdis.readByte() & 0xff);
						// 配方材料
						Material[] m = r.getMaterials();
						for (int i = 0; i < m.length; i++) {
							m[i].setHasAmount(m[i].getHasAmount()
									- m[i].getAmount());
						}
						recipeList.updata(r);
						// Removes the recipe from the first can-make bucket that holds it, once
						// its stock no longer covers a batch.
						if (!canMake(r)) {// 不可制造
							for (int i = 0; i < canMakeFormulas.length; i++) {
								if (canMakeFormulas[i].remove(r)) {
									break;
								}
							}
						}
						updata();
						break;
					case 1:
						GameManage.remove(MakingScreen.this);
						MessageBox.getInstance().sendMessage("您的材料不够哦！");
						break;
					case 3:
						exit();
						OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
						MessageBox.getInstance().sendMessage(
								"东西塞不下啦，记得及时扩充背包哟！");
						break;
					default:
						GameManage.remove(MakingScreen.this);
						MessageBox.getInstance().sendMessage("合成失败了");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Quantity picker bounded to 1..limit. It shows "--/--" when limit is 0. touch is 1 while plus
	 * is held, 2 while minus is held, and 0 otherwise.
	 */
	private class AmountRect extends JObject {

		private NumberF n;
		private Add add;
		private Cut cut;

		// 制造基础与动作事件
		private byte touch;
		private int limit;
		private int amount;
		private long touchTime;
		private int count;

		public AmountRect() {
			n = new NumberF("--/--");// 数字
			add = new Add();
			cut = new Cut();
			int w = 224;
			int h = add.getHeight();
			this.initialization(x, y, w, h, anchor);
		}

		public void max() {
			if (limit == 0) {
				return;
			}
			amount = limit;// 赋予
			n.setNumber(amount + "/" + limit);// 设置数字
		}

		public int getAmount() {
			return amount;
		}

		public void clean() {
			amount = limit = touch = 0;
			touchTime = 0;
			n.setNumber("--/--");
		}

		/**
		 * A nonzero limit resets the quantity to 1.
		 */
		public void updata(int limit) {
			this.limit = limit;
			if (this.limit != 0) {
				amount = 1;
				n.setNumber(amount + "/" + this.limit);
			} else {
				amount = 0;
				n.setNumber("--/--");
			}
		}

		@Override
		public void paint(Graphics g) {
			n.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
					| Graphics.HCENTER);
			n.paint(g);
			cut.position(getLeft(), getMiddleY(), Graphics.VCENTER
					| Graphics.LEFT);
			cut.paint(g);
			add.position(getRight(), getMiddleY(), Graphics.VCENTER
					| Graphics.RIGHT);
			add.paint(g);
			// 动作判断
			if (touch > 0 && limit > 0) {
				if (count < 3) {
					count++;
				} else {// 到达一定次数操作数字
					if (System.currentTimeMillis() - touchTime > 500) {
						if (touch == 1) {
							amount++;
							amount = Math.min(limit, amount);
							n.setNumber(amount + "/" + limit);
						} else if (touch == 2) {
							amount--;
							amount = Math.max(1, amount);
							n.setNumber(amount + "/" + limit);
						}
					}
					count = 0;
				}
			}
		}

		@Override
		protected void released() {
			if (n != null) {
				n.clear();
			}
			if (add != null) {
				add.clear();
			}
			if (cut != null) {
				cut.clear();
			}
		}

		/**
		 * Ignored when there is nothing to make. Otherwise it steps once right away and records
		 * the time for auto-repeat.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (limit <= 0) {
				return;
			}
			if (add.collideWish(x, y)) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				touchTime = System.currentTimeMillis();
				touch = 1;
				amount++;
				amount = Math.min(limit, amount);
				n.setNumber(amount + "/" + limit);
				add.push(true);
			} else if (cut.collideWish(x, y)) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				touchTime = System.currentTimeMillis();
				touch = 2;
				amount--;
				amount = Math.max(1, amount);
				n.setNumber(amount + "/" + limit);
				cut.push(true);
			}
		}

		/**
		 * Any release stops the auto-repeat.
		 */
		@Override
		public void pointerReleased(int x, int y) {
			touch = 0;
			touchTime = 0;
			add.push(false);
			cut.push(false);
		}

		private class Add extends Component {

			private Image img;

			public Add() {
				img = getImage("amount_plus.png", ImageReader.UI);
				// The button image is resized to 75% of each side. For example, 40 becomes 30.
				img = Image.createImage(img, img.getWidth()*75/100, img.getHeight()*75/100);
				this.initialization(x, y, img.getWidth(), img.getHeight(),
						anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (this.ispush()) {
					g.drawImage(img, getLeft() + 1, getTop() + 1, Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(img, getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				}
			}
		}

		private class Cut extends Component {

			private Image img;

			public Cut() {
				img = getImage("amount_minus.png", ImageReader.UI);
				img = Image.createImage(img, img.getWidth()*75/100, img.getHeight()*75/100);
				this.initialization(x, y, img.getWidth(), img.getHeight(),
						anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (this.ispush()) {
					g.drawImage(img, getLeft() + 1, getTop() + 1, Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(img, getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				}
			}
		}
	}

	/**
	 * 最大数量
	 */
	private class MaxBtn extends JButton {

		private Image rect, light, word;

		/**
		 * Fixed 64x30 bounds. The light image is drawn beneath the frame only while pressed.
		 */
		public MaxBtn() {
			this.initialization(x, y, 64, 30, anchor);
			rect = getImage("frame_button3.png", ImageReader.UI);
			light = getImage("frame_button3_light.png", ImageReader.UI);
			word = getImage("amount_word_max.png", ImageReader.WORD);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(light, getMiddleX() + 1, getMiddleY() + 1,
						Graphics.VCENTER | Graphics.HCENTER);
				g.drawImage(rect, getMiddleX() + 1, getMiddleY() + 1,
						Graphics.VCENTER | Graphics.HCENTER);
				g.drawImage(word, getMiddleX() + 1, getMiddleY() + 1,
						Graphics.VCENTER | Graphics.HCENTER);
			} else {
				g.drawImage(rect, getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
				g.drawImage(word, getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			amountRect.max();
		}
	}

	/**
	 * 可制造/全部切换按钮
	 */
	private class CanMakeBtn extends BlackButton {

		public CanMakeBtn() {
			setContext(getWord());// 设置字符
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			Label selected = labelList.getSelected();
			// Does nothing when no tab is selected, for example after the GotoBtn view.
			if (selected != null) {
				canMake = !canMake;
				setContext(getWord());

				materialArea.clean();
				recipeList.clean();
				Vector<Comparable> v;
				if (canMake) {// 可制造？
					v = (Vector<Comparable>) canMakeFormulas[selected.getType()];
				} else {
					v = (Vector<Comparable>) data.recipe[selected.getType()];
				}
				// Copied for the same reason as in refreshLabel, since init clears the Vector it
				// takes.
				Vector vc = new Vector();
				for (int i = 0; i < v.size(); i++) {
					vc.addElement(v.elementAt(i));
				}
				recipeList.init(vc);
			}
		}

		/**
		 * 获取按钮文字
		 */
		private String getWord() {
			// The label names the mode the button switches to, not the current one.
			return canMake ? "全部" : "可制造(材料齐全)";
		}
	}
}
