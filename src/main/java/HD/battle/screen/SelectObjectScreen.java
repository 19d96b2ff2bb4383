/*
 * Lets the player pick the target of a battle skill. createRes places the battle's roles into
 * friend and enemy grids as seen from the player's side, filters them by the skill's rule into the
 * selectable list, and puts a shadow under each one. A touch on a role, a pick from the battle
 * name list or a head frame tap leads to cast. cast writes the skill packet, locks the battle,
 * sends it with opcode 111 and sets havesend, after which touch input is ignored. Some cases send
 * without a touch: a single target when opened from the skill list, skill 61, and the self-target
 * rule, which paint handles. The close button, autoclose and end undo the screen.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.connect.SelectObjectEventConnect;
import HD.battle.effect.connect.ArrowEffect;
import HD.battle.effect.connect.RoleEffectConnect;
import HD.battle.effect.connect.ShadowEffect;
import HD.battle.screen.npcbar.BarSelectCon;
import HD.battle.screen.npcbar.BatNpcListScreen;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.connect.HeadAreaEventConnect;
import HD.messagebox.MessageBox;
import HD.ui.map.MapScreenUI;
import HD.ui.map.player.HeadFrameInterface;

import battle.Role;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameView;

public class SelectObjectScreen extends engineModule.Module  implements AutoCloseConnect,BarSelectCon
{
private SelectObjectEventConnect event;
/**
 * Two rows by ten columns per side, but initializeForceArray fills only columns 0 to 4, so the
 * other slots stay null and every loop skips them.
 */
private RoleShell[][] enemy;
private RoleShell[][] friend;
/**
 * Replaced by the result of rule in initializeSelective; the order in which rule adds shells
 * decides which one firstElement returns in checkselective.
 */
private Vector selective;//可选对象
private MagicTypeScreen magictype;
private SkillSelectiveScreen skill;
private Role player;//当前玩家的角色
private RoleShell last;
private CloseBtn closeBtn;
private JBattle battle;
/**
 * Set by rule 3; paint then sends with the player as target instead of waiting for a touch.
 */
private boolean myself;
/**
 * Once true, touch handlers return at once and the close button is no longer drawn, so no further
 * target can be picked.
 */
private boolean havesend;
private Vector intact;//全对象
/**
 * Set when no role is selectable; the next paint runs the close button's action and clears it, so
 * it fires once.
 */
boolean novecclose;
/**
 * Opened from the skill list; only this variant lets checkselective cast at once when exactly one
 * target is selectable.
 */
public SelectObjectScreen(JBattle battle,SkillSelectiveScreen skill,SelectObjectEventConnect event)
{
this.event=event;
this.skill=skill;
this.battle=battle;
battle.addautoclose(this);
}
/**
 * Opened from the magic type screen, whose scope goes into the packet where the other variants
 * write 0.
 */
public SelectObjectScreen(JBattle battle,MagicTypeScreen magictype,SelectObjectEventConnect event)
{
this.event=event;
this.magictype=magictype;
this.battle=battle;
battle.addautoclose(this);
}
public SelectObjectScreen(JBattle battle,SelectObjectEventConnect event)
{
this.event=event;
this.battle=battle;
battle.addautoclose(this);
}
/**
 * Order matters: player is read before initializeForceArray, which uses its direction, and the
 * grids are filled before rule and initializeIntact walk them; checkselective may already send the
 * packet here.
 */
public void createRes()
{ 
selective=new Vector();
player=(Role)event.getHtRole().get(MapManage.role.getKey());
closeBtn=new CloseBtn(GameCanvas.width-10,GameCanvas.height-195,10);
enemy=new RoleShell[2][10];
friend=new RoleShell[2][10];
initializeForceArray();
initializeSelective();
initializeIntact();
checkselective();
battle.getHeadArea().setEvent(new PlayerSelect());
}
/**
 * The self-target branch is checked first and returns after unloading the module, so the
 * empty-list close below does not run in that frame, even though rule 3 leaves the list empty.
 */
