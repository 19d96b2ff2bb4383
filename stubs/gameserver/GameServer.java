/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * Start: java -cp <classes> gameserver.GameServer [gatewayPort [gamePort]]
 *   gatewayPort  default 14999, the port the client's gateway addresses name
 *   gamePort     default 15000, handed out in the server list
 *   -Dgameserver.bind=127.0.0.1     loopback address both ports listen on
 *   -Dgameserver.host=localhost     host name the server list gives for the game server
 *   -Dgameserver.name=...           server name in the server list
 *   -Dgameserver.notice=...         notice board text, lines split by '$'
 *   -Dgameserver.state=target/gameserver-state.properties   accounts, roles, positions
 *   -Dgameserver.inactive, .queue, .oldRoles   states of the accounts made in a run (Accounts.java)
 *   -Dgameserver.certify=S          ask an uncertified account S seconds after entering the world
 * Console lines on standard input: see Console.
 */
package gameserver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class GameServer {
	public static String host;
	public static String serverName;
	public static String notice;
	public static int gamePort;
	public static State state;
	public static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

	/** game connections that are open, for the player count and for showing players to each other */
	private static final List<GameSession> online = new ArrayList<GameSession>();

	public static void main(String[] args) throws IOException {
		int gatewayPort = args.length > 0 ? Integer.parseInt(args[0]) : 14999;
		gamePort = args.length > 1 ? Integer.parseInt(args[1]) : 15000;
		host = System.getProperty("gameserver.host", "localhost");
		serverName = System.getProperty("gameserver.name", "\u6d4b\u8bd5\u670d");
		notice = System.getProperty("gameserver.notice", "\u6b22\u8fce\u6765\u5230" + serverName);
		File file = new File(System.getProperty("gameserver.state", "target/gameserver-state.properties"));
		state = new State(file);
		World.init(state);
		Console.start();

		InetAddress bind = InetAddress.getByName(System.getProperty("gameserver.bind", "127.0.0.1"));
		final ServerSocket gateway = new ServerSocket(gatewayPort, 50, bind);
		final ServerSocket game = new ServerSocket(gamePort, 50, bind);
		log("gateway on " + gatewayPort + ", game on " + gamePort + " (listed as " + host + ":"
				+ gamePort + "), state " + file.getAbsolutePath());
		new Thread(new Runnable() {
			public void run() {
				accept(gateway, true);
			}
		}, "gateway").start();
		accept(game, false);
	}

	private static void accept(ServerSocket server, boolean isGateway) {
		int n = 0;
		while (true) {
			try {
				Socket s = server.accept();
				n++;
				final Link link = new Link(s, (isGateway ? "gateway#" : "game#") + n);
				final Runnable session = isGateway ? new GatewaySession(link) : new GameSession(link);
				new Thread(session, link.getName()).start();
			} catch (IOException e) {
				log("accept: " + e);
			}
		}
	}

	public static void online(GameSession s, boolean in) {
		synchronized (online) {
			if (in)
				online.add(s);
			else
				online.remove(s);
		}
	}

	public static List<GameSession> getOnline() {
		synchronized (online) {
			return new ArrayList<GameSession>(online);
		}
	}

	public static void log(String s) {
		System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + s);
	}
}
