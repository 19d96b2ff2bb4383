/*
 * An explosion effect built on NormalEffect that plays the critical-hit sound. Each constructor
 * passes its arguments straight to the matching NormalEffect constructor and then registers the
 * "baoji" voice. sound plays that voice only once for each instance.
 */
package battle.effect;

import torleNia.ImageManage;

import belroVel.Voice;

/**
 * 爆炸效果
 * 
 *
 */
public class BiZha  extends NormalEffect{

	/**
	 * Set on the first sound call, so later calls play nothing.
	 */
	private boolean isStart;
	
	public BiZha(ImageManage im, String ivtName, int length) {
		super(im, ivtName, length);
		// 声音的添加
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}
	
	public BiZha(ImageManage im, String ivtName, int paceCount, int playTimes) {
		super(im, ivtName, paceCount, playTimes);
		// 声音的添加
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}

	public BiZha(ImageManage im, String ivtName, byte[] frameCount, int playTimes, byte[][] move) {
		super(im, ivtName, frameCount, playTimes, move);
		// 声音的添加
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}

	public BiZha(ImageManage im, String ivtName, int paceCount, byte[] frameCount) {
		super(im, ivtName, paceCount, frameCount);
		// 声音的添加
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}
	
	public BiZha(ImageManage im, String ivtName, int paceCount, int playTimes, byte[][] move) {
		super(im, ivtName, paceCount, playTimes, move);
		// 声音的添加
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}
	
	/**
	 * Plays the registered "baoji" voice once.
	 */
	@Override
	public void sound() {
		if (!isStart)
		{
			isStart = true;
			Voice.play("baoji", 1);
		}
	}
	
}
