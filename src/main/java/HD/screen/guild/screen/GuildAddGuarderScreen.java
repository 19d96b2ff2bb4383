/*
 * Screen for building or editing a guild guard team: it shows the guards available at a building
 * and a ten-slot team grid, and lets the player move guards between them. Construction sends a
 * list request, plus a team-contents request when a team name is given, and the inner
 * GuarderListReply handles each reply by its leading type byte, filling the list, the grid or the
 * info plate. While the loading indicator `later` exists all pointer input is ignored; paint calls
 * logic each frame, which drops it once the needed replies have arrived. Tapping a block once
 * selects it and shows its details, and tapping the selected block again moves it to the other
 * area. Confirm sends the chosen guard codes, and a successful save closes this screen and opens
 * GuildGuarderListScreen.
 */
package HD.screen.guild.screen;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.Guarder;
import HD.screen.guild.GuarderBlock;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.MercenaryInfoPlate;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseLinearList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torleNia.FlipConnect;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Module that owns the two plates and the shared selection; each request it builds carries `code`
 * as the int right after its type byte.
 */
public class GuildAddGuarderScreen extends engineModule.Module {

    /**
     * Left-hand plate holding the team grid and the available-guard list; it must exist before any
     * reply arrives, because the list reply calls teamPlate.init.
     */
    private TeamPlate teamPlate;
    /**
     * Building code given by the caller; written into each request and passed back to
     * GuildGuarderListScreen when leaving.
     */
    private int code;
    /**
     * Tracks the initial loading replies; building it sends the requests at once.
     */
    private GuarderListData guarderListData;
    /**
     * Loading indicator; while it is non-null, pointer input is ignored and it is painted over the
     * plates.
     */
    private Later later;
    /**
     * Frame images of 124 by 104, built once in init and shared by each GuarderBlock in both the
     * list and the grid.
     */
    private Image bgOn, bgOff;
    /**
     * Block last tapped, shared by the list area and the team grid, so a tap in one area deselects
     * a block in the other; null until the first tap.
     */
    private GuarderBlock selected;
    /**
     * Null in create mode; when set, loading also waits for that team's members and Confirm takes
     * the edit path.
     */
    private String teamName;//队伍

    /**
     * Right-hand plate showing one guard's details, filled by a check reply or by tapping a grid
     * slot.
     */
    private MercenaryInfoPlate mercenaryInfoPlate;

    public GuildAddGuarderScreen(int code) {
        // init must run before GuarderListData is built, since that constructor registers the
        // reply handler and sends the list request whose reply uses teamPlate.
        init(code);
        guarderListData = new GuarderListData(null);
    }

    // 修改队伍
    public GuildAddGuarderScreen(int code, String teamName) {
        init(code);
        this.teamName = teamName;
        guarderListData = new GuarderListData(teamName);
    }

    /**
     * Setup shared by both constructors: loading indicator, block frames and both plates.
     */
    private void init(int code) {
        this.code = code;
        later = new Later();
        bgOn = new ViewFrame(ImageReader.getImage("rect15.png", ImageReader.UI), 124, 104).getImage();
        bgOff = new ViewFrame(ImageReader.getImage("rect13.png", ImageReader.UI), 124, 104).getImage();
        mercenaryInfoPlate = new MercenaryInfoPlate();
        teamPlate = new TeamPlate();
    }

    @Override
    public void paint(Graphics g) {
        // Layout is recomputed each frame: the info plate sits 8 px from the right edge and the
        // team plate 8 px from the left, both centred vertically.
        mercenaryInfoPlate.position(GameCanvas.width - 8, (GameCanvas.height >> 1), Graphics.RIGHT | Graphics.VCENTER);
        mercenaryInfoPlate.paint(g);
        teamPlate.position(8, GameCanvas.height >> 1, Graphics.LEFT | Graphics.VCENTER);
        teamPlate.paint(g);
        if (later != null) {
            later.paint(g);
        }
        // logic runs after drawing, so the frame in which loading completes still draws the
        // indicator once.
        logic();
    }

    /**
     * Drops the indicator once finish reports the needed replies; nothing re-creates it, so from
     * then on input is accepted.
     */
    private void logic() {
        if (later != null && guarderListData != null) {
            if (guarderListData.finish()) {
                later = null;
            }
        }
    }

