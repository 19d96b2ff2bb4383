/*
 * Drives the trading switch on the settings screen. It reads ConfigStatus.SYS_TRADING once to pick
 * the WordSwitch's starting image. On each action it inverts the switch, sets or clears that flag
 * and posts a system chat message. The caption, icon and both switch images come from the CONFIG
 * image set.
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

public class MenuTrade extends IconManageS2
{
    private ConfigStatus cs;
    
    /**
     * The ConfigStatus reference is kept rather than a copied flag, so action writes straight back
     * into the same object it read from.
     */
    public MenuTrade(final ConfigStatus cs, final int x, final int y, final int anchor) {
        super(x, y, anchor);
        this.cs = cs;
        this.imgword = this.getImage("word_jiaoyi.png", ImageReader.CONFIG);
        this.icon = new SetIcon("icon_jiaoyi.png", "", this.getMiddleX(), this.getTop() + 55, 3);
        this.wordswt = new WordSwitch(this.getImage("word_yunxu.png", ImageReader.CONFIG), this.getImage("word_jinzhi.png", ImageReader.CONFIG));
        if (cs.getValue(ConfigStatus.SYS_TRADING) > 0) {
            this.wordswt.push(true);
        }
    }
    
    @Override
    public void action() {
        // Turning off clears slot 4 and plays VOICE_BACK. Turning on sets slot 4 and plays
        // VOICE_DEFIND. Each change also posts a chat message.
        if (this.wordswt.ispush()) {
            // The branch follows the switch's current state, so each tap moves the stored flag to
            // the opposite of what the tile was showing.
            this.wordswt.push(false);
            this.cs.NullValue(ConfigStatus.SYS_TRADING);
            final ChatString chatString = new ChatString(ChatManage.CHAT_SYSTEM, "", "\u4ea4\u6613\u5173\u95ed");
            MapScreenUI.chatWindow.addSystemChat(chatString);
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
        }
        else {
            this.wordswt.push(true);
            this.cs.setValue(ConfigStatus.SYS_TRADING);
            final ChatString chatString = new ChatString(ChatManage.CHAT_SYSTEM, "", "\u4ea4\u6613\u5f00\u542f");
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
