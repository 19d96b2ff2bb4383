/*
 * Resolves mercenary serial numbers to names, title labels and title colors, and packs or unpacks
 * the short value a charter item stores. init fills one static table from seven data files and
 * must run before getName; the singleton from getInstance keeps no state of its own. getTitle, the
 * color methods and isBoss classify a serial by range and single-value tests, and isBoss is true
 * exactly for the serials that getTitle gives a non-empty title.
 */
package HD.data;

import HD.tool.TxtReadLine;

import java.util.Hashtable;
import java.util.Vector;

public class MercenaryTitleData {
    /**
     * Maps serial text to name; stays null until init, and that null test is what makes a repeated
     * init return at once.
     */
    private static Hashtable ht = null;
    private static MercenaryTitleData instance = null;

    public static MercenaryTitleData getInstance() {
        if (instance == null) {
            instance = new MercenaryTitleData();
        }
        return instance;
    }

    /**
     * Files load in this order and put replaces an existing key, so a serial listed twice keeps
     * the name from the later file.
     */
    public static void init() {
        if (ht != null) {
            return;
        }
        ht = new Hashtable<>();
        create("Knight.dat");
        create("Lord.dat");
        create("God.dat");
        create("Captain.dat");
        create("Apostle.dat");
        create("Godking.dat");
        create("Fantasy.dat");
    }

    /**
     * Adds one entry per line of the form key#value and skips null, empty or '#'-less lines.
     */
    private static void create(String str) {
        TxtReadLine txtReadLine = new TxtReadLine(str);
        Vector soucre = txtReadLine.getSoucre();
        for (int i = 0; i < soucre.size(); i++) {
            String elementAt = (String) soucre.elementAt(i);
            if (elementAt != null && !elementAt.equals("")) {
                // Splits at the first '#': 20045#a#b gives key 20045 and value a#b.
                int indexOf = elementAt.indexOf("#");
                if (indexOf != -1) {
                    ht.put(elementAt.substring(0, indexOf), elementAt.substring(indexOf + 1));
                }
            }
        }
    }

    /**
     * Looks up the serial's decimal text and returns null when it is absent; before init, ht is
     * null and this throws NullPointerException.
     */
    public String getName(int serial) {
        String string = String.valueOf(serial);
        if (ht.containsKey(string)) {
            return (String) ht.get(string);
        }
        return null;
    }

    /**
     * ORing -16777216 sets the top eight bits above the 24-bit value, so the default 16777215
     * becomes -1.
     */
    public int getTitleColor(int serial) {
        return -16777216 | getTitleColorEx(serial);
    }

    /**
     * Packs uptime and the last three digits of the serial: uptime 3 and serial 20045 give 3045.
     * The short cast wraps totals above 32767, which are possible from uptime 32 up.
     */
    public static short charterCreateData(int uptime, int mercenarySerical) {
        return (short) (uptime * 1000 + mercenarySerical % 1000);
    }

    /**
     * Undoes the packing: 3045 gives 3.
     */
    public static int getCharterUptime(int data) {
        return data / 1000;
    }

    /**
     * 3045 gives 45.
     */
    public static int getCharterSerical(int data) {
        return data % 1000;
    }

    /**
     * Adds the stored digits to a base picked by itemSerical: items 1 to 3 keep all three digits,
     * 4 to 7 and 9 the last two, and 8 only the last. Item 4 with data 3245 gives 16200 + 45 =
     * 16245; unknown items give 0.
     */
    public static int getCharterMercenarySerical(int itemSerical, int data) {
        int charterSerical = getCharterSerical(data);
        switch (itemSerical) {
            case 1:
                return 20000 + charterSerical;
            case 2:
                return 10000 + charterSerical;
            case 3:
                return 14000 + charterSerical;
            case 4:
                return 16200 + charterSerical % 100;
            case 5:
                return 16400 + charterSerical % 100;
            case 6:
                return 14500 + charterSerical % 100;
            case 7:
                return 16500 + charterSerical % 100;
            case 8:
                return 16550 + charterSerical % 10;
            case 9:
                return 30000 + charterSerical % 100;
            default:
                return 0;
        }
    }

    /**
     * Types outside 1 to 8 give an empty string, never null.
     */
    public static String getTitleOfType(int type) {
        switch (type) {
            case 1:
                return "普通";
            case 2:
                return "首领";
            case 3:
                return "领主";
            case 4:
                return "统帅";
            case 5:
                return "使徒";
            case 6:
                return "神";
            case 7:
                return "神王";
            case 8:
                return "幻神";
            default:
                return "";
        }
    }

