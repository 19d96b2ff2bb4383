package HD.rolemove;

import java.util.Vector;

import main.GameManage;

/**
 * Sends queued move directions to the server from its own background thread, one every 50 ms at
 * most.
 */
public class RunThread implements Runnable {
	private static RunThread instance;
	/**
	 * The flag is static and is cleared when a new instance is created; a thread also stops once it
	 * is no longer the current instance.
	 */
	private static boolean close;
	// 移动次数
	private int count;
	private final byte LIMIT = 30;// 最大限制
	private Vector<Integer> replies;// 待发送的移动方向

	public RunThread() {
		replies = new Vector<Integer>();
		new Thread(this).start();
	}

	public static RunThread getInstance() {
		if (instance == null) {
			close = false;
			instance = new RunThread();
		}
		return instance;
	}


	public static void close() {
		close = true;
		instance = null;
	}

	public void reset() {
		count = 0;
	}

	public synchronized void move(int dir) {
		// At most 30 moves are accepted until reset() is called; further moves are dropped without
		// notice.
		if (count < LIMIT) {
			replies.add(new Integer(dir));
			count++;
		}
	}

	@Override
	public void run() {
		
		while (!close && (instance == null || instance == this)) {
			try {
				Thread.sleep(50);
				// 每次只发送一个移动方向
				if (!replies.isEmpty()) {
					Integer i = replies.firstElement();
					GameManage.net.sendData((byte) 25, i.byteValue());
					// Removes by value, not by index; with a repeated direction the first equal
					// entry is removed, which is the one just sent.
					replies.remove(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