    public void pointerPressed(int x, int y) {
        if (later != null) {
            return;
        }
        // Presses go to at most one plate: the info plate is tested first and returns, so a press
        // over both never reaches the team plate.
        if (mercenaryInfoPlate.collideWish(x, y)) {
            mercenaryInfoPlate.pointerPressed(x, y);
            return;
        }
        if (teamPlate.collideWish(x, y)) {
            teamPlate.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (later != null) {
            return;
        }
        // Releases reach both plates without a hit test, letting each finish a press that began
        // inside it even if the pointer moved off.
        mercenaryInfoPlate.pointerReleased(x, y);
        teamPlate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        if (later != null) {
            return;
        }
        // Drags, like releases, go to both plates regardless of position.
        mercenaryInfoPlate.pointerDragged(x, y);
        teamPlate.pointerDragged(x, y);
    }

    /**
     * Clears both plates; the null checks let it run even if init did not complete.
     */
    public void end() {
        if (mercenaryInfoPlate != null) {
            mercenaryInfoPlate.clear();
        }
        if (teamPlate != null) {
            teamPlate.clear();
        }
    }

    /**
     * Removes this module from GameManage; callers load the next screen afterwards.
     */
    private void exit() {
        GameManage.remove(this);
    }

    private void sendCheck(int guarderCode) {
        // Locks the screen until a reply arrives; readData unlocks it before parsing. Request type
        // 4 with the building code and guard code; the type 4 reply fills mercenaryInfoPlate.
        Config.lockScreen();
        try {
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            GameDataOutputStream das = new GameDataOutputStream(bais);
            das.writeByte(4);
            das.writeInt(code);
            das.writeInt(guarderCode);

            // The message is built fully in memory and then sent as one byte array.
            byte[] buf = bais.toByteArray();
            bais.close();
            das.close();

            GameManage.net.sendData((byte) -24, buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the team: unboxes the Vector of Integer codes into an int array and sends type 6, the
     * building code and the array. For example, guards with codes 12 and 40 in slots 0 and 3 give
     * {12, 40}. Called directly by Confirm in create mode, and from reply case 7 in edit mode; the
     * result comes back as reply type 6.
     */
    private void sendOK(Vector guarderListData) {
        int[] temp = new int[guarderListData.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = ((Integer) guarderListData.elementAt(i)).intValue();
        }
        try {
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            GameDataOutputStream das = new GameDataOutputStream(bais);

            das.writeByte(6);
            das.writeInt(code);
            das.wirteIntArray(temp);
            byte buf[] = bais.toByteArray();
            bais.close();
            das.close();
            GameManage.net.sendData((byte) -24, buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loader for the screen's first data. finish1 is set by the list reply (type 3) and finish2 by
     * the team reply (type 9), each on success and on error alike, so a failed load still ends the
     * loading state.
     */
    private class GuarderListData {
        private String teamName;
        /**
         * guarders gathers the available guards from reply 3; teamMembers gathers the existing
         * team from reply 9.
         */
        private Vector guarders, teamMembers;
        public boolean finish1, finish2;

        public GuarderListData(String teamName) {
            this.teamName = teamName;
            guarders = new Vector();
            teamMembers = new Vector();
            // The handler is registered before anything is sent, so it is in place when the first
            // reply comes back.
            GameManage.net.addReply(new GuarderListReply());
            try {
                ByteArrayOutputStream bais = new ByteArrayOutputStream();
                GameDataOutputStream das = new GameDataOutputStream(bais);

                // Type 3 asks for the guards available at this building.
                das.writeByte(3);
                das.writeInt(code);

                byte buf[] = bais.toByteArray();
                bais.close();
                das.close();

                GameManage.net.sendData((byte) -24, buf);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only in edit mode: type 9 with the team name asks for that team's current members.
            if (teamName != null) {
                try {
                    ByteArrayOutputStream bais = new ByteArrayOutputStream();
                    GameDataOutputStream das = new GameDataOutputStream(bais);

                    das.writeByte(9);
                    das.writeInt(code);
                    das.writeUTF(teamName);

                    byte buf[] = bais.toByteArray();
                    bais.close();
                    das.close();

                    GameManage.net.sendData((byte) -24, buf);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }

        /**
         * Create mode waits only for the list; edit mode waits for both. E.g. with a team name,
         * list reply in but team reply pending: finish1 true, finish2 false, result false.
         */
        public boolean finish() {
            if (teamName == null) {
                return finish1;
            } else {
                return finish1 && finish2;
            }
        }

        /**
         * Single handler for all replies this screen reads: the first byte names the request type
         * being answered and the second is a status, where 0 means success and other values pick
         * an error message.
         */
        private class GuarderListReply implements NetReply {

            @Override
            public String getKey() {
                // Key under which GameManage.net routes replies to this handler.
                return String.valueOf(232);
            }

            public void readData(ByteArrayInputStream bais) {
                // Unlocked first, so a parse error caught below still frees the screen.
                Config.UnlockScreen();
                try {
                    // Fields must be read in exactly the order the server writes them; one
                    // mismatched read shifts every later one.
                    GameDataInputStream das = new GameDataInputStream(bais);
                    int type = das.readByte();
                    int exceptionType = das.readByte();
                    switch (type) {
                        case 3:
                            // Available guards: a count, then per guard its code, name, job byte,
                            // master, an action array with a one-byte length, level and rebirth
                            // time.
                            if (exceptionType == 0) {
                                int length = das.readInt();
                                for (int i = 0; i < length; i++) {
                                    Guarder guarderStaff = new Guarder();
                                    guarderStaff.setCode(das.readInt());
                                    guarderStaff.setName(das.readUTF());
                                    guarderStaff.setJob(das.readByte());
                                    guarderStaff.setMaster(das.readUTF());
                                    byte actionlength = das.readByte();
                                    int[] action = new int[actionlength];
                                    for (int j = 0; j < actionlength; j++) {
                                        action[j] = das.readInt();
                                    }
                                    guarderStaff.setActionData(action);
                                    // Masking with 255 reads the level byte as unsigned, so a raw
                                    // byte of -56 becomes 200.
                                    guarderStaff.setLevel(das.readByte() & 255);
                                    guarderStaff.setRebornTime(das.readLong());
                                    guarders.addElement(guarderStaff);
                                }
                                // The collected guards become blocks in the list area.
                                teamPlate.init(guarders);
                            } else {
                                switch (exceptionType) {
                                    case 1:
                                        MessageBox.getInstance().sendMessage("没有公会建筑");
                                        break;
                                    case 2:
                                        MessageBox.getInstance().sendMessage("建筑物没有该功能");
                                        break;
                                    case 3:
                                        MessageBox.getInstance().sendMessage("不是自己公会的建筑");
                                        break;
                                    case 4:
                                        MessageBox.getInstance().sendMessage("没有公会");
                                        break;
                                    default:
                                        MessageBox.getInstance().sendMessage("未知错误");
                                        break;
                                }

                            }
                            // Set on error too, so loading ends either way.
                            finish1 = true;
                            break;
                        case 4:
                            // Full details of one guard, answering sendCheck; the record is shown
                            // in the info plate and not stored elsewhere.
                            if (exceptionType == 0) {
                                Guarder guarderStaff = new Guarder();
                                guarderStaff.setCode(das.readInt());
                                guarderStaff.setMaster(das.readUTF());
                                guarderStaff.setTeamName(das.readUTF());
                                guarderStaff.setRebornTime(das.readLong());
                                guarderStaff.setId(das.readInt());
                                // Ids from 10000 through 14999 are flagged as boss; 15000 itself
                                // is not.
                                guarderStaff.boss(guarderStaff.getId() >= 10000 && guarderStaff.getId() < 15000);
                                guarderStaff.setName(das.readUTF());
                                byte c = das.readByte();
                                int[] action = new int[c];
                                for (int i = 0; i < c; i++) {
                                    action[i] = das.readInt();
                                }
                                guarderStaff.setActionData(action);
                                guarderStaff.setStr(das.readShort());
                                guarderStaff.setCon(das.readShort());
                                guarderStaff.setSpi(das.readShort());
                                guarderStaff.setWis(das.readShort());
                                guarderStaff.setAgi(das.readShort());
                                guarderStaff.setLuk(das.readShort());
                                guarderStaff.setConstellation(das.readUTF());
                                // The job arrives as a string and JobData maps it to a job type.
                                guarderStaff.setJob(JobData.getJobType(das.readUTF()));
                                guarderStaff.setType(das.readByte());
                                guarderStaff.setLevel(das.readByte());
                                guarderStaff.setExp(das.readInt());
                                guarderStaff.setNextexp(das.readInt());
                                guarderStaff.setHp(das.readShort());
                                guarderStaff.setMaxhp(das.readShort());
                                guarderStaff.setMp(das.readShort());
                                guarderStaff.setMaxmp(das.readShort());
                                guarderStaff.setAtk(das.readShort());
                                guarderStaff.setDef(das.readShort());
                                guarderStaff.setMag(das.readShort());
                                guarderStaff.setInv(das.readShort());
                                guarderStaff.setHit(das.readShort());
                                guarderStaff.setAvo(das.readShort());
                                guarderStaff.setRat(das.readShort());
                                // These nine values arrive as ints and are narrowed to short,
                                // which keeps only the low 16 bits; e.g. 70000 becomes 4464.
                                guarderStaff.setLoa((short) das.readInt());
                                guarderStaff.setPar((short) das.readInt());
                                guarderStaff.setCtk((short) das.readInt());
                                guarderStaff.setSwi((short) das.readInt());
                                guarderStaff.setFoc((short) das.readInt());
                                guarderStaff.setMed((short) das.readInt());
                                guarderStaff.setSna((short) das.readInt());
                                guarderStaff.setCom((short) das.readInt());
                                guarderStaff.setEve((short) das.readInt());
                                byte sklength = das.readByte();
                                // Skill list with a one-byte count; study level is not sent and is
                                // fixed at 1.
                                for (int i = 0; i < sklength; i++) {
                                    Skill skill = new Skill();
                                    skill.setId(das.readShort());
                                    skill.setName(das.readUTF());
                                    skill.setLevel(das.readByte());
                                    skill.setIcon(das.readShort());
                                    skill.setType(das.readByte());
                                    skill.setStudyLevel((short) 1);
                                    guarderStaff.addSkill(skill);
                                }

                                // Growth values, loyalty and the four element values follow the
                                // skills in this order.
                                guarderStaff.setGrowthStr(das.readShort());
                                guarderStaff.setGrowthCon(das.readShort());
                                guarderStaff.setGrowthSpi(das.readShort());
                                guarderStaff.setGrowthWis(das.readShort());
                                guarderStaff.setGrowthAgi(das.readShort());
                                guarderStaff.setGrowthLuk(das.readShort());

                                guarderStaff.setLoyalty(das.readByte());

                                guarderStaff.setWater(das.readInt());
                                guarderStaff.setFire(das.readInt());
                                guarderStaff.setWind(das.readInt());
                                guarderStaff.setSoil(das.readInt());
                                mercenaryInfoPlate.init(guarderStaff);
                            } else {
                                switch (exceptionType) {
                                    case 1:
                                        MessageBox.getInstance().sendMessage("没有公会建筑");
                                        break;
                                    case 2:
                                        MessageBox.getInstance().sendMessage("建筑物没有该功能");
                                        break;
                                    case 3:
                                        MessageBox.getInstance().sendMessage("不是自己公会的建筑");
                                        break;
                                    case 4:
                                        MessageBox.getInstance().sendMessage("您还没有公会");
                                        break;
                                    case 5:
                                        MessageBox.getInstance().sendMessage("佣兵对象不存在");
                                        break;
                                    default:
                                        MessageBox.getInstance().sendMessage("查看守卫信息发生未知错误");
                                        break;
                                }
                            }
                            break;
                        case 6:
                            // Answer to sendOK. On success the screen removes itself, reopens the
                            // guard list for the same building, plays the success sound and shows
                            // a message; an error only shows a message and leaves the screen open.
                            switch (exceptionType) {
                                case 0:
                                    exit();
                                    GameManage.loadModule(new GuildGuarderListScreen(code));
                                    OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
                                    MessageBox.getInstance().sendMessage("操作成功");
                                    break;
                                case 1:
                                    MessageBox.getInstance().sendMessage("没有公会建筑");
                                    break;
                                case 2:
                                    MessageBox.getInstance().sendMessage("建筑物没有该功能");
                                    break;
                                case 3:
                                    MessageBox.getInstance().sendMessage("不是自己公会的建筑");
                                    break;
                                case 4:
                                    MessageBox.getInstance().sendMessage("佣兵键值错误");
                                    break;
                                case 5:
                                    MessageBox.getInstance().sendMessage("您还没有没有公会");
                                    break;
                                case 6:
                                    MessageBox.getInstance().sendMessage("您没有权限");
                                    break;
                                case 7:
                                    MessageBox.getInstance().sendMessage("队伍数量已达上限");
                                    break;
                                case 8:
                                    // The server limits a team to 10, the same as the grid's slot
                                    // count.
                                    MessageBox.getInstance().sendMessage("队伍人数不能超过10人");
                                    break;
                                default:
                                    MessageBox.getInstance().sendMessage("未知错误");
                                    break;
                            }

                            break;
                        case 7:
                            // Answer to the edit-mode Confirm. Success does not complete the save
                            // by itself: the code list is rebuilt from the grid as Confirm does
                            // and sent with sendOK, whose answer then arrives as type 6.
                            switch (exceptionType) {
                                case 0:
                                    OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
                                    Vector vector = new Vector();
                                    // Slots are scanned in order and empty ones skipped, so codes
                                    // keep grid order.
                                    for (int i = 0; i < teamPlate.center.guarderTeams.guarderBlock.length; i++) {
                                        GuarderBlock guarderBlock = teamPlate.center.guarderTeams.guarderBlock[i];
                                        if (!guarderBlock.isNull()) {
                                            vector.addElement(new Integer(guarderBlock.getData().getCode()));
                                        }
                                    }
                                    sendOK(vector);
                                    break;
                                case 1:
                                    MessageBox.getInstance().sendMessage("没有公会建筑");
                                    break;
                                case 2:
                                    MessageBox.getInstance().sendMessage("建筑物没有该功能");
                                    break;
                                case 3:
                                    MessageBox.getInstance().sendMessage("不是自己公会的建筑");
                                    break;
                                case 4:
                                    MessageBox.getInstance().sendMessage("您还没有没有公会");
                                    break;
                                default:
                                    MessageBox.getInstance().sendMessage("未知错误");
                                    break;
                            }
                            break;
                        case 9:
                            // Members of the team being edited. The team name and the byte after
                            // it are read and discarded to reach the member count; each member
                            // then uses the same record layout as case 4.
                            if (exceptionType == 0) {
                                das.readUTF();
                                das.readByte();
                                byte memberCount = das.readByte();
                                for (int j = 0; j < memberCount; j++) {
                                    Guarder guarderStaff = new Guarder();
                                    guarderStaff.setCode(das.readInt());
                                    guarderStaff.setMaster(das.readUTF());
                                    guarderStaff.setTeamName(das.readUTF());
                                    guarderStaff.setRebornTime(das.readLong());
                                    guarderStaff.setId(das.readInt());
                                    guarderStaff.boss(guarderStaff.getId() >= 10000 && guarderStaff.getId() < 15000);
                                    guarderStaff.setName(das.readUTF());
                                    byte c = das.readByte();
                                    int[] action = new int[c];
                                    for (int i = 0; i < c; i++) {
                                        action[i] = das.readInt();
                                    }
                                    guarderStaff.setActionData(action);
                                    guarderStaff.setStr(das.readShort());
                                    guarderStaff.setCon(das.readShort());
                                    guarderStaff.setSpi(das.readShort());
                                    guarderStaff.setWis(das.readShort());
                                    guarderStaff.setAgi(das.readShort());
                                    guarderStaff.setLuk(das.readShort());
                                    guarderStaff.setConstellation(das.readUTF());
                                    guarderStaff.setJob(JobData.getJobType(das.readUTF()));
                                    guarderStaff.setType(das.readByte());
                                    guarderStaff.setLevel(das.readByte());
                                    guarderStaff.setExp(das.readInt());
                                    guarderStaff.setNextexp(das.readInt());
                                    guarderStaff.setHp(das.readShort());
                                    guarderStaff.setMaxhp(das.readShort());
                                    guarderStaff.setMp(das.readShort());
                                    guarderStaff.setMaxmp(das.readShort());
                                    guarderStaff.setAtk(das.readShort());
                                    guarderStaff.setDef(das.readShort());
                                    guarderStaff.setMag(das.readShort());
                                    guarderStaff.setInv(das.readShort());
                                    guarderStaff.setHit(das.readShort());
                                    guarderStaff.setAvo(das.readShort());
                                    guarderStaff.setRat(das.readShort());
                                    guarderStaff.setLoa((short) das.readInt());
                                    guarderStaff.setPar((short) das.readInt());
                                    guarderStaff.setCtk((short) das.readInt());
                                    guarderStaff.setSwi((short) das.readInt());
                                    guarderStaff.setFoc((short) das.readInt());
                                    guarderStaff.setMed((short) das.readInt());
                                    guarderStaff.setSna((short) das.readInt());
                                    guarderStaff.setCom((short) das.readInt());
                                    guarderStaff.setEve((short) das.readInt());
                                    byte sklength = das.readByte();
                                    for (int i = 0; i < sklength; i++) {
                                        Skill skill = new Skill();
                                        skill.setId(das.readShort());
                                        skill.setName(das.readUTF());
                                        skill.setLevel(das.readByte());
                                        skill.setIcon(das.readShort());
                                        skill.setType(das.readByte());
                                        skill.setStudyLevel((short) 1);
                                        guarderStaff.addSkill(skill);
                                    }
                                    guarderStaff.setGrowthStr(das.readShort());
                                    guarderStaff.setGrowthCon(das.readShort());
                                    guarderStaff.setGrowthSpi(das.readShort());
                                    guarderStaff.setGrowthWis(das.readShort());
                                    guarderStaff.setGrowthAgi(das.readShort());
                                    guarderStaff.setGrowthLuk(das.readShort());

                                    guarderStaff.setLoyalty(das.readByte());

                                    guarderStaff.setWater(das.readInt());
                                    guarderStaff.setFire(das.readInt());
                                    guarderStaff.setWind(das.readInt());
                                    guarderStaff.setSoil(das.readInt());
                                    teamMembers.addElement(guarderStaff);
                                }
                                // Members fill the first free grid slots in arrival order; they
                                // are not checked against the available list.
                                for (int i = 0; i < teamMembers.size(); i++) {
                                    Mercenary mercenary = (Mercenary) teamMembers.elementAt(i);
                                    teamPlate.center.guarderTeams.add(mercenary);
                                }
                            } else {
                                switch (exceptionType) {
                                    case 1:
                                        MessageBox.getInstance().sendMessage("没有公会建筑");
                                        break;
                                    case 2:
                                        MessageBox.getInstance().sendMessage("建筑物没有该功能");
                                        break;
                                    case 3:
                                        MessageBox.getInstance().sendMessage("不是自己公会的建筑");
                                        break;
                                    case 4:
                                        MessageBox.getInstance().sendMessage("您还没有没有公会");
                                        break;
                                    case 6:
                                        MessageBox.getInstance().sendMessage("队伍信息错误");
                                        break;
                                    default:
                                        MessageBox.getInstance().sendMessage("未知错误");
                                        break;
                                }
                            }
                            // Set on error too, so edit-mode loading still ends.
                            finish2 = true;
                            break;
                    }
                    das.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Plate of 612 by 480 with Close and Confirm buttons, a title image and Center as its content;
     * center is public so reply handling and ConfirmBtn reach the grid directly.
     */
    private class TeamPlate extends InfoPlate {
        public Center center;

        public TeamPlate() {
            super(612, 480);
            addFunctionBtn(new CloseBtn());
            addFunctionBtn(new ConfirmBtn());
            setTitle(new ImageObject(getImage("word_title_create_guarderte.png", ImageReader.WORD)));
            setContext(center = new Center());
        }

        public void init(Vector team) {
            // Forwards the available guards to the list area.
            center.init(team);
        }

        /**
         * Content area stacking the team grid (224 px high) above the available list (160 px
         * high), both as wide as the Center.
         */
        private class Center extends JObject {
            public GuarderTeam guarderTeams;
            private GuarderListArea guarderListArea;

            public Center() {
                // The Center is 24 px narrower than the plate and 384 px high.
                initialization(x, y, TeamPlate.this.getWidth() - 24, 384, anchor);
                guarderTeams = new GuarderTeam(getWidth(), 224);
                guarderListArea = new GuarderListArea(getWidth(), 160);
            }

            public void init(Vector team) {
                // Appends one block per vector element; existing blocks are kept.
                for (int i = 0; i < team.size(); i++) {
                    guarderListArea.add((Mercenary) team.elementAt(i));
                }
            }

            public void paint(Graphics g) {
                // Both areas are positioned from the Center's own position every frame, the list 8
                // px below the grid's bottom.
                guarderTeams.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
                guarderTeams.paint(g);
                guarderListArea.position(guarderTeams.getMiddleX(), guarderTeams.getBottom() + 8, Graphics.HCENTER | Graphics.TOP);
                guarderListArea.paint(g);
            }

            public void pointerPressed(int x, int y) {
                // The grid is tested first; a press on it never reaches the list.
                if (guarderTeams.collideWish(x, y)) {
                    guarderTeams.pointerPressed(x, y);
                    return;
                }
                if (guarderListArea.collideWish(x, y)) {
                    guarderListArea.pointerPressed(x, y);
                }
            }

            public void pointerReleased(int x, int y) {
                guarderTeams.pointerReleased(x, y);
                guarderListArea.pointerReleased(x, y);
            }

            public void pointerDragged(int x, int y) {
                guarderTeams.pointerDragged(x, y);
                guarderListArea.pointerDragged(x, y);
            }

            /**
             * Scrollable list of guards not in the team, with a header line and title, and pulsing
             * arrows at either side depending on the list's isUpOver and isDownOver.
             */
            private class GuarderListArea extends JObject {
                /**
                 * Blink direction: 0 uses target 255, 1 uses target 75.
                 */
                private int phase;

                /**
                 * Current arrow opacity, starting fully opaque.
                 */
                private int alpha = 255;

                private ImageObject word;
                private ImageObject line;
                private PreciseLinearList list;
                private Image arrow;

                public GuarderListArea(int w, int h) {
                    initialization(x, y, w, h, anchor);
                    word = new ImageObject(getImage("word_guarder_list.png", ImageReader.WORD));
                    line = new ImageObject(getImage("line9.png", ImageReader.UI));
                    // The list is 32 px shorter than the area, leaving room for the header line.
                    list = new PreciseLinearList(getWidth(), getHeight() - 32);
                    arrow = getImage("arrow5.png", ImageReader.UI);
                }

                public void add(Mercenary mercenary) {
                    // Each guard gets its own block built on the shared frames.
                    GuarderBlock guarderBlock = new GuarderBlock(bgOn, bgOff);
                    guarderBlock.add(mercenary);
                    list.addOption(guarderBlock);
                }

                public void paint(Graphics g) {
                    // The line's bottom sits 32 px below the area's top; the title is drawn just
                    // above its left end and the list 4 px below it.
                    line.position(getMiddleX(), getTop() + 32, Graphics.HCENTER | Graphics.BOTTOM);
                    line.paint(g);
                    word.position(line.getLeft() + 8, line.getTop() - 2, Graphics.LEFT | Graphics.BOTTOM);
                    word.paint(g);
                    list.position(line.getMiddleX(), line.getBottom() + 4, Graphics.HCENTER | Graphics.TOP);
                    list.paint(g);
                    // 闪烁
                    if (phase == 0) {
                        alpha = Tool.wave(255, alpha, 1);
                        if (alpha == 255) {
                            phase = 1;
                        }
                    } else {
                        alpha = Tool.wave(75, alpha, 1);
                        if (alpha == 75) {
                            phase = 0;
                        }
                    }
                    // The alpha is applied to the arrows only and set back to 255 afterwards, so
                    // later drawing is opaque.
                    g.setAlphaValue(alpha);
                    // The left arrow is drawn mirrored through flipConnect and only while isUpOver
                    // is false; the right arrow depends on isDownOver in the same way.
                    if (!list.isUpOver()) {
                        GameCanvas.flipConnect.drawImage(g, arrow, list.getLeft() - 8 + (arrow.getWidth() >> 1), list.getMiddleY() - (arrow.getHeight() >> 1) - 4,
                                FlipConnect.MIRROR);
                    }
                    if (!list.isDownOver()) {
                        g.drawImage(arrow, list.getRight() - 8, list.getMiddleY() - 4, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    g.setAlphaValue(255);
                }

                public void pointerPressed(int x, int y) {
                    if (list.collideWish(x, y)) {
                        // The list takes the press first, then the block under the pointer, if
                        // any, is marked pushed so the release can tell it was tapped.
                        list.pointerPressed(x, y);
                        GuarderBlock hitBlock = (GuarderBlock) list.getObject(x, y);
                        if (hitBlock != null) {
                            hitBlock.push(true);
                        }
                    }
                }

                /**
                 * Tap logic: a block acts only if it was pushed on press and is under the pointer
                 * on release. A tap on a block that is not the current selection deselects the
                 * previous one (which may be in the grid), selects this one and requests its
                 * details. A tap on the block already selected moves its guard into the first free
                 * grid slot and removes it from the list; with the grid full it stays in the list.
                 */
                public void pointerReleased(int x, int y) {
                    list.pointerReleased(x, y);
                    GuarderBlock hitBlock = (GuarderBlock) list.getObject(x, y);
                    if (hitBlock != null) {
                        if (hitBlock.ispush()) {
                            // With no earlier selection the tapped block becomes `selected`, so on
                            // that first tap the else branch runs unless the block already reports
                            // isSelected.
                            if (selected == null) {
                                selected = hitBlock;
                            }
                            if (selected == hitBlock && selected.isSelected()) {
                                if (!hitBlock.isNull()) {
                                    if (center.guarderTeams.add(hitBlock.getData())) {
                                        list.removeOption(hitBlock);
                                    }
                                }
                            } else {
                                selected.push(false);
                                selected.select(false);
                                selected = hitBlock;
                                hitBlock.select(true);
                                sendCheck(hitBlock.getData().getCode());
                            }
                            // The selection's push flag is cleared whichever branch ran.
                            selected.push(false);
                        }
                        hitBlock.push(false);
                    }
                }

                public void pointerDragged(int x, int y) {
                    list.pointerDragged(x, y);
                    // Once overDraggedSize reports the drag as large enough, the current selection
                    // loses its pushed state.
                    if (list.overDraggedSize(x)) {
                        if (null != selected) {
                            selected.push(false);
                        }
                    }
                }
            }

            /**
             * Ten fixed slots in two rows of five; an empty slot is still a block, one whose
             * isNull is true, so slot positions never shift.
             */
            private class GuarderTeam extends JObject {
                public GuarderBlock[] guarderBlock;

                public GuarderTeam(int w, int h) {
                    initialization(x, y, w, h, anchor);
                    guarderBlock = new GuarderBlock[10];
                    for (int i = 0; i < guarderBlock.length; i++) {
                        guarderBlock[i] = new GuarderBlock(bgOn, bgOff);
                    }
                }

                /**
                 * Fills the first empty slot; returns false when all ten are taken, so callers
                 * keep the guard where it was.
                 */
                public boolean add(Mercenary mercenary) {
                    for (int i = 0; i < guarderBlock.length; i++) {
                        GuarderBlock n = guarderBlock[i];
                        if (n.isNull()) {
                            guarderBlock[i].add(mercenary);
                            return true;
                        }

                    }
                    return false;
                }

                public void paint(Graphics g) {
                    for (int i = 0; i < guarderBlock.length; i++) {
                        // Column is i % 5 times 116 px and row is i / 5 times 112 px; e.g. slot 7
                        // is column 2, row 1, at left + 232, top + 112.
                        guarderBlock[i].position(getLeft() + i % 5 * 116, getTop() + i / 5 * 112, Graphics.LEFT | Graphics.TOP);
                        guarderBlock[i].paint(g);
                    }
                }

                public void pointerPressed(int x, int y) {
                    int index;
                    // Only the first slot under the pointer is pushed; an index equal to the
                    // length means no slot was hit.
                    for (index = 0; index < guarderBlock.length; index++) {
                        if (guarderBlock[index].collideWish(x, y)) {
                            break;
                        }
                    }
                    if (index == guarderBlock.length) {
                        return;
                    }
                    guarderBlock[index].push(true);
                }

                /**
                 * Same tap logic as the list: first tap selects the slot and shows its guard in
                 * the info plate without a request; a tap on the slot already selected sends its
                 * guard back to the list and empties the slot. Each slot's push flag is cleared at
                 * the end of its loop step.
                 */
                public void pointerReleased(int x, int y) {
                    for (int i = 0; i < guarderBlock.length; i++) {
                        GuarderBlock hitBlock = guarderBlock[i];
                        if (hitBlock.ispush()) {
                            if (hitBlock.collideWish(x, y)) {
                                if (selected == null) {
                                    selected = hitBlock;
                                }
                                if (selected == hitBlock && selected.isSelected()) {
                                    if (!hitBlock.isNull()) {
                                        center.guarderListArea.add(hitBlock.getData());
                                        // reset empties the slot so add can fill it again.
                                        hitBlock.reset();
                                    }
                                } else {
                                    selected.push(false);
                                    selected.select(false);
                                    selected = hitBlock;
                                    hitBlock.select(true);
                                    mercenaryInfoPlate.init(hitBlock.getData());
                                }
                                selected.push(false);
                            }
                        }
                        hitBlock.push(false);
                    }
                }

                /**
                 * The grid does not scroll, so drags are ignored.
                 */
                public void pointerDragged(int x, int y) {

                }
            }
        }
    }

    /**
     * Leaves without saving and reopens the guard list for the same building.
     */
    private class CloseBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_close.png", ImageReader.WORD);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            exit();
            GameManage.loadModule(new GuildGuarderListScreen(code));
        }
    }

    private class ConfirmBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_confirm.png", ImageReader.WORD);
        }

        /**
         * Collects the filled slots' codes in grid order; with none it only shows a message.
         * Otherwise it locks the screen and either saves at once (create mode) or first sends type
         * 7 with the team name, after which reply case 7 sends the list.
         */
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            Vector guarderListData = new Vector();
            for (int i = 0; i < teamPlate.center.guarderTeams.guarderBlock.length; i++) {
                GuarderBlock guarderBlock = teamPlate.center.guarderTeams.guarderBlock[i];
                if (!guarderBlock.isNull()) {
                    guarderListData.addElement(new Integer(guarderBlock.getData().getCode()));
                }
            }
            if (guarderListData.isEmpty()) {
                MessageBox.getInstance().sendMessage("至少配备一个守卫");
            } else {
                Config.lockScreen();
                // Edit path: only the team name goes out here; the codes gathered above are
                // rebuilt from the grid when the type 7 reply arrives.
                if (teamName != null) {
                    try {
                        ByteArrayOutputStream bais = new ByteArrayOutputStream();
                        GameDataOutputStream das = new GameDataOutputStream(bais);

                        das.writeByte(7);
                        das.writeInt(code);
                        das.writeUTF(teamName);

                        byte buf[] = bais.toByteArray();
                        bais.close();
                        das.close();

                        GameManage.net.sendData((byte) -24, buf);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Create path: the gathered codes are saved directly.
                    sendOK(guarderListData);
                }

            }
        }
    }
}
