/*
 * Shows the current map's large image on a full-screen plate, with a title, a close button, an
 * optional detail button, the player's coordinates, blinking mission-NPC markers and the player
 * icon. The constructor builds the plate, collects mission markers into pointervec, picks the
 * cell-to-pixel factor xishu from the map number, and sends one outgoing message. run() flips the
 * shared pointershow flag that every marker checks before drawing. paint() centres the plate; its
 * Center child clips to itself and draws the map, the markers and the player at col/row × xishu ×
 * zoom from the map's top-left. Pointer events go from the module to the plate.
 */
package map.bigmap;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.MapDetailScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.map.MissionNpcSmap;
import HD.ui.map.MissionNpcSmapGM;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import npc.Npc;
import npc.RoleManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Inner classes read mapno, xishu, pointervec, imgrole and pointershow from this instance, so they
 * share one screen's state.
 */
public class NewBigMap extends engineModule.Module {
    private int mapno;
    private Plate plate;
    /**保存小图标的数组,需要被便利的*/
    private Vector pointervec;
    private Image imgrole;
    /**当图片放大或缩小时，需要一个基数*/
    private byte xishu = 1;
    public NewBigMap(int no,MissionNpcSmapGM mns){
        // mapno must be assigned before new Plate(), because the Plate constructor passes it to
        // Title and Center.
        this.mapno=no;
        plate = new Plate();
        missionnpc = mns;
        pointervec=new Vector();
        imgrole=ImageReader.getImage("role.png", ImageReader.SMALLMAP);
        if(mapno==1){
            xishu=4;
        }else if(mapno==2){
            xishu=3;
        }
        // addMiss needs missionnpc and pointervec, which are both assigned above.
        addMiss();//安排任务
        // Writes byte 1 and short 9 and sends them with command byte 0xcc. Any exception is
        // printed and swallowed, so the screen still opens.
        try {
            SendStream ss=new SendStream();
            GameDataOutputStream gdos = ss.getGdos();
            gdos.writeByte(1);
            gdos.writeShort(9);
            ss.send((byte)0xcc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private MissionNpcSmapGM missionnpc;//NPC任务资料
    /**
     * Adds one type-1 marker per table entry. An entry whose key matches a live NPC in
     * RoleManage.npcHash uses that NPC's current col/row and is added only while the NPC has a
     * mission display. Any other entry uses the col/row stored in the entry. A null table adds
     * nothing.
     */
    private void addMiss() {
        if(missionnpc==null){return;}
        Enumeration enume=missionnpc.getht().elements();
        while(enume.hasMoreElements()){
            MissionNpcSmap obj = (MissionNpcSmap) enume.nextElement();
            if(RoleManage.npcHash.containsKey(String.valueOf(obj.getkey()))){
                Npc n=(Npc)RoleManage.npcHash.get(String.valueOf(obj.getkey()));
                if(n.getMissionNpcShow()!=null){
                    pointervec.addElement(new ImagePointer(1,n.col, n.row, Graphics.BOTTOM|Graphics.HCENTER,n));
                }
            }else{
                int col=obj.getcol();
                int row=obj.getrow();
                pointervec.addElement(new ImagePointer(1,col, row, Graphics.BOTTOM|Graphics.HCENTER,obj));
            }
        }
    }
    /**得到任务npc时，所需要出现的标志*/
    private byte pointercount;
    private boolean pointershow;
    /**
     * Called once per run(). Every fourth call flips pointershow and resets the counter, so
     * markers show for four ticks and hide for four.
     */
    private void runPointerShow(){
        pointercount++;
        if(pointercount>=4){
            pointershow^=true;
            pointercount=0;
        }
    }
    /**
     * Map marker whose screen position is reset by Center.paint on every frame from its stored
     * col/row.
     */
    public class ImagePointer extends JObject{
        /**类型0是人物，1是NPC，2是传面*/
        private Image imgpointer;
        private int col;
        private int row;
        private Npc npc;
        private MissionNpcSmap mns;
        private Image yellowgan;//感叹号
        private Image redwen;//问号红
        private Image yellowwen;//问号黄
        /**
         * The base image only sizes the marker through initialization. paint never draws it; only
         * the mission icon is drawn.
         */
        public ImagePointer(int type, int col, int row, int anchor){
            if(type==0){
                imgpointer=ImageReader.getImage("role.png", ImageReader.SMALLMAP);
            }else if(type==1){
                imgpointer=ImageReader.getImage("npc.png", ImageReader.SMALLMAP);
            }else if(type==2){
                imgpointer=ImageReader.getImage("chuan.png", ImageReader.SMALLMAP);
            }
            this.col=col;
            this.row=row;
            initialization(x, y, imgpointer.getWidth(), imgpointer.getHeight(), anchor);
        }
        public ImagePointer(int type, int col, int row, int anchor,Npc npc){
            this(type,col,row,anchor);
            this.npc=npc;
        }
        public ImagePointer(int type, int col, int row, int anchor,MissionNpcSmap mns){
            this(type,col,row,anchor);
            this.mns=mns;
        }
        /**
         * An NPC-backed marker takes its mission type from the live NPC and draws nothing once the
         * NPC's mission display is gone. A table-backed marker uses the type stored in the entry.
         */
        public void paint(Graphics g){
            if(npc!=null){
                if(npc!=null&&npc.getMissionNpcShow()!=null){
                    render(g,npc.getMissionNpcShow().getMissionType());//声明是那种类型的任务NPC，非任务正常
                }
            }else if(mns!=null){
                render(g, mns.gettype());
            }
        }
        /**
         * Draws nothing while pointershow is false. Types 1, 2 and 3 each load their icon on first
         * use and keep it; any other type draws nothing. Icons are anchored bottom-centre at the
         * marker's middle-x and bottom.
         */
        private void render(Graphics g,int type){
            if(!pointershow){return;}
            if(type==1){//接任务时,
                if(yellowgan==null){
                    yellowgan=ImageReader.getImage("yellowgan.png", ImageReader.SMALLMAP);
                }
                g.drawImage(yellowgan, getMiddleX(),getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
            }else if(type==2){//交任务时
                if(redwen==null){
                    redwen=ImageReader.getImage("redwen.png", ImageReader.SMALLMAP);
                }
                g.drawImage(redwen, getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
            }else if(type==3){//传闻任务
                if(yellowwen==null){
                    yellowwen=ImageReader.getImage("yellowwen.png", ImageReader.SMALLMAP);
                }
                g.drawImage(yellowwen, getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
            }
        }
        public int getcol(){return col;}
        public int getrow(){return row;}
        private byte count;
    }
    private class Plate extends InfoPlate{
        public Center center;
        public Plate() {
            super(GameCanvas.width, GameCanvas.height);
            CString site = new CString(Config.FONT_20,getSite());
            site.setInsideColor(0xffffff);
            super.setBottomContext(site);
            super.setTitle(new Title(mapno));
            super.addFunctionBtn(new CloseBtn());
            // The detail button exists only if the role's area type, read once here, is between 1
            // and 31 inclusive.
            if ((MapManage.role.getAreaType() >= 1)&&(MapManage.role.getAreaType() <= 31))
                super.addFunctionBtn(new DetailedBtn());
            // The map window is the plate width minus 32 and 410 high. For example, a plate 800
            // wide gives a window 768 wide.
            super.setContext(center = new Center(mapno, getWidth() - 72 + 40, 410));
        }

        /**
         * The coordinates are read once when the plate is built, so the bottom text does not
         * change while the screen stays open.
         */
        private String getSite() {
            return "当前坐标(" + MapManage.role.col + "," + MapManage.role.row + ")";
        }
        private class CloseBtn extends GlassButton {
            public Image getWordImage() {
                return this.getImage("word_close.png",ImageReader.WORD);
            }
            /**
             * 此处填写按钮点击后将执行的方法
             */
            public void action() {
                //音效
                OutMedia.playVoice(OutMedia.VOICE_BACK,1);
                // Loading a null module closes this screen.
                NewBigMap.this.exit();
            }
        }

        private class DetailedBtn extends GlassButton {
            public Image getWordImage() {
                return this.getImage("word_detailed.png",ImageReader.WORD);
            }

            /**
             * 此处填写按钮点击后将执行的方法
             */
            public void action() {
                //音效
                OutMedia.playVoice(OutMedia.VOICE_BACK,1);
                // Opens the detail screen at the map window's centre point.
                GameManage.loadModule(new MapDetailScreen(plate.center.getMiddleX(),plate.center.getMiddleY(),3));
            }
        }
        private class Title extends JObject {
            /**
             * 缩略图
             */
            private ImageObject icon;
            /**
             * 标题内容
             */
            private CString context;
            public Title(int mapno) {
                this.icon = new ImageObject(getImage("thumbtack.png",ImageReader.ICON));
                this.context = new CString(Config.FONT_BLOD_ITALIC_28,Mapclass.getMapName(mapno));
                context.setInsideColor(0xffffff);
                // Width is 8 + icon width + 8 + text width, leaving room for the pin and the name
                // on one row.
                super.initialization(x, y, 8 + icon.getWidth() + 8 + context.getWidth(), context.getHeight(), anchor);
            }

            public void paint(Graphics g) {
                icon.position(getLeft(), getMiddleY()+4, Graphics.BOTTOM | Graphics.LEFT);
                icon.paint(g);
                // Anchor 10 is Graphics.RIGHT|Graphics.VCENTER, so the name ends at the title's
                // right edge, 3 px above its middle.
                context.position(getRight(), getMiddleY()-3, 10);
                context.paint(g);
            }
        }
        /**
         * 主窗口
         */
        private class Center extends JObject {
            /**
             * 地图
             */
            private Fmap imgmap;
             //--地图移动时处理,在XY上移动的距离--//
            private int px,py,movex,movey;
            /**
             * Horizontal margin (5 px) that the map must clear on both sides to count as inside
             * the window.
             */
            private byte jian=5;
            /**
             * Top and bottom margins used in the same inside-window tests. The top one is
             * negative, so the map may start 3 px above the window.
             */
            private byte upy=-3;
            private byte downy=0;

            private boolean once;
            /**
             * Fixed at 1.0 and multiplied into every marker and role position.
             */
            private float zoom;
            
            public Center(int mapno, int width, int height) {
                Image image = getImage(mapno + ".png",ImageReader.BIGMAP);
                zoom=1.0f;
                image.getHeight();
                // Fmap wraps the map image. Only its position and size are used; the zoom value
                // does not scale the drawing.
                imgmap = new Fmap(getImage(mapno + ".png",ImageReader.BIGMAP),zoom);
                super.initialization(x, y, width, height, anchor);
            }
            /**
             * check() runs first so the offsets are clamped before the map is placed. The map is
             * drawn at alpha 204 and alpha is reset to 255 so markers stay opaque. The clip is
             * reset at the end so later plate drawing is not confined to this window.
             */
            public void paint(Graphics g) {
                if (imgmap!=null){
                    check();
                    imgmap.position(getMiddleX() + movex, getMiddleY()+movey-2, Graphics.VCENTER | Graphics.HCENTER);
                    g.setClip(getLeft(), getTop(), getWidth(), getHeight());
                    g.setAlphaValue(204);
                    imgmap.paint(g,imgmap.getMiddleX(),imgmap.getMiddleY());
                    g.setAlphaValue(255);
                    //绘图标
                    Enumeration enume=pointervec.elements();
                    while(enume.hasMoreElements()){
                        ImagePointer obj = (ImagePointer) enume.nextElement();
                        // For example, with xishu 3, zoom 1.0, col 20 and row 15, the marker's
                        // bottom-centre is at (left + 60, top + 45).
                        obj.position((int)(imgmap.getLeft()+obj.getcol()*xishu*zoom),(int)(imgmap.getTop()+obj.getrow()*xishu*zoom), Graphics.BOTTOM | Graphics.HCENTER);
                        obj.paint(g);
                    }
                    //绘出人物
                    g.drawImage(imgrole,(int)(imgmap.getLeft()+MapManage.role.col*xishu*zoom),(int)(imgmap.getTop()+MapManage.role.row*xishu*zoom), Graphics.BOTTOM | Graphics.HCENTER);
                    Config.resetClip(g);
                }
            }
            /**
             * When the map does not fit strictly inside the window's margins, horizontal drag is
             * dropped and vertical drag is clamped to half the height overflow. For example, a 600
             * px map in a 410 px window allows movey from -95 to 95. A map no taller than the
             * window stays centred with movey 0.
             */
            private void check(){
                if ((imgmap.getLeft()>getLeft()+jian&&imgmap.getTop()>getTop()+upy)&&(imgmap.getRight()<getRight()-jian&&(imgmap.getBottom()<getBottom()-downy))) {

                }else{
                    int width=(imgmap.getHeight()-getHeight())/2;
                    movex=0;
                    if(width>0){//在范围内
                        if(movey>width){
                            movey=width;
                        }else if(movey<-width){
                            movey=-width;
                        }
                    }else{
                        movey=0;//地图居中，不能上下滑动
                    }
                }
            }
            /**
             * Records the drag anchor only for presses inside the window.
             */
            public void pointerPressed(int x, int y) {
                if (collideWish(x, y)) {
                    px = x;
                    py = y;
                }
            }
            /**
             * Moves only when the map overhangs the window on some side. The anchor is updated
             * after each step, so each event adds only the motion since the previous one.
             */
            public void pointerDragged(int x, int y) {
                if (collideWish(x, y)) {
                    if ((imgmap.getTop()<getTop()+upy||imgmap.getBottom()>getBottom()-downy)||(imgmap.getLeft()<getLeft()+jian||imgmap.getRight()>getRight()-jian)){ 
                        int nx = x - px;
                        int ny = y - py;
                        movex += nx;
                        movey += ny;
                        px = x;
                        py = y;
                    }
                }
            }

            public void pointerReleased(int x, int y) {
            }
            /**
             * Releases the map image held by Fmap.
             */
            public void released(){
                if(imgmap!=null){
                    imgmap.clear();
                }
            }   
        }
        /**
         * ImageObject sized to the map image. The one-argument paint draws nothing; the (g, x, y)
         * form draws the image centred on the given point.
         */
        private class Fmap extends ImageObject {
            /**初始的大图片*/
            private Image mapImage;
            float zoom;
            private Matrix matrix;
            public Fmap(Image mapImage,float zoom) {
                super(mapImage, mapImage.getWidth(), mapImage.getHeight());
                this.mapImage=mapImage;
                this.zoom=zoom;
                matrix = new Matrix();
            }
            public void paint(Graphics g){
            }

            public void paint(Graphics g,int x,int y) {
                if (this.mapImage != null) {
                    g.drawImage(mapImage,x,y,Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        // Re-centred every frame, so the plate follows the current canvas size.
        plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        plate.paint(g);
    }

    @Override
    public void run() {
        // Each module tick only advances the marker blink.
        runPointerShow();
    }

    @Override
    public void pointerPressed(int x, int y) {
        // A press is forwarded only inside the plate. Release and drag are forwarded
        // unconditionally, so a drag that leaves the plate still reaches it.
        if (plate.collideWish(x, y)) {
            plate.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        plate.pointerReleased(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        plate.pointerDragged(x, y);
    }

    @Override
    public void end() {
        // Clears the plate's resources when the module ends.
        if(plate!=null){
            plate.clear();
        }
    }

    private void exit() {
        GameManage.loadModule(null);
    }
}
