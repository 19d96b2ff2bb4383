/*
 * Holds one floating damage popup's value, position, direction, vertical speed and display type;
 * DamageShow moves it and reads these fields directly. The five-argument form leaves i_num at 0.
 */
package battle;

import javax.microedition.lcdui.Image;

class Damage {
  Image img_damage;
  int i_num, i_x, i_y, i_dir, type;
  int i_speed = -5;

  public Damage(int _x, int _y, int _dir, int _speed, int _type) {
    this.i_x = _x;
    this.i_y = _y;
    this.i_dir = _dir;
    this.i_speed = _speed;
    this.type = _type;

  }

  public Damage(int _num, int _x, int _y, int _dir, int _speed, int _type) {
    this.i_num = _num;
    this.i_x = _x;
    this.i_y = _y;
    this.i_dir = _dir;
    this.i_speed = _speed;
    this.type = _type;
  }
}
