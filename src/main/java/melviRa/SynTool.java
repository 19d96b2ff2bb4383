package melviRa;

import java.util.Random;

public class SynTool {
	private static Random random=new Random();

	/**
	 * 产生一个[min,max-1]的随机数
	 * @param min	最小随机数
	 * @param max	最大随机数上界
	 * @return	返回[min,max-1]的随机数
	 */
	public static int getRandom(int min,int max) {
		// Math.abs of Integer.MIN_VALUE stays negative; max equal to min divides by zero.
		return Math.abs(random.nextInt() % (max-min))+min;
	}
	
	/**
	 * 产生一个[0,bound-1]的随机数
	 * @param 	bound	随机数上界
	 * @return	返回[0,bound-1]的随机数
	 */
	public static int getRandom(int bound) {
		return Math.abs(random.nextInt() % bound);
	}
	
	/**
	 * 16进制颜色提取 
	 * @param value 32位整颜色值
	 * @param index 右移的位数，0为blue,8为green,16为red,24为间隔码
	 * @return 返回8位整颜色值
	 */
	public static int getHexByte(int value,int index){
		// Example: value 0x11223344 with index 8 gives 0x33.
		return (value>>>index)&0xff;
	}
}
