/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * The server's console: lines read from standard input, so that a run or a test can tell the
 * server what the client's connection life-cycle jobs need.
 *   close NAME   the server ends NAME's session: order 3 type 1, the connection closed 2 s later
 *   stall NAME   the server answers NAME's connection no more (a request then waits for nothing)
 *   quit         the server goes away: every connection and both ports close with the process
 *   notice TEXT  a GM's broadcast: TEXT scrolls by on every client in the world (Chat.notice)
 *   exp NAME N   a GM grants NAME N exp: the level-ups reach its client as after a fight (Growth.gain)
 *   prestige NAME N  a GM grants NAME N prestige (声望, which makes its rank, GameSession.rank)
 *   redbag TYPE:ID:COUNT,...  a GM's red bag of these items to every role online (Activities.redBag);
 *                the items it leaves out (equipment, kinds the item data lacks) are named in the log
 */
package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class Console implements Runnable {

	/** reads the console on a thread of its own */
	public static void start() {
		Thread t = new Thread(new Console(), "console");
		t.setDaemon(true);
		t.start();
	}

	public void run() {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		try {
			for (String line; (line = in.readLine()) != null;)
				line(line.trim());
		} catch (IOException e) {
			GameServer.log("console: " + e);
		}
	}

	private static void line(String line) throws IOException {
		int sp = line.indexOf(' ');
		String word = sp < 0 ? line : line.substring(0, sp);
		String name = sp < 0 ? "" : line.substring(sp + 1).trim();
		GameServer.log("console: " + line);
		if (word.equals("quit")) {
			System.exit(0);
		} else if (word.equals("close") || word.equals("stall")) {
			GameSession s = Guild.online(name);
			if (s == null)
				GameServer.log("console: " + name + " is not online");
			else if (word.equals("stall"))
				s.getLink().stall();
			else
				close(s);
		} else if (word.equals("notice")) {
			Chat.notice(name);
		} else if (word.equals("redbag")) {
			for (String i : name.split(","))
				if (!i.matches("[0-9]+:[0-9]+:[0-9]+") || i.startsWith("7:") || Bag.kind(Integer.parseInt(i.split(":")[0]), Integer.parseInt(i.split(":")[1])) == null)
					GameServer.log("console: redbag leaves out " + i + ": not an item kind of the item data, or equipment");
			Activities.redBag(name);
		} else if (word.equals("exp") && Guild.online(name.replaceAll(" .*", "")) != null) {
			Growth.gain(Guild.online(name.replaceAll(" .*", "")), Integer.parseInt(name.replaceAll(".* ", "")));
		} else if (word.equals("prestige") && Guild.online(name.replaceAll(" .*", "")) != null) {
			Guild.online(name.replaceAll(" .*", "")).getRole().prestige += Integer.parseInt(name.replaceAll(".* ", ""));
			GameServer.state.save();
		} else if (line.length() > 0)
			GameServer.log("console: close NAME | stall NAME | quit | notice TEXT | exp NAME N | prestige NAME N | redbag TYPE:ID:COUNT,...");
	}

	/**
	 * 3 (ACOM_IO): byte 1 = the server ends the session (InherentOrder.ConnectBreakedReply). The
	 * client takes the closing that follows as expected once it has read the 3, so the close waits.
	 */
	private static void close(final GameSession s) throws IOException {
		s.getLink().send(3, new byte[] { 1 });
		GameServer.timer.schedule(new Runnable() {
			public void run() {
				s.getLink().close();
			}
		}, 2, TimeUnit.SECONDS);
	}
}
