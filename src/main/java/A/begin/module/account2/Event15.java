/*
 * Handles the change-password button. It shows a message if the new password is empty or differs
 * from the confirmation; otherwise it sends the account, initial password and new password to the
 * server. The inner reply handler is registered before the send, and the screen is locked after
 * it. The reply's status byte unlocks the screen and shows the result. On success it also saves
 * the new password and opens ModuleEnter, and the handler then removes itself.
 */
package A.begin.module.account2;

import A.begin.Begin;
import A.begin.module.account1.AccountData;
import A.begin.module.enter.ModuleEnter;
import A.others.Event;
import A.others.Tools;

import HD.tool.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

import toolPack.Record;

import ui.OutMedia;

public class Event15 implements Event {
    // 开始模块
    private Begin begin;
    // 帐号数据
    private AccountData accountData;

    public Event15(Begin begin, AccountData accountData) {
        this.begin = begin;
        this.accountData = accountData;
    }

    public void event() {
        // 播放声音
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        // 判断
        if (accountData.getPasswordNew().equals("")) {
            // 新密码
            Tools.addInformAuto("请正确输入密码！");
        } else {
            // Only the new and confirmation fields are compared here; the initial password is sent
            // as it stands.
            if (!accountData.getPasswordNew().equals(accountData.getPasswordAffirm())) {
                // 不一致
                Tools.addInformAuto("两次密码不一致！");
            } else {
                // ----------网络
                COM_PASSWORD_MODIFICATION cm = new COM_PASSWORD_MODIFICATION();
                cm.sendPasswordModification();
            }
        }
    }

    // 修改密码
    private class COM_PASSWORD_MODIFICATION implements NetReply {
        /**
         * The key matches the command byte passed to sendData, so the server's reply is routed to
         * this handler.
         */
        public String getKey() {
            return String.valueOf(GameConfig.ACOM_CHANGEPASSWORD);
        }

        public void readData(ByteArrayInputStream in) {
            // 解锁
            Config.UnlockScreen();
            try {
                GameDataInputStream gin = new GameDataInputStream(in);
                // 读
                byte flag = gin.readByte();
                // 判断
                switch (flag) {
                    case 0:
                        // 成功
                        Tools.addInformAuto("修改密码成功！");
                        // 保存
                        Record.saveDate("accountNormal", accountData
                                .getPasswordNew(), 2);
                        // 退回
                        new ModuleEnter(begin).enter(begin.getPrevious());
                        break;
                    case 1:
                        // 失败
                        Tools.addInformAuto("密码错误！");
                        break;
                    case 2:
                        // 失败
                        Tools.addInformAuto("该账号不存在！");
                        // 删除记录
                        Record.deleteRecordStore("accountNormal");
                        break;
                    default:
                        // 失败
                        Tools.addInformAuto("账号异常！");
                        break;
                }
                gin.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // 移除
            GameManage.net.removeReply(getKey());
        }

        // 发送修改密码
        public void sendPasswordModification() {
            // 播放
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            try {
                // 添加
                GameManage.net.addReply(this);
                // byte[]
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GameDataOutputStream gout = new GameDataOutputStream(out);
                // 帐号
                gout.writeUTF(accountData.getAccount());
                // 初始密码
                gout.writeUTF(accountData.getPasswordInit());
                // 现密码
                gout.writeUTF(accountData.getPasswordNew());

                byte[] passwordModification = out.toByteArray();
                GameManage.net.sendData(GameConfig.ACOM_CHANGEPASSWORD, passwordModification);
                // 上锁
                Config.lockScreen();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
