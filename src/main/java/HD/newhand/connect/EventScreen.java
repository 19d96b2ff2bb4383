/*
 * Runs a queue of tutorial steps one at a time: only the first step is painted and receives
 * pointer events. A step's init is called lazily on the first paint where initFinish is false.
 * Removing a step clears it, and once the queue is empty the subclass's exit hook runs.
 */
package HD.newhand.connect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import engineModule.Module;

public abstract class EventScreen extends Module {

    private Vector runCode = new Vector();

    public void paint(Graphics g) {
        if (!runCode.isEmpty()) {
            NewHandConnect connect = (NewHandConnect) runCode.firstElement();
            // Input can arrive before the first paint, so a step may receive pointer events before
            // its init has run.
            if (!connect.initFinish()) {
                connect.init();
            }
            connect.paint(g);
        }
    }

    public void pointerPressed(int px, int py) {
        if (!runCode.isEmpty()) {
            NewHandConnect connect = (NewHandConnect) runCode.firstElement();
            connect.pointerPressed(px, py);
        }
    }

    public void pointerReleased(int px, int py) {
        if (!runCode.isEmpty()) {
            NewHandConnect connect = (NewHandConnect) runCode.firstElement();
            connect.pointerReleased(px, py);
        }
    }

    public void pointerDragged(int px, int py) {
        if (!runCode.isEmpty()) {
            NewHandConnect connect = (NewHandConnect) runCode.firstElement();
            connect.pointerDragged(px, py);
        }
    }

    public void add(NewHandConnect n) {
        runCode.addElement(n);
    }

    /**
     * The step is cleared even when it was not in the queue, and exit runs whenever the queue ends
     * up empty.
     */
    public void remove(NewHandConnect n) {
        runCode.remove(n);
        if (n != null) {
            n.clear();
        }
        if (runCode.isEmpty()) {
            exit();
        }
    }

    protected abstract void exit();
}