public void paint(Graphics g)
{
if(myself)
{
  myself=false;
  try
  {
  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  GameDataOutputStream dataStream = new GameDataOutputStream(bytes);
  // Same layout as the default branch of cast: skill id, level, target key (here the player's),
  // then a zero scope byte.
  dataStream.writeByte(event.getSkill().getId());
  dataStream.writeByte(event.getSkill().getLevel());
  dataStream.writeInt(player.getKey());
  dataStream.writeByte(0);
  byte[] data = bytes.toByteArray();
  bytes.close();
  dataStream.close();
  battle.lock();
  havesend=true;
  GameManage.net.sendData((byte)111,data);
  }catch(Exception error)
  {
  error.printStackTrace();
  }
  GameManage.loadModule(null);
  return;
}  
if(!havesend)
{
closeBtn.paint(g);
}

if(novecclose)
{
novecclose=false;
closeBtn.action();
}
}

/**
 * Only the first matching area gets the press, in this order. A press on the auto label does
 * nothing here except keep it from reaching the areas below.
 */
public void pointerPressed(int x, int y)
{
if(havesend)
{
return ;
}
if(closeBtn.collideWish(x,y))
{
  closeBtn.push(true);
}
else if(battle.getAutoLab().collide(x,y))
{
}
else if(MapScreenUI.chatWindow.collideWish(x, y))
	{
	MapScreenUI.chatWindow.pointerPressed(x, y);
	}
else if(battle.getBattlenameList().ListArrowCollide(x,y))
{
battle.getBattlenameList().arrowpush(true);
}
else if(battle.getBattlenameList().listcollideWish(x, y))
{
 
   battle.getBattlenameList().Namepush(true);
   battle.getBattlenameList().pointerPressed(x, y);
}
else if(battle.getHeadArea().collideWish(x, y))
{
battle.getHeadArea().pointerPressed(x,y);
}
}
/**
 * The head area always gets the release first, and all push states are cleared at the end
 * whichever branch ran, except after an arrow release.
 */
public void pointerReleased(int x, int y)
{
if(havesend)
{
return ;
}
// Ending a press on the name list arrow uses up the release without clearing the other push
// states.
if(battle.getBattlenameList().Arrowispush())
{
	battle.getBattlenameList().arrowpush(false);
	return;
}
battle.getHeadArea().pointerReleased(x,y);
if(closeBtn.ispush()&&closeBtn.collideWish(x,y))
{
  closeBtn.action();
}
else if(battle.getAutoLab().ispush()&&battle.getAutoLab().collide(x,y))
{
  battle.getAutoLab().action();
   // With auto battle now on, the screen locks the battle and closes without sending a target.
   if(JBattle.auto==1)
   {
   battle.lock();
   GameManage.loadModule(null);
   }
}
else if(MapScreenUI.chatWindow.collideWish(x, y))
	{
	MapScreenUI.chatWindow.pointerReleased(x, y);
	}
else if(BatSelectbar(x,y))
{
if(battle.getBattlenameList().Nameispush())
{
battle.getBattlenameList().pointerReleased(x, y);
}
}
else
{
boolean shellselect=false;
for(int i=0;i<selective.size();i++)
{
RoleShell sheel=(RoleShell)selective.elementAt(i);
   if(sheel.getRole().collideWish(x,y,battle.battle.standx,battle.battle.standy,GameView.battlecofX,GameView.battlecofY))
   {
   SelectPress(sheel);
   shellselect=true;
   }

}
  // A miss on every role falls through to the name list: its selection is cleared and re-evaluated
  // at the point, and the shell with the same role key is cast.
  if(!shellselect)
  {
     if(battle.getBattlenameList().Nameispush())
     {
	 if(battle.getBattlenameList().listcollideWish(x, y))
		{
        battle.getBattlenameList().ClearSelectRole();
		battle.getBattlenameList().pointerReleased(x, y);
		if(battle.getBattlenameList().getSelectRole()!=null)
		{
		for(int i=0;i<selective.size();i++)
		{
		RoleShell sheel=(RoleShell)selective.elementAt(i);
		if(sheel.role.getKey()==battle.getBattlenameList().getSelectRole().getKey())
		{
		last=sheel;
		operationcheck(sheel);
        cast(last);
		break;
		}
		}
		}
        }
     }
  }
else
{
	   if(battle.getBattlenameList().Nameispush())
	   {
		battle.getBattlenameList().pointerReleased(x, y);
	   }
 }


}
closeBtn.push(false);
battle.getAutoLab().push(false);
battle.getBattlenameList().Namepush(false);
MapScreenUI.chatWindow.pointerReleased(x, y);
}
/**
 * Drags scroll only the name list, and not while its arrow is held.
 */
