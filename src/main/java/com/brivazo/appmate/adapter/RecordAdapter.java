/*
 * Lists record files by name, and tapping a row opens that file in LogDetailActivity.
 */
package com.brivazo.appmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.appmate.R;
import com.brivazo.appmate.activity.LogDetailActivity;

import java.io.File;
import java.util.List;

public class RecordAdapter extends BaseAdapter{
    Context context;
    List<File> files;
    public RecordAdapter(Context c, List<File> files){
        context = c;
        this.files = files;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return files==null?0:files.size();
    }

    @Override
    public File getItem(int position) {
        return files==null?null:files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate item_record and keep their text view in a holder, and recycled rows
        // reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record, null);
            ViewHold hold = new ViewHold();
            hold.tv = (TextView) convertView.findViewById(R.id.tv_record);
            convertView.setTag(hold);
        }
        ViewHold hold = (ViewHold) convertView.getTag();
        hold.tv.setText(getItem(position).getName());
        // The listener is replaced on every bind because a recycled row may now stand for a
        // different position, and the click must open the file the row shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                LogDetailActivity.invoke(context, getItem(position));
            }
        });
        return convertView;
    }
    class ViewHold{
        TextView tv;
    }
}
