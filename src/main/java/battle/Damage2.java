/*
 * Holds one coin popup. DamageShow moves it while it is in flight; after that, damagerun and
 * tanrun drift it sideways and bounce it while coindelay runs down.
 */
package battle;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Damage2 {
  int i_num, i_x, i_y, i_dir, type;
  private Coin coin;
  byte select, tanselect;
  byte amountx, movex;
  byte tannum, tany;
  byte coindelay;
  int i_speed = -5;
  boolean iswait;

  public Damage2(int _x, int _y, int _dir, int _speed, int _type, Image img) {
    this.i_x = _x;
    this.i_y = _y;
    this.i_dir = _dir;
    this.i_speed = _speed;
    this.type = _type;

    coin = new Coin(img);
    coindelay = 15;
    movex = 1;
    tany = 3;
  }

  public void paint(Graphics g, int x, int y) {
    coin.paint(g, x, y);
  }

  /**
   * Moves i_x one pixel per call (left when i_dir is 1), while amountx ramps between 4 and -4,
   * flipping select at each end.
   */
  public void damagerun() {
    if (i_dir == 1) {
      i_x -= movex;
    }
    else {
      i_x += movex;
    }

    if (select==0) {
      amountx += movex;
      if (amountx >= 4) {
        select = 1;
      }
    }
    else if(select==1){
      amountx -= movex;
      if (amountx <= -4) {
        select = 0;
      }
    }
  }

  /**
   * Lifts i_y 3 pixels on two calls and drops it 3 on the next two, then stops at tanselect 2,
   * ending where it began.
   */
  public void tanrun() {
    if(tanselect==0){
      i_y -= tany;
      tannum++;
      if (tannum == 2) {
        tanselect = 1;
        tannum = 0;
      }
    }
    else if(tanselect==1){
      i_y += tany;
      tannum++;
      if (tannum == 2) {
        tanselect = 2;
        tannum = 0;
      }
    }
  }
}