public void pointerDragged(int x, int y)
{
if(battle.getBattlenameList().Arrowispush())
{
return ;
}
if(battle.getBattlenameList().listcollideWish(x, y))
{
	battle.getBattlenameList().pointerDragged(x, y);
}
}

/**
 * Gathers the role of every selectable shell under the point. With more than one, it loads a
 * BatNpcListScreen of them with this screen as its callback and returns true. Example: two
 * overlapping enemies give a list of two; one or none returns false.
 */
private boolean BatSelectbar(int x,int y)
{
Vector vec=null;
for(int i=0;i<selective.size();i++)
{
  RoleShell sheel=(RoleShell)selective.elementAt(i);
   if(sheel.getRole().collideWish(x,y,battle.battle.standx,battle.battle.standy,GameView.battlecofX,GameView.battlecofY))
   {
   if(vec==null)
   {
   vec=new Vector();
   }
   vec.addElement(sheel.getRole());
   }
}
if(vec!=null&&vec.size()>1)
{
GameManage.loadModule(new BatNpcListScreen(vec,battle,this));
return true;
}
return false;
}
/**
 * Clears the arrow from every shell, stores the choice for the next time the screen is created,
 * then sends it at once.
 */
public void SelectPress(RoleShell sheel)
{ 
last=sheel;
		for(int i=0;i<friend.length;i++)
		{
			for(int k=0;k<friend[i].length;k++)
			{
           if(friend[i][k]!=null)
           {
           friend[i][k].select(false);
           }
			}
		}
		for(int i=0;i<enemy.length;i++)
		{
			for(int k=0;k<enemy[i].length;k++)
			{
           if(enemy[i][k]!=null)
           {
           enemy[i][k].select(false);
           }
			}
		}
      operationcheck(sheel);
      cast(sheel);
} 
/**
 * Matches on role code rather than the key used elsewhere, and stops at the first match.
 */
public void SelectAction(int k)
{
for(int i=0;i<selective.size();i++)
{
RoleShell sheel=(RoleShell)selective.elementAt(i);
if(sheel.getRole().getCode()==k)
{
    SelectPress(sheel);
   break;
}
}
}
/**
 * Clears the arrow and the shadow from every placed shell, not only those in selective.
 */
private void RemoveShadow()
{
	for(int i=0;i<friend.length;i++)
	{
		for(int k=0;k<friend[i].length;k++)
		{
     if(friend[i][k]!=null)
     {
     friend[i][k].select(false);
     friend[i][k].removeShadow();
     }
		}
	}
	for(int i=0;i<enemy.length;i++)
	{
		for(int k=0;k<enemy[i].length;k++)
		{
     if(enemy[i][k]!=null)
     {
     enemy[i][k].select(false);
     enemy[i][k].removeShadow();
     }
		}
	}
    
}
/**
 * The shadow and arrow effects are attached to the Role objects themselves, so they would outlive
 * this screen without RemoveShadow; the screen also leaves the battle's auto-close list.
 */
