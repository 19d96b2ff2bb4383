/*
 * Pairs one MissionNpcStatus with a screen position: setXY stores the point, and paint and run
 * forward to the status. After clean, ms is null, so paint, run and getMissionType must not be
 * called again.
 */
package ixrifen;

import javax.microedition.lcdui.Graphics;

public class MissionNpcShow{
public int x,y;
private MissionNpcStatus ms;
public boolean ishold;//是否已经有旗帜挂上去
public MissionNpcShow(MissionNpcStatus ms){
	this.ms=ms;
}

public void paint(Graphics g){
	ms.paint(g, x, y);
}

public void run(){
	ms.run();
}

public void setXY(int x,int y){
	this.x=x;
	this.y=y;
}

public byte getMissionType(){
	return ms.getMissionType();
}

public void clean(){
	if(ms!=null){
		ms.clear();
		ms=null;
	}
}

}
