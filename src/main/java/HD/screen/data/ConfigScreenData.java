/*
 * Module for the settings screen: createRes builds a Later placeholder, a ConfigStatus, and a
 * ConfigScreen that uses that status. Until status.finish() returns true, run animates the
 * placeholder, paint shows it and all pointer input is dropped. After that, run, paint and input
 * go to the ConfigScreen. createRes must run before the other methods, because they use these
 * fields.
 */
package HD.screen.data;

import HD.messagebox.Later;
import HD.screen.ConfigScreen;
import HD.tool.Config;
import HD.ui.configset.ConfigStatus;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class ConfigScreenData extends engineModule.Module {
    private ConfigStatus status;
    private ConfigScreen configscreen;
    private Later later;

    public void createRes() {
        later = new Later();
        // The status is centred horizontally and placed 30 pixels below the screen centre.
        status = new ConfigStatus(88, GameCanvas.width >> 1, (GameCanvas.height >> 1) + 30, Graphics.VCENTER | Graphics.HCENTER);
        configscreen = new ConfigScreen(status);
    }

    public void paint(Graphics g) {
        Config.renderBackGround(g);
        if (later != null) {
            later.paint(g);
        } else {
            configscreen.paint(g);
        }

    }

    public void run() {
        if (later != null) {
            later.movement();
            // Once the status finishes, the placeholder is cleared and dropped, and later stays
            // null after that.
            if (status.finish()) {
                later.clear();
                later = null;
            }
        } else {
            configscreen.run();
        }
    }

    public void pointerPressed(int x, int y) {
        if (later == null) {
            configscreen.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (later == null) {
            configscreen.pointerReleased(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        if (later == null) {
            configscreen.pointerDragged(x, y);
        }
    }

    public void end() {
        configscreen.end();
    }
}
