/*
 * Registers all sound effects at construction and plays them by index later. Both steps go through
 * getMediaName, so the name registered and the name played for an index are always the same. The
 * indexes are the VOICE constants 0 to 16, mapped to .wav or .mp3 files.
 */
package ui;

import belroVel.Voice;

public class OutMedia {
	
	public static final byte VOICE_MISTAKE = 0;
	public static final byte VOICE_MOVE = 1;
	public static final byte VOICE_KEYINTO = 2;
	public static final byte VOICE_BACK = 3;
	public static final byte VOICE_DEFIND = 4;
	public static final byte VOICE_MISSIONOK = 5;
	public static final byte VOICE_BUYSUCCESS = 6;
	public static final byte VOICE_UP = 7;
	public static final byte VOICE_WIN = 8;
	public static final byte VOICE_NEWINFO = 9;
	public static final byte VOICE_RONG = 10;
	public static final byte VOICE_RUNRUNHAPPY = 11;
	public static final byte VOICE_LEVELUP = 12; 
	public static final byte VOICE_MDOWN = 13;
	public static final byte VOICE_SHANGUANG = 14;
	public static final byte VOICE_INTOBATTLE = 15;
	public static final byte VOICE_EVENTGOLD = 16;
	
	public OutMedia() {
		// The bound 17 covers exactly the constants 0 to 16. Each failure is printed and the loop
		// continues, so one bad file does not stop the rest from registering.
		for (byte i = 0; i < 17; i++) {
			try {
				// The same file name is passed as both arguments.
				Voice.addVoice(getMediaName(i), getMediaName(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 播放音效
	 * @param index 音效编号
	 * @param count 播放次数
	 */
	public static void playVoice(byte index, int count){
		// The index is resolved to its file name here, the same name the constructor registered.
		Voice.play(getMediaName(index),count);
	}
	
	private static String getMediaName(byte index) {
		switch(index){
		case VOICE_MISTAKE:
			return "mistake.wav";
			
		case VOICE_MOVE:
			return "move.wav";
			
		case VOICE_KEYINTO:
			return "keyinto.wav";
		
		case VOICE_BACK:
			return "cancel.wav";
		
		case VOICE_DEFIND:
			return "defind.wav";
			
		case VOICE_MISSIONOK:
			return "missionok.wav";
			
		case VOICE_BUYSUCCESS:
			return "buysuccess.wav";
			
		case VOICE_UP:
			return "up.wav";
			
		case VOICE_WIN:
			return "battlewin.wav";
			
		case VOICE_NEWINFO:
			return "newinfo.wav";
			
		case VOICE_RONG:
			return "rong.wav";
			
		case VOICE_RUNRUNHAPPY:
			return "runrunhappy.mp3";
			
		case VOICE_LEVELUP:
			return "levelup.mp3";
			
		case VOICE_MDOWN:
			return "mdown.wav";
		case VOICE_SHANGUANG:
			return "shanguang.wav";
		case VOICE_INTOBATTLE:
			return "yudi.mp3";
		case VOICE_EVENTGOLD:
			return "event_gold.wav";
		}
		// An index outside 0 to 16 yields null, which is passed straight on to Voice.
		return null;
	}
	
}
