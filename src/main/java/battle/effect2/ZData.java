/*
 * Holds one result entry (index, damage, a success flag and a site), built either from values or
 * read from a GameDataInputStream.
 */
package battle.effect2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class ZData {

  private short index;
  private int damage;
  private boolean issuccess;
  private byte site;

  public ZData(int index, int damage, boolean issuccess, int site) {
    this.index = (short) index;
    this.damage = damage;
    this.issuccess = issuccess;
    this.site = (byte) site;
  }

  /**
   * Reads in a fixed order: index as a byte, damage as an int, success as a boolean, site as a
   * byte. An IOException is only printed, leaving the fields read so far and defaults for the
   * rest.
   */
  public ZData(GameDataInputStream dis) {
    try {
      this.index = dis.readByte();
      this.damage = dis.readInt();
      this.issuccess = dis.readBoolean();
      this.site = dis.readByte();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  public short getIndex() {
    return index;
  }

  public int getDamage() {
    return damage;
  }

  public boolean getSuccess() {
    return issuccess;
  }

  public byte getsite() {
    return site;
  }
}
