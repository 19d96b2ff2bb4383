/*
 * Wraps an Image as a Component that draws it inside its bounds. Without a Matrix, the image is
 * centred on the bounds' middle point. With one, it is drawn through the matrix from the bounds'
 * top-left corner. After released, paint draws nothing.
 */
package JObject;

import HD.layout.Component;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageObject extends Component
{
    private Image  image;
    
    private Matrix matrix;
    
    public ImageObject( Image i )
    {
        this( i, 0, 0, TOP | LEFT );
    }
    
    public ImageObject( Image i, int w, int h )
    {
        this( i, 0, 0, w, h, TOP | LEFT );
    }
    /**
     * Size comes from the image; with a null image, initialization is skipped and the bounds stay
     * unset.
     */
    public ImageObject( Image i, int x, int y, int anchor )
    {
        image = i;
        if( image != null )
        {
            initialization( x, y, image.getWidth(), image.getHeight(), anchor );
        }
    }
    
    public ImageObject( Image i, int x, int y, int w, int h, int anchor )
    {
        image = i;
        initialization( x, y, w, h, anchor );
    }
    

    public void setMatrix( Matrix matrix )
    {
        this.matrix = matrix;
    }
    
    public void paint( Graphics g )
    {
        if( image != null )
        {

            if( this.matrix != null )
            {

                // Translating first makes the matrix act relative to the component's corner; the
                // translation is undone afterwards so later drawing on g is unaffected.
                g.translate( getLeft(), getTop() );
                g.drawImage( image, matrix );
                g.translate( -getLeft(), -getTop() );

            }
            else
            {
                g.drawImage( image, getMiddleX(), getMiddleY(), Graphics.VCENTER
                        | Graphics.HCENTER );
            }
        }
    }
    
    public boolean hasImage()
    {
        return image == null ? false : true; 
    }
    
    public Image getImage()
    {
        return image;
    }
    
    public void released()
    {
        image = null;

    }
    
}
