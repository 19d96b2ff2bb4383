/*
 * Loads a list of blocked words from a properties file and checks or masks them in user text. init
 * must run first, because it fills both the word list used by hasWord and the regex used by
 * doFilter. Both checks first strip spaces and '&', so inserting those characters does not hide a
 * word.
 */
package main;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ysj.main.GameActivity;

/**
 * 加载屏蔽词语
 * @see Shield#init()
 */
public class Shield {

	private static Vector words;  //屏蔽字列表
	private static Pattern pattern; //模式
	
	/**
	 * 加载屏蔽词
	 */
	public static void init(){
		words = new Vector();
		StringBuffer buf = new StringBuffer();
		try {
			// The SDK's beShield flag chooses which word file is read.
			InputStream in = GameManage.getLocalResourceAsStream(GameActivity.getSDK()!=null&&GameActivity.getSDK().beShield()?"codes.properties":"word.properties");
			Properties prop = new Properties();
			prop.load(in);
			Enumeration e = prop.propertyNames();
			buf.append("(");
			while(e.hasMoreElements()){
				String strName = (String) e.nextElement();
				// Properties reads keys as ISO-8859-1, so the raw bytes are re-decoded as UTF-8 to
				// recover the Chinese words.
				String alias = new String(strName.getBytes("ISO-8859-1"), "UTF-8");
				buf.append(alias+"|");
				words.addElement(alias);
			}
			// Drops the trailing '|', so two words a and b yield the pattern "(a|b)".
			buf.deleteCharAt(buf.length()-1);
			buf.append(")");
			pattern = Pattern.compile(buf.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否包含被屏蔽的词
	 */
	public static boolean hasWord(String content){
		if(content==null){
			return false;
		}
		content = content.replaceAll(" ", "");
		content = content.replaceAll("&", "");
		try {
			int ii=words.size();
			for(int i=0;i<ii;i++){
				// Plain substring test, so the first word found anywhere returns true.
				if(content.indexOf((String)words.elementAt(i)) != -1){
					return true;
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 过滤屏蔽词
	 */
	public static String doFilter(String content){
		if(content==null){
			return "";
		}
		// The returned text also loses its spaces and '&' characters, not only the blocked words.
		content = content.replaceAll(" ", "");
		content = content.replaceAll("&", "");
		Matcher m = pattern.matcher(content);
		// Each match becomes "**", whatever the length of the word.
		return m.replaceAll("**");
	}
}
