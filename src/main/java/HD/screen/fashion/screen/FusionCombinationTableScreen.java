/*
 * Shows a paged, searchable table of mercenary fusion combinations inside an InfoPlate popup. The
 * constructor builds the plate, adds a search button, then hands the rows of a
 * FusionCombinationTable to the inner Context. Context keeps three vectors: every source
 * combination, the Combination rows of the current filter, and the rows of the visible page.
 * NextPage forwards paging requests to it. Pointer events pass from the screen to the plate, then
 * to Context, then to each row, and a completed tap on a row slot opens an item or mercenary info
 * screen.
 */
package HD.screen.fashion.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.screen.ExMercenaryInfo;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.expedition.ExItemInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.RoleModelRect;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import android.util.Log;
import android.widget.EditText;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 佣兵融合组合一览屏幕
 *
 */
public class FusionCombinationTableScreen extends engineModule.Module {
	private EventConnect event;
	private Image roleBg;
	private InfoPlate plate;
	private FusionCombinationTable table;
	private Context context;

	public FusionCombinationTableScreen() {
		// One framed background image is built here and shared by every RoleModelRect slot of
		// every row, so it is not rebuilt per row.
		roleBg = new ViewFrame(ImageReader.getImage("r.png", ImageReader.UI), 89, 112).getImage();
		plate = new InfoPlate(560);
		// Context reads plate.getWidth() and plate.getHeight() in its constructor, so the plate
		// must exist before this line.
		context = new Context();
		CString string = new CString(Config.FONT_BLOD_ITALIC_28, " ● 佣兵融合组合一览");
		string.setInsideColor(0xffffff);
		plate.setTitle(string);
		plate.setContext(context);
		plate.setOnCloseListener(new EventConnect() {
			public void action() {
				GameManage.remove(FusionCombinationTableScreen.this);
			}
		});
		plate.addFunctionBtn(new SearchBtn());

		table = new FusionCombinationTable();
		// The rows are filled only after both the plate and the table exist; until then Context
		// holds empty vectors.
		context.init(table.getTable());
	}

	public void setExitEvent(EventConnect e) {
		// The stored event runs once, when the module ends.
		this.event = e;
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// The plate is re-centred on every frame, so it follows any change to the canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
	}

