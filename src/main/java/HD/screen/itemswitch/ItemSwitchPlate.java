/*
 * Draws a scrollable grid of prop blocks above a status strip that shows a name, an amount of
 * money and a confirmed/unconfirmed label. A tap that presses a block and releases on it plays a
 * sound and passes the block's Prop to the registered PropEventConnect. The isleft flag mirrors
 * the whole layout: the list hugs the left or right edge, the scroll bar sits on the outer side,
 * and the status elements swap sides. Children are repositioned in every paint, so moving the
 * plate takes effect on the next frame.
 */
package HD.screen.itemswitch;

import HD.connect.PropEventConnect;
import HD.data.prop.Prop;
import HD.screen.component.propcomponent.PropBlock;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.number.NumberC;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.JSlipC;

import ui.OutMedia;

public class ItemSwitchPlate extends JObject{
    
    private boolean isleft;
    
    private PropList list;
    
    private StateArea stateArea;
    
    private PropEventConnect event;

    /**
     * Combined height is list plus strip minus 8, so the strip overlaps the list's bottom by 8
     * pixels. Width comes from the strip (420), which is wider than the 280-pixel list.
     */
    public ItemSwitchPlate(boolean isleft) {
        
        this.isleft = isleft;
        
        list = new PropList(280, 288, isleft);
        
        stateArea = new StateArea(isleft);
        
        initialization(x, y, stateArea.getWidth(), list.getHeight()+stateArea.getHeight()-8, anchor);
    }
    
    /**
     * Each call wraps the prop in a new PropBlock, and nothing checks for duplicates, so adding
     * the same prop twice shows it twice.
     */
    public void add(Prop p){
        PropBlock m = new PropBlock();
        m.add(p);
        list.addOption(m);
    }
    
    /**
     * Removes only the first block whose prop code matches. If nothing matches, the list is
     * unchanged, and the break stops the loop once removal has shifted the indices.
     */
    public void remove(int code){
        for (int i = 0; i < list.size(); i++) {
            PropBlock m = (PropBlock) list.elementAt(i);
            if(m.getProp().getCode()==code){
                list.removeOption(m);
                break;
            }
        }
    }
    
    public Vector getOptions(){
        return list.getOptions();
    }

    public void setName(String name) {
        stateArea.setName(name);
    }

    
    public void setMoney(int money){
        stateArea.setMoney(money);
    }
    
    /**
     * The flag is stored in StateArea, which also swaps the label text and colour.
     */
    public void setState(boolean getState){
        stateArea.setState(getState);
    }
    
    public boolean getState(){
        return stateArea.getState();
    }
    
    public void setEvent(PropEventConnect event){
        this.event = event;
    }
    
    /**
     * The list is pinned to the top-left or top-right corner, and the strip is centred on the
     * bottom edge.
     */
    public void paint(Graphics g) {
        
        if(isleft)
            list.position(getLeft(), getTop(),LEFT|TOP);
        else
            list.position(getRight(), getTop(),RIGHT|TOP);
        list.paint(g);
        stateArea.position(getMiddleX(),getBottom(), HCENTER|BOTTOM);
        stateArea.paint(g);
    }
    
    /**
     * A press counts only inside the list, but release and drag always pass through, so a gesture
     * started in the list still finishes if the pointer leaves it.
     */
    @Override
    public void pointerPressed(int x,int y){
        if(list.collideWish(x, y)){
            list.pointerPressed(x, y);
        }
    }
    
    @Override
    public void pointerReleased(int x,int y){
        list.pointerReleased(x, y);
    }
    
    @Override
    public void pointerDragged(int x,int y){
        list.pointerDragged(x, y);
    }
    
    /**
     * The hit area is the union of the list and the status strip.
     */
    @Override
    public boolean collideWish(int x,int y){
        return list.collideWish(x, y)||stateArea.collideWish(x, y);
    }
    
    
    
    /**
     * Grid list that tracks one pressed block at a time and draws a scroll bar beside itself.
     */
    private class PropList extends ComponentList{
        
        private JSlipC slip;
        
        private PropBlock selected;
        
        private boolean isleft;
        
        public PropList(int w,int h,boolean isleft){
            super(w, h);
            this.isleft = isleft;
            super.setRowDes(4);
            super.setColDes(12);
            // Bar length is the list height minus 24, for example 288 − 24 = 264.
            slip = new JSlipC(getHeight()-24);
        }
        
        @Override
        public void paint(Graphics g){
            super.paint(g);
            // The bar is skipped when the list is empty, because the update below calls
            // firstElement().
            if(!isEmpty()){
                if(this.isleft)
                    slip.position(getLeft()-2, getMiddleY(), HCENTER|VCENTER);
                else
                    slip.position(getRight()+2, getMiddleY(), HCENTER|VCENTER);
                
                // The bar is refed each frame with the viewport top, the first block's current top
                // and the content heights, so it follows scrolling.
                slip.updataradio(
                        getTop(), 
                        this.firstElement().getTop(), 
                        this.getTotalHeight(), 
                        this.getHeight(), 
                        this.getMoveHeight());
                
                slip.paint(g);
            }
        }
        
