/*
 * Bar of fixed 898 by 32 size placed at w,h; the actor argument is unused and paint draws nothing.
 */
package HD.battle.ui.menulistbar;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class MenuList_Line extends JObject {
    public MenuList_Line(int w,int h,int actor){
        initialization(w,h,898,32,3);
    }

    public void paint(Graphics g) {
    }
    public void released() {
       
    }
    
}
