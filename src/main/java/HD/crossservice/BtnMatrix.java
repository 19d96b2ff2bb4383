/*
 * Draws a button from scaled images: a background, an optional content image centred over it, and,
 * while pressed, a highlight on top. The constructor fetches the three images once from subclass
 * hooks and builds one scale matrix that every draw shares. paint centres each scaled image on the
 * button's middle, translating the graphics there and back so the origin ends where it began.
 */
package HD.crossservice;

import HD.ui.object.button.JButton;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BtnMatrix extends JButton {
    private Matrix matrix;
    private Image img;
    private Image light;
    private Image context;
    /**
     * One factor for both axes, used by the matrix and by the centring offsets so they stay in
     * step.
     */
    private float SCALE;
    public BtnMatrix(final int w, final int h, final float scale) {
        super();
        initialization(x, y, w, h, anchor);
        this.SCALE = scale;
        // The abstract getters run during construction, so their results are fixed for the
        // button's life.
        this.context = getContext();
        this.img = getBg();
        this.light = getBgLight();
        matrix = new Matrix();
        matrix.setScale(SCALE, SCALE);
    }
    protected abstract Image getContext();
    protected abstract Image getBg();
    protected abstract Image getBgLight();

    @Override
    public void paint(Graphics g) {
        int transX;
        int transY;
        if(!ispush()){
            // The scaled width is truncated to int and then halved by the shift; e.g. width 100,
            // SCALE 0.5, middle 200 gives 200 - (50 >> 1) = 175.
            transX = getMiddleX() - ((int) (img.getWidth() * SCALE) >> 1);
            transY= getMiddleY() - ((int) (img.getHeight() * SCALE) >> 1);
            g.translate(transX, transY);
            g.drawImage(img, matrix);
            // Undoing the translation keeps later draws at the original origin.
            g.translate(-transX, -transY);
            // A null from getContext just skips the content layer.
            if(context!=null){
                transX = getMiddleX() - ((int) (context.getWidth() * SCALE) >> 1);
                transY= getMiddleY() - ((int) (context.getHeight() * SCALE) >> 1);
                g.translate(transX, transY);
                g.drawImage(context, matrix);
                g.translate(-transX, -transY);
            }
        }else {
            // pressed: everything is shifted by one pixel and the highlight is drawn on top
            transX = getMiddleX() - ((int) (img.getWidth() * SCALE) >> 1) + 1;
            transY= getMiddleY() - ((int) (img.getHeight()* SCALE) >> 1) + 1;
            g.translate(transX, transY);
            g.drawImage(img, matrix);
            g.translate(-transX, -transY);
            if(context!=null){
                transX= getMiddleX() - ((int) (context.getWidth() * SCALE) >> 1) + 1;
                transY= getMiddleY() - ((int) (context.getHeight() * SCALE) >> 1) + 1;
                g.translate(transX, transY);
                g.drawImage(context, matrix);
                g.translate(-transX, -transY);
            }
            // The highlight is drawn last so it sits over both background and content.
            transX = getMiddleX() - ((int) (light.getWidth() * SCALE) >> 1) + 1;
            transY= getMiddleY() - ((int) (light.getHeight() * SCALE) >> 1) + 1;
            g.translate(transX, transY);
            g.drawImage(light, matrix);
            g.translate(-transX, -transY);
        }
    }
}
