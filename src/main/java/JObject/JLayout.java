/*
 * Vertically scrolling list of Option rows, stacked top to bottom with no gaps from initX, with
 * des holding their combined height. A drag sets speedLimit to twice the pointer's Y change; each
 * paint's updata shifts every option by it, halves it, and snaps the stack to the top or bottom
 * edge once it is crossed. A release fires the LayoutAction for an option that was pushed and
 * released over with less than 10 px of movement. Separately, draggedInit snapshots positions and
 * dragged then places options at a percentage of the scrollable range.
 */
package JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class JLayout extends JObject
{
    // 选项集
    protected Vector      options;

    /**
     * Called from pointerReleased with the tapped option; when null, taps do nothing.
     */
    private LayoutAction  action;

    // 总长度
    private int           des;

    // 选项的起始X坐标，初始为getLeft()，但提取出来可以使用户更方便布局
    private int           initX;

    // 开始点击位置
    private int           startPointerY;

    /**
     * Press Y, kept fixed during the drag so a release can tell a tap (under 10 px) from a scroll.
     */
    private int           startingY;
    
    // 下一个坐标点
    private int           nextPointerY;

    // 是否处于拖动中
    private boolean       draggedWish;

    private int           speedLimit;

    /**
     * Scales each drag step up by 2 and divides the speed by 2 every frame, so a 5 px drag yields
     * 10, then 5, 2 and 1 px of travel.
     */
    private final byte    DRAGGED_RATIO = 2;

    /**
     * 构造方法
     * 
     * @param x
     *            初始位置X坐标
     * @param y
     *            初始位置Y坐标
     * @param w
     *            布局长度
     * @param h
     *            布局宽度
     */
    public JLayout( int x, int y, int w, int h, int anchor )
    {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.anchor = anchor;
        options = new Vector();
        initX = getLeft();
    }

    public void setAction( LayoutAction a )
    {
        action = a;
    }

    public void paint( Graphics g )
    {
        updata();
        g.setClip( getLeft(), getTop(), getWidth(), getHeight() );
        int size = options.size();
        for( int i = 0; i < size; i++ )
        {
            Option temp = (Option)options.elementAt( i );
            if( isDraw( temp ) )
            {
                temp.paint( g );
            }
        }
        g.setClip( 0, 0, GameCanvas.width, GameCanvas.height );
    }

    /**
     * Does nothing when speedLimit is 0. A positive speed moves content down until the first
     * option's top reaches the view top; a negative one moves it up until the last option's bottom
     * reaches the view bottom. At either limit the stack is packed against that edge and the speed
     * is zeroed.
     */
    public void updata()
    {
        if( speedLimit == 0 ) return;
        Option temp;
        int size = options.size();
        for( int i = 0; i < size; i++ )
        {
            temp = (Option)options.elementAt( i );

            if( speedLimit > 0 )
            {
                if( ((Option)options.firstElement()).getTop() >= getTop() )
                {
                    downResetOption();
                    speedLimit = 0;
                    return;
                }
            }

            else if( speedLimit < 0 )
            {
                if( ((Option)options.elementAt( options.size() - 1 )).getBottom() <= getBottom() )
                {
                    upResetOption();
                    speedLimit = 0;
                    return;
                }
            }

            temp.setTop( temp.getTop() + speedLimit );
        }

        speedLimit /= DRAGGED_RATIO;
    }

    /**
     * The first option under the point is marked pushed; no position is recorded for a press on an
     * empty list.
     */
    public void pointerPressed( int x, int y )
    {
        if( options.isEmpty() ) return;
        draggedWish = true;
        startPointerY = y;
        startingY = y;
        for( int i = 0, size = options.size(); i < size; i++ )
        {
            Option temp = (Option)options.elementAt( i );
            if( temp.collideWish( x, y ) )
            {
                temp.push( true );
                break;
            }
        }
    }

    public void pointerReleased( int x, int y )
    {
        // Drops the snapshot so dragged needs a fresh draggedInit after each gesture.
        pos = null;
        if( options.isEmpty() ) return;
        draggedWish = false;
        for( int i = 0, size = options.size(); i < size; i++ )
        {
            Option op = (Option)options.elementAt( i );
            // Fires only for an option under the release point that was pushed, with under 10 px
            // of vertical travel since the press; every option is then unpushed.
            if( op.collideWish( x, y ) && op.pushWish()
                    && Math.abs( startingY - y ) < 10 )
            {
                if( action != null )
                {
                    action.action( op );
                }
            }
            op.push( false );
        }
    }

    public void pointerDragged( int x, int y )
    {
        if( options.isEmpty() ) return;
        // Scrolls only while the pointer is down and the stack is taller than h.
        if( draggedWish && des > h )
        {
            nextPointerY = y;
            speedLimit = ( y - startPointerY ) * DRAGGED_RATIO;
            startPointerY = y;
        }
    }

    public Vector getOptions()
    {
        return options;
    }

    protected void released()
    {
        options.removeAllElements();
        des = 0;
    }

    public boolean haveSurplus()
    {
        return des > getHeight();
    }

    public int getDraggedRatio()
    {
        if( options.isEmpty() ) return 0;
        // Percent scrolled of des - h; e.g. view top 0, first top -150, des 500 and h 200 gives
        // 50. Math.max avoids division by zero.
        return ( getTop() - ((Option)options.firstElement()).getTop() ) * 100
                / Math.max( 1, des - this.h );
    }

    /**
     * Affects only options placed afterwards by addOption or removeOption.
     */
    public void setStartPositionX( int x )
    {
        this.initX = x;
    }

    /**
     * Places the option just below the current stack, using the unscrolled view top plus des, then
     * grows des by its height.
     */
    public void addOption( Option o )
    {
        o.setPositionX( initX );
        o.setPositionY( getTop() + des );
        options.addElement( o );

        des += o.getHeight();
    }

    /**
     * Restacks every remaining option from the view top, so any scroll offset is lost and des is
     * rebuilt from scratch.
     */
    public void removeOption( int index )
    {
        if( !options.isEmpty() )
        {
            options.removeElementAt( index );
        }
        // 重新排列剩余选项并重算总长度
        des = 0;
        for( int i = 0, size = options.size(); i < size; i++ )
        {
            Option o = (Option)options.elementAt( i );
            o.setPositionX( initX );
            o.setPositionY( getTop() + des );
            des += o.getHeight();
        }
    }

    protected boolean isDraw( Option temp )
    {
        return temp.getTop() <= getBottom()
                && temp.getBottom() >= getTop();
    }
    /**
     * Option tops captured by draggedInit; dragged offsets from these, not from current positions.
     */
    private int[] pos;
    public void draggedInit(){
        
        pos = new int[options.size()];
        for(int i = 0; i < pos.length; i ++){
            pos[i] = ( (Option)options.elementAt( i )).getTop();
        }
    }
    
    /**
     * move is a percentage of the scrollable range: with des 600, h 200 and move 50, the shift is
     * 400 * 50 / 100 = 200 px up from the snapshot. Overshooting either end restacks options
     * against the top or bottom edge.
     */
    public void dragged( int move  ){
        int des = (this.des - h)*move;
        int size = options.size();

        for( int i = 0; i < size; i++ )
        {
            Option temp = (Option)options.elementAt( i );
            temp.setPositionY(pos[i] -  des / 100 );
        }
        for( int i = 0; i < size; i++ )
        {
            if( ((Option)options.firstElement()).getTop() >= getTop() )
            {
                downResetOption();
                return;
            }

            else if( ((Option)options.elementAt( options.size() - 1 )).getBottom() <= getBottom() )
            {
                upResetOption();
                return;
            }

        }
    }

    /**
     * Packs options downward from the view top in list order, clearing any scroll offset.
     */
    private void downResetOption()
    {
        int top = getTop();
        for( int i = 0, size = options.size(); i < size; i++ )
        {
            Option op = (Option)options.elementAt( i );
            op.setPositionY( top );
            top += op.getHeight();
        }
    }

    /**
     * Packs options upward from the view bottom, last first, so the last option's bottom sits on
     * the view bottom.
     */
    private void upResetOption()
    {
        int dex = getBottom();
        for( int i = options.size() - 1; i >= 0; i -- )
        {
            Option op = (Option)options.elementAt( i );
            dex -= op.getHeight();
            op.setPositionY( dex );
        }
    }
    
}
