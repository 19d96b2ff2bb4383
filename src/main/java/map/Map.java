/*
 * Keeps a tile map of 48-pixel cells in three forms: the whole map in localMap with object
 * descriptors per cell in loadobject, a camera window of Blocks in block, and the live objects in
 * valHash. setCam places the window's top-left at x,y and builds or shifts block; every Block made
 * with int coordinates joins blockvec, and run then calls sendBlock, which requests that rectangle
 * from the server and, on block-style map types, copies cells and objects in from localMap and
 * loadobject. Replies registered by addNet fill tiles, objects and NPCs, and paint draws tiles and
 * queues visible objects on drawobj. set, setRoleManage and setViewConnect must come before
 * painting, and setCam before run.
 */
package map;

import HD.initialize.DoorData;
import HD.screen.newtype.PlaceTransferListScreen;
import HD.tool.ImageReader;
import HD.ui.map.SmallMap;

import Object.DrawObject;
import Object.MapShell;
import Object.ObjectManage;
import Object.ShowConnect;

import cover2.Cloud;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.cellobj.BoxObject;
import map.cellobj.CaiJin;
import map.cellobj.CollectItem;
import map.cellobj.FlicObject;
import map.cellobj.NewUnionLie;
import map.cellobj.NiTuObject;
import map.cellobj.UnionStone;
import map.cellobj.innerObj;
import map.cellobj.unioncell.UnionA;
import map.mapcell.CellManage;
import map.mapcell.FormConnect;

import menu.list.ItemFunctionList;

import torveRo.NetReply;

import npc.Role;
import npc.RoleManage;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

//地图细胞阵列,包含了细胞的动画类型,碰撞类型等
public class Map {
	public static final byte RECT_WIDTH=48;//矩形宽48px
	public static final byte RECT_HEIGHT=48;//矩形高48px
	public static final byte NORMALWORLD=0;//普通世界地图
	public static final byte ROOMWORLD=1;//副本房间地图
	public static final byte CONSORTIAWORLD=2;//公会地图
	public static final byte RANDOMWORLD=3;//随机副本地图
	public static final byte TOWERWORLD=4;//塔地图
	public final byte bufblock = 1;
	private int markrow,markcol;       //原始位置
	public int offsetx,offsety; //动画偏移横坐标,动画偏移纵坐标
	private CellManage cm;        //地图动画管理
	public DrawObject drawobj;        //绘制管理
	private ObjectManage objManage;      //对象管理

	public byte blockcol,blockrow;   //切割块数(列,行)
	public int mapRow,mapCol;         //地图大小(行,列)
	public int startx,starty;   //绘制的起始地图横坐标,绘制的起始地图纵坐标
	public int screenRow,screenCol;     //绘制时单位屏幕的块数(行,列)
	public int maxCol,maxRow;
	public short[][] cell1,cell2,cellobj; //土层,天层,动画
	public Block[][] block,localMap;     //地图块

	public final static byte BOX=10;
	public final static byte BOX2=13;
	public final static byte BOX3=15;
	public final static byte BUFBLOCK=3;
	public final static byte UNIONSTONE=9;//公会石对象类型
	public final static byte NITU=6;//泥土对象类型
	public final static byte PTOBJ=1;//普通对象类型
	public final static byte CHUAN=2;//传送对象类型
	public final static byte CHUAN2=14;//传送对象类型
	public final static byte DUIXIANG=3;//对象类型
	public final static byte DENGLU=8;//对象类型
	public final static byte CAIJI=4;//采集类型
	public final static byte GUITAI=5;//柜台对象类型
	public final static byte ZHIWU=7;//植物类型
	public final static byte NewUNIONSTONE=16;//公会石对象类型 new
	public final static byte NewUNIONSTONELIE=17;//公会石列对象类型 
	
	public ViewConnect viewconnect;
	public byte moveMark;                                         //动画移动标记
	private Cloud cloud;
	/**
	 * Pending Blocks created with int coordinates; sendBlock turns its first and last element into
	 * one request rectangle and then empties it.
	 */
	public Vector blockvec;                               //缓存池
	/**
	 * valHash maps an object key string to the live ShowConnect drawn and hit-tested on this map;
	 * valHashDel holds removed new union stones that addObject still draws.
	 */
	private Hashtable valHash,valHashDel;                              //地图对象
	private Vector valvec;
	public RoleManage rolemg;
	public byte buf_Block;
	/**
	 * Top-left map column (x) and row (y) of the block window, clamped by setXY to between -3 and
	 * maxCol or maxRow.
	 */
	public int x, y;
	int len, len1;
	/**
	 * Key of the object whose function list receiveList opens; it must be set before a list reply
	 * arrives.
	 */
	public int objkey;
	private boolean ISMap;
	/**
	 * Area type per map cell; it stays null on maps without an area file, which makes
	 * SameMapAreaType return false.
	 */
	private byte[][] areaTypeArray;
	
	/**
	 * Object descriptors per map cell, loaded from map data; sendBlock turns them into live
	 * objects when their cell enters the window.
	 */
	public LoadObject loadobject[][];
	public class LoadObject{
		/**
		 * Descriptor of one object read from map data, kept until its cell is streamed in; a
		 * second object on the same cell chains onto the first through loadvec.
		 */
		private int objNo;
		private int key;
		private byte type;
		private int row;
		private int col;
		private int cr,cc;
		private short icon;
		private int caitype;
		private int flickey;
		private Vector loadvec; 
		
		/**
		 * 对象编号
		 * 对象key
		 * 所处行
		 * 所处列
		 * 行采集点坐标
		 * 列采集点坐标
		 */
		public void addData(int objno,int key,int row,int col,int type,int icon,int cr,int cc,int caitype,int flickey){
			this.objNo=objno;
			this.type=(byte)type;
			this.key=key;
			this.row=row;
			this.col=col;
			this.icon=(short)icon;
			this.cr=cr;
			this.cc=cc;
			this.caitype=caitype;
			this.flickey=flickey;
		}
		/**
		 * 设置对象
		 * @param load
		 */
		public void addvec(LoadObject load){
			// The vector is created on first use, so getVector returns null for a cell holding
			// only one object.
			if(loadvec==null){
				loadvec=new Vector();
			}
			loadvec.addElement(load);
		}
		
		public Vector getVector(){
			return loadvec;
		}
		
		public int getkey(){
			return key;
		}
		
		public int gettype(){
			return type;
		}
		public int getNo(){
			return objNo;
		}
		public int getcol(){
			return col;
		}
		public int getrow(){
			return row;
		}
		
		public int geticon(){
			return icon;
		}
	}
	//地图预览专用
	public Map(CellManage _cm, short[][] data,int _col){
		// Preview constructor: the buffer is screenCol plus _col columns wide and exactly one
		// screen tall, and its Blocks are left null for setCoverCell to fill.
		cm=_cm;
		this.mapCol=data[0].length;
		this.mapRow=data.length;
		ScreenInit();
		blockcol=(byte)(screenCol+_col);
		blockrow=(byte)(screenRow);
		block=new Block[blockrow][blockcol];
		valHash=new Hashtable();
	}

