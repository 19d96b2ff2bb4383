/*
 * Loads and caches image packs for character parts and weapon lights, holding one ImageManage per
 * pack. Packs are keyed by the part kind, or the word weaponlight, followed by the low byte of the
 * visual id. An image is then fetched from its pack by file name plus the visual id's bits above
 * the low byte. Part, action and weapon-light data lookups are forwarded to ActionData, and clear
 * and closeCache release the cached packs.
 */
package action;

import torleNia.ImageManage;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import main.GameManage;

public class ImageControl {
    /**
     * Maps pack keys to their ImageManage; every loading, removing and releasing method here works
     * on this one table.
     */
    private Hashtable hashImage;
    /**
     * Emptied along with the image packs in clear.
     */
    public Hashtable hashFrame;
    private final String WEAPONLIGHT = "weaponlight";

    public ImageControl() {
        this.hashImage = new Hashtable();
        this.hashFrame = new Hashtable();
    }

    /**
     * Example: discreteness 3 with visualize 0x0205 uses key "35" and loads "35.img" once. It then
     * asks that pack for imgName + ".png" with 2 as the second argument. A failed load is printed
     * and not stored, so the next call tries the resource again.
     */
    public Image getImage(int discreteness, int visualize, int imgName) {
        ImageManage manage = null;
        int type = visualize & 255;
        String prefix = String.valueOf(discreteness);
        if (!this.hashImage.containsKey(prefix + type)) {
            try {
                InputStream is = GameManage.getLocalResourceAsStream(prefix + type + ".img");
                manage = new ImageManage(is);
                manage.createCache();
                this.hashImage.put(prefix + type, manage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            manage = (ImageManage) this.hashImage.get(prefix + type);
        }
        return manage.getImage(imgName + ".png", visualize >>> 8);
    }

    /**
     * Uses the same caching as getImage for weapon light packs, but returns null when the pack
     * could not be loaded.
     */
    public Image getLightImage(int weaponType, String lightFileName) {
        ImageManage image = null;
        int key = weaponType & 255;
        if (!this.hashImage.containsKey("weaponlight" + key)) {
            try {
                InputStream is = GameManage.getLocalResourceAsStream("weaponlight" + key + ".img");
                image = new ImageManage(is);
                image.createCache();
                this.hashImage.put("weaponlight" + key, image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            image = (ImageManage) this.hashImage.get("weaponlight" + key);
        }
        if (image == null) {
            return null;
        }
        return image.getImage(lightFileName + ".png", weaponType >>> 8);
    }

    public int[] getActlist(int act) {
        return ActionData.getActlist(act);
    }

    public byte[] getWeaponLight(int type) {
        return ActionData.getWeaponlight(type);
    }

    public byte[][] getPicSit(int act) {
        return ActionData.getPicSit(act);
    }

    /**
     * Picks the ActionData lookup by part kind, using the same numbering as ActionFrame's rows;
     * any other kind returns null.
     */
    public byte[] getPartData(int discreteness, int visualize, int actType, int number) {
        byte[] sitData = null;
        switch (discreteness) {
            case 1:
                sitData = ActionData.getBodyData(visualize, actType, number);
                break;
            case 2:
                sitData = ActionData.getClothData(visualize, actType, number);
                break;
            case 3:
                sitData = ActionData.getHairData(visualize, actType, number);
                break;
            case 4:
                sitData = ActionData.getWeaponData(visualize, actType, number);
                break;
            case 5:
                sitData = ActionData.getWingsData(visualize, actType, number);
                break;
            case 6:
                sitData = ActionData.getHeadData(visualize, actType, number);
                break;
            case 7:
                sitData = ActionData.getCapData(visualize, actType, number);

        }
        return sitData;

    }


    /**
     * Closes and releases every cached pack, printing the error and moving on when one fails. It
     * then empties both tables, so later calls reload from resources.
     */
    public void clear() {
        Enumeration elements = this.hashImage.elements();
        while (elements.hasMoreElements()) {
            try {
                ImageManage manage = (ImageManage) elements.nextElement();
                manage.closeCache();
                manage.releaseAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.hashImage.clear();
        this.hashFrame.clear();
    }

    /**
     * Builds the same key as getImage, so type must already be the low byte of the visual id. The
     * pack is only dropped from the table, not closed or released.
     */
    public void remove(int discreteness, int type) {
        this.hashImage.remove(String.valueOf(discreteness) + type);
    }

    /**
     * Closes each pack's cache but, unlike clear, leaves the packs in the table; a failure is
     * printed and the loop goes on.
     */
    public void closeCache() {
        Enumeration elements = this.hashImage.elements();
        while (elements.hasMoreElements()) {
            try {
                ((ImageManage) elements.nextElement()).closeCache();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("ImageManage closeCache() error " + e.toString());
            }
        }
    }
}
