/*
 * Battle-menu icon that loads the named image from the BATTLE set, sizes its bounds to it and
 * drops it on release.
 */
package HD.battle.ui.menulistbar;

import HD.tool.ImageReader;

public class MenuIcon extends Icon {
    public MenuIcon(String iconno,int mx,int my,int anchor){
        super.path=iconno;
        imgicon=getImage(iconno,ImageReader.BATTLE);
        initialization(mx,my,
                imgicon.getWidth(),
                imgicon.getHeight(),anchor);
    }
    public void released(){imgicon=null;}
}
