/*
 * Shows the recovery plate for an NPC, once the server has sent the hit points, mana and money it
 * needs. The constructor sends the NPC key with command -92 and registers AskRestoreReply (key
 * 164). Until that reply clears the `later` overlay, only the overlay is painted and touches are
 * ignored. end() clears the plate when the screen leaves.
 */
package HD.screen;

import HD.messagebox.Later;
import HD.ui.recover.RecoverPlate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class RecoverScreen extends engineModule.Module {
	
	private Later later;
	private RecoverPlate plate;
	
	public RecoverScreen(RoleManage role, Npc npc) {
		plate = new RecoverPlate(role, npc);
		// The reply is registered inside sendOrder before the send, so the answer cannot arrive
		// unhandled.
		sendOrder(npc.key);
	}

	@Override
	public void createRes() {
		// While set, it hides the plate and blocks input, and AskRestoreReply sets it to null.
		later = new Later();
	}
	
	private void sendOrder(int key) {
        try {
        	GameManage.net.addReply(new AskRestoreReply());
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GameDataOutputStream dos = new GameDataOutputStream(os);
            dos.writeInt(key);
            byte[] array = os.toByteArray();
            os.close();
            dos.close();
            GameManage.net.sendData((byte) -92, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void paint(Graphics g) {
		 // The plate is drawn only once data has arrived. Before that only the overlay is drawn.
		 if (later == null)
			 plate.paint(g);
		 else
			 later.paint(g);
		
	}
	
	
	@Override
	public void pointerPressed(int x, int y) {
		if (later == null)
			plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null)
			plate.pointerReleased(x, y);
	}

	@Override
	public void end() {
		plate.clear();
	}

	
	private class  AskRestoreReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(164);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				// The plate reads its fields from the shared stream in order: HP, then MP, then
				// bag money, so this order must match the server's.
				plate.addHp(dis);
				plate.addMp(dis);
				// 人物金钱
				plate.setbagmoney(dis);
				// The end amount is taken from the HP and MP cost just computed, so this must run
				// after addHp and addMp.
				plate.setEndMoney(plate.getHpMpMoney());
				later = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Deregisters after one answer whether or not reading succeeded, and a failure leaves
			// the overlay up.
			GameManage.net.removeReply(getKey());
		}
	}
	
}
