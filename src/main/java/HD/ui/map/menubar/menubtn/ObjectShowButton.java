/*
 * Map-side button for one object or a group of NPCs, showing a CaiStatusIcon chosen by type code.
 * The keyed constructor serves single objects, whose sendItemFun plays a local effect and sends
 * the object key to the server; the other holds NPCs, which sendNpcFun either lists in an
 * NpcListScreen or, for one NPC, starts interacting with. Each order's payload is one id packed by
 * transOrder.
 */
package HD.ui.map.menubar.menubtn;

import HD.ui.object.button.JButton;

import Object.ShowConnect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Map;
import map.MapManage;
import map.cellobj.CollectItem;

import npc.Npc;
import npc.selectlist.NpcListScreen;

import other.GameConfig;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class ObjectShowButton extends JButton
{
	private byte					type;

	private int						key;
	private Map						map;

	private Vector					npcvec;
	private ShowConnect				sc;

	private CaiStatusIcon statusicon;
	private byte		count;
	private Vector					veclist;
	
	/**
	 * Types 10/13/15 use icon 1, 4 and 7 icon 0, 8 icon 2, -10 icon 3, 6 icon 4; any other type
	 * leaves statusicon null.
	 */
	public ObjectShowButton(Map map, int type, int key, ShowConnect sc, int ox, int oy, int anchor)
	{
		this.type = (byte) type;
		this.key = key;

		this.map = map;
		this.sc = sc;
		if (type == 10||type ==13||type ==15)
		{
			statusicon= new CaiStatusIcon(1);
		}
		else if (type == 4||type==7)
		{
			statusicon= new CaiStatusIcon(0);
		}else if(type ==8){
			statusicon=new CaiStatusIcon(2);
		}else if (type ==-10){
			statusicon= new CaiStatusIcon(3);
			}else if(type ==6){
				statusicon= new CaiStatusIcon(4);
			}
		initialization(ox, oy, 10, 10, 20);

	}

	/**
	 * Only this constructor creates npcvec and veclist, so keyed buttons fall into the null guards
	 * below; it sets neither sc nor key.
	 */
	public ObjectShowButton(Map map, int type, ShowConnect sc, int ox, int oy, int anchor)
	{
		this.type = (byte) type;
		this.map = map;
		npcvec = new Vector();
		veclist = new Vector();
		npcvec.addElement(sc);
		if (type == 10||type ==13||type ==15)
		{
			statusicon= new CaiStatusIcon(1);
		}
		else if (type == 4||type==7)
		{
			statusicon= new CaiStatusIcon(0);
		}else if(type ==8){
			statusicon= new CaiStatusIcon(2);
		}else if(type ==-10){
			statusicon= new CaiStatusIcon(3);
			}else if(type ==6){
				statusicon= new CaiStatusIcon(4);
			}
	}

	/** 添加npcsc */
	public void addNpcSc(ShowConnect sc)
	{
		if(npcvec!=null){
			npcvec.addElement(sc);
		}
	}
	
	public void clearNpcVec(){
		if(npcvec!=null){
			npcvec.removeAllElements();
		}
	}

	public void paint(Graphics g)
	{

		if (type == 10||type ==13||type ==15)
		{
			statusicon.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		else if (type == 4||type==7)
		{
			statusicon.position(getMiddleX()-2, getMiddleY()-3, Graphics.HCENTER | Graphics.VCENTER);
		}else if(type == 8){
			statusicon.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		else if(type ==-10){
			statusicon.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		}else if(type ==6){
			statusicon.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		// run follows every paint, so the icon animates at the paint rate.
		statusicon.paint(g);
		statusicon.run();
	}
	/** 地图上是否有采集物 */
	public boolean isCaiJin(){
		// True when the map's value hash holds either key: not (lacks caijin and lacks caijinzhi).
		return !(!map.getValHash().containsKey("caijin")&&!map.getValHash().containsKey("caijinzhi"));
	}
	
	/** 在npc对话界面 */
	public boolean isNpcDialog(){
		if (veclist==null)
		{
			return false;
		}
		if (veclist.isEmpty())
		{
			return false;
		}
		if (veclist.size()>1)
		{
			return false;
		}
		// Only a single remembered NPC counts, and this overwrites key with that NPC's key.
		key=((Npc)veclist.firstElement()).key;
		if (map.rolemg.getNpcHash().containsKey(String.valueOf(key)))
		{
			return ((Npc)map.rolemg.getNpcHash().get(String.valueOf(key))).getDialogCon()!=null;
		}else{
			return false;
		}
	}

	public void action()
	{

	}

	public void sendItemFun() throws IOException
	{
		// Set first because the closing order 92 sends map.objkey.
		map.objkey = key;
		if (type == 4)
		{
			if (sc != null)
			{
				map.rolemg.caiEff(sc);
			}
		}
		else if (type == 10||type ==13||type ==15){
			if (sc != null)
			{
				map.rolemg.OpenBox(sc);
			}
		}
		else if(type ==8){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try
			{
				GameManage.net.sendData((byte) -80, transOrder(key));
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return;
		}else if(type == 7){
			if(((CollectItem) sc).getcon()==null){
				//种植种子
				checkCropPlate();
			CollectItem collect=(CollectItem) sc;
				map.rolemg.addzhiwuFun(Integer.parseInt(sc.getKey()), collect.getObjName(),collect.getNpcName(),collect.getobjlev(), collect.getShengTimeL(), collect.getObjRow(), collect.getObjCol());
				return ;
			}else{
				((CollectItem)sc).setPlateCon(null);
				//种地动画
				map.rolemg.caiEff(sc);
			}
		}

		// Every other path ends here; an IOException from this send goes to the caller.
		GameConfig.addsendNOP("", 2, false);
		GameManage.net.sendData((byte) 92, transOrder(map.objkey));
	}

	private void checkCropPlate()
	{
		// Clears the con of at most one type-7 CollectItem, the first with a con in the hash's
		// enumeration order; every value must be a ShowConnect.
		Enumeration enumeration = map.getValHash().elements();
		while (enumeration.hasMoreElements())
		{
			ShowConnect asc = (ShowConnect) enumeration.nextElement();
			if (asc.getType() == 7){
				CollectItem citem=(CollectItem) asc;
				if(citem.getcon()!=null){
					citem.setPlateCon(null);
					break;
				}
			}
		}
	}


	public void sendNpcFun()
	{
		try
		{
			if (npcvec == null)
			{
				return;
			}
			if (npcvec.isEmpty())
			{
				return;
			}
			
			// Several NPCs are copied into veclist so the player can choose one in an
			// NpcListScreen.
			if (npcvec.size()>1)
		 {
			 	veclist.removeAllElements();
			 	for (int i = 0; i < this.npcvec.size(); i++)
			 {
				 veclist.addElement(this.npcvec.elementAt(i));
			 }
			 GameManage.loadModule(new NpcListScreen(veclist));
			 return ;
		 }
			
			if (npcvec.size() == 1)
			{
				key = ((Npc) npcvec.firstElement()).key;

				veclist.removeAllElements();
				veclist.addElement(npcvec.firstElement());
				
				if (map.rolemg.getNpcHash().containsKey(String.valueOf(key)))
				{
					Npc npc = (Npc) map.rolemg.getNpcHash().get(String.valueOf(key));
					// Setting the function flag true keeps later calls from resending order 28
					// until something clears it.
					if (!npc.getnpcfunction()&&npc.getDialogCon()==null)
					{
						map.rolemg.NpcShowButton(npc);
						npc.setnpcfunction(true);
						npc.setnpcfuning(true);
						npc.createNpcAim();//创建Npc大黄圈
						MapManage.role.setControl(false);
						GameManage.net.sendData((byte) 28, transOrder(key));
					}
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Packs the id with writeInt into a fresh byte array; a write failure is swallowed and
	 * whatever was written is returned.
	 */
	private byte[] transOrder(int id)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GameDataOutputStream os = new GameDataOutputStream(out);
		try
		{
			os.writeInt(id);
		}
		catch (Exception e)
		{}
		return out.toByteArray();
	}

	/**
	 * key is the object key or the last NPC key stored by isNpcDialog or sendNpcFun.
	 */
	public int getkey()
	{
		return key;
	}
}
