/*
 * Shows a smoke effect on the map as a cell object that removes itself from a shared table once
 * the effect finishes.
 */
package Object;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import map.cellobj.innerObj;

public class SmokeConnect extends innerObj {

  private Eff_Smoke smoke;
  private Hashtable hash;
  public int maxY;

  public SmokeConnect(Eff_Smoke smoke,int objcol,int objrow,String key,int maxy) {
    this.objcol = objcol;
    this.objrow = objrow;
    this.strkey = "c"+key;
    this.maxY=maxy+1;
    this.smoke=smoke;
  }

  /**
   * Drawing also advances the smoke, so each paint is one frame; setHash must have been called
   * before the smoke finishes, since removal uses that table.
   */
  public void paint(Graphics g){
    smoke.paint(g,sx,sy);
    smoke.run();
    if(smoke.getisfinish()){
      hash.remove(this.strkey);
    }
  }

  /**
   * Empty because the smoke advances in paint.
   */
  public void run(){

  }
  public void clearSmoke(){
    if(smoke!=null)
      smoke.setStable(false);
  }

public void setHash(Hashtable ht) {
    hash = ht;
  }

  public int getmaxy(){
    return maxY;
  }

  public int getObjCol(){
    return objcol;
  }

  public int getObjRow(){
    return objrow;
  }

  public String getKey(){
    return strkey;
  }

  public void setsx(int sx){
    this.sx=sx;
  }

  public void setsy(int sy){
    this.sy=sy;
  }
  public short getCldCol() {
    return 0;
  }
  public short getCldRow() {
    return 0;
  }

  public byte getOffcol() {
    return 0;
  }
  public byte getOffrow() {
    return 0;
  }

  public byte getType() {
    return 0;
  }
}
