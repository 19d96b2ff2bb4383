/*
 * Handler that Net looks up by key and passes each matching frame's payload.
 */
package torveRo;

import java.io.ByteArrayInputStream;

//指令处理结果回应
public interface NetReply
{
	void readData(ByteArrayInputStream baos);
	
	String getKey();
}
