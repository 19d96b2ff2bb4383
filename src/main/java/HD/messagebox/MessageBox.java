/*
 * Shows short on-screen messages through one lazily created instance whose inner module becomes
 * the top display. add builds each Message centred at two fifths of the screen height and queues
 * it. paint releases at most one queued message every 300 ms into the render list. It moves each
 * rendered message up 2 pixels per frame and drops it once it reports finish.
 */
package HD.messagebox;

import HD.data.ItemData;
import HD.data.prop.Prop;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class MessageBox {
	private static MessageBox instance;
	private SendMessage m;
	
	public MessageBox(){
		m=new SendMessage();
		
		// Building the instance registers its module with GameManage, so the first getInstance
		// call does this.
		GameManage.setTopDisplay(m);
	}
	
	public static MessageBox getInstance(){
		if(instance==null) instance=new MessageBox();
		
		return instance;
	}
	
	public void sendMessage(Image img, String context){
		m.add(img, context);
	}
	
	public void sendMessage(String context){
		sendMessage(null, context);
	}
	
	public void sendGetPropMessage(Prop p){
		StringBuffer buffer=new StringBuffer();
		// The grade colour code follows the ¤ marker before the name, and ¤FFFFFF follows the
		// name; an amount of 3 ends the text with 』 x3.
		buffer.append("获得").append("『").append("¤"+ItemData.getLevelColor(p.getType(), p.getGrade())).append(p.getName())
				.append("¤FFFFFF").append("』 x"+p.getAmounts());
		
		sendMessage(buffer.toString());
	}
	
	private class SendMessage extends engineModule.Module{
		private long timecount;
		private final long TIME_DELAY=300;
		private Vector<Message> list=new Vector<Message>(),
						render=new Vector<Message>();
		
		public void paint(Graphics g) {
			for(int i=0; i<render.size(); i++){
				Message m=render.elementAt(i);
				m.position(m.getMiddleX(), m.getMiddleY()-2, HCENTER|VCENTER);
				m.paint(g);
				
				if(m.finish()){
					render.remove(m);
					// Stepping i back keeps the element that shifted into the removed slot from
					// being skipped this frame.
					i--;
				}
			}
			
			if(!list.isEmpty() && System.currentTimeMillis()-timecount>TIME_DELAY){
				Message mm=list.firstElement();
				render.add(mm);
				list.remove(mm);
				
				timecount=System.currentTimeMillis();
			}
		}
		
		public boolean isEmpty(){
			return list.isEmpty();
		}
		
		public void add(Image img, String context){
			Message m=new Message(img, context);
			m.position(GameCanvas.width>>1, GameCanvas.height*2/5, HCENTER|VCENTER);
			list.add(m);
		}
		
		public void add(String context){
			add(null, context);
		}
	}
}
