/*
 * Loads map objects from one packed resource file and keeps them in a table keyed by their 1-based
 * record number as a string. The file starts with an unsigned record count and a table of 4-byte
 * entries. getByteArray seeks a single record, while getObject() reads all of them in order.
 * getShell turns a record into a MapShell: it reads a type byte, loads the images the record
 * names, and passes the rest of the stream to the matching data class. A map change uses a second
 * table, filled by calling BackHash, then TransObject for each needed number, then TransFinish to
 * swap it in.
 */
package Object;

import HD.tool.ImageReader;

import Object.Data.AniConAngData;
import Object.Data.AniConMAData;
import Object.Data.AnimationConnectData;
import Object.Data.AnimationData;
import Object.Data.BinData;
import Object.Data.FlipImageConnectData;
import Object.Data.ImageConnectData;
import Object.Data.MapConnectData;
import Object.Data.SingleImageData;
import Object.Data.TransparentData;
import Object.Sprite.AniConAngSprite;
import Object.Sprite.AniConMASprite;
import Object.Sprite.AnimationConnectSprite;
import Object.Sprite.AnimationSprite;
import Object.Sprite.BinSprite;
import Object.Sprite.FlipImageConnectSprite;
import Object.Sprite.ImageConnectSprite;
import Object.Sprite.MapConnectSprite;
import Object.Sprite.SingleImageSprite;
import Object.Sprite.TransparentSptite;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import main.GameManage;

import other.Picture2;
import other.PictureControl;
import other.Tools;

import jalteRen.GameDataInputStream;

public class ObjectManage {
  /**
   * Live object table, where key "3" holds the shell built from record index 2; addObj can also
   * store arbitrary values here.
   */
  private Hashtable Ht;
  /**
   * Pending table for a map change; it is null until BackHash runs and null again after
   * TransFinish.
   */
  private Hashtable BackHt;
  /**
   * Resource path of the packed object file, reopened by every loader.
   */
  private String address;

  public ObjectManage(String address) {
    this.address = address;
    Ht = new Hashtable();
    // The instance is not kept; bin objects later use the static PictureControl.getPicture.
    new PictureControl();
  }

