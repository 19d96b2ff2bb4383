/*
 * Builds a confirm-or-give-up popup plate 416 px wide on top of InfoPlate. The plate has a
 * background image, a title supplied by the subclass, a body with a heading strip and wrapped
 * text, a fixed footer string, and two glass buttons. Each button plays its sound and then calls
 * the subclass's cancel() or confirm(). The subclass's getTitle() runs inside this constructor,
 * before any subclass field initializers have run, so it must not depend on subclass state.
 */
package HD.screen.sports;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**
 * 竞技场选项后的弹出操作板
 */
public abstract class SportsRequestPlate extends InfoPlate {

    public SportsRequestPlate(String context, int x, int y, int anchor){
        super(x, y, 416, anchor);
        super.setBgImage(getImage("rect13.png", ImageReader.UI));
        // getTitle is abstract and is called during construction, so an override sees only default
        // values in its own fields.
        super.setTitle(getTitle());
        super.setContext(new Center(context));
        CString blod = new CString(Config.FONT_24, "竞技场管理委员会");
        blod.setInsideColor(0xffffff);
        super.setBottomContext(blod);
        super.addFunctionBtn(new CancelBtn());
        super.addFunctionBtn(new ConfirmBtn());
    }
    protected abstract JObject getTitle();
    public abstract void cancel();
    public abstract void confirm();
    /**
     * Give-up button: plays the back sound first, then hands control to the enclosing plate's
     * cancel().
     */
    private class CancelBtn extends GlassButton{

        public Image getWordImage() {
            return getImage("word_giveup.png", ImageReader.WORD);
        }
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            SportsRequestPlate.this.cancel();
        }
    }
    /**
     * Confirm button: plays its sound first, then calls the enclosing plate's confirm().
     */
    private class ConfirmBtn extends GlassButton{
        public Image getWordImage() {
            return getImage("word_confirm.png", ImageReader.WORD);
        }
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            SportsRequestPlate.this.confirm();
        }
    }

    /**
     * 表单信息中心
     */
    private class Center extends JObject{
        private ImageObject title_strip;
        private CString title_word;
        private CString context;
        public Center(String context){
            // The body takes the outer plate's width and a fixed height of 240 px.
            initialization(x, y, SportsRequestPlate.this.getWidth(), 240, anchor);
            title_strip = new ImageObject(getImage("name_strip.png", ImageReader.UI));
            title_word = new CString(Config.FONT_24, "规则说明");
            title_word.setInsideColor(0xffffff);
            // Text wraps at the width minus 64, which leaves the same 32 px margin on each side
            // that paint uses as the left offset.
            this.context = new CString(Config.FONT_22, context, getWidth()-64, 8);
            this.context.setInsideColor(0xffffff);
        }
        public void paint(Graphics g) {
            // The strip is pinned to the body's top-left corner. The heading word sits 36 px in
            // and is centred vertically on the strip, and the body text starts 8 px below the
            // strip.
            title_strip.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
            title_strip.paint(g);
            title_word.position(title_strip.getLeft()+36, title_strip.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
            title_word.paint(g);
            context.position(getLeft()+32, title_strip.getBottom()+8, Graphics.TOP|Graphics.LEFT);
            context.paint(g);
        }
    }
}
