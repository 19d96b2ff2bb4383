/*
 * Plays a soil burst: one hundred soil pieces scattered around the origin are revealed three per
 * tick, then all are flung upward and fall under a growing downward speed. The constructor builds
 * the pieces and sorts them by depth. run drives the two-stage state machine, and paint draws each
 * visible piece shifted by how far setX/setY moved the effect from its origin. Each piece reports
 * its finish through the shared endAmount counter, which run compares with the piece count.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class ZShiHua implements EffectConnect, ShowConnect, RunConnect{

    /*
    1、范围显示
    2、底层土滑动
    3、间隔顺序显示
    */
    
    private byte state; 
    
    private Image[] imgSoil=new Image[5];
    
    private SmallSoil[] smallSoil;
    /**
     * Next piece to reveal; pieces come out in array order, from largest y to smallest.
     */
    private int indexSoil;
    private int showAmount=3;
    /**
     * Count of pieces that finished falling, raised by SmallSoil.run; the effect ends when it
     * reaches amount.
     */
    private int endAmount;
    private int amount=100;
    
    private boolean isStart;
    
    private boolean isEnd;
    
    /**
     * shix/shiy hold the position from setX/setY, and paint subtracts ox/oy from them to get the
     * shift; sortY starts at oy and follows setY.
     */
    private int shix,shiy,ox,oy,sortY;
    
    public ZShiHua(ImageManage im,int ox,int oy){
        for(int i=0;i<imgSoil.length;i++){
            imgSoil[i]=im.getImage("soil"+i+".png");
        }
        this.ox=ox;
        this.oy=oy;
        sortY=oy;
        
        smallSoil=new SmallSoil[amount];
        for(int i=0;i<smallSoil.length;i++){
            int y=Tools.getRandom(oy-50, oy);
            smallSoil[i]=new SmallSoil(imgSoil[Tools.getRandom(0, 4)],
                    Tools.getRandom(ox-10, ox+10), y);
        }
        //进行排序
        for(int i=0,j;i<amount;i++){
            // After the inner loop for i, slot i holds the largest y among i to the end, so the
            // array ends sorted by descending y; paint then draws lower pieces first and leaves
            // higher ones on top.
            for(j=amount-1;j>i;j--){
                if(smallSoil[j].y>smallSoil[i].y){
                    SmallSoil smallSoil_=smallSoil[j];
                    smallSoil[j]=smallSoil[i];
                    smallSoil[i]=smallSoil_;
                }
            }
        }
        
        Voice.addVoice("/res/music/debuff.wav", "debuff");
        
    }

    public void addEffect(byte addEffect) {
        
    }

    public void run() {
        // Each tick reveals up to three pieces. With 100 pieces, 33 ticks reveal 99; on tick 34
        // the last one is revealed, the next attempt finds indexSoil at 100, every piece is set
        // moving and this stage ends.
        if(state==0){
            sound();
            for(int i=0;i<showAmount;i++){
                if(indexSoil<amount){
                    smallSoil[indexSoil].state=1;
                    indexSoil++;
                }else{
                    for(int j=0;j<amount;j++){
                        smallSoil[j].state=2;
                    }
                    state=1;
                    break;
                }
            }
            
            
            
        }else if(state==1){
            for(int m=0;m<amount;m++){
                smallSoil[m].run();
            }
            
            // Checked after every piece has moved this tick; it becomes true once all pieces have
            // finished falling.
            if(endAmount>=amount){
                isEnd=true;
            }
        }       

    }

    public boolean isEnd() {
        return isEnd;
    }

    public void paint(Graphics g, int x, int y) {
        
        for(int i=0;i<amount;i++){
            smallSoil[i].paint(g, x, y);
        }
    }

    public void reset() {
        
    }

    public void setX(int x) {
        shix=x;
    }

    public void setY(int y) {
        shiy=y;
        sortY=y;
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
        return sortY;
    }

    public void setTurn(byte turn) {
        
    }

    public void setFrame(byte frame) {
        
    }

    public byte getFrame() {
        return 0;
    }

    public void setAnchor(int anchor) {
        
    }

    public int getCenterX() {
        return 0;
    }

    public int getCenterY() {
        return 0;
    }

    public void setAddEffect(byte addEffect) {
        
    }

    public void setSortY(int sortY) {
        
    }
    
    public void sound(){
        if(!isStart){
            isStart=true;
            Voice.play("debuff", 1);
        }
    }
    /**
     * 土滑动内部类
     */
    private class SmallSoil{
        private byte state;
        private Image imgSoil;
        private byte speedX,speed;
        private int x,y;
        
        private SmallSoil(Image img,int x,int y){
            this.imgSoil=img;
            this.x=x;
            this.y=y;
            // The sideways drift has a random size and is negated when the coin toss returns 0;
            // the vertical speed starts negative, so each piece rises first.
            speedX=(byte) Tools.getRandom(0, 2);
            if(Tools.getRandom(0, 1)==0){
                speedX*=-1;
            }
            this.speed=(byte) -Tools.getRandom(3, 6);
        }
        
        /**
         * Moves by the current speeds, then adds 1 to the vertical speed. From -5 the speed
         * reaches 9 after 14 ticks; the piece then counts itself once in endAmount and goes to
         * state 3, where it is neither moved nor drawn.
         */
        private void run(){
            if(state==2){
                x+=speedX;
                y+=speed;
                speed++;
                if(speed>8){
                    endAmount++;
                    state=3;
                }
            }
        }
        
        private void paint(Graphics g,int x,int y){
            if(state==1||state==2){
                // offx/offy are the shift of the effect from its construction origin; anchor 3 is
                // HCENTER|VCENTER, so the image is centered on the piece.
                int offx=shix-ZShiHua.this.ox;
                int offy=shiy-ZShiHua.this.oy;
                g.drawImage(imgSoil, this.x-x+offx, this.y-y+offy, 3);
            }
        }
    }
    
}