public void end()
{
RemoveShadow();
event.end();
battle.removeautoclose(this);
}
/**
 * Replaces the stored shell only when none is stored or its id differs, so picking the same role
 * again leaves the entry as it is.
 */
private void operationcheck(RoleShell sheel)
{
if(battle.getoperationdata().getCon("SelectObjectScreen")==null)
{
battle.getoperationdata().setData("SelectObjectScreen",sheel);
}
else if(battle.getoperationdata().getCon("SelectObjectScreen").getId()!=sheel.getId())
{
battle.getoperationdata().setData("SelectObjectScreen",sheel);
}
}
/**
 * An empty list sets novecclose and shows a message unless the skill id is 10 or 11. Exactly one
 * target is cast at once only when opened from the skill list. With several and no magic type
 * screen, skill 61 casts the first; otherwise the player chooses.
 */
private void checkselective()//检查可选择对象
{  
if(!selective.isEmpty())
{
if(selective.size()==1)//单对象
{
if(skill!=null)
{
cast((RoleShell)selective.firstElement());
}
}
else
{
 if(magictype!=null)
 {
 magictype.getScope();
 }
 else if(event!=null)
 {
   if(event.getSkill().getId()==61)
   {
	   cast((RoleShell)selective.firstElement());
   }
 }
}
}
else
{
novecclose=true;
if(event.getSkill().getId()!=11&&event.getSkill().getId()!=10)
{
 MessageBox.getInstance().sendMessage("没有可选择的人物！");
}
}
}
/**
 * The packet layout depends on the skill id: 31 sends its id and the target key, 15 sends its id
 * alone, and others send id, level, target key and a scope byte. Example: skill 7, level 3 with no
 * magic type screen gives 7, 3, the key, then 0.
 */
private void cast(RoleShell sheel)
{
// Stored before the try, so the choice is kept even if writing or sending throws.
battle.getoperationdata().setData("SelectObjectScreen",sheel);
try
{
ByteArrayOutputStream bytes = new ByteArrayOutputStream();
GameDataOutputStream dataStream = new GameDataOutputStream(bytes);
byte[] data=null;
switch(event.getSkill().getId())
{
     case 31:
         dataStream.writeByte(31);
         dataStream.writeInt(sheel.getRole().getKey());
         data = bytes.toByteArray();
         break;
     case 15:
         dataStream.writeByte(15);
         data = bytes.toByteArray(); 
         break;
	default:
         dataStream.writeByte(event.getSkill().getId());
         dataStream.writeByte(event.getSkill().getLevel());
         dataStream.writeInt(sheel.getRole().getKey());
         dataStream.writeByte((magictype!=null)?magictype.getScope():0);
         data = bytes.toByteArray();
     break;
   }
   bytes.close();
   dataStream.close();
   if(data!=null)
   {
   // event.action runs before the send; afterwards every shadow and arrow is removed.
   event.action();
   havesend=true;
   battle.lock();
   GameManage.net.sendData((byte)111,data);
   RemoveShadow();
   }
}catch(Exception error)
{
error.printStackTrace();
}
}
/**
 * Puts arrows on the roles the scope would hit. The scope comes from the magic type screen when
 * present, else from the skill. The side is found by comparing the target's direction with the
 * player's.
 */
