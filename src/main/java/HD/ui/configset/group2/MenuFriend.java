/*
 * Toggles the friend setting kept in a shared ConfigStatus and mirrors it on a WordSwitch. The
 * flag is read once, at construction, to choose the starting image. After that, action changes the
 * switch and the stored flag together and reports each change as a system chat message.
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

public class MenuFriend extends IconManageS2
{
    private ConfigStatus cs;
    
    public MenuFriend(final ConfigStatus cs, final int x, final int y, final int anchor) {
        super(x, y, anchor);
        this.cs = cs;
        this.imgword = this.getImage("word_haoyou.png", ImageReader.CONFIG);
        this.icon = new SetIcon("icon_haoyou.png", "", this.getMiddleX(), this.getTop() + 55, 3);
        this.wordswt = new WordSwitch(this.getImage("word_yunxu.png", ImageReader.CONFIG), this.getImage("word_jinzhi.png", ImageReader.CONFIG));
        // A zero or negative value leaves the switch at its default unpushed state.
        if (cs.getValue(ConfigStatus.SYS_FRIEND) > 0) {
            this.wordswt.push(true);
        }
    }
    
    @Override
    public void action() {
        // Turning off plays VOICE_BACK and turning on plays VOICE_DEFIND. Slot 1 is cleared or set
        // to match the switch.
        if (this.wordswt.ispush()) {
            // The switch is flipped before the stored flag, so the next paint already shows the
            // new image. The chat window is reached through the static MapScreenUI.chatWindow
            // field, which must be non-null when action runs.
            this.wordswt.push(false);
            this.cs.NullValue(ConfigStatus.SYS_FRIEND);
            final ChatString chatString = new ChatString(ChatManage.CHAT_SYSTEM, "", "\u597d\u53cb\u5173\u95ed");
            MapScreenUI.chatWindow.addSystemChat(chatString);
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
        }
        else {
            this.wordswt.push(true);
            this.cs.setValue(ConfigStatus.SYS_FRIEND);
            final ChatString chatString = new ChatString(ChatManage.CHAT_SYSTEM, "", "\u597d\u53cb\u5f00\u542f");
            MapScreenUI.chatWindow.addSystemChat(chatString);
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        }
    }
    
    @Override
    public void close() {
    }
    
    @Override
    protected void render(final Graphics graphics) {
    }
}
