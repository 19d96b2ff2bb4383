/*
 * Builds one bobbing button in an NPC interaction menu, along with the action behind it. The
 * constructor turns a numeric function type into an NpcFunctionConnect entry and takes that
 * entry's icon and caption images. paint waits a delay, then moves the background, this item and
 * both images up and down through the frame table. When the button is chosen, action() forwards to
 * the entry. Most entries play a sound and call GameManage.loadModule(null). Then they either load
 * a screen or write the NPC key into a GameDataOutputStream and send it with an opcode byte, some
 * registering a NetReply first. released() passes the entry's images back to ImageReader through
 * clear().
 */
package menu.list.function;

import HD.messagebox.MessageBox;
import HD.screen.ChatScreen;
import HD.screen.RecoverScreen;
import HD.screen.RequestScreen;
import HD.screen.bank.screen.BankBaseScreen;
import HD.screen.blessing.screen.BlessingBaseScreen;
import HD.screen.exchange.screen.ExchangeBaseScreen;
import HD.screen.newtype.ReincarnationScreen;
import HD.screen.newtype.SpecialShopScreen;
import HD.screen.newtype.StudySkillScreen;
import HD.screen.priest.screen.PriestBaseScreen;
import HD.screen.shop.screen.ShopBaseScreen;
import HD.screen.task.EveryDayTaskListScreen;
import HD.screen.tower.screen.TowerBaseScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.chat.ChatManage;
import HD.ui.map.MapScreenUI;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class NpcFunctionLab extends ListIconManage
{
  /**
   * Vertical offsets in pixels, one per bob step. index runs 0..8, so the drawing drops by up to 4
   * pixels and then comes back.
   */
  private byte[] frame={0,1,2,3,4,4,3,2,1};
  /**
   * The entry chosen by getconnect from the type passed to the constructor. Every call to
   * action(), getIcon(), getWord() and clear() goes through it.
   */
  private NpcFunctionConnect connect;
  /**
   * Number of paint calls to wait before bobbing starts. It is compared against the byte counter
   * count.
   */
  private int time;
  /**
   * Target NPC. Its key, name, team, grid position and type are read by the entries' actions.
   */
  private Npc npc;
  /**
   * When true, the DuiHua entry asks for confirmation first. On confirm it also sends the -39
   * request.
   */
  private boolean ischuan;
  /**
   * Used only by the HuiFu entry, which passes it to RecoverScreen.
   */
  private RoleManage rolemg;
  /**
   * The delay stored is t*3 paint calls. For example, t=10 keeps the item still for 30 paints
   * before it starts to bob.
   */
  public NpcFunctionLab(RoleManage rmg,Npc c,int type,int x,int y,int anchor,int t,boolean ichuan)
  {
    super(x,y,anchor);
    // The entry must be resolved first, because the icon and caption images below come from it.
    connect=getconnect(type);
    imgicon=connect.getIcon();
    img_word=connect.getWord();
    time=t*3;
    npc=c;
    ischuan=ichuan;
    rolemg=rmg;
  }

  public void action()
  {
    connect.action();
  }
  public NpcFunctionBKIcon getBk()
  {
    return bk;
  }
  /**
   * Anchor position recorded by set(). paint re-applies it on every frame with the bob offset
   * added. Until set() is called, all three values stay at 0.
   */
  private int factx,facty,factanchor;
  public void set(int x,int y,int anchor)
  {
    factx=x;
    facty=y;
    factanchor=anchor;
  }
  /**
   * Frees the entry's two images through its clear() and then calls bk.clear(). The null check
   * covers only connect.
   */
  public void released(){
    if(connect!=null){
      connect.clear();
    }
	bk.clear();
  }
  /**
   * count counts the start delay up to time. index selects the current entry of frame. movecount
   * paces how often index moves on.
   */
  private byte count;
  private byte index;
  private byte movecount;
  /**
   * Trace: while count < time, only count grows and the offset stays at frame[0] = 0. After that,
   * movecount values 0, 3, 6... pass the %3 test, and movecount is reset each time. So index
   * advances once every 3 paints, and the first bobbing paint already moves to index 1. A full
   * cycle of 9 offsets takes 27 paints before index wraps back to 0.
   */
  public void paint(Graphics g)
  {
    if(count<time){
      count++;
    }
    else{
      if(movecount%3==0){
        movecount=0;
        if(index<frame.length-1){
          index++;
        }
        else{
          index=0;
        }
      }
      movecount++;
    }
    // The background and this item get the same offset. This keeps the item's own position in step
    // with the drawn background.
    bk.position(factx,facty+frame[index],factanchor);
    position(factx,facty+frame[index],factanchor);
    bk.paint(g);
    if(imgicon!=null)
    {
      // Both images are placed relative to the background's top edge: the icon 46 pixels down and
      // 2 pixels left of centre, the caption 78 pixels down. Either may be null and is then
      // skipped.
      g.drawImage(imgicon,bk.getMiddleX()-2,bk.getTop()+46,Graphics.HCENTER|Graphics.VCENTER);
    }
    if(img_word!=null)
    {
      g.drawImage(img_word,bk.getMiddleX(),bk.getTop()+78,Graphics.HCENTER|Graphics.VCENTER);
    }
  }

  // maps an NPC function id to its menu entry
  public NpcFunctionConnect getconnect(int type)
  {
    // Ids not listed here, such as 4, 7, 17 to 20, 22 to 24, 30, negatives or values above 32,
    // leave connect null. The cases are not in numeric order, but only the value matters.
    NpcFunctionConnect connect=null;
    switch(type){
    case 0:connect=new DuiHua();break;
    case 2:connect=new MerXianJi();break;
    case 1:connect=new JiNengShangDian();break;
    case 3:connect=new ShangDian();break;
    case 5:connect=new HeiShi();break;
    case 6:connect=new YinHang();break;

    case 21:connect=new RenWu();break;
    case 8:connect=new ZhiLiao();break;
    case 9:connect=new HuiFu();break;
    case 10:connect=new ChaKan();break;
    case 11:connect=new SiLiao();break;
    case 12:connect=new JiaoYi();break;
    case 13:connect=new ZuDui();break;
    case 14:connect=new TiaoZhan();break;
    case 15:connect=new HaoYou();break;
    case 16:connect=new JieLui();break;
    case 31:connect=new ShiWeiTiaoZhan();break;
    case 25:connect=new HuiLu();break;
    case 26:connect=new ChongSu();break;
    case 27:connect=new DailyRenWu();break;
    case 28:connect=new ZhuanSheng();break;
    case 29:connect=new Tower();break;
    case 32:connect=new GuanZhan();break;
    }
    return connect;
  }
  /**
   * Entry for type 0. The ischuan flag decides whether the player first gets a yes/no prompt.
   */
  private class DuiHua implements NpcFunctionConnect
  {
    public void action()
    {
        if(ischuan)
        {
        	// The request is loaded on top without first calling loadModule(null). Its confirm and
        	// cancel therefore each call loadModule(null) twice, where the direct branch calls it
        	// once.
        	GameManage.loadModule(new RequestChuan());
        }
        else
        {
        	GameManage.loadModule(null);
                senddialog(false);
        }
    }
    private class RequestChuan extends RequestScreen
    {

		public RequestChuan() 
		{
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}
		
		@Override
		protected void confirm()
		{
			// Confirm sends the dialog request with the extra -39 send. Cancel sends it without
			// that.
			GameManage.loadModule(null);
			GameManage.loadModule(null);
	                senddialog(true);
		}

		@Override
		protected void cancel()
		{
                        GameManage.loadModule(null);
			GameManage.loadModule(null);
                    	senddialog(false);
		}

		@Override
		protected String getContext()
		{
			// Prompt asking whether to bind the current revive point.
			return "是否要绑定当前复活点？";
		}
    	
    }
    /**
     * Sends npc.key as a 4-byte int with opcode -123. When isjihuo is true, the same bytes go out
     * again with opcode -39.
     */
    private void senddialog(boolean isjihuo)
    {
        OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
        try{
            ByteArrayOutputStream Npcoutdata=new ByteArrayOutputStream();
            GameDataOutputStream dataOutput=new GameDataOutputStream(Npcoutdata);
            dataOutput.writeInt(npc.key);
            byte[] data=Npcoutdata.toByteArray();
            GameManage.net.sendData((byte) -123,data);
            // The empty branch skips the lock when the role is in a team and isTeamC() is false.
            // In every other case, including a null role, the screen is locked only if the NPC has
            // a mission display.
            if(MapManage.role!=null&&MapManage.role.team!=null&&!MapManage.role.isTeamC()){
            }
            else{
              if(npc.getMissionNpcShow()!=null){
                Config.lockScreen();
              }
            }
            if(isjihuo){
                GameManage.net.sendData((byte) -39,data);
            }
        }
        catch(Exception e){
          // Any exception is only printed. A failure during the first send skips both the lock and
          // the -39 send.
          e.printStackTrace();
        }
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_duihua.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_duihua.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_duihua.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_duihua.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 2: opens PriestBaseScreen keyed by the NPC.
   */
  private class MerXianJi implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
      GameManage.loadModule(new PriestBaseScreen(npc.key));
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_xianji.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_xianji.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_xianji.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_xianji.png",ImageReader.NPCFUNCTION);
    }
  }
  private class JiNengShangDian implements NpcFunctionConnect
  {
    public void action()
    {
      // Gives the role control back before the screen opens, and calls npc.LoadWillFinish() if an
      // NPC is set.
      MapManage.role.setControl(true);
      if(npc!=null)
      {
        npc.LoadWillFinish();
      }
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
      GameManage.loadModule(new StudySkillScreen(npc.key));
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_jineng.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_xuexi.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_jineng.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_xuexi.png",ImageReader.NPCFUNCTION);
    }
  }
  private class ShangDian implements NpcFunctionConnect
  {
    public void action()
    {
      // Same preparation as the skill entry, but it opens ShopBaseScreen for this NPC's key.
      MapManage.role.setControl(true);
      if(npc!=null)
      {
        npc.LoadWillFinish();
      }
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
      GameManage.loadModule(new ShopBaseScreen(npc.key));
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_shangdian.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_shangdian.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_shangdian.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_shangdian.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 5: opens ExchangeBaseScreen, which, unlike the shop and bank, gets no NPC key.
   */
  private class HeiShi implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
      GameManage.loadModule(new ExchangeBaseScreen());
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_heishi.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_heishi.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_heishi.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_heishi.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 6: opens BankBaseScreen for this NPC's key.
   */
  private class YinHang implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
      GameManage.loadModule(new BankBaseScreen(npc.key));
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_yinhang.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_yinhang.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_yinhang.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_yinhang.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 21: sends the same -123 request as the DuiHua entry. It never locks the screen and never
   * sends -39.
   */
  private class RenWu implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
      try
      {
        ByteArrayOutputStream bais=new ByteArrayOutputStream();
        GameDataOutputStream gdos=new GameDataOutputStream(bais);
        gdos.writeInt(npc.key);
        byte[] body=bais.toByteArray();
        GameManage.net.sendData((byte) -123,body);
      }
      catch (IOException e)
      {
      }

    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_renwu.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_renwu.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_renwu.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_renwu.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 8 only plays the sound and calls loadModule(null). No screen or request follows.
   */
  private class ZhiLiao implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_zhiliao.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_zhiliao.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_zhiliao.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_zhiliao.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 9: the only entry that uses rolemg, passing it with the NPC to RecoverScreen.
   */
  private class HuiFu implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
      GameManage.loadModule(new RecoverScreen(rolemg,npc));
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_huifu.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_huifu.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_huifu.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_huifu.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 10 behaves like type 8: a sound and one loadModule(null).
   */
  private class ChaKan implements NpcFunctionConnect
  {
    public void action()
    {
        OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
        GameManage.loadModule(null);
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_chakan.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_chakan.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_chakan.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_chakan.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 11 plays no sound. It opens ChatScreen addressed by npc.name rather than by key.
   */
  private class SiLiao implements NpcFunctionConnect
  {
    public void action()
    {
        GameManage.loadModule(null);
        GameManage.loadModule(new ChatScreen(npc.name));
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_siliao.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_siliao.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_siliao.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_siliao.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 12: sends opcode 101 with the NPC key, then locks the screen.
   */
  private class JiaoYi implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        GameDataOutputStream out=new GameDataOutputStream(bos);
        try
        {
          out.writeInt(npc.key);
          byte[] data=bos.toByteArray();
          //邀请别人交易
          GameManage.net.sendData((byte) 101,data);
          // The lock is reached only after sendData returns. Any exception is swallowed, so the
          // screen stays unlocked and no message is shown.
          Config.lockScreen();
        }
        catch (Exception e)
        {
        }
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_jiaoyi.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_jiaoyi.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_jiaoyi.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_jiaoyi.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 13. The distance is the grid row gap plus the column gap. NPC at row 10, col 12 and role
   * at 11, 13 gives 1+1=2, which is allowed. Role at 12, 14 gives 4, which shows the "too far"
   * message.
   */
  private class ZuDui implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      int a=Math.abs(npc.row-MapManage.role.row)+Math.abs(npc.col-MapManage.role.col);
      if(a<=3)
      {
        try
        {
          // A player already in a team is refused. Otherwise the NPC's team, if any, must have
          // fewer than 5 members, and none of them may have status 4 or 6.
          if(MapManage.role.team==null)
          {
              boolean canteam=true;
              if(npc.team!=null)
              {
                  if(npc.team.getTeamSize()>=5)
                  {
                      // A full team refuses silently: only loadModule(null) runs, with no message.
                      canteam=false ;
                  }
                  else
                  {
                      for(int j=0;j<npc.team.getTeamSize();j++)
                      {
                          if(npc.team.getTeamNpc(j).status==4||
                              npc.team.getTeamNpc(j).status==6)
                          {
                              // Only the first member with a blocking status triggers the "cannot
                              // team now" message. The break stops further checks.
                              GameConfig.addsendNOP("当前不能组队！", 0, true);
                              canteam=false ;
                              break;
                          }
                      }
                  }
              }
              if(canteam)
              {
                  // When MapScreenUI.cp.getStart() is true, the team request is not sent directly.
                  // A confirmation screen is loaded on top instead.
                  if(MapScreenUI.cp.getStart())
                  {
                      GameManage.loadModule(new CpvTeamRequest());
                  }
                  else
                  {
              	ByteArrayOutputStream bos=new ByteArrayOutputStream();
              	GameDataOutputStream out=new GameDataOutputStream(bos);
              	try
              	{
              		out.writeInt(npc.key);
              	}
              	catch(Exception e)
              	{
              	}
              	
              	byte[] data=bos.toByteArray();
              	// Opcode 80 carries the NPC key as the team request. The menu is popped only after
              	// sending.
              	GameManage.net.sendData((byte) 80,data);
              	GameManage.loadModule(null);
                  }
              }
              else
              {
              	GameManage.loadModule(null);
              }
          }
          else
          {
            GameManage.loadModule(null);
            GameConfig.addsendNOP("你已经组队", 0, true);
          }
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      else
      {
    	GameManage.loadModule(null);
        GameConfig.addsendNOP("距离太远", 0, true);
      }
    }
    /**
     * Confirmation shown before teaming while getStart() is true. The prompt says teaming will
     * leave the current competitive mode.
     */
    private class CpvTeamRequest extends RequestScreen
	{
		public CpvTeamRequest()
		{
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}
		
		@Override
		protected void confirm()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			GameDataOutputStream out=new GameDataOutputStream(bos);
			try
			{
				out.writeInt(npc.key);
				byte[] data=bos.toByteArray();
				GameManage.net.sendData((byte) 80,data);
				// The reply handler is registered before the -16 request, so its answer is never
				// read without a handler. The -16 request carries no body.
				GameManage.net.addReply(new ExitSportsReply());
				GameManage.net.sendData((byte) -16);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// Both confirm and cancel call loadModule(null) twice: once for this screen and once
			// for what it was loaded over.
			GameManage.loadModule(null);
			GameManage.loadModule(null);
		}

		@Override
		protected void cancel()
		{
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(null);
		}

		@Override
		protected String getContext()
		{
			return "您当前在竞技模式，组队将退出竞技模式,是否退出？";
		}

	}
	/**
	 * Handles the answer keyed "240". Byte 0 shows the settled-rewards message and calls
	 * MapScreenUI.cp.stop(). Any other byte reports not being in the queue.
	 */
	private class ExitSportsReply implements NetReply
	{

		@Override
		public String getKey()
		{
			return String.valueOf(240);
		}

		@Override
		public void readData(ByteArrayInputStream bais)
		{
			try
			{
				GameDataInputStream in = new GameDataInputStream(bais);
				byte b = in.readByte();
				switch(b)
				{
					case 0:
						MessageBox.getInstance().sendMessage("您已退出比赛，比赛奖励已结算，请注意查收！");
						MapScreenUI.cp.stop();
						break;
					default:
						MessageBox.getInstance().sendMessage("您没有在竞技赛队列中");
						break;
				}
				in.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// Unregistering happens outside the try. It therefore runs even when reading the byte
			// throws, and the handler fires at most once.
			GameManage.net.removeReply(this.getKey());
		}

	}
    
    public void clear()
    {
      ImageReader.removeImage("d_icon_zudui.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_zudui.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_zudui.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_zudui.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 14 branches on npc.getTypeEng(). A non-zero value sends -125 with the NPC key and waits
   * for FightReportReply. Zero writes byte 1 and the key through SendStream with opcode 66, and no
   * reply is registered.
   */
  private class TiaoZhan implements NpcFunctionConnect
  {
      public void action()
      {
      	  OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      	  GameManage.loadModule(null);
        	if (npc.getTypeEng() != 0)
        	{
        		try 
                	{
                		GameManage.net.addReply(new FightReportReply());
                		ByteArrayOutputStream bos = new ByteArrayOutputStream();
                		GameDataOutputStream out = new GameDataOutputStream(bos);
                		out.writeInt(npc.key);
                		byte[] data = bos.toByteArray();
                		// The payload was copied by toByteArray() before the streams are closed,
                		// so closing does not change data.
                		out.close();
                		bos.close();
                		GameManage.net.sendData((byte) -125, data);
                	} 
                catch (Exception e) 
                	{
                		e.printStackTrace();
                	}
        	}
        	else
        	{
	            try
	            {
	            	SendStream send = new SendStream();
	            	GameDataOutputStream gdos = send.getGdos();
	            	gdos.writeByte(1);
	            	gdos.writeInt(npc.key);
	            	send.send((byte) 66);
	            }
	            catch(Exception e)
	            {
	              e.printStackTrace();
	            }
        	}
      }
    /**
     * Reads one result byte for key "131". Codes 1 to 5 each show a refusal message: target
     * missing, feature off, not nearby, not idle, cannot challenge now. Code 0 and unknown codes
     * show nothing.
     */
    private class FightReportReply implements NetReply
	{

		@Override
		public String getKey()
		{
			return String.valueOf(131);
		}

		@Override
		public void readData(ByteArrayInputStream bais)
		{
			try
			{
				GameDataInputStream in = new GameDataInputStream(bais);
				byte b = in.readByte();
				switch(b)
				{
					case 1:
						MessageBox.getInstance().sendMessage("对象不存在！");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("对象功能没开启！");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("对象不在身边！");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("对象不在空闲！");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("当前不能挑战！");
						break;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// Removed by key whatever the outcome. ShiWeiFightReportReply uses the same key "131",
			// so only one of the two should be registered at a time.
			GameManage.net.removeReply(this.getKey());
		}

	}
      public void clear()
      {
        ImageReader.removeImage("d_icon_tiaozhan.png",ImageReader.NPCFUNCTION);
        ImageReader.removeImage("d_tiaozhan.png",ImageReader.NPCFUNCTION);
      }
      public Image getIcon()
      {
        return ImageReader.getImage("d_icon_tiaozhan.png",ImageReader.NPCFUNCTION);
      }
      public Image getWord()
      {
        return ImageReader.getImage("d_tiaozhan.png",ImageReader.NPCFUNCTION);
      }
    }
  
  /**
   * Type 15: opcode -96 with byte 1 followed by npc.name as UTF, so the target is named rather
   * than keyed.
   */
  private class HaoYou implements NpcFunctionConnect
  {
    public void action()
    {
    	OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
    	GameManage.loadModule(null);
    	try
    	{
                SendStream send = new SendStream();
                GameDataOutputStream gdos = send.getGdos();
                gdos.writeByte(1);
                gdos.writeUTF(npc.name);
                send.send((byte) -96);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_haoyou.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_haoyou.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_haoyou.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_haoyou.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 16: registers PKReply, then sends -44 with the NPC key.
   */
  private class JieLui implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
        try
        {
            GameManage.net.addReply(new PKReply());
            ByteArrayOutputStream bos=new ByteArrayOutputStream();
            GameDataOutputStream gdos=new GameDataOutputStream(bos);
            try
            {
                // A write failure is swallowed here, and the outer code still sends whatever bytes
                // were written.
                gdos.writeInt(npc.key);
            }
            catch(Exception e)
            {
            }
            byte[] data=bos.toByteArray();
            GameManage.net.sendData((byte) -44,data);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_jielui.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_jielui.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_jielui.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_jielui.png",ImageReader.NPCFUNCTION);
    }
    /**
     * Answer for key "212". The result codes 0 to 9 are listed below. Because these fields are
     * final and set from constants, they can serve as switch labels.
     */
    public class PKReply implements NetReply
    {
    	public final byte SUCCED=0;
    	public final byte NOBEING=1;
    	public final byte NOOPTION=2;
    	public final byte NOSIDE=3;
    	public final byte NOLEISURE=4;
        public final byte TEAM=5;//同队
        public final byte PROTECT=6;//保护
        public final byte KIGHTHOOD=7;//骑士爵位
        public final byte SAFE=8;//该地图禁止PK
        public final byte SELFKIGH=9;//骑士爵位
    	public PKReply()
    	{
    		
    	}
		@Override
		public String getKey()
		{
			return String.valueOf(212);
		}

		@Override
		public void readData(ByteArrayInputStream bis)
		{
			GameDataInputStream in=new GameDataInputStream(bis);
			try
			{
				byte result=in.readByte();
				// Success (0) and unknown codes are silent. The other known codes post a system
				// line to the chat window instead of a MessageBox.
				switch(result)
				{
				case SUCCED:
					break;
				case NOBEING:
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "对方不存在。");
					break;
				case NOOPTION:
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "对方PK功能未开启。");
					break;
				case NOSIDE:
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "对象不在身边。");
					break;
				case NOLEISURE:
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "对象不在空闲状态。");
					break;
                case TEAM:
                    MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","队员不能PK！");
                    break;
                case PROTECT:
                    MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","对象在保护时间内！");
                    break;
                case KIGHTHOOD:
                    MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","对象爵位等级不够！");
                    break;
                case SAFE:
                    MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","这附近守卫森严，还是出城再说吧！");
                    break;
                case SELFKIGH:
                    MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","骑士爵位以上才能开启此功能！");
                    break;
				}
				// Unlike the other replies, this one removes itself by reference, and only after a
				// successful read. If readByte throws, the handler stays registered.
				GameManage.net.removeReply(this);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
    }
  }
  /**
   * Type 26: opens BlessingBaseScreen without an NPC key.
   */
  private class ChongSu implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
      GameManage.loadModule(new BlessingBaseScreen());
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_chongsu.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_chongsu.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_chongsu.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_chongsu.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 25: opens SpecialShopScreen with the fixed argument 8.
   */
  private class HuiLu implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
      GameManage.loadModule(new SpecialShopScreen(8));
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_huilu.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_huilu.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_huilu.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_huilu.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 27. Level 14 shows the message and loads nothing. Level 15 or above opens
   * EveryDayTaskListScreen.
   */
  private class DailyRenWu implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
      if(MapManage.role.getLevel()<15)
      {
        MessageBox.getInstance().sendMessage("接取每日任务人物等级需大于15级");
      }
      else
      {
        GameManage.loadModule(new EveryDayTaskListScreen());
      }
    }
    /**
     * Uses the same two image names as RenWu, so clearing either entry removes images the other
     * also loads.
     */
    public void clear()
    {
      ImageReader.removeImage("d_icon_renwu.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_renwu.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_renwu.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_renwu.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 28: opens ReincarnationScreen.
   */
  private class ZhuanSheng implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
      GameManage.loadModule(new ReincarnationScreen());
    }
    public void clear()
    {
      ImageReader.removeImage("d_icon_zhuansheng.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_zhuansheng.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_zhuansheng.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_zhuansheng.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 29: opens TowerBaseScreen with the NPC key and a fixed 0.
   */
  private class Tower implements NpcFunctionConnect
  {
    public void action()
    {
          OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
          GameManage.loadModule(null);
          GameManage.loadModule(new TowerBaseScreen(npc.key,0));
    }
    public void clear()
    {
          ImageReader.removeImage("d_icon_ta.png",ImageReader.NPCFUNCTION);
          ImageReader.removeImage("d_ta.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
          return ImageReader.getImage("d_icon_ta.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
          return ImageReader.getImage("d_ta.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 32: sends opcode 116 with the NPC key, then calls MapManage.emload.createNetbat().
   */
  private class GuanZhan implements NpcFunctionConnect
  {
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      GameManage.loadModule(null);
      try
      {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream out = new GameDataOutputStream(bos);
        out.writeInt(npc.key);
        byte[] data = bos.toByteArray();
        out.close();
        bos.close();
        GameManage.net.sendData((byte) 116, data);
        // Runs only if the send did not throw. An earlier exception skips it.
        MapManage.emload.createNetbat();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    public void clear()
    {
      // Shares its icon image with TiaoZhan, so clearing one entry also drops the icon the other
      // uses.
      ImageReader.removeImage("d_icon_tiaozhan.png",ImageReader.NPCFUNCTION);
      ImageReader.removeImage("d_guanzhan.png",ImageReader.NPCFUNCTION);
    }
    public Image getIcon()
    {
      return ImageReader.getImage("d_icon_tiaozhan.png",ImageReader.NPCFUNCTION);
    }
    public Image getWord()
    {
      return ImageReader.getImage("d_guanzhan.png",ImageReader.NPCFUNCTION);
    }
  }
  /**
   * Type 31: asks for confirmation before sending the same -125 challenge that TiaoZhan uses for a
   * non-zero type.
   */
  private class ShiWeiTiaoZhan implements NpcFunctionConnect
  {
      public void action()
      {
      	  OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
      	  GameManage.loadModule(null);
          GameManage.loadModule(new BattleRequest());
      }
      public void clear()
      {
    	  ImageReader.removeImage("d_icon_robber.png",ImageReader.NPCFUNCTION);
          ImageReader.removeImage("d_tiaozhan.png",ImageReader.NPCFUNCTION);
      }
      public Image getIcon()
      {
    	  return ImageReader.getImage("d_icon_robber.png",ImageReader.NPCFUNCTION);
      }
      public Image getWord()
      {
        return ImageReader.getImage("d_tiaozhan.png",ImageReader.NPCFUNCTION);
      }
	private class BattleRequest extends RequestScreen
	{

		public BattleRequest() 
		{
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}
		
		@Override
		protected void confirm()
		{
			// This request removes only itself with GameManage.remove(this) rather than calling
			// loadModule(null). The menu was already popped in action().
			GameManage.remove(this);
            try
            {
                // Registered before sending so the "131" answer is handled. Its messages match
                // FightReportReply, apart from the wording of code 4.
                GameManage.net.addReply(new ShiWeiFightReportReply());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GameDataOutputStream out = new GameDataOutputStream(bos);
                out.writeInt(npc.key);
                byte[] data = bos.toByteArray();
                out.close();
                bos.close();
                GameManage.net.sendData((byte) -125, data);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        }
        private class ShiWeiFightReportReply implements NetReply
        {

            @Override
            public String getKey()
            {
                return String.valueOf(131);
            }

            @Override
            public void readData(ByteArrayInputStream bais)
            {
                try
                {
                    GameDataInputStream in = new GameDataInputStream(bais);
                    byte b = in.readByte();
                    switch(b)
                    {
                        case 1:
                            MessageBox.getInstance().sendMessage("对象不存在！");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("对象功能没开启！");
                            break;
                        case 3:
                            MessageBox.getInstance().sendMessage("对象不在身边！");
                            break;
                        case 4:
                            MessageBox.getInstance().sendMessage("对象不在空闲状态！");
                            break;
                        case 5:
                            MessageBox.getInstance().sendMessage("当前不能挑战！");
                            break;
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                GameManage.net.removeReply(this.getKey());
            }

        }
		@Override
		protected void cancel()
		{
			// Cancel just closes the prompt and sends nothing.
			GameManage.remove(this);
		}

		@Override
		protected String getContext()
		{
			return "攻击守卫会增加你的" + '\u00a4' + "ff0000" + "邪恶值" + '\u00a4' + "ffffff" + "，确定要攻击守卫吗？";
		}
		
	}
  }
}
