/*
 * Draws a JObject panel into an offscreen image each frame and shows that image scaled about the
 * screen centre, mapping touches back into the panel's unscaled coordinates. A subclass supplies
 * the two scale factors, and init must run before setContext because setContext centres the image
 * using SCALE_WIDTH and SCALE_HEIGHT. Until setContext supplies a panel, paint draws only the
 * background and pointer events are ignored.
 */
package HD.ui;

import HD.tool.Config;

import JObject.JObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public abstract class MatrixChange extends engineModule.Module {
	protected JObject plate;
	protected Image render;
	protected Graphics renderGraphics;
	protected Matrix matrix;
	protected int POSITION_X, POSITION_Y;
	protected float SCALE_WIDTH, SCALE_HEIGHT;
	protected abstract float getScaleWidth();
	protected abstract float getScaleHeight();
	
	protected void init(){
		SCALE_WIDTH = getScaleWidth();
		SCALE_HEIGHT = getScaleHeight();
		matrix = new Matrix();
		matrix.setScale(SCALE_WIDTH, SCALE_HEIGHT);
	}
	
	protected void setContext(JObject context){
		plate = context;
		render = GameManage.shadeImage(plate.getWidth(), plate.getHeight());
		renderGraphics = render.getGraphics();
		// Centres the scaled image: with a screen width of 800, a panel width of 348 and
		// SCALE_WIDTH 1.5, the image is 522 wide and POSITION_X is (800 - 522) >> 1 = 139.
		POSITION_X = (GameCanvas.width - (int)(render.getWidth() * SCALE_WIDTH)) >> 1;
		POSITION_Y = (GameCanvas.height - (int)(render.getHeight() * SCALE_HEIGHT)) >> 1;
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		if(plate==null) return;
		
		plate.position(0, 0, Graphics.TOP | Graphics.LEFT);
		plate.paint(renderGraphics);
		
		// Translating back afterwards keeps the offset out of anything painted on g later.
		g.translate(POSITION_X, POSITION_Y);
		g.drawImage(render, matrix);
		g.translate(-POSITION_X, -POSITION_Y);
		renderGraphics.createBitmap();
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(plate==null) return;
		// Inverts the offset and the scale: with POSITION_X 139 and SCALE_WIDTH 1.5, a touch at x
		// 400 reaches the panel at (400 - 139) / 1.5 = 174.
		plate.pointerPressed((int)((x - POSITION_X) / SCALE_WIDTH), (int)((y - POSITION_Y) / SCALE_HEIGHT));
	}
	@Override
	public void pointerReleased(int x, int y) {
		if(plate==null) return;
		plate.pointerReleased((int)((x - POSITION_X) / SCALE_WIDTH), (int)((y - POSITION_Y) / SCALE_HEIGHT));
	}
	@Override
	public void pointerDragged(int x, int y) {
		if(plate==null) return;
		plate.pointerDragged((int)((x - POSITION_X) / SCALE_WIDTH), (int)((y - POSITION_Y) / SCALE_HEIGHT));
	}
	
}