	public void end() {
		if (event != null) event.action();
	}

	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private class SearchBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_search.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Confirming empty text restores the full list. Any other text replaces the list with
			// the matches from table.search, so a search with no match shows the "no result" tip.
			new AndroidInput("注意：输入完整的佣兵名称进行查询", 16, new InputAction() {
				public void action(EditText et) {
					String s = et.getText().toString();
					if (s.equals(""))
						context.searchReset();
					else {
						Vector vector = table.search(s);
						context.searchList(vector);
					}
				}
			});
		}
	}

	private class Context extends JObject {
		/**
		 * Rows per page. paint spaces rows 128 pixels apart, which matches the height each
		 * Combination gives itself.
		 */
		private final byte AMOUNT = 3;

		private int page;
		/**
		 * Source FusionCombination objects, kept so that a search reset can rebuild the rows.
		 */
		private Vector all;
		/**
		 * Combination rows for the current filter, either all entries or the last search result.
		 */
		private Vector list;
		/**
		 * Rows of the current page only; paint and pointer handling look at nothing else.
		 */
		private Vector render;
		private NextPage nextPage;
		private CString tip;

		/**
		 * 构造一个融合组合的表
		 */
		public Context() {
			// The content area is the plate size less 48 pixels of width and 80 of height.
			initialization(x, y, plate.getWidth() - 48, plate.getHeight() - 80, anchor);
			all = new Vector();
			list = new Vector();
			render = new Vector();
			nextPage = new NextPage(this);
			tip = new CString(Config.FONT_18, "未查询到相应结果");
			tip.setInsideColor(0xc0c0c0);
			// At this point list is empty, so refresh leaves render empty.
			refresh();
		}

		/**
		 * 融合组合表
		 *
		 * @param v
		 */
		public void init(Vector v) {
			// init clears the data but leaves page unchanged. paint later refills the page if it
			// is short and not the last one.
			all.removeAllElements();
			list.removeAllElements();

			for (int i = 0; i < v.size(); i++) {
				FusionCombination fc = (FusionCombination) v.elementAt(i);
				// Each row takes the full content width and is built from its combination straight
				// away.
				Combination cb = new Combination(getWidth());
				cb.create(fc);
				all.addElement(fc);
				list.addElement(cb);
			}
			refresh();
		}

		/**
		 * 搜索列表
		 *
		 * @param v
		 */
		public void searchList(Vector v) {
			// Every search builds fresh Combination objects and goes back to the first page.
			list.removeAllElements();
			for (int i = 0; i < v.size(); i++) {
				FusionCombination fc = (FusionCombination) v.elementAt(i);
				Combination cb = new Combination(getWidth());
				cb.create(fc);
				list.addElement(cb);
			}
			page = 0;
			refresh();
		}

		/**
		 * 重置搜索
		 */
		public void searchReset() {
			// Passing all, which holds FusionCombination objects, rebuilds a row for every entry.
			searchList(all);
		}

		private void refresh() {
			render.removeAllElements();
			// The guard keeps render empty when the page starts past the end. With 7 rows on page
			// 2, start is 6 and end is 6 + min(3, 1) = 7, so one row shows.
			if (page * AMOUNT < list.size()) {
				int end = page * AMOUNT + Math.min(AMOUNT, list.size() - page * AMOUNT);
				for (int i = page * AMOUNT; i < end; i++)
					render.add(list.elementAt(i));
			}
		}

		/**
		 * 上一页
		 */
		public void pageUp() {
			// Paging up from the first page wraps to the last page. With 7 rows, (7 - 1) / 3 = 2.
			// With 0 rows, -1 / 3 truncates to 0 and the loop adds nothing.
			if (page > 0) page--;
			else page = (list.size() - 1) / AMOUNT;
			render.removeAllElements();
			int end = page * AMOUNT + Math.min(AMOUNT, list.size() - page * AMOUNT);
			for (int i = page * AMOUNT; i < end; i++)
				render.add(list.elementAt(i));
		}

		/**
		 * 下一页
		 */
		public void pageDown() {
			// Paging down moves on only while another page exists, otherwise it wraps. With 7
			// rows, page 1 goes to 2 because 6 < 7, and page 2 goes back to 0 because 9 is not
			// less than 7.
			if ((page + 1) * AMOUNT < list.size()) page++;
			else page = 0;
			render.removeAllElements();
			int end = page * AMOUNT + Math.min(AMOUNT, list.size() - page * AMOUNT);
			for (int i = page * AMOUNT; i < end; i++)
				render.add(list.elementAt(i));
		}

		public int getPage() {
			return page;
		}

		public int getPageLimit() {
			// Ceiling division gives 7 rows → 3 pages, 6 rows → 2 pages and 0 rows → 0 pages.
			return list.size() / AMOUNT + (list.size() % AMOUNT == 0 ? 0 : 1);
		}

		public void paint(Graphics g) {
			for (int i = 0; i < render.size(); i++) {
				Component c = (Component) render.elementAt(i);
				// Row i sits i * 128 pixels below the top of the content area.
				c.position(getMiddleX(), getTop() + i * 128, Graphics.TOP | Graphics.HCENTER);
				c.paint(g);
			}
			nextPage.position(getMiddleX(), getBottom() - 16, Graphics.BOTTOM | Graphics.HCENTER);
			nextPage.paint(g);
			// If the page is not the last but holds fewer than AMOUNT rows, for example after init
			// added rows, render is refilled for the next frame.
			if ((page + 1) * AMOUNT < list.size() && render.size() < AMOUNT) refresh();
			// The tip shows whenever the current page has no rows, including after a search with
			// no match.
			if (render.isEmpty()) {
				tip.position(getMiddleX(), getMiddleY() - 24, 3);
				tip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			// A press on the paging control is not passed to the rows. Otherwise every row under
			// the point gets the press.
			if (nextPage.collideWish(x, y))
				nextPage.pointerPressed(x, y);
			else {
				for (int i = 0; i < render.size(); i++) {
					Combination c = (Combination) render.elementAt(i);
					if (c.collideWish(x, y)) c.pointerPressed(x, y);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			// Releases always reach the paging control so it can clear its pressed state. Rows get
			// them only when hit.
			nextPage.pointerReleased(x, y);
			for (int i = 0; i < render.size(); i++) {
				Combination c = (Combination) render.elementAt(i);
				if (c.collideWish(x, y)) c.pointerReleased(x, y);
			}
		}
	}

	private class NextPage extends NextPageShell {
		private Context context;

		public NextPage(Context c) {
			super(320);
			context = c;
		}

		protected void pageUp() {
			context.pageUp();
		}

		protected void pageDown() {
			context.pageDown();
		}

		protected int getPage() {
			return context.getPage();
		}

		protected int getPageLimit() {
			return context.getPageLimit();
		}
	}

	/**
	 * 佣兵组合
	 *
	 */
	private class Combination extends Component {
		/** 左佣兵槽（主体） */
		private RoleModelRect left;
		/** 右佣兵槽（辅助体） */
		private RoleModelRect right;
		/** 辅助道具槽 */
		private ItemBlock ib;
		/** 结果槽 */
		private RoleModelRect result;
		private CString add1, add2;
		private CString equal;
		private ImageObject line;

		/**
		 * 构造一个佣兵组合
		 *
		 * @param w 宽
		 */
		public Combination(int w) {
			// Left, right and result slots all use the shared role background.
			left = new RoleModelRect(roleBg);
			right = new RoleModelRect(roleBg);
			ib = new ItemBlock();
			result = new RoleModelRect(roleBg);

			add1 = new CString(Config.FONT_BLOD_ITALIC_28, "+");
			add1.setInsideColor(0xffffff);
			add2 = new CString(Config.FONT_BLOD_ITALIC_28, "+");
			add2.setInsideColor(0xffffff);
			equal = new CString(Config.FONT_BLOD_ITALIC_28, "=");
			equal.setInsideColor(0xffffff);
			line = new ImageObject(getImage("line9.png", ImageReader.UI));
			// Height 128 matches the row spacing in Context.paint.
			initialization(x, y, w, 128, anchor);
		}

		/**
		 * 生成佣兵组合
		 *
		 * @param fc
		 */
		public void create(FusionCombination fc) {
			// All three mercenaries must be non-null, since the log lines call methods on two of
			// them. Only the prop is optional.
			left.add(fc.mainMercenary);
			right.add(fc.auxiliaryMercenary);
			result.add(fc.resultMercenary);
			Log.i("telderen", fc.mainMercenary.getName() + "  " + fc.mainMercenary.getEvolutionLevel());
			Log.i("telderen", fc.auxiliaryMercenary.getName() + "  " + fc.auxiliaryMercenary.getEvolutionLevel());
			if (fc.prop != null) {
				// The prop is created before it is wrapped in a CompItem that shows its name and
				// amount.
				fc.prop.create();
				CompItem item = new CompItem(fc.prop);
				item.showName(true);
				item.showAmount(true);
				ib.add(item);
			}
		}

		public void paint(Graphics g) {
			// Layout runs from the right: the item block sits on the right edge, the right
			// mercenary 156 pixels left of it, and the left mercenary another 156 to the left. The
			// result is pinned to the left edge, so the row reads result = left + right + item.
			ib.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			ib.paint(g);
			right.position(ib.getMiddleX() - 78 - 78, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			right.paint(g);
			left.position(right.getMiddleX() - 78 - 78, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			left.paint(g);
			result.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			result.paint(g);

			add1.position(left.getMiddleX() + 78, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			add1.paint(g);
			add2.position(right.getMiddleX() + 78 + 6, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			add2.paint(g);
			// "=" sits 116 pixels left of the left mercenary, between it and the result.
			equal.position(left.getMiddleX() - 78 - 38, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			equal.paint(g);

			line.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			line.paint(g);
		}

		public void pointerPressed(int x, int y) {
			// Only the first slot hit, in this order, is marked pushed.
			if (ib.collideWish(x, y)) {
				ib.push(true);
			} else if (right.collideWish(x, y)) {
				right.push(true);
			} else if (left.collideWish(x, y)) {
				left.push(true);
			} else if (result.collideWish(x, y)) {
				result.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			// An info screen opens only when the pushed slot is also under the release point. A
			// prop opens ExItemInfoScreen, and each mercenary slot opens ExMercenaryInfo by id.
			if (ib.ispush() && ib.collideWish(x, y)) {
				Prop p = ib.getProp();
				if (p != null)
					GameManage.loadModule(new ExItemInfoScreen(p.getIcon(), p.getName(), p.getExplain()));
			} else if (right.ispush() && right.collideWish(x, y)) {
				Mercenary m = (Mercenary) right.getData();
				if (m != null)
					new ExMercenaryInfo(m.getId());
			} else if (left.ispush() && left.collideWish(x, y)) {
				Mercenary m = (Mercenary) left.getData();
				if (m != null)
					new ExMercenaryInfo(m.getId());
			} else if (result.ispush() && result.collideWish(x, y)) {
				Mercenary m = (Mercenary) result.getData();
				if (m != null)
					new ExMercenaryInfo(m.getId());
			}
			// All push flags are cleared on every release, so a press dragged off a slot leaves
			// none set.
			ib.push(false);
			right.push(false);
			left.push(false);
			result.push(false);
		}
	}
}