private void select(RoleShell sheel)
{
 byte scope=event.getSkill().getScope();
 if(magictype!=null)
 {
 scope=magictype.getScope();
 }
 switch(scope)
 {
 case 0:
 sheel.select(true);//范围:单体
 break;
 // Scope 2 marks every living role on the target's side.
 case 2:
 if(sheel.getRole().getSiteDirect()==player.getSiteDirect())
 {
 for(int i=0;i<friend.length;i++)
 {
 for(int k=0;k<friend[i].length;k++)
 {
 if(friend[i][k]!=null&&!friend[i][k].getRole().dead())
 {
  friend[i][k].select(true);
 }
 }
 }
 }
 else
 {
 for(int i=0;i<enemy.length;i++)
 {
 for(int k=0;k<enemy[i].length;k++)
 {
 if(enemy[i][k]!=null&&!enemy[i][k].getRole().dead())
 {
 enemy[i][k].select(true);
 }
 }
 }
 }
 break;
 // Neighbours are the orthogonal cells in the same grid, skipped when off the edge, empty or dead.
 // Example: a target at friend[0][2] also marks friend[1][2], friend[0][1] and friend[0][3]. A
 // dead target is never matched by the search, so it gets only its own arrow.
 case 1:
 sheel.select(true);//范围:目标及其相邻位置
 if(sheel.getRole().getSiteDirect()==player.getSiteDirect())
 {
 for(int i=0;i<friend.length;i++)
 {
 for(int k=0;k<friend[i].length;k++)
 {
 if(friend[i][k]!=null&&!friend[i][k].getRole().dead())
 {
  if(sheel==friend[i][k])
  {
      if(i-1>=0)
      {
      RoleShell shell=friend[i-1][k];
        if(shell!=null&&!shell.getRole().dead())
        {
        shell.select(true);
        }
      }
      if(i+1<=friend.length-1)
      {
      RoleShell shell=friend[i+1][k];
      if(shell!=null&&!shell.getRole().dead())
      {
      shell.select(true);
      }
      }
      if(k-1>=0)
      {
      RoleShell shell=friend[i][k-1];
      if(shell!=null&&!shell.getRole().dead())
      {
      shell.select(true);
      }
      }
      if(k+1<=friend[i].length-1)
      {
      RoleShell shell=friend[i][k+1];
      if(shell!=null&&!shell.getRole().dead())
      {
      shell.select(true);
      }
      }
   break;
   }
  }
 }
 }
 }
 else
 {
 for(int i=0;i<enemy.length;i++)
 {
 for(int k=0;k<enemy[i].length;k++)
 {
 if(enemy[i][k]!=null&&!enemy[i][k].getRole().dead())
 {
  if(sheel==enemy[i][k])
  {
    if(i-1>=0)
      {
      RoleShell shell=enemy[i-1][k];
        if(shell!=null&&!shell.getRole().dead())
        {
        shell.select(true);
        }
      }
      if(i+1<=enemy.length-1)
      {
      RoleShell shell=enemy[i+1][k];
      if(shell!=null&&!shell.getRole().dead())
      {
      shell.select(true);
      }
      }
      if(k-1>=0)
      {
      RoleShell shell=enemy[i][k-1];
      if(shell!=null&&!shell.getRole().dead())
      {
      shell.select(true);
      }
      }
      if(k+1<=enemy[i].length-1)
      {
      RoleShell shell=enemy[i][k+1];
      if(shell!=null&&!shell.getRole().dead())
      {
      shell.select(true);
      }
      }
   break;
   }
 }
 }
 }
 }
 break;
 default:
 sheel.select(true);
 break;
 }
}
/**
 * Every placed shell, friends before enemies, whatever the rule.
 */
private void initializeIntact()
{
intact=new Vector();
for(int i=0;i<friend.length;i++)
{
for(int k=0;k<friend[i].length;k++)
{
if(friend[i][k]!=null)
{
intact.addElement(friend[i][k]);
}
}
}
for(int i=0;i<enemy.length;i++)
{
for(int k=0;k<enemy[i].length;k++)
{
if(enemy[i][k]!=null)
{
intact.addElement(enemy[i][k]);
}
}
}

}
private void initializeSelective()//初始化可选对象
{
// -1 means nothing was stored. A stored choice is swapped for the new shell with the same id,
// since shells are rebuilt each time the screen is created.
int selectid=-1;
if(battle.getoperationdata().getCon("SelectObjectScreen")!=null)
{
selectid=battle.getoperationdata().getCon("SelectObjectScreen").getId();
}
selective=rule(event.getSkill().getRule());
for(int i=0;i<selective.size();i++)
{
((RoleShell)selective.elementAt(i)).addShadow();
if(selectid==((RoleShell)selective.elementAt(i)).getId())
{
battle.getoperationdata().setData("SelectObjectScreen",((RoleShell)selective.elementAt(i)));
}
}
}
/**
 * With player direction 0, sites 1 to 10 fill friend and 11 to 20 fill enemy; any other direction
 * swaps the two grids, keeping the same cells. From site 1, odd sites go to row 0 and even ones to
 * row 1; from 11, odd go to row 1. The column rises every two sites. Example: with direction 0,
 * site 7 lands in friend[0][3] and site 18 in enemy[0][3]. Other site numbers are ignored.
 */
