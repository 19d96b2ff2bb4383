/*
 * A horizontal quantity picker made of a minus button, a slot with a draggable wheel and a plus
 * button, which keeps amount clamped to min and max. A press goes to the first part hit, checked
 * in the order plus, minus, wheel, slot. A drag moves the wheel and works out amount from the
 * wheel's offset in the slot. On release, a button's action runs only if the press began and ended
 * on that button. paint places every part from the slider's own bounds on each frame, so the wheel
 * follows amount except while it is held. Subclasses react through the empty touchEvent,
 * draggedEvent, plusEvent and minusEvent hooks.
 */
package HD.screen.component;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AmountSlip extends JObject{
	private int max = Integer.MAX_VALUE;
	private int min = 1;
	private int amount = 1;
	
	private ImageObject slot;
	private ImageObject wheel;
	private JButton plus;
	private JButton minus;
	
	/**
	 * Last pointer x seen while the wheel is held; each drag moves the wheel by the difference
	 * from this value and then updates it, so the movement builds up step by step.
	 */
	private int start;
	
	public AmountSlip( int min,int max ){
		setMin(min);
		setMax(max);
		
		minus = new Minus();
		plus = new Plus();
		Image img = getImage("amount_bg.png", ImageReader.UI);
		slot = new ImageObject(img,img.getWidth(),img.getHeight());
		wheel = new ImageObject(getImage("amount_wheel.png", ImageReader.UI));
		amount = min;
		
		// Width is the minus button plus a 40 px gap, the slot, another 40 px gap and the plus
		// button; height follows the minus button.
		initialization(x, y, 
				minus.getWidth()+40 + slot.getWidth()+40 + plus.getWidth(), 
				minus.getHeight(), 
				anchor);
	}

	public void paint( Graphics g ){
		minus.position(getLeft(), getMiddleY(), LEFT|VCENTER);
		minus.paint(g);
		
		plus.position(getRight(), getMiddleY(), RIGHT|VCENTER);
		plus.paint(g);
		
		slot.position(getMiddleX(), getMiddleY(), VCENTER|HCENTER);
		slot.paint(g);
		
		// Recomputed only while the wheel is not held, so a dragged wheel stays under the finger.
		// With slot width 200, max 9 and amount 5 this gives 100*4*200/8/100 = 100 px right of the
		// slot's left edge; Math.max(1, ...) keeps the divisor non-zero when max is 1.
		if ( !wheel.ispush() )
			wheel.position(slot.getLeft()+100*(amount-1)*slot.getWidth()/Math.max(1, max-1)/100, 
					slot.getMiddleY()+1, 
					VCENTER|HCENTER);
		wheel.paint(g);
	}
	
	public void pointerPressed( int x,int y ){
		if ( plus.collideWish(x, y) )
			plus.push(true);
		else if ( minus.collideWish(x, y) )
			minus.push(true);
		else if ( wheel.collideWish(x, y) ){
			wheel.push(true);
			start = x;
		}else if ( slot.collideWish(x, y) ){
			// Tapping the bare slot jumps the wheel to the tap x and turns the offset into an
			// amount, using at least 1 px per unit, then clamps it. The wheel is left held, so a
			// following drag continues from this point.
			float sum = max;
			if ( sum > 0 ){
				wheel.position(x, wheel.getMiddleY(), VCENTER|HCENTER);
				float unit = Math.max(1, slot.getWidth()/sum);
				amount = (int) ((wheel.getMiddleX()-slot.getLeft())/unit);
				if ( amount < min )
					amount = min;
				else if ( amount > sum )
					amount = (int) sum;
				wheel.push(true);
				start= x;
				
				touchEvent();
			}
		}
	}
	
	public void pointerReleased( int x,int y ){
		// The action runs only if the button was pressed earlier and the release is still over it;
		// all push flags are cleared afterwards either way.
		if ( plus.ispush()&&plus.collideWish(x, y) )
			plus.action();
		else if ( minus.ispush()&&minus.collideWish(x, y) )
			minus.action();
		
		plus.push(false);
		minus.push(false);
		wheel.push(false);
	}
	
	public void pointerDragged( int x,int y ){
		if ( wheel.ispush() ){
			int nx = wheel.getMiddleX()+x-start;
			// The wheel's x is kept between the slot's left and right edges.
			if ( nx < slot.getLeft() )
				nx = slot.getLeft();
			else if ( nx > slot.getRight() )
				nx = slot.getRight();
			wheel.position(nx, wheel.getMiddleY(), VCENTER|HCENTER);
			start = x;
			float sum = max;
			if ( sum > 0 ){
				// With slot width 200 and max 10 each unit is 20 px, so a wheel 60 px right of the
				// slot's left edge gives amount 3, which is then clamped to min and max.
				float unit = slot.getWidth()/sum;
				amount = (int) ((wheel.getMiddleX()-slot.getLeft())/unit);
				if ( amount < min )
					amount = min;
				else if ( amount > sum )
					amount = (int) sum;
				
				draggedEvent();
			}
		}
	}
	
	protected void released(){
		if ( minus != null )minus.clear();
		if ( plus != null )plus.clear();
		if ( slot != null )slot.clear();
		if ( wheel != null )wheel.clear();
	}
	
	// 设置滑动器最大值
	public void setMax( int m ){
		// Any value below 1 becomes 1, so max is at least 1.
		max = Math.max(1,m);
		max = Math.min(Integer.MAX_VALUE, max);
	}
	
	// 设置滑动器最小值
	public void setMin( int m ){
		// min is also at least 1; it is not checked against max.
		min = Math.max(1,m);
	}
	
	// 返回当前滑动器选择位置的大小
	public int getAmounts(){
		return amount;
	}
	
	// 设置滑动器当前位置
	public void setAmounts( int m ){
		// Values out of range are clamped, not rejected.
		if ( m < min )amount = min;
		else if ( m > max )amount = max;
		else amount = m;
	}
	
	// 增加滑动器位置值
	public void increase( int value ){
		amount = Math.min(max, amount+value);
	}
	
	// 减少滑动器位置值
	public void cutback( int value ){
		amount = Math.max(min, amount-value);
	}
	
	public void touchEvent(){}
	
	public void draggedEvent(){}
	
	public void plusEvent(){}
	
	public void minusEvent(){}
	
	// ---------------------------------------- 加减按钮
	
	// ++
	private class Plus extends JButton{
		private Image img;

		public Plus() {
			img = getImage("amount_plus.png", ImageReader.UI);
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			if ( ispush() )
				g.drawImage(img, getMiddleX()+1, getMiddleY()+1, VCENTER|HCENTER);
			else
				g.drawImage(img, getMiddleX(), getMiddleY(), VCENTER|HCENTER);
		}
		
		public void action(){
			// Steps up by one and stops at max, then calls plusEvent whether or not the value
			// changed.
			if ( amount < max )
				amount ++ ;
			else
				amount = max;
			
			plusEvent();
		}
	}
	
	// --
	private class Minus extends JButton{
		private Image img;
		
		public Minus() {
			img = getImage("amount_minus.png", ImageReader.UI);
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			if ( ispush() )
				g.drawImage(img, getMiddleX()+1, getMiddleY()+1, VCENTER|HCENTER);
			else
				g.drawImage(img, getMiddleX(), getMiddleY(), VCENTER|HCENTER);
		}
		
		public void action(){
			if ( amount > min )
				amount -- ;
			else
				amount = min;
			
			minusEvent();
		}
	}
}
