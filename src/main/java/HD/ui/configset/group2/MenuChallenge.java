/*
 * Switches the challenge flag in a shared ConfigStatus on and off. The constructor reads the flag
 * to set the WordSwitch's starting state. Each action flips the switch, writes the flag, posts a
 * system chat message and plays a sound.
 */
package HD.ui.configset.group2;

import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;
import HD.ui.map.MapScreenUI;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class MenuChallenge extends IconManageS2
{
    private ConfigStatus cs;
    
    public MenuChallenge(final ConfigStatus cs, final int x, final int y, final int anchor) {
        super(x, y, anchor);
        this.cs = cs;
        this.imgword = this.getImage("word_duizhan.png", ImageReader.CONFIG);
        this.icon = new SetIcon("icon_duizhan.png", "", this.getMiddleX(), this.getTop() + 55, 3);
        this.wordswt = new WordSwitch(this.getImage("word_yunxu.png", ImageReader.CONFIG), this.getImage("word_jinzhi.png", ImageReader.CONFIG));
        // A WordSwitch starts unpushed, so a value of 0 or below shows the unpushed image. Only a
        // positive value turns it on.
        if (cs.getValue(ConfigStatus.SYS_CHALLENGE) > 0) {
            this.wordswt.push(true);
        }
    }
    
    @Override
    public void action() {
        // The direction comes from the switch state, not from a fresh read of ConfigStatus, so the
        // two must stay in step. NullValue clears the flag and setValue sets it.
        if (this.wordswt.ispush()) {
            this.wordswt.push(false);
            this.cs.NullValue(ConfigStatus.SYS_CHALLENGE);
            final ChatString chatString = new ChatString(ChatManage.CHAT_SYSTEM, "", "\u6311\u6218\u5173\u95ed");
            MapScreenUI.chatWindow.addSystemChat(chatString);
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
        }
        else {
            this.wordswt.push(true);
            this.cs.setValue(ConfigStatus.SYS_CHALLENGE);
            final ChatString chatString = new ChatString(ChatManage.CHAT_SYSTEM, "", "\u6311\u6218\u5f00\u542f");
            MapScreenUI.chatWindow.addSystemChat(chatString);
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        }
    }
    
    @Override
    public void released() {
        this.icon.clear();
    }
    
    @Override
    protected void render(final Graphics graphics) {
    }
    
    @Override
    public void close() {
    }
}
