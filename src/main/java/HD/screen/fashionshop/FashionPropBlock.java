/*
 * Builds a 240x320 card for one fashion item from a clipped background, the item icon, two
 * captioned titles (name in orange, slot label in white) and a scrollable status area. The status
 * area has a two-tab header. Choosing a tab flips its shared suit flag and calls change(), which
 * clears the JList and refills it with either the item's own descriptions or its suit name,
 * members and set bonuses. paint re-anchors every child off the background on each frame. The card
 * sends pointer events only to the status area, which routes them to the tabs and the list.
 */
package HD.screen.fashionshop;

import HD.connect.EventConnect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.describe.propdata.PropDescribeConnect;
import HD.ui.describe.propdata.SkillDescribe;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.ViewClipObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

public class FashionPropBlock extends Component
{
    private FashionBlock icon;
    private Title        name;
    private Title        side;
    private ViewClipObject bg;
    private StatusArea  statusArea;
    /**
     * Uses the inherited x, y and anchor, so the card's placement comes later through position().
     * The background is clipped to the full 240x320, and every child is built once from the prop
     * here.
     */
    public FashionPropBlock(FashionProp prop)
    {
        initialization(x, y, 240, 320, anchor);
        bg = new ViewClipObject(getImage("rect3.png",ImageReader.UI),getWidth(),getHeight());
        icon = new FashionBlock(prop.getSide(),prop.getImageSerial());
        name = new Title(getImage("word_fusion_name.png",ImageReader.WORD),prop.getName(),0xff6103);
        // The icon receives the raw side code, while the slot title shows the text that getSide
        // maps it to.
        side = new Title(getImage("word_fusion_side.png",ImageReader.WORD),getSide(prop.getSide()),0xffffff);
        statusArea = new StatusArea(prop);
    }
    /**
     * Position values read as MIDP Graphics anchor bits: 0x14 is TOP|LEFT, 0x18 is TOP|RIGHT and
     * 0x21 is BOTTOM|HCENTER. So the icon and the name sit 16 px in from opposite top corners.
     */
    public void paint(Graphics g)
    {
        bg.position(getLeft(), getTop(), 0x14);
        bg.paint(g);
        icon.position(bg.getLeft()+16, bg.getTop()+16, 0x14);
        icon.paint(g);
        name.position(bg.getRight()-16, bg.getTop()+16, 0x18);
        name.paint(g);
        // Placed from name.getBottom(), so the name must be positioned first. With the 48 px Title
        // height, the slot title starts 56 px below the name's top.
        side.position(bg.getRight()-16, name.getBottom()+8, 0x18);
        side.paint(g);
        // Bottom-centred 16 px above the card's bottom edge, so the 168 px status area fills most
        // of the lower half.
        statusArea.position(bg.getMiddleX(), bg.getBottom()-16, 0x21);
        statusArea.paint(g);
    }
    /**
     * Only the status area reacts to input; the icon and the titles are display only.
     */
    public void pointerPressed(int x, int y)
    {
        statusArea.pointerPressed(x, y);
    }
    public void pointerReleased(int x, int y)
    {
        statusArea.pointerReleased(x, y);
    }
    public void pointerDragged(int x, int y)
    {
        statusArea.pointerDragged(x, y);
    }
    /**
     * Maps the side code to a label: 1 gives 服饰, 4 gives 饰品, 5 and 6 share 头饰, and any other code
     * falls through to 无.
     */
    private String getSide(int s)
    {
        switch (s) 
        {
            case 1:
                return "服饰";
            case 4:
                return "饰品";
            case 5:
            case 6:
                return "头饰";
            default:
                return "无";
        }
    }
    /**
     * Lower panel of the card: a tab header, a list 40 px shorter than the panel and a scroll
     * indicator. suit starts false, so the first fill shows the item's own descriptions.
     */
    private class StatusArea extends JObject
    {
        private FashionProp prop;
        private MenuTitle title;
        private boolean suit;
        private JList list;
        private JSlipC slip;
        public StatusArea(FashionProp prop)
        {
            // Width is the card width less 32, which gives 208 px for the 240 px card and leaves a
            // 16 px margin on each side.
            initialization(x, y, FashionPropBlock.this.getWidth()-32, 168, anchor);
            this.prop = prop;
            title = new MenuTitle();
            list = new JList(getWidth(),getHeight()-40);
            // The indicator length is six sevenths of the list height: 168-40 = 128, and 128*6/7 =
            // 109 with integer division.
            slip = new JSlipC(list.getHeight()*6/7);
            // Fills the list once at construction; the tab handlers call change() again on every
            // switch.
            change();
        }
        /**
         * Clears and rebuilds the list, so repeated calls never stack entries. Only description
         * types 9 (OrnamentDescribe) and 7 (SkillDescribe) produce rows; any other type is skipped
         * without a row.
         */
        private void change()
        {
            list.removeAllElements();
            if(suit)
            {
                list.setDelay(2);
                // A prop without a suit gets one grey placeholder row instead of an empty list,
                // which also keeps the scroll indicator drawn in paint.
                if(prop.suit != null)
                {
                    Vector vector = new Vector();
                    // Every suit row is green: the suit name comes first at size 18, then each
                    // member indented by four spaces at size 16.
                    CString context = new CString(Config.FONT_18,prop.suit.getName());
                    context.setInsideColor(0x32cd32);
                    vector.addElement(context);
                    Vector vts = prop.suit.getSuitItems();
                    for(int i = 0; i < vts.size(); i++)
                    {
                        FashionSuitItem item = (FashionSuitItem)vts.elementAt(i);
                        context = new CString(Config.FONT_16,"    "+item.getName());
                        context.setInsideColor(0x32cd32);
                        vector.addElement(context);
                    }
                    // A single-space row in the larger font serves as a vertical gap between the
                    // members and the bonuses.
                    vector.addElement(new CString(Config.FONT_20," "));
                    Vector tss = prop.suit.getSuitItemStatus();
                    for(int i = 0; i < tss.size(); i++)
                    {
                        FashionSuitStatus fss = (FashionSuitStatus)tss.elementAt(i);
                        // The amount is cast to int before concatenation, so an amount of 3 prints
                        // as "(3)" without any fractional part.
                        context = new CString(Config.FONT_14,"("+(int)fss.getAmount()+")  套装：");
                        context.setInsideColor(0x32cd32);
                        vector.addElement(context);
                        Vector tds = fss.getDescribe();
                        for(int j = 0; j < tds.size(); j++)
                        {
                            JObject com;
                            PropDescribeConnect pdc = (PropDescribeConnect)tds.elementAt(j);
                            switch(pdc.getType())
                            {
                            case 9:
                                // Ornament rows are built 24 px narrower and wrapped in Com, which
                                // adds 16 px and right-aligns the row, so they appear indented.
                                // Skill rows use the full list width.
                                com = ((OrnamentDescribe)pdc).getObject(list.getWidth()-24,Config.FONT_14);
                                vector.addElement(new Com(com));
                                break;
                            case 7:
                                com = ((SkillDescribe)pdc).getObject(list.getWidth(),Config.FONT_14);
                                vector.addElement(new Com(com));
                                break;
                            }
                        }
                    }
                    // Rows are staged in the vector and appended to the list only after every
                    // bonus has been built.
                    for(int i = 0; i < vector.size(); i++)
                        list.addOption((JObject)vector.elementAt(i));
                }
                else
                {
                    CString context = new CString(Config.FONT_16, "该装备无套装属性");
                    context.setInsideColor(0xC0C0C0);
                    list.addOption(context);
                }
            }
            else
            {
                list.setDelay(2);
                // Status mode adds rows directly, without Com, so ornament rows here keep their 24
                // px narrower width and get no indent.
                Vector vector = prop.getDescribe();
                for(int i = 0; i < vector.size(); i++)
                {
                    PropDescribeConnect pdc = (PropDescribeConnect)vector.elementAt(i);
                    JObject com;
                    switch(pdc.getType())
                    {
                    case 9:
                        com = ((OrnamentDescribe)pdc).getObject(list.getWidth()-24,Config.FONT_14);
                        list.addOption(com);
                        break;
                    case 7:
                        com = ((SkillDescribe)pdc).getObject(list.getWidth(),Config.FONT_14);
                        list.addOption(com);
                        break; 
                    }
                }
            }
        }
        /**
         * The title is pinned to the top and the list to the bottom of the 168 px area, leaving
         * the 40 px height difference to the header.
         */
        public void paint(Graphics g)
        {
            title.position(getMiddleX(), getTop(), 0x11);
            title.paint(g);
            list.position(getMiddleX(), getBottom(), 0x21);
            list.paint(g);
            // firstElement() is read only when the list has rows. The indicator sits 8 px right of
            // the list and is fed the list's top, the first row's top, the total height, the
            // visible height and the move height on every frame.
            if(!list.isEmpty())
            {
                slip.position(list.getRight()+8, list.getMiddleY(), 3);
                slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
                slip.paint(g);
            }
        }
        /**
         * The tab header always receives the press, but the list only does when the press lands
         * inside it.
         */
        public void pointerPressed(int x, int y)
        {
            title.pointerPressed(x, y);
            if(list.collideWish(x, y))
                list.pointerPressed(x, y);
        }
        /**
         * Release goes to both without a hit test, so a press that drifts outside still ends.
         */
        public void pointerReleased(int x, int y)
        {
            title.pointerReleased(x, y);
            list.pointerReleased(x, y);
        }
        public void pointerDragged(int x, int y)
        {
            // startTime runs whenever the list reports a drag, which ties the indicator to
            // scrolling.
            list.pointerDragged(x, y);
            if(list.isDragged())
                slip.startTime();
        }
        /**
         * Two-tab header over one background image. Exactly one button stays selected, because
         * each handler sets statusBtn to !suit and suitBtn to suit.
         */
        private class MenuTitle extends JObject
        {
            private ImageObject bg;
            private TitleBtn statusBtn;
            private TitleBtn suitBtn;
            public MenuTitle()
            {
                bg = new ImageObject(getImage("ui_button_back1.png",ImageReader.UI));
                statusBtn = new TitleBtn(getImage("ui_word_fusionstatus_on.png",ImageReader.UI),getImage("ui_word_fusionstatus_off.png",ImageReader.UI));
                statusBtn.selected = true;
                // The handler refers to suitBtn, which is only assigned on the next lines. This
                // works because the handler runs on a later release, not during construction.
                statusBtn.addEvent(new EventConnect(){public void action(){suit = false;statusBtn.selected = !suit;suitBtn.selected = suit;change();}});
                suitBtn = new TitleBtn(getImage("ui_word_suitstatus_on.png",ImageReader.UI),getImage("ui_word_suitstatus_off.png",ImageReader.UI));
                suitBtn.addEvent(new EventConnect(){public void action(){suit = true;statusBtn.selected = !suit;suitBtn.selected = suit;change();}});
                // Sized from the background image, so bg must be loaded before this call.
                initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
            }
            public void paint(Graphics g)
            {
                bg.position(getMiddleX(), getMiddleY(), 3);
                bg.paint(g);
                // 0x0a anchors a button by its right edge and 0x06 by its left edge. So the two
                // buttons meet at the background's centre, with status on the left and suit on the
                // right.
                statusBtn.position(bg.getMiddleX(), bg.getMiddleY(), 0x0a);
                statusBtn.paint(g);
                suitBtn.position(bg.getMiddleX(), bg.getMiddleY(), 0x06);
                suitBtn.paint(g);
            }
            /**
             * Only one button can be pushed per press, and the status button wins where the two
             * overlap.
             */
            public void pointerPressed(int x, int y)
            {
                if(statusBtn.collideWish(x, y))
                    statusBtn.push(true);
                else if(suitBtn.collideWish(x, y))
                    suitBtn.push(true);
            }
            /**
             * Fires only when the same button was pushed and the release is still over it. Both
             * pushed flags are then cleared, so dragging off a button cancels it.
             */
            public void pointerReleased(int x, int y)
            {
                if(statusBtn.ispush() && statusBtn.collideWish(x, y))
                    statusBtn.action();
                else if(suitBtn.ispush() && suitBtn.collideWish(x, y))
                    suitBtn.action();
                suitBtn.push(false);
                statusBtn.push(false);
            }
            /**
             * Tab button with its own on and off frames plus two word images. The selected flag,
             * set by the header handlers, decides which pair is drawn.
             */
            private class TitleBtn extends JButton
            {
                private ImageObject on;
                private ImageObject off;
                private ImageObject word_on;
                private ImageObject word_off;
                private boolean selected;
                private EventConnect event;
                public TitleBtn(Image on,Image off)
                {
                    this.on = new ImageObject(getImage("ui_button_on1.png",ImageReader.UI));
                    this.off = new ImageObject(getImage("ui_button_off1.png",ImageReader.UI));
                    this.word_on = new ImageObject(on);
                    this.word_off = new ImageObject(off);
                    // Size comes from the on frame; the off frame is drawn centred on the same
                    // point.
                    initialization(x, y, this.on.getWidth(), this.on.getHeight(), anchor);
                }
                public void addEvent(EventConnect event)
                {
                    this.event = event;
                }
                public void paint(Graphics g)
                {
                    if(selected)
                    {
                        on.position(getMiddleX(), getMiddleY(), 3);
                        on.paint(g);
                        // The word image is drawn 2 px below the centre, on top of the frame.
                        word_on.position(getMiddleX(), getMiddleY()+2, 3);
                        word_on.paint(g);
                    }
                    else
                    {
                        off.position(getMiddleX(), getMiddleY(), 3);
                        off.paint(g);
                        word_off.position(getMiddleX(), getMiddleY()+2, 3);
                        word_off.paint(g);
                    }
                }
                /**
                 * With no handler attached, a click does nothing.
                 */
                public void action()
                {
                    if(event != null)
                        event.action();
                }
            }
        }
    }
    /**
     * Captioned value block of 112x48: a divider line, a caption image above it and the value text
     * at the bottom right.
     */
    private class Title extends JObject
    {
        private ImageObject title;
        private ImageObject line;
        private CString context;
        public Title(Image title,String name,int color)
        {
            initialization(x, y, 112, 48, anchor);
            this.title = new ImageObject(title);
            line = new ImageObject(getImage("line3.png",ImageReader.UI));
            // Names longer than six characters drop to the smaller 16 font, so a seven-character
            // name is drawn at 16 and a six-character one at 20.
            if(name.length() > 6)
                context = new CString(Config.FONT_16BLODIT,name);
            else
                context = new CString(Config.FONT_20BLOD,name);
            context.setInsideColor(color);
        }
        public void paint(Graphics g)
        {
            // The line is left-anchored at the vertical centre. The caption's bottom sits 4 px
            // above the line's top, and the text sits in the bottom-right corner.
            line.position(getLeft(), getMiddleY(), 6);
            line.paint(g);
            title.position(getLeft(),line.getTop()-4, 0x24);
            title.paint(g);
            context.position(getRight(), getBottom(), 0x28);
            context.paint(g);
        }
    }
    /**
     * Wraps a row, widening it by 16 px and drawing the wrapped object against its right edge.
     * This gives a 16 px left indent and keeps the original height.
     */
    private class Com extends JObject
    {
        private JObject o;
        public Com(JObject o)
        {
            this.o = o;
            initialization(x, y, o.getWidth()+16, o.getHeight(), anchor);
        }
        public void paint(Graphics g)
        {
            o.position(getRight(), getMiddleY(), 10);
            o.paint(g);
        }
    }
}
