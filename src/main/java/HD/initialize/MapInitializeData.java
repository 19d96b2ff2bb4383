/*
 * Holds the state of a map data update that InitializeDataScreen polls: a status code, a total
 * count and a queue whose shrinking size gives progress. The constructor sets up the queue through
 * sendListOrder, and updata is the step called on every tick. The inner Integration class joins
 * received byte chunks in order and, on any exception, clears receive and sets the shared status
 * to -1.
 */
package HD.initialize;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
* 地图更新数据
*/
public class MapInitializeData {
	/**更新状态：0没有状态，1更新中，2更新完毕，-1出错*/
	private byte updata;
	
	/**数据接受状态*/
	private boolean receive;
	
	/**更新总数*/
	private int limit;
	
	/**发送队列*/
	private Vector updates;
	
	public MapInitializeData(){
		updates = new Vector();
	
		sendListOrder();
	}
	
	/**
	 * 获取当前的更新状态
	 */
	public int getState(){
		return updata;
	}
	
	/**
	 * 更新的总数
	 */
	public int limit(){
		return limit;
	}
	
	/**
	 * 获取执行更新数
	 */
	public int updatasize(){
		// Counts items already taken off the queue; with nothing queued and limit 0 this is 0.
		return limit-updates.size();
	}
	
	/**
	 * 发送队列命令
	 *
	 */
	private void sendListOrder(){
	}
	
	/**
	 * 数据更新
	 */
	public void updata(){
	}
	
	/**
	 * Non-static inner class, so its error path writes the enclosing object's receive and updata
	 * fields.
	 */
	private class Integration{
		/**地图ID*/
		public int mapID;
		
		/**地图版本*/
		public short version;
		
		/**数据片*/
		public Vector parts;
		
		public Integration(int mapID, short version){
			this.mapID = mapID;
			this.version = version;
			parts = new Vector();
		}

		/**
		 * 整合数据片
		 */
		public void integration(){
			try{
				ByteArrayOutputStream dats = new ByteArrayOutputStream();
				// Chunks are appended byte by byte in the order they were added to parts.
				for(int i=0;i<parts.size();i++){
					byte[] dat = (byte[])parts.elementAt(i);

					for(int j=0;j<dat.length;j++)
						dats.write(dat[j]);
				}
				dats.flush();
				
				/*-------------整合完毕-------------*/
				dats.toByteArray();
				dats.close();
			}catch(Exception e){
				e.printStackTrace();
				receive = false;
				/*出错*/
				updata = -1;
			}
		}
	}
}
