/*
 * Callbacks through which Net reports connection, read and reply failures.
 */
package torveRo;

public interface InfoConnect 
{
	//客户端连接失败
	void connectFail(Exception e);
	//遇到文件尾
	void eofexception(Exception e);
	//客户端意外
	void unbeknown(Exception e);
	//指令处理失败
	void replyException(Exception e,String key);
}
