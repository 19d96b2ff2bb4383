/*
 * Toggles the on-screen rocker by flipping the static Config.rocker flag and saving the choice as
 * byte 0 or 1 in slot 1 of the RMS store. The switch starts from the current value of
 * Config.rocker, not from a read of the store.
 */
package HD.ui.configset.group2;

import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.configset.SetIcon;
import HD.ui.map.MapScreenUI;

import toolPack.Record;

import ui.OutMedia;

public class MenuRocker extends IconManageS2
{
    /**
     * Name of the record store that action writes the one-byte setting into.
     */
    public static final String RMS = "ConfigRocker";
    
    public MenuRocker(final int x, final int y, final int anchor) {
        super(x, y, anchor);
        this.imgword = this.getImage("word_rocker.png", ImageReader.CONFIG);
        this.icon = new SetIcon("icon_rocker.png", "", this.getMiddleX(), this.getTop() + 55, 3);
        this.wordswt = new WordSwitch(this.getImage("word_kaiqi.png", ImageReader.CONFIG), this.getImage("word_guanbi.png", ImageReader.CONFIG));
        this.wordswt.push(Config.rocker);
    }
    
    @Override
    public void action() {
        if (this.wordswt.ispush()) {
            final ChatString chatString = new ChatString(ChatManage.CHAT_SYSTEM, "", "\u6447\u6746\u5173\u95ed");
            MapScreenUI.chatWindow.addSystemChat(chatString);
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            this.wordswt.push(false);
            Record.saveDate(RMS, (byte)0, 1);
            // Config.rocker is updated in the same call as the store, so code that reads
            // Config.rocker sees the change at once without reloading the store.
            Config.rocker = false;
        }
        else {
            final ChatString chatString = new ChatString(ChatManage.CHAT_SYSTEM, "", "\u6447\u6746\u5f00\u542f");
            MapScreenUI.chatWindow.addSystemChat(chatString);
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            this.wordswt.push(true);
            Record.saveDate(RMS, (byte)1, 1);
            Config.rocker = true;
        }
    }
}
