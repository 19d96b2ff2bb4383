/*
 * Shows a vertically scrolling grid of JObject elements inside this object's bounds. Cells are
 * sized from the first element added, filled left to right in rows of `size` columns, and each
 * one's place is derived from the first element's top-left corner. Scrolling moves only the first
 * element; updata then places every other element back onto the grid around it. A drag inside the
 * bounds writes the pointer's Y change into speedlimit. Each paint runs updata, which either eases
 * overscrolled content back to an edge or applies speedlimit and halves it. The first paint also
 * calls reset so that layout starts at the top-left.
 */
package JObject;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class ComponentList extends JObject
{
    /**
     * 拖动时上一次的触点Y坐标
     */
    private int                                 pointerStartY;
    
    /**
     * Set only by a press inside the bounds and cleared by any release; while it is true, updata
     * keeps the previous moveStats instead of working it out again.
     */
    protected boolean                           isDragged;

    // 拖动过程完成
    protected static final byte                 STATS_STOP   = 0;
    // 内容超出最上方
    protected static final byte                 STATS_OVER_UP = 1;
    // 内容末端没有与界面等高
    protected static final byte                 STATS_OVER_DOWN  = 2;
    
    /**
     * 滑动状态，非初始默认停止 0:停止 1:趋向上边 2:趋向下边
     */
    protected byte                              moveStats;
    
    
    
    /**
     * 位移上限
     */
    private int                                 speedlimit;
    
    /**
     * The Y of the last press, kept unchanged during the drag so overDraggedHeight can measure
     * total travel from it.
     */
    private int                                 starty;
    
    // 每行元素个数
    private int size;
    
    
    /**
     * Every cell is assumed to be as wide and tall as the first element added; later elements' own
     * sizes do not affect the grid spacing.
     */
    private int initObjectWidth;
    
    private int initObjectHeight;
    
    /**
     * Horizontal gap added after each column's width; colDes below is the vertical gap added after
     * each row's height.
     */
    private int rowDes;
    
    private int colDes;
    
    // 组内元素集合
    protected Vector                            v;
    
    /**
     * 强制初始化，首次绘制时重置元素位置
     */
    private boolean                             once;

    public ComponentList( int w, int h )
    {
        this( 0, 0, w, h, TOP | LEFT );
    }
    
    public ComponentList( int x, int y, int w, int h, int anchor )
    {
        initialization( x, y, w, h, anchor );
        v = new Vector();
    }
    
    /**
     * The first call lays out from the top-left before the first updata, so elements added before
     * display start unscrolled. The clip matches the list's height but reaches 40 px past each
     * side; elements outside the vertical range are skipped by isDraw. The full-canvas clip is
     * restored afterwards for later drawing.
     */
    public void paint( Graphics g )
    {
        if( !once )
        {
            once = true;
            reset();
        }
        updata();
        g.setClip( getLeft() - 40, getTop(), getWidth() + 80, getHeight() );
        JObject temp;
        int size = v.size();
        for( int i = 0; i < size; i++ )
        {
            temp = (JObject)v.elementAt( i );
            if( isDraw( temp ) )
            {
                temp.paint( g );
            }
        }
        g.setClip( 0, 0, GameCanvas.width, GameCanvas.height );
    }
    
    /**
     * Runs once per paint. When not dragging, it picks a state: content taller than the view whose
     * first top is below the view top, or content that fits but is offset at all, goes to
     * STATS_OVER_UP. Overflowing content not at the top whose last bottom is above the view bottom
     * goes to STATS_OVER_DOWN. Anything else is STATS_STOP. Then it moves the first element and
     * re-grids the rest.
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
                if( first.getTop() > getTop() )
                {
                    moveStats = STATS_OVER_UP;
                }
                else if( first.getTop() != getTop()
                        && last.getBottom() < getBottom() )
                {
                    moveStats = STATS_OVER_DOWN;
                }
                else
                {
                    moveStats = STATS_STOP;
                }
            }
            else if( first.getTop() != getTop() )
            {
                moveStats = STATS_OVER_UP;
            }
            else
            {
                moveStats = STATS_STOP;
            }
        }
        // 位移修正
        switch( moveStats )
        {
            case STATS_OVER_UP:
                // 回到最上方
                if( getTop() == first.getTop() )
                {
                    moveStats = STATS_STOP;
                }
                else
                {
                    // Eases the first element's top toward the view top through Tools.wavex; the
                    // state returns to STATS_STOP only once the two tops are exactly equal.
                    first.position( getLeft(), Tools.wavex( getTop(),
                            first.getTop() ), TOP | LEFT );
                }
                break;
            case STATS_OVER_DOWN:
                // 归位
                if( getBottom() == last.getBottom() )
                {
                    moveStats = STATS_STOP;
                }
                else
                {
                    // Target top is the view bottom minus the whole grid height, so the last row's
                    // bottom meets the view bottom; e.g. bottom 400 and total 600 gives a target
                    // top of -200.
                    first.position( getLeft(), Tools.wavex( getBottom()
                            - getTotalHeight(), first.getTop() ), TOP | LEFT );
                }
                break;
            case STATS_STOP:
                // 停止状态，根据速度限制赋值
                first.position( getLeft(), first.getTop() + speedlimit, TOP
                        | LEFT );
        }
        // 位置修正
        for( int i = 1, size = v.size(); i < size; i++ )
        {
            JObject temp = (JObject)v.elementAt( i );
            // Element i sits in column i % size and row i / size; with size 3, element 4 lands in
            // column 1, row 1, one cell right and one cell down from the first.
            temp.position( first.getLeft() + (i % this.size) * (initObjectWidth + rowDes),
                    first.getTop() + (i / this.size) * (initObjectHeight + colDes), TOP | LEFT );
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
    
    public void setColDes( int delay )
    {
        this.colDes = delay;
    }
    
    public void setRowDes( int delay )
    {
        this.rowDes = delay;
    }
    
    /**
     * Returns the earliest element in list order whose bounds contain the point, or null when none
     * does.
     */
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
     * The Y values are recorded even for presses outside the bounds, but dragging starts only for
     * a press inside. Only the first child hit receives the press.
     */
    public void pointerPressed( int x, int y )
    {
        if( v.isEmpty() ) return;
        pointerStartY = y;
        starty = y;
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
     * Every child gets the release, not just the one that was pressed, so each can clear its own
     * pressed state.
     */
    public void pointerReleased( int x, int y )
    {
        isDragged = false;
        for( Enumeration pEnum = v.elements(); pEnum.hasMoreElements(); )
        {
            JObject item = (JObject)pEnum.nextElement();
            item.pointerReleased( x, y );
        }
    }
    
    public void pointerDragged( int x, int y )
    {
        // Drags are ignored while all rows fit in the height h, so content that fits never scrolls
        // by hand.
        if( !isDragged || getTotalHeight() <= h ) return;

        // speedlimit holds only the change since the previous drag event. updata adds it to the
        // first element's top while the state is STATS_STOP, then halves it.
        speedlimit = y - pointerStartY;
        pointerStartY = y;
        // 将拖动事件传递给子元素
        for( Enumeration pEnum = v.elements(); pEnum.hasMoreElements(); )
        {
            JObject item = (JObject)pEnum.nextElement();
            item.pointerDragged( x, y );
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
     * Each child is cleared before the vector is emptied; null slots are skipped.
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
    }
    
    public boolean haveSurplus()
    {
        return getTotalHeight() > getHeight();
    }
    
    /**
     * Percent of the scrollable range already scrolled; e.g. view top 100, first top -50, total
     * 500 and h 300 gives 150 * 100 / 200 = 75. Math.max avoids division by zero when the content
     * fits.
     */
    public int getDraggedRatio()
    {
        if( v.isEmpty() ) return 0;
        return ( getTop() - ((JObject)v.firstElement()).getTop() ) * 100
                / Math.max( 1, getTotalHeight() - h );
    }
    /**
     * 获取在拖动中剩下的高度
     */
    public int getSurplusHeight( )
    {

        // The height that lies outside the view and can be scrolled to, or 0 when everything fits.
        return Math.max( 0, getTotalHeight() - getHeight() );

    }

    public int getMoveHeight()
    {
        // Returns how far the content has scrolled up, measured in pixels; it is 0 when empty or
        // when the content fits.
        if( v.isEmpty() ) return 0;
        if( getTotalHeight() > getHeight() )
        {
            return getTop() - ((JObject)v.firstElement()).getTop();
        }
        return 0;
    }
    
    /**
     * Adding the first element fixes the cell size and column count for the whole list. Each later
     * element goes to grid slot v.size(), measured from the current head, so it joins an already
     * scrolled layout in place.
     */
    public void addOption( JObject o )
    {
        if( v.isEmpty() )
        {
            initObjectWidth = o.getWidth();
            initObjectHeight = o.getHeight();
            
            // Columns are the whole cells that fit across, e.g. w 240, width 70, rowDes 10 gives
            // 3. At least one column is kept, even when one cell is wider than the list.
            size = Math.max( 1, w / (initObjectWidth + rowDes) );
            
            o.position( getLeft(), getTop(), TOP | LEFT );
        }
        else{

            JObject head = (JObject)v.firstElement();
            o.position( head.getLeft() + (v.size() % size) * (initObjectWidth + rowDes),
                    head.getTop() + (v.size() / size) * (initObjectHeight + colDes), TOP | LEFT );

        }

        v.addElement( o );
    }
    
    /**
     * An invalid index makes Vector throw. Later elements move into the freed slot on the next
     * updata, which re-grids every element after the first.
     */
    public void removeOption( int index )
    {
        if( !v.isEmpty() )
        {
            v.removeElementAt( index );
        }
    }
    
    public void removeOption( JObject o )
    {
        if( !v.isEmpty() )
        {
            v.removeElement( o );
        }
    }
    
    public void removeAllElements()
    {
        v.removeAllElements();
    }
    
    /**
     * Puts the first element at the view's top-left, which clears any scroll, then lays out the
     * rest on the grid.
     */
    public void reset()
    {
        if( v.isEmpty() ) return;
        JObject f = (JObject)v.firstElement();
        f.position( getLeft(), getTop(), TOP | LEFT );

        for( int i = 1, size = v.size(); i < size; i++ )
        {
            JObject temp = (JObject)v.elementAt( i );
            temp.position( f.getLeft() + (i % this.size) * (initObjectWidth + rowDes),
                    f.getTop() + (i / this.size) * (initObjectHeight + colDes), TOP | LEFT );
        }
    }
    
    /**
     * The first element uses the given anchor, but the others are still placed TOP|LEFT from its
     * resulting left and top corner.
     */
    public void reset( int x, int y, int anchor )
    {
        if( v.isEmpty() ) return;
        JObject f = (JObject)v.firstElement();
        f.position( x, y, anchor );

        for( int i = 1, size = v.size(); i < size; i++ )
        {
            JObject temp = (JObject)v.elementAt( i );
            temp.position( f.getLeft() + (i % this.size) * (initObjectWidth + rowDes),
                    f.getTop() + (i / this.size) * (initObjectHeight + colDes), TOP | LEFT );
        }
    }

    /**
     * The new element is parked at the top-left; it reaches its grid slot at the next updata or
     * reset, when positions are derived from its index.
     */
    public void insterOption( JObject o, int index )
    {
        o.position( getLeft(), getTop(), TOP | LEFT );

        
        v.insertElementAt( o, index );
    }
    
    /**
     * Drawn if any part overlaps the view vertically; an element touching an edge counts as
     * overlapping.
     */
    protected boolean isDraw( JObject temp )
    {
        return temp.getTop() <= getBottom() && temp.getBottom() >= getTop();
    }
    
    /**
     * True once the pointer has moved more than 8 px vertically from where it was pressed.
     */
    public boolean overDraggedHeight( int y )
    {
        return Math.abs( starty - y ) > 8;
    }
    
    /**
     * Rows are the element count divided by columns, rounded up, with at least one; height is rows
     * times (cell height + colDes) minus the last gap. For example, 7 elements, 3 columns, cells
     * 50 tall and colDes 10 give 3 rows, 3 * 60 - 10 = 170. Before any add, size is 0 and the
     * result is 0.
     */
    public int getTotalHeight()
    {
        if( this.size > 0 )
        {
            int s = v.size(), h = initObjectHeight + colDes;
            int ms = s % this.size, ds = s / this.size;
            return h * Math.max( 1, ms != 0 ? ds + 1 : ds ) - colDes;
        }
        return 0;
    }
    
    /**
     * True only when no correction is pending and the fling speed has fully decayed.
     */
    public boolean isstop()
    {
        return moveStats == STATS_STOP && speedlimit == 0;
    }
    
    public boolean isDragged()
    {
        return isDragged;
    }
}
