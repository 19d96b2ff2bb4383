/*
 * Turns a mission status code into a new MissionNpcStatus marker at one of two offsets from
 * posx/posy, handing over the shared im_status.
 */
package ixrifen;

import torleNia.ImageManage;

public class MissionNpcMG {
//1 可接任务，2执行中，3交付
public static final byte S_ACCEPT=1;
public static final byte S_ACCEPTB=5;
public static final byte S_EXECUTION=2;
public static final byte S_Deliver=3;
public static final byte S_NOFINISH=4;

private static int[] posx=new int[]{0,0};
private static int[] posy=new int[]{-20,-20};
public static ImageManage im_status;

/**
 * Types 1 and 5 use offset slot 0 and types 2, 3 and 4 use slot 1. Any other value returns null,
 * so callers must check the result.
 */
public static MissionNpcStatus getStatus(int type){
	switch(type){
	case S_ACCEPT:
		return new MissionNpcStatus(im_status, posx[0], posy[0], type);
	case S_ACCEPTB:
		return new MissionNpcStatus(im_status, posx[0], posy[0], type);
	case S_NOFINISH:
		return new MissionNpcStatus(im_status, posx[1], posy[1], type);
	case S_Deliver:
		return new MissionNpcStatus(im_status, posx[1], posy[1], type);
	case S_EXECUTION:
		return new MissionNpcStatus(im_status, posx[1], posy[1], type);
	}
	return null;
}



}
