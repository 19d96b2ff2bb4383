/*
 * Backs the chat list view. It keeps ChatBlock entries in the order they were added. For each
 * position it builds a row showing the type label, sender name, send time and HTML-rendered
 * message text. The label's color comes from the block's numeric type index.
 */
package newdialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderen.game.main.R;

public class ChatAdapter extends BaseAdapter {
    private Context context;
    private List<ChatBlock> objects;
    public ChatAdapter(Context context){
        this.context = context;
        objects = new ArrayList<>();
    }
    //新增数据
    public void add(ChatBlock object) { objects.add(object);}
    @Override
    public int getCount() {
        return objects.size();
    }
    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, which stay stable only because add appends and nothing is ever
        // removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //选择一个布局
        ChatBlock obj = (ChatBlock)getItem(position);
        // Each call inflates a new row instead of reusing convertView, so every visible row is
        // built from scratch.
        convertView = LayoutInflater.from(context).inflate(R.layout.chat_block,null);
        //绑定布局中的组件
        TextView type = convertView.findViewById(R.id.chat_type);
        TextView name = convertView.findViewById(R.id.role_name);
        TextView time = convertView.findViewById(R.id.chat_send_time);
        // From here on the local TextView named context shadows the Context field, so the field
        // can't be reached by that name in this method.
        TextView context = convertView.findViewById(R.id.chat_context);
        //绑定组件数据
        type.setText(obj.getType());
        type.setTextColor(getChatColorInt(obj.getTypeIndex()));
        name.setText(obj.getName());
        time.setText(obj.getTime());
        // The message text is parsed as HTML, so tags in it are rendered as styling rather than
        // shown literally.
        context.setText(Html.fromHtml(obj.getContext()));
        //返回组件
        return convertView;
    }
    /**
     * Maps the type values 2, 4, 8, 16, 32 and 64 to opaque ARGB colors. Any other value, such as
     * 1, 128, 256 or 1024, falls back to white 0xFFFFFFFF. For example, type 32 gives 0xFFFF4444.
     */
    private int getChatColorInt(int type)
    {
        switch (type)
        {
            case 2:
                return 0xFFDA70D6;
            case 4:
                return 0xFF6A5ACD;
            case 8:
                return 0xFF00FA9A;
            case 16:
                return 0xFFED9121;
            case 32:
                return 0xFFFF4444;
            case 64:
                return 0xFFFFCC33;
        }
        return 0xFFFFFFFF;
    }
}
