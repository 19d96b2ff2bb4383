/*
 * Integer trigonometry in degrees using lookup tables. SIN covers 0 to 90 degrees and is folded
 * onto the other quadrants. Results are scaled by shifting right 10 bits, so a table value of 1024
 * equals the radius. angle turns two points into a direction: it picks the octant from the signs
 * and sizes of dx and dy, then looks up the ratio of the smaller to the larger in TAN.
 */
package melviRa;

public class Triangle {
	/**
	 * 正切值的查询表。
	 */
	private final static short [] TAN = {
		17,35,53,71,89,107,125,143,162,180,
		199,217,236,255,274,293,313,332,352,372,
		393,413,434,455,477,499,521,544,567,591,
		615,639,664,690,717,743,771,800,829,859,
		890,922,954,988,1024,
	};
	/**
	 * 正弦值的查询表
	 */
	private final static short[] SIN={
		0,18,36,54,71,89,107,125,143,160,
		178,193,213,230,248,265,282,299,316,333,
		350,367,384,400,417,433,449,465,481,496,
		512,527,543,558,573,587,602,616,630,644,
		658,672,685,698,711,724,737,749,761,773,
		784,796,807,818,828,839,849,859,868,878,
		887,896,904,912,920,928,936,943,949,956,
		962,968,974,979,984,989,994,998,1002,1005,
		1008,1011,1014,1016,1018,1020,1022,1023,1023,1024,1024};
	/**
	 * 获取正弦-正余弦的基准值
	 */
	private final static int baseSin(int angle) {
		// Java's % keeps the sign, so -30 stays -30 here and becomes 330 on the next line.
		angle=angle%360;
		if(angle<0) angle=360+angle;
		// Each quadrant is mirrored onto 0 to 90: 150 reads SIN[30], and 210 reads -SIN[30].
		if(angle<=90){
			return SIN[angle];
		}else if(angle<=180){
			return SIN[180-angle];
		}else if(angle<=270){
			return -SIN[angle-180];
		}else {
			return -SIN[360-angle];
		}
	}
	
	/**
	 * 获取查询表中的值对应的查询表索引
	 * @return 	查询表索引值
	 */
	private final static int baseAngle(int x,int y){
		// Returns the first index whose entry is not below |x|*1024/|y|, or 0 if there is none; y
		// must not be zero.
		int tanValue=(Math.abs(x)<<10)/(Math.abs(y));
		for(int i=0;i<TAN.length;i++){
			if(tanValue<=TAN[i]){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 角度sin值
	 * @param angle 角度
	 * @param radius 半径
	 */
	public final static int sin(int angle,int radius){
		// For example, sin(30, 100) is 100*512 >> 10 = 50.
		return (radius*baseSin(angle))>>10;
	}
	
	/**
	 * 角度cos值
	 * @param angle 角度
	 * @param radius 半径
	 */
	public final static int cos(int angle,int radius){
		// Adding 90 to the angle gives the cosine, so cos(0, r) uses SIN[90] = 1024 and returns r.
		return (radius*baseSin(90+angle))>>10;
	}
	
	/**
	 * 在平面坐标系中 ，根据两点的坐标，来获取两点连线之间的角度
	 */
	public final static int angle(int x1,int y1,int x2,int y2){
		int dx=x2-x1,dy=y2-y1;
		//右下
		if(dx >=0 && dy >0){
			if(dx<dy){
				return 90-baseAngle(dx, dy);
			}else if(dx>dy){
				// For example, dx 2 and dy 1 give 1024/2 = 512, first matched by TAN[26] = 521, so
				// the result is 26.
				return baseAngle(dy, dx);
			}else if(dx==dy){
				return 45;
			}else{
				return 90;
			}
		//左下
		}else if(dx<0 && dy>=0){
			if(Math.abs(dx)<dy){
				return 90+baseAngle(dx, dy);
			}else if(Math.abs(dx)>dy){
				return 180-baseAngle(dy, dx);
			}else if(Math.abs(dx)==dy){
				return 135;
			}else{
				return 180;
			}
			//左上
		}else if(dx<=0 && dy<0){
			if(Math.abs(dx)<Math.abs(dy)){
				return 270-baseAngle(dx, dy);
			}else if(Math.abs(dx)>Math.abs(dy)){
				return 180+baseAngle(dy, dx);
			}else if(Math.abs(dx)==Math.abs(dy)){
				return 225;
			}else{
				return 270;
			}
			//右上
		}else if(dx>0 && dy<0){
			if(dx<Math.abs(dy)){
				return 270+baseAngle(dx, dy);
			}else if(dx>Math.abs(dy)){
				return 360-baseAngle(dy, dx);
			}else{
				return 315;
			}
		}else {
			// Identical points give 0.
			return 0;
		}
	}
}