  /**
   * Builds a fresh MapShell from record num counted from 0, without caching it; any exception, or
   * an unknown type byte, yields null.
   */
  public MapShell getObject(int num){
    try {
      GameDataInputStream gdis = new GameDataInputStream(getByteArray(address, num));
      MapShell ms = getShell(gdis);
      gdis.close();
      return ms;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Loads record num-1 under key num, so num 1 reads the first record; 0 means no object, and an
   * existing key is kept rather than reloaded. A read failure is swallowed and leaves no entry, so
   * a later call tries again.
   */
  public void AddIntoObject(int num) {
    if (num == 0)
      return;
    if (this.checkObj(String.valueOf(num))) {
      return;
    }
    try {
      GameDataInputStream gdis = new GameDataInputStream(getByteArray(address, num - 1));
      Ht.put(String.valueOf(num), getShell(gdis));
      gdis.close();
    } catch (IOException ex) {
    }
  }

  /**
   * Same as AddIntoObject but fills BackHt, so BackHash must have run first; it is only reached
   * from TransObject when Ht lacks the key, so its check against Ht passes.
   */
  private void AddBackObject(int num) {
    if (num == 0)
      return;
    if (this.checkObj(String.valueOf(num)))
      return;
    try {
      GameDataInputStream gdis = new GameDataInputStream(getByteArray(address, num - 1));
      BackHt.put(String.valueOf(num), getShell(gdis));
      gdis.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Loads every record under keys 1 to the count, replacing entries with the same keys; after
   * skipping the count+1 table entries it reads records back to back, so they must be stored
   * consecutively in index order.
   */
  public void getObject() throws IOException {
    GameDataInputStream gdis = new GameDataInputStream(GameManage.getLocalResourceAsStream(address));
    // Masked to 0-255 so counts above 127 are not negative.
    int objnum = gdis.readByte() & 0xff;
    gdis.skip((objnum + 1) * 4);
    int i = 0;
    GameDataInputStream innergdis;
    while (i < objnum) {
      innergdis = new GameDataInputStream(new ByteArrayInputStream(gdis.readByteArray()));
      Ht.put(String.valueOf(++i), getShell(innergdis));
    }
    gdis.close();
  }

  /**
   * Each case must read its fields in exactly the file's order, since the data class constructor
   * then reads the remaining fields from the same stream; a type outside 0 to 9 returns null.
   */
  private MapShell getShell(GameDataInputStream gdis) throws IOException {
    MapShell mapshell;
    switch (gdis.readByte()) {
      case 0: { // single image
        // Index bytes are masked, so a stored byte of -1 names 255.png; the image height goes to
        // the data class.
        Image img = ImageReader.getImage((gdis.readByte() & 0xff) + ".png", ImageReader.MAP_OBJECT);
        mapshell = new MapShell(new SingleImageData(gdis,img.getHeight()),
                                new SingleImageSprite(img));
      }
        break;
      case 1: { // image connect
        byte[] imgindex = gdis.readByteArray();
        int imglen = imgindex.length;
        Image[] img = new Image[imglen];
        for (int i = 0; i < imglen; i++) {
          img[i] = ImageReader.getImage((imgindex[i] & 0xff) + ".png", ImageReader.MAP_OBJECT);
        }
        short[][] imgconnectdata = gdis.readPlanarShortArray();
        mapshell = new MapShell(new ImageConnectData(gdis,img[0].getHeight()),
                                new ImageConnectSprite(img, imgconnectdata));
      }
        break;
      case 2: { // flip image connect
        byte[] imgindex = gdis.readByteArray();
        int imglen = imgindex.length;
        Image[] img = new Image[imglen];
        for (int i = 0; i < imglen; i++) {
          img[i] = ImageReader.getImage((imgindex[i] & 0xff) + ".png", ImageReader.MAP_OBJECT);
        }
        byte flipconnectdata[][] = gdis.readPlanarByteArray();
        byte flipconnectrow[] = gdis.readByteArray();
        mapshell = new MapShell(new FlipImageConnectData(gdis,img[0].getHeight()),
                                new FlipImageConnectSprite(img, flipconnectdata, flipconnectrow));
      }
        break;
      case 3: { // animation connect
        byte[] imgindex = gdis.readByteArray();
        int imglen = imgindex.length;
        Image[] img = new Image[imglen];
        for (int i = 0; i < imglen; i++) {
          img[i] = ImageReader.getImage((imgindex[i] & 0xff) + ".png", ImageReader.MAP_OBJECT);
        }
        byte[][] aniconnectdata = gdis.readPlanarByteArray();
        byte[][] aniconnectstate = gdis.readPlanarByteArray();
        // Read signed, unlike the image indices, so at most 127 state tables are read.
        int aniconnectstatelen = gdis.readByte();
        byte[][][] aniconnectspace = new byte[aniconnectstatelen][][];
        for (int i = 0; i < aniconnectstatelen; i++) {
          aniconnectspace[i] = gdis.readPlanarByteArray();
        }
        mapshell = new MapShell(new AnimationConnectData(gdis,img[0].getHeight()),
                                new AnimationConnectSprite(img, aniconnectdata, aniconnectstate,
                aniconnectspace));
      }
        break;
      case 4: { // map connect
       Image img = ImageReader.getImage((gdis.readByte() & 0xff) + ".png", ImageReader.MAP_OBJECT);
       byte[][] mapconnectdata = gdis.readPlanarByteArray();
       // Here the data class gets the row count of the connect table instead of an image height.
       mapshell = new MapShell(new MapConnectData(gdis,mapconnectdata.length),
       new MapConnectSprite(img, mapconnectdata));
     }

       break;
     case 5: { // animation
      byte animationindex[] = gdis.readByteArray();
      // For these first indices one entry is picked at random and copied into every slot, so every
      // frame shows the same image; {2,5,9} might become {5,5,5}.
      if (animationindex[0] == 0 || animationindex[0] == 2 || animationindex[0] == 4 ||
          animationindex[0] == 7) {
        byte temp = animationindex[Tools.getRandom(animationindex.length)];
        for (int i = 0; i < animationindex.length; i++) {
          animationindex[i] = temp;
        }
      }
      int imglen = animationindex.length;
      Image[] img = new Image[imglen];
      for (int i = 0; i < imglen; i++) {
        img[i] = ImageReader.getImage((animationindex[i] & 0xff) + ".png", ImageReader.MAP_OBJECT);
      }
      byte[] animationspace = gdis.readByteArray();
      byte[][] animationdata = gdis.readPlanarByteArray();
      mapshell = new MapShell(new AnimationData(gdis,img[0].getHeight()), new AnimationSprite(img,
          animationspace, animationdata));
    }
      break;
    case 6: // transparent
      mapshell = new MapShell(new TransparentData(gdis), new TransparentSptite());
      break;
    case 7: { // animation connect with angles
      byte[] imgindex = gdis.readByteArray();
      int imgnum = imgindex.length;
      Image[] img = new Image[imgnum];
      for (int i = 0; i < imgnum; i++) {
        img[i] = ImageReader.getImage((imgindex[i] & 0xff) + ".png", ImageReader.MAP_OBJECT);
      }
      byte[][] anicon_data = gdis.readPlanarByteArray();
      byte[][] anicon_state = gdis.readPlanarByteArray();
      byte[][] anicon_space = gdis.readPlanarByteArray();
      byte[][] anicon_anglestate = gdis.readPlanarByteArray();
      byte[][] anicon_wait = gdis.readPlanarByteArray();
      int anglelen = gdis.readByte();
      byte[][][] anicon_dataAng = new byte[anglelen][][];
      for (int i = 0; i < anglelen; i++) {
        anicon_dataAng[i] = gdis.readPlanarByteArray();
      }
      mapshell = new MapShell(new AniConAngData(gdis,img[0].getHeight()),
                              new AniConAngSprite(img, anicon_data, anicon_state, anicon_dataAng,
                                                  anicon_space, anicon_anglestate, anicon_wait));
    }
      break;

    case 8: // animation connect with multiple image sets
      try {
        byte[][] images = gdis.readPlanarByteArray();
        int imglen = images.length;
        Image[][] aniconma_images = new Image[imglen][];
        for (int i = 0; i < imglen; i++) {
          if (aniconma_images[i] == null) {
            aniconma_images[i] = new Image[images[i].length];
          }
          for (int j = 0; j < aniconma_images[i].length; j++) {
            aniconma_images[i][j] = ImageReader.getImage( (images[i][j] & 0xff) + ".png",
                ImageReader.MAP_OBJECT);
          }
        }
        byte[][] polyindex = gdis.readPlanarByteArray();
        byte[][] anicon_data = gdis.readPlanarByteArray();
        byte[][] aniconma_state = gdis.readPlanarByteArray();
        int anglelen = gdis.readByte();
        byte[][][] anicon_dataAng = new byte[anglelen][][];
        for (int i = 0; i < anglelen; i++) {
          anicon_dataAng[i] = gdis.readPlanarByteArray();
        }
        byte[][] aniconma_wait = gdis.readPlanarByteArray();
        byte[][] anicon_angleState = gdis.readPlanarByteArray();
        // Height comes from the first image of the first set, so at least one non-empty set is
        // needed.
        mapshell = new MapShell(new AniConMAData(gdis,aniconma_images[0][0].getHeight()), new AniConMASprite(aniconma_images,
           polyindex, anicon_data, aniconma_wait, anicon_angleState, anicon_dataAng,
           aniconma_state));
        break;
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      // on failure, continue reading the rest as a bin object
    case 9: { // bin
      // Bin objects come from a separate .img resource per number rather than the png images.
      Picture2 pic = PictureControl.getPicture("/res/source/object" + (gdis.readByte() & 0xff) +
                                               ".img");
      pic.setPlayTime( -1);
      mapshell = new MapShell(new BinData(gdis,pic.getHeightPic()), new BinSprite(pic));
    }
      break;
    default:
      return null;
    }
    return mapshell;
  }

  /**
   * Opens the file afresh on each call and returns null when index is not below the count.
   * Otherwise it reads the index-th 4-byte entry, skips that many further bytes from just after
   * the entry, and reads the record; index 2 skips 8 bytes and reads the third entry.
   */
  private ByteArrayInputStream getByteArray(String fileAdd, int index) throws
      IOException {
    GameDataInputStream gdis = new GameDataInputStream(GameManage.getLocalResourceAsStream(
        fileAdd));
    if (index > (gdis.readByte() & 0xff) - 1) {
      return null;
    }
    gdis.skip(index * 4);
    gdis.skip(gdis.readInt());
    return new ByteArrayInputStream(gdis.readByteArray());
  }

  public Hashtable gethashobj() {
    return Ht;
  }

  public boolean checkObj(String key) {
    return Ht.containsKey(key);
  }

  public void addObj(String key, Object obj) {
    Ht.put(key, obj);
  }

  /**
   * Exceptions, such as from a null key or a table nulled by Htclear, become null.
   */
  public Object getObj(String key) {
    try {
      return Ht.get(key);
    }
    catch (Exception ex) {
      return null;
    }
  }

  /**
   * Starts an empty pending table; must precede TransObject.
   */
  public void BackHash() {
    BackHt = new Hashtable();
  }

  /**
   * Reuses the already loaded instance when Ht has it, otherwise loads it from the file into the
   * pending table.
   */
  public void TransObject(int index) {
    String key=String.valueOf(index);
    if(checkObj(key)){
      BackHt.put(key,getObj(key));
    }
    else{
      AddBackObject(index);
    }
  }

  /**
   * Every object not transferred is dropped with the old table; BackHt is null afterwards, so
   * another change needs BackHash again.
   */
  public void TransFinish() {
    Ht.clear();
    Ht = null;
    Ht = BackHt;
    BackHt = null;
  }

  public void removeimg(String index) {
    Ht.remove(index);
  }

  public void removeimg(String[] index) {
    for (int i = index.length - 1; i >= 0; i--) {
      removeimg(index[i]);
    }
  }

  /**
   * Afterwards objclear does nothing and getObj returns null, while other table methods throw.
   */
  public void Htclear(){
    Ht = null;
  }

  /**
   * Empties the same Hashtable in place; does nothing when it is null.
   */
  public void objclear() {
    if (Ht != null) {
      Enumeration keys = Ht.keys();
      while (keys.hasMoreElements()) {
        String key = (String) keys.nextElement();
        Ht.remove(key);
      }
      Ht.clear();
    }
  }

  public void TransAndroid() throws IOException {
    getObject();
  }

  public void clear() {
    objclear();
  }
}