private void initializeForceArray()//初始化人物阵法
{
Enumeration enumeration=event.getHtRole().elements();
if(player.getSiteDirect()==0)
{
while(enumeration.hasMoreElements())
{
Role role=(Role)enumeration.nextElement();
switch(role.getSiteNumber())
{
case 1:

friend[0][0]=new RoleShell(role);

break;
case 2:
friend[1][0]=new RoleShell(role);
break;
case 3:
friend[0][1]=new RoleShell(role);
break;
case 4:
friend[1][1]=new RoleShell(role);
break;
case 5:

friend[0][2]=new RoleShell(role);

break;
case 6:
friend[1][2]=new RoleShell(role);
break;
case 7:

friend[0][3]=new RoleShell(role);

break;
case 8:
friend[1][3]=new RoleShell(role);
break;
case 9:

friend[0][4]=new RoleShell(role);

break;
case 10:
friend[1][4]=new RoleShell(role);
break;
case 11:

enemy[1][0]=new RoleShell(role);
break;
case 12:

enemy[0][0]=new RoleShell(role);
break;
case 13:

enemy[1][1]=new RoleShell(role);
break;
case 14:

enemy[0][1]=new RoleShell(role);
break;
case 15:

enemy[1][2]=new RoleShell(role);
break;
case 16:

enemy[0][2]=new RoleShell(role);
break;
case 17:

enemy[1][3]=new RoleShell(role);
break;
case 18:

enemy[0][3]=new RoleShell(role);
break;
case 19:

enemy[1][4]=new RoleShell(role);
break;
case 20:

enemy[0][4]=new RoleShell(role);
break;
}
}
}
else
{
while(enumeration.hasMoreElements())
{
Role role=(Role)enumeration.nextElement();
{
switch(role.getSiteNumber())
{
case 1:

enemy[0][0]=new RoleShell(role);

break;
case 2:
enemy[1][0]=new RoleShell(role);
break;
case 3:
enemy[0][1]=new RoleShell(role);
break;
case 4:
enemy[1][1]=new RoleShell(role);
break;
case 5:

enemy[0][2]=new RoleShell(role);

break;
case 6:
enemy[1][2]=new RoleShell(role);
break;
case 7:

enemy[0][3]=new RoleShell(role);

break;
case 8:
enemy[1][3]=new RoleShell(role);
break;
case 9:

enemy[0][4]=new RoleShell(role);

break;
case 10:
enemy[1][4]=new RoleShell(role);
break;
case 11:

friend[1][0]=new RoleShell(role);
break;
case 12:

friend[0][0]=new RoleShell(role);
break;
case 13:

friend[1][1]=new RoleShell(role);
break;
case 14:

friend[0][1]=new RoleShell(role);
break;
case 15:

friend[1][2]=new RoleShell(role);
break;
case 16:

friend[0][2]=new RoleShell(role);
break;
case 17:

friend[1][3]=new RoleShell(role);
break;
case 18:

friend[0][3]=new RoleShell(role);
break;
case 19:

friend[1][4]=new RoleShell(role);
break;
case 20:

friend[0][4]=new RoleShell(role);
break;
}
}
}
}
}
/**
 * Returns a new vector of shells for the skill's rule; an unknown rule gives an empty one. Rules
 * that leave out the player compare role code with the player's key.
 */
