/*
 * Parses the battle start packet. It reads header bytes for battle type, world, player count and
 * role count, then every role record, then every role's fetter block in a second pass, so all role
 * records come before any fetter data in the stream. The first-person role is the one whose code
 * matches the local map role's key. Progress notes go into the shared battle.Battle.buffer, and a
 * read failure is reported to the server, after which the object keeps whatever fields were
 * filled.
 */
package HD.battle.data;

import java.io.ByteArrayOutputStream;

import main.GameManage;

import map.MapManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class BattleInitData {
	private byte battleType;//战斗类型
	private byte world;
	private int keyFirstCam;//第一视角主控编号
	private byte playerAmount;//玩家数量
	private byte roleCount;
	private BattleRoleData []roleData; 
	private BattleRoleData player;//第一视角人物
	
	public BattleInitData(GameDataInputStream gdis){
		// The shared buffer is created on first use and emptied here, so afterwards it holds notes
		// about this packet only.
		if(battle.Battle.buffer == null)
			battle.Battle.buffer = new StringBuffer();
		battle.Battle.buffer.delete(0, battle.Battle.buffer.length());
		battle.Battle.buffer.append("测试少人：");
		try {
			// Remaining byte counts are logged at the start, before the role loop and after each
			// role, which shows where parsing stopped.
			battle.Battle.buffer.append("初始流长度："+gdis.available());
			battleType = gdis.readByte();
			world = gdis.readByte();
			// This value is not read from the stream; the first-person key comes from the local
			// map role.
			keyFirstCam = MapManage.role.key;
			playerAmount = gdis.readByte();
			roleCount = gdis.readByte();
			roleData = new BattleRoleData[roleCount];
			battle.Battle.buffer.append("FOR之前流长度："+gdis.available());
			for(int i=0;i<roleData.length;i++){
				roleData[i] = new BattleRoleData(gdis);
				battle.Battle.buffer.append("第("+i+")个FOR流长度："+gdis.available());
			}
			// Second pass: the fetter blocks follow all role records, in the same role order.
			for(int i=0;i<roleData.length;i++){
				roleData[i].createFetterData(gdis);
			}
			// Stops at the first match; if no code matches, player stays null.
			for(int i=0;i<roleData.length;i++){
				if(roleData[i].getCode() == keyFirstCam){
					player = roleData[i];
					break;
				}
			}
			gdis.close();
		} catch (Exception e) {
			// Failure report sent as message -49: tag byte 1, the exception text and message, then
			// the stack frame count and one string per frame. sendab afterwards sends the debug
			// buffer.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream  udos = new GameDataOutputStream(baos);
			try {	
				udos.writeByte(1);
				udos.writeUTF(e.toString());
				udos.writeUTF(e.getMessage());
				StackTraceElement []ste = e.getStackTrace();
				udos.writeInt(ste.length);
				for(int i=0;i<ste.length;i++){
					udos.writeUTF(""+ste[i].toString());
				}
				byte []b = baos.toByteArray();
				GameManage.net.sendData((byte)-49, b);
				baos.close();
				udos.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			sendab();
		}
	}
	
	public byte getBattleType(){
		return battleType;
	}
	public byte getSiteID(){
		return world;
	}
	public int getKeyFirstCam(){
		return keyFirstCam;
	}
	public byte getPlayerAmount(){
		return playerAmount;
	}
	public BattleRoleData[] getBattleRoleDataArray(){
		return roleData;
	}
	public BattleRoleData getPlayer(){
		return player;
	}
	/**
	 * Returns the role count read from the header, which is also the length of roleData when
	 * parsing succeeds.
	 */
	public int getabinnum1(){
		return roleCount;
	}
	
	/**
	 * Sends message -49 with tag 4 followed by the buffer text; if the buffer is null, only the
	 * tag is sent.
	 */
	private void sendab() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream  udos = new GameDataOutputStream(baos);
		try {
			udos.writeByte(4);
			if(battle.Battle.buffer != null)
				udos.writeUTF(battle.Battle.buffer.toString());
			byte[] b = baos.toByteArray();
			GameManage.net.sendData((byte)-49, b);
			baos.close();
			udos.close();
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
}
