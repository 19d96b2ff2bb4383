/*
 * Creates map and Npc effects and appends them to the effect vectors owned by their hosts.
 * initEffect picks an ice, wind, fire or aerolite effect from _index and adds it to the innerObj's
 * effVec. addNpcEffect attaches a light effect to an Npc's vector. The constructors, paint and run
 * do nothing, so effects are drawn and stepped through the hosts' vectors.
 */
package effect;

import HD.tool.ImageReader;

import Object.DrawObject;

import torleNia.ImageManage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.Map;
import map.cellobj.innerObj;

import npc.Npc;

import other.Tools;

public class EffectManage {

    private Vector vec;

    public EffectManage(DrawObject _obj, Map _map) {
    }

    public EffectManage() {
    }



    /**
     * 初始化各种效果
     */
    public void initEffect(int _index, ImageManage _eff, int _lev, int _endY, int _x, int _y, innerObj _inn, int _maxy) {
        // Index values other than 0 to 3 add nothing.
        switch (_index) {
            case 0:
                UnionIce ice = new	UnionIce(_eff, (byte)_lev, _endY, _x, _y, _maxy);
                // Only the ice effect is reset before it is queued.
                ice.reset();
                _inn.effVec.addElement(ice);
                break;
            case 1:
                // Wind takes a random byte from Tools.getRandom(3) plus one and a random direction
                // from Tools.getRandom(2).
                int i = Tools.getRandom(3) + 1;
                byte dir = (byte)Tools.getRandom(2);
                UnionWind wind = new UnionWind(_eff, _x, _y, (byte)i, dir, _maxy);
                _inn.effVec.addElement(wind);
                break;
            case 2:
                UnionFire fire = new UnionFire(_eff,(byte)3, (byte)_lev, _x, _y, _maxy);
                _inn.effVec.addElement(fire);
                break;
            case 3:
                byte speed = (byte)Tools.getRandom(2);
                UnionAerolite aerolite = new UnionAerolite(_eff, speed, _x, _y, 1, _maxy);
                _inn.effVec.addElement(aerolite);
                break;
        }
    }



    /**
     * 添加任务npc光效
     */
    public void addNpcEffect(Npc _npc, boolean _isdel) {
        UnionGuang guang = new UnionGuang(ImageReader.getImageManage(ImageReader.BATTLEEFFECT), _npc, _isdel);
        _npc.getEffVec().addElement(guang);
    }


    public void paint(Graphics gl) {
    }

    public void run(){
    }


}
