/*
 * Draws an item grade as a small cluster of 10 px stars, or as a crown icon for large grades. The
 * constructor fixes the component size for each case, and paint lays the stars out to fit that
 * size.
 */
package HD.screen.component;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StarLevel extends JObject {
	private final byte DES_COL = 10;
	private final byte DES_ROW = 10;

	private int size;
	private Image star;
	private Image imperialCrown;

	/**
	 * 装备星级
	 * 
	 * @param size
	 *            元素个数
	 */
	public StarLevel(int size) {
		this.size = size;
		star = getImage("star.png", ImageReader.UI);

		// Four stars use a 2x2 block of 20x20. Other sizes below 6 use up to three columns with
		// ceil(size/3) rows: 2 stars give 20x10 and 5 give 30x20. Six or more switch to the crown
		// icon's own size.
		if (this.size == 4) {
			initialization(x, y, DES_COL * 2, DES_ROW * 2, anchor);
		} else if (this.size < 6) {
			int col = 3;
			int row = size / 3;
			if (size % col != 0) {
				row += 1;
			}

			initialization(x, y, Math.min(col, size) * DES_COL, row * DES_ROW, anchor);
		} else {
			imperialCrown = getImage("icon_imperialcrown.png", ImageReader.ICON);
			initialization(x, y, imperialCrown.getWidth(), imperialCrown
					.getHeight(), anchor);
		}
	}

	@Override
	public void paint(Graphics g) {
		if (size < 4) {
			for (int i = 0; i < size; i++) {
				// Fewer than four stars form one bottom-aligned row. Each star is centred 5 px
				// into its 10 px cell.
				g.drawImage(star, getLeft() + 5 + ((i % 3) * 10), getBottom()
						- ((i / 3) * 10), HCENTER | BOTTOM);
			}
		} else if (size == 4) {
			for (int i = 0; i < size; i++) {
				g.drawImage(star, getLeft() + 5 + ((i % 2) * 10), getBottom()
						- ((i / 2) * 10), HCENTER | BOTTOM);
			}
		} else if (size == 5) {
			// Five stars draw three along the top edge and two along the bottom. For a 30 px width
			// the bottom pair is centred at getMiddleX() - 5 and getMiddleX() + 5, that is left+10
			// and left+20.
			for (int i = 0; i < 3; i++) {
				g.drawImage(star, getLeft() + 5 + (i * 10), getTop(), HCENTER
						| TOP);
			}

			for (int i = 0; i < size - 3; i++) {
				g.drawImage(star, getMiddleX() - 10 + 5 + (i * 10), getBottom(),
						HCENTER | BOTTOM);
			}
		} else {
			// The crown exists only when size is 6 or more; it is loaded only in that constructor
			// branch.
			if(imperialCrown!=null){
				g.drawImage(imperialCrown, getMiddleX(), getMiddleY(), HCENTER
						| VCENTER);
			}
		}
	}
}
