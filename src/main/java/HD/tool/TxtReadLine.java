/*
 * Reads a local resource line by line into a Vector of trimmed strings at construction, and
 * getSoucre returns that same Vector. If reading fails, the stack trace is printed and the Vector
 * keeps the lines read so far.
 */
package HD.tool;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import main.GameManage;

import jalteRen.GameDataInputStream;

public class TxtReadLine {
	private Vector<String> source;

	public TxtReadLine(String txtPath) {
		source = new Vector<String>();
		try {
			InputStream in = new GameDataInputStream(
					GameManage.getLocalResourceAsStream(txtPath));
			BufferedReader out = new BufferedReader(new InputStreamReader(in));
			String temp;
			while ((temp = out.readLine()) != null) {
				source.addElement(temp.trim());
			}
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Vector<String> getSoucre() {
		return this.source;
	}

}
