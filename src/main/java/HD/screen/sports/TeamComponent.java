/*
 * A pressable list entry that renders one TeamData. It shows a background, a battle-state icon, an
 * optional solo label, a bottom strip with leader name, gold/point block and prestige, and the
 * member row on the right. All text is copied from the data at construction, so later changes to
 * that TeamData are not redrawn; getData returns the same object for callers. Every child is
 * positioned relative to the background each paint, so pressing shifts the whole entry.
 */
package HD.screen.sports;

import HD.layout.Component;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TeamComponent extends Component{
    private TeamData data;
    private ImageObject bg;
    private ImageObject solo;
    private ImageObject state;
    private ImageObject strip;
    private BonusAndPoint bap;
    private ImageObject wordLeader;
    private ImageObject wordPrestige;
    private Members members;
    /**
     * leader and prestige are cached as strings once and drawn directly with the Graphics font
     * each frame.
     */
    private String leader = "";
    private String prestige = "";
    public TeamComponent(Image bg, TeamData data) {
        this.data = data;
        this.bg = new ImageObject(bg);
        // State 0 picks the ready icon and any other value picks the in-battle icon, fixed for the
        // component's lifetime.
        state = new ImageObject(getImage(data.getState()==0?"icon_battle_ready.png":"icon_inbattle.png", ImageReader.ICON));
        strip = new ImageObject(getImage("strip10.png", ImageReader.UI));
        bap = new BonusAndPoint(data);
        wordLeader = new ImageObject(getImage("word_leader.png", ImageReader.WORD));
        wordPrestige = new ImageObject(getImage("word_prestige.png", ImageReader.WORD));
        leader = data.getName();
        prestige = String.valueOf(data.getPrestige());
        members = new Members();
        // One Member per Player. data.getMembers() must be non-null here; an empty array just
        // leaves the row empty.
        for(int i=0; i<data.getMembers().length; i++){
            members.addMember(new Member(data.getMembers()[i]));
        }
        // solo stays null for non-solo teams, and paint checks for that.
        if(data.isIssolo()){
            solo = new ImageObject(getImage("word_solo.png", ImageReader.WORD));
        }
        // Adds 16 px of width and 5 px of height beyond the background image.
        initialization(x, y, bg.getWidth()+16, bg.getHeight()+5, anchor);
    }
    public TeamData getData() {
        return data;
    }
    public void paint(Graphics g) {
        // When pushed, the background is nudged 1 px right and down, and all later positions
        // derive from it.
        if(ispush()){
            bg.position(getMiddleX()+1, getBottom()+1, Graphics.BOTTOM|Graphics.HCENTER);
        } else {
            bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
        }
        bg.paint(g);
        // Anchor 6 is LEFT|VCENTER in MIDP Graphics (4+2), so the icon's left edge is 2 px inside
        // the background and it is centred vertically.
        state.position(bg.getLeft()+2, bg.getMiddleY(), 6);
        state.paint(g);
        if(solo!=null){
            solo.position(state.getRight(),  state.getBottom()-4, Graphics.BOTTOM|Graphics.RIGHT);
            solo.paint(g);
        }
        strip.position(bg.getLeft(), bg.getBottom()-18, Graphics.BOTTOM|Graphics.LEFT);
        strip.paint(g);
        // The gold/point block is centred vertically 1 px below the strip top, starting 32 px left
        // of the strip centre. The labels are placed 128 px to either side of its left edge.
        bap.position(strip.getMiddleX()-32, strip.getTop()+1, 6);
        bap.paint(g);
        wordLeader.position(bap.getLeft()-128, strip.getTop(), Graphics.BOTTOM|Graphics.LEFT);
        wordLeader.paint(g);
        wordPrestige.position(bap.getLeft()+128, strip.getTop()-2, Graphics.BOTTOM|Graphics.LEFT);
        wordPrestige.paint(g);
        // Text is drawn in white with anchor 6 (LEFT|VCENTER), starting 12 px left of each label's
        // centre. The font is then restored to GameCanvas.font so later drawing is unaffected.
        g.setColor(0xffffff);
        g.setFont(Config.FONT_22BLODIT);
        g.drawString(leader, wordLeader.getMiddleX()-12,  strip.getMiddleY(), 6);
        g.drawString(prestige, wordPrestige.getMiddleX()-12,  strip.getMiddleY(), 6);
        g.setFont(GameCanvas.font);

        members.position(bg.getRight()-16, bg.getMiddleY()-5, Graphics.RIGHT|Graphics.VCENTER);
        members.paint(g);
    }
    /**
     * On release, both nested containers are cleared.
     */
    protected void released() {
        if(bap != null){
            bap.clear();
        }
        if(members != null){
            members.clear();
        }
    }

    /**
     * 当前队伍的战利品信息
     */
    private class BonusAndPoint extends JObject{
        private ImageObject line;
        private ImageObject goldIcon;
        private ImageObject pointIcon;
        private String bonus;
        private String point;
        public BonusAndPoint(TeamData data){
            line = new ImageObject(getImage("line3.png", ImageReader.UI));
            goldIcon = new ImageObject(getImage("icon_money.png", ImageReader.ICON));
            pointIcon = new ImageObject(getImage("icon_point.png", ImageReader.ICON));
            bonus = String.valueOf(data.getGold());
            point = String.valueOf(data.getPoint());
            initialization(x, y, 96, 64, anchor);
        }

        public void paint(Graphics g) {
            // The divider line is centred 24 px right of the block centre.
            line.position(getMiddleX()+24, getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
            line.paint(g);
            // Anchor 36 is BOTTOM|LEFT, so the gold icon ends 4 px above the line's centre. Anchor
            // 20 (TOP|LEFT) puts the point icon 4 px below it.
            goldIcon.position(getLeft(), line.getMiddleY()-4, 36);
            goldIcon.paint(g);
            pointIcon.position(getLeft(), line.getMiddleY()+4, 20);
            pointIcon.paint(g);
            g.setColor(0xffffff);
            g.setFont(Config.FONT_22BLODIT);
            // Each number starts 8 px right of its icon and is centred on it vertically (anchor
            // 6). The font is reset afterwards.
            g.drawString(point, pointIcon.getRight()+8,  pointIcon.getMiddleY(), 6);
            g.drawString(bonus,goldIcon.getRight()+8, goldIcon.getMiddleY(), 6);
            g.setFont(GameCanvas.font);
        }
    }

}
