/*
 * Runs a single chat panel laid over the game activity. init must run once before getInstance
 * returns anything other than null. create then inflates the panel, wires the close, send and six
 * tab buttons, and attaches a fresh ChatAdapter to the list. Clicking send appends a type-32
 * ChatBlock under the player's name to the adapter. Clicking a tab moves the blue highlight to it.
 * When the list comes to rest, the scroll listener checks whether it sits at the bottom edge.
 */
package newdialog;

import HD.data.prop.Prop;
import HD.tool.SendStream;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import map.MapManage;

import telderen.game.main.R;

import ysj.main.GameActivity;

public class NewDialog implements View.OnClickListener,AbsListView.OnScrollListener {
    private static NewDialog instance;
    private View view;
    private ListView chatList;
    private ChatAdapter adapter;
    private EditText et;
    /**
     * These are the tab button ids, in order. Index 0 is the tab highlighted when the panel is
     * first created.
     */
    private final int[] TITLE_SOURSE ={
            R.id.btn_comprehensive,
            R.id.btn_world,
            R.id.btn_guild,
            R.id.btn_team,
            R.id.btn_private,
            R.id.btn_system
    };
    private Button[] titles;
    private Button typeSelected;
    private String privateName;
    //当前是否可以直接滚动，默认为TRUE
    private boolean b_listview_isBottom ;
    public NewDialog(){
        this.b_listview_isBottom = true;
    }
    /**
     * init creates the instance only once; later calls keep the existing one.
     */
    public static void init()
    {
        if(instance == null){
            instance = new NewDialog();
        }
    }
    public static NewDialog getInstance()
    {
        return instance;
    }
    public void create()
    {
        // create does nothing before init. It also does nothing while a panel is already shown, so
        // repeated calls never add a second copy.
        if(instance == null)return;
        if(view != null)return;

        view = LayoutInflater.from(GameActivity.activity).inflate(R.layout.chatdialog,null);

        Button close = view.findViewById(R.id.chat_dialog_close_btn);
        Button send = view.findViewById(R.id.chat_dialog_send_btn);
        et = view.findViewById(R.id.chat_dialog_edit);

        view.setBackgroundColor(Color.TRANSPARENT);
        // The panel goes into the activity's view tree before the list and buttons are wired, so
        // it appears immediately.
        GameActivity.addView(view);

        chatList = view.findViewById(R.id.listView);
        // Each create makes a new adapter, so messages added before a close are gone once the
        // panel is reopened.
        adapter = new ChatAdapter(GameActivity.activity);
        chatList.setAdapter(adapter);
        chatList.setOnScrollListener(this);

        close.setOnClickListener(this);
        send.setOnClickListener(this);

        titles = new Button[TITLE_SOURSE.length];
        //title
        for(int i=0;i<titles.length;i++)
        {
            titles[i] = view.findViewById(TITLE_SOURSE[i]);
            titles[i].setOnClickListener(this);
        }
        // Starts with the first tab, the one at index 0 of TITLE_SOURSE, selected and highlighted.
        typeSelected = titles[0];
        typeSelected.setBackgroundResource(R.color.colorBlue);
    }
    public void onClick(View v)
    {
        if(v.getId() == R.id.chat_dialog_close_btn)
        {
            // Setting view to null after removal is what lets the next create rebuild the panel.
            GameActivity.removeView(view);
            view = null;
            return;
        }
        if(v.getId() == R.id.chat_dialog_send_btn)
        {
            String context = et.getText().toString();
            // If the input is empty, nothing is added, but the field is still cleared below.
            if(context != null && !context.equals(""))
            {
                // Type 32 gives the block its label from ChatBlock and the color 0xFFFF4444 from
                // ChatAdapter. The message is only added to the local list, and
                // notifyDataSetChanged redraws it.
                adapter.add(new ChatBlock(32, MapManage.role.getName(),context));
                adapter.notifyDataSetChanged();
            }

            et.setText("");
            return;
        }
        // Clears the background of all six tabs, looked up by id in the current view, then
        // highlights the one whose id matches the click. Only that button becomes typeSelected.
        for(int i=0; i<TITLE_SOURSE.length; i++)
        {
            Button title = view.findViewById(TITLE_SOURSE[i]);
            title.setBackground(null);
            if(v.getId() == TITLE_SOURSE[i])
            {
                title.setBackgroundResource(R.color.colorBlue);
                typeSelected = title;
            }
        }
    }
    public void addChat(int type, String name, String context, Vector<Prop> prop)
    {
    }
    private void sendChat()
    {
        SendStream out = new SendStream();
        out.getGdos();
    }
    /**
     * Only the first call takes effect while privateName is set. It needs create to have run,
     * because it looks up the bottom layout in view.
     */
    private void addPrivateChat(String name)
    {
        if(privateName != null)return;
        privateName = name;
        LinearLayout layout = view.findViewById(R.id.chat_bottom_layout);

        TextView privateTo = new TextView(GameActivity.activity);
        privateTo.setText("To:"+privateName);
        privateTo.setTextColor(0xFFDA70D6);//私语图标颜色

        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                ,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // LayoutParams margins are in pixels, so this is an 8-pixel left gap before the label.
        params.setMargins(8,0,0,0);

        privateTo.setLayoutParams(params);
        privateTo.setShadowLayer(1, 2, 2, Color.BLACK);//设置阴影
        // Index 0 puts the "To:" label before the other children of the bottom bar.
        layout.addView(privateTo,0);
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state runs the bottom-edge check; fling and touch scrolling are just
        // logged.
        switch (scrollState)
        {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isListViewReachBottomEdge(view);
                Log.i("telderen","SCROLL_STATE_IDLE");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                Log.i("telderen","SCROLL_STATE_FLING");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                Log.i("telderen","SCROLL_STATE_TOUCH_SCROLL");
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    //判断列表是否已滚动到底部
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }
}
