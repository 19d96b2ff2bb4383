package HD.battle.ui.menulistbar;

/**
 * Icon whose image is loaded from iconno with image type 23.
 */
public class SkillIcon extends Icon{

    public SkillIcon(String iconno,int mx,int my,int anchor){
        super.path=iconno;
        imgicon=getImage(iconno,23);
        initialization(mx,my,
                imgicon.getWidth(),
                imgicon.getHeight(),anchor);
    }
    public void released(){imgicon=null;}
}
