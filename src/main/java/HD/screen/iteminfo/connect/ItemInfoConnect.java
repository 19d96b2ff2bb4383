package HD.screen.iteminfo.connect;

import java.io.IOException;

/**
 * 描述道具的连接
 */
public interface ItemInfoConnect {
	/**
	 * 获得道具的信息
	 * 
	 * @return
	 * @throws IOException
	 */
	byte[] getData() throws IOException;
}