private Vector rule(int rule)//规则
{
Vector vec=new Vector(); 
switch(rule)
{
case 0://敌我所有角色
for(int i=0;i<enemy.length;i++)
{
for(int m=0;m<enemy[i].length;m++)
{
if(enemy[i][m]!=null)
{
vec.addElement(enemy[i][m]);
}
}
}
for(int i=0;i<friend.length;i++)
{
for(int m=0;m<friend[i].length;m++)
{
if(friend[i][m]!=null)
{
vec.addElement(friend[i][m]);
}
}
}
break;
case 1:
// Weapons 4, 5 and 6 reach every living enemy; other weapons use the per-column pick below.
byte  weapon=player.getWeapon();
if(weapon==4||weapon==5||weapon==6)
{
for(int i=0;i<enemy.length;i++)
{
for(int m=0;m<enemy[i].length;m++)
{
if(enemy[i][m]!=null&&!enemy[i][m].getRole().dead())
{
vec.addElement(enemy[i][m]);
}
}
}
}
else
{
// For each column, row 1 is taken if its role is alive, else row 0's; a column with both empty or
// dead adds nothing. Example: enemy[1][2] dead and enemy[0][2] alive adds enemy[0][2].
for(int m=0;m<enemy[1].length;m++)
{
if(enemy[1][m]!=null&&!enemy[1][m].getRole().dead())
{
vec.addElement(enemy[1][m]);
}
else if(enemy[0][m]!=null&&!enemy[0][m].getRole().dead())
{
vec.addElement(enemy[0][m]);
}
}
}

break;
case 2:
for(int m=0;m<enemy[1].length;m++)
{
if(enemy[1][m]!=null&&!enemy[1][m].getRole().dead())
{
vec.addElement(enemy[1][m]);
}
else if(enemy[0][m]!=null&&!enemy[0][m].getRole().dead())
{
vec.addElement(enemy[0][m]);
}
}
break;
case 3:
// Adds nothing, so checkselective sees an empty list; paint then sends with the player as target.
myself=true;
break;
case 4:
for(int i=0;i<friend.length;i++)
{
for(int k1=0;k1<friend[i].length;k1++)
{
if(friend[i][k1]!=null&&!friend[i][k1].getRole().dead())
{
vec.addElement(friend[i][k1]);
}
}
}
break;
case 5:
for(int i=0;i<enemy.length;i++)
{
for(int k=0;k<enemy[i].length;k++)
{
if(enemy[i][k]!=null&&!enemy[i][k].getRole().dead())
{
vec.addElement(enemy[i][k]);
}
}
}
break;
case 6:
for(int i=0;i<friend.length;i++)
{
for(int k=0;k<friend[i].length;k++)
{
if(friend[i][k]!=null&&friend[i][k].getRole().dead())
{
vec.addElement(friend[i][k]);
}
}
}
break;
case 7:
for(int i=0;i<friend.length;i++)
{
for(int k=0;k<friend[i].length;k++)
{
if(friend[i][k]!=null&&!friend[i][k].getRole().dead()&&friend[i][k].getRole().getCode()!=player.getKey())
{
vec.addElement(friend[i][k]);
}
}
}
break;
// Unlike rule 7, dead friends are kept.
case 8:
for(int i=0;i<friend.length;i++)
{
for(int k=0;k<friend[i].length;k++)
{
if(friend[i][k]!=null&&friend[i][k].getRole().getCode()!=player.getKey())
{
vec.addElement(friend[i][k]);
}
}
}
break;
case 9://敌我所有未死的角色
for(int i=0;i<enemy.length;i++)
{
for(int k=0;k<enemy[i].length;k++)
{
if(enemy[i][k]!=null&&!enemy[i][k].getRole().dead())
{
vec.addElement(enemy[i][k]);
}

}
}
for(int i=0;i<friend.length;i++)
{
for(int z=0;z<friend[i].length;z++)
{
if(friend[i][z]!=null&&!friend[i][z].getRole().dead())
{
vec.addElement(friend[i][z]);
}
}
}
break;
case 10://敌方所有角色及除自己外的我方角色
for(int i=0;i<enemy.length;i++)
{
for(int k=0;k<enemy[i].length;k++)
{
if(enemy[i][k]!=null)
{
vec.addElement(enemy[i][k]);
}

}
}
for(int i=0;i<friend.length;i++)
{
for(int z=0;z<friend[i].length;z++)
{
 if(friend[i][z]!=null&&friend[i][z].getRole().getCode()!=player.getKey())
 {
vec.addElement(friend[i][z]);
 }
}
}
break;
case 11://敌我所有未死的角色(不含自己)
for(int i=0;i<enemy.length;i++)
{
for(int k=0;k<enemy[i].length;k++)
{
if(enemy[i][k]!=null&&!enemy[i][k].getRole().dead())
{
vec.addElement(enemy[i][k]);
}

}
}
for(int i=0;i<friend.length;i++)
{
for(int z=0;z<friend[i].length;z++)
{
 if(friend[i][z]!=null&&friend[i][z].getRole().getCode()!=player.getKey()&&!friend[i][z].getRole().dead())
 {
vec.addElement(friend[i][z]);
 }
}
}
break;
}
return vec;
}
/**
 * Unloads the module when the battle runs its auto-close list, without sending.
 */
