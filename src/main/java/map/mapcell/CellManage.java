/*
 * Cuts a tile sheet into equal tiles and wraps each in a FormConnect, a staticForm by default.
 * Each row of the dynamic table replaces the slot named by its first entry with a dynamicForm that
 * cycles through the listed tiles. Animated forms also go into a Vector so that run advances them
 * together.
 */
package map.mapcell;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameManage;

public class CellManage {
   private FormConnect[] formConnects;
   public byte[][] lay1; 
   public byte[][] lay2;
   private Vector vec;
   private Image[] tilemap; 
   
   public CellManage(int[][] _dynamic, Image _img, int _w, int _h){ 
      if(tilemap == null)
         tilemap = getImageArray(_img, _w, _h);
      vec = new Vector();
      tileform(_dynamic);
   }
   
   private Image[] getImageArray(Image img, int w, int h){
      int nw = img.getWidth()/w;
      int nlen = nw*(img.getHeight()/h);
      Image[] temp = new Image[nlen];
      for(int i = 0; i < nlen; i++){  
         temp[i] = GameManage.shadeImage(w, h);
         // Tiles are numbered row by row. For a 64×32 sheet with 16×16 tiles, nw is 4 and nlen is
         // 8, and tile 5 gets the sheet drawn at (-16, -16) with anchor 20 (TOP|LEFT), so only
         // that cell lands in it.
         temp[i].getGraphics().drawImage(img, -(i%nw*w), -(i/nw*h), 20);
      }
      return temp;
   } 
   
   public void tileform(int[][] _dynamic){
      Image[] img = tilemap;
      formConnects = new FormConnect[img.length];
      
      for(int i = 0, n = img.length; i < n; i++)
         formConnects[i] = new staticForm(tilemap[i]); 
         
      if(_dynamic == null)
         return;
         
      // Dynamic entries index tilemap and formConnects directly, with no offset.
      for(int i = 0, n = _dynamic.length; i< n; i++){ 
         Image[] _img = new Image[_dynamic[i].length];
         for(int j = 0, m = _dynamic[i].length; j < m; j++)
            _img[j] = tilemap[_dynamic[i][j]]; 
            
         formConnects[_dynamic[i][0]] = null;
         formConnects[_dynamic[i][0]] = new dynamicForm(_img);
         vec.addElement(formConnects[_dynamic[i][0]]);
      }
   }
   
   public FormConnect getLayout(int idx){
      // Layout codes are one-based: 0 means an empty cell and yields null, and code n maps to slot
      // n-1.
      return idx == 0 ? null : formConnects[idx-1];
   }
   
   public void run(){
      for(Enumeration enu = vec.elements(); enu.hasMoreElements();)
         ((FormConnect)enu.nextElement()).run();
   }
   
   public Image getCellImage(int idx){
      return tilemap[idx];
   }
   
   public void clear(){
      formConnects = null;
      lay1 = null;
      lay2 = null;
      vec.removeAllElements();
      System.gc();
   }
}