	public Map(CellManage _cm,int _mapcol,int _maprow,int mapid){
		// initData must run before addNet so that the replies it registers find valHash and the
		// window sizes ready.
		cm=_cm;
		initData(_mapcol, _maprow, mapid);
		addNet();
	}
	public class RadMapData implements NetReply{//接受地图数据
		/**
		 * Answers message 19; the payload is one large byte array holding the map size, cell
		 * records and object records.
		 */
		public String getKey() {
			return(19)+"";
		}
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gg=new GameDataInputStream(bis);
			byte[] b=null;
			try {
				b=gg.readByteArrayLarge();
				ByteArrayOutputStream bos=new ByteArrayOutputStream();
				GameDataOutputStream gdos=new GameDataOutputStream(bos);
				// The cache record stores the map number before the data so firstRadMapData can
				// tell whether the cached map matches the current one.
				gdos.writeInt(MapManage.role.mapNO);
				gdos.writeByteArrayLarge(b);
				byte[] data=bos.toByteArray();
				String key="";
				// Tower maps (mapType TOWERWORLD) use their own record key, so they never overwrite the
				// cache for other maps.
				if(MapManage.role.mapType==TOWERWORLD)
					key="TowerMap";
				else
					key="RadMap";
				Record.saveDate(key, data, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The data is parsed from the received bytes even when saving the record failed, and
			// message 23 is sent afterwards in either case.
			GameDataInputStream g=new GameDataInputStream(new ByteArrayInputStream(b));
			initRadMapData(g);
			try {
				GameManage.net.sendData((byte)23);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/*
	 * 设置地图阵列数据
	 */
	public void setCell(CellManage _cm){
		cm=_cm;
	}
	/*
	 * 设置管理
	 */
	public void setRoleManage(RoleManage _rolemg){
		rolemg=_rolemg;
	}
	public void initMapData(int mapNO)
	{
		try {
			String key = mapNO+".map";
			// The resource starts with a short that is skipped, then a large byte array that holds
			// cols, rows, the cell records and the object records in that order.
			GameDataInputStream gdis=new GameDataInputStream(GameManage.getLocalResourceAsStream(key));
			gdis.readShort();
			byte[] datas=gdis.readByteArrayLarge();
			GameDataInputStream frs=new GameDataInputStream(new ByteArrayInputStream(datas));
			int cols=frs.readShort();
			int rows=frs.readShort();
			// getMapData must consume all cell records before getLoadObject reads, because both
			// read in sequence from the same stream.
			this.localMap=getMapData(frs,rows,cols);
			getLoadObject(frs,rows,cols);
			frs.close();
			gdis.close();
			System.gc();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置地图上特殊区域的区域类型
	 * @param mapNO
	 */
	public void initMapAreaType(int mapNO){
		areaTypeArray=null;
		// Only the map numbers listed below have an area file; any other number, such as -1, just
		// clears the array.
		switch(mapNO){
		case 2:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			break;
		default:
			return;
		}

		try{
			String key="maparea"+mapNO+".map";
			GameDataInputStream g=new GameDataInputStream(GameManage.getLocalResourceAsStream(key));
			areaTypeArray=g.readPlanarByteArray();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 某一地图坐标处的区域类型是否等于某一值
	 * @param row 地图格行
	 * @param col 地图格列
	 * @param areatype 区域类型
	 */
	public boolean SameMapAreaType(int row,int col,int areatype){
		// Bounds use the first row's length for every row, so the area array is taken to be
		// rectangular.
		if(areaTypeArray==null || row<0 || col<0 || row>=areaTypeArray.length || col>=areaTypeArray[0].length)
			return false;
		return areaTypeArray[row][col]==areatype;
	}
	
	/**
	 * 手动加载普通地图的动态对象
	 * @param frs
	 * @param rows
	 * @param cols
	 */
	public void getLoadObject(GameDataInputStream frs,int rows,int cols){
		try {
			// A fresh grid replaces any earlier one, so the objects of a previous map are dropped
			// before the new records are read in load mode.
			LoadObject localloadobject[][]=new LoadObject[rows][cols];
			loadobject=localloadobject;
			createObject(frs,true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 载入战报地图数据
	 * @param mapNO
	 */
	public void firstRadMapData(int mapNO){
		// The record key depends on the map type exactly as in RadMapData, so tower and other maps
		// each keep their own cache.
		String key="";
		if(MapManage.role.mapType==TOWERWORLD)
			key="TowerMap";
		else
			key="RadMap";
		if(Record.getRmsState(key)){
			byte[] b=Record.loadDate(key,(byte[])null,1);
			GameDataInputStream g=new GameDataInputStream(new ByteArrayInputStream(b));
			try {
				// The cache is used only when its stored map number matches; otherwise, and also
				// when reading fails, message 19 is sent to request the data and the area types
				// are cleared.
				if(g.readInt()==mapNO){
					b=g.readByteArrayLarge();
					initRadMapData(new GameDataInputStream(new ByteArrayInputStream(b)));
					GameManage.net.sendData((byte)23);
				}else{
					GameManage.net.sendData((byte)19);
					initMapAreaType(-1); 
				}
			} catch (IOException e) {
				try {
					GameManage.net.sendData((byte)19);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				initMapAreaType(-1);
				e.printStackTrace();
			}
		}else{
			try{
				GameManage.net.sendData((byte)19);
			}catch (IOException e1) {
				e1.printStackTrace();
			}
			initMapAreaType(-1);
		}
	}
	private void initRadMapData(GameDataInputStream gg){
		try {
			int cols=gg.readShort();
			int rows=gg.readShort();
			// A negative size lands in the catch below, leaving localMap and loadobject as they
			// were.
			if(cols<0||rows<0){
				throw new IOException();
			}
			localMap=getMapData(gg,rows,cols);
			getLoadObject(gg, rows, cols);
			gg.close();
			System.gc();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void initData(int mapcol,int maprow,int mapid){
		mapCol=mapcol;
		mapRow=maprow;
		ScreenInit();
		// The buffer has three spare cells on every side of the screen: with a 240x320 canvas,
		// screenCol is 5 and screenRow is 7, so the buffer is 11 by 13.
		blockcol=(byte)(screenCol+6);
		blockrow=(byte)(screenRow+6);
		valHash=new Hashtable();
		valHashDel=new Hashtable();
		// maxRow and maxCol are the largest top-left positions setXY allows; with mapCol 40 and
		// screenCol 5, maxCol is 32.
		maxRow=mapRow-screenRow-3;
		maxCol=mapCol-screenCol-3;
		valvec=new Vector();
	}


	public DoorData[] getDoorData(int mapNO)
	{
		DoorData[] door=null;
		try {
			String key = mapNO+".map";
			GameDataInputStream gdis=new GameDataInputStream(GameManage.getLocalResourceAsStream(key));
			gdis.readShort();
			byte[] datas=gdis.readByteArrayLarge();
			GameDataInputStream dis = new GameDataInputStream(new ByteArrayInputStream(datas));
			// Skips cols and rows, then the count of cell records, each five bytes, to reach the
			// door table.
			dis.readShort();dis.readShort();
			int skip = dis.readInt();
			//跳过地图块数据
			for(int cu=0;cu<skip;cu++)
			{
				dis.read();                                      //列
				dis.read();                                      //行
				dis.read();                                      //第一层的图层id
				dis.read();                                      //第二层的图层id
				if((dis.read()&0xf)==1){
				}
			}
			int DoorNum=dis.readShort();
			door = new DoorData[DoorNum];
			// Each door is read as two ints followed by four shorts; if reading fails the partly
			// filled array is still returned, or null when the failure came before it was made.
			for(int cu1=0;cu1<DoorNum;cu1++)
			{
				int mapNOs = dis.readInt();
				int key2 = dis.readInt();
				short x = dis.readShort(); short y = dis.readShort();
				short x1 = dis.readShort(); short y1 = dis.readShort();
				door[cu1] = new DoorData(mapNOs,key2,x,y,x1,y1);
			}
			dis.close();
			gdis.close();
		}catch (Exception e) {
		e.printStackTrace();
		}
		return door;
	}
	/*
	 * 地图阻挡数据初始化;
	 */
	public Block[][] getMapData(GameDataInputStream f,int row,int col)
	{
		Block block[][] = null;
		try
		{
			block=new Block[row][col];
			// Each record is five bytes: column, row, first layer id, second layer id, and a flag
			// byte whose nibbles give the collision value.
			int skip = f.readInt();
			for(int cu=0;cu<skip;cu++)
			{
					int colum=f.read() & 0xff;
					int rows=f.read() & 0xff;
					int c1=f.read() & 0xff;                                      //第一层的图层id
					int c2=f.read() & 0xff;                                      //第二层的图层id
					int num = f.read();
					int cid= 0;                                     //地图阻挡
					// The collision value comes from the low nibble when it is 1, is 0 when the
					// low nibble is 2, and otherwise comes from the high nibble: 0x31 gives 1,
					// 0x32 gives 0, 0x40 gives 4.
					if((num&0xf)==1){
					cid = num&0xf;
					}
					else if((num&0xf)==2 ){
						cid=0;
					}
					else{
						cid=(num>>4)&0xf;
					}
					// Records outside the stated size are dropped, so those cells stay null.
					if(rows<row&&colum<col){
						Block b=new Block();
						b.setPostion(rows, colum);
						b.setData(c1, c2, cid);
						block[rows][colum]=b;
					}
			}				
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return block;
	}
	public void setCamMap()
	{
		// setCam reads viewconnect's tile position to place the window, then the pixel offsets are
		// copied from the same view.
		setCam();
		setmapoffset(viewconnect.getoffsetx(), viewconnect.getoffsety());
	}
	
	private void addNet(){
		// Every reply object is an inner class, so incoming messages act directly on this map's
		// valHash, block and rolemg.
		GameManage.net.addReply(new blockread());
		GameManage.net.addReply(new MapItem());
		GameManage.net.addReply(new DelMapItem());
		GameManage.net.addReply(new PutOnItem());
		GameManage.net.addReply(new Object_list());
		GameManage.net.addReply(new ChuanSong());
		GameManage.net.addReply(new UpDataMapItem());
		GameManage.net.addReply(new UnionSeal());
		GameManage.net.addReply(new RadMapData());
	}

	/**
	 * 设置地图
	 * @param _drawobj  //绘制管理
	 * @param _objMana  //对象管理
	 */
	public void set(DrawObject _drawobj,ObjectManage _objMana){
		drawobj=_drawobj;
		objManage=_objMana;
	}

	/**
	 * 设置偏移量
	 * @param _offsetx //横偏移
	 * @param _offsety //纵偏移
	 */
	public void setmapoffset(int _offsetx,int _offsety){
			// The casts to byte keep offsets within -128..127; a value of 200 would be stored as
			// -56.
			offsetx=(byte)_offsetx;
			offsety=(byte)_offsety;
	}
	
	public void adjustoffset(){
		// Converts the view's pixel position into the window's left edge; -144 is three 48-pixel
		// cells, matching setXY's lower clamp of -3.
		offsetx=viewconnect.getoffsetx();
		offsety=viewconnect.getoffsety();
		int x=getobjx()+offsetx;
		x=x-(blockcol>>1)*48;
		int y= getobjy()+offsety;
		y=y-(blockrow>>1)*48;
		// At an edge where the camera is clamped, offsets that push further past the edge are
		// cleared, so tiles do not slide while the window cannot move; at exactly -144 only a
		// positive offset is cleared.
		if(x<-144&&offsetx<0){
			offsetx=0;
		}else if(x<=-144&&offsetx>0){
			offsetx=0;
		}
		if(y<-144&&offsety<0){
			offsety=0;
		}else if(y<=-144&&offsety>0){
			offsety=0;
		}
		// The same rule at the far edge, where maxCol*48 is the pixel of the largest allowed
		// window column.
		if(x>maxCol*48&&offsetx>0){
			offsetx=0;
		}else if(x>=maxCol*48&&offsetx<0){
			offsetx=0;
		}
		if(y>maxRow*48&&offsety>0){
			offsety=0;
		}else if(y>=maxRow*48&&offsety<0){
			offsety=0;
		}
	}
	/**
	 * 绘制地图 或者说更新
	 * @param g
	 */
	public void paint(Graphics g){
		if(MapManage.role!=null){
			if(MapManage.role.mapNO==2){
				g.setColor(0x1172D5);
				g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
			}else{
				g.setColor(0x22160C);
				g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
			}
		}
		// Order matters: background, cloud, then tiles, and objects are queued last on drawobj for
		// their own drawing pass.
		drawCloud(g);
		drawMap(g);
		addObject();
	}
	private void drawCloud(Graphics g){
		if(cloud!=null){
			cloud.paint(g);
		}
	}

	/**
	 * 绘制阵列
	 * @param g
	 */
	public void drawMap(Graphics g){
		adjustoffset();
		len=blockrow;
		len1=blockcol;
		// Tiles are drawn only while bit 0 of the role's OpenKey is clear.
		if((rolemg.role.OpenKey & 1)==0)
		{
			for(int row=0;row<blockrow;row++)
			{
				for(int col=0;col<blockcol;col++)
				{					
					// A missing Block inside the map is created with int coordinates, so it joins
					// blockvec and its data is fetched on the next sendBlock.
					if(block[row][col]==null&&y+row>=0&&x+col>=0&&y+row<mapRow&&x+col<mapCol)
					{
						block[row][col]=new Block(y+row,x+col);
					}
					// Only cells from index 2 to size-3 are drawn; buffer column 3 lands at
					// startx, so column 2 covers the partly visible cell to the left.
					if(block[row][col]!=null&&(row>=2&&col>=2&&row<blockrow-2&&col<blockcol-2))
					{
						
						block[row][col].paint(g,(startx+(col-3)*RECT_WIDTH)+offsetx,starty+(row-3)*RECT_HEIGHT+offsety);  
					}
				}
			}
		}
	}

	/**
	 * 设置动画
	 * @param _c //云彩动画
	 */
	public void setCloud(Cloud _c){
		// The CLOUD image library is released only when an existing cloud is replaced by null.
		if(_c==null&&cloud!=null){
			ImageReader.removeLibrary(ImageReader.CLOUD);
		}
		cloud=_c;
	}

	/**
	 * 添加对象
	 */
	private void addObject(){
		// Objects that left the window are dropped by checkHash; the others get screen positions
		// one row lower than their tile, which places them at the tile's bottom edge.
		Enumeration  vals=valHash.elements();
		while(vals.hasMoreElements()){
			ShowConnect sho=(ShowConnect)vals.nextElement();
				if(checkHash(sho)){
					sho.setsx((startx+((sho.getObjCol()-x-3)*RECT_WIDTH))+offsetx);
					sho.setsy((starty+((sho.getObjRow()-y+1-3)*RECT_HEIGHT))+offsety);
					drawobj.Add(sho);
				}
		}
		//del
		Enumeration  valsDel=valHashDel.elements();
		while(valsDel.hasMoreElements()){
			ShowConnect sho=(ShowConnect)valsDel.nextElement();
				if(checkHash(sho)){
					sho.setsx((startx+((sho.getObjCol()-x-3)*RECT_WIDTH))+offsetx);
					sho.setsy((starty+((sho.getObjRow()-y+1-3)*RECT_HEIGHT))+offsety);
					drawobj.Add(sho);
				}
		}
	}
	
	public Hashtable getValHash(){
		return valHash;
	}
	
	public Hashtable getValhashDel(){
		return valHashDel;
	}
	
	public Vector getValVec(){
		return valvec;
	}
	
	//视图
	public void setViewConnect(ViewConnect _view){
		viewconnect=_view;
	}
	
	public int getObjRow(){
		return viewconnect.getRow();
	}
	
	public int getObjCol(){
		return viewconnect.getCol();
	}
	
	public int getActionX(){
		// Pixel position of the view object relative to the screen's first tile column: with objx
		// 1000 and x 15 this is 1000 - 18*48 = 136, plus offsetx.
		int x=getobjx()-(getx()+3)*RECT_WIDTH;
		x=x+offsetx;
		return x;
	}
	
	public int getActionY(){
		int y=getobjy()-(gety()+3)*RECT_HEIGHT;
		y=y+offsety;
		return y;
	}
	
	public int getobjx(){
		return viewconnect.getobjx();
	}
	
	public int getobjy(){
		return viewconnect.getobjy();
	}

	public void setCam(){
		// Centres the window on the view's tile: with column 20 and blockcol 11 the left edge
		// becomes 15.
		setCam(getObjCol()-(blockcol>>1),getObjRow()-(blockrow>>1));
	}
	
	public void resetMark(){
		// Moves the window and records it as the current mark without touching block, so the next
		// readBlock sees no shift.
		setXY(getObjCol()-(blockcol>>1),getObjRow()-(blockrow>>1));
		setmark();
	}
	
	/**
	 * 设置视野坐标
	 * @param _x
	 * @param _y
	 */
	public void setCam(int _x,int _y)
	{
		setXY(_x,_y);
		// initBlock builds a buffer only when none exists; readBlock then shifts an existing
		// buffer to the new x,y.
		initBlock();
		try {
			readBlock();
		} catch (Exception e) {
			e.printStackTrace();
			// After a failure the mark is set to the new position so later reads do not retry the
			// same shift.
			markrow=y;
			markcol=x;
		}
	}
	
	public void setXY(int _x,int _y){
		x=_x;
		y=_y;
	    if(x<-3)x=-3;
	    if(y<-3)y=-3;
	    
		if(y>maxRow)
		{y=maxRow;
		
		}
		if(x>maxCol)
		{x=maxCol;
		
		}
	}
	
	/**
	 * 初始化视野缓冲区
	 */
	public void initBlock(){
		// The buffer is built only when none exists; clearBlock sets it back to null to force a
		// rebuild here.
		if(block==null){
			if(blockvec==null){
				blockvec=new Vector();
			}
			block=new Block[blockrow][blockcol];
			for(int row=0;row<blockrow;row++)
			{
				for(int col=0;col<blockcol;col++)
				{
					int mapx = x+col;
					int mapy = y+row;
					if(mapx>=0&&mapy>=0&&mapy<mapRow&&mapx<mapCol)
					{
						// Cells off the map stay null; every Block made here joins blockvec in
						// row-major order, which makes its first and last element the corners of
						// the rectangle sendBlock requests.
						block[row][col]=new Block(mapy,mapx);
					}
				}
			}
			setmark();
		}
	}
	
	/**
	 * 清除视野缓冲区
	 */
	public void clearBlock(){
		// Only acts after initBlock has created blockvec; it drops pending requests and empties
		// the buffer.
		if(blockvec!=null){
			blockvec.removeAllElements();
			int row=block.length;
			int col=block[0].length;
			for(int i=0;i<row;i++){
				for(int j=0;j<col;j++){
					block[i][j]=null;
				}
			}
			block=null;
		}
	}
	
	
	/************取块********************/
	/**
	 * 取块 
	 */
	public synchronized void readBlock(){
		Block[][] b;
		if(markrow!=y){//不等于
			b=new Block[blockrow][blockcol];
			rowsearch(b);
			block=null;
			block=b;
		}
		if(markcol!=x){//不等于列
			b=new Block[blockrow][blockcol];
			colsearch(b);
			block=null;
			block=b;
		}
	}
	/**
	 * 行取块
	 * @param _b
	 */
	private void rowsearch(Block[][] _b){
		if(markrow<y){                          //当前行大于原行
			if(y-markrow<6){//当需要加载的行未超出加载范围时
				// For a move of under six rows the overlapping rows are kept: with markrow 10 and
				// y 12, source rows 2 onward move to rows 0 onward and the last two rows stay null
				// for drawMap to refill.
				System.arraycopy(block,y-markrow,_b,0,blockrow-(y-markrow));//处理经过的块相匹配对换到原来的块
			}
		}
		else if(markrow>y){
			if(markrow-y<6){
				// Moving up shifts the old rows down by the difference and leaves the top rows
				// null; a move of six or more keeps nothing.
				System.arraycopy(block,0,_b,markrow-y,blockrow-(markrow-y));//处理经过的块相匹配对换到原来的块
			}
		}
		markrow=y;//行取块
	}

	/**
	 * 列取块
	 * @param _b
	 */
	private void colsearch(Block[][] _b){
		if(markcol<x){
			// Columns are shifted inside each row the same way, leaving the newly exposed columns
			// null.
			if(x-markcol<6){
				for(int row=0;row<blockrow;row++){
					System.arraycopy(block[row],x-markcol,_b[row],0,blockcol-(x-markcol));//处理经过的块相匹配对换到原来的块
				}
			}
		}
		else if(markcol>x){
			if(markcol-x<6){
				for(int row=0;row<blockrow;row++){
					System.arraycopy(block[row],0,_b[row],markcol-x,blockcol-(markcol-x));//处理经过的块相匹配对换到原来的块
				}
			}
		}
		markcol=x;//更新列
	}
	/////////////////////////////寻路用///////////////////
	public byte[][] astartarray(){//原来的数据所对应的标记
		try{
			// Grid for the path search over the visible screen, buffer cells 3 onward; null cells
			// count as blocked (1) and the rest take their collision value.
			byte[][] _asarrary=new byte[screenRow][screenCol];
			for(byte row=0;row<screenRow;row++){
				for(byte col=0;col<screenCol;col++){
					if(block[row+3][col+3]==null)
					{
						_asarrary[row][col]=1;
					}
					else
					{
						_asarrary[row][col]=block[row+3][col+3].collide;
					}
				}
			}
			// Cell [3][3] gives the map origin of the grid; if it is null, the exception sends
			// control to the catch and null is returned.
			_asarrary=astartCollect(block[3][3].row,block[3][3].col,_asarrary);
			 return _asarrary;
			}
				catch(Exception e){
					e.printStackTrace();
				}
				return null;
	}
	

	/**
	 * x and y here are the grid's origin row and column; collect points of type 1 and boxes of
	 * type 1 are marked blocked, or open while the role's status is 18.
	 */
	public byte[][] astartCollect(int x,int y,byte[][] b_a){
		Enumeration  vals=valHash.elements();
		while(vals.hasMoreElements()){
			ShowConnect sho=(ShowConnect)vals.nextElement();
			if(sho.getType()==CAIJI){
				if(((CollectItem)sho).getCaiType()==1)
				{
					int row=sho.getCldRow()-x;
					int col=sho.getCldCol()-y;
					// A point in row 0, column 0 or the last row is not marked.
					if(row>0&&col>0&&row<b_a.length-1&&col<b_a[0].length)
					{
						if(MapManage.role.status==18){
							b_a[row][col]=0;
						}else{
							b_a[row][col]=1;
							
						}
					}
				}
			}else if(sho.getType()==BOX||sho.getType()==BOX2||sho.getType()==BOX3){
				if(((BoxObject)sho).getBoxType()==1)
				{
					int row=sho.getCldRow()-x;
					int col=sho.getCldCol()-y;
					if(row>0&&col>0&&row<b_a.length-1&&col<b_a[0].length)
					{
						if(MapManage.role.status==18){
							b_a[row][col]=0;
						}else{
							b_a[row][col]=1;
							
						}
					}
				}
			}else if(sho.getType()==NewUNIONSTONE){
				// A new union stone blocks all four of its collision points whatever the role's
				// status.
				short[] sx=((UnionA)sho).getCldColarray();
				short[] sy=((UnionA)sho).getCldRowarray();
				setUnionCd(b_a,x, y, sy[0], sx[0]);//第一个点
				setUnionCd(b_a,x, y, sy[1], sx[1]);//第二个点
				setUnionCd(b_a,x, y, sy[2], sx[2]);//第三个点
				setUnionCd(b_a,x, y, sy[3], sx[3]);//第四个点
			}
		}
		return b_a;
	}
	
	public byte[][] astartarrayauto(){//原来的数据所对应的标记
		try{
			byte[][] _asarrary=new byte[screenRow][screenCol];
			for(byte row=0;row<screenRow;row++){
				for(byte col=0;col<screenCol;col++){
					if(block[row+3][col+3]==null)
					{
						_asarrary[row][col]=1;
					}
					else
					{
						_asarrary[row][col]=block[row+3][col+3].collide;
					}
				}
			}
			// Same grid as astartarray, but every collect point and box is marked open so an
			// automatic route can end on it.
			_asarrary=astartCollectauto(block[3][3].row,block[3][3].col,_asarrary);//采集点暂且为可行走
			 return _asarrary;
			}
				catch(Exception e){
					e.printStackTrace();
				}
				return null;
	}
	

	public byte[][] astartCollectauto(int x,int y,byte[][] b_a){
		Enumeration  vals=valHash.elements();
		while(vals.hasMoreElements()){
			ShowConnect sho=(ShowConnect)vals.nextElement();
			if(sho.getType()==CAIJI){
				int row=sho.getCldRow()-x;
				int col=sho.getCldCol()-y;
				if(row>0&&col>0&&row<b_a.length-1&&col<b_a[0].length)
				{
					b_a[row][col]=0;
				}
			}else if(sho.getType()==BOX||sho.getType()==BOX2||sho.getType()==BOX3){
				int row=sho.getCldRow()-x;
				int col=sho.getCldCol()-y;
				if(row>0&&col>0&&row<b_a.length-1&&col<b_a[0].length)
				{
					b_a[row][col]=0;
				}
			}else if(sho.getType()==NewUNIONSTONE){
				short[] sx=((UnionA)sho).getCldColarray();
				short[] sy=((UnionA)sho).getCldRowarray();
				setUnionCd(b_a,x, y, sy[0], sx[0]);//第一个点
				setUnionCd(b_a,x, y, sy[1], sx[1]);//第二个点
				setUnionCd(b_a,x, y, sy[2], sx[2]);//第三个点
				setUnionCd(b_a,x, y, sy[3], sx[3]);//第四个点
			}
		}
		return b_a;
	}
	private void setUnionCd(byte[][] _asarrary,int x,int y,short row,short col){
		// Converts a map point to grid coordinates against the grid origin before marking it
		// blocked.
		int row2=row-x;
		int col2=col-y;
		if(row2>0&&col2>0&&row2<_asarrary.length-1&&col2<_asarrary[0].length)
		{
			_asarrary[row2][col2]=1;
		}
	}
 	public byte getcollide(int row, int col) {
		// Both getters take buffer coordinates and need a non-null Block at that cell.
		return block[row][col].collide;
	}
 	
 	public byte getTrans(int row, int col) {
		return block[row][col].trans;
	}

	private boolean inLoadArea(int row,int col){
		return loadobject!=null&&row>=0&&col>=0&&row<loadobject.length&&col<loadobject[row].length;
	}
	/***
	 * 检查对象
	 * @return //是否仍在视野内
	 */
	private boolean checkHash(ShowConnect shoCon){
		// An object covers columns back to objCol+offcol and rows up to objRow-offrow; it is kept
		// while any of that span is in the window: with x 10, objCol 8 and offcol 3 it stays.
		int getrow=shoCon.getObjRow()-shoCon.getOffrow();//实际占行数(小于头行数的边界)
		if(shoCon.getObjRow()<y||shoCon.getObjCol()+shoCon.getOffcol()<x||getrow>=y+blockrow||shoCon.getObjCol()>=x+blockcol){
			// Leaving the window removes the object, so it has to be sent again to reappear.
			valHash.remove(shoCon.getKey());
			return false;
		}
		return true;
	}
	
	private boolean checkItem(ShowConnect shoCon){
		if(shoCon.getObjCol()<x||shoCon.getObjRow()<y||shoCon.getObjRow()>=y+blockrow||shoCon.getObjCol()>=x+blockcol){
			valHash.remove(shoCon.getKey());
			return false;
		}
		return true;
	}
	/**
	 * Returns true when a cell is blocked by a type-1 collect point, a type-1 box or a new union
	 * stone point; status 18 lifts the first two. Hashtable order is unspecified, so the first
	 * matching object decides.
	 */
	public boolean checkCollect(int row,int col){
		Enumeration  vals=valHash.elements();
		while(vals.hasMoreElements()){
			 ShowConnect sho=(ShowConnect)vals.nextElement();
			 if(sho.getType()==CAIJI){
				 CollectItem collect=(CollectItem)sho;
				 if(row==collect.getCldRow()&&col==collect.getCldCol()){
					 if(sho.getType()==CAIJI&&collect.getCaiType()==1){
						 if(MapManage.role.status==18){
								return false;
							}
						return true;
					 }
				 }
			 }else if(sho.getType()==BOX||sho.getType()==BOX2||sho.getType()==BOX3){
				 BoxObject box=(BoxObject)sho;
					if(row==box.getCldRow()&&col==box.getCldCol())
					{
						if(box.getBoxType()==1)
						{
							if(MapManage.role.status==18){
								return false;
							}
							return true;
						}
					}
			 }else if(sho.getType()==CHUAN2){
				 // Standing on a CHUAN2 cell stops movement and opens the transfer list. This
				 // returns false at once only when the cell matched.
				 int objrow=sho.getObjRow();
				 int objcol=sho.getObjCol();
				if(row==objrow&&col==objcol){
					// A pushed rocker is also stopped, so movement does not resume after the
					// transfer list opens.
					if(rolemg.getRocker()!=null&&rolemg.getRocker().ispush()){
						rolemg.clearMapAim();
						rolemg.clearAstar();
						rolemg.getRocker().stopno();
					}
					else{
						rolemg.clearMapAim();
						rolemg.clearAstar();
					}
					 GameManage.loadModule(new PlaceTransferListScreen(Integer.parseInt(sho.getKey())));
					return false;
				}
			 }
			 else if(sho.getType()==NewUNIONSTONE){
				 UnionA union=(UnionA)sho;
				 short[] sx=union.getCldColarray();
				 short[] sy=union.getCldRowarray();
					if(sy[0]==row&&sx[0]==col||sy[1]==row&&sx[1]==col||sy[2]==row&&sx[2]==col||sy[3]==row&&sx[3]==col)
					{
						return true;
					}
			}
		}
		return false;
	}
	
	public void addHash(int objno,int key,int row,int col,int type){
			int objkey=key;
			int x=row;
			int y=col;
			int no =type;
			String keyKey=(String.valueOf(objkey));
			// A key already present is ignored, so repeated object records do not duplicate or
			// replace the live object.
			if(!valHash.containsKey(keyKey))
			{
				String objectNum=String.valueOf(objno);
				MapShell map=(MapShell)objManage.getObj(objectNum);
				// A missing shell is loaded by number and looked up again.
				if(map==null)
				{
					objManage.AddIntoObject(objno);
					map=(MapShell)objManage.getObj(objectNum);
				}
				if(no==NITU){
					valHash.put(keyKey, new NiTuObject(map,y,x,keyKey,no));
				}else if(no==NewUNIONSTONELIE){
					// The extra pair gives the column's second cell as the next column on the same
					// row.
					valHash.put(keyKey, new NewUnionLie(map,y,x,keyKey,no,y+1,x));
				}else{
					innerObj obja=new innerObj(map,y,x,keyKey,no);
					valHash.put(keyKey, obja);
					// DENGLU objects are also listed in valvec.
					if(no==Map.DENGLU){
						if(valvec!=null){
							valvec.addElement(obja);
						}
					}
				}
			}
	}

	private void addHashChuan(int objno,int key,int row,int col,int type,String funame,int lev){
		int objkey=key;
		int x=row;
		int y=col;
		int no =type;
		String keyKey=(String.valueOf(objkey));
		if(!valHash.containsKey(keyKey))
		{
			String objectNum=String.valueOf(objno);
			MapShell map=(MapShell)objManage.getObj(objectNum);
			if(map==null)
			{
				GameManage.System_Out_Println("异常无对象号："+objectNum);
				objManage.AddIntoObject(objno);
				map=(MapShell)objManage.getObj(objectNum);
			}
			// An empty name gives a plain object; a name is shown only for the two object numbers
			// tested below, with level and colour.
			if(funame==null||funame.length()<=0){
				valHash.put(keyKey, new innerObj(map,y,x,keyKey,no));
			}else{
				if(objno==246||objno==205){
					// The level prefix is added for levels above 0 unless the name equals 异常空间;
					// with level 12 and name X the label is "Lv12 X".
					if(lev>0&&!funame.equals("异常空间")){
						funame="Lv"+lev+" "+funame;
					}
					valHash.put(keyKey, new innerObj(map,y,x,keyKey,no,funame,getChuanColor(lev)));
				}else{
					valHash.put(keyKey, new innerObj(map,y,x,keyKey,no));
				}
			}

		}
	}
	
	private int getChuanColor(int lev){
		// Colour by level relative to the role: with role level 20, level 22 gets the first
		// colour, 14 the second, 25 the fourth, 10 the fifth, and 23 falls through to the final
		// return.
		if(lev>=MapManage.role.level-2&&lev<=MapManage.role.level+2){//等级相差2级内
			return 0xFFFFD100;
		}else if(lev>=MapManage.role.level-9&&lev<=MapManage.role.level-3){//等级低3级至9级
			return 0xFF1EFF00;
		}else if(MapManage.role.level+3>=lev&&MapManage.role.level+4<=lev){//等级高3-4级
			return 0xFFF58CBA;
		}else if(MapManage.role.level+5<=lev){//等级高5级及以上
			return 0xFFC41E3B;
		}else if(lev<MapManage.role.level-9){
			return 0xFF9D9D9D;
		}
		
		return 0xFFF58CBA;
	}
	
	private void addFlic(int key,int row,int col,int no,int flickey){
		int objkey=key;
		int x=row;
		int y=col;
		int type =no;
		// Counter objects are stored under the object key but carry their own key from the record;
		// an existing entry under the same key is replaced.
		FlicObject flic=new FlicObject(y,x,String.valueOf(flickey),type);
		valHash.put(String.valueOf(objkey),flic);
	}
	
	private void addChan(int objno,int key,int row,int col,int type)
	{
		int objkey=key;
		int x=row;
		int y=col;
		int no =type;
		String keyKey=(String.valueOf(objkey));
		if(!valHash.containsKey(keyKey))
		{
			String objectNum=String.valueOf(objno);
			MapShell map=(MapShell)objManage.getObj(objectNum);
			if(map==null)
			{
				GameManage.System_Out_Println("异常无对象号："+objectNum);
				objManage.AddIntoObject(objno);
				map=(MapShell)objManage.getObj(objectNum);
			}
			valHash.put(keyKey, new innerObj(map,y,x,keyKey,no));
		}
	}
	
	private void addHashItem(int key,int col,int row,short icon,int type){
		int objkey=(key);
		String keykey=(String.valueOf(objkey));
		valHash.containsKey(keykey);
	}
	private void addHashCollect(int objno,int key,int col,int row,int ccol,int crow,int type,byte caitype){
		int objkey=(key);
		String keykey=(String.valueOf(objkey));
		if(!valHash.containsKey(keykey))
		{
			String objectNum=String.valueOf(objno);
			MapShell map=(MapShell)objManage.getObj(objectNum);
			if(map==null)
			{
				objManage.AddIntoObject(objno);
				map=(MapShell)objManage.getObj(objectNum);
			}
			// Only CAIJI and the three box types create an object; other types add nothing.
			if(type==CAIJI){
				CollectItem collect=new CollectItem(map,col,row,keykey,ccol,crow,type,caitype,this);
				valHash.put(keykey,collect );
			}else if(type==BOX||type==BOX2||type==BOX3){
				BoxObject box=new BoxObject(map,row,col,keykey,ccol,crow,type,caitype,objManage,this);
				valHash.put(keykey,box );
			}
		}				
	}
	
	private void addHashCollectZhiWu(int objno,int key,int col,int row,int ccol,int crow,int type,byte caitype	,String name,String owner,long stTime,byte bz){
		int objkey=(key);
		String keykey=(String.valueOf(objkey));
		if(!valHash.containsKey(keykey))
		{
			String objectNum=String.valueOf(objno);
			MapShell map=(MapShell)objManage.getObj(objectNum);
			if(map==null)
			{
				objManage.AddIntoObject(objno);
				map=(MapShell)objManage.getObj(objectNum);
			}
			if(type==ZHIWU){
				// When the special "caijinzhi" entry stands on the same cell, the plant is
				// attached to it instead of being put in valHash.
				if(valHash.containsKey("caijinzhi")){
					CaiJin cj=(CaiJin)valHash.get("caijinzhi");
					if(cj.getObjRow()==row&&cj.getObjCol()==col){
						CollectItem collect=new CollectItem(map,col,row,keykey,ccol,crow,type,caitype,this,name,owner,stTime,bz);
						cj.setShowCon(collect);
					}else{
						CollectItem collect=new CollectItem(map,col,row,keykey,ccol,crow,type,caitype,this,name,owner,stTime,bz);
						valHash.put(keykey,collect);
					}
				}else{
					CollectItem collect=new CollectItem(map,col,row,keykey,ccol,crow,type,caitype,this,name,owner,stTime,bz);
					valHash.put(keykey,collect);
				}
			}			
		}				
	}
	
	private void addHashZhiWuUpData(int objno,int key,int col,int row,int ccol,int crow,int type,byte caitype,String name,String owner,long stTime,byte bz){
		int objkey=(key);
		String keykey=(String.valueOf(objkey));
		if(!valHash.containsKey(keykey))
		{
			String objectNum=String.valueOf(objno);
			MapShell map=(MapShell)objManage.getObj(objectNum);
			if(map==null)
			{
				objManage.AddIntoObject(objno);
				map=(MapShell)objManage.getObj(objectNum);
			}
			if(type==ZHIWU){
				if(valHash.containsKey("caijinzhi")){
					CaiJin cj=(CaiJin)valHash.get("caijinzhi");
					if(cj.getObjRow()==row&&cj.getObjCol()==col){
						CollectItem collect=new CollectItem(map,col,row,keykey,ccol,crow,type,caitype,this,name,owner,stTime,bz);
						cj.setShowCon(collect);
					}else{
						CollectItem collect=new CollectItem(map,col,row,keykey,ccol,crow,type,caitype,this,name,owner,stTime,bz);
						valHash.put(keykey,collect);
					}
				}else{
					CollectItem collect=new CollectItem(map,col,row,keykey,ccol,crow,type,caitype,this,name,owner,stTime,bz);
					valHash.put(keykey,collect);
				}
			}				
		}else{
			String objectNum=String.valueOf(objno);
			MapShell map=(MapShell)objManage.getObj(objectNum);
			if(map==null)
			{
				objManage.AddIntoObject(objno);
				map=(MapShell)objManage.getObj(objectNum);
			}
			if(type==ZHIWU){
				if(valHash.containsKey("caijinzhi")){
					CaiJin cj=(CaiJin)valHash.get("caijinzhi");
					if(cj.getObjRow()==row&&cj.getObjCol()==col){
						CollectItem collect=new CollectItem(map,col,row,keykey,ccol,crow,type,caitype,this,name,owner,stTime,bz);
						cj.setShowCon(collect);
					}else{
						CollectItem collect=new CollectItem(map,col,row,keykey,ccol,crow,type,caitype,this,name,owner,stTime,bz);
						valHash.put(keykey,collect);
					}
				}else{
					// An existing plant is updated in place: new shell and time, and its plate
					// cleared.
					CollectItem collect=(CollectItem)valHash.get(keykey);
					collect.setMapShell(map);
					collect.setShengTime(stTime);
					collect.setPlateCon(null);
				}
			}	
		}				
	}
	
	public void addHashUniontest(int objno,int key,int col,int row,int type,String node,int shui,int holdroad,byte buNo,boolean isFirst){
		// Forwards as a new union stone whose collision point is its own position; type and the
		// extra arguments are not used.
		addHashNewUnion(objno, key, col, row, col, row, NewUNIONSTONE, node,isFirst);
	}
	//私有公会
	private void addHashUnion(int objno,int key,int col,int row,int type,String node,int maxshui,int shui,byte buNo,boolean isFirst){
		int objkey=(key);
		String keykey=(String.valueOf(objkey));
		if(!valHash.containsKey(keykey))
		{
			String objectNum=String.valueOf(objno);
			MapShell map=(MapShell)objManage.getObj(objectNum);
			if(map==null)
			{
				objManage.AddIntoObject(objno);
				map=(MapShell)objManage.getObj(objectNum);
			}
			UnionA collect=new UnionA(map,col,row,keykey,type,node,maxshui,shui,this,objno,isFirst,objManage,0,0);
			valHash.put(keykey,collect );
		}				
	}
	
	//new
	private void addHashNewUnion(int objno,int key,int col,int row,int ccol,int crow,int type,String node,boolean isFirst){
		int objkey=(key);
		String keykey=(String.valueOf(objkey));
		if(!valHash.containsKey(keykey))
		{
			String objectNum=String.valueOf(objno);
			MapShell map=(MapShell)objManage.getObj(objectNum);
			if(map==null)
			{
				objManage.AddIntoObject(objno);
				map=(MapShell)objManage.getObj(objectNum);
			}
			UnionA collect=new UnionA(map,col,row,keykey,type,node,0,0,this,objno,isFirst,objManage,ccol,crow);
			valHash.put(keykey,collect );
		}				
	}
	
	private void addSeal(UnionStone us){
		us.effVec.removeAllElements();
	}

	public void del(int objno,int key,int col,int row,int type,String node,int shui,int holdroad,byte buNo,boolean isFirst){
	}
	
	//更新
	public void run(){
		// Animates every loaded shell, the cloud and the cell layers, then sends pending requests;
		// blockvec must exist first, so setCam has to run before this.
		Enumeration  vals=objManage.gethashobj().elements();
		while(vals.hasMoreElements()){
			MapShell sho=(MapShell)vals.nextElement();
			sho.run();
		}
		if(cloud!=null)
		cloud.run();
		cm.run();
		sendBlock();
	}
	
	/**
	 * 设置原始位置
	 */
	public void setmark(){
		markrow=y;//初始化原始行
		markcol=x;//初始化原始列
	}
	
	/**
	 * 获取地图的横坐标
	 */
	public int getx(){
		return x;
	}
	
	/**
	 * 获取地图的纵坐标
	 */
	public int gety(){
		return y;
	}
	
	public int getsx(){
		// getsx and getsy give the map column and row of the first visible cell, three past the
		// window's top-left.
		return x+3;
	}
	
	public int getsy(){
		return y+3;
	}
	
	/**
	 * 获取块中心点(横向)
	 */ 
	public int getmiddlew(){
		return (blockcol>>1);
	}

	/**
	 * 获取块中心点（纵向）
	 */
	public int getmiddleh(){
		return (blockrow>>1);
	}

	public synchronized void sendBlock(){  //发送
		// Each request covers the rectangle between the first and last pending Blocks: first at
		// row 10, column 5 and last at row 20, column 18 gives 14 columns and 11 rows.
		while(blockvec.size()>0)
		{
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		GameDataOutputStream gdos=new GameDataOutputStream(bos);
		int cols=((Block)blockvec.lastElement()).col-((Block)blockvec.firstElement()).col+1;//列数
		int maxrow=((Block)blockvec.lastElement()).row,minrow=((Block)blockvec.firstElement()).row;
		try {	
		int mapColumn=(cols);//地图列
		int mapRow=(maxrow-minrow+1);//地图行
		// Payload: map number as an int, then start column, start row, column count and row count
		// as single bytes, so values above 255 are truncated.
		gdos.writeInt(rolemg.role.mapNO);
		gdos.writeByte(((Block)blockvec.firstElement()).col);//开始列
		gdos.writeByte(((Block)blockvec.firstElement()).row);//开始行
		gdos.writeByte(mapColumn);//地图列
		gdos.writeByte(mapRow);//地图行
		byte[] b=bos.toByteArray();
		
			GameManage.net.sendData((byte)(22),b);
			gdos.close();
			bos.close();
		
		// On these map types tiles and objects come from the local data at once; other types wait
		// for the blockread reply.
		if(rolemg.role.mapType==NORMALWORLD
			||rolemg.role.mapType==RANDOMWORLD
			||rolemg.role.mapType==TOWERWORLD)//只处理区块类型的块
		{
			int basecol=((Block)blockvec.firstElement()).col;//获取本次取得块首尾范围
			int baserow=((Block)blockvec.firstElement()).row;
			for(int i=0;i<mapRow;i++)
			{
				for(int j=0;j<mapColumn;j++)
				{
					if(baserow+i>=localMap.length||basecol+j>=localMap[baserow+i].length||localMap[baserow+i][basecol+j]==null){
						continue;
					}
					int row=localMap[baserow+i][basecol+j].row-y;
					int col=localMap[baserow+i][basecol+j].col-x;
					// Cells are placed by their map position relative to the window, so cells that
					// scrolled out meanwhile are skipped.
					if(row>=0&&row<blockrow&&col>=0&&col<blockcol)
					{
						block[row][col]=localMap[baserow+i][basecol+j];
						MapManage.smp.setData(block[row][col].row,block[row][col].col, block[row][col].c1, block[row][col].c2);//设置显示点
					}
					if(loadobject[baserow+i][basecol+j]!=null){
						LoadObject lo=loadobject[localMap[baserow+i][basecol+j].row][localMap[baserow+i][basecol+j].col];
						int type1=lo.gettype();
						// Only these four types become live objects here; other descriptors stored
						// in loadobject are not added by this loop.
						if(type1==PTOBJ||type1==CHUAN||type1==NITU||type1==DENGLU)
						{
							addHash(lo.getNo(), lo.getkey(), lo.getrow(), lo.getcol(), lo.gettype());
							if(lo.getVector()!=null){
								for(int k=0;k<lo.getVector().size();k++){
									LoadObject lo1=(LoadObject)lo.getVector().elementAt(k);
									addHash(lo1.getNo(), lo1.getkey(), lo1.getrow(), lo1.getcol(), lo1.gettype());
								}
							}
						}
					}
				}
			}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		   blockvec.removeAllElements();  //清空缓存池
		}
	}
	
	//检测对象点击
	public void checkItem(Vector vec,Role role,int row,int col){
		Enumeration  vals=valHash.elements();
		while(vals.hasMoreElements()){
			ShowConnect sho=(ShowConnect)vals.nextElement();
			if(sho.getType()==BOX||sho.getType()==CAIJI||sho.getType()==BOX2||sho.getType()==BOX3){ //对象(Map.BOX,Map.BOX2,Map.BOX3)
				if(sho.getCldRow()==role.row+row&&sho.getCldCol()==role.col+col){//碰撞坐标一样
					// A single object replaces a leading mud pile and stops the search; mud piles
					// accumulate. With two piles and a box on the cell the result is the box
					// alone, whichever is met first.
					if(!vec.isEmpty()&&((ShowConnect)vec.elementAt(0)).getType()==NITU)//当泥土在取点数组中则删除(针对泥土的)
						{
							vec.removeAllElements();//只显示一个对象
						}
					vec.addElement(sho);
					break;
				}
			}
			else if(sho.getType()==DUIXIANG||sho.getType()==DENGLU)
			{
				if(sho.getObjRow()==role.row+row&&sho.getObjCol()==role.col+col)
				{
					if(!vec.isEmpty()&&((ShowConnect)vec.elementAt(0)).getType()==NITU)//当泥土在取点数组中则删除(针对泥土的)
						{
							vec.removeAllElements();//只显示一个对象
						}
					vec.addElement(sho);
					break;
				}
			}
			else if(sho.getType()==NITU) //泥
			{
				if(sho.getObjRow()==role.row+row&&sho.getObjCol()==role.col+col)
				{
					vec.addElement(sho);  //因为要显示一堆泥土
				}
			}
			
			else if(sho.getType()==GUITAI) //柜台
			{
				if(sho.getObjRow()==role.row+row&&sho.getObjCol()==role.col+col)
				{
					vec.addElement(sho);
					break;
				}
			}
			else if(sho.getType()==ZHIWU)//植物选择
			{
				if(sho.getObjRow()==role.row+row&&sho.getObjCol()==role.col+col)
				{
					if(!vec.isEmpty()&&((ShowConnect)vec.elementAt(0)).getType()==NITU)//当泥土在取点数组中则删除(针对泥土的)
						{
							vec.removeAllElements();//只显示一个对象
						}
					vec.addElement(sho);
					break;
				}
			}
		}
	}
	
	//检测对象点击(以点坐标为准,其它方法只适用于人走)
		public void checkItemPoint(Vector vec,Role role,int aimRow,int aimCol){
			// Same selection as checkItem but on absolute map coordinates, and also matching new
			// union columns by their first collision point and new union stones by position; a new
			// union stone does not clear mud piles.
			Enumeration  vals=valHash.elements();
			while(vals.hasMoreElements()){
				ShowConnect sho=(ShowConnect)vals.nextElement();
				if(sho.getType()==BOX||sho.getType()==CAIJI||sho.getType()==BOX2||sho.getType()==BOX3){ //对象(Map.BOX,Map.BOX2,Map.BOX3)
					if(sho.getCldRow()==aimRow&&sho.getCldCol()==aimCol){//碰撞坐标一样
						if(!vec.isEmpty()&&((ShowConnect)vec.elementAt(0)).getType()==NITU)//当泥土在取点数组中则删除(针对泥土的)
							{
								vec.removeAllElements();//只显示一个对象
							}
						vec.addElement(sho);
						break;
					}
				}
				else if(sho.getType()==DUIXIANG||sho.getType()==DENGLU)
				{
					if(sho.getObjRow()==aimRow&&sho.getObjCol()==aimCol)
					{
						if(!vec.isEmpty()&&((ShowConnect)vec.elementAt(0)).getType()==NITU)//当泥土在取点数组中则删除
							{
								vec.removeAllElements();//只显示一个对象
							}
						vec.addElement(sho);
						break;
					}
				}
				else if(sho.getType()==NITU) //泥
				{
					if(sho.getObjRow()==aimRow&&sho.getObjCol()==aimCol)
					{
						vec.addElement(sho);  //因为要显示一堆泥土
					}
				}
				else if(sho.getType()==GUITAI) //柜台
				{
					if(sho.getObjRow()==aimRow&&sho.getObjCol()==aimCol)
					{
						vec.addElement(sho);
						break;
					}
				}
				else if(sho.getType()==ZHIWU)//植物选择
				{
					if(sho.getObjRow()==aimRow&&sho.getObjCol()==aimCol)
					{
						if(!vec.isEmpty()&&((ShowConnect)vec.elementAt(0)).getType()==NITU)//当泥土在取点数组中则删除(针对泥土的)
							{
								vec.removeAllElements();//只显示一个对象
							}
						vec.addElement(sho);
						break;
					}
				} 
				else if(sho.getType()==NewUNIONSTONELIE) //新公会列
				{
					NewUnionLie newUnion=(NewUnionLie)sho;
					short[] sx=newUnion.getCldColarray();
					short[] sy=newUnion.getCldRowarray();
					if(aimRow==sy[0]&&aimCol==sx[0])
					{
						if(!vec.isEmpty()&&((ShowConnect)vec.elementAt(0)).getType()==NITU)//当泥土在取点数组中则删除(针对泥土的)
								{
									vec.removeAllElements();//只显示一个对象
								}
						vec.addElement(sho);
						break;
					}
				}
				else if(sho.getType()==NewUNIONSTONE) //新公会
				{
					if(sho.getObjRow()==aimRow&&sho.getObjCol()==aimCol)
					{
						vec.addElement(sho);
						break;
					}
				}
				
				
			}
		}
	/**
	 * Returns the key of the counter standing on the given cell, or null when there is none.
	 */
	public String checkNextItem(int row,int col){
		Enumeration  vals=valHash.elements();
		while(vals.hasMoreElements()){
			ShowConnect sho=(ShowConnect)vals.nextElement();
			if(sho.getType()==GUITAI) //柜台
			{
				if(sho.getObjRow()==row&&sho.getObjCol()==col)
				{
					return sho.getKey();
				}
			}
		}
		return null;
	}

	public byte getBufBlock(){
		return BUFBLOCK;

	}
	public void setSmall(CellManage _cm){
	}
	public void setSmallMap(SmallMap _sm){
	}
	public void resetP(){

	}
	
	/*
	 * 地图显示层
	 */
	public class Block {
		public byte status;
		public int row,col;    //行列坐标
		public byte collide;      //阻碍类型
		public byte feature;
		public byte trans;//传送
		public byte itemnum;
		public short itemval;//对象
		public FormConnect fc1,fc2;  //FormConnect 为阵列类，层
		public int c1,c2;

		public Block(int _row,int _col){//坐标
			// Creating a Block with int coordinates puts it in blockvec; blockvec must already
			// exist, and the byte constructor below does not register.
			row=_row;
			col=_col;
			blockvec.addElement(this);
		}
		
		public Block(){

		}

		public void setPostion(int _row,int _col){
			row=_row;
			col=_col;
		}
		public Block(byte _row,byte _col){//坐标
			row=_row;
			col=_col;
		}

		public void paint(Graphics g,int x,int y){//绘制
			// The first layer is drawn before the second so the second lies on top.
			if(fc1!=null)//第1图层
			fc1.paint(g, x,y);
			if(fc2!=null) //第2图层
			fc2.paint(g, x,y);
			// A Block without layers pulls its data from localMap when available, so it appears
			// from the next frame on.
			if(fc1==null&&fc2==null){
				if(localMap!=null&&row<localMap.length&&col<localMap[0].length&&localMap[row][col]!=null){
					setData(localMap[row][col].c1,localMap[row][col].c2, localMap[row][col].collide);
				}
			}
		}

		private void setData(int c1,int c2,int cid){
			this.c1=c1;
			this.c2=c2;
			// Layer ids are resolved through the cell manager; cm must be set before any Block
			// receives data.
			fc1=cm.getLayout(c1);        //取第一图层
			fc2=cm.getLayout(c2);        //取第二图层
			collide=(byte)cid;
		}

	}
	
	/**
	 * 区块地图的地图块数据读取
	 * @param f
	 * @throws IOException
	 */
	private void createMapBlock(GameDataInputStream f) throws IOException{
		int skip=f.readInt();
		for(int cu=0;cu<skip;cu++)
		{
			int colum=f.read() & 0xff;
			int rows=f.read() & 0xff;
			int c1=f.read() & 0xff;                                      //第一层的图层id
			int c2=f.read() & 0xff;                                      //第二层的图层id
			int num = f.read();
			int cid= 0;                                     //地图阻挡
			// Decodes each record like getMapData, but positions are taken relative to the window.
			if((num&0xf)==1){
			cid = num&0xf;
			}
			else if((num&0xf)==2 ){
				cid=0;
			}
			else{
				cid=(num>>4)&0xf;
			}
			int brow=rows-y;
			int bcol=colum-x;
			if(brow>=0&&brow<blockrow&&bcol>=0&&bcol<blockcol)
			{
				// The Block at that window cell must already exist, as initBlock and drawMap
				// create them.
				block[brow][bcol].setData(c1, c2, cid);
				MapManage.smp.setData(rows, colum, c1, c2);
			}
		}
	}
	
	/**
	 * 普通地图对象数据读取
	 * @param f
	 * @param bool_load //是否手动加载
	 * @throws IOException
	 */
	private void createObject(GameDataInputStream f,boolean bool_load) throws IOException{
		// Each object record is a type byte and an int key followed by a payload that depends on
		// the type.
		int len=f.readInt();
		int newLoadInt=0;
		for(int i=0;i<len;i++){   //有多少个对象
			int type = f.read();
			int key=f.readInt();
			// In load mode plain objects get keys from a running counter: three PTOBJ records
			// become keys 0, 1 and 2, whatever keys the file holds.
			if(type==PTOBJ&&bool_load){
				key=newLoadInt++;
			}
			addMapObject(f,type,key,false,bool_load);
		}
	}
	
	/**
	 * 普通地图NPC数据读取
	 * @param f
	 * @throws IOException
	 */
	private void createNpc(GameDataInputStream f) throws IOException{
		int len=f.readInt();                     //该块里有多少个对象
		byte[] npcBuf=new byte[8];
		Vector npcs=new Vector();
		for(int i=0;i<len;i++)
		{
			// Each NPC record is eight bytes: a big-endian id in the first four, then row, column,
			// direction and a collect flag; bytes 00 00 01 02 give id 258.
			f.read(npcBuf);
			int no = 0;
			for(int b=0;b<4;b++){
				no |= npcBuf[b]&0xff;
				if(b<3){
					no<<=8;
				}
			}
			int row=npcBuf[4]&0xff;
			int col=npcBuf[5]&0xff;
			byte dir=npcBuf[6];
			byte collect=npcBuf[7];
			// Ids not yet known are gathered and requested together in one message -66 carrying a
			// byte 1, the count and the ids.
			if(!RoleManage.npcHash.containsKey(String.valueOf(no))){
				npcs.addElement(String.valueOf(no));
			}
			rolemg.StandNpc(no,row,col,dir,collect);
		}
		if(!npcs.isEmpty()){
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			GameDataOutputStream gdos=new GameDataOutputStream(bos);
			try {
				gdos.writeByte(1);
				gdos.writeInt(npcs.size());
				Enumeration vals=npcs.elements();
				while(vals.hasMoreElements()){
					gdos.writeInt(Integer.parseInt((String)vals.nextElement()));
				}
				byte[] b=bos.toByteArray();
				GameManage.net.sendData((byte)(-66),b);
				gdos.close();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void addMapObject(GameDataInputStream f,int type,int key,boolean bc,boolean bool_load) throws IOException{
		// An object number of 0, or a cell outside loadobject in load mode, reads the record but
		// creates nothing.
		boolean bool_create=true;//是否创建
		int no=0;
		int row,col;
		switch(type){
		case PTOBJ:
		case NITU:
		case DENGLU:
		case NewUNIONSTONELIE:
			no=f.read()&0xff;
			col=f.read()&0xff;
			row=f.read()&0xff;
			if(bool_load&&!inLoadArea(row,col)){
				bool_create=false;
			}
			if(no==0){
				bool_create=false;
			}
			if(bool_create){
				if(bool_load){
					// The first object on a cell owns the descriptor, and later ones on the same
					// cell are chained to it.
					if(loadobject[row][col]==null)
					{
						loadobject[row][col]=new LoadObject();
						loadobject[row][col].addData(no, key, row, col, type, 0, 0, 0,0,0);
					}
					else{
						LoadObject load=new LoadObject();
						load.addData(no, key, row, col, type, 0, 0, 0, 0, 0);
						loadobject[row][col].addvec(load);
					}
				}else{
					addHash(no,key,row,col,type);
				}
			}
			break;
		case CHUAN:
			no=f.read()&0xff;
			col=f.read()&0xff;
			row=f.read()&0xff;
			// The name and level are used only when the object goes straight to valHash; a
			// descriptor in load mode keeps neither.
			String funame=f.readUTF();
			byte lev=f.readByte();
			if(bool_load&&!inLoadArea(row,col)){
				bool_create=false;
			}
			if(no==0){
				bool_create=false;
			}
			if(bool_create){
				if(bool_load){
					if(loadobject[row][col]==null)
					{
						loadobject[row][col]=new LoadObject();
						loadobject[row][col].addData(no, key, row, col, type, 0, 0, 0,0,0);
					}
					else{
						LoadObject load=new LoadObject();
						load.addData(no, key, row, col, type, 0, 0, 0, 0, 0);
						loadobject[row][col].addvec(load);
					}
				}else{
					addHashChuan(no,key,row,col,type,funame,lev);
				}
			}
			break;
		case CHUAN2:
			no=f.read()&0xff;
			col=f.read()&0xff;
			row=f.read()&0xff;
			if(no==0){
				bool_create=false;
			}
			if(bool_create){
				// CHUAN2 objects go straight to valHash even in load mode.
				addHash(no,key,row,col,type);
			}
			break;
		case DUIXIANG:
			col=f.read()&0xff;
			row=f.read()&0xff;
			// The text and byte here are read only to keep the stream aligned.
			f.readUTF();
			f.readByte();
			short icon=f.readShort();
			if(bool_load){
				if(inLoadArea(row,col)){
					loadobject[row][col]=new LoadObject();
					loadobject[row][col].addData(0, key, row, col, type, icon, 0, 0,0,0);
				}
			}else{
				addHashItem(key,col,row,icon,type);
			}
			break;
		case BOX:
		case BOX3:
		case BOX2:
		case CAIJI:
		case ZHIWU:
			no=f.readByte()&0xff;
			col=f.readByte()&0xff;
			row=f.readByte()&0xff;
			int ccol=f.readByte()&0xff;
			int crow=f.readByte()&0xff;
			byte caij=0;
			// Only CAIJI and box records carry the collect-type byte; plant records carry owner,
			// time, name and a flag instead.
			if(type!=CAIJI&&type!=BOX&&type!=BOX2&&type!=BOX3)
				caij=0;
			else
				caij=f.readByte();
			String objname="";
			String owner="";
			long stTime=0;
			byte bz=1;
			if(type==ZHIWU){
				owner=f.readUTF();
				stTime=f.readLong();
				objname=f.readUTF();
				bz=f.readByte();
				// The plant name is cut before its first 种子.
				int mm=objname.indexOf("种子");
				if(mm!=-1){
					objname=objname.substring(0, mm);
				}
			}
			if(no==0){
				bool_create=false;
			}
			if(bool_create){
				if(bool_load){
					if(inLoadArea(row,col)){
						// In load mode a later object on the same cell replaces the earlier
						// descriptor instead of being chained.
						loadobject[row][col]=new LoadObject();
						loadobject[row][col].addData(no, key, row, col, type, 0, ccol, crow,caij,0);
					}
				}else{
					if(type==ZHIWU){
						addHashCollectZhiWu(no,key,(col),(row),ccol,crow,type,caij,objname,owner,stTime,bz);
					}else{
						addHashCollect(no,key,col,row,ccol,crow,type,caij);
					}
				}
			}
			break;
		case GUITAI:
			int skey=f.readInt();
			col=f.read()&0xff;
			row=f.read()&0xff;
			if(bool_load){
				if(inLoadArea(row,col)){
					loadobject[row][col]=new LoadObject();
					loadobject[row][col].addData(0, key, row, col, type,0,0,0, 0,skey);
				}
			}else{
				addFlic(key,row,col,type,skey);
			}
			break;
		case NewUNIONSTONE://new
			no=f.read()&0xff;
			String funa=f.readUTF();
			col=f.read()&0xff;
			row=f.read()&0xff;
			int uccol=f.readByte()&0xff;
			int ucrow=f.readByte()&0xff;
			if(no==0){
				bool_create=false;
			}
			if(bool_create){
				// bc is passed on as the isFirst flag of the new union stone.
				addHashNewUnion(no,key,col,row,uccol,ucrow,type,funa,bc);
			}
			break;
		case UNIONSTONE:
			String uniname=f.readUTF();
			int shui=f.readInt();
			int maxshui=f.readInt();
			no=f.read()&0xff;
			col=f.read()&0xff;
			row=f.read()&0xff;
			byte isini=f.readByte();
			if(no==0){
				bool_create=false;
			}else{
				addHashUnion(no,key,(col),(row),type,uniname,maxshui,shui,isini,bc);
			}
			break;
	}
	}
	
	private void receiveList(GameDataInputStream gdis){
		try {
			int len=gdis.readInt();
			// A count of 0 reports failure, handled by the type of the first object the role is
			// acting on; any other count opens the function list for objkey if that object is
			// still present.
			if(len==0){
				GameConfig.Check();
				if(rolemg.getObjectVec()!=null&&!rolemg.getObjectVec().isEmpty()){
					if(((ShowConnect)rolemg.getObjectVec().elementAt(0)).getType()==ZHIWU){
						GameConfig.addsendNOP("植物尚未成熟!", 0, true);
						rolemg.clearSmoke();
						rolemg.role.setSAction(null);
						((CollectItem)rolemg.getObjectVec().elementAt(0)).setCaifailure(true);
					}else if(((ShowConnect)rolemg.getObjectVec().elementAt(0)).getType()==CAIJI){
						rolemg.clearSmoke();
						rolemg.role.setSAction(null);
						((CollectItem)rolemg.getObjectVec().elementAt(0)).setCaifailure(true);
						GameConfig.addsendNOP("采集失败！",0, true);
					}else if(((ShowConnect)rolemg.getObjectVec().elementAt(0)).getType()==BOX||((ShowConnect)rolemg.getObjectVec().elementAt(0)).getType()==BOX2||((ShowConnect)rolemg.getObjectVec().elementAt(0)).getType()==BOX3){
						((BoxObject)rolemg.getObjectVec().elementAt(0)).setCaifailure(true);
					}else{
						rolemg.role.setSAction(null);
					}
				}
			}else{
				GameConfig.Check();
				if(valHash.containsKey(String.valueOf(objkey))){
					ShowConnect collect=(ShowConnect)valHash.get(String.valueOf(objkey));
					GameManage.loadModule(new ItemFunctionList(rolemg,objkey,len,collect,this));
					}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	
	
	private byte[] transOrder(int objectkey){										//转换数组
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		GameDataOutputStream gdos=new GameDataOutputStream(bos);
		try {
			// The key is written as a four-byte big-endian int; a write failure is ignored and the
			// bytes written so far are returned.
			gdos.writeInt(objectkey);
		} catch (Exception e) {
		}
		return bos.toByteArray();
	}
	
	// 创建网络接收	
	public class MapItem implements NetReply{
		public String getKey() {
			return String.valueOf(90);
		}

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream f=new GameDataInputStream(bis);
			try
			{
				// A single object pushed by the server: type byte, key, then the same payload as
				// in map data, with bc set true.
				int type=f.readByte();
				int key = f.readInt();
				addMapObject(f,type,key,true,false);
			}
			catch (IOException e){
				e.printStackTrace();
			}
		}
	}
	public class blockread implements NetReply {//接受地图数据
		public String getKey() {
			return String.valueOf(22);
		}
		
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream f=new GameDataInputStream(bis);
			
			int mapNO=0;
			try {
				mapNO=f.readInt();
				// Replies for a map other than the role's current one are ignored.
				if(mapNO!=rolemg.role.mapNO){
					f.close();
					return;
				}
			} catch (IOException e) {
			}
			// While OpenKey slot 0 is set the reply is dropped completely.
			if(rolemg.role.getOpenKey(0)>0){
				return;
			}
			try{
				// Tile records are read only on map types that do not use local cell data;
				// objects, NPCs and the small map follow in this order because they read the same
				// stream in sequence.
				if(rolemg.role.mapType!=Map.NORMALWORLD
					&&rolemg.role.mapType!=Map.RANDOMWORLD
					&&rolemg.role.mapType!=Map.TOWERWORLD)//只处理非区块类型的块
				{
					createMapBlock(f);
				}
				createObject(f,false);
				createNpc(f);
				createSmall();
				
				// Slot 1 of OpenKey, and then slot 3 when any key is set, is cleared once a block
				// has been handled.
				if(rolemg.role.getOpenKey(1)>0)
					rolemg.role.NullOpenKey(1);
				if(rolemg.role.OpenKey>0)
					rolemg.role.NullOpenKey(3);
					}catch (IOException e) {
						e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	/*
	 * 绘制动画
	 * @param _y:地图纵偏移
	 * @param _offsetx:地图横偏移
	 */
	public void render(Graphics g, int _y,int _offsetx) {      //将动画绘制到屏幕上
		
		for( byte row=0;row<blockrow;row++){
			for(byte col=0;col<blockcol;col++){
				// Draws the whole buffer on a plain grid and makes a new drawable for every cell
				// with an item on each call.
				block[row][col].paint(g,(col*RECT_WIDTH)+this.offsetx+_offsetx,(row*RECT_HEIGHT)+_y);
				if(block[row][col].itemval!=0){
					String key=""+block[row][col].itemval;
					MapShell map=(MapShell)objManage.getObj(key);
					innerObj objacon=new innerObj(map,col,row,key,0);
					objacon.sx=objacon.objcol*RECT_WIDTH+offsetx+_offsetx;
					objacon.sy=objacon.objrow*RECT_HEIGHT+offsety+_y;
					drawobj.Add(objacon);
				}
			}
		}
	}
	public void renderPreview(Graphics g){
		for( byte row=0;row<blockrow;row++){
			for(byte col=0;col<blockcol;col++){
				block[row][col].paint(g,(col*RECT_WIDTH)+this.offsetx,((row-1)*RECT_HEIGHT));
				if(block[row][col].itemval!=0){
					// Objects are found by the key setCoverCell builds by joining row, column and
					// item value: row 2, column 3, item 45 gives "2345".
					String key=String.valueOf(row)+String.valueOf(col)+(block[row][col].itemval);
					drawobj.Add(((innerObj)valHash.get(key)));
				}
			}
		}
	}
	
	public void runPreview(){
		Enumeration  vals=objManage.gethashobj().elements();
		while(vals.hasMoreElements()){
			MapShell sho=(MapShell)vals.nextElement();
			sho.run();
		}
	}
	
	public void setCoverCell(short[][] _cell1,short[][] _cell2,short[][] _obj,int _y,int _x){
		// Fills the buffer from the source arrays starting at row _y and column _x; columns past
		// the source width wrap to its start, so with width 10 buffer column 12 reads source
		// column 2.
		int column=_cell1[0].length;
		for(byte row=0;row<blockrow;row++){
			for(byte col=0;col<blockcol;col++){
				if(block[row][col]==null){
					block[row][col]=new Block(row,col);
				}
				if(col<column)
				{
				if(_cell1[row+_y][col+_x]>0)block[row][col].fc1=cm.getLayout(_cell1[row+_y][col+_x]);
				moveMark=col;
				if(_obj[row+_y][col+_x]>0){
					block[row][col].itemval=_obj[row+_y][col+_x];
					MapShell map=(MapShell)objManage.getObj(""+block[row][col].itemval);
					if(map==null)GameManage.System_Out_Println("null "+block[row][col].itemval);
					// Objects are keyed by row, column and item, with pixel positions one row
					// lower, at the bottom edge of their cell.
					String key=String.valueOf(row)+String.valueOf(col)+(block[row][col].itemval);
					valHash.put(key,new innerObj(map,col,row,key,0));
					//注意行列
					innerObj innerobj=(innerObj)valHash.get(key);
					innerobj.sx=innerobj.objcol*RECT_WIDTH;
					innerobj.sy=(innerobj.objrow+1)*RECT_HEIGHT;
				}
				}
				else
				{
					//超出原图宽度时从头循环取列
					moveMark=(byte)(col-column);
					if(_cell1[row+_y][moveMark]>0)block[row][col].fc1=cm.getLayout(_cell1[row+_y][moveMark]);
					block[row][col].fc1=cm.getLayout(_cell1[row+_y][moveMark]);
				}
			}
		}
		// moveMark ends one past the last column handled and wraps to 0 at the source width; cell2
		// and cellobj are stored only, not drawn here.
		moveMark++;
		if(moveMark>_cell1[0].length-1)moveMark=0;
		cell1=_cell1;
		cell2=_cell2;
		cellobj=_obj;
	}
	
	public void setCellManage(CellManage _cm){
		cm=_cm;
	}
	
	public int getmiddlesw(){
		return (screenCol>>1);
	}
	
	public int getmiddlesh(){
		return (screenRow>>1);
	}
	
	/**
	 * 根据地图大小计算屏幕单位信息
	 */
	private void ScreenInit(){
		// Rounds up to whole cells and caps at the map size: a width of 240 gives 5 columns, a
		// height of 320 gives 7 rows.
		this.screenCol=((GameCanvas.width)/RECT_WIDTH);
		if(GameCanvas.width%RECT_WIDTH!=0)
			this.screenCol++;
		if(this.screenCol>this.mapCol){
			this.screenCol=this.mapCol;
		}
		this.screenRow=(GameCanvas.height/RECT_HEIGHT);
		if(GameCanvas.height%RECT_HEIGHT!=0)
			this.screenRow++;
		if(this.screenRow>this.mapRow){
			this.screenRow=this.mapRow;
		}
	}

	/**
	 * 小地图生成
	 */
	private void createSmall(){
		MapManage.smp.clearVec();
		// Rebuilds the small map around the role from its NPCs and the current valHash objects.
		MapManage.smp.createImage(rolemg.role.row, rolemg.role.col, rolemg.role.mapType, rolemg.getNpcHash(), getValHash().elements(), rolemg.getNpcSmap());
	}

	public class Object_list implements NetReply{
		public String getKey() {
			return String.valueOf(92);
		}
	
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream f=new GameDataInputStream(bis);
			receiveList(f);
		}
	}

	public class PutOnItem implements NetReply{
		public String getKey() {
			return String.valueOf(53);
		}
	
		public void readData(ByteArrayInputStream bis) {
			GameManage.System_Out_Println("拾取地图对象");
			// A first byte of 0 means success and is followed by the item name for the notice.
			int isCan=bis.read();
			GameManage.System_Out_Println(isCan);
			GameConfig.Check();
			if(isCan==0){
				GameDataInputStream gdis=new GameDataInputStream(bis);
				try {
					String name=gdis.readUTF();
					GameConfig.addsendNOP("取得"+name, 0, true);
				} catch (IOException e) {
				}
			}
		}
	}
	
	public class DelMapItem implements NetReply{
		public String getKey() {
			return String.valueOf(91);
		}
	
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream f=new GameDataInputStream(bis);
			int del_key;
			try {
				del_key = f.readInt();
				String key=String.valueOf(del_key);
				if(!valHash.containsKey(key)){
					return;
				}
			// While a "caijin" entry exists, deleting its own key only flags it; boxes open and
			// stay in valHash, and other objects are removed.
			if(valHash.containsKey("caijin")){
				if(del_key==((CaiJin)valHash.get("caijin")).getcaikey()){
					((CaiJin)valHash.get("caijin")).setcaidel(true);
				}else if(((ShowConnect)valHash.get(key)).getType()==BOX||((ShowConnect)valHash.get(key)).getType()==BOX2||((ShowConnect)valHash.get(key)).getType()==BOX3){
					((BoxObject)valHash.get(key)).OpenBox();
					BoxObject bb=(BoxObject)valHash.get(key);
					bb.ItemDel();
				}else{
					valHash.remove(key);
				}
			}else if(valHash.containsKey("caijinchan")){
				// While only "caijinchan" exists, just its own key is handled and other deletions
				// are left alone.
				if(del_key==((CaiJin)valHash.get("caijinchan")).getcaikey()){
					((CaiJin)valHash.get("caijinchan")).setcaidel(true);
				}
			}else{

				if(((ShowConnect)valHash.get(key)).getType()==BOX||((ShowConnect)valHash.get(key)).getType()==BOX2||((ShowConnect)valHash.get(key)).getType()==BOX3){
					((BoxObject)valHash.get(key)).OpenBox();
					BoxObject bb=(BoxObject)valHash.get(key);
					bb.ItemDel();
				}else{
					// A removed new union stone moves to valHashDel so addObject keeps drawing it
					// after RemoveUnion.
					if(((ShowConnect)valHash.get(key)).getType()==NewUNIONSTONE){
						valHashDel.put(key, (UnionA)valHash.get(key));
						((UnionA)valHash.get(key)).RemoveUnion();
					}
					valHash.remove(key);
				}

			}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class UpDataMapItem implements NetReply{
		public String getKey() {
			return String.valueOf(177);
		}
	
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream f=new GameDataInputStream(bis);
			try {
				byte type=f.readByte();
				int key = f.readInt();
				// Updates apply only to objects already present; the rest of the payload has the
				// same layout as an object record.
				if(!valHash.containsKey(String.valueOf(key))){
					return;
				}else{
					if(valHash.containsKey(String.valueOf(key))){
						if(type==ZHIWU){
							if(valHash.containsKey("caijinzhi")){
								valHash.remove(String.valueOf(key));
								addMapObject(f,type,key,false,false);
							}else{
								// A plant with a collect panel drops both panel entries and is
								// updated in place; otherwise it is removed and rebuilt.
								if(((CollectItem)valHash.get(String.valueOf(key))).getcaijin()!=null){//有采集锦
									valHash.remove("caijin");
									valHash.remove("caijinchan");
								}
								addzhiwu(f, type, key, false, false);
							}
						}else{
							valHash.remove(String.valueOf(key));
						}
					}
					// Other types are removed above and rebuilt here from the same payload.
					if(type!=ZHIWU){
						addMapObject(f,type,key,false,false);
					}
				}
			} catch (IOException e) {
			}
		}
	}
	
	
	//仅限于更新植物信息
	private void addzhiwu(GameDataInputStream f,int type,int key,boolean bc,boolean bool_load) throws IOException{
		// Reads the same payload as the collect case of addMapObject, but plants go through
		// addHashZhiWuUpData so an existing plant is updated instead of skipped.
		boolean bool_create=true;
		int no=0;
		int row,col;
		switch(type){
		case CAIJI:
		case ZHIWU:
		case BOX:
		case BOX3:
		case BOX2:
			no=f.readByte()&0xff;
			col=f.readByte()&0xff;
			row=f.readByte()&0xff;
			int ccol=f.readByte()&0xff;
			int crow=f.readByte()&0xff;
			byte caij=0;
			if(type!=CAIJI&&type!=BOX&&type!=BOX2&&type!=BOX3)
				caij=0;
			else
				caij=f.readByte();
			String objname="";
			String owner="";
			long stTime=0;
			byte bz=1;
			if(type==ZHIWU){
				owner=f.readUTF();
				stTime=f.readLong();
				objname=f.readUTF();
				bz=f.readByte();
				int mm=objname.indexOf("种子");
				if(mm!=-1){
					objname=objname.substring(0, mm);
				}
			}
			if(no==0){
				bool_create=false;
			}
			if(bool_create){
				if(bool_load){
					if(inLoadArea(row,col)){
						loadobject[row][col]=new LoadObject();
						loadobject[row][col].addData(no, key, row, col, type, 0, ccol, crow,caij,0);
					}
				}else{
					if(type==ZHIWU){
						addHashZhiWuUpData(no,key,(col),(row),ccol,crow,type,caij,objname,owner,stTime,bz);
					}else{
						addHashCollect(no,key,col,row,ccol,crow,type,caij);
					}
				}
			}
			break;
		}

	}
	
	public class ChuanSong implements NetReply{
		public String getKey() {
			return String.valueOf(176);
		}
		
		public void readData(ByteArrayInputStream bis) {
			int isCan=bis.read();
			// Any positive status byte shows the transfer-starting notice; 0 shows nothing.
			if(isCan>0){
				GameConfig.addsendNOP("传送正在启动！", 0, true);
			}
		}
	}
	
	public class UnionSeal implements NetReply{

		public String getKey() {
			return "";
		}

		public void readData(ByteArrayInputStream bis) {
			int i=bis.read();
			GameConfig.Check();
			// Status codes 1 to 7 each show one failure notice; any other value shows nothing.
			switch(i){
			case 1:GameConfig.addsendNOP("对象不存在！", 0, true);break;
			case 2:GameConfig.addsendNOP("距离太远！", 0, true);break;
			case 3:GameConfig.addsendNOP("对象不是公会石！", 0, true);break;
			case 4:GameConfig.addsendNOP("没有封印的功能！", 0, true);break;
			case 5:GameConfig.addsendNOP("公会不存在！", 0, true);break;
			case 6:GameConfig.addsendNOP("不能封印自己公会！", 0, true);break;
			case 7:GameConfig.addsendNOP("该公会已经不存在！", 0, true);break;
			}
		}
		
	}

	public class CreateNewUnion implements NetReply{

		public String getKey() {
			return String.valueOf(177);
		}

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream f=new GameDataInputStream(bis);
			try {
				byte isCan=f.readByte();
				// Status 0 is followed by an object record, added with isFirst set; status 1 shows
				// a failure notice.
				if(isCan==0){
					byte type=f.readByte();
					int key = f.readInt();
					addMapObject(f,type,key,true,false);
				}else if(isCan==1){
					GameConfig.addsendNOP("创建公会失败！", 0, true);
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
