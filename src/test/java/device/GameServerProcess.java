// Test harness: runs the stand-in game server (stubs/gameserver) as its own process for a job test, as run.sh
// does, with its state file and log in a fresh temp folder. It binds the fixed ports 14999/15000 on the test JVM's
// own loopback address (-Dgameserver.bind: surefire's fork N uses 127.0.2.N), so test classes run side by side.
package device;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GameServerProcess {

	/**
	 * The server JVM. Its standard input is the console that console() writes to, and stop() ends
	 * it.
	 */
	private final Process process;
	/** 服务器的输出 */
	public final File log;
	/** 服务器的账号、角色、位置 */
	public final File state;

	/** 启动服务器，等到两个端口都在监听 */
	public GameServerProcess() throws Exception {
		this(null);
	}

	/** 启动服务器，接着用 state 这份状态（null：新的一份） */
	public GameServerProcess(File state) throws Exception {
		File dir = Files.createTempDirectory("gameserver").toFile();
		log = new File(dir, "gameserver.log");
		// Passing the state file of an earlier run lets this server continue from it. Otherwise a
		// new file is made next to the log in the fresh temp folder.
		this.state = state != null ? state : new File(dir, "gameserver-state.properties");
		// Uses the same Java installation and class path as the test JVM, so the server's classes
		// come from the test class path.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		List<String> cmd = new ArrayList<String>(Arrays.asList(java, "-cp", System.getProperty("java.class.path"),
				"-Dgameserver.state=" + this.state.getPath(),
				"-Dgameserver.bind=" + System.getProperty("gameserver.bind", "127.0.0.1")));
		// the test's other server settings (gameserver.*) go to the server as they are
		for (String k : System.getProperties().stringPropertyNames()) {
			// bind and state were already put on the command line above, so they are skipped here
			// to avoid passing them twice.
			if (k.startsWith("gameserver.") && !k.equals("gameserver.bind") && !k.equals("gameserver.state")) {
				cmd.add("-D" + k + "=" + System.getProperty(k));
			}
		}
		cmd.add("gameserver.GameServer");
		ProcessBuilder pb = new ProcessBuilder(cmd);
		// Output and error go to the same log file, which the wait below reads.
		pb.redirectErrorStream(true).redirectOutput(log);
		process = pb.start();
		long end = System.currentTimeMillis() + 20000;
		// Rereads the whole log every 50 ms until it contains "gateway on ". If the process dies
		// or 20 s pass, the server is stopped and the log text goes into the exception.
		while (!new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("gateway on ")) {
			if (!process.isAlive() || System.currentTimeMillis() > end) {
				stop();
				throw new IllegalStateException("the game server did not start: "
						+ new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
			}
			Thread.sleep(50);
		}
	}

	/** 服务器控制台上的一行（见 stubs/gameserver/Console.java） */
	public void console(String line) throws Exception {
		// Each call sends one console line. The flush sends it right away instead of leaving it
		// buffered.
		process.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
		process.getOutputStream().flush();
	}

	/** 服务器进程已经结束 */
	public boolean gone() {
		return !process.isAlive();
	}

	public void stop() throws InterruptedException {
		// Asks the process to end first, and kills it forcibly only if it is still alive after 5
		// s.
		process.destroy();
		if (!process.waitFor(5, TimeUnit.SECONDS)) {
			process.destroyForcibly().waitFor();
		}
	}
}
