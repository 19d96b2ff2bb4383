/*
 * Confirmation dialog centred on the canvas; confirming removes it and sends a one-byte request
 * over the network, cancelling only removes it.
 */
package HD.ui.configset.group1;

import HD.screen.RequestScreen;

import engineModule.GameCanvas;

import java.io.IOException;

import main.GameManage;

public class MainRequestToTown extends RequestScreen{
	public MainRequestToTown() {
		super(GameCanvas.width>>1,GameCanvas.height>>1,3);
	}
	@Override
	protected String getContext() {
		return "¤ffffff"+"是否要登出回城？";
	}
	
	@Override
	protected void confirm() {
		GameManage.remove(this);
		try {
			GameManage.net.sendData((byte) -50);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void cancel() {
		GameManage.remove(this);
	}
}
