/*
 * Shows a horizontal row of JObject elements separated by delay pixels, with des holding the row's
 * total width including gaps. When the row is wider than the view, a drag inside the bounds writes
 * the pointer's X change into speedlimit. Each paint's updata then moves the first element by it,
 * halving it, or eases the row back when it is overscrolled. Every other element is chained off
 * its left neighbour's right edge. When the row fits, paint pins it to the left edge and lays it
 * out again on every frame without scrolling.
 */
package JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class JLinearList extends JObject
{
    /**
     * 拖动时上一次的触点X坐标
     */
    private int                                 pointerStartX;
    
    /**
     * Set by a press inside the bounds and cleared by any release; while set, updata keeps the
     * previous moveStats.
     */
    protected boolean                           isDragged;

    // 拖动过程完成
    protected static final byte                 STATS_STOP   = 0;
    // 内容超出最左侧
    protected static final byte                 STATS_OVER_LEFT = 1;
    // 内容末端没有与界面右侧对齐
    protected static final byte                 STATS_OVER_RIGHT  = 2;
    
    /**
     * 滑动状态，非初始默认停止 0:停止 1:趋向左边 2:趋向右边
     */
    protected byte                              moveStats;
    
    
    
    /**
     * 位移上限
     */
    private int                                 speedlimit;
    
    /**
     * Press X, kept fixed during the drag so overDraggedSize measures total horizontal travel.
     */
    private int                                 startx;

    /**
     * 组长度
     */
    private int                                 des;
    
    // 组内元素集合
    protected Vector                            v;

    /**
     * Gap in pixels between neighbours; it is counted into des for every element after the first.
     */
    private int delay;

    
    /**
     * 强制初始化，首次绘制时重置元素位置
     */
    private boolean                             once;

    public JLinearList( int w, int h )
    {
        this( 0, 0, w, h, TOP | LEFT );
    }
    
    public JLinearList( int x, int y, int w, int h, int anchor )
    {
        initialization( x, y, w, h, anchor );
        v = new Vector();
    }
    
    /**
     * Clips exactly to the bounds. Only overflowing content runs the scroll logic and the
     * visibility test, and the first overflowing paint calls reset to start from the left.
     */
    public void paint( Graphics g )
    {
        g.setClip( getLeft(), getTop(), getWidth(), getHeight() );
        if( des > getWidth() )
        {
            if( !once )
            {
                once = true;
                reset();
            }
            updata();
            int size = size();
            for( int i = 0; i < size; i++ )
            {
                JObject temp = elementAt( i );
                if( isDraw( temp ) )
                {
                    temp.paint( g );
                }
            }
        }
        else
        {
            // In the fitting case any scroll offset is discarded and every element is drawn,
            // without the isDraw test.
            if( !isEmpty() ) firstElement().position( getLeft(), getTop(), TOP | LEFT );
            int size = v.size();

            for( int i = 0; i < size; i++ )
            {
                JObject temp = elementAt( i );
                if( i > 0 )
                {
                    temp.position( elementAt( i - 1 ).getRight() + delay,
                            getTop(), TOP | LEFT );

                }
                temp.paint( g );
            }
            
        }
        g.setClip( 0, 0, GameCanvas.width, GameCanvas.height );
    }
    
    /**
     * Runs once per overflowing paint. When not dragging, a first left right of the view's left,
     * or any offset when the row fits, gives STATS_OVER_LEFT. Overflow not at the start whose last
     * right falls short of the view's right gives STATS_OVER_RIGHT; otherwise the state is
     * STATS_STOP.
     */
    protected void updata()
    {
        if( v.isEmpty() ) return;

        JObject first = (JObject)v.firstElement();
        JObject last = (JObject)v.lastElement();
        // 检测拖动状态
        if( !isDragged )
        {
            if( haveSurplus() )
            {
                if( first.getLeft() > getLeft() )
                {
                    moveStats = STATS_OVER_LEFT;
                }
                else if( first.getLeft() != getLeft()
                        && last.getRight() < getRight() )
                {
                    moveStats = STATS_OVER_RIGHT;
                }
                else
                {
                    moveStats = STATS_STOP;
                }
            }
            else if( first.getLeft() != getLeft() )
            {
                moveStats = STATS_OVER_LEFT;
            }
            else
            {
                moveStats = STATS_STOP;
            }
        }
        // 位移修正
        switch( moveStats )
        {
            case STATS_OVER_LEFT:
                // 回到最左侧
                if( getLeft() == first.getLeft() )
                {
                    moveStats = STATS_STOP;
                }
                else
                {
                    // Eases the first element's left toward the view's left through Tools.wavex;
                    // the state stops only once they are exactly equal.
                    first.position( Tools.wavex( getLeft(),
                            first.getLeft() ), getTop(), TOP | LEFT );
                }
                break;
            case STATS_OVER_RIGHT:
                // 归位
                if( getRight() == last.getRight() )
                {
                    moveStats = STATS_STOP;
                }
                else
                {
                    // Target left is the view's right minus des, so the row ends on the view's
                    // right edge; e.g. right 240 and des 400 gives -160.
                    first.position( Tools.wavex( getRight()
                            - des, first.getLeft() ), getTop(), TOP | LEFT );
                }
                break;
            case STATS_STOP:
                // 停止状态，根据速度限制赋值
                first.position( first.getLeft() + speedlimit, getTop(), TOP
                        | LEFT );
        }

        // 位置修正
        for( int i = 1, size = v.size(); i < size; i++ )
        {
            JObject temp = (JObject)v.elementAt( i );
            // Each element is placed from its left neighbour's new right edge, so this loop must
            // run in ascending order after the first element has moved.
            temp.position( ((JObject)v.elementAt( i - 1 )).getRight()
                    + delay, getTop(), TOP | LEFT );
        }
        // 更新移动速度（衰减）
         speedlimit /= 2;
    }
    
    public JObject firstElement()
    {
        return (JObject)v.firstElement();
    }
    
    public JObject lastElement()
    {
        return (JObject)v.lastElement();
    }
    
    public JObject elementAt( int i )
    {
        return (JObject)v.elementAt( i );
    }
    
    public int size()
    {
        return v.size();
    }
    
    public boolean isEmpty()
    {
        return v.isEmpty();
    }
    

    public void setDelay( int delay )
    {
        this.delay = delay;
    }
    
    public JObject getObject( int x, int y )
    {
        JObject temp;
        int size = v.size();
        for( int i = 0; i < size; i++ )
        {
            temp = (JObject)v.elementAt( i );
            if( temp.collideWish( x, y ) )
            {
                return temp;
            }
        }
        return null;
    }
    
    /**
     * Records X for drag deltas and the travel threshold even outside the bounds. Dragging starts
     * only for a press inside, and only the first child hit receives the press.
     */
    public void pointerPressed( int x, int y )
    {
        if( v.isEmpty() ) return;
        pointerStartX = x;
        startx = x;
        if( collideWish( x, y ) )
        {
            isDragged = true;
            JObject temp;
            int size = v.size();
            for( int i = 0; i < size; i++ )
            {
                temp = (JObject)v.elementAt( i );
                if( temp.collideWish( x, y ) )
                {
                    temp.pointerPressed( x, y );
                    break;
                }
            }
        }
    }
    
    /**
     * Every child gets the release so each can clear its own pressed state.
     */
    public void pointerReleased( int x, int y )
    {
        isDragged = false;
        int size = v.size();
        for( int i = 0; i < size; i++ )
        {
            ( (JObject)v.elementAt( i ) ).pointerReleased( x, y );
        }
    }
    
    public void pointerDragged( int x, int y )
    {

        // Ignored unless dragging and the row is wider than w, so a row that fits never scrolls.
        if( !isDragged || des <= w ) return;

        // Only the change since the previous drag event; updata adds it to the first element's
        // left while stopped, then halves it.
        speedlimit = x - pointerStartX;
        pointerStartX = x;
        // 将拖动事件传递给子元素
        int size = v.size();
        for( int i = 0; i < size; i++ )
        {
            ( (JObject)v.elementAt( i ) ).pointerDragged( x, y );
        }
    }
    
    /**
     * Returns the internal vector itself, so changes made through it change this list directly.
     */
    public Vector getOptions()
    {
        return v;
    }
    
    /**
     * Clears each non-null child, empties the vector and zeroes the width total.
     */
    protected void released()
    {
        for( int i = 0; i < v.size(); i++ )
        {
            JObject temp = (JObject)v.elementAt( i );
            if( temp != null )
            {
                temp.clear();
            }
        }
        v.removeAllElements();
        des = 0;
    }
    
    public boolean haveSurplus()
    {
        return des > getWidth();
    }
    
    public int getDraggedRatio()
    {
        if( v.isEmpty() ) return 0;
        // Percent of des - w already scrolled, e.g. view left 0, first left -100, des 440 and w
        // 240 gives 50. Math.max avoids division by zero.
        return ( getLeft() - ( (JObject)v.firstElement() ).getLeft() ) * 100
                / Math.max( 1, des - w );
    }
    /**
     * 获取在拖动中剩下的宽度
     */
    public int getSurplus( )
    {

        // The width that lies outside the view and can be scrolled to, or 0 when the row fits.
        return Math.max( 0, des - getWidth() );

    }

    public int getMoveDes()
    {
        // Returns how far the row has scrolled left, measured in pixels; it is 0 when empty or
        // when the row fits.
        if( v.isEmpty() ) return 0;
        if( des > getWidth() )
        {
            return getLeft() - ( (JObject)v.firstElement() ).getLeft();
        }
        return 0;
    }
    
    /**
     * A new element is appended after the current last one, which may be scrolled; des grows by
     * its width plus one gap, or by its width alone when it is the first element.
     */
    public void addOption( JObject o )
    {
        if( v.isEmpty() )
        {
            o.position( getLeft(), getTop(), TOP | LEFT );
            des += o.getWidth();
        }
        else
        {
            o.position( ( (JObject)v.lastElement() ).getRight() + delay,
                    getTop(), TOP | LEFT );
            des += o.getWidth() + delay;
        }

        v.addElement( o );
    }
    
    public void removeOption( int index )
    {
        if( !v.isEmpty() )
        {
            
            // Reads the element before removing it, so an invalid index throws before des changes.
            // des is clamped at 0 because the first element was counted without a gap; for
            // example, removing a lone 80 px item with delay 10 would give -10.
            des -= ((JObject)v.elementAt( index )).getWidth() + delay;
            if( des < 0 ) des = 0;
            v.removeElementAt( index );

        }
    }
    
    public void removeOption( JObject o )
    {
        if( !v.isEmpty() )
        {
            
            // Subtracts the width even when o is not in the list, since removeElement only removes
            // an element it finds.
            des -= o.getWidth() + delay;
            if( des < 0 ) des = 0;
            v.removeElement( o );

        }
    }
    
    public void removeAll()
    {
        v.removeAllElements();
        des = 0;
    }
    
    /**
     * Puts the first element at the view's top-left, which clears any scroll, then chains the rest
     * after it.
     */
    public void reset()
    {
        if( v.isEmpty() ) return;
        JObject f = (JObject)v.firstElement();
        f.position( getLeft(), getTop(), TOP | LEFT );

        for( int i = 1, size = v.size(); i < size; i++ )
        {
            JObject temp = (JObject)v.elementAt( i );
            temp.position( ((JObject)v.elementAt( i - 1 )).getRight() + delay,
                    getTop(), TOP | LEFT );
        }
    }
    
    /**
     * Like reset, but the first element stays where it is, so the current scroll offset is kept
     * while the gaps are rebuilt.
     */
    public void refresh( )
    {
        if( v.isEmpty() ) return;
        for( int i = 1, size = v.size(); i < size; i++ )
        {
            JObject temp = (JObject)v.elementAt( i );
            temp.position( ((JObject)v.elementAt( i - 1 )).getRight() + delay,
                    getTop(), TOP | LEFT );
        }
    }

    /**
     * des grows as if the element were appended; the element is parked at the top-left, and its
     * real place comes from the next chaining pass.
     */
    public void insterOption( JObject o, int index )
    {
        if( v.isEmpty() )
        {
            des += o.getWidth();

        }
        else{
            des += o.getWidth() + delay;

        }
        o.position( getLeft(), getTop(), TOP | LEFT );

        
        v.insertElementAt( o, index );
    }
    
    /**
     * Drawn if any part overlaps the view horizontally; touching an edge counts.
     */
    protected boolean isDraw( JObject temp )
    {
        return temp.getLeft() <= getRight()
                && temp.getRight() >= getLeft();
    }
    
    /**
     * True once the pointer has moved more than 8 px horizontally from the press.
     */
    public boolean overDraggedSize( int x )
    {
        return Math.abs( startx - x ) > 8;
    }
    

    public int getTotal(){
    	return des ;
    }
    /**
     * Overrides the computed width total, which haveSurplus, drag gating, updata and the ratio
     * methods all read.
     */
    public void setTotal( int t )
    {
        this.des = t;
        
    }

    public boolean isstop()
    {
        return moveStats == STATS_STOP && speedlimit == 0;
    }
    
    public boolean isDragged()
    {
        return isDragged;
    }

    /**
     * False only while the row overflows and its last element still reaches past the view's right
     * edge; it is true when empty or when the row fits.
     */
    public boolean  isDownOver(){
    	if(v.isEmpty())
    		return true;
    	return (des > getWidth() && getRight() < ((JObject)v.lastElement()).getRight()) ? false : true;

    }

    /**
     * False only while the row overflows and its first element starts left of the view's left
     * edge; it is true when empty or when the row fits.
     */
    public boolean  isUpOver(){
    	if(v.isEmpty())
    		return true;
    	return (des > getWidth() && getLeft() > ((JObject)v.firstElement()).getLeft()) ? false : true;
    }
    
    public int indexOf(JObject o)
    {
        // Returns -1 when o is absent, as Vector.indexOf does.
        return v.indexOf( o );
    }
}
