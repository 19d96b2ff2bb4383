/*
 * Holds one page of menu icons in a horizontal row and animates the row sliding in or out. One of
 * init, init2 or init3 computes four anchor x values in position. setWay then picks one anchor as
 * the target, and reset restarts the stagger counter. run is called each frame until mode becomes
 * STOP. Left modes chain each icon's left edge from the first icon, and right modes chain right
 * edges back from the last. The pointer methods mark icons pushed and record the pressed and
 * selected icons for the owner to read.
 */
package HD.battle.ui.menulistbar;

import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MenuGroup extends JObject {
    private IconManage selectIcon;
    private Vector iconvec;
    private boolean push;
    /**
     * maxnum is the icon count fixed by init; num is how many icons, counted from the leading end,
     * are already moving, so the row starts one icon per frame.
     */
    private byte maxnum,num;
    private int singleW,midy,clipw;
    private int[] position;
    /**
     * Value mode takes once the row has settled; run then moves nothing and the owner treats the
     * page as idle.
     */
    public final byte STOP=-1;
    /**
     * Index into position: modes 0 and 1 align left edges, modes 2 and 3 align right edges.
     */
    private byte mode;
    private IconManage pressedIcon;
    /**
     * Pixels added to an icon's speed each frame while it is still short of its target.
     */
    private int speedac=40;
    public MenuGroup(int singleW,int midy){
        mode=1;
        this.singleW=singleW;
        iconvec=new Vector();
        this.midy=midy;
    }
    public void add(IconManage icon){
        iconvec.addElement(icon);
    }


    public void init(){
        // Only the first call of init, init2 or init3, or an earlier setPosition, creates
        // position; later calls return here, so the layout is fixed once. The group must hold at
        // least one icon, or firstElement throws.
        if(position!=null)return;
        int iconw,viewW;
        // Span of the row: each icon after the first adds singleW, and the first adds its own
        // width. For example, 6 icons with singleW 40 and width 36 give 5*40+36=236.
        iconw=(iconvec.size()-1)*singleW+((IconManage)iconvec.firstElement()).getWidth();
        viewW=5*singleW+((IconManage)iconvec.firstElement()).getWidth();
        maxnum=(byte)iconvec.size();
        position=new int[4];
        // Anchor 0 is fully off the left edge, 1 is the resting left x with room for six slots and
        // a 10 px margin, 2 is the resting right edge and 3 is off the right edge. With screen
        // width 480 and the numbers above, they are -256, 194, 430 and 716.
        position[0]=-iconw-20;
        position[1]=GameCanvas.width-(6*singleW+((IconManage)iconvec.firstElement()).getWidth()+10);
        position[2]=position[1]+iconw;
        position[3]=GameCanvas.width+iconw;
        // Clip x reaches six slots past the resting left, less 5 px: 194+236-5=425 in the example,
        // so anything drawn right of that is cut.
        clipw=position[1]+viewW-5;
        initialization(position[1],midy,iconw,((IconManage)iconvec.firstElement()).getHeight(),6);
    }
    /**
     * Centres the row; clipw stays 0 here, so paint draws without clipping.
     */
    public void init2(){//横排序
        if(position!=null)return;
        int iconw;
        iconw=(iconvec.size()-1)*singleW+((IconManage)iconvec.firstElement()).getWidth();
        maxnum=(byte)iconvec.size();
        position=new int[4];
        position[0]=-iconw-20;
        position[1]=(GameCanvas.width-iconw)/2;
        position[2]=GameCanvas.width-position[1];
        position[3]=GameCanvas.width+iconw;
        initialization(position[1],midy,iconw,((IconManage)iconvec.firstElement()).getHeight(),6);
    }
    
    public void init3(){
        if(position!=null)return;
        int iconw,viewW;
        iconw=(iconvec.size()-1)*singleW+((IconManage)iconvec.firstElement()).getWidth();
        viewW=5*singleW+((IconManage)iconvec.firstElement()).getWidth();
        maxnum=(byte)iconvec.size();
        position=new int[4];
        position[0]=-iconw-20;
        // The resting row ends 10 px from the right screen edge, whatever the icon count.
        position[1]=GameCanvas.width-(iconw+10);
        position[2]=position[1]+iconw;
        position[3]=GameCanvas.width+iconw;
        // The expression reduces to position[1]+viewW+2, the end of six slots plus 2 px.
        clipw=GameCanvas.width-(GameCanvas.width-(position[1]+viewW))+2;
        initialization(position[1],midy,iconw,((IconManage)iconvec.firstElement()).getHeight(),6);
    }
    
    
    
    
    /**
     * Creates position on first use, so a later init call returns early and keeps the values set
     * here.
     */
    public void setPosition(int v,int i){
        if(position==null)
            position=new int[4];
        position[i]=v;
    }
    public void setWay(int i){mode=(byte)i;}
    public byte getWay(){return mode;}
    
    public int getsize(){return iconvec.size();}
    
    public void reset(){
        // Left modes start the stagger from the first icon and right modes from the last; STOP
        // leaves num unchanged. Speeds go to zero so the next slide starts from rest.
        if(mode==0 ||mode==1){
            num=0;
        }else if(mode==2||mode==3){
            num=maxnum;
        }
        for(int i=0;i<iconvec.size();i++){
            ((IconManage)iconvec.elementAt(i)).setspeed(0);
        }
    }
    /**
     * Parks every icon at the right screen edge, keeping each icon's vertical centre.
     */
    public void resetSite(){
        for(int i=0;i<iconvec.size();i++){
            IconManage icon=(IconManage)iconvec.elementAt(i);
            icon.position(GameCanvas.width,icon.getMiddleY(),6);
        }
    }
    public void paint(Graphics g){
        // Clips to this group's rows only when init or init3 set a width; the full-screen clip is
        // restored afterwards.
        if(clipw>0)
            g.setClip(0,getTop(),clipw,getHeight());
        for(int i=0;i<iconvec.size();i++){
            ((IconManage)iconvec.elementAt(i)).paint(g);
        }
        if(clipw>0)
            g.setClip(0,0,GameCanvas.width,GameCanvas.height);
    }
    /**
     * Puts every icon at its final slot in one call, skipping the staggered acceleration of run
     * but using the same anchors and chaining.
     */
    public void run2(){
        if(mode==0 ||mode==1){//左升序
            IconManage temp=null;
            for(int i=0;i<maxnum;i++){
                IconManage icon=(IconManage)iconvec.elementAt(i);
                if(temp==null){
                    icon.position(position[mode],getMiddleY(),6);
                    
                }else{
                    icon.position(temp.getLeft()+singleW,getMiddleY(),6);
                }
                temp=icon;
            }
        }else if(mode==2||mode==3){//右降序
            IconManage temp=null;
            for(int i=maxnum-1;i>=0;i--){
                IconManage icon=(IconManage)iconvec.elementAt(i);
                if(temp==null){
                    icon.position(position[mode],getMiddleY(),10);
                    
                }else{
                    icon.position(temp.getRight()-singleW,getMiddleY(),10);
                }
                temp=icon;
            }
        }
    }
    /**
     * Called once per frame; in STOP nothing moves.
     */
    public void run(){
        if(mode==0 ||mode==1){//左
            moveLeft();
        }else if(mode==2 ||mode==3){//右
            moveRight();
        }
    }
    public void moveRight(){
        IconManage temp;
        // Each frame, one more icon, counting back from the last, joins the motion until num
        // reaches 0.
        if(num >0)num--;
        temp=null;
        // temp is the icon just handled, one index higher, so each target follows that icon's
        // current right edge minus singleW rather than its final slot.
        for(int i=maxnum-1;i>=num;i--){
            IconManage icon=(IconManage)iconvec.elementAt(i);
            if(temp==null){
                moveR(icon,position[mode],i);
            }else{
                moveR(icon,temp.getRight()-singleW,i);
            }
            temp=icon;
        }
    }
    
    /**
     * Speeds the icon right by speedac more each frame until it passes px, with at most 5 px
     * overshoot, then snaps it to px on the next frame. For example, with right 100 and px 250 the
     * right edge goes 140, 220, then 340 clamped to 255, then 250.
     */
    public void moveR(IconManage icon,int px,int i){
        int speed;
        if(icon.getRight()<px){
            speed=icon.getspeed()+speedac;
            if((icon.getRight()+speed)>px+5){
                icon.position(px+5,getMiddleY(),10);
            }else{
                icon.position(icon.getRight()+speed,getMiddleY(),10);
            }
            icon.setspeed(speed);
        }else{
            icon.position(px,getMiddleY(),10);
               
            // Only index 0, which joins last, ends the slide, once its right edge sits maxnum-1
            // slots left of the anchor.
            if(i==0 && icon.getRight()==position[mode]-singleW*(maxnum-1)){
                mode=STOP;
            }
        }
    }
        
    public void moveLeft(){
        IconManage temp;
        // Mirror of moveRight: one more icon from the front joins each frame until all maxnum
        // move.
        if(num <maxnum)num++;
        temp=null;
        for(int i=0;i<num;i++){
            IconManage icon=(IconManage)iconvec.elementAt(i);
            if(temp==null){
                moveL(icon,position[mode],i);
            }else{
                moveL(icon,temp.getLeft()+singleW,i);
            }
            temp=icon;
        }
    }
    /**
     * Same motion as moveR mirrored on the left edge: overshoot is limited to px-5, then the icon
     * snaps to px.
     */
    private void moveL(IconManage icon ,int px,int i){
        int speed;
        if(icon.getLeft()>px){
            speed=icon.getspeed()+speedac;
            if((icon.getLeft()-speed)<px-5){//left<px-5
                icon.position(px-5,getMiddleY(),6);
            }else{
                icon.position(icon.getLeft()-speed,getMiddleY(),6);
            }
            icon.setspeed(speed);
        }else{
            
            icon.position(px,getMiddleY(),6);
            // The last icon settling maxnum-1 slots right of the anchor marks the whole row as
            // settled.
            if(i==maxnum-1 && icon.getLeft()==position[mode]+singleW*(maxnum-1)){
                mode=STOP;
            }
        }
    }
    
    
    public void pointerPressed(int x,int y){
    
        // Only the first icon under the point is pushed; pressedIcon stays null on a miss.
        push=false;
        pressedIcon=null;
        for(int i=0,j=iconvec.size();i<j;i++){
            IconManage icon=(IconManage)iconvec.elementAt(i);
            if(icon.collide(x,y)){
                icon.push(true);
                push=true;
                pressedIcon=icon;
                break;
            }
        }
    
    }
    /**
     * Unpushes every icon; the coordinates are not used.
     */
    public void DraggedReleased(int x,int y){
        IconManage icon;
        for(int i=0,j=iconvec.size();i<j;i++){
            icon=(IconManage)iconvec.elementAt(i);
            icon.push(false);
        }
    }
    /**
     * Selection uses collideselect rather than collide. On a miss selectIcon is null and push
     * keeps its earlier value.
     */
    public void pointerReleased(int x,int y){
        selectIcon=null;
        for(int i=0,j=iconvec.size();i<j;i++){
            IconManage icon=(IconManage)iconvec.elementAt(i);
            if(icon.collideselect(x,y)){
                selectIcon=icon;
                icon.push(false);
                push=true;
                break;
            }
        }
    }
    /**
     * While dragging, icons the pointer has left lose their pushed state; the icon under it keeps
     * it.
     */
    public void DraggedA(int x,int y){
        for(int i=0,j=iconvec.size();i<j;i++){
            IconManage icon=(IconManage)iconvec.elementAt(i);
            if(!icon.collide(x,y)){
                icon.push(false);
            }
        }
    }
    public IconManage getCurrentIcon(int x,int y){
        for(int i=0,j=iconvec.size();i<j;i++){
            IconManage icon=(IconManage)iconvec.elementAt(i);
            if(icon.collide(x,y)){
                return icon;
            }
        }
        return null;
    }
    public boolean havepush(){
        return selectIcon!=null;
    }
    public IconManage getSelectLab(){return selectIcon;}
    
    /**
     * Returns 0 both with no selection and for the first icon, so check havepush first.
     */
    public int getselectindex(){
        if(selectIcon==null)return 0;
        return iconvec.indexOf(selectIcon);
    }
    public IconManage getselectIcon(){return selectIcon;}
    public IconManage getpressedIcon(){return pressedIcon;}
    
    /**
     * Casts the first icon, so the group must hold a BattleSelectConnect there or a
     * ClassCastException follows; getlast has the same rule for the last icon.
     */
    public BattleSelectConnect getfirst(){
    
        return (BattleSelectConnect)iconvec.firstElement();
    }
    public BattleSelectConnect getlast(){
    
        return (BattleSelectConnect)iconvec.lastElement();
    }
    /**
     * Asks each icon to clear itself; the icons stay in the vector.
     */
    public void released(){
        for(int i=0;i<iconvec.size();i++){
            ((IconManage)iconvec.elementAt(i)).clear();
        }
    }
    public boolean ispush(){return push;}
}
