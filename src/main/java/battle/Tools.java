package battle;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * 一些工具类
 */
public class Tools {
	
	/**字体描边
	 * */
	public static void drawString(Graphics g,String mes,int x,int y,int anchor,int edgeColor,int frontColor) {
		// Draws the text four times in the edge color, offset one pixel left, right, up and down,
		// then once in the front color on top, so the outline shows around the glyphs.
		g.setColor(edgeColor);
		g.drawString(mes, x-1, y, anchor);
		g.drawString(mes, x+1, y, anchor);
		g.drawString(mes, x, y-1, anchor);
		g.drawString(mes, x, y+1, anchor);
		g.setColor(frontColor);
		g.drawString(mes, x, y, anchor);
	}
	
	/**返回图标坐标
	 * 
	 * @param index 要取得的标志的索引
	 * @param important 标志的重要性（长度为标志的多少）
	 * @param conWidth 标志的容器宽度
	 * @return 坐标点
	 * */
	public static int getIcoX(int index, int conWidth,int important) {
		// Each icon gets a slot of conWidth/important pixels, and the result is the centre of slot
		// index counted from 1, e.g. conWidth 100, important 4, index 2 gives 25*2-12 = 38. Index
		// 0 gives a negative x, and important 0 throws ArithmeticException.
		int minsmallXLength=conWidth/important;
		return (minsmallXLength*index)-(minsmallXLength/2);
	}
	
	
	/**取得两点之间的距离
	 * 
	 * @param x 物体一的坐标点
	 * @param y 物体一的坐标点
	 * @param targetX 物体二的坐标点
	 * @param targetY 物体二的坐标点
	  */
	public static int pointDistance(int x,int y,int targetX,int targetY){
		// The squared differences are never negative unless the int product overflows, so Math.abs
		// only matters past about 46340 pixels apart. The result is the integer floor of the
		// distance.
		return sqrt(Math.abs((x-targetX)*(x-targetX))+Math.abs((y-targetY)*(y-targetY)));
	}
	
	/**矩形碰撞检测
	 * 
	 * @param x1 第一个矩形的原点坐标
	 * @param y1 第一个矩形的原点坐标
	 * @param width1 第一个矩形的宽度
	 * @param height1 第一个矩形的高度
	 * @param x2 第二个矩形的原点坐标
	 * @param y2 第二个矩形的原点坐标
	 * @param width2 第二个矩形的宽度
	 * @param height2 第二个矩形的高度 
	 * */
	public static boolean isColliding(int x1,int y1,int width1,int height1,int x2,int y2,int width2,int height2) {
		
		// Treats each rectangle as a circle whose radius is half its longer side plus one, and
		// reports a hit when the squared centre distance is under (R1+R2)², the square of the
		// sum of the radii.
		int R1 = ((width1 > height1)?width1:height1)/2+1,
			R2 = ((width2 > height2)?width2:height2)/2+1;  
		return ((x1 - x2)*(x1 - x2))+((y1 - y2)*(y1 - y2)) < ((R1 + R2)*(R1 + R2));
	}
	
	//返回随机数
	public static final int getRandom(int startNum, int endNum) {
		// Inclusive on both ends, so getRandom(-3, 3) yields -3..3. When endNum <= startNum it
		// always returns startNum. Math.abs keeps the remainder non-negative.
		return startNum + (endNum > startNum ?  Math.abs(rand.nextInt() % (endNum - startNum + 1)) : 0);
	}

	/**
	 * 返回整数百分值，有最大范围限制
	 * 
	 * @param nowNumber
	 *            现在的值
	 * @param sample
	 *            样本
	 * @param samplePart
	 *            样本的对应部分，
	 * @param precision
	 *            指定的百分比区域特指：0,100
	 * @return int 整数百分值
	 */
	public static int getPercent(int nowNumber, int sample, int samplePart, int precision) {
		// Integer math in this order truncates at each step, e.g. samplePart 50, precision 100,
		// sample 200, nowNumber 80 gives 5000/200=25, 25*80=2000, 2000/100=20. A zero sample or
		// precision throws.
		return (samplePart * precision / sample * nowNumber / precision);
	}
	
	/**将图片淡入设定透明度并以argb形式返回数据来操作
	 * 
	 * @param img 操作的图片
	 * @param alpha 设定透明度
	 * 返回转换后的argb数据
	 * */
	public static int[] fadeImage(Image img,int alpha) {
		int width = img.getWidth();
		int height = img.getHeight();
		int size = width*height;
		int[] allRGB = new int[size];
		// Reads the pixels row by row with scanlength equal to width, so pixel (px, py) is at
		// index py*width+px.
		img.getRGB(allRGB, 0, width, 0, 0, width, height);
		int[] aRGB = new int[size];
		int[] rRGB = new int[size];
		for (int i = 0; i < size; i++) {
			aRGB[i] = allRGB[i]&0xff000000;
			rRGB[i] = allRGB[i]&0x00ffffff;
		}
		for (int i = 0; i < size; i++) {
			// A pixel keeps its own alpha when that is lower than the requested alpha, and
			// otherwise takes the requested alpha, so the result never becomes more opaque. alpha
			// is expected in 0..255.
			if (alpha>(aRGB[i]>>>24)) {
				allRGB[i] = aRGB[i]|rRGB[i];
			}else {
				allRGB[i] = (alpha<<24)|rRGB[i];
			}
		}
		return allRGB;
	}
	
