/*
 * Shows one of the player's own listings: the cargo row at 288 px, plus an "xN" amount beside the
 * name and a pill under the icon with the remaining time or "已过期". The time label is fixed when
 * built, and only listings with under 60000 ms left count down live, using the time elapsed since
 * construction. The PropShellConnect methods make the row report its prop but never hold a
 * selection. The cargo must have a prop, because the constructor and paint use the prop and the
 * icon and name parts built only for it.
 */
package HD.screen.exchange;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.screen.exchange.data.ExchangeCargo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.number.NumberM;

import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class OwnCargoComponent extends CargoComponent implements PropShellConnect
{

	/**
	 * Rounded translucent pill with bold text, drawn centred on the component's own middle.
	 */
	private class OffShelf extends JObject
	{

		private RgbObject bg;
		private CString   word;

		public OffShelf(String word)
		{
			super();
			bg = new RgbObject(28 * 2, 8 * 2, 0x66C0C0C0);
			bg.setStyle((byte) 1);
			bg.setRoundValue(20, 20);

			this.word = new CString(Config.FONT_14BLODIT, word);
			this.word.setInsideColor(0xFFFFFF);
		}

		@Override
		public void paint(Graphics g)
		{
			bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);
			this.word.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			this.word.paint(g);
		}

		public void set(String word)
		{
			this.word.setString(word);
		}

	}

	private OffShelf state;
	private long     t;
	private NumberM  amount;

	public OwnCargoComponent(ExchangeCargo _cargo)
	{
		super(_cargo, 288);

		String tString = Tool.getLastTimeMH(_cargo.getLasttime());
		if (_cargo.getLasttime() <= 0)
			tString = "已过期";
		state = new OffShelf(tString);
		// Construction time; paint subtracts the time elapsed since this point from the listing's
		// remaining time.
		t = System.currentTimeMillis();

		amount = new NumberM("x" + _cargo.getProp().getAmounts());

	}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);

		// Only short remaining times are refreshed each frame, e.g. lasttime 45000 ms with 20000
		// ms elapsed gives 25000 ms left. Longer times keep the label built in the constructor.
		if (getCargo().getLasttime() < 60000)
		{
			long lastTime = getCargo().getLasttime() - (System.currentTimeMillis() - t);
			if (lastTime <= 0)
				state.set("已过期");
			else
				state.set(Tool.getLastTimeMH(lastTime));
		}

		//绘制数量与剩余时间
		amount.position(cargoName.getRight() + 8, cargoName.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
		amount.paint(g);

		// The pill sits centred under the icon, its bottom 12 px above the icon's bottom edge.
		state.position(icon.getMiddleX(), icon.getBottom() - 12, Graphics.HCENTER | Graphics.BOTTOM);
		state.paint(g);

	}

	/**
	 * Selection is ignored; together with hasSelected returning false, this row never shows as
	 * chosen.
	 */
	@Override
	public void select(boolean select)
	{
	}

	@Override
	public Prop getProp()
	{
		return getCargo().getProp();
	}

	@Override
	public void choiceClear()
	{
	}

	@Override
	public boolean hasSelected()
	{
		return false;
	}

	@Override
	public void choiceInit()
	{
	}
}
