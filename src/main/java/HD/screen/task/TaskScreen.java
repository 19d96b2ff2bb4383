/*
 * Shows a dialog for one task and, depending on the task's running state, offers an accept or a
 * complete button inside a TaskPlate. The constructor builds the plate once through create. paint
 * draws it, may advance the new-player guide, and then calls logic, which closes the screen
 * straight away when create built no plate. Every close goes through exit, which sends message -13
 * and removes the module; both buttons call exit before sending their packet 87.
 */
package HD.screen.task;

import HD.connect.EventConnect;
import HD.data.instance.Task;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event2.NewHandEventScreen2;
import HD.newhand.connect.task_block.event8.NewHandEventScreen8;
import HD.screen.component.GlassButton;
import HD.tool.Config;
import HD.tool.ImageReader;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 任务事件界面
 */
public class TaskScreen extends engineModule.Module
{

    /* 任务栏 */
    private TaskPlate plate;
    /* 接受按钮 */
    public AcceptBtn acceptBtn;
    /* 完成按钮 */
    public CompleteBtn completeBtn;

    private Task task;
	/**
	 * Written into the accept and complete packets; stays 0 when the one-argument constructor is
	 * used.
	 */
	private int npcCode;
	/**
	 * Optional replacement for the accept packet: when set, AcceptBtn runs it instead of sending
	 * packet 87.
	 */
	private EventConnect acceptEvent;

    public TaskScreen(Task task, int npcCode)
    {
        this.task = task;
		this.npcCode = npcCode;
        this.create(task);
    }
    
    public TaskScreen(Task task)
    {
        this.task = task;
        this.create(task);
    }
    
    public void setAcceptEvent(EventConnect event)
    {
    	this.acceptEvent = event;
    }

    /**
     * Any state other than 1 and 3 builds nothing, so plate stays null and the first paint closes
     * the screen through logic; state 1 builds the accept plate and state 3 the complete plate,
     * each with an ExitEvent for the plate's own close action.
     */
    private void create(Task task)
    {
        byte status = task.getRunningState();
        switch (status)
        {
            case 0:
            {
                break;
            }
            case 1:
            {
                acceptBtn = new AcceptBtn(task);
                plate = new TaskPlate();
                plate.setEvent(new ExitEvent());
                plate.init(task);
                plate.addBtn(acceptBtn);
                break;
            }
            case 2:
            {
                break;
            }
            case 3:
            {
                completeBtn = new CompleteBtn(task);
                plate = new TaskPlate();
                plate.setEvent(new ExitEvent());
                plate.addBtn(completeBtn);
                // 判断有没有选择奖励
                if (task.selectiveReward != null && task.selectiveReward.length > 0)
                {
                    plate.beReward(true);
                }
                plate.init(task);
                break;
            }
        }
    }

    public void paint(Graphics g)
    {
        Config.renderBackGround(g);
        if (plate != null)
        {
            // Recentred every frame at half the canvas size (width >> 1, height >> 1).
            plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            plate.paint(g);
            // 新手引导判断
            if (NewHandManage.canStart() && NewHandManage.hasActive(NewHandManage.TASK_BLOCK))
            {
                // Guide step 8 or 2 advances only for the task whose key is "1_0"; the check
                // repeats on every paint while the guide block stays active.
                switch (TaskBlockManage.screen)
                {
                    case 8:
                    {
                        if (task.getKey().equals("1_0"))
                        {
                            TaskBlockManage.next(new NewHandEventScreen8(this));
                        }
                        break;
                    }
                    case 2:
                    {
                        if (task.getKey().equals("1_0"))
                        {
                            TaskBlockManage.next(new NewHandEventScreen2(this));
                        }
                        break;
                    }
                }
            }
        }
        // Runs after drawing, so a screen without a plate is closed during its first paint.
        this.logic();
    }

    private void logic()
    {
        if (plate == null)
        {
            this.exit();
        }
    }

    public void pointerPressed(int x, int y)
    {
        // Presses outside the plate are dropped, while releases and drags below are passed on
        // wherever they land.
        if (plate != null && plate.collideWish(x, y))
        {
            plate.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y)
    {
        if (plate != null)
        {
            plate.pointerReleased(x, y);
        }
    }

    public void pointerDragged(int x, int y)
    {
        if (plate != null)
        {
            plate.pointerDragged(x, y);
        }
    }

    public void end()
    {
        if (plate != null)
        {
            plate.clear();
        }
    }

    /**
     * The -13 notice is sent before removal; an IOException is only printed and the module is
     * removed anyway.
     */
    private void exit()
    {
        try
        {
            // 关闭该窗口 通知
        	GameManage.net.sendData((byte) -13);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        GameManage.remove(this);
    }

    // 退出按钮
    private class ExitEvent implements EventConnect
    {

        public void action()
        {
            exit();
        }
    }

    /**
     * 接受按钮
     */
    private class AcceptBtn extends GlassButton
    {

        // 任务
        private Task task;

        public AcceptBtn(Task task)
        {
            this.task = task;
        }

        public Image getWordImage()
        {
            return this.getImage("word_accept.png", ImageReader.WORD);
        }

        public void action()
        {
            // 语音
        	OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // 退出窗口
            exit();
			
			// exit has already removed the screen, so the custom event or the packet runs after
			// the dialog is gone.
			if (acceptEvent != null)
			{
				acceptEvent.action();
			}
			else
			{
				try
				{
					// 发送数据
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					// Packet 87 body: running state as a byte, NPC code as an int, task key as
					// UTF; the complete button appends the chosen reward index.
					GameDataOutputStream stream = new GameDataOutputStream(output);
					stream.writeByte(task.getRunningState());
					stream.writeInt(npcCode);
					stream.writeUTF(task.getKey());
					byte[] data = output.toByteArray();
					output.close();
					stream.close();
					GameManage.net.sendData((byte) 87, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
            // 开始任务动画
            MapManage.role.startMissEffect();
        }
    }

    /**
     * 完成任务按钮
     */
    private class CompleteBtn extends GlassButton
    {

        // 任务
        private Task task;

        public CompleteBtn(Task task)
        {
            this.task = task;
        }

        public Image getWordImage()
        {
            return this.getImage("word_complete.png", ImageReader.WORD);
        }

        public void action()
        {
            // 语音
        	OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // 选择奖励
            int index = plate.getRewardIndex();

            // 需要选择奖励
            if (task.selectiveReward != null && task.selectiveReward.length > 0)
            {
                // 未选择
                if (index < 0)
                {
                    // Returns before exit, so the dialog stays open until a reward is picked; this
                    // applies only when the task offers selective rewards.
                    MessageBox.getInstance().sendMessage("您还没有选择奖励");
                    return;
                }
            }
            // 退出窗口
            exit();
            try
            {
                // 发送数据
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                GameDataOutputStream stream = new GameDataOutputStream(output);
                stream.writeByte(task.getRunningState());
                stream.writeInt(npcCode);
                stream.writeUTF(task.getKey());
                // The reward index is written as a byte even when the task has no selective
                // rewards.
                stream.writeByte(index);
                byte[] data = output.toByteArray();
                output.close();
                stream.close();
                GameManage.net.sendData((byte) 87, data);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
