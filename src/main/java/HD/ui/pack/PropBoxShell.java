/*
 * Splits a Vector of JObject entries into pages of getPagePropLimit() items (21 unless a subclass
 * overrides it) and mirrors the current page into an inner PropList, which draws it and takes
 * pointer input. box holds every entry and render holds only the slice for page. init, pageUp,
 * pageDown and refresh rebuild that slice, and remove edits both lists. PropList passes selections
 * back to the abstract action that subclasses implement.
 */
package HD.ui.pack;

import HD.connect.PropShellConnect;
import HD.screen.component.PropComponentList;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class PropBoxShell extends JObject {
    /**
     * Zero-based index of the page currently copied into render.
     */
    private int page;

    protected Vector box;

    protected PropList render;

    public PropBoxShell(int x, int y, int w, int h, int anchor) {
        initialization(x, y, w, h, anchor);
        box = new Vector();
        render = new PropList(x, y, w, h, anchor);
    }

    public PropBoxShell(int w, int h) {
        this(0, 0, w, h, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Keeps the caller's Vector itself, so later changes to it show through here; page falls back
     * to 0 when it would start past the end, e.g. page 2 at 21 per page needs at least 43 entries.
     */
    public void init(Vector v) {
        box = v;
        if (page * getPagePropLimit() >= box.size()) {
            page = 0;
        }
        refresh();
    }

    public int size() {
        return box.size();
    }

    public boolean isEmpty() {
        return box.isEmpty();
    }

    public void remove(JObject opt) {
        box.removeElement(opt);
        render.removeOption(opt);
        // If the removal emptied the shown page, step back one page, or wrap to the last page when
        // already on page 0.
        if (render.isEmpty() && !box.isEmpty()) {
            pageUp();
        }
    }

    public JObject firstElement() {
        return (JObject) box.firstElement();
    }

    public JObject elementAt(int index) {
        return (JObject) box.elementAt(index);
    }

    public void removeAllElements() {
        box.removeAllElements();
    }

    private void refresh() {
        render.removeAllElements();
        if (page * getPagePropLimit() < box.size()) {
            // Copies from page*limit up to the page end or the list end, whichever comes first:
            // with 45 entries, page 2 copies indices 42 to 44.
            for (int i = page * getPagePropLimit(), k = i + Math.min(getPagePropLimit(), (box.size() - (page * getPagePropLimit())));
                    i < k; i++) {
                render.addOption((JObject) box.elementAt(i));
            }
        }
    }

    public void pageUp() {
        if (page > 0) {
            page--;
        } else {
            // From page 0 it wraps to the last page, 44/21 = 2 for 45 entries; with no entries it
            // stays 0 and copies nothing.
            page = (box.size() - 1) / getPagePropLimit();
        }
        render.removeAllElements();
        for (int i = page * getPagePropLimit(), k = i + Math.min(getPagePropLimit(), (box.size() - (page * getPagePropLimit())));
                i < k; i++) {
            render.addOption((JObject) box.elementAt(i));
        }
    }

    public void pageDown() {
        if ((page + 1) * getPagePropLimit() < box.size()) {
            page++;
        } else {
            page = 0;
        }
        render.removeAllElements();
        for (int i = page * getPagePropLimit(), k = i + Math.min(getPagePropLimit(), (box.size() - (page * getPagePropLimit())));
                i < k; i++) {
            render.addOption((JObject) box.elementAt(i));
        }
    }

    public int getPage() {
        return page;
    }

    public int getPageLimit() {
        // Ceiling division: 45 entries give 2 full pages plus 1 partial page, so 3; an empty box
        // gives 0.
        return box.size() / getPagePropLimit()
                + (box.size() % getPagePropLimit() == 0 ? 0 : 1);
    }

    @Override
    public void paint(Graphics g) {
        render.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
        render.paint(g);
        // While later pages exist and the shown page is short, e.g. after remove, refresh pulls
        // the following entries forward to fill it again.
        if ((page + 1) * getPagePropLimit() < box.size()) {
            if (render.size() < getPagePropLimit()) {
                refresh();
            }
        }
    }

    public Vector getOptions() {
        return box;
    }

    @Override
    public void pointerPressed(int x, int y) {
        render.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        render.pointerReleased(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        render.pointerDragged(x, y);
    }

    protected abstract void action(PropShellConnect opt);

    protected int getPagePropLimit() {
        return 21;
    }

    /**
     * Draws one page; the selection callback is forwarded to the enclosing shell's action.
     */
    public class PropList extends PropComponentList {

        public PropList(int x, int y, int w, int h, int anchor) {
            super(x, y, w, h, anchor);
            super.setRowDes(8);
            super.setColDes(8 * 3);
        }

        @Override
        protected void action(PropShellConnect opt) {
            PropBoxShell.this.action(opt);
        }
    }

}
