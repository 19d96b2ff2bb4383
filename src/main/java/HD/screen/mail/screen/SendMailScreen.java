/*
 * Hosts a MailSendPlate centred on the canvas, passes pointer input to it and removes the screen
 * when the plate's exit event fires; the second constructor gives the plate a preset addressee.
 */
package HD.screen.mail.screen;

import HD.connect.EventConnect;
import HD.screen.mail.MailSendPlate;
import HD.tool.Config;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class SendMailScreen extends engineModule.Module {
    private MailSendPlate plate;

    public SendMailScreen() {
        plate=new MailSendPlate();
        plate.setExitEvent(new ExitEvent());
    }

    public SendMailScreen(String addressee){
        plate=new MailSendPlate(addressee);
        plate.setExitEvent(new ExitEvent());
    }

    @Override
    public void paint(Graphics g) {
        Config.renderBackGround(g);
        plate.position(GameCanvas.width/2,GameCanvas.height/2,3);
        plate.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Presses outside the plate are dropped, while releases and drags always reach the plate.
        if(plate.collideWish(x,y)){
            plate.pointerPressed(x,y);
            return;
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        plate.pointerReleased(x,y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        plate.pointerDragged(x,y);
    }

    /**
     * Clears the plate's state when the module ends.
     */
    @Override
    public void end() {
        if(plate!=null){
            plate.clear();
        }
    }

    private class ExitEvent implements EventConnect {
        @Override
        public void action() {
            exit();
        }
    }

    /**
     * Removes only this screen; no other screen is loaded in its place.
     */
    private void exit(){
        GameManage.remove(this);
    }
}
