/*
 * Draws a level badge above a 60 px experience line, with the filled part laid over a full-length
 * shadow. The fill length is worked out once in the constructor from the current and maximum
 * values, so a new object is needed to show changed progress. The factw argument is not used.
 */
package HD.screen.figure;

import HD.tool.ImageReader;
import HD.ui.object.lv.LevelB;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class LevelExp extends JObject{
		
	private LevelB lvB;
	private LinearFrame line,lineshadow;
	
	public LevelExp(int lv,int current,int maxval,int factw){
		super();
		
		lvB=new LevelB();
		lvB.set(String.valueOf(lv));
		
		int size=60;
		// Scales current against maxval onto the 60 px range; Math.min then caps the fill so it
		// never runs longer than the shadow. For example, a result of 75 is drawn as 60.
		int chg=Tools.getPercent(current, maxval, size);
		line=new LinearFrame(
				getImage("exp_strip.png",ImageReader.UI),Math.min(chg,size));
		lineshadow=new LinearFrame(
				getImage("exp_strip_shadow.png",ImageReader.UI),size);
		
		initialization(0, 0, size, lvB.getHeight()+line.getHeight()+2, Graphics.TOP | Graphics.LEFT);
	}
	
	public void paint(Graphics g){
		
		lvB.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		lvB.paint(g);
		
		// Both lines start 4 px below the badge. The shadow is painted first so the filled line
		// covers it.
		lineshadow.position(lvB.getLeft(), lvB.getBottom()+4, Graphics.TOP | Graphics.LEFT);
		line.position(lvB.getLeft(), lvB.getBottom()+4, Graphics.TOP | Graphics.LEFT);
		lineshadow.paint(g);
		line.paint(g);
	}
}
