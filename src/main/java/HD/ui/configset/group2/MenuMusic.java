/*
 * Turns game sound on and off and keeps the choice in the "ConfigMusic" record store. The
 * constructor restores the switch from slot 1 of that store. Each action flips the switch, saves
 * the new byte, posts a system chat message and switches Media and Voice output together.
 */
package HD.ui.configset.group2;

import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.configset.SetIcon;
import HD.ui.map.MapScreenUI;

import javax.microedition.lcdui.Graphics;

import belroVel.Media;
import belroVel.Voice;

import toolPack.Record;

import ui.OutMedia;

public class MenuMusic extends IconManageS2
{
    public MenuMusic(final int x, final int y, final int anchor) {
        super(x, y, anchor);
        this.imgword = this.getImage("word_shengyin.png", ImageReader.CONFIG);
        this.icon = new SetIcon("icon_shengyin.png", "", this.getMiddleX(), this.getTop() + 55, 3);
        this.wordswt = new WordSwitch(this.getImage("word_kaiqi.png", ImageReader.CONFIG), this.getImage("word_guanbi.png", ImageReader.CONFIG));
        // With no saved store, sound defaults to on. With a saved store, only a stored 1 counts as
        // on and any other value counts as off.
        if (Record.getRmsState("ConfigMusic")) {
            if (Record.loadDate("ConfigMusic", (byte)0, 1) == 1) {
                this.wordswt.push(true);
            }
            else {
                this.wordswt.push(false);
            }
        }
        else {
            this.wordswt.push(true);
        }
    }
    
    @Override
    public void action() {
        if (this.wordswt.ispush()) {
            final ChatString chatString = new ChatString(ChatManage.CHAT_SYSTEM, "", "\u97f3\u4e50\u5173\u95ed");
            MapScreenUI.chatWindow.addSystemChat(chatString);
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            // The confirmation sound is requested before Media and Voice are switched off. Byte 0
            // is saved so the next constructor reads the setting as off.
            this.wordswt.push(false);
            Record.saveDate("ConfigMusic", (byte)0, 1);
            Media.soundOFF();
            Voice.soundOFF();
        }
        else {
            final ChatString chatString = new ChatString(ChatManage.CHAT_SYSTEM, "", "\u97f3\u4e50\u5f00\u542f");
            MapScreenUI.chatWindow.addSystemChat(chatString);
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            this.wordswt.push(true);
            // Byte 1 is stored, and playMusic(-1) is called right after Media is switched back on.
            Record.saveDate("ConfigMusic", (byte)1, 1);
            Media.soundON();
            Media.playMusic(-1);
            Voice.soundON();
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
