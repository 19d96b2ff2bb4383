/*
 * Holds one text file as a string and extracts pieces by markers: "[name]" sections with
 * "key=value" lines, title lists between two delimiter chars, and entries headed by '¤'-marked
 * names. Each getter scans the whole source; getParagraph strips "#" comments and getValue
 * searches that cleaned section.
 */
package HD.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import jalteRen.GameDataInputStream;

import ysj.main.GameActivity;

public class TxtConfigReader {
	private String source;

	public TxtConfigReader(String fileName) throws IOException {
		InputStream in = new GameDataInputStream(
				GameActivity.getInputStream(fileName));
		// Reads once into a buffer sized by available(), so the text is what that single read
		// returns; new String(b) uses the platform default charset.
		byte[] b = new byte[in.available()];
		in.read(b);
		source = new String(b);
	}

	public TxtConfigReader(InputStream in) throws IOException {
		byte[] b = new byte[in.available()];
		in.read(b);
		source = new String(b);
	}

	/**
	 * Collects text between each start and end char, e.g. "[a]x[b]" with '[' and ']' gives a and
	 * b; a repeated start keeps appending and an unclosed last title is dropped.
	 */
	public Vector<String> getTitles(char start, char end) {
		Vector<String> titles = new Vector<String>();
		char[] temp = source.toCharArray();
		StringBuffer t = new StringBuffer();
		boolean isStart = false;
		for (int i = 0; i < temp.length; i++) {
			if (temp[i] == start) {
				isStart = true;
			} else if (!isStart) {
				continue;
			} else if (temp[i] != end) {
				t.append(temp[i]);
			} else {
				titles.add(t.toString());
				t = new StringBuffer();
				isStart = false;
			}
		}
		return titles;
	}

	public String getValue(String paragraph, String name) {
		String ptitle = name + "=";
		String p = getParagraph(paragraph);
		if (p == null) {
			return null;
		}
		int x = p.indexOf(ptitle);
		if (x < 0) {
			return null;
		}
		// The value runs from after "name=" to the next carriage return, or to the section end,
		// trimmed.
		int y = p.indexOf('\r', x);
		if (y < 0) {
			return p.substring(x + ptitle.length()).trim();
		} else {
			return p.substring(x + ptitle.length(), y).trim();
		}
	}

	public String getSkillInfo(String name) {
		StringBuffer ptitle = new StringBuffer();
		ptitle.append("『¤" + "33A1C9");
		ptitle.append(name).append("¤" + "ffffff" + "』");
		int x = source.indexOf(ptitle.toString());
		if (x < 0) {
			return "";
		}
		// The entry ends at whichever comes first of the next such header (y1) or the next '['
		// (y2); a missing one is ignored, and with both missing it runs to the end of source.
		int y1 = source.indexOf("『¤" + "33A1C9", ptitle.length() + x);
		int y2 = source.indexOf('[', ptitle.length() + x);
		y1 = y1 < 0 ? y2 : y1;
		int y = y1 > y2 ? y2 : y1;
		y = y2 == -1 ? y1 : y;
		y = y < 0 ? source.length() : y;
		String s = source.substring(x + ptitle.length(), y).trim();
		return delRow(s, "#").trim();// 删除从#处到换行的内容,并且去掉首尾空格
	}
	
	public String getRuneDebrisInfo(String name) {
		StringBuffer ptitle = new StringBuffer();
		ptitle.append("¤" + "00b050"); //绿色+原白
		ptitle.append(name).append("¤" + "ffffff"); 
		int x = source.indexOf(ptitle.toString());
		if (x < 0) {
			return "";
		}
		int y1 = source.indexOf("¤" + "00b050", ptitle.length() + x);
		int y2 = source.indexOf('[', ptitle.length() + x); 
		y1 = y1 < 0 ? y2 : y1;
		int y = y1 > y2 ? y2 : y1; 
		y = y2 == -1 ? y1 : y; 
		y = y < 0 ? source.length() : y;
		String s = source.substring(x + ptitle.length(), y).trim();
		return delRow(s, "#").trim();//删除从#处到换行的内容,并且去掉首尾空格
	}
	


	public String getParagraph(String paragraph) {
		StringBuffer ptitle = new StringBuffer();
		ptitle.appendCodePoint('[');
		ptitle.append(paragraph);
		ptitle.appendCodePoint(']');
		int x = source.indexOf(ptitle.toString());
		if (x < 0) {
			return null;
		}
		// A section ends at the next '[' anywhere after its header, or at the end of source.
		int y = source.indexOf('[', ptitle.length() + x);
		y = y < 0 ? source.length() : y;
		String s = source.substring(x + ptitle.length(), y).trim();
		return delRow(s, "#").trim();//删除从#处到换行的内容,并且去掉首尾空格
	}

	public String replaceWrap(String str, String string) {
		StringBuffer s = new StringBuffer(str);
		String str2 = String.valueOf((char) 13);
		int n;
		for (int i = 0; s.indexOf(str2, i) != -1; i = n + 1) {
			n = s.indexOf(str2, i);
			// Replaces two chars from each carriage return, so a CRLF pair becomes one copy of
			// string; the search resumes one char past that point.
			s.replace(n, n + 2, string);
		}
		return s.toString();
	}

	public String delRow(String str, String del) {
		StringBuffer s = new StringBuffer(str);
		String str2 = String.valueOf((char) 13);
		while (s.indexOf(del) != -1) {
			int start = s.indexOf(del);
			int end = s.indexOf(str2, start);
			// Deletes from each del to the next carriage return, keeping it, or to the end;
			// repeats until no del remains.
			s.delete(start, end < 0 ? s.length() : end);
		}
		return s.toString();
	}

	public String getSource() {
		return source;
	}
}