public void autoclose()
{
	GameManage.loadModule(null);
}
/**
 * Wraps a Role with two effects: the shadow under it marks it selectable, and the arrow over it
 * marks it selected. getId is the role key, which the stored choice and the name list compare
 * against.
 */
private class  RoleShell  implements BattleSelectConnect{
private RoleEffectConnect shadow;
private RoleEffectConnect arrow;
private boolean selected;
private Role role;
public RoleShell(Role role)
{
this.role=role;
shadow=new ShadowEffect();
arrow=new ArrowEffect();
}
public Role getRole()
{
return role;
}
public void addShadow()
{
role.roleEffect.addBottomEffect(shadow);
}
public void removeShadow()
{
 role.roleEffect.removeBottomEffect(shadow);
}
public void select(boolean k)
{
selected=k;
if(selected)
{
role.roleEffect.addTopEffect(arrow);
}
else
{
role.roleEffect.removeTopEffect(arrow);
}
}
public boolean isSelected()
{
return selected;
}
public int getX()
	{
		return role.getSJX();
	}

public int getY()
	{
		return role.getSJY();
	}

public int getId()
	{
		return role.getKey();
	}
public int getSite()
	{
		return 0;
	}
public void push(boolean b)
	{
	}

}

public boolean canselect()
{
	return true;
}
/**
 * Back button that reopens the screen this one came from (skill list, magic type screen or the
 * battle menu), resets the battle menu, plays the back sound and unloads this module.
 */
private class  CloseBtn extends BackLab{
public CloseBtn(int x,int y,int align)
{
super(x,y,align);
}
 public void action()
 {

      if(skill!=null)
        {
        skill.setshow(true);
        }
        else if(magictype!=null)
        {
        magictype.setshow(true);
        }
        else
        {
        battle.setshow(true);
        }
        battle.battlemenureset();
       push(true);
       OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
       GameManage.loadModule(null);
 }
 }
 
 
 /**
  * A head frame tap casts at once on the selectable shell whose key equals the tapped role's code;
  * a role not in the list does nothing.
  */
 private class PlayerSelect implements HeadAreaEventConnect
 {

	public void action(HeadFrameInterface head) {
		int k=head.getRole().getCode();
		for(int i=0;i<selective.size();i++)
		{
		if(((RoleShell)selective.elementAt(i)).getId()==k)
		{
		cast((RoleShell)selective.elementAt(i));
		break;
		}
		}
	} 
 }
}
