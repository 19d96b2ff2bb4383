/*
 * Two-state volume slider. Every interaction snaps the amount to 1 (off) or 100 (on) and saves
 * byte 0 or 1 under the "ConfigMusic" record. It also turns both Media and Voice sound off or on,
 * and restarts music when switching on.
 */
package A.begin.music;

import HD.screen.component.AmountSlip;

import belroVel.Media;
import belroVel.Voice;

import toolPack.Record;

/*
 *音量
 */
public class Music extends AmountSlip {

	public Music(int min, int max) {
		super(min, max);
	}

	@Override
	public void minusEvent() {
		setAmounts(1) ;
		Record.saveDate("ConfigMusic", (byte)0, 1);
		Media.soundOFF();
		Voice.soundOFF();
	}

	@Override
	public void plusEvent() {
		setAmounts(100) ;
		Record.saveDate("ConfigMusic", (byte)1, 1);
		Media.soundON();
		Media.playMusic(-1);
		Voice.soundON();
	}

	@Override
	public void touchEvent() {
		// The threshold of 50 splits the slider in two: a touch that leaves the amount at 49 turns
		// sound off, and one that leaves it at 50 turns it on.
		if(getAmounts()<50){
			setAmounts(1) ;
			Record.saveDate("ConfigMusic", (byte)0, 1);
			Media.soundOFF();
			Voice.soundOFF();
		}else {
			setAmounts(100) ;
			Record.saveDate("ConfigMusic", (byte)1, 1);
			Media.soundON();
			Media.playMusic(-1);
			Voice.soundON();
		}
	}

}
