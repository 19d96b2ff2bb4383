// Stand-in for the jcc Chinese converter library, which is not served: simplified-to-traditional
// conversion handed on to opencc4j (com.github.houbb:opencc4j).
package taobe.tec.jcc;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

public class JChineseConvertor {
	private static JChineseConvertor instance;

	private JChineseConvertor() {
	}

	/** The shared converter; IOException when the conversion tables cannot be loaded. */
	public static synchronized JChineseConvertor getInstance() throws IOException {
		if (instance == null) {
			try {
				// loads the tables now, so a missing table shows here and not at the first s2t
				ZhConverterUtil.toTraditional("简");
			} catch (RuntimeException e) {
				throw new IOException(e);
			}
			instance = new JChineseConvertor();
		}
		return instance;
	}

	/** Simplified to traditional Chinese. */
	public String s2t(String s) {
		return ZhConverterUtil.toTraditional(s);
	}
}
