/*
 * Lays out ten seat frames in two rows of five, lets the player drag role portraits between seats,
 * and sends or saves the resulting battle formation. On construction the inner Data object
 * registers a reply handler under key 184 and sends request type 1 with command -72. The handler's
 * type-1 branch seats the returned PlayerRole objects: in a team it uses the team seat list, and
 * otherwise it uses the "BattleQue" record. It then drops any seat frame left without a role.
 * Dragging moves a seat's FlagFrame into the ScoreBox, which holds it and its source seat until
 * release places it into an empty seat, swaps it with an occupied seat, or sends it back home.
 * finishSend sends the layout as type 2, save stores it as type 3, and the handler sets finish
 * after any reply it parses without an exception.
 */
package HD.battle.ui.teamframe;

import HD.battle.connect.RoleConnect;
import HD.messagebox.MessageBox;
import HD.screen.connect.Screen;
import HD.tool.ImageReader;
import HD.ui.object.Bust;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import toolPack.Record;

/**
 * 战斗队列<br>
 * 十个小框按位置放<br>
 * 一个数据框
 **/
public class BattleTeamframe extends JObject implements Screen {
    /**
     * Set to true by the reply handler, or by test(), once a reply has been parsed; finish()
     * exposes it so the owner can tell the seat data has arrived.
     */
    public boolean finish;
    /**
     * Seat i is drawn at column i % 5 and row i / 5, and its frame receives i + 1 as its last
     * constructor argument.
     */
    private BattleSitFrame[] sitframe = new BattleSitFrame[10];
    private int desw, desh;
    private BattleTeamScreen.Plate plate;
    /**
     * Holds the frame currently being dragged and the seat it came from; a null frame means no
     * drag is in progress.
     */
    private ScoreBox sb;
    /**
     * Pairs a role key with its 0-based seat; finishSend fills BattleTeamScreen.teamsite with
     * these when in a team, and the reply handler reads them back to restore each member's seat.
     */
    public class BattleTeam
     {
        public int key;//角色的key
           public byte siteno;
           public BattleTeam(int key,byte siteno)
           {
               this.key = key;
               this.siteno = siteno;
           }
       
    }
    public BattleTeamframe(int w, int h, BattleTeamScreen.Plate plate) {
        // One image is built here and shared by all ten seat frames.
        ViewFrame aim = new ViewFrame(getImage("rect5.png", ImageReader.UI), 90, 110);
        ImageObject o = new ImageObject(aim.getImage());
        for (int i = 0; i < 10; i++)
            sitframe[i] = new BattleSitFrame(o, 0, 0, 20, i + 1);
        initialization(GameCanvas.width >> 1, GameCanvas.height >> 1, w, h, 3);
        // Centers a row of five frames separated by four 20-pixel gaps, then adds 20. For example,
        // with a width of 600 and a frame width of 90, the row is 4*110+90 = 530, so desw =
        // (600-530)/2+20 = 55.
        desw = (getWidth() - ((sitframe[0].getWidth() + 20) * 4 + sitframe[0].getWidth())) / 2 + 20;
        // Vertical counterpart of desw: two rows of frame height plus 20, plus 15, with the
        // leftover halved and 24 added. For example, with a height of 300 and a frame height of
        // 110, (300-275)/2+24 = 36.
        desh = (getHeight() - ((sitframe[0].getHeight() + 20) * 2 + 15)) / 2 + 24;
        this.plate = plate;
        sb = new ScoreBox();
        // The Data instance is not stored; creating it registers the reply handler and sends the
        // request straight away.
        new Data();
    }

    public void paint(Graphics g) {
        for (int i = 0; i < 10; i++) {
            // Positions are recomputed on every paint, so a change to the frame's own bounds moves
            // the grid. Columns step by frame width plus 20, while rows step by frame height
            // alone.
            sitframe[i].position(getLeft() + (sitframe[0].getWidth() + 20) * (i % 5) + desw, getTop()
                    + (i / 5) * sitframe[0].getHeight() + desh,
                    Graphics.TOP | Graphics.LEFT);
            sitframe[i].paint(g);
        }
        // The dragged frame is painted after the seats so it appears on top of them.
        if (sb.getFlagFrame() != null)
            sb.getFlagFrame().paint(g);
    }

    public void pointerPressed(int x, int y) { // 要处理的消息：触碰,移动,松开
    }

