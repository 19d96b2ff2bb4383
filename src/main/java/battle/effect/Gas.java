package battle.effect;

/** 自由碰撞的烟(火药桶、炸弹、地雷)炸弹 */
class Gas{
	/** x座标,y座标 */
	int x, y;
	/** 运动半径 */
	int i_r;
	/** 运动角度 transform*/
	int i_angle;
	/** 还运动存在吗*/
	boolean b_exist;
	/** 运动半径 增量*/
	public int i_rspeed;
	/** 0 炸弹烟尘  1 炸弹火焰 2、3 地雷的烟尘*/
	public int i_kind;
}
