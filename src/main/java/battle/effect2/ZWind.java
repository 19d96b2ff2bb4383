/*
 * Plays one to three wind gusts, with the count taken from the level; each gust is a PictureEffect
 * that swirls along a curving path after a staggered start delay. The constructor alternates the
 * facing of each gust so that neighbours point opposite ways, and the caller's direct chooses
 * which facing comes first. run advances every gust, and paint draws them shifted by how far
 * setX/setY moved the effect from its origin. isEnd watches only the last gust, which starts
 * latest.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.effect.PictureEffect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import melviRa.Triangle;

import belroVel.Voice;

public class ZWind implements EffectConnect,ShowConnect, RunConnect{

    /*
    等级控制角色的人数
    1级：1次，2级：2次，3级：3次
    */
    
    private SingleWind[] singleWind;
    private int amount;
    private int ox,oy,windx,windy,sortY;
    
    /**
     * Passed unchanged to the PictureEffect of each gust together with the wind image name.
     */
    private byte[][] correct={{5,17},{2,5},{2,3},{1,0},{0,8}};
    
    public ZWind(ImageManage im,int ox,int oy,byte level,byte direct){
        
        // Levels 1, 2 and 3 give 1, 2 and 3 gusts; any other level leaves amount at 0 and the
        // array empty.
        switch(level){
            case 1:
                amount=1;
                break;
            case 2:
                amount=2;
                break;
            case 3:
                amount=3;
                break;
        }
        singleWind=new SingleWind[amount];
        
        // Gust i waits i*8 ticks. For direct 0 the facings run 0,1,0, and for direct 1 they run
        // 1,0,1.
        if(direct==0){  //向左
            for(int i=0;i<singleWind.length;i++){
                singleWind[i]=new SingleWind(im, ox, oy,(byte) (i%2), i*8);
            }
        }else if(direct==1){  //向右
            for(int i=0;i<singleWind.length;i++){
                singleWind[i]=new SingleWind(im, ox, oy,(byte) ((i+1)%2), i*8);
            }
        }

        this.ox=ox;
        this.oy=oy;
    }
    
    
    public void addEffect(byte state) {
        
    }

    public void run() {
       for(int i=0;i<amount;i++){
           singleWind[i].run();
       }
    }

    public boolean isEnd() {
        // The last gust has the longest delay, so its state 2 is taken as the end of the whole
        // effect.
        return singleWind[amount-1].state==2;
    }

    public void paint(Graphics g, int x, int y) {
        // Shift of the effect from its origin; subtracting it from the view offset moves every
        // gust's drawing by the same amount.
        int offx=windx-ox;
        int offy=windy-oy;
        for(int i=0;i<amount;i++){
            singleWind[i].paint(g, x-offx, y-offy);
        }
    }

    public void reset() {
        
    }

    public void setX(int x) {
        windx=x;
        
        // Logs each new position to standard output.
        System.out.println("windx "+x);
    }

    public void setY(int y) {
        windy=y;
        
        System.out.println("windy "+y);
    }
    
    public void setSortY(int sortY){
        this.sortY=sortY;
    }

    public void setSpeed(int speed) {
        
    }

    public void setRoleDirect(byte roledirect) {
        
    }

    public void setAngle(int angle) {
        
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    public byte getType() {
        return 0;
    }

    public int getSortY() {
        return sortY;
    }

        public void setTurn(byte a) {
        
    }

    public void setFrame(byte frame) {
        
    }

    public byte getFrame() {
        return 0;
    }

    public void setAnchor(int a) {
        
    }

    public int getCenterX() {
        return 0;
    }

    public int getCenterY() {
        return 0;
    }

    public void setAddEffect(byte addEffect) {
        
    }

    
    
    /**
     * 单个闲人马
     */
    private class SingleWind{
        private PictureEffect picWind;
        /**
         * state: 0 waiting out the delay, 1 animating and drawn, 2 finished.
         */
        private byte state=0,direct;
        private int x,y,angle,delayMax,delay;  //delay 在开始动画前表示延时
        
        private boolean isStart;

        public SingleWind(ImageManage im,int x,int y,byte direct,int delay){
            picWind=new PictureEffect(im, "wind", 5, 1, correct);
            this.direct=direct;
            delayMax=delay;
            // Facing 0 turns the picture and starts 66 left and 65 up of the origin with angle
            // 180; facing 1 leaves the picture unturned and starts 35 up with angle 330.
            if(direct==0){
                picWind.setTurn((byte) 1);
                this.x=x-66;
                this.y=y-65;
                picWind.setX(this.x);
                picWind.setY(y-65);
                angle=180;
            }else if(direct==1){
                picWind.setTurn((byte) 0);
                this.x=x;
                this.y=y-35;
                picWind.setX(x);
                picWind.setY(y-35);
                angle=330;
            }
            // Registers the sound under the key wind; each gust registers it again with the same
            // key.
            Voice.addVoice("/res/music/wind.wav", "wind");
        }
        
        private void run(){
            switch(state){
                case 0:
                    // A gust with delayMax 0 stops waiting on its first tick, and one with 16
                    // after sixteen ticks.
                    ++delay;
                    if(delay>=delayMax){
                        state=1;
                    }
                    break;
                case 1:
                    sound();
                    picWind.run();
                    if(direct==0){
                        // The angle grows by 12 before each use, so the step from
                        // Triangle.cos(angle, 8) and Triangle.sin(angle, 4) turns a little every
                        // tick and bends the path; the new position is then pushed into the
                        // picture.
                        x-=Triangle.cos((angle+=12), 8);
                        y-=Triangle.sin(angle, 4);
                        picWind.setX(x);
                        picWind.setY(y);
                    }else if(direct==1){
                        x-=Triangle.cos((angle+=12), 8);
                        y-=Triangle.sin(angle, 4);
                        picWind.setX(x);
                        picWind.setY(y);
                    }
                    // The gust finishes when its picture animation reports its end, whatever its
                    // position.
                    if(this.picWind.isEnd()){
                        state=2;
                    }
                    break;
            }
        }
        
        private void paint(Graphics g,int x,int y){
            if(this.state==1){
                picWind.paint(g, x, y);
            }
        }
        
        public void sound(){
            // Plays the wind sound once, on the first animated tick of this gust.
            if(!isStart){
                isStart=true;
                Voice.play("wind", 1);
            }
        }
        
    }
}
