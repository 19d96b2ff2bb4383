/*
 * A map box that can be opened by collecting from it and that stays on the map afterwards. The
 * head icon shows only while the box is collectible, no collection is running and the box is not
 * yet open. On success, once a Collect_Up is set, paint waits for the smoke, swaps the shell to
 * object 249, sets isopen, then drops the collection and resets the step to 0. A failed collection
 * is simply dropped. run() is called from every paint and handles the select2 blink-and-remove
 * sequence.
 */
package map.cellobj;

import Object.Eff_Smoke;
import Object.MapShell;
import Object.ObjectManage;

import effect.Collect_Up;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.Map;

import npc.LevelUP;

public class BoxObject2 extends innerObj implements CellObjConnect{

    public short collidex;
    public short collidey;
    public byte boxType;

    private byte time;
    private byte timeMax;
    /**
     * Success step: 0 smoke, 1 open, 2 cleanup. The step returns to 0 after cleanup.
     */
    private byte select;
    private byte count;
    private int path;
    private ObjectManage objManage;
    private Map map;
    private boolean isshow;

    private LevelUP levup;

    private CaiJin caijin;          //资源采集
    private Eff_Smoke smoke;       //采集上升的条烟
    private Collect_Up collectname;     //采集后上升的图片
    private ObjectHeadShow objshow;

    private byte select2;
    private String strfailure="";
    private String itemname;
    /** 宝箱是否已打开*/
    private boolean isopen;

    /**
     * The superclass takes col before row, the reverse of this parameter order.
     */
    public BoxObject2(MapShell _ms, int _row, int _col, String _strkey, int _cx, int _cy, int _type, int _boxtype,ObjectManage _obj,Map _map) {
        super(_ms, _col, _row, _strkey, _type);
        collidex = (short) _cx;
        collidey = (short) _cy;
        boxType = (byte) _boxtype;
        this.objManage=_obj;
        this.map=_map;
        isshow=true;
    }

    public void paint(Graphics g) {
        if(isshow)
            ms.paint(g, sx, sy);
        //显示采集图标
        if (cancollect&&caijin==null&&!isopen) {
            if(objshow==null)
                objshow=new ObjectHeadShow(13);
            if(ms.objects.image!=null)
            if(!map.getValHash().containsKey("caijin"))
            {
                objshow.position(ms.getMiddleX(), sy-55, 33);
                objshow.paint(g);
            }
        }else{
            if(objshow!=null)
            {
                objshow.clear();
                objshow=null;
            }
        }

        if(caijin!=null)
        {
            // Anchor 33 is Graphics.BOTTOM|Graphics.HCENTER. The progress bar sits 24 px right and
            // 75 px above the box's draw point.
            caijin.position(sx+24,sy-75,33);
            caijin.renderobj(g);
        }
        if(caijin!=null&&caijin.getfinish())
        {
            if(collectname!=null)
            {
                caijin.setshow(false);
                switch(select)
                {
                    case 0:
                        if(smoke!=null)
                        {
                            smoke.paint(g, sx, sy+8);
                            if(smoke.getisfinish())
                            {
                                smoke.clear();
                                smoke=null;
                                select=1;
                            }
                        }
                        break;
                    
                    case 1:
                        OpenBox();
                        select=2;
                        // Set right after the shell swap, so the head icon no longer appears from
                        // the next paint on.
                        isopen=true;
                        break;

                    case 2:
                        // Releases the shared "caijin" key so other collection objects can show
                        // their icons again.
                        caijin.removeHash("caijin");
                        caijin.clear();
                        caijin=null;
                        collectname=null;
                        select=0;
                        if(objshow!=null)
                        {
                            objshow.clear();
                            objshow=null;
                        }
                        break;
                }
            }else if(caijin.getCaifailure()){   //采集失败
                // On failure only the collection is dropped. The box is not opened and is not
                // removed.
                caijin.removeHash("caijin");
                caijin.clear();
                caijin=null;
            }
        }
        run();
    }

    public void setLevelUP(LevelUP _lv){
        this.levup=_lv;
    }

    public void runLevel(){
        if(levup!=null){
            this.levup.run();
            if(levup.getDelay()==0){
                levup=null;
            }
        }
    }

    public void run() {
        switch(select2)
        {
            case 3:
                // time counts up to timeMax and is never reset. After the first wait, each tick
                // flips visibility and lowers timeMax and count. Ten flips later the step moves to
                // 4, with isshow back where it began.
                if (time < timeMax) {
                    time++;
                } else {
                    isshow=(!isshow);
                    count--;
                    timeMax--;
                    if (timeMax<=0||count <=0) {
                        select2=4;
                    }
                }
                break;
            case 4:
                if(objshow!=null)
                {
                    objshow.clear();
                    objshow=null;
                }
                // Removes this box's own key from the map's value hash. select2 is not changed
                // here.
                map.getValHash().remove(this.getKey());
                break;
        }
    }

    public short getCldCol() {
        return collidex;
    }

    public short getCldRow() {
        return collidey;
    }

    public byte getBoxType() {
        return boxType;
    }

    public void addSmoke(Eff_Smoke _smoke)    //采集烟
    {
        smoke=_smoke;
    }

    public void addJin(CaiJin _caijin)   //采集金
    {
        caijin=_caijin;
    }

    public CaiJin getcaijin(){return caijin;}

    public void addCollectup(Collect_Up _collect)   //采集最上面图标
    {
        collectname=_collect;
    }

    public void setCaifailure(boolean _b)
    {
        if(caijin!=null)
            caijin.setCaifailure(_b);
    }

    public void addstrfailure(String _fail)
    {
        this.strfailure=_fail;
    }

    public void OpenBox()
    {
        // Adds object 249 to the manager and uses it as this box's new shell.
        objManage.AddIntoObject(249);
        this.ms=null;
        this.ms=(MapShell)objManage.getObj(String.valueOf(249));
    }
   //设置碰撞坐标
    public void setCldRC(int _row, int _col)
    {
        this.collidex=(short)_col;
        this.collidey=(short)_row;
    }
    //选择获得物品的途径
    public void setPath(int _path,String _name){
        path=_path;
        itemname=_name;
    }

    public boolean isfinish(){
        return select==4;
    }

    /**
     * Starts the select2 sequence: ten visibility flips, then removal from the map.
     */
    public void ItemDel(){
        select2=3;
        timeMax=10;
        count=10;
    }

    public Image getImage(){
        if(ms.objects.image!=null)
        return ms.objects.image;
        else
            return null;
    }

    /**
     * True once the success sequence has swapped in the opened shell.
     */
    public boolean isOpen(){
        return isopen;
    }
}
