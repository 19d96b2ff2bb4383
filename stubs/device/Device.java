/*
 * Stand-in for the phone that runs the app under Robolectric (sdk 35, NATIVE graphics).
 * It starts the launcher activity as a phone's home screen would, then each activity the app
 * starts in turn, keeps the main looper running in step with the clock while the app's own
 * threads run, and takes a user's input one line at a time (typed at its prompt or read from a
 * file), see Input. The app's log goes to standard output.
 *
 *   java device.Device [--game | --activity CLASS] [--screen QUALIFIERS] [INPUT-FILE]
 *
 * --game starts ysj.main.GameActivity with no UC launcher in front of it.
 */
package device;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Looper;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowProcess;

import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Device {

	/** 默认屏幕：横屏 1280x720 像素 */
	static final String SCREEN = "w640dp-h360dp-land-xhdpi";
	/** 清单里没有 MAIN/LAUNCHER 时用的启动界面 */
	static final String LAUNCHER = "telderen.game.jiuyou.main.uc.SDKActivity";
	static final String GAME = "ysj.main.GameActivity";

	public static void main(String[] args) {
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--game")) {
				System.setProperty("device.activity", GAME);
			} else if (args[i].equals("--activity") && i + 1 < args.length) {
				System.setProperty("device.activity", args[++i]);
			} else if (args[i].equals("--screen") && i + 1 < args.length) {
				System.setProperty("device.screen", args[++i]);
			} else if (args[i].startsWith("-")) {
				System.out.println("usage: device.Device [--game | --activity CLASS] [--screen QUALIFIERS] [INPUT-FILE]");
				System.exit(2);
			} else if (new File(args[i]).isFile()) {
				System.setProperty("device.input", args[i]);
			} else {
				System.out.println("device: no input file " + args[i]);
				System.exit(2);
			}
		}
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		Result r = new JUnitCore().run(Device.class);
		for (Failure f : r.getFailures()) {
			System.out.println("device: stopped: " + f.getTrace());
		}
		// 应用出错停下：应用自己的线程不再留着进程
		System.exit(1);
	}

	/** 正在运行的界面，最后一个在最上面 */
	final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** 在前台（已 resume）的界面，没有时为 null */
	private ActivityController<? extends Activity> resumed;
	/** 应用要打开、手机上却没有界面能打开的 intent（网址等），依次 */
	public final ArrayList<Intent> unopened = new ArrayList<Intent>();
	private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	Application app;
	Screen screen;
	private Input input;
	boolean quit;
	private long clock;

	@Test
	public void run() throws Exception {
		boot(System.getProperty("device.activity"));
		read(System.getProperty("device.input"));
		while (!quit) {
			String line = lines.poll(5, TimeUnit.MILLISECONDS);
			step();
			if (line != null && !quit) {
				input.command(line);
			}
		}
		keep(true);
		System.out.println("device: off");
		System.out.flush();
		// 手机关机：应用自己的线程随进程结束
		System.exit(0);
	}

	/**
	 * 开机并启动 cls 界面，cls 为 null 时启动桌面上的启动界面。测试在 AppRunner 下用它开机，
	 * 再用 command、pass、until 操作，用 top 看最上面的界面。
	 */
	public void boot(String cls) throws Exception {
		ShadowLog.stream = System.out;
		RuntimeEnvironment.setQualifiers(System.getProperty("device.screen", SCREEN));
		app = RuntimeEnvironment.getApplication();
		keep(false);
		if (System.getProperty("device.storage") != null) {
			// 应用自己退出（System.exit）时也尽量存回（Robolectric 同时在删它的临时目录）
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					try {
						if (!saved) {
							keep(true);
						}
					} catch (Exception e) {
						System.out.println("device: storage not kept: " + e);
					}
				}
			});
		}
		sounds();
		Point size = new Point();
		((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
		screen = new Screen(this, size.x, size.y);
		input = new Input(this);
		System.out.println("device: screen " + size.x + "x" + size.y + ", input lines: " + Input.SYNTAX);

		Intent launch;
		if (cls != null) {
			launch = new Intent(Intent.ACTION_MAIN).setClassName(app, cls);
		} else {
			launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			if (launch == null) {
				launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, LAUNCHER);
			}
		}
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		clock = System.nanoTime();
		start(launch);
	}

	/**
	 * 手机的放音器认得应用的每个声音（res/raw 里的 WAV）：MediaPlayer.create 时按文件的长度播放。
	 * Robolectric 的循环播放在每遍放完时既由 doStart 又由消息处理各排一次下一遍（次数每遍翻倍，主线程停不下来），
	 * 这里一遍放完只留一次。
	 */
	private void sounds() throws Exception {
		for (java.lang.reflect.Field f : Class.forName(app.getPackageName() + ".R$raw").getFields()) {
			int id = f.getInt(null);
			byte[] wav = new byte[44];
			int length;
			try (java.io.InputStream in = app.getResources().openRawResource(id)) {
				length = in.available();
				new java.io.DataInputStream(in).readFully(wav);
			}
			// 每秒字节数在头的第 28 字节（小端），数据在 44 字节的头以后
			int rate = (wav[28] & 0xFF) | (wav[29] & 0xFF) << 8 | (wav[30] & 0xFF) << 16 | (wav[31] & 0xFF) << 24;
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(Math.max(1, (int) ((length - 44) * 1000L / rate)), 0);
			info.events.clear();
			info.scheduleEventAtOffset(info.duration, new ShadowMediaPlayer.MediaEvent() {
				public void run(android.media.MediaPlayer mp, ShadowMediaPlayer smp) {
					if (mp.isLooping()) {
						smp.setCurrentPosition(0);
						smp.doStart();
						// 下一遍由消息处理排
						smp.getHandler().removeMessages(ShadowMediaPlayer.MEDIA_EVENT);
					} else {
						smp.doStop();
						smp.invokeCompletionListener();
					}
				}
			});
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id), info);
		}
	}

	/** 一行输入，写法见 Input */
	public void command(String line) throws Exception {
		input.command(line);
	}

	/** 走着主线程等到 done 成立，最多 ms 毫秒；返回 done 是否成立 */
	public boolean until(Callable<Boolean> done, long ms) throws Exception {
		long end = System.nanoTime() + ms * 1000000;
		while (!done.call()) {
			if (quit || System.nanoTime() > end) {
				return false;
			}
			pass(20);
		}
		return true;
	}

	/**
	 * 手机的存储在关机后还在：-Ddevice.storage=DIR 时，开机前把 DIR 放回应用的数据目录，进程结束时再存回 DIR。
	 */
	private volatile boolean saved;
	private long kept;

	private void keep(boolean save) throws IOException {
		String dir = System.getProperty("device.storage");
		if (dir == null) {
			return;
		}
		Path from = save ? app.getDataDir().toPath() : Paths.get(dir);
		final Path to = save ? Paths.get(dir) : app.getDataDir().toPath();
		if (!Files.isDirectory(from)) {
			return;
		}
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path t = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(t);
				} else if (!save || !Files.exists(t) || Files.getLastModifiedTime(f).compareTo(Files.getLastModifiedTime(t)) > 0) {
					Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		saved = save;
	}

	/** 输入行：先读文件，文件里没有 quit 时再读键盘；键盘输入结束即 quit */
	private void read(final String file) {
		Thread t = new Thread("device-input") {
			public void run() {
				try {
					if (file != null) {
						BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
						String s;
						while ((s = r.readLine()) != null) {
							lines.put("<" + s);
						}
						r.close();
					}
					BufferedReader r = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
					boolean prompt = System.console() != null;
					String s;
					while (true) {
						if (prompt) {
							System.out.print("device> ");
							System.out.flush();
						}
						if ((s = r.readLine()) == null) {
							break;
						}
						lines.put(s);
					}
					lines.put("quit");
				} catch (Exception e) {
					e.printStackTrace();
					lines.add("quit");
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public ActivityController<? extends Activity> top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/**
	 * 走一步：主线程的消息按真实流逝的时间执行，然后跟随界面的启动与结束，需要时重画屏幕。
	 */
	void step() throws Exception {
		long now = System.nanoTime();
		// 每秒存回一次改过的存储：应用自己结束进程（System.exit）时，关机时的存回常常赶不上 Robolectric 删它的临时目录
		if (now - kept > 1000000000L) {
			kept = now;
			keep(true);
			saved = false;
		}
		long ms = (now - clock) / 1000000;
		clock += ms * 1000000;
		if (ms > 0) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		} else {
			shadowOf(Looper.getMainLooper()).idle();
		}
		follow();
		screen.frame(now);
	}

	/** 在走着主线程的同时等待 ms 毫秒 */
	public void pass(long ms) throws Exception {
		long end = System.nanoTime() + ms * 1000000;
		do {
			step();
			Thread.sleep(Math.min(5, Math.max(0, (end - System.nanoTime()) / 1000000)));
		} while (!quit && System.nanoTime() < end);
	}

	private void follow() throws Exception {
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			start(next);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (!c.get().isFinishing()) {
				continue;
			}
			if (c == resumed) {
				c.pause().stop();
				resumed = null;
			}
			c.destroy();
			stack.remove(i);
			System.out.println("device: finished " + c.get().getClass().getName());
		}
		// 上面的界面都结束了：下面的一个回到前台
		if (resumed == null && top() != null) {
			resumed = top();
			resumed.restart().resume();
			screen.changed();
		}
		if (stack.isEmpty() && !quit) {
			System.out.println("device: no activity left");
			quit = true;
		}
		// 应用结束自己的进程（Process.killProcess）：手机上进程就此没有了
		if (ShadowProcess.wasKilled(android.os.Process.myPid()) && !quit) {
			System.out.println("device: the app killed its process");
			quit = true;
		}
	}

	private void start(Intent intent) throws Exception {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
			if (ri != null) {
				cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
			}
		}
		if (cn == null) {
			unopened.add(intent);
			System.out.println("device: nothing on this phone opens " + intent + (intent.getData() == null ? "" : " " + intent.getDataString()));
			return;
		}
		// 清单里的 launchMode 和 intent 的标志：已有的实例收到 onNewIntent，不再新建
		int mode = ActivityInfo.LAUNCH_MULTIPLE;
		try {
			mode = app.getPackageManager().getActivityInfo(cn, 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
				|| (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		boolean singleTop = mode != ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (a.isFinishing() || !a.getClass().getName().equals(cn.getClassName()) || !(clearTop || (singleTop && i == stack.size() - 1))) {
				continue;
			}
			for (int j = i + 1; j < stack.size(); j++) {
				stack.get(j).get().finish();
			}
			System.out.println("device: new intent for " + cn.getClassName());
			stack.get(i).newIntent(intent);
			return;
		}
		ActivityController<? extends Activity> below = resumed;
		if (below != null) {
			below.pause();
		}
		System.out.println("device: start " + cn.getClassName());
		Class<? extends Activity> c = Class.forName(cn.getClassName()).asSubclass(Activity.class);
		resumed = Robolectric.buildActivity(c, intent);
		stack.add(resumed);
		resumed.setup();
		if (below != null) {
			below.stop();
		}
		screen.changed();
	}
}
