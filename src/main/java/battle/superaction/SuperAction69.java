/*
 * Dashes a role toward point (x, y) with a StepSmoke effect placed at an offset from the role. The
 * constructor picks the smoke offset and run action from the role's facing and adds that action to
 * the role. start() aims the smoke from its offset position toward (x, y), registers it with
 * addEffectRunPaint, passes it to removeEffectRoleTarget with the role and target, then sets the
 * run action and the move target.
 */
package battle.superaction;

import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 冲向x,y点
 */
public class SuperAction69 extends SuperAction
{
    private Vector vecSortShow;
    private Vector vecScriptRun;
    private BattleRoleConnect battleRole;
    private int speed;
    private int x;
    private int y;
    private int startX;
    private int startY;
    private int actRun;
    private StepSmoke stepSmoke;    

    /** 冲向x,y点，脚下带烟尘效果
     */
    public SuperAction69( Vector vecSuperAction, Vector vecSortShow, Vector vecScriptRun,
                          BattleRoleConnect battleRole, ImageManage imageManage,
                          int speed, int x, int y )
    {
        super( vecSuperAction );

        this.vecSortShow = vecSortShow;
        this.vecScriptRun = vecScriptRun;
        this.battleRole = battleRole;
        this.speed = speed;
        this.x = x;
        this.y = y;

        //按朝向设定烟尘偏移和跑动动作
        if(battleRole.getSiteDirect()==0){
	        // Facing 0 uses offset (16, 38) and action 18; facing 1 uses (-10, 30) and action 13.
	        startX = 16;
	        startY = 38;
	        actRun = 18;        	
        }else if(battleRole.getSiteDirect()==1){
	        startX = -10;
	        startY = 30;
	        actRun = 13;
        }
        // The smoke is built with the same offsets that start() later adds to the role's position.
        stepSmoke = 
            new StepSmoke( imageManage, battleRole, startX, startY );

        // The same actRun is later passed to setRoleAct in start().
        battleRole.addAct( actRun );
    }

    /** 实际开始执行脚本
     */
    @Override
    void start()
    { 	        
        // The smoke starts at the role's position plus the offset and is aimed by Triangle.angle
        // from that point to the target; a role at (100, 200) facing 0 starts the smoke at (116,
        // 238).
        setEffectSiteAngleSpeed( stepSmoke, battleRole.getX() + startX, battleRole.getY() + startY,
                                 Triangle.angle( x, y, battleRole.getX() + startX, battleRole.getY() + startY ), 2 );
        addEffectRunPaint( vecScriptRun, vecSortShow, stepSmoke );
        removeEffectRoleTarget( vecScriptRun, vecSortShow, stepSmoke, battleRole, x, y );

        setRoleAct( battleRole, actRun );       	        
        // The role's move is queued on vecPerform with the constructor's speed, after the action
        // is set.
        setRoleRunTarget( vecPerform, battleRole, x, y, speed );        
    }

}
