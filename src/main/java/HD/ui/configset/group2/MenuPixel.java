/*
 * Opens a screen that lists the resolutions read from gamepixel.dat and saves the one the player
 * lights. PixelScreen fills an InfoPlate with a Context grid of PixelComponent checkboxes, and
 * tapping one makes it the only lit entry. Closing the plate opens a RequestScreen dialogue.
 * Confirm saves width and height into the "pixel" record store and then calls
 * GameActivity.destroyGame. Cancel removes both screens and loads a new ConfigScreenData.
 */
package HD.ui.configset.group2;

import HD.connect.EventConnect;
import HD.layout.Component;
import HD.screen.RequestScreen;
import HD.screen.component.InfoPlate;
import HD.screen.data.ConfigScreenData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.configset.SetIcon;
import HD.ui.configset.group1.IconManageS1;
import HD.ui.object.ChoiceBlock;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import toolPack.Record;

import ysj.main.GameActivity;

public class MenuPixel extends IconManageS1
{
    public MenuPixel(final int x, final int y, final int anchor) {
        super(x, y, anchor);
        this.imgword = this.getImage("word_pixel.png", ImageReader.CONFIG);
        this.icon = new SetIcon("icon_pixel.png", "", this.getMiddleX(), this.getTop() + 55, 3);
    }
    
    @Override
    public void action() {
        GameManage.loadModule(null);
        GameManage.loadModule(new PixelScreen());
    }
    
    @Override
    public void close() {
    }
    
    @Override
    protected void render(final Graphics graphics) {
    }
    
    private class PixelScreen extends engineModule.Module
    {
        /**
         * Lines kept from gamepixel.dat in file order; each entry's index decides its grid cell.
         */
        private Vector<String> pixel;
        private PixelComponent selected;
        private InfoPlate plate;
        private Context context;
        /**
         * Set by any completed tap on an entry, even one that turns the only lit entry off. While
         * it is false, save writes nothing.
         */
        private boolean changed;
        
        public PixelScreen() {
            this.readData();
            // Entries sit two per row, so rows is the count divided by two, rounded up. For
            // example, 5 entries give 3 rows and a plate height of 3 * 48 + 96 = 240.
            final int rows = (this.pixel.size() % 2 == 0) ? (this.pixel.size() / 2) : (this.pixel.size() / 2 + 1);
            this.plate = new InfoPlate(rows * 48 + 96);
            this.context = new Context(this.pixel);
            final CString title = new CString(Config.FONT_BLOD_ITALIC_28, "\u25cf \u5206\u8fa8\u7387\u8bbe\u7f6e");
            title.setInsideColor(16777215);
            this.plate.setTitle(title);
            this.plate.setContext(this.context);
            // Closing the plate does not leave at once; it loads a confirm-or-cancel dialogue
            // centred on the screen.
            this.plate.setOnCloseListener(new EventConnect() {
                @Override
                public void action() {
                    GameManage.loadModule(new AskRequestScreen());
                }
                
                private class AskRequestScreen extends RequestScreen
                {
                    public AskRequestScreen() {
                        super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
                    }
                    
                    @Override
                    protected String getContext() {
                        return new StringBuffer().append("\u70b9\u51fb\"\u786e\u5b9a\"\u5c06\u5173\u95ed\u6e38\u620f\uff0c\"\u53d6\u6d88\"\u8fd4\u56de\u6e38\u620f").toString();
                    }
                    
                    @Override
                    protected void confirm() {
                        // save runs before destroyGame, so the choice is written before the game
                        // is torn down.
                        PixelScreen.this.save();
                        GameActivity.destroyGame();
                    }
                    
                    @Override
                    protected void cancel() {
                        // Cancel never calls save, so a choice made on this screen is dropped when
                        // returning to the settings screen.
                        GameManage.remove(this);
                        GameManage.remove(PixelScreen.this);
                        GameManage.loadModule(new ConfigScreenData());
                    }
                }
            });
        }
        
