/*
 * Deferred action on one effect, with eleven constructors each fixing a type code from 0 to 10;
 * end() applies the matching mix of reset, frame, position and turn, and may append the effect to
 * the paint list, the run list or both. Each constructor sets only the vectors its case uses, so
 * the others stay null.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;

import java.util.Vector;

public class CableEnd2 implements CableEnd{
	
	private EffectConnect effect;
	/**
	 * Stored as a byte, so constructors taking an int frame truncate it; for example 200 becomes
	 * -56.
	 */
	private byte frame;
	private byte type;
	
	private int x;
	private int y;
	private Vector vecRun,vecPaint;
	private byte state;
	private byte turn;
	public CableEnd2(Vector vecRun,Vector vecPaint,EffectConnect effect,int x,int y){
		this.vecRun=vecRun;
		this.vecPaint=vecPaint;
		this.effect=effect;
		this.x=x;
		this.y=y;
		this.type=0;
	}
	public CableEnd2(Vector vecPaint,EffectConnect effect,int x,int y){
		this.vecPaint=vecPaint;
		this.effect=effect;
		this.x=x;
		this.y=y;
		this.type=1;
	}
	
	public CableEnd2(EffectConnect effect,int frame){
		this.effect=effect;
		this.frame=(byte)frame;
		this.type=2;
	}
	
	public CableEnd2(EffectConnect effect,int x,int y){
		this.effect=effect;
		this.x=x;
		this.y=y;
		this.type=3;
	}
	
	public CableEnd2(EffectConnect effect,int frame,int x,int y){
		this.effect=effect;
		this.frame=(byte)frame;
		this.x=x;
		this.y=y;
		this.type=4;
	}
	
	public CableEnd2(Vector vecPaint,EffectConnect effect,int frame,int x,int y){
		this.vecPaint=vecPaint;
		this.effect=effect;
		this.frame=(byte)frame;
		this.x=x;
		this.y=y;
		this.type=5;
	}
	
	public CableEnd2(Vector vecRun,Vector vecPaint,EffectConnect effect){
		this.vecRun=vecRun;
		this.vecPaint=vecPaint;
		this.effect=effect;
		this.type=6;
	}
	
	public CableEnd2(Vector vecRun,EffectConnect effect,byte state){
		this.vecRun=vecRun;
		this.effect=effect;
		this.state=state;
		this.type=7;
	}
	
	public CableEnd2(Vector vecRun,Vector vecPaint,EffectConnect effect,byte turn){
		this.vecRun=vecRun;
		this.vecPaint=vecPaint;
		this.effect=effect;
		this.turn=turn;
		this.type=8;
	}
	
	public CableEnd2(Vector vecRun,Vector vecPaint,EffectConnect effect,int x,int y,byte turn){
		this.vecRun=vecRun;
		this.vecPaint=vecPaint;
		this.effect=effect;
		this.x=x;
		this.y=y;
		this.turn=turn;
		this.type=9;
	}
	
	public CableEnd2(Vector vecPaint,EffectConnect effect,int frame,int x,int y,byte turn){
		this.vecPaint=vecPaint;
		this.effect=effect;
		this.frame=(byte)frame;
		this.x=x;
		this.y=y;
		this.turn=turn;
		this.type=10;
	}
	
	//作用
	public void end(){
		// Cases 0, 8 and 9 reset the effect before setting position or turn, so those values are
		// applied to the reset effect.
		switch(type){
		case 0:
			effect.reset(); 
			effect.setX(x);
			effect.setY(y);
			// Adding appends to the end of each Vector without checking whether the effect is
			// already there.
			vecPaint.addElement(effect);
			vecRun.addElement(effect);
			break;
		case 1:
			effect.setX(x);
			effect.setY(y);
			vecPaint.addElement(effect);
			break;
		// Cases 2, 3 and 4 only change the effect and add it to no list.
		case 2:
			effect.setFrame(frame);
			break;
		case 3:
			effect.setX(x);
			effect.setY(y);
			break;
		case 4:
			effect.setFrame(frame);
			effect.setX(x);
			effect.setY(y);
			break;
		case 5:
			effect.setFrame(frame);
			effect.setX(x);
			effect.setY(y);
			vecPaint.addElement(effect);
			break;
		case 6:
			vecPaint.addElement(effect);
			vecRun.addElement(effect);
			break;
		// Case 7 passes state to setAddEffect and adds the effect to the run list only, not the
		// paint list.
		case 7:
			effect.setAddEffect(state);
			vecRun.addElement(effect);
			break;
		case 8:
			effect.reset(); 
			effect.setTurn(turn);
			vecPaint.addElement(effect);
			vecRun.addElement(effect);
			break;
		case 9:
			effect.reset(); 
			effect.setX(x);
			effect.setY(y);
			effect.setTurn(turn);
			vecPaint.addElement(effect);
			vecRun.addElement(effect);
			break;
		// Case 10 sets frame, position and turn without a reset and adds to the paint list only.
		case 10:
			effect.setFrame(frame);
			effect.setX(x);
			effect.setY(y);
			effect.setTurn(turn);
			vecPaint.addElement(effect);
			break;
		}
	}
}
