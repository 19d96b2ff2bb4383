/*
 * Groups JWord components into one phrase whose key is their characters joined; pushing and
 * hit-testing go to every word, and the phrase paints nothing itself.
 */
package HD.tool;

import HD.connect.EventConnect;
import HD.layout.Component;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** 词组 */
public class JPhrase extends Component {

	/** 词组数 */
	private Vector<JWord> phrase; 
	
	private String key;
	/** 点击事件 */
	private EventConnect event;
	
	public JPhrase(Vector<JWord> phrase){
		this.key = "";
		// Copies the elements into a new vector, so later changes to the caller's vector do not
		// reach this phrase.
		this.phrase = new Vector<JWord>();
		for(int i = 0 ; i < phrase.size() ; i++){
			JWord jwo = phrase.elementAt(i);
			this.phrase.add(jwo);
			// Words 'a' then 'b' build the key "ab"; an empty vector leaves it "".
			this.key += jwo.getChar();
		}
	}
	
	/** 添加事件 */
	public void addEvent(EventConnect event){
		this.event = event;
	}
	/** 获取词组关键字 */
	public String getKey(){
		return key;
	}
	/** 事件 */
	public void action(){
		if(event != null){
			event.action();
		}
	}
	
	public void paint(Graphics g) {
	}
	
	public void push(boolean pu){
		super.push(pu);
		for(int i = 0 ; i < phrase.size() ; i++){
			phrase.elementAt(i).push(pu);
		}
	}
	
	/**
	 * True as soon as any word is hit; an empty phrase always returns false.
	 */
	public boolean collideWish(int xs,int ys){
		for(int i = 0 ; i < phrase.size() ; i++){
			if(phrase.elementAt(i).collideWish(xs, ys)){
				return true;
			}
		}
		return false;
	}
}