        // Reads one resolution per line; stops at the first empty line and skips '#' comment lines.
        private void readData() {
            this.pixel = new Vector<String>();
            try {
                String line = null;
                final InputStream localResourceAsStream = GameManage.getLocalResourceAsStream("gamepixel.dat");
                final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(localResourceAsStream));
                while ((line = bufferedReader.readLine()) != null && !line.equals("")) {
                    // A line of only spaces is trimmed to empty and skipped rather than ending the
                    // read. Any exception is printed, and the entries read up to that point are
                    // kept.
                    line = line.trim();
                    if (line.length() <= 0 || line.charAt(0) == '#') {
                        continue;
                    }
                    this.pixel.add(line);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        private void save() {
            // If no entry was tapped, the stored resolution is kept as it is.
            if (!this.changed) {
                return;
            }
            // If the user tapped but left nothing selected, the "pixel" record store is deleted,
            // which drops any saved resolution.
            if (this.selected == null) {
                Record.deleteRecordStore("pixel");
            }
            else {
                final int[] pixel;
                // If the entry has no 'x', getPixel returns null and nothing is saved. Otherwise
                // width goes to slot 1 and height to slot 2.
                if ((pixel = this.selected.getPixel()) != null) {
                    Record.saveDate("pixel", pixel[0], 1);
                    Record.saveDate("pixel", pixel[1], 2);
                }
            }
        }
        
        @Override
        public void paint(final Graphics graphics) {
            Config.renderBackGround(graphics);
            this.plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
            this.plate.paint(graphics);
        }
        
        @Override
        public void pointerPressed(final int x, final int y) {
            if (this.plate.collideWish(x, y)) {
                this.plate.pointerPressed(x, y);
            }
        }
        
        @Override
        public void pointerReleased(final int x, final int y) {
            // Releases are forwarded even outside the plate, so Context still clears every entry's
            // push state. Presses outside the plate are ignored.
            this.plate.pointerReleased(x, y);
        }
        
        private class PixelComponent extends Component
        {
            private String str;
            private CString text;
            private ChoiceBlock cb;
            
            public PixelComponent(final String str) {
                this.str = str;
                (this.text = new CString(Config.FONT_24BLODIT, str)).setInsideColor(16777215);
                this.cb = new ChoiceBlock(32, 32);
                // Each entry is 240 by 48 pixels, and 48 matches the row step used by
                // Context.paint.
                this.initialization(this.x, this.y, 240, 48, this.anchor);
            }
            
            @Override
            public void paint(final Graphics graphics) {
                // Anchor 6 (LEFT|VCENTER) places the text at the left edge. Anchor 10
                // (RIGHT|VCENTER) places the checkbox at the right edge. Both sit on the vertical
                // middle.
                this.text.position(this.getLeft(), this.getMiddleY(), 6);
                this.text.paint(graphics);
                this.cb.position(this.getRight(), this.getMiddleY(), 10);
                this.cb.paint(graphics);
            }
            
            public boolean eq(final String anotherString) {
                return anotherString.equals(this.str);
            }
            
            // Splits "WIDTHxHEIGHT" at the 'x' (char 120).
            public int[] getPixel() {
                final int index;
                if ((index = this.str.indexOf(120)) != -1) {
                    // For "800x480" the index is 3, giving {800, 480}. A part that is not a
                    // decimal number makes parseInt throw NumberFormatException.
                    return new int[] { Integer.parseInt(this.str.substring(0, index)), Integer.parseInt(this.str.substring(index + 1)) };
                }
                return null;
            }
            
            @Override
            public void light(final boolean light) {
                super.light(light);
                this.cb.select(light);
            }
            
            @Override
            public boolean collideWish(final int x, final int y) {
                // Only the checkbox area counts as a hit, so tapping the text does nothing.
                return this.cb.collideWish(x, y);
            }
        }
        
        private class Context extends JObject
        {
            private PixelComponent[] array;
            
            public Context(final Vector<String> vector) {
                this.array = new PixelComponent[vector.size()];
                for (int i = 0; i < this.array.length; ++i) {
                    final String s = vector.elementAt(i);
                    this.array[i] = PixelScreen.this.new PixelComponent(s);
                }
                // The grid area is the plate's size less 48 pixels of width and 92 of height,
                // which is why plate must exist before Context is built.
                this.initialization(this.x, this.y, PixelScreen.this.plate.getWidth() - 48, PixelScreen.this.plate.getHeight() - 92, this.anchor);
                Record.loadDate("pixel", 0, 1);
                // At most one entry is lit here: the first whose text equals the loaded value
                // followed by "x0".
                final String lookup = Record.loadDate("pixel", 0, 1) + "x0";
                for (int j = 0; j < this.array.length; ++j) {
                    if (this.array[j].eq(lookup)) {
                        this.array[j].light(true);
                        break;
                    }
                }
            }
            
            @Override
            public void paint(final Graphics graphics) {
                for (int i = 0; i < this.array.length; ++i) {
                    // Even indexes go to the left column and odd indexes to the right, half a
                    // plate width apart, with anchor 20 (TOP|LEFT). For i = 3 the entry is in
                    // column 1, row 1, so x = left + plateWidth / 2 and y = top + 48.
                    this.array[i].position(this.getLeft() + i % 2 * (PixelScreen.this.plate.getWidth() >> 1), this.getTop() + i / 2 * 48, 20);
                    this.array[i].paint(graphics);
                }
            }
            
            @Override
            public void pointerPressed(final int x, final int y) {
                int i;
                // Stops at the first entry whose checkbox contains the point. If none does,
                // nothing is pushed.
                for (i = 0; i < this.array.length && !this.array[i].collideWish(x, y); ++i) {}
                if (i >= this.array.length) {
                    return;
                }
                this.array[i].push(true);
            }
            
            @Override
            public void pointerReleased(final int x, final int y) {
                for (int i = 0; i < this.array.length; ++i) {
                    // An entry fires only if it was pushed on press and the release lands on the
                    // same checkbox, so sliding off cancels the tap.
                    if (this.array[i].ispush() && this.array[i].collideWish(x, y)) {
                        this.action(this.array[i]);
                    }
                    this.array[i].push(false);
                }
            }
            
            private void action(final PixelComponent pixelComponent) {
                // Every other entry is turned off and the tapped one is toggled, so at most one
                // entry stays lit. Tapping the lit entry again leaves none lit and sets selected
                // to null, which makes save delete the "pixel" store.
                for (int i = 0; i < this.array.length; ++i) {
                    if (this.array[i] != pixelComponent) {
                        this.array[i].light(false);
                    }
                }
                pixelComponent.light(!pixelComponent.islight());
                PixelScreen.this.selected = pixelComponent.islight() ? pixelComponent : null;
                PixelScreen.this.changed = true;
            }
        }
    }
}
