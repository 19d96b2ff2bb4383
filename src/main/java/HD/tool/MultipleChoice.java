/*
 * Keeps a list of registered members and a separate list of selected ones; choice and cancel act
 * only on registered members.
 */
package HD.tool;

import HD.connect.MultipleChoiceConnect;

import java.util.Vector;

// 多选组件
public class MultipleChoice {

	/** 效验数组 */
	private Vector<MultipleChoiceConnect> v;
	private Vector<MultipleChoiceConnect> choice;
	
	public MultipleChoice(){
		v = new Vector<MultipleChoiceConnect>();
		choice = new Vector<MultipleChoiceConnect>();
	}
	
	// 添加元素
	public void add(MultipleChoiceConnect mcc){
		// choiceInit runs before the member is registered.
		mcc.choiceInit();
		v.add(mcc);
	}
	
	// 移除元素
	public void remove(MultipleChoiceConnect mcc){
		// An unregistered member is ignored; otherwise it is cleared and deselected before
		// removal.
		if(v.indexOf(mcc) != -1){
			mcc.choiceClear();
			mcc.select(false);
			v.remove(mcc);
		}
	}
	
	// 选中元素
	public void choice(MultipleChoiceConnect mcc){
		if(v.indexOf(mcc) != -1){
			mcc.select(true);
			choice.addElement(mcc);
		}
	}
	
	// 取消
	public void cancel(MultipleChoiceConnect mcc){
		if(v.indexOf(mcc) != -1){
			mcc.select(false);
			choice.remove(mcc);
		}
	}
	
	// 获取所有选择组建
	public Vector<MultipleChoiceConnect> getChoices(){
		// Returns the live vector, so later choice and cancel calls change what the caller holds.
		return choice;
	}
}
