/*
 * Exchange screen's bottom bar: supplies five slot images to FunctionBar and binds slots 0, 1, 2
 * and 4 to auction, consign, record and exit. Each inner action forwards to the matching method of
 * the listener given through setEvent. Slot 3 gets no image and no event. The actions call the
 * listener without a null check, so setEvent must come before any bound button can fire.
 */
package HD.screen.exchange;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.screen.exchange.inferface.ExchangeFunctionBarEventConnect;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class ExchangeFunctionBar extends FunctionBar
{

	/**
	 * Each action reads the outer event field when it fires, so replacing the listener through
	 * setEvent takes effect for all buttons.
	 */
	private class AuctionAction implements EventConnect
	{
		@Override
		public void action()
		{
			event.auctionEvent();
		}
	}

	private class ConsignAction implements EventConnect
	{
		@Override
		public void action()
		{
			event.consignEvent();
		}
	}

	private class RecordAction implements EventConnect
	{
		@Override
		public void action()
		{
			event.recordEvent();
		}
	}

	private class ExitAction implements EventConnect
	{
		@Override
		public void action()
		{
			event.exitEvent();
		}

	}

	private ExchangeFunctionBarEventConnect event; //功能按钮事件监听

	public ExchangeFunctionBar()
	{
		//事件绑定
		fm[0].setEvent(new AuctionAction());
		// fm comes from FunctionBar; indexes here must match the image order returned by
		// getSource.
		fm[1].setEvent(new ConsignAction());
		fm[2].setEvent(new RecordAction());
		fm[4].setEvent(new ExitAction());
	}

	@Override
	protected Image[] getSource()
	{
		//按钮资源加载
		Image[] image = new Image[5];
		image[0] = getImage("function_icon_auction.png", ImageReader.UI);
		image[1] = getImage("function_icon_consign.png", ImageReader.UI);
		image[2] = getImage("function_icon_record.png", ImageReader.UI);
		// Slot 3 is left empty, and the constructor binds no event to fm[3].
		image[3] = null;
		image[4] = getImage("function_icon_exit.png", ImageReader.UI);
		return image;
	}

	public void setEvent(ExchangeFunctionBarEventConnect event)
	{
		this.event = event;
	}

}
