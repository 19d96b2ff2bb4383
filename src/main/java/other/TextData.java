/*
 * Builds a message from fixed escaped text segments with the stored account and password inserted,
 * and keeps it in text. getQuick returns null, leaving text unchanged, when either value is not
 * recorded.
 */
package other;

import cover2.QuickAccount;

public class TextData {

	private String text;
	
	public TextData()
	{
		text = new String();
	}
	
	public String getQuick(){
		QuickAccount qa = new QuickAccount();
		String account = qa.getRecordAccount();
		String ps = qa.getRecordPass();
		if(account==null || ps==null)
			return null;
		text = "\u00a4FF4500\u60a8\u73b0\u5728\u4f7f\u7528\u7684\u662f\u4f53\u9a8c\u8d26\u53f7\uff0c\u7528\u6237\u540d\u4e3a\u00a43399FF" +
				account +
				"\u00a4FF4500\uff0c\u521d\u59cb\u5bc6\u7801\u4e3a\u00a43399FF" +
				ps+
				"\u00a4FF4500\uff0c\u4e3a\u4e86\u60a8\u80fd\u66f4\u597d\u7684\u4eab\u53d7\u6e38\u620f\u4e50\u8da3\uff0c\u8bf7\u5c3d\u5feb\u4fee\u6539\u5bc6\u7801\u6216\u6ce8\u518c\u4e00\u4e2a\u5c5e\u4e8e\u60a8\u81ea\u5df1\u7684\u6e38\u620f\u8d26\u53f7\u5427\uff01^_^";
		return text;
	}
	
}