    /**
     * These ranges do not overlap, so their order does not change the result here; serials
     * matching none, such as 10050 to 13999, give an empty string.
     */
    public String getTitle(int serial) {
        if (10000 <= serial && serial < 10050) {
            return "首领";
        }
        if (14300 < serial && serial < 14307) {
            return "魔王";
        }
        if (14000 <= serial && serial < 14100) {
            return "领主";
        }
        if (14500 <= serial && serial < 14550) {
            return "神";
        }
        if (16100 <= serial && serial < 16200) {
            return "崩";
        }
        if (16200 <= serial && serial < 16300) {
            return "统帅";
        }
        if (16300 <= serial && serial < 16400) {
            return "灵";
        }
        if (16400 <= serial && serial < 16500) {
            return "使徒";
        }
        if (16500 <= serial && serial < 16550) {
            return "神王";
        }
        if (serial == 14498) {
            return "狱";
        }
        if (serial == 15050) {
            return "护卫";
        }
        if (serial == 15051) {
            return "特使";
        }
        if (serial == 16550) {
            return "聖皇";
        }
        if (serial == 16551) {
            return "大魔導";
        }
        if (serial == 16552) {
            return "靈魂祭司";
        }
        if (serial == 16553) {
            return "瞬神";
        }
        if (serial == 16554) {
            return "墜星者";
        }
        if (serial == 16555) {
            return "聖祭司";
        }
        if (serial == 16556) {
            return "先驅者";
        }
        return "";
    }

    /**
     * The 14301 to 14306 test must come before the wider 14000 to 14499 one, or those serials
     * would take its value. Ranges are wider than in getTitle, so 10050 to 13999 get a color but
     * no title; 15050, 15051 and unmatched serials fall to 16777215.
     */
    public int getTitleColorEx(int serial) {
        if (10000 <= serial && serial < 14000) {
            return 6750054;
        }
        if (14300 < serial && serial < 14307) {
            return 14882573;
        }
        if (14000 <= serial && serial < 14500) {
            return 2003199;
        }
        if (14500 <= serial && serial < 14550) {
            return 10494192;
        }
        if (16100 <= serial && serial < 16200) {
            return 2003199;
        }
        if (16200 <= serial && serial < 16300) {
            return 3383753;
        }
        if (16300 <= serial && serial < 16400) {
            return 16736515;
        }
        if (16400 <= serial && serial < 16500) {
            return 11540255;
        }
        if (16500 <= serial && serial < 16550) {
            return 10720384;
        }
        if (serial == 16550) {
            return 13789470;
        }
        if (serial == 16551) {
            return 16744448;
        }
        if (serial == 16552) {
            return 14524637;
        }
        if (serial == 16553) {
            return 11546720;
        }
        if (serial == 16554) {
            return 2263842;
        }
        if (serial == 16555) {
            return 16574153;
        }
        if (serial == 16556) {
            return 15569185;
        }
        return 16777215;
    }

    /**
     * Uses the same tests and order as getTitleColorEx but returns hex text; the type parameter
     * holds a serial, and misses give FFFFFF.
     */
    public String getTitleColorString(int type) {
        if (10000 <= type && type < 14000) {
            return "66FF66";
        }
        if (14300 < type && type < 14307) {
            return "E3170D";
        }
        if (14000 <= type && type < 14500) {
            return "1E90FF";
        }
        if (14500 <= type && type < 14550) {
            return "A020F0";
        }
        if (16100 <= type && type < 16200) {
            return "1E90FF";
        }
        if (16200 <= type && type < 16300) {
            return "33A1C9";
        }
        if (16300 <= type && type < 16400) {
            return "FF6103";
        }
        if (16400 <= type && type < 16500) {
            return "B0171F";
        }
        if (16500 <= type && type < 16550) {
            return "A39480";
        }
        if (type == 16550) {
            return "D2691E";
        }
        if (type == 16551) {
            return "FF8000";
        }
        if (type == 16552) {
            return "DDA0DD";
        }
        if (type == 16553) {
            return "B03060";
        }
        if (type == 16554) {
            return "228B22";
        }
        if (type == 16555) {
            return "FCE6C9";
        }
        if (type == 16556) {
            return "ED9121";
        }
        return "FFFFFF";
    }

    /**
     * Each nested if is the negation of one getTitle range, so leaving it means the serial lies
     * inside that range and the method returns true; only serials outside every range reach the
     * single-value checks at the end.
     */
    public boolean isBoss(int serial) {
        if (10000 > serial || serial >= 10050) {
            if (14300 < serial && serial < 14307) {
                return true;
            }
            if (14000 > serial || serial >= 14100) {
                if (14500 > serial || serial >= 14550) {
                    if (16100 > serial || serial >= 16200) {
                        if (16200 > serial || serial >= 16300) {
                            if (16300 > serial || serial >= 16400) {
                                if (16400 > serial || serial >= 16500) {
                                    if (16500 > serial || serial >= 16550) {
                                        if (serial == 14498) {
                                            return true;
                                        }
                                        if (serial == 15050) {
                                            return true;
                                        }
                                        if (serial == 15051) {
                                            return true;
                                        }
                                        if (serial == 16550) {
                                            return true;
                                        }
                                        if (serial == 16551) {
                                            return true;
                                        }
                                        if (serial != 16552 && serial != 16553 && serial != 16554 && serial != 16555) {
                                            return serial == 16556;
                                        }
                                        return true;
                                    }
                                    return true;
                                }
                                return true;
                            }
                            return true;
                        }
                        return true;
                    }
                    return true;
                }
                return true;
            }
            return true;
        }
        return true;
    }

    /**
     * True only for 16550 to 16556, the serials that the title and color methods match one by one.
     */
    public boolean isSpecialMercenary(int serial) {
        switch (serial) {
            case 16550:
            case 16551:
            case 16552:
            case 16553:
            case 16554:
            case 16555:
            case 16556:
                return true;
            default:
                return false;
        }
    }
}
