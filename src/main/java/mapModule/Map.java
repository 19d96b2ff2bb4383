/*
 * Loads a tile map from a binary stream and draws it with scrolling. The constructor reads a flag
 * byte, a tile sheet, two tile layers and optional animation, object, collision and background
 * blocks, then builds one draw form per tile code. Each paint clamps the view to the map, tiles
 * the background and draws both layers over the visible cells. It also hands each object cell's
 * object to the ObjectManage for z-sorted drawing and steps animated tiles on a timer. Collision
 * queries read colData by 16-pixel cell.
 */
package mapModule;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jalteRen.GameDataInputStream;

/**
 * 地图相关
 */
public class Map {
   /**
    * Flag bits from the stream header; each set bit, matching the constants below, means that
    * optional block follows in the stream.
    */
   private byte type;
   //地图数据,定义图块
   private byte[][] mapData, pileData, objectData, colData;
   //地图图片
   private Image bgImage;
   /**
    * Largest scroll offsets: the map size in pixels minus the screen size, at 16 pixels per cell.
    */
   private int areax;
   private int areay;
   //声明图块数组及定义动态图块方法
   private formConnect[] formConnects;
   /**
    * Only the animated forms, kept apart so paint can step them without touching static tiles;
    * null when no dynamic block was read.
    */
   private formConnect[] dynamicConnects;
   //声明物件管理对象
   private ObjectManage oManage;
   //定义地图标识
   private final byte BG_IMAGE = 0x1;
   private final byte OBJECT_DATA = 0x2;
   private final byte COL_DATA = 0x4;
   private final byte DYNAMIC_DATA = 0x8;
   //记录当前时间
   private long markTime;
   /**
    * Milliseconds that must pass between animation steps.
    */
   private int delay = 100;
   
   /**
    * 透过配置文件构造地图
    * @param is 地图资料流
    * @param manage 物件管理对象
    */
   public Map(InputStream is, ObjectManage manage)throws IOException{
      //呼叫共用DataInputStream
      GameDataInputStream dis = new GameDataInputStream(is);
      //读取档案描述
      type = dis.readByte();

      //地图图片对应image阵列
      byte[] mapByte = dis.readByteArray();
      // The blocks must be read in exactly this order: the tile sheet, the base layer, the pile
      // layer, then the dynamic, object, collision and background blocks as their bits allow.
      // Skipping one would misalign every later read. Tiles are 16 pixels square, and stored tile
      // codes are one-based, so code n uses mapImage[n-1].
      Image[] mapImage = Brush.clipImage(Image.createImage(mapByte, 0, mapByte.length),16,16);
      //地图资料
      mapData = dis.readPlanarByteArray();
      pileData = dis.readPlanarByteArray();
      byte[][] dynamicData = null;
      
      if((type & DYNAMIC_DATA) > 0){
         dynamicData = dis.readPlanarByteArray();
      }
      
      if((type & OBJECT_DATA) > 0){
         objectData = dis.readPlanarByteArray();
      }
      
      if((type & COL_DATA) > 0){
         colData = dis.readPlanarByteArray();
      }
      
      if((type & BG_IMAGE) > 0){
         byte[] bgImageByte = dis.readByteArray();
         bgImage = Image.createImage(bgImageByte, 0, bgImageByte.length);
      }
      // Example: 40 columns make a 640-pixel map, so on a 240-pixel screen the view can scroll up
      // to x = 400.
      areax = (mapData[0].length<<4)-GameCanvas.width;
      areay = (mapData.length<<4)-GameCanvas.height;
      formConnects =new formConnect[mapImage.length];
      // Each dynamic row lists the tile codes of its frames, and its first code also names the
      // slot the animation replaces, so every cell using that code animates. Codes are read with
      // &0xff so values above 127 stay positive.
      if(dynamicData != null){
         Vector vec = new Vector();
         for(int i = 0; i<dynamicData.length; i++){
            Image[] temp = new Image[dynamicData[i].length];
            for(int j = 0; j<dynamicData[i].length; j++)
                  temp[j] = mapImage[(dynamicData[i][j]&0xff) -1];
            formConnects[(dynamicData[i][0]&0xff)-1] = new dynamicForm(temp);
            vec.addElement(formConnects[(dynamicData[i][0]&0xff)-1]);
         }
         dynamicConnects =new formConnect[vec.size()];
         vec.copyInto(dynamicConnects);
      }
      // Every slot not taken by an animation gets a plain static tile.
      for(int i = 0; i<mapImage.length; i++)
         if(formConnects[i] == null)
            formConnects[i] = new staticForm(mapImage[i]);
      this.oManage = manage;
   }
   
