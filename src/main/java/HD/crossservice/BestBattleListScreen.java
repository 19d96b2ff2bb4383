/*
 * Reuses the battle list screen for the finals list, which is not tied to one team: requests use
 * sub-commands 12 and 13 instead of 8 and 7 and carry no team id. Replies go through the inherited
 * BattleListReply, which treats 12 and 13 like 8 and 7.
 */
package HD.crossservice;

import HD.connect.EventConnect;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;

import JObject.ImageObject;

import main.GameManage;

import jalteRen.GameDataOutputStream;

public class BestBattleListScreen extends BattleListScreen {

	private final byte LIMIT = 3;
	
	public BestBattleListScreen(ServerTeamData data) {
		super(data);
	}

	/**
	 * Runs from the superclass constructor; it installs a close target of ServerBattleBaseScreen
	 * and an image title after Plate's defaults, then asks for the first page.
	 */
	protected void init() {
		plate = new Plate();
		plate.setOnCloseListener(new EventConnect() {
			public void action() {
				GameManage.remove(BestBattleListScreen.this);
				GameManage.loadModule(new ServerBattleBaseScreen());
				Config.battleBackModule = null;
			}
		});
		ImageObject img = new ImageObject(ImageReader.getImage(
				"title_finals.png", ImageReader.UI));
		plate.setTitle(img);
		send(0);
	}

	protected void send(int start) {
		GameManage.net.addReply(new BattleListReply());
		try {
			GameManage.net.addReply(new BattleListReply());
			SendStream message = new SendStream();
			GameDataOutputStream out = message.getGdos();
			out.writeByte(12);
			out.writeInt(start);
			out.writeInt(start + LIMIT);
			message.send((byte) 186);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void watch(int index) {
		Config.lockScreen();
		try {
			GameManage.net.addReply(new BattleListReply());
			SendStream message = new SendStream();
			GameDataOutputStream out = message.getGdos();
			out.writeByte(13);
			out.writeInt(index);
			message.send((byte) 186);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
