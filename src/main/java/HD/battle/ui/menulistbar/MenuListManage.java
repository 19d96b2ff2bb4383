/*
 * Manages a paged icon menu for battle: icons are packed into MenuGroup pages, one of which is
 * shown, and a horizontal drag swaps pages. A drag queues the neighbouring page in nextvec and
 * starts the current page sliding out. run advances only the shown page and switches to the queued
 * one when the shown page reaches STOP. Input is ignored until isstop holds, and a release turns a
 * tap into a selection index counted across pages, as it does a drag that ends on the pressed
 * icon. At least one icon must be added before paint, run or pointer calls, since they use
 * menugroup unchecked.
 */
package HD.battle.ui.menulistbar;

import HD.battle.JBattle;
import HD.battle.screen.ItemSelectScreen;
import HD.battle.screen.SkillSelectiveScreen;
import HD.battle.ui.menulistbar.functionMenu.AutoLab;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.battle.ui.menulistbar.menulist.AutoList;
import HD.battle.ui.menulistbar.menulist.BattleItemList;
import HD.battle.ui.menulistbar.menulist.MagicList;
import HD.data.instance.Skill;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MenuListManage extends JObject {
    private boolean isdragged;
    private boolean havefunction;
    /**
     * Icons per page for the add methods that insert at the front, and the multiplier in the
     * flattened selection index.
     */
    private byte shownum=6;
    private MenuList_Line line;
    /**
     * vec holds all pages; nextvec holds at most one page waiting to replace menugroup.
     */
    private Vector vec,nextvec;
    private byte index;
    private int px,py;
    private MenuGroup menugroup;
    private short singlew;
    /**
     * Selection as the page's index in vec times shownum, plus the icon's index within that page.
     */
    private int selectindex;
    public MenuListManage(int singleW,int w,int h,int actor){
        vec=new Vector();
        nextvec=new Vector();
        line=new MenuList_Line(w,h,actor);
        this.singlew=(short)singleW;
        // Takes its size from the line bar built at the same point.
        initialization(w,h,line.getWidth(),line.getHeight(),actor);
    }
    
    /**
     * Pages fill at the front of vec. The first item creates the shown page, and later items join
     * the front page until it has shownum; then a new page is inserted before it. With 8 items vec
     * becomes [items 7-8, items 1-6] and the page of items 1-6 stays shown. A page that has just
     * filled gets its layout and mode 2, while a partly filled front page still needs init.
     */
    public void addItem(ItemSelectScreen.PropShell shell,JBattle jbm,ItemSelectScreen can){
        MenuGroup mg;
        if(vec.isEmpty()){
            mg=new MenuGroup(singlew,line.getMiddleY());
            mg.add(new BattleItemList(shell,jbm,can,0,line.getMiddleY(),10));
            vec.insertElementAt(mg,0);
            menugroup=mg;
        }else {
            if(((MenuGroup)vec.firstElement()).getsize()<shownum){
                ((MenuGroup)vec.firstElement()).add(new BattleItemList(shell,jbm,can,0,line.getMiddleY(),10));
                if(((MenuGroup)vec.firstElement()).getsize()==shownum){
                    ((MenuGroup)vec.firstElement()).init();
                    ((MenuGroup)vec.firstElement()).setWay(2);
                    ((MenuGroup)vec.firstElement()).reset();
                }
            }else{
                 mg=new MenuGroup(singlew,line.getMiddleY());
                 mg.add(new BattleItemList(shell,jbm,can,0,line.getMiddleY(),10));
                 vec.insertElementAt(mg,0);
                 
            }
        }
    }
    
    /**
     * Same paging as addItem, with MagicList entries.
     */
    public void addskill(Skill s,SkillSelectiveScreen jbm,boolean canUse){
        MenuGroup mg;
        if(vec.isEmpty()){
            mg=new MenuGroup(singlew,line.getMiddleY());
            mg.add(new MagicList(s,jbm,0,line.getMiddleY(),10,canUse));
            vec.insertElementAt(mg,0);
            menugroup=mg;
        }else {
            if(((MenuGroup)vec.firstElement()).getsize()<shownum){
                ((MenuGroup)vec.firstElement()).add(new MagicList(s,jbm,0,line.getMiddleY(),10,canUse));
                if(((MenuGroup)vec.firstElement()).getsize()==shownum){
                    ((MenuGroup)vec.firstElement()).init();
                    ((MenuGroup)vec.firstElement()).setWay(2);
                    ((MenuGroup)vec.firstElement()).reset();
                }
            }else{
                 mg=new MenuGroup(singlew,line.getMiddleY());
                 mg.add(new MagicList(s,jbm,0,line.getMiddleY(),10,canUse));
                 vec.insertElementAt(mg,0);
            }
        }
    }
    
    
    /**
     * Appends five AutoList entries with indexes 0 to 4, all to the last page with no page-size
     * limit; they start at the right screen edge.
     */
    public void addAuto(AutoLab l){
        MenuGroup mg;
        for(int i=0;i<5;i++){
            if(vec.isEmpty()){
                mg=new MenuGroup(singlew,line.getMiddleY());
                mg.add(new AutoList(i,l,GameCanvas.width,line.getMiddleY(),6));
                vec.addElement(mg);
                menugroup=mg;
            }else {
                              
                ((MenuGroup)vec.lastElement()).add(new AutoList(i,l,GameCanvas.width,line.getMiddleY(),6));
                       
            }
        }
    }
    
    /**
     * Same paging as addItem, for an icon built by the caller.
     */
    public void addSkillType(IconManage icon){
        MenuGroup mg;
        if(vec.isEmpty()){
            mg=new MenuGroup(singlew,line.getMiddleY());
            mg.add(icon);
            vec.insertElementAt(mg,0);
            menugroup=mg;
        }else {
            if(((MenuGroup)vec.firstElement()).getsize()<shownum){
                ((MenuGroup)vec.firstElement()).add(icon);
                if(((MenuGroup)vec.firstElement()).getsize()==shownum){
                    ((MenuGroup)vec.firstElement()).init();
                    ((MenuGroup)vec.firstElement()).setWay(2);
                    ((MenuGroup)vec.firstElement()).reset();
                }
            }else{
                 mg=new MenuGroup(singlew,line.getMiddleY());
                 mg.add(icon);
                 vec.insertElementAt(mg,0);
                 
            }
        }
    }
    
    
    /**
     * Appends to the last page with no size limit; pairs with initcaidan, which lays out that
     * page.
     */
    public void add(IconManage icon){  
        MenuGroup mg;
        if(vec.isEmpty()){
            mg=new MenuGroup(singlew,line.getMiddleY());
            mg.add(icon);
            vec.addElement(mg);
            menugroup=mg;
        }else {
            ((MenuGroup)vec.lastElement()).add(icon);
        }
    }
    

    /**
     * Lays out the front page and readies it for mode 2; needed when that page never reached
     * shownum.
     */
    public void init(){
        ((MenuGroup)vec.firstElement()).init();
        ((MenuGroup)vec.firstElement()).setWay(2);
        ((MenuGroup)vec.firstElement()).reset(); 
    }
    /**
     * Right-aligns the last page with init3 and sets mode 1, a leftward entry to its resting left
     * x; reset is not called here.
     */
    public void initcaidan(){
        ((MenuGroup)vec.lastElement()).init3();
        ((MenuGroup)vec.lastElement()).setWay(1);
    }
    
    public void reset(){if(menugroup!=null)menugroup.reset();}
    public void resetSit(){if(menugroup!=null)menugroup.resetSite();}
    public void setway(int i){if(menugroup!=null)menugroup.setWay(i);}

    
    public int getsize(){
        int c=0;
        for(int i=0;i<vec.size();i++){
            c+=((MenuGroup)vec.elementAt(i)).getsize();
        }
        return c;
    }
    
    public MenuGroup getMenuGroup(){return menugroup;}
    
    public void setpush(int i,boolean b){
    
        for(int n=0;n<vec.size();n++){
            
        }
    
    }
    
    public void paint(Graphics g){
        line.paint(g);
        menugroup.paint(g);
    }  
    /**
     * Only the shown page moves. The queued page starts its slide after the outgoing page stops,
     * and the queue then empties.
     */
    public void run(){
        menugroup.run();
        if(menugroup.getWay()==menugroup.STOP 
                && !nextvec.isEmpty()){
            
            menugroup=(MenuGroup)nextvec.firstElement();
            nextvec.removeAllElements();
        }
    }
    
    public void pointerPressed(int x,int y){
        // Presses during a slide are ignored.
        if(!isstop())return;
        // The press point is the origin for the drag threshold in pointerDragged.
        px=x;
        py=y;
        isdragged=false;
        menugroup.pointerPressed(x,y);
    }
    public void pointerReleased(int x,int y){
        IconManage icon;
        if(!isstop())  return;
        // havefunction starts true on each release and turns false only when the selected icon
        // reports no function.
        setfunction(true);
        // A drag selects only when released over the icon that was pressed; any other drag release
        // just unpushes.
        if(isdragged){
            if(menugroup.getpressedIcon()!=null){
                icon=menugroup.getCurrentIcon(x,y);
                if(icon!=null){
                    if(icon.equals(menugroup.getpressedIcon())){
                        menugroup.pointerReleased(x,y);
                        if(!icon.getfunction())
                            setfunction(false);
                        // For example, pages [G2,G1] with G1 shown and its third icon chosen give
                        // 1*6+2=8.
                        selectindex=vec.indexOf(menugroup)*shownum+menugroup.getselectindex();
                        
                    }else{
                        menugroup.DraggedReleased(x,y);
                    }
                }else{
                    menugroup.DraggedReleased(x,y);
                }
            }else{
                menugroup.DraggedReleased(x,y);
            }
        }else{
            // For a tap that hits no icon, getselectindex gives 0, so selectindex becomes the
            // page's first slot.
            menugroup.pointerReleased(x,y);
            if(menugroup.getSelectLab()!=null && !menugroup.getSelectLab().getfunction())
               setfunction(false);
            selectindex=vec.indexOf(menugroup)*shownum+menugroup.getselectindex();
        }
        // Clears the pushed state on every icon of the shown page.
        pushreset();
    }
    
    public boolean getfunction(){return havefunction;}
    public void setfunction(boolean b){havefunction=b;}
    public void pointerDragged(int x,int y){
        if(!isstop()){return ;}
        if(isdragged)return;
        // A drag starts once the pointer has moved more than 8 px sideways from the press: 100 to
        // 109 counts, 100 to 108 does not. It starts at most once per press.
        if(Math.abs(x-px)>8){
            // Set before the end-of-list checks, so a drag on the first or last page still counts
            // as a drag and blocks tap selection.
            isdragged=true;
            MenuGroup next;
            if(x<px){//向左
                // A leftward drag on the last page in vec does nothing. Otherwise the shown page
                // exits left with mode 0 and the next page is queued to enter with mode 1.
                if(vec.indexOf(menugroup)==vec.size()-1)return;
                menugroup.setWay(0);
                menugroup.reset();
                nextvec.removeAllElements();
                next=(MenuGroup)vec.elementAt(vec.indexOf(menugroup)+1);
                next.setWay(1);
                next.reset();
                nextvec.addElement(next);
            }else if(x>px){//向右
                // A rightward drag on page 0 does nothing. Otherwise the shown page leaves with
                // mode 3 and the previous page enters with mode 2.
                if(vec.indexOf(menugroup)==0)return;
                menugroup.setWay(3);
                menugroup.reset();
                nextvec.removeAllElements();
                next=(MenuGroup)vec.elementAt(vec.indexOf(menugroup)-1);
                next.setWay(2);
                next.reset();
                nextvec.addElement(next);
            }
        }
        if(!(py>=menugroup.getTop()          && py<=menugroup.getBottom())){
        
            
        }

    }
    
    public int getselectIndex(){
        return selectindex;
    
    }
    
    public boolean isstop(){
        // False from the moment a page starts sliding until the queued page has been swapped in
        // and has stopped.
        return menugroup.getWay()==menugroup.STOP && nextvec.isEmpty();
    }
    
    
    public IconManage getselectIcon(){
        return  menugroup.getselectIcon();
    }
    
    public boolean isdragged(){return isdragged;}
    public void setDragged(boolean b){isdragged=b;}
    
    public BattleSelectConnect getfirst(){
    
        return ((MenuGroup)vec.firstElement()).getfirst();
    }
    
    public BattleSelectConnect getlast(){
    
        return ((MenuGroup)vec.lastElement()).getlast();
    }
    
    /**
     * Clears every page's icons and empties vec.
     */
    public void released(){
        for(int i=0;i<vec.size();i++){
            ((MenuGroup)vec.elementAt(i)).released();
        }
        vec.removeAllElements();
    }
    
    /**
     * DraggedReleased ignores its coordinates, so zeros are passed.
     */
    public void pushreset(){
        if(menugroup!=null )
         menugroup.DraggedReleased(0,0);
    }
}