   /**
    * 绘制地图
    * @param g 画布对象
    * @param x　较正坐标
    * @param y　较正坐标
    */
   public void paint(Graphics g, int x, int y){
      // Clamp the view so it never shows beyond the map edges.
      if(x < 0){
         x = 0;
      }
      if(x > areax){
         x = areax;
      }
      if(y < 0){
         y = 0;
      }
      if(y > areay){
         y = areay;
      }
      int ptx = GameCanvas.width>>4;// 区域宽, 由16为单位
      int vx = x&0xf;// 绘制起点的偏移量       
      // (16-vx)>>4 is 1 only when vx is 0. On a 240-pixel width, an aligned view gives ptx 14 and
      // the loop draws 15 columns. An offset of 5 keeps ptx at 15 and draws 16 columns, covering
      // the partial cells on both sides.
      ptx = ptx - (16-vx>>4); // 需要多绘制一列的判断
      int pty = GameCanvas.height>>4;
      int vy = y&0xf;
      pty = pty - (16-vy>>4);
      
      int lengthx = x>=oManage.maxLengthx?oManage.maxLengthx:0;
      int endy = y + oManage.maxLengthy;
      int lengthy = endy<=areay?oManage.maxLengthy:0;
      if (bgImage != null) {
         // Enough background copies to cover the screen: a width of 240, an image width of 100 and
         // a vx of 5 give 2 + 1 = 3 columns. The background shifts only by the offset inside the
         // current cell.
         int wz = GameCanvas.width / bgImage.getWidth()
                 + ((GameCanvas.width + vx) % bgImage.getWidth() > 0 ? 1 : 0);
         int hz = GameCanvas.height / bgImage.getHeight()
                 + ((GameCanvas.height + vy) % bgImage.getHeight() > 0 ? 1 : 0);

         for (int a = 0; a < hz; a++) {
            for (int b = 0; b < wz; b++) {
               g.drawImage(bgImage, (b * bgImage.getWidth()) - vx, (a * bgImage.getHeight()) - vy, 20);
            }
         }
      }
      // 地图绘制
      for (int j = 0; j <= pty; j++) {
         for (int i = 0; i <= ptx; i++) {
            //计算取得的地图资料在绘图数组的位置，然后取出该资料
            int x1 = (x >> 4) + i, y1 = (y >> 4) + j;
            // x1 and y1 index the map cell; lengx and lengy are its screen position, shifted back
            // by the sub-cell offset.
            int lengx = (i << 4) - vx, lengy = (j << 4) - vy;

            if(j <= pty && i >= 0){
               if (mapData[y1][x1] != 0) {
                  formConnects[(mapData[y1][x1] & 0xff) - 1].paint(g, lengx, lengy);
               }

               // The pile layer is drawn after the base layer, so it covers it within the same
               // cell.
               if (pileData[y1][x1] != 0) {
                  formConnects[(pileData[y1][x1] & 0xff) - 1].paint(g, lengx, lengy);
               }
            }
            
            if (objectData != null && objectData[y1][x1] != 0) {
               // Objects are fetched or reused per cell and re-added every frame. y is set 16
               // pixels below the cell's top and z to the top, so addObject orders them by screen
               // row for drawing.
               ObjectParent op = oManage.getObjectConnect(objectData[y1][x1]&0xff, x1, y1);
               op.x = lengx;
               op.y = lengy+16;
               op.z = lengy;
               oManage.addObject(op);
            }
         }
      }
      //动态图块的绘制
      if((type & DYNAMIC_DATA) > 0)
         if(System.currentTimeMillis() - markTime >delay){
            // markTime starts at 0, so the first paint steps the animations at once; after that
            // they step at most once per delay, and only while paint keeps being called.
            for(int i = 0; i<dynamicConnects.length; i++)
               dynamicConnects[i].run();
            markTime = System.currentTimeMillis();   
         }
   }
   
   /**
    * 横向获取地图列
    * @param x 起点横坐标
    * @param y 起点纵坐标
    * @param width 检测长度
    * @return 返回水平方向的点集合
    */
   public byte[] getHLineCol(int x, int y, int width){
      // Number of cells covered from x over width pixels, counting the offset inside the first
      // cell and a partial last cell; x=20,width=32 gives 51>>4 = 3 cells.
      byte[] ar = new byte[(x&0xf)+width+15>>4];
      for(int i = 0; i<ar.length; i++){
         // Reads one collision row starting at column x>>4. colData exists only when the COL_DATA
         // bit was set, and the span must stay inside the row.
         ar[i] = colData[y>>4][(x>>4)+i];
      }
      return ar;
   }

   /**
    * 垂直方向获取地图列
    * @param x 起点横坐标
    * @param y 起点纵坐标
    * @param height 检测长度
    * @return 返回垂直方向的点集合
    */
   public byte[] getVLineCol(int x, int y, int height){
      // Same cell count as getHLineCol but along a column: y=8 and a height of 20 give
      // (8+20+15)>>4 = 2 cells, read downward in column x>>4.
      byte[] ar = new byte[(y&0xf)+height+15>>4];
      for(int i = 0; i<ar.length; i++){
         ar[i] = colData[(y>>4)+i][x>>4];
      }
      return ar;
   }
   
   /**
    * 点坐标碰撞检测
    */
   public byte getPointCol(int x, int y){
      // Pixel coordinates map to a cell by dividing by 16.
      return colData[y>>4][x>>4];
   }

   /**
    * Private copies of the tile contract and its two forms, used only inside Map.
    */
   private interface formConnect{
      public void paint(Graphics g, int x, int y);
      public void run();
   }

   private class staticForm implements formConnect{
      private Image img;
      
      private staticForm(Image _img){
         img = _img;
      }
      
      public void paint(Graphics g, int x, int y){
         g.drawImage(img, x, y, 20);
      }
      
      public void run(){}
   }

   private class dynamicForm implements formConnect{
      private Image[] img;
      private int index; 
      
      private dynamicForm(Image[] _img){
         img = _img;
     }
      
      public void paint(Graphics g, int x, int y){
         g.drawImage(img[index], x, y, 20);
      }
      
      public void run(){
         // Steps one frame per call and wraps around: with three frames the index goes 0, 1, 2, 0.
         index = ++index%img.length;
      }     
   }
}
