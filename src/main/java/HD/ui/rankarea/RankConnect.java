/*
 * Shared type for the ranking tables: rows in through add, column offsets, and a title image.
 */
package HD.ui.rankarea;

import HD.ui.rankarea.component.RankComponent;

import JObject.JObject;

import javax.microedition.lcdui.Image;

public abstract class RankConnect extends JObject {

    public abstract void add(RankComponent opt);

    public abstract int[] getSide();

    public abstract Image getRankName();
}
