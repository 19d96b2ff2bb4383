/*
 * Plays short sound effects from one shared SoundPool. addVoice creates the pool on first use and
 * fills it with raw resources, found by matching the file's base name against the R.raw fields.
 * Each caller key maps to the pool's sample ID, stored as a String in musicHash, and play looks
 * the key up to start a stream. Only the most recent stream ID is kept, so setVolume, removeAll
 * and removeVoice adjust or stop that last stream alone. isPlaying, switched by soundOFF and
 * soundON, makes play return without sound.
 */
package belroVel;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.lang.reflect.Field;
import java.util.Hashtable;

import telderen.game.main.R;

import ysj.main.GameActivity;

public class Voice {
	/**  播放记录表*/
	private static Hashtable musicHash = new Hashtable();
	/**  播放开关*/
	private static boolean isPlaying = true;
	/**  声音池*/
	private static SoundPool soundPool;
	private static AudioManager mAudioManager;
	private static int streamID;
	/**  音效音量大小*/
	private static byte volumeLevel = 50;

	/**
	 *  设置音效音量大小。
	 */
	public final static void setVolume(int level) {
		int maxVolume = getAudioManager()
	            .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if(soundPool!=null){
			// For example, soundON passes volumeLevel 50, so with a maximum of 15 each channel
			// gets 15*50/10 = 75.
			soundPool.setVolume(streamID, maxVolume*level/10, maxVolume*level/10);
		}
	}
	/**
	 *  获取音效音量。
	 */
	public final static byte getVolume(){
		return volumeLevel;
	}

	/**
	 *  播放音效。
	 */
	public final static void play(String key, int loop) {
		if(soundPool==null||isPlaying==false){
			return ;
		}else{
			int maxVolume = getAudioManager()
		            .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The key must have been added, or parseInt receives null and throws. A loop of -1
			// repeats forever, while n becomes n-1 extra repeats: 1 plays once and 3 plays three
			// times.
			streamID =soundPool.play(Integer.parseInt(((String) musicHash.get(key))), maxVolume,
					maxVolume, 1, loop == -1 ? -1 : loop - 1, 1);
		}
	}

	/**
	 *  添加音效文件。
	 */
	public final static void addVoice(String path, String key) {
		// A key that is already present keeps its loaded sound, and a different path given under
		// the same key is ignored.
		if ((musicHash.containsKey(key))) {
			return;
		}else{
			if (soundPool == null) {
				// The pool lets at most five streams play at once.
				soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC,
						0);
			}
			Field[] fields = R.raw.class.getFields();
			String basePath = getBasePath(path);
			try {
				for (int i = 0; i < fields.length; i++) {
					Field field = fields[i];
					if (field.getName().equals(basePath)) {
						int poolID = soundPool.load(
								GameActivity.activity, field
										.getInt(basePath), 1);
						// Only positive sample IDs are stored, so a failed load or an unmatched
						// name leaves the key free for a later addVoice.
						if (poolID > 0) {
							musicHash.put(key, String.valueOf(poolID));
						}
						break;
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 *  清除所有音效文件。
	 */
	public final static void removeAll() {
		if (soundPool == null) {
			return;
		} else {
			soundPool.stop(streamID);
			// The pool is released and the reference cleared, so a later addVoice creates a new
			// pool.
			soundPool.release();
			soundPool = null;
			musicHash = null;
			System.gc();
			// A fresh table lets earlier keys be added again into the new pool.
			musicHash = new Hashtable();
		}
	}

	/**
	 *  清除指定的音效文件。
	 */
	public final static void removeVoice(String key) {
		if (soundPool == null) {
			return;
		} else {
			soundPool.stop(streamID);
			// The last played stream is stopped whichever key it came from. The key must be
			// present, or parseInt receives null and throws.
			int poolID = Integer.parseInt((String) musicHash.get(key));
			soundPool.unload(poolID);
			musicHash.remove(key);
			System.gc();
		}
	}


	/**
	 * 关闭音效。
	 */
	public final static void soundOFF() {
		setVolume(0);
		isPlaying = false;
	}
	
	/**
	 * 开启音效。
	 */
	public final static void soundON() {
		setVolume(volumeLevel);
		isPlaying = true;
	}

	/**
	 * 获取音效状态。
	 */
	public static boolean getState() {
		return isPlaying;
	}

	/**
	 * 获取播放路径
	 * @param fileName
	 * @return <code>String</code>
	 */
	private static String getBasePath(String fileName) {
		int start = fileName.lastIndexOf(47) + 1;
		int end = fileName.lastIndexOf(46);
		if (start != -1 && end != -1) {
			return fileName.substring(start, end);
		}
		return null;
	}
	/** 
	 * 获取音频管理器
	 * @return <code>AudioManager</code> 
	 */
	private static AudioManager getAudioManager(){
		return mAudioManager == null ? (AudioManager) GameActivity.activity
	              .getSystemService(Context.AUDIO_SERVICE) : mAudioManager;
	}
}