	/**矩形相交检测, 有相交为true
	 * 
	 * @param x1 第一个矩形左边的坐标
	 * @param y1 第一个矩形上部的坐标
	 * @param x2 第一个矩形的右边坐标
	 * @param y2 第一个矩形下部的坐标
	 * @param x3 第二个矩形左部的坐标
	 * @param y3 第二个矩形上部的坐标
	 * @param x4 第二个矩形右部的坐标
	 * @param y4 第二个矩形下部的坐标
	 * */
	public static boolean IsRectCrossing(int x1, int y1, int x2, int y2,
	        int x3, int y3, int x4, int y4) {
	  // Edges are inclusive: rectangles that only touch count as crossing. Each pair must be
	  // ordered left<=right and top<=bottom.
	  if ((x1 > x4)) {
		  return false;
	  }
	  if (x2 < x3) {
		  return false;                                                                                                                
	  }
	  if (y1 > y4) {
		  return false;
	  }
	  if (y2 < y3) {
		  return false;
	  }
	  else {
	  	  return true;
	  }
	}
	
	/**点与矩形相交检测, 有相交为true
	 * 
	 * @param x1 点坐标
	 * @param y1 点坐标
	 * @param x3 第一个矩形左部的坐标
	 * @param y3 第一个矩形上部的坐标
	 * @param x4 第一个矩形右部的坐标
	 * @param y4 第一个矩形下部的坐标
	 * */
	public static boolean IsPointRectCrossing(int x1, int y1,int x3, int y3, int x4, int y4) {
	  if ((x1 > x4)) {
		  return false;
	  }
	  if (x1 < x3) {
		  return false;                                                                                                                
	  }
	  if (y1 > y4) {
		  return false;
	  }
	  if (y1 < y3) {
		  return false;
	  }
	  else {
	  	  return true;
	  	  
	  }
	}
	
	/**矩形碰撞检测,有碰撞为true
	 * 
	 * @param x1 第一个矩形的原点坐标
	 * @param y1 第一个矩形的原点坐标
	 * @param width1 第一个矩形的宽度
	 * @param height1 第一个矩形的高度
	 * @param x2 第二个矩形的原点坐标
	 * @param y2 第二个矩形的原点坐标
	 * @param width2 第二个矩形的宽度
	 * @param height2 第二个矩形的高度		
	 * */
	public static boolean checkCollided(int x1,int y1,int width1,int height1,int x2,int y2,int width2,int height2) {
		 // Uses origin plus size, with shared edges counting as a collision.
		 if( (y2+height2<y1) ||(y2>y1+height1) || (x2+width2<x1) || (x2>x1+width1))
		 {
		  return false;
		 }
		return true;

	}
	
	/**从一个整数获得指定索引的两个16位短整数之一
	 * 
	 * @param num 包含了两个短整数的数
	 * @param index 指定获得那个段，有0和1，0为前一个，1为后一个
	 * */
	public static int getShort(int num,int index) {
		switch (index) {
			// Index 0 is the high 16 bits and index 1 the low 16. Both come back unsigned in
			// 0..65535. Any other index gives 0.
			case 0:num = (num >> 16) & 0xffff;
				break;
			case 1:num = num & 0xffff;
				break;
			default:num=0;
				break;
		}
		return num;
	}
	
	/**将两个16位短整数放入一个整数
	 * 
	 * @param num 放进去的16位短整数
	 * @param index 指定这个段，有0和1，0为前一个，1为后一个
	 * */
	public static int putShort(int num,int index) {
		switch (index) {
			// Index 0 shifts the value into the high half. Index 1 returns it unchanged, so the
			// caller ORs the two results. Index 1 does not mask to 16 bits.
			case 0:num = (num << 16);
				break;
			case 1:break;
			default:num=0;
				break;
		}
		return num;
	}
	
	
	/**开平方
	 * */
	public static int sqrt(int value) {
		int root = 0;                    
		// Bit-by-bit integer square root, starting from bit 2^20, which covers inputs up to about
		// 2^42. Every int therefore fits, and the result is floor(sqrt(value)), e.g. sqrt(50)=7.
		int temp = 1 << 20;                     
		int newRootTemp = 0;                 
		while (temp != 0) {                  
			newRootTemp = root + temp;              
			root = root>>1;                                      
			if (newRootTemp <= value) {                 
				value = value - newRootTemp;    
				root += temp;                  
			}                            
			temp = temp>>2;                                      
		}                                    
		return root;
	}
	
	//#############################变量定义###########################
	
	public final static int 
	TL=20,TH=17,TR=24,
	BL=36,BH=33,BR=40,
	VL=6,VH=3,VR=10;

	private static Random rand = new Random();
	
}
