package other;

import java.io.IOException;
import java.util.Hashtable;

import main.GameManage;

import jalteRen.GameDataInputStream;

public class PictureControl {

	private static Hashtable htFrame;
	private static Object object;
	/**
	 * The table is static but is created here, so a PictureControl must be constructed before any
	 * static call. Constructing another one discards every cached entry.
	 */
	public PictureControl(){
		htFrame = new Hashtable(); 
		object = new Object();
	}
	
	/**
	 * Creates the animation with the given name, loading its frames once
	 * @param name
	 * @return Picture2
	 */
	public static synchronized Picture2 getPicture(String name) {
		// The frames are cached by name; every Picture2 for that name gets its own copies of them
		// (sharing the images), so each keeps its own frame delays. On a read failure nothing is
		// cached and null is returned.
		FrameInfo[] frameInfo = (FrameInfo[]) htFrame.get(new String(name));

		if (frameInfo == null) {
			GameDataInputStream inputStream = new GameDataInputStream(GameManage
					.getResourceAsStream(name));

			try {
				frameInfo = new FrameInfo[inputStream.readInt()];
				for (int i = 0; i < frameInfo.length; i++) {
					frameInfo[i] = new FrameInfo(inputStream);
				}
				inputStream.close();
				System.gc();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

			htFrame.put(name, frameInfo);
		}
		FrameInfo[] frames = new FrameInfo[frameInfo.length];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new FrameInfo(frameInfo[i]);
		}
		return new Picture2(frames);
	}

	/**
	 * Deletes the animation with the given name
	 * @param name Name
	 */
	public static synchronized void delPicture(String name){
		FrameInfo[] frameInfo = (FrameInfo[]) htFrame.get(new String(name));
		if(frameInfo!=null){
			for(int i = 0; i < frameInfo.length; i++){
				// Clears the cached frames, whose images Picture2 instances from getPicture may still be
				// painting.
				frameInfo[i].clear();
				System.gc();
			}
		}
		System.gc();
		htFrame.remove(name);
	}

}