        public void action(Prop prop){
            if(event != null)
                event.action(prop);
        }
        
        /**
         * A block is selected only when isDragged() reports true after the base press handler.
         * getObject can return null when the press misses every block.
         */
        @Override
        public void pointerPressed(int x,int y){
            super.pointerPressed(x, y);
            if(super.isDragged()){
                PropBlock m = (PropBlock) getObject(x, y);
                selected = m;
                if(selected != null)
                    selected.push(true);
            }
        }
        
        /**
         * The action fires only if the block is still pushed and the release lands inside it, and
         * then the selection is cleared. Otherwise the block is just un-pushed.
         */
        @Override
        public void pointerReleased(int x,int y){
            super.pointerReleased(x, y);
            if(selected != null){
                if(selected.ispush()&&selected.collideWish(x, y)){
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
                    selected.push(false);
                    action(selected.getProp());
                    selected = null;
                }
                if(selected!=null)
                    selected.push(false);
            }
        }
        
        /**
         * Once a drag passes overDraggedHeight, the selection is cancelled, so the later release
         * cannot trigger the action.
         */
        @Override
        public void pointerDragged(int x,int y){
            super.pointerDragged(x, y);
            if(super.overDraggedHeight(y)){
                if(selected !=null){
                    selected.push(false);
                    selected = null;
                }
            }
            
            if(super.isDragged()){
                slip.startTime();
            }
        }
    }
    
    /**
     * Fixed 420×72 strip with a divider image, a gold icon with an amount, a name and a
     * confirmation label.
     */
    private class StateArea extends JObject{
        
        private CString state;
        
        private CString name;
        
        private ImageObject line;
        
        private ImageObject goldIcon;
        
        private NumberC number;
        
        private int money;
        
        private boolean isleft;
        
        private boolean isOK = false;
        
        public StateArea(boolean isleft){

            this.isleft = isleft;
            line = new ImageObject(getImage("line11.png",ImageReader.UI));
            goldIcon = new ImageObject(getImage("icon_money.png",ImageReader.ICON));
            number = new NumberC("0");
            // It starts as the white unconfirmed label, matching isOK = false.
            state = new CString(Config.FONT_22,"未确认");
            state.setInsideColor(0x00FFFFFF);
            name = new CString(Config.FONT_22, "");
            name.setInsideColor(0x00FFFFFF);
            initialization(x, y, 420, 72, anchor);
        }
        
        public void setName(String name){
            this.name.setString(name);
        }
        
        /**
         * true shows the confirmed text in green (0x00FF00), and false restores the white
         * unconfirmed text.
         */
        public void setState(boolean getState){
            this.isOK = getState;
            if(getState){
                state.setString("已确认");
                state.setInsideColor(0x0000FF00);
            }else{
                state.setString("未确认");
                state.setInsideColor(0x00FFFFFF);
            }
        }
        
        public boolean getState(){
            return isOK;
        }
        
        /**
         * Only the value is stored here, and the digits are rebuilt from it in paint.
         */
        public void setMoney(int money){
            this.money = money;
        }
        
        /**
         * Everything is placed relative to the centred divider: the icon and digits go above it,
         * and the state and name go below. The left variant puts the icon near the right edge and
         * centres the name 128 pixels from the left. The right variant mirrors this.
         */
        public void paint(Graphics g) {
            line.position(getMiddleX(), getMiddleY(),VCENTER|HCENTER);
            line.paint(g);
            if(isleft){
                goldIcon.position(getRight()-16, line.getTop()-2, BOTTOM|RIGHT);
                goldIcon.paint(g);
                number.setNumber(String.valueOf(money), goldIcon.getLeft()-16, goldIcon.getMiddleY(), VCENTER | RIGHT);
                number.paint(g);
                state.position(getRight()-24, line.getBottom()+4, TOP | RIGHT);
                state.paint(g);
                
                name.position(getLeft()+128, line.getBottom()+4, TOP | HCENTER);
                name.paint(g);
            }else{
                goldIcon.position(getLeft()+16, line.getTop()-2, BOTTOM|LEFT);
                goldIcon.paint(g);
                number.setNumber(String.valueOf(money), goldIcon.getRight()+16, goldIcon.getMiddleY(), VCENTER | LEFT);
                number.paint(g);
                state.position(getLeft()+24, line.getBottom()+4, TOP | LEFT);
                state.paint(g);
                
                name.position(getRight()-128, line.getBottom()+4, TOP | HCENTER);
                name.paint(g);
            }
        }
        
        /**
         * Clears the number display's resources when the strip is released, with a guard in case
         * it was never created.
         */
        protected void released(){
            if(number!=null)
                number.clear();
        }
    }

}