    public void pointerDragged(int x, int y) {
        // On the first drag over an occupied seat, that seat's frame is lifted into sb, its index
        // is remembered and the seat is emptied. Later drags only make the lifted frame follow the
        // pointer.
        if (sb.getFlagFrame() == null) {
            for (int i = 0; i < 10; i++) {
                if (sitframe[i].collideWish(x, y)) {
                    // Seats whose frame is null are empty and cannot be picked up.
                    if (sitframe[i].getFlagFrame() == null)
                        continue;
                    sb.setFlagFrame(sitframe[i].getFlagFrame());
                    sb.setsite(i);
                    sitframe[i].setFlagFrame(null);
                    sb.getFlagFrame().position(x, y, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                }
            }
        } else
            sb.getFlagFrame().position(x, y, Graphics.VCENTER | Graphics.HCENTER);
    }

    public void pointerReleased(int x, int y) {
        if (sb.getFlagFrame() != null) {
            boolean b = false;
            // The labeled block lets either branch leave the seat loop as soon as the drop has
            // been handled.
            out: {
                for (int i = 0; i < 10; i++) {
                    // Dropping on an empty seat moves the frame there and updates the role's site
                    // to the new index.
                    if (sitframe[i].collideWish(x, y) && sitframe[i].getFlagFrame() == null) {
                        sitframe[i].setFlagFrame(sb.getFlagFrame());
                        ((PlayerRole) sitframe[i].getFlagFrame().getRole()).setSite(i);
                        sb.removeAll();
                        b = true;
                        break out;
                    } else if (sitframe[i].collideWish(x, y) && sitframe[i].getFlagFrame() != null) {
                        // Dropping on an occupied seat swaps the two frames. For example, dragging
                        // from seat 2 onto seat 7 puts the dragged frame in 7 and seat 7's old
                        // frame in 2, with the sites set to 7 and 2. Seat s is still empty because
                        // the drag emptied it.
                        byte s = sb.getSite();
                        BattleSitFrame.FlagFrame ff = sitframe[i].getFlagFrame();
                        sitframe[i].setFlagFrame(sb.getFlagFrame());
                        ((PlayerRole) sitframe[i].getFlagFrame().getRole()).setSite(i);
                        sitframe[s].setFlagFrame(ff);
                        ((PlayerRole) sitframe[s].getFlagFrame().getRole()).setSite(s);
                        sb.removeAll();
                        for (int k = 0; k < 10; k++) {
                            if (sitframe[i].getFlagFrame() != null)
                                System.out.println(i + " ksite " + ((PlayerRole) sitframe[i].getFlagFrame().getRole()).getSite());
                        }
                        b = true;
                        break out;
                    }
                }
            }
            // If the frame was released away from every seat, it goes back to the seat it was
            // lifted from.
            if (!b) {
                sitframe[sb.getSite()].setFlagFrame(sb.getFlagFrame());
                ((PlayerRole) sitframe[sb.getSite()].getFlagFrame().getRole()).setSite(sb.getSite());
            }
            // Clears the drag state; removeAll has already done this in the two drop branches.
            sb.setFlagFrame(null);
        }
    }

    public boolean finish() {
        return finish;
    }

    public void finishSend() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        int postionCount = 0;
        //是否组队
        if(MapManage.role.team != null){
            BattleTeamScreen.teamsite.removeAllElements();
        }
        try {
            // The seat count must be known first because it is written before the entries.
            for (int i = 0; i < sitframe.length; i++) {
                if (sitframe[i].getFlagFrame() != null) 
                    ++postionCount;
            }
            // Message layout: type 2, a count byte, then for each seat holding a role the role's
            // int code and its seat as a 1-based byte. The server's answer is handled by case 2 of
            // the reply handler.
            dos.writeByte(2);
            dos.writeByte((byte)postionCount);
            for (int i = 0; i < sitframe.length; i++) {
                if (sitframe[i].getFlagFrame() != null && sitframe[i].getFlagFrame().getRole() != null) {
                    PlayerRole pr = (PlayerRole) sitframe[i].getFlagFrame().getRole();
                    dos.writeInt(pr.getCode());
                    dos.writeByte(pr.getSite() + 1);
                    if(MapManage.role.team != null){
                        System.out.println(pr.code+" "+pr.getSite());
                        BattleTeamScreen.teamsite.addElement(new BattleTeam(pr.getCode(),pr.getSite()));
                    }
                }
            }
            byte data[] = baos.toByteArray();
            GameManage.net.sendData((byte) -72, data);
            baos.close();
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }
    public void save(){
        // Only solo layouts are saved; in a team this method writes nothing.
        if(MapManage.role.team != null) return;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        int postionCount = 0;
        try {
            for (int i = 0; i < sitframe.length; i++) {
                if (sitframe[i].getFlagFrame() != null) 
                    ++postionCount;
            }
            // Record layout: type 3, a count byte, then for each seated role its npc number and
            // its 1-based seat, stored as record 1 of "BattleQue". The reply handler reads this
            // back, skipping the type byte and subtracting 1 from each seat.
            dos.writeByte(3);
            dos.writeByte((byte)postionCount);
            for (int i = 0; i < sitframe.length; i++) {
                if (sitframe[i].getFlagFrame() != null&&sitframe[i].getFlagFrame().getRole() != null) {
                    PlayerRole pr = (PlayerRole) sitframe[i].getFlagFrame().getRole();
                    dos.writeByte(pr.getNpcNo());
                    dos.writeByte(pr.getSite()+1);
                }
            }
            Record.saveDate("BattleQue",baos.toByteArray(),1);
            baos.close();
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }
    /**
     * Carries a role's name, portrait index, key, level, npc number and seat. The hp, mp, buff and
     * level methods required by RoleConnect return 0 or null. code has no setter; the reply
     * handler assigns it directly.
     */
    public class PlayerRole implements RoleConnect {
    	
        private  String  name ; 	//名字
        private  int     hair ;  //头发序号,队伍中的头像
        private  int     code ; //号码,玩家的key
        private  boolean ismer ;
        private  byte    level;   // 角色的战斗等级，玩家的level,
        private  byte    npcno; // npc序号
        private  byte    site; //队列位置
        
        
        public void setLevel(byte level){
            this.level = level;
        }
        public void setName(String name)  {
			this.name =name ;
		}
        public void setHair(int hair)  {
			this.hair =hair ;
		}
        /**
         * The handler sets this to the role's index in the server list, and it is the value that
         * matches a server role to a saved record entry.
         */
        public void setNpcNo(int npcno)  {
        	this.npcno = (byte) npcno ;
        }
        /**
         * Stored as a byte holding a 0-based seat index, 0 to 9.
         */
        public void setSite(int site)  {
        	this.site= (byte) site ;
        }
		public String getName() {
			return name;
		}

		public byte getLevel() {
			return level;
		}

		public int getHair() {
			return hair;
		}
		public int getCode(){
			return code;
		}

        public boolean isMer() {
            return ismer;
        }
        public byte getSite() {
            return site;
        }
        public byte getNpcNo() {
            return npcno;
        }
        public int jobicon() {
            return 0;
        }
        public int getMp() {
            return 0;
        }
        public int getMpMax() {
            return 0;
        }
        public Vector getBuffVec() {
            return null;
        }
        public byte getEvolutionLevel() {
            return 0;
        }
        public int getReincarnationLevel() {
            return 0;
        }
        public int getHp() {
            return 0;
        }
        public int getHpMax() {
            return 0;
        }
	}

    /**
     * Its constructor sends the queue request as soon as the frame is built.
     */
    private class Data {
        public Vector v;

        public Data() {
            sendOrder();
        }

        /**
         * Puts three sample roles into seats 0 to 2; it expects those seats to already have
         * frames.
         */
        private void test() {
            for (int i = 0; i < 3; i++) {
                String name = "" + i;
                byte hair = (byte) i;
                Bust bs = new Bust(i);
                PlayerRole pr = new PlayerRole();
                pr.setName(name);
                pr.setHair(hair);
                sitframe[i].getFlagFrame().setRole(pr);
                sitframe[i].getFlagFrame().setBust(bs);
            }
            finish = true;
        }

        private class BattleTeamReply implements NetReply {

            public String getKey() {
                return String.valueOf(184);
            }

            /**
             * The first byte selects the reply type; finish is set once the switch completes.
             */
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream dis = new GameDataInputStream(bais);
                    byte type = dis.readByte();
                    // selct holds server roles not yet seated, and select holds entries read from
                    // the record; seating a role removes it from its list.
                    Vector selct = new Vector();//选择的服务器返回的队列
                    Vector select = new Vector();//选择读取出来的队列
                    System.out.println("GameConfig.ACOM_BATTLEQUE "+type);
                    switch (type) {
                    case 1: //设置队列在服务器发送返回，
                        // Type 1 layout: a count byte, then for each role an int key, a UTF name,
                        // a skipped UTF string, an int portrait index and a level byte.
                        byte sitcount = dis.readByte();
                        for (int i = 0; i < sitcount; i++) {
                            int key = dis.readInt();
                            String name = dis.readUTF();//名字
                            dis.readUTF();//时装
                            int hair = dis.readInt();//头像
                            byte roleLevel = dis.readByte();
                             
                            PlayerRole pr = new PlayerRole();
                            pr.setLevel(roleLevel);
                            pr.setName(name);
                            pr.setHair(hair);
                            pr.code  = key;
                            // The npc number is the role's position in the server list.
                            pr.setNpcNo(i);
                            //如果是组队
                            if(MapManage.role.team != null){
                                // In a team with no saved seat list, role i goes straight into
                                // seat i.
                                if(BattleTeamScreen.teamsite.isEmpty()){
                                    pr.setSite(i);
                                    Bust bs = new Bust(hair);
                                    sitframe[i].getFlagFrame().setRole(pr);
                                    sitframe[i].getFlagFrame().setBust(bs);
                                }else{
                                    System.out.println("team no null");
                                    // With a saved team list, the role first waits in selct and is
                                    // seated at its stored seat only if its key appears in the
                                    // list. Roles without a match stay in selct for the free-seat
                                    // fill further down.
                                    selct.addElement(pr);
                                   
                                    for(int j = BattleTeamScreen.teamsite.size()-1;j >= 0;j--){
                                        
                                        BattleTeam bt = (BattleTeam)BattleTeamScreen.teamsite.elementAt(j);
                                        if(pr.code == bt.key){
                                            System.out.println("bt.siteno"+bt.siteno);
                                            pr.setSite(bt.siteno);
                                            Bust bs = new Bust(hair);
                                            sitframe[pr.getSite()].getFlagFrame().setRole(pr);
                                            sitframe[pr.getSite()].getFlagFrame().setBust(bs);
                                            
                                            selct.removeElement(pr);
                                            break;
                                        }
                                        
                                    }
                                }
                            }else{
                                //如果不是组队即单挑，返回的数据要和rms的排序统一
                                selct.addElement(pr);
                               
                            }
                            // The first role's name, followed by "团队", becomes the plate text.
                            if(i == 0){
                                plate.setText(name+"团队");
                            }
                        }
                        //单挑的排序
                        if(MapManage.role.team == null){
                            if (Record.getRmsState("BattleQue")) {
                                byte[] data = Record.loadDate("BattleQue", (byte[]) null, 1);
                                if(data != null){
                                    ByteArrayInputStream db = new ByteArrayInputStream(data);
                                    GameDataInputStream dd = new GameDataInputStream(db);
                                    // Skips the type byte that save writes first.
                                    dd.readByte();
                                    byte rmssitcount = dd.readByte();
                                    for (int i = 0; i < rmssitcount; i++) {
                                        byte npcno = dd.readByte();
                                        byte site = dd.readByte();
                                        System.out.println(i + " rms typexxxxxxxx=2  " + npcno+" "+site);
                                        PlayerRole pr = new PlayerRole();
                                        pr.setNpcNo(npcno);
                                        // Converts the saved 1-based seat back to a 0-based index.
                                        pr.setSite((byte) (site - 1));
                                        select.addElement(pr);
                                    }
                                }
                                
                            }
                            
                            //rms中存在，服务器返回也存在的
                            for(int i = select.size()-1;i  >= 0;i--){
                                // Each record entry looks for a server role with the same npc
                                // number; when one matches, that role takes the entry's seat and
                                // both are removed. For example, if the record holds npc 1 at seat
                                // 6, the second server role is placed in seat 6.
                                PlayerRole pr = (PlayerRole)select.elementAt(i);
                                for(int j = selct.size()-1;j >= 0;j--){
                                    PlayerRole pr1 = (PlayerRole)selct.elementAt(j);
                                    if(pr.getNpcNo() == pr1.getNpcNo()){
                                        Bust bs = new Bust(pr1.getHair());
                                        pr1.setSite(pr.getSite());
                                        sitframe[pr.getSite()].getFlagFrame().setRole(pr1);
                                        sitframe[pr.getSite()].getFlagFrame().setBust(bs);
                                        select.removeElement(pr);
                                        selct.removeElement(pr1);
                                        break;
                                    }
                                }
                            }
                            //rms和服务器返回所有不同的  1.rms多余服务器 2.服务器多余rms
                            if(!selct.isEmpty()){
                                // More leftover record entries than server roles: starting from
                                // the end, each entry's seat goes to the last remaining server
                                // role. The inner loop always breaks after its first pass.
                                if (select.size() > selct.size()) {//rms多余服务器
                                    for(int i = select.size()-1;i >= 0;i--){
                                        PlayerRole pr = (PlayerRole)select.elementAt(i);
                                        // selct为空跳出循环
                                        if(selct.isEmpty()) break;
                                        for(int j = selct.size()-1;j >= 0;j--){
                                            PlayerRole pr1 = (PlayerRole)selct.elementAt(j);
                                            Bust bs = new Bust(pr1.getHair());
                                            pr1.setSite(pr.getSite());
                                            sitframe[pr.getSite()].getFlagFrame().setRole(pr1);
                                            sitframe[pr.getSite()].getFlagFrame().setBust(bs);
                                            select.removeElement(pr);
                                            selct.removeElement(pr1);
                                            break;
                                        }
                                    }
                                } else if (select.size() < selct.size()) {//服务器多余rms
                                    // More leftover server roles than record entries: each
                                    // leftover role takes the first seat that has a frame but no
                                    // role.
                                    for(int i = selct.size()-1;i >= 0;i--){
                                        PlayerRole pr = (PlayerRole)selct.elementAt(i);
                                        for(int j = 0;j < sitframe.length;j++){
                                            if(sitframe[j].getFlagFrame() != null){
                                                if(sitframe[j].getFlagFrame().getRole() == null){
                                                    Bust bs = new Bust(pr.getHair());
                                                    pr.setSite((byte) j);
                                                    sitframe[j].getFlagFrame().setRole(pr);
                                                    sitframe[j].getFlagFrame().setBust(bs);
                                                    selct.removeElement(pr);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }else{
                            // In a team, any role still unmatched takes the first seat that has a
                            // frame but no role.
                            for(int i = selct.size()-1;i >= 0;i--){
                                PlayerRole pr1 = (PlayerRole)selct.elementAt(i);
                                for(int j = 0;j < sitframe.length;j++){
                                    if(sitframe[j].getFlagFrame() != null){
                                        if(sitframe[j].getFlagFrame().getRole() == null){
                                            Bust bs = new Bust(pr1.getHair());
                                            pr1.setSite(j);
                                            sitframe[j].getFlagFrame().setRole(pr1);
                                            sitframe[j].getFlagFrame().setBust(bs);
                                            selct.removeElement(pr1);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        
                        //消除rms中显示而又没有角色的框
                        for (int i = 0; i < 10; i++) {
                            // Drops frames that ended up with no role, so empty seats are neither
                            // drawn nor draggable.
                            if(sitframe[i].getFlagFrame() != null){
                                if(sitframe[i].getFlagFrame().getRole() == null){
                                    sitframe[i].setFlagFrame(null);
                                }
                            }
                           
                        }
                        
                        break;
                    case 2:
                        // Answer to finishSend. Flag 0 removes this handler and calls
                        // loadModule(null); flags 1 to 4 show the limit-exceeded, bad-seat,
                        // duplicate-seat and not-captain messages.
                        byte flag = dis.readByte();
                        System.out.println("类型2返回 "+flag);
                        if(flag == 0 )    {
                            GameManage.net.removeReply(getKey());
                            GameManage.loadModule(null);
                        }else if(flag == 1){
                            MessageBox.getInstance().sendMessage("数量超过上限！");
                        }else if(flag == 2){
                            MessageBox.getInstance().sendMessage("座位号错误！");
                        }else if(flag == 3){
                            MessageBox.getInstance().sendMessage("座位号重复！");
                        }else if(flag == 4){
                            MessageBox.getInstance().sendMessage("您不是队长！");
                        }
                        
                        break;
                    case 3:
                        // The flag of a type-3 answer is read and only printed.
                        byte flag1 = dis.readByte();
                        System.out.println("类型3返回 "+flag1);
                        
                        break;
                        
                    default:
                        break;
                    }

                    // Reached for every type, including unknown ones, unless reading threw.
                    finish = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        private void sendOrder() {
            try {
                // The handler is registered before the request is sent, so it is already in place
                // when the reply arrives; the request carries only type 1.
                GameManage.net.addReply(new BattleTeamReply());
                GameManage.net.sendData((byte) -72, (byte)1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Holds the frame being dragged and the index of the seat it was lifted from; pointerReleased
     * uses that index to swap or return the frame.
     */
    public class ScoreBox {
        private BattleSitFrame.FlagFrame ff;
        private byte ssite;

        public void setsite(int site) {
            ssite = (byte) site;
        }

        public byte getSite() {
            return ssite;
        }

        /**
         * Clears only the frame; the stored seat index is kept until the next setsite.
         */
        public void removeAll() {
            ff = null;
        }

        public void setFlagFrame(BattleSitFrame.FlagFrame ff) {
            this.ff = ff;
        }

        public BattleSitFrame.FlagFrame getFlagFrame() {
            return ff;
        }
    }
}
