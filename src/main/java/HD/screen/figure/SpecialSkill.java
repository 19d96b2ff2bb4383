/*
 * Shows a scrollable table of skills under a header bar with three column labels, and opens a
 * skill detail screen when a row is tapped. Callers fill it with add, which wraps each Skill in a
 * SpecialSkillComponent row, and empty it with reset. Pointer events go to the inner list, which
 * tracks the pressed row and decides on release whether it was a tap. The panel and the list each
 * own a JSlipC scroll indicator, refreshed from the list's scroll state on every paint.
 */
package HD.screen.figure;

import HD.data.instance.Skill;
import HD.screen.newtype.SkillInfoScreen;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

public class SpecialSkill extends JObject{
	private Image bg;
	private ImageObject title,word_specialSkill,word_level,word_expend;
	private SpecialSkillList list;
	private JSlipC slip;
	
	public SpecialSkill(){
		
		// The panel is a fixed 344x312; the list takes the full width and the height left under
		// the title image.
		initialization(x, y, 344, 312, anchor);
		bg=getImage("j_frame3.png",ImageReader.UI);
		title=new ImageObject(getImage("title_frame1.png",ImageReader.UI));
		
		word_specialSkill=new ImageObject(getImage("j_word_specialskill.png",ImageReader.WORD));
		word_level=new ImageObject(getImage("j_word_level.png",ImageReader.WORD));
		word_expend=new ImageObject(getImage("j_word_expend.png",ImageReader.WORD));
		
		list=new SpecialSkillList(getWidth(), getHeight()-title.getHeight());
		
		slip=new JSlipC(list.getHeight()-48);

	}
	
	public void paint(Graphics g) {
		
		// Draws the background three times, starting one image height below the title and stepping
		// two image heights; with a 40-pixel image and 50-pixel title the copies start 90, 170 and
		// 250 below the top.
		for(int i=0;i<3;i++)
		g.drawImage(bg, getMiddleX(), getTop()+title.getHeight()+bg.getHeight()+(bg.getHeight()<<1)*i, Graphics.HCENTER|Graphics.TOP);
		
		title.position(getMiddleX(), getTop(), Graphics.HCENTER|Graphics.TOP);
		title.paint(g);
		
		// Offsets 96, 192 and 280 match the column centres used by SpecialSkillComponent rows, so
		// each label sits above its column.
		word_specialSkill.position(getLeft()+96, title.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		word_specialSkill.paint(g);
		
		word_level.position(getLeft()+192, title.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		word_level.paint(g);
		
		word_expend.position(getLeft()+280, title.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		word_expend.paint(g);
		
		// An empty list skips the rows and indicator, which also keeps firstElement() from being
		// called with no rows.
		if(list.isEmpty())return;
		
		list.position(getMiddleX(), getTop()+title.getHeight(), Graphics.HCENTER|Graphics.TOP);
		list.paint(g);
		
		slip.position(list.getRight()-16, list.getMiddleY(),Graphics.RIGHT|Graphics.VCENTER);
		slip.updataradio(list.getTop(),list.firstElement().getTop(),list.getTotalHeight(),list.getHeight(),list.getMoveHeight());
		slip.paint(g);
	}
	
	public void add(Skill s){
		list.addOption(new SpecialSkillComponent(s));
	}
	
	public void reset(){
		list.clear();
		slip.reset();
	}
	
	/**
	 * Presses outside the list are ignored, but releases and drags are always forwarded so a
	 * gesture that leaves the list still ends.
	 */
	public void pointerPressed(int x, int y) {
		if(list.collideWish(x, y))
		list.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x,y);
		
		if(list.isDragged())
			slip.startTime();
	}
	
	public void released() {
		if(title!=null)title.clear();
		if(title!=null)word_specialSkill.clear();
		if(word_level!=null)word_level.clear();
		if(word_expend!=null)word_expend.clear();
		if(list!=null)list.clear();
		if(slip!=null)slip.clear();
	}
	
	private class SpecialSkillList extends PreciseList{
		private SpecialSkillComponent selected; 
		private JSlipC slip;
		
		public SpecialSkillList(int w, int h) {
			super(w, h);
			
			slip=new JSlipC(getHeight());
		}

		public void paint(Graphics g) {
			super.paint(g);
			
			if(isEmpty())return;
			
			slip.position(getRight()+4, getMiddleY(),Graphics.VCENTER|Graphics.LEFT);
			slip.updataradio(getTop(),firstElement().getTop(),getTotalHeight(),getHeight(),getMoveHeight());
			slip.paint(g);
		}
		
		public SpecialSkillComponent getSelected(){
			return this.selected;
		}
		
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			
			// A row is selected and highlighted only when isDragged() reports true after the base
			// class has handled the press.
			if(!this.isDragged())return;
			
			SpecialSkillComponent object=(SpecialSkillComponent) getObject(x, y);
			if(object!=null){
				object.push(true);
				selected=object;
			}
		}
		
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);

			// A release beyond overDraggedHeight counts as a scroll, not a tap, so nothing opens.
			if(overDraggedHeight(y))return;
			
			if(selected!=null){
				
				// The screen opens only if the row is still pushed and the release lies inside
				// that same row; the push is cleared either way.
				if(selected.ispush())
				if(selected.collideWish(x, y)){
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					
					if(selected.getData()!=null)
					GameManage.loadModule(new SkillInfoScreen(selected.getData()));
				}
				
				selected.push(false);
			}
		}

		public void pointerDragged(int x, int y) {

			super.pointerDragged(x, y);
			
			// A drag past the threshold un-pushes the selected row, which then blocks opening on
			// release.
			if(overDraggedHeight(y))
				if(selected!=null)
				selected.push(false);
			
			if(this.isDragged())
				slip.startTime();
		}
	}
}
