/*
 * Shows and changes the team setting held under ConfigStatus.SYS_TEAM. The caption, icon and both
 * WordSwitch images are loaded from the CONFIG image set at construction. The switch is pushed
 * only when the stored value is positive, and each action inverts both the switch and the stored
 * flag.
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

public class MenuTeam extends IconManageS2
{
    private ConfigStatus cs;
    
    public MenuTeam(final ConfigStatus cs, final int x, final int y, final int anchor) {
        super(x, y, anchor);
        this.cs = cs;
        this.imgword = this.getImage("word_zudui.png", ImageReader.CONFIG);
        this.icon = new SetIcon("icon_zudui.png", "", this.getMiddleX(), this.getTop() + 55, 3);
        this.wordswt = new WordSwitch(this.getImage("word_yunxu.png", ImageReader.CONFIG), this.getImage("word_jinzhi.png", ImageReader.CONFIG));
        // The value is read only here, so a change to SYS_TEAM made elsewhere is not shown until a
        // new MenuTeam is built.
        if (cs.getValue(ConfigStatus.SYS_TEAM) > 0) {
            this.wordswt.push(true);
        }
    }
    
    @Override
    public void action() {
        // Turning off clears slot 5 and plays VOICE_BACK. Turning on sets slot 5 and plays
        // VOICE_DEFIND. Each change also posts a chat message.
        if (this.wordswt.ispush()) {
            this.wordswt.push(false);
            this.cs.NullValue(ConfigStatus.SYS_TEAM);
            final ChatString chatString = new ChatString(ChatManage.CHAT_SYSTEM, "", "\u7ec4\u961f\u5173\u95ed");
            MapScreenUI.chatWindow.addSystemChat(chatString);
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
        }
        else {
            this.wordswt.push(true);
            this.cs.setValue(ConfigStatus.SYS_TEAM);
            final ChatString chatString = new ChatString(ChatManage.CHAT_SYSTEM, "", "\u7ec4\u961f\u5f00\u542f");
            MapScreenUI.chatWindow.addSystemChat(chatString);
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        }
    }
    
    @Override
    public void released() {
        // released empties the icon through clear. The icon field itself stays non-null, so paint
        // keeps drawing through it.
        this.icon.clear();
    }
    
    @Override
    protected void render(final Graphics graphics) {
    }
    
    @Override
    public void close() {
    }
}
