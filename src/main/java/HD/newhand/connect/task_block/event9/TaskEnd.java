/*
 * Shows a framed text panel about tasks, centred over a background pixel buffer, until the player
 * releases the pointer. init must run before paint, because it builds the text, the frame and the
 * buffer that paint uses. A release removes this step from its screen. If tutorials can start and
 * the task block is active, it also initialises UseItemBlockManage, clears TaskBlockManage,
 * records block 2, step 1 and saves.
 */
package HD.newhand.connect.task_block.event9;

import HD.newhand.NewHandManage;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ViewClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class TaskEnd implements NewHandConnect {

	private NewHandEventScreen9 manage;
	private ViewClipObject frame;
	private CString context;
	private boolean ininfinish;
	private int[] rgb;

	public TaskEnd(NewHandEventScreen9 manage) {
		this.manage = manage;
	}

	public void init() {
		(context = new CString(Config.FONT_24, "    “任务”是获得物品的一个有效的途径，在游戏中任务占据了不可取代的地位，一个困难的任务，它的奖励也很丰富，所以有任务就接吧，它是提升你自身能力的重要途径。", 480, 8)).setInsideColor(0xffffff);
		// The frame is the text size plus 48, which leaves a 24-pixel margin on each side once the
		// text is centred in it.
		frame = new ViewClipObject(ImageReader.getImage("rect5.png", ImageReader.UI), context.getWidth() + 48, context.getHeight() + 48);
		rgb = NewHandManage.getRGB();
		ininfinish = true;
	}

	public boolean initFinish() {
		return ininfinish;
	}

	public void paint(Graphics g) {
		if (rgb != null) {
			// The scan length equals the width, so rgb is read as rows of BG_WIDTH packed pixels,
			// drawn with alpha processing on.
			g.drawRGB(rgb, 0, NewHandManage.BG_WIDTH, 0, 0, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT, true);
		}
		frame.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		frame.paint(g);
		// The text is placed after the frame has been positioned, so it centres on the frame's
		// current middle.
		context.position(frame.getMiddleX(), frame.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		context.paint(g);
	}

	public void pointerDragged(int x, int y) {

	}

	public void pointerPressed(int x, int y) {

	}

	public void pointerReleased(int x, int y) {
		// Removal comes first, so the step leaves its screen on any release, whether or not
		// progress is saved.
		manage.remove(this);
		if (NewHandManage.canStart() && NewHandManage.hasActive(NewHandManage.TASK_BLOCK)) {
			UseItemBlockManage.init();
			TaskBlockManage.clear();
			// Both entries are set before saveBlock, so the stored block state already holds them.
			NewHandManage.block[0] = 2;
			NewHandManage.block[1] = 1;
			NewHandManage.saveBlock();
			NewHandManage.save(NewHandManage.TASK_BLOCK, TaskBlockManage.screen);
		}
	}

	public void clear() {
		frame.clear();
		// With rgb null, a later paint skips the background.
		rgb = null;
	}

}
