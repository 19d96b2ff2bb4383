/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * One gateway connection: version check (14), resource list (12), server list (11).
 * Layouts as A/begin/CheckUpdata.java, gateway/Reply1.java and gateway/Reply0.java read them.
 */
package gameserver;

import java.io.EOFException;
import java.io.IOException;

import gameserver.Link.Frame;
import gameserver.Link.Out;

public class GatewaySession implements Runnable {
	private final Link link;

	public GatewaySession(Link link) {
		this.link = link;
	}

	public void run() {
		try {
			// The server speaks first: order 0, status 0 = accepted.
			link.send(0, new byte[] { 0 });
			while (true) {
				Frame f = link.read();
				GameServer.log(link.getName() + " <- " + f.command + " (" + f.length + " B)");
				switch (f.command) {
				case 14:
					version(f);
					break;
				case 12:
					resources();
					break;
				case 11:
					serverList(f);
					break;
				case 13:
					file(f);
					break;
				default:
					GameServer.log(link.getName() + " order " + f.command + " not handled");
				}
			}
		} catch (EOFException e) {
			GameServer.log(link.getName() + " closed");
		} catch (IOException e) {
			GameServer.log(link.getName() + " " + e);
		}
		link.close();
	}

	/** 14: short channelID -> int versionCode, UTF versionName, UTF downloadURL, boolean isUpdata, boolean isBrower */
	private void version(Frame f) throws IOException {
		int channel = f.readShort();
		GameServer.log(link.getName() + " version check, channel " + channel);
		Out o = new Out();
		// No client update is offered: isUpdata false keeps CheckUpdata from downloading an APK.
		o.writeInt(1);
		o.writeUTF("1.0");
		o.writeUTF("");
		o.writeBoolean(false);
		o.writeBoolean(false);
		link.send(14, o);
	}

	/** 12: () -> UTF fileName, short n, n x (UTF name, int version); nothing to download */
	private void resources() throws IOException {
		Out o = new Out();
		o.writeUTF("");
		o.writeShort(0);
		link.send(12, o);
	}

	/** 13: UTF fileName -> UTF fileName, int available; the stand-in has no files to give */
	private void file(Frame f) throws IOException {
		String name = f.readUTF();
		Out o = new Out();
		o.writeUTF(name);
		o.writeInt(0);
		link.send(13, o);
	}

	/**
	 * 11: short channelID -> byte count; per server int id, boolean isOpen, UTF name, byte state,
	 * UTF ip, int port, int amount, int versionCode, UTF versionName; then UTF updateURL,
	 * short lines, lines x UTF notice.
	 */
	private void serverList(Frame f) throws IOException {
		f.readShort();
		Out o = new Out();
		o.writeByte(1);
		o.writeInt(World.SERVER_ID);
		o.writeBoolean(true);
		o.writeUTF(GameServer.serverName);
		// units digit 1: the "new" icon
		o.writeByte(1);
		o.writeUTF(GameServer.host);
		o.writeInt(GameServer.gamePort);
		o.writeInt(GameServer.getOnline().size());
		o.writeInt(1);
		o.writeUTF("1.0");
		o.writeUTF("");
		String[] lines = GameServer.notice.length() == 0 ? new String[0] : GameServer.notice.split("\\$");
		o.writeShort(lines.length);
		for (int i = 0; i < lines.length; i++)
			o.writeUTF(lines[i]);
		link.send(11, o);
	}
}
