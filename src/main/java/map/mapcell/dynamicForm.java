/*
 * Animated tile that draws the current frame of its image array. Its run moves to the next frame
 * on every fourth call, starting with the first, and wraps after the last frame.
 */
package map.mapcell;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class dynamicForm implements FormConnect{
   private Image[] img;
   private byte count, lastF;
   private int index; 
   
   public dynamicForm(Image[] _img){
      img = _img;
      lastF = (byte)_img.length; 
   }
   
   public void paint(Graphics g, int x, int y){
      g.drawImage(img[index], x, y, 20);
   }
   
   public void run(){
      if(count++%4 == 0)
         index++;
      if(index >= lastF)
         index = 0;
   }
}
