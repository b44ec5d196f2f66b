/*
 * Binds a list of log items to rows showing provider name, tag, message and time of day. Row views
 * are reused through a holder stored in each view's tag.
 */
package com.brivazo.appmate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.appmate.R;
import com.brivazo.appmate.data.MGJAppMateLogItem;
import com.brivazo.appmate.util.TimeUtil;

import java.util.List;

public class LogAdapter extends BaseAdapter{
    List<MGJAppMateLogItem> logs;
    Context context;
    public LogAdapter(Context c, List<MGJAppMateLogItem> logs){
        context = c;
        this.logs = logs;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows its empty view instead of failing.
        return logs==null?0:logs.size();
    }

    @Override
    public MGJAppMateLogItem getItem(int position) {
        return logs==null?null : logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The callers shown here do not use row ids, so every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows inflate the layout and look up their text views. Recycled rows reuse the
        // holder set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_logitem, null);
            ViewHold hold = new ViewHold();
            hold.tv_name = (TextView) convertView.findViewById(R.id.tv_prvider);
            hold.tv_tag = (TextView)convertView.findViewById(R.id.tv_tag);
            hold.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
            hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(hold);
        }
        ViewHold hold = (ViewHold) convertView.getTag();
        MGJAppMateLogItem item = getItem(position);
        hold.tv_name.setText(item.getProviderName());
        // Visibility is set in both branches because a recycled row may still carry the state of
        // an earlier item. TextUtils.isEmpty treats both null and "" as empty.
        if(TextUtils.isEmpty(item.getTag())){
            hold.tv_tag.setVisibility(View.GONE);
        }else{
            hold.tv_tag.setVisibility(View.VISIBLE);
        }
        hold.tv_tag.setText(item.getTag());
        hold.tv_msg.setText(item.getMessage());
        // The timestamp is formatted as hours, minutes and seconds by TimeUtil.getTimeHMS.
        hold.tv_time.setText(TimeUtil.getTimeHMS(item.getTimeStamp()));
        return convertView;
    }
    class ViewHold{
        TextView tv_name;
        TextView tv_tag;
        TextView tv_msg;
        TextView tv_time;
    }
}
