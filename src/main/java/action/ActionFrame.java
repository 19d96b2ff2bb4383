/*
 * Builds one animation frame of a character from rows of part data and draws it. The constructor
 * turns each row into an ImagePart. Hair, wings, head and cap become a PicturePart instead, which
 * wraps one or more ImageParts sized by a sit table from ActionData, and all images come through
 * Action.imageControl. paint then layers the parts in one of four fixed orders chosen by
 * paintList. For a turn other than 0, each ImagePart folds its own turnType into the turn through
 * getFlipConvert, then moves its offset through getFlipEx, which reads the body part's box for
 * turns 1, 4 and 5.
 */
package action;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionFrame {
    /**
     * Selects the layer order used by paint, 0 to 3; any other value makes paint draw nothing. The
     * constructor replaces the passed value with 3 for some clothing styles.
     */
    private byte paintList;
    /**
     * Parts that may hold several images, one of which is chosen on each paint by the picIndex
     * argument.
     */
    private PicturePart head;
    private PicturePart cap;
    private PicturePart wings;
    private PicturePart hair;
    /**
     * Single-image parts; body also serves as the reference box that getFlipEx mirrors other parts
     * about.
     */
    private ImagePart clothing;
    private ImagePart weapon;
    private ImagePart body;
    /**
     * While true, paint skips the body in orders 0 to 2; order 3 never draws it anyway.
     */
    private boolean noBody;

    /**
     * Each row of info describes one part: column 0 is the kind (1 body, 2 clothing, 3 hair, 4
     * weapon, 5 wings, 6 head, 7 cap), and column 1 is the visual id whose low byte picks the
     * image pack. Column 2 is the extra key for the ActionData sit lookups, column 3 the image
     * name, column 4 the turn type, and columns 5 and 6 the x and y offsets. A later row of the
     * same kind replaces an earlier one, and kinds outside 1 to 7 are ignored.
     */
    public ActionFrame(int[][] info, byte paintList) {
        this.paintList = paintList;
        for (int row = 0; row < info.length; ++row) {
            int hairPart;
            switch (info[row][0]) {
                case 1:
                    this.body = new ActionFrame.ImagePart(info[row][5], info[row][6], info[row][4], Action.imageControl.getImage(info[row][0], info[row][1], info[row][3]));
                    break;
                case 2:
                    this.clothing = new ActionFrame.ImagePart(info[row][5], info[row][6], info[row][4], Action.imageControl.getImage(info[row][0], info[row][1], info[row][3]));
                    break;
                case 3:
                    // The sit table decides how many images the hair has. With one sit row, the
                    // info row's own image name and turn type are used. With several, each sit row
                    // gives the image name in column 0 and the turn type in column 3, while the
                    // base offset still comes from the info row.
                    byte[][] hairSit = ActionData.getHairSit(info[row][1] & 255, info[row][2]);
                    ActionFrame.ImagePart[] hairParts = new ActionFrame.ImagePart[hairSit.length];
                    for (hairPart = 0; hairPart < hairSit.length; ++hairPart) {
                        if (hairSit.length == 1) {
                            hairParts[hairPart] = new ActionFrame.ImagePart(info[row][5], info[row][6], info[row][4], Action.imageControl.getImage(info[row][0], info[row][1], info[row][3]));
                        } else {
                            hairParts[hairPart] = new ActionFrame.ImagePart(info[row][5], info[row][6], hairSit[hairPart][3], Action.imageControl.getImage(info[row][0], info[row][1], hairSit[hairPart][0]));
                        }
                    }
                    // One image gives the plain PicturePart form; several keep the sit table, so
                    // PicturePart can add each row's extra offset and pick a row by picIndex.
                    if (hairParts.length == 1) {
                        this.hair = new ActionFrame.PicturePart(hairParts);
                    } else {
                        this.hair = new ActionFrame.PicturePart(hairParts, hairSit);
                    }
                    break;
                case 4:
                    this.weapon = new ImagePart(info[row][5], info[row][6], info[row][4], Action.imageControl.getImage(info[row][0], info[row][1], info[row][3]));
                    break;
                case 5:
                    // Wings, head and cap below follow the same scheme as the hair, each with its
                    // own ActionData sit table.
                    byte[][] wingInfo = ActionData.getWingsSit(info[row][1] & 255, info[row][2]);
                    ImagePart[] imageParts = new ImagePart[wingInfo.length];
                    for (int i = 0; i < wingInfo.length; ++i) {
                        if (wingInfo.length == 1) {
                            imageParts[i] = new ImagePart(info[row][5], info[row][6], info[row][4], Action.imageControl.getImage(info[row][0], info[row][1], info[row][3]));
                        } else {
                            imageParts[i] = new ImagePart(info[row][5], info[row][6], wingInfo[i][3], Action.imageControl.getImage(info[row][0], info[row][1], wingInfo[i][0]));
                        }
                    }
                    if (imageParts.length == 1) {
                        this.wings = new PicturePart(imageParts);
                    } else {
                        this.wings = new PicturePart(imageParts, wingInfo);
                    }
                    break;
                case 6:
                    byte[][] head = ActionData.getHeadSit(info[row][1] & 255, info[row][2]);
                    ImagePart[] headParts = new ImagePart[head.length];
                    for (int i = 0; i < head.length; ++i) {
                        if (head.length == 1) {
                            headParts[i] = new ImagePart(info[row][5], info[row][6], info[row][4], Action.imageControl.getImage(info[row][0], info[row][1], info[row][3]));
                        } else {
                            headParts[i] = new ImagePart(info[row][5], info[row][6], head[i][3], Action.imageControl.getImage(info[row][0], info[row][1], head[i][0]));
                        }
                    }
                    if (headParts.length == 1) {
                        this.head = new PicturePart(headParts);
                    } else {
                        this.head = new PicturePart(headParts, head);
                    }
                    break;
                case 7:
                    byte[][] cap = ActionData.getCapSit(info[row][1] & 255, info[row][2]);
                    ActionFrame.ImagePart[] capParts = new ActionFrame.ImagePart[cap.length];
                    for (int i = 0; i < cap.length; ++i) {
                        if (cap.length == 1) {
                            capParts[i] = new ActionFrame.ImagePart(info[row][5], info[row][6], info[row][4], Action.imageControl.getImage(info[row][0], info[row][1], info[row][3]));
                        } else {
                            capParts[i] = new ActionFrame.ImagePart(info[row][5], info[row][6], cap[i][3], Action.imageControl.getImage(info[row][0], info[row][1], cap[i][0]));
                        }
                    }
                    if (capParts.length == 1) {
                        this.cap = new ActionFrame.PicturePart(capParts);
                    } else {
                        this.cap = new ActionFrame.PicturePart(capParts, cap);
                    }
                    break;
            }
        }
        // certain clothing styles force the paint order without body
        for (int row = 0; row < info.length; ++row) {
            // This runs after every row is built, so it overrides the paintList argument; the
            // clothing visual id is compared whole, not just its low byte.
            if (info[row][0] == 2) {
                switch (info[row][1]) {
                case 68:
                case 69:
                    this.paintList = 3;
                    break;
                case 71:
                case 72:
                    this.paintList = 3;
                    break;
                }
            }
        }
    }

    /**
     * Draws parts back to front, so each later call covers the earlier ones. x and y are the frame
     * origin, turn goes to every part, and picIndex picks the image of multi-image parts.
     */
    public void paint(Graphics g, int x, int y, int turn, byte picIndex) {
        // Order 0: wings, body, then hair only when there is no head, and head only when there is
        // no cap. Clothing and cap follow, with the weapon on top.
        if (this.paintList == 0) {
            if (this.wings != null) {
                this.wings.paint(g, x, y, turn, picIndex);
            }
            if (this.body != null && !noBody) {
                this.body.paint(g, x, y, turn);
            }
            if (this.hair != null && this.head == null) {
                this.hair.paint(g, x, y, turn, picIndex);
            }
            if (this.head != null && this.cap == null) {
                this.head.paint(g, x, y, turn, picIndex);
            }
            if (this.clothing != null) {
                this.clothing.paint(g, x, y, turn);
            }
            if (this.cap != null) {
                this.cap.paint(g, x, y, turn, picIndex);
            }
            if (this.weapon != null) {
                this.weapon.paint(g, x, y, turn);
            }
        } else if (this.paintList == 1) {
            // Order 1 puts the weapon behind everything, then draws wings, body, clothing, hair,
            // head and cap.
            if (this.weapon != null) {
                this.weapon.paint(g, x, y, turn);
            }
            if (this.wings != null) {
                this.wings.paint(g, x, y, turn, picIndex);
            }
            if (this.body != null && !noBody) {
                this.body.paint(g, x, y, turn);
            }
            if (this.clothing != null) {
                this.clothing.paint(g, x, y, turn);
            }
            if (this.hair != null && this.head == null) {
                this.hair.paint(g, x, y, turn, picIndex);
            }
            if (this.head != null && this.cap == null) {
                this.head.paint(g, x, y, turn, picIndex);
            }
            if (this.cap != null) {
                this.cap.paint(g, x, y, turn, picIndex);
            }
        } else if (this.paintList == 2) {
            // Order 2 draws the wings over body and clothing, and draws the head even when a cap
            // is present.
            if (this.weapon != null) {
                this.weapon.paint(g, x, y, turn);
            }
            if (this.body != null && !noBody) {
                this.body.paint(g, x, y, turn);
            }
            if (this.clothing != null) {
                this.clothing.paint(g, x, y, turn);
            }
            if (this.wings != null) {
                this.wings.paint(g, x, y, turn, picIndex);
            }
            if (this.head != null) {
                this.head.paint(g, x, y, turn, picIndex);
            }
            if (this.hair != null && this.head == null) {
                this.hair.paint(g, x, y, turn, picIndex);
            }
            if (this.cap != null) {
                this.cap.paint(g, x, y, turn, picIndex);
            }
        } else if (this.paintList == 3) {
            // Order 3 is order 2 without the body and with the wings moved back behind the
            // clothing.
            if (this.weapon != null) {
                this.weapon.paint(g, x, y, turn);
            }
            if (this.wings != null) {
                this.wings.paint(g, x, y, turn, picIndex);
            }
            if (this.clothing != null) {
                this.clothing.paint(g, x, y, turn);
            }
            if (this.head != null) {
                this.head.paint(g, x, y, turn, picIndex);
            }
            if (this.hair != null && this.head == null) {
                this.hair.paint(g, x, y, turn, picIndex);
            }
            if (this.cap != null) {
                this.cap.paint(g, x, y, turn, picIndex);
            }
        }
    }

    /**
     * Returns null when no clothing row was given.
     */
    public ActionFrame.ImagePart getClothing() {
        return this.clothing;
    }

    /**
     * Maps a flip value to a quarter-turn count: bit 2 gives 1, else bit 4 gives 2, else bit 8
     * gives 3, else 0. The lowest of these bits wins when several are set, and bit 1 is not looked
     * at here.
     */
    private byte getFlipAngle(int val) {
        byte angle = 0;
        FlipConnect flipConnect = GameCanvas.flipConnect;
        if ((val & 2) > 0) {
            angle = 1;
        } else {
            flipConnect = GameCanvas.flipConnect;
            if ((val & 4) > 0) {
                angle = 2;
            } else {
                flipConnect = GameCanvas.flipConnect;
                if ((val & 8) > 0) {
                    angle = 3;
                }
            }
        }
        return angle;
    }

    /**
     * Adds the quarter-turn counts of a part's turnType and the requested turn mod 4, turns the
     * sum back into the single bit 2, 4 or 8 (or 0), then takes the mirror bit 1 from target only.
     * Example: base 8 (3) with target 4 (2) gives 5 mod 4 = 1, so 2; base 2 with target 1 gives
     * angle 1, so 2, and XOR 1 makes 3.
     */
    private int getFlipConvert(int base, int target) {
        int angle = 0;
        angle = (this.getFlipAngle(base) + this.getFlipAngle(target)) % 4;
        int flip = 0;
        if (angle > 0) {
            flip = 0 | 1 << angle;
        }
        FlipConnect flipConnect = GameCanvas.flipConnect;
        flip ^= target & 1;
        return flip;
    }

    /**
     * Mirrors a part's offset about the centre of the body's box: turn 1 flips x, turn 5 flips y,
     * turn 4 flips both, and any other turn returns the offset unchanged. Example for turn 1 with
     * body x -10 and width 20: spanX is 0, so a part at x -5 with width 8 moves to 0 - (-5) - 8 =
     * -3. It then covers -3 to 5 instead of -5 to 3.
     */
    private int[] getFlipEx(int x, int y, int width, int height, int turn) {
        int[] pos = new int[]{x, y};
        FlipConnect flipConnect = GameCanvas.flipConnect;
        if (turn == 1) {
            // Twice the body's left edge plus its width, so the expression below reduces to spanX
            // - x - width, the mirrored left edge.
            int spanX = (this.body.getX() << 1) + this.body.getWidth();
            if (x < 0) {
                pos[0] = spanX - this.body.getX() - (x - this.body.getX()) - width;
            } else {
                pos[0] = spanX - this.body.getX() - (x - this.body.getX()) - width;
            }
            pos[1] = y;
        } else {
            flipConnect = GameCanvas.flipConnect;
            flipConnect = GameCanvas.flipConnect;
            if (turn == 5) {
                int spanY = (this.body.getY() << 1) + this.body.getHeight();
                pos[0] = x;
                pos[1] = spanY - y - height;
            } else {
                flipConnect = GameCanvas.flipConnect;
                if (turn == 4) {
                    int spanX = (this.body.getX() << 1) + this.body.getWidth();
                    int spanY = (this.body.getY() << 1) + this.body.getHeight();
                    pos[0] = spanX - x - width;
                    pos[1] = spanY - y - height;
                }
            }
        }
        return pos;
    }

    /**
     * Needs a body row; with none, body is null and this call fails, as does getBodyHeight.
     */
    public int getBodyWidth() {
        return this.body.getWidth();
    }

    public int getBodyHeight() {
        return this.body.getHeight();
    }

    /**
     * Wraps one or more ImageParts. isPic is true only when built with a sit table; paint then
     * picks an image on each call and adds that sit row's offset to the origin.
     */
    private class PicturePart {
        private boolean isPic;
        private ActionFrame.ImagePart[] imagePart;
        /**
         * Index of the image last drawn; the single-image form never sets it, so that form always
         * draws imagePart[0].
         */
        private int index;
        private byte[][] sit;

        public PicturePart(ActionFrame.ImagePart[] imagePart) {
            this.imagePart = imagePart;
            this.isPic = false;
        }

        public PicturePart(ActionFrame.ImagePart[] imagePart, byte[][] sit) {
            this.imagePart = imagePart;
            this.sit = sit;
            this.isPic = true;
        }

        public void paint(Graphics g, int x, int y, int turn, byte hairIndex) {
            if (this.isPic) {
                // picIndex wraps over the images; with 3 images, a picIndex of 7 selects image 1.
                this.index = hairIndex % this.imagePart.length;
                if (turn == 0) {
                    this.imagePart[this.index].paint(g, x + this.sit[this.index][1], y + this.sit[this.index][2], turn);
                } else {
                    // mirrored: horizontal offset is negated
                    this.imagePart[this.index].paint(g, x + this.sit[this.index][1] * -1, y + this.sit[this.index][2] * 1, turn);
                }
            } else {
                this.imagePart[this.index].paint(g, x, y, turn);
            }
        }
    }

    /**
     * One image with its own offset from the frame origin and its own turnType, which is applied
     * even when the frame is drawn unturned.
     */
    private class ImagePart {
        private byte turnType;
        private Image imgPart;
        private byte xImg;
        private byte yImg;

        public ImagePart(int x, int y, int turnType, Image imgPart) {
            // The casts keep only the low byte, so offsets must lie in -128 to 127 to survive
            // unchanged.
            this.turnType = (byte) turnType;
            this.xImg = (byte) x;
            this.yImg = (byte) y;
            this.imgPart = imgPart;
        }

        public void paint(Graphics g, int x, int y, int turn) {
            if (turn == 0) {
                if (this.turnType == 0) {
                    // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the offset places the image's
                    // top-left corner.
                    g.drawImage(this.imgPart, x + this.xImg, y + this.yImg, 20);
                } else {
                    GameCanvas.flipConnect.drawImage(g, this.imgPart, x + this.xImg, y + this.yImg, this.turnType);
                }
            } else {
                int[] pos;
                // A part with its own turnType folds it into the requested turn first, so both the
                // repositioning and the draw use the combined value. For example, turnType 2 with
                // turn 1 gives 3, which getFlipEx leaves in place.
                if (this.turnType != 0) {
                    turn = ActionFrame.this.getFlipConvert(this.turnType, turn);
                }
                pos = ActionFrame.this.getFlipEx(this.xImg, this.yImg, this.imgPart.getWidth(), this.imgPart.getHeight(), turn);
                // getFlipEx works on offsets only, so the frame origin is added afterwards.
                GameCanvas.flipConnect.drawImage(g, this.imgPart, pos[0] + x, y + pos[1], turn);
            }
        }

        public int getX() {
            return this.xImg;
        }

        public int getY() {
            return this.yImg;
        }

        public int getWidth() {
            return this.imgPart.getWidth();
        }

        public int getHeight() {
            return this.imgPart.getHeight();
        }
    }
}
