/*
 * Skill icon that loads the named image from the BATTLESKILLICON set, sizes its bounds to it and
 * drops it on release.
 */
package HD.battle.ui.menulistbar;

import HD.tool.ImageReader;

public class SkillIcon extends Icon{

    public SkillIcon(String iconno,int mx,int my,int anchor){
        super.path=iconno;
        imgicon=getImage(iconno,ImageReader.BATTLESKILLICON);
        initialization(mx,my,
                imgicon.getWidth(),
                imgicon.getHeight(),anchor);
    }
    public void released(){imgicon=null;}
}
