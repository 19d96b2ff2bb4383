/*
 * A map box the player can collect from. paint draws the box shell and a head icon while
 * collection is possible. While a CaiJin progress object is attached, paint draws it and drives
 * the outcome. On success, once a Collect_Up is set, the select steps run: wait for the smoke,
 * swap the shell to object 249, blink, then remove the collection keys. On failure, the box may
 * open and start the select2 blink-and-remove sequence through ItemDel. run() is called at the end
 * of every paint, so both sequences advance only while the box is painted.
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

public class BoxObject extends innerObj implements CellObjConnect{

    /**
     * Holds a column; setCldRC stores _col here.
     */
    public short collidex;
    public short collidey;
    public byte boxType;

    /**
     * time, timeMax and count are shared by the select and select2 blink sequences.
     */
    private byte time;
    private byte timeMax;
    /**
     * Success step: 0 smoke, 1 open, 2 arm blink, 3 blink, 4 cleanup. Once caijin is null, step 4
     * is no longer reached, and the step stays 4, which isfinish reports.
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

    /**
     * The superclass takes col before row, the reverse of this parameter order.
     */
    public BoxObject(MapShell _ms, int _row, int _col, String _strkey, int _cx, int _cy, int _type, int _boxtype,ObjectManage _obj,Map _map) {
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
        if (cancollect) {
            // The head icon is created lazily. It is drawn 55 px above the box only when the shell
            // image is loaded and the map's value hash has no "caijin" key. It is freed as soon as
            // a collection starts or the box stops being collectible.
            if(caijin==null)
            {
                if(objshow==null)
                    objshow=new ObjectHeadShow(10);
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
        }else{
            if(objshow!=null)
            {
                objshow.clear();
                objshow=null;
            }
        }

        if(caijin!=null)
        {
            // Anchor 33 is Graphics.BOTTOM|Graphics.HCENTER, putting the progress bar 24 px right
            // and 75 px above the box's draw point.
            caijin.position(sx+24,sy-75,33);
            caijin.renderobj(g);
        }
        if(caijin!=null&&caijin.getfinish())
        {
            // The success steps run only after a Collect_Up has been attached. Otherwise only the
            // failure check below applies.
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
                        break;

                    case 2:
                        select=3;
                        timeMax=10;
                        count=10;
                        break;

                    // time counts up to timeMax and is never reset. After the first wait, each
                    // tick flips visibility and lowers timeMax and count. Ten flips later both
                    // reach 0, and because the flip count is even, isshow ends as it began.
                    case 3:
                        if (time < timeMax) {
                            time++;
                        } else {
                            isshow=(!isshow);
                            count--;
                            timeMax--;
                            if (timeMax<=0||count <=0) {
                                select=4;
                            }
                        }
                        break;

                    // Removes the entry under the collection's own key and the shared "caijin"
                    // key, then drops every collection object.
                    case 4:
                        caijin.removeHash(caijin.getcaikey()+"");
                        caijin.removeHash("caijin");
                        caijin.clear();
                        caijin=null;
                        collectname=null;
                        if(objshow!=null)
                        {
                            objshow.clear();
                            objshow=null;
                        }
                        break;
                }
            }else if(caijin.getCaifailure()){   //采集失败
                if(caijin.getcaidel()){        //传入0，1 判断是否删除或开宝箱
                    OpenBox();
                    ItemDel();
                }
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

    /**
     * Case 3 is the same ten-flip blink as success step 3. Case 4 clears the "caijin" key, through
     * the collection if one is attached, then removes this box's own key from the map's value
     * hash. select2 is not changed in case 4.
     */
    public void run() {
        switch(select2)
        {
            case 3:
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
                // Diagnostic output only; the branch does not affect state.
                if(map.getValHash().containsKey("caijin"))
                System.out.println("有采集CAIJIN");
                else
                System.out.println("没采集CAIJIN");
                if(caijin!=null)
                {
                    caijin.removeHash("caijin");
                    caijin.clear();
                    caijin=null;
                }else{
                    map.getValHash().remove("caijin");
                }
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

    /**
     * Adds object 249 to the manager and uses it as this box's new shell.
     */
    public void OpenBox()
    {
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

    /**
     * Returns the shell's image, or null when it has none.
     */
    public Image getImage(){
        if(ms.objects.image!=null)
        return ms.objects.image;
        else
            return null;
    }
}
