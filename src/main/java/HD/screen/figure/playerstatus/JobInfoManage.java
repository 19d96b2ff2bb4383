/*
 * Composes a framed job panel from a header, a title row and an info area. Each paint pass
 * re-anchors the frame to this object's bottom-left corner and positions the children relative to
 * the frame and to each other, so the layout follows wherever the owner places this object.
 * Pointer input and growth text go only to the info area. The title row stays blank until create
 * fills it, and reset empties the children so a later create can refill them.
 */
package HD.screen.figure.playerstatus;

import HD.data.instance.Job;
import HD.tool.ImageReader;

import JObject.JObject;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JobInfoManage extends JObject {
    private LinearClipObject infoframe;
    private Image img_line;
    private JobHeadTitle headtitle;
    private JobTitle title;
    private JobInfo info;

    /**
     * Title and info are 16 pixels narrower than the frame, leaving 8 on each side to match the +8
     * offsets in paint. The extra 18 in height makes room for the header, which hangs above the
     * frame's top edge.
     */
    public JobInfoManage() {
        infoframe = new LinearClipObject(this.getImage("rect4.png", ImageReader.UI), 300);
        headtitle = new JobHeadTitle();
        title = new JobTitle(infoframe.getWidth() - 16, 56);
        info = new JobInfo(infoframe.getWidth() - 16, 248);
        img_line = this.getImage("line7.png", ImageReader.UI);
        initialization(x, y, infoframe.getWidth(), infoframe.getHeight() + 18, anchor);
    }

    public void paint(Graphics g) {
        // The frame is painted first so the header, title and info draw over it.
        infoframe.position(getLeft(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
        infoframe.paint(g);
        headtitle.position(infoframe.getLeft() + 8, infoframe.getTop() + 10, Graphics.LEFT | Graphics.BOTTOM);
        headtitle.paint(g);
        title.position(infoframe.getMiddleX(), infoframe.getTop() + 8, Graphics.TOP | Graphics.HCENTER);
        title.paint(g);
        // Info is placed only after the title has been positioned, because it reads
        // title.getBottom().
        info.position(infoframe.getLeft() + 8, title.getBottom() + 8, Graphics.LEFT | Graphics.TOP);
        info.paint(g);
        // The divider is drawn last, centred on the title's bottom edge.
        g.drawImage(img_line, title.getMiddleX(), title.getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
    }

    public void pointerPressed(int px, int py) {
        info.pointerPressed(px, py);
    }

    public void pointerReleased(int px, int py) {
        info.pointerReleased(px, py);
    }

    public void pointerDragged(int px, int py) {
        info.pointerDragged(px, py);
    }

    public void released() {
        if (infoframe != null) {
            infoframe.clear();
        }
        if (headtitle != null) {
            headtitle.clear();
        }
        if (title != null) {
            title.clear();
        }
        if (info != null) {
            info.clear();
        }
    }


    public void growth(String text, int power) {
        info.growth(text, power);
    }

    public void reset() {
        // Only the children are reset; the frame and divider image are kept, so the same panel can
        // show another job after create.
        title.reset();
        headtitle.reset();
        info.reset();
    }

    public void create(Job data) {
        // The header uses only the job id, while the title and info read the full record.
        headtitle.set(data.getId());
        title.create(data);
        info.create(data);
    }
}
