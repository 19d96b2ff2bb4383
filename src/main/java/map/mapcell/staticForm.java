/*
 * Single-image tile drawn with its top-left corner at the given point. Its run does nothing
 * because it never animates.
 */
package map.mapcell;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class staticForm implements FormConnect{
   private Image img;
   
   public staticForm(Image _img){
      img = _img;
   }
   
   public void paint(Graphics g, int x, int y){
      g.drawImage(img, x, y, 20);
   }
   
   public void run(){}
}
