/*
 * Plays one background track at a time through a single static MediaPlayer, finding the track by
 * matching the stored file name, without its folder and extension, against the fields of R.raw.
 * setPlayName has to run before playMusic. playMusic releases any previous player through
 * stopMusic and then builds a new one. start, pause, setVolume and getState act on whichever
 * player is current, and do nothing or return 0 or false when there is none. The isplaying flag,
 * switched by soundOFF and soundON, only keeps playMusic from starting a track.
 */
package belroVel;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import telderen.game.main.R;

import ysj.main.GameActivity;

public class Media{
	/**  背景音乐播放器*/
	private static MediaPlayer player;
	private static AudioManager mAudioManager;
	private static String playMusicName = "";
	/**  播放开关*/
	public static boolean isplaying = true;

	public Media() {
	}

	/**
	 * 设置要播放的音乐文件名。
	 */
	public static final void setPlayName(String songWithExtension) {
		// The name is kept in memory before the file write starts, so it stays set even when
		// writing fails.
		Media.playMusicName = songWithExtension;
		try {
			OutputStream os = GameActivity.activity.openFileOutput("musicname", GameActivity.activity.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(os);
			// writeUTF stores a two-byte length followed by the modified UTF-8 bytes of the name.
			dos.writeUTF(playMusicName);
			dos.flush();
			os.close();
			dos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * 播放音乐文件。
	 */
	public final static void playMusic(final int loop ) {
		try {
			stopMusic();
			if (isplaying == false) {
				return;
			}
			Field[] fields = R.raw.class.getFields();
			// For "music/bg.mp3" this gives "bg". A name without a dot gives null, which matches
			// no field, so nothing plays.
			String basePath =  getBasePath(playMusicName);
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if (field.getName().equals(basePath)) {
					player = MediaPlayer
							.create(GameActivity.activity, field.getInt(basePath));
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							player.start();
							// A loop value of 1 plays the track once; any other value repeats it.
							if (loop == 1) {
								player.setLooping(false);
							} else {
								player.setLooping(true);
							}
						}
					});
					// create() hands back a prepared player: stopped first, it may prepare again and start
					player.stop();
					player.prepareAsync();
					break;
				}
			}
		} catch (IllegalStateException ex0) {
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * 关闭音乐。
	 */
	public final static void soundOFF() {
		setVolume(0);
		isplaying = false;
	}

	/**
	 * 开启音乐。
	 */
	public final static void soundON() {
		setVolume(5);
		isplaying = true;
	}

	/**
	 * 开始播放背景音乐。
	 */
	public final static void start() {
		if (player != null) {
			player.start();
		}
	}

	/**
	 * 暂停播放背景音乐。
	 */
	public final static void pause() {
		if (player != null) {
			player.pause();
		}
	}

	/**
	 * 停止播放背景音乐。
	 */
	public final static void stopMusic() {
		if (player == null) {
			return;
		} else {
			player.stop();
			// A released player cannot be reused, so the reference is cleared and start, pause and
			// getState then see no player.
			player.reset();
			player.release();
			player = null;
		}
	}
	
	/**
	 * 设置背景音乐音量。
	 */
	public static int setVolume(int level){
		if(player==null){
			return 0;
		}else{
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if (mAudioManager == null) {
				mAudioManager =  (AudioManager) GameActivity.activity
		              .getSystemService(Context.AUDIO_SERVICE);
			}
			int maxVolume = mAudioManager
		            .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		    // The math is integer: with a stream maximum of 15 and level 5, both channels get
		    // 15*5/10 = 7, which is also the value returned.
		    player.setVolume(maxVolume*level/10, maxVolume*level/10);
		    return maxVolume*level/10;
		}
	}

	/**
	 *  获取不含目录和扩展名的文件名。
	 */
	private static String getBasePath(String fileName) {
		// These are the code points of '/' and '.'. The base name lies between them, so a dot must
		// come after the last slash.
		int start = fileName.lastIndexOf(47) + 1;
		int end = fileName.lastIndexOf(46);
		if (start != -1 && end != -1) {
			return fileName.substring(start, end);
		}
		return null;
	}
	
	/**
	 *  获取当前播放状态。
	 */
	public static boolean getState(){
		if (player == null) {
			return false;
		}else {
			return player.isPlaying();
		}
	}

}
