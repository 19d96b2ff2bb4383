/*
 * Plays a fire effect made of two fire-and-halo pairs, each placed at a random offset around the
 * point set by setX/setY. Each pair waits, runs its fire and halo animations together until the
 * fire ends, then runs the halo alone until it ends too. run steps both pairs. paint recomputes
 * their positions from the latest setX/setY values before drawing, and isEnd reports when the
 * second pair finishes.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.PictureEffect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Zfire implements EffectConnect,ShowConnect, RunConnect{

    private FireHalo[] fireHalo;
    private byte amount;
    /**
     * These tables go to PictureEffect with the fire and halo images; they have three and four
     * rows, matching the 3 and 4 passed with them.
     */
    private byte[][] correctFire={{0,0},{-8,-4},{-7,-5}};
    private byte[][] correctHalo={{0,0},{-6,-6},{-10,-11},{-11,-11}};
    
    private int zfirex,zfirey;
    
    public Zfire(ImageManage img,byte turn,int ox,int oy){
        amount=2;
        fireHalo=new FireHalo[2];
        for(int i=0;i<amount;i++){
            // Each pair sits at a random offset, with x from getRandom(-10,10)-10 and y from
            // getRandom(-10,10)-15; waitMax is 0*i, so both pairs start on the first tick.
            fireHalo[i]=new FireHalo(img, 0+Tools.getRandom(-10, 10)-10,0+Tools.getRandom(-10, 10)-15, 0*i);
            // Even pairs get a turned halo when turn is 1 and odd pairs when turn is 0, so the two
            // halos face opposite ways.
            if(i%2==0){
                if(turn==1){
                    fireHalo[i].setHaloTurn((byte)1);
                }
            }else if(turn==0){
                fireHalo[i].setHaloTurn((byte)1);
            }
        }
    }
    
    public void addEffect(byte addEffect) {
       
    }

    public void run() {
        for(int i=0;i<amount;i++){
            fireHalo[i].run();
        }
    }

    public boolean isEnd() {
        // Both pairs start together, so the state 3 of the second pair is used as the end of the
        // effect.
        return fireHalo[amount-1].state==3;
    }

    public void paint(Graphics g, int x, int y) {
        for(int i=0;i<amount;i++){
            fireHalo[i].paint(g, x, y);
        }
    }

    public void reset() {
       
    }

    public void setX(int x) {
        zfirex=x;
    }

    public void setY(int y) {
        zfirey=y;
    }

    public void setSpeed(int a) {
        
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
        return 0;
    }

    public void setAnchor(int a) {
        
    }

    public void setTurn(byte a) {
        
    }

    public void setFrame(byte framce) {
        
    }

    public byte getFrame(){
        // Reports the halo frame of the first pair.
        return fireHalo[0].getframe();
    }
    
    public int getCenterX() {
        return 0;
    }
    public int getCenterY() {
        return 0;
    }

    private class FireHalo{
        private PictureEffect fire,halo;
        /**
         * state: 0 waiting, 1 fire and halo running, 2 halo only, 3 done and no longer drawn.
         */
        private byte state;
        private int wait,waitMax,offx,offy;
        private boolean isStart;
        public FireHalo(ImageManage img,int x,int y,int waitMax){
            this.waitMax=waitMax;
            fire=new PictureEffect(img, "fire", 3, 1,correctFire);
            halo=new PictureEffect(img, "halo", 4, 1,correctHalo);
            // The fire sits 8 right of and 4 below its halo, and paint keeps the same spacing.
            fire.setX(x+8);
            fire.setY(y+4);
            halo.setX(x);
            halo.setY(y);
            offx=x;
            offy=y;
            Voice.addVoice("/res/music/fire.wav", "fire");
        }
        
        private void setHaloTurn(byte turn){
            halo.setTurn(turn);
        }
        
        private void run(){
            switch(state){
                case 0:
                    ++wait;
                    // With waitMax 0 the first tick only moves the pair to state 1; the animation
                    // starts on the next tick.
                    if(wait>=waitMax){
                        state=1;
                    }
                    break;
                case 1:
                    sound();
                    fire.run();
                    halo.run();
                    if(fire.isEnd()){
                        state=2;
                    }
                    break;
                case 2:
                    halo.run();
                    if(halo.isEnd()){
                        state=3;
                    }
                    break;
            }
        }
        
        private void paint(Graphics g,int x,int y){
            // Positions are recomputed on every draw from zfirex/zfirey plus this pair's offset,
            // so a setX or setY call moves the flames at once. Example: zfirex 100 and offx -14
            // put the halo at 86 and the fire at 94.
            if(this.state==1){
                fire.setX(zfirex+8+offx);
                fire.setY(zfirey+4+offy);
                halo.setX(zfirex+offx);
                halo.setY(zfirey+offy);
                fire.paint(g, x, y);
                halo.paint(g, x, y);
            }else if(this.state==2){
                halo.setX(zfirex+offx);
                halo.setY(zfirey+offy);
                halo.paint(g, x, y);
            }
        }
        
        /**
         * Plays the fire sound once, on the first animating tick of this pair.
         */
        public void sound(){
            if(!isStart){
                isStart=true;
                Voice.play("fire", 1);
            }
        }

        public byte getframe() {
           return halo.getFrame();
        }
    }

    public void setSortY(int sortY) {
        
    }

    public void setAddEffect(byte addeffect){
        
    }
}
