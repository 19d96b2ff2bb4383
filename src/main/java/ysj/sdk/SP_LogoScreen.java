/*
 * Shows an SDK-supplied logo animation. Each paint puts the SDKLogoConnect at the canvas centre
 * and draws it, and once finish reports true it switches the desk to HealthAdvice.
 */
package ysj.sdk;

import engineModule.GameCanvas;
import engineModule.Manage;

import javax.microedition.lcdui.Graphics;

import ysj.main.HealthAdvice;

public class SP_LogoScreen extends engineModule.Module {

	private SDKLogoConnect connect;

	public SP_LogoScreen(SDKLogoConnect connect) {
		this.connect = connect;
	}

	@Override
	public void paint(Graphics g) {

		// Shifting right by one halves the width and height, which gives the centre point.
		connect.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		connect.paint(g);

		if (connect.finish()) {
			next();
		}
	}

	private void next() {
		Manage.changeDesk(new HealthAdvice());
	}

}
