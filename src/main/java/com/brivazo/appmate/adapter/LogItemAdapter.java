/*
 * Shows the fields of one log item as name and value rows: four fixed rows for value, message, tag
 * and time, then one row per entry of the item's user info map. setData swaps the item and redraws
 * the list. Until setData is called, the four fixed rows show empty values.
 */
package com.brivazo.appmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.appmate.R;
import com.brivazo.appmate.data.MGJAppMateLogItem;
import com.brivazo.appmate.util.TimeUtil;

import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogItemAdapter extends BaseAdapter {
    Context context;

    public LogItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * The item whose fields are shown. It is null until the first setData call.
     */
    MGJAppMateLogItem item;

    public void setData(MGJAppMateLogItem item){
        this.item = item;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Gives four rows when there is no item or no user info. An item with three user info
        // entries gives 7 rows.
        return item == null || item.getUserInfo() == null || item.getUserInfo() == null ? 4 : 4 + item.getUserInfo().size();
    }

    // the first four rows are fixed fields, the remaining rows come from the user info map
    @Override
    public NameValuePair getItem(int position) {
        NameValuePair pair = null;
        switch (position) {
            case 0:
                String value = item != null ? "" + item.getValue() : "";
                pair = new BasicNameValuePair("value", value);
                break;
            case 1:
                // String concatenation turns a null message or tag into the text "null", while a
                // missing item gives an empty string.
                String message = item != null ? "" + item.getMessage() : "";
                pair = new BasicNameValuePair("message", message);
                break;
            case 2:
                String tag = item != null ? "" + item.getTag() : "";
                pair = new BasicNameValuePair("tag", tag);
                break;
            case 3:
                String time = item != null ? "" + TimeUtil.getDetailTimelong2(item.getTimeStamp()) : "";
                pair = new BasicNameValuePair("time", time);
                break;

            default:
                if (item.getUserInfo() == null) {
                    pair = new BasicNameValuePair("", "");
                } else {
                    // Rows past the fixed four map to user info keys in the key set's array order.
                    // Position 6 gives index 2, which is the third key and its value, cast to
                    // String.
                    int index = position - 4;
                    Set<String> keys = item.getUserInfo().keySet();
                    Object[] objects = keys.toArray();
                    // The loop only stops at i == index, so an index beyond the map size leaves
                    // pair null.
                    for (int i = 0; i <  item.getUserInfo().size(); i++) {
                        if(i == index){
                            pair = new BasicNameValuePair((String)objects[index], (String) item.getUserInfo().get(objects[i]));
                            break;
                        }
                    }
                }
                break;
        }
        return pair;
    }

    /**
     * Row ids are not used here, so every row reports 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate the detail layout and cache their two text views in a holder. The field
        // name goes into tv_tag and the value into tv_msg.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_logitemdetail, null);
            HoldView hold = new HoldView();
            hold.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            hold.tv_value = (TextView) convertView.findViewById(R.id.tv_msg);
            convertView.setTag(hold);
        }
        HoldView hold = (HoldView) convertView.getTag();
        NameValuePair pair = getItem(position);
        hold.tv_tag.setText(pair.getName());
        hold.tv_value.setText(pair.getValue());
        return convertView;
    }

    private class HoldView {
        TextView tv_tag;
        TextView tv_value;
    }
}
