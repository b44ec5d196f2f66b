/*
 * Keeps the ordered list of tags the user has already added and shows each one as a tappable row
 * in an adapter-backed list. setTagData replaces the list, addTag appends and removeTag drops the
 * first entry whose value matches; each of these refreshes the view. Tapping a row removes that
 * entry by position and then calls changeEditTag(collection, false) on the hosting HotTagsAct, so
 * the context passed in must be that activity. getSelfdefineTagList filters out the entries the
 * user typed in themselves.
 */
package com.brivazo.uni.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.uni.login.R;
import com.brivazo.uni.login.activity.HotTagsAct;
import com.brivazo.uni.login.data.Collection;

import java.util.ArrayList;

public class HotTagAddedAdapter extends BaseAdapter {

    /**
     * Backing list in display order. getTagList hands out this same instance, so edits a caller
     * makes through it are not followed by notifyDataSetChanged.
     */
    private ArrayList<Collection> mTagList;
    /**
     * The row click handler casts this to HotTagsAct, so it has to be that activity.
     */
    private Context mContext;

    public HotTagAddedAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mTagList = new ArrayList<Collection>();
    }

    private LayoutInflater mInflater;

    public static class Holder {
        TextView tag_text;
    }

    /**
     * A null argument leaves the current tags as they are. Otherwise the tags are copied in, so
     * later changes to the caller's list do not show here.
     */
    public void setTagData(ArrayList<Collection> tags) {
        if (tags != null) {
            mTagList.clear();
            mTagList.addAll(tags);
            notifyDataSetChanged();
        }
    }

    public ArrayList<Collection> getTagList() {
        if (mTagList == null) {
            mTagList = new ArrayList<Collection>();
        }
        return mTagList;
    }

    /**
     * Builds a new list on each call and keeps the display order.
     */
    public ArrayList<Collection> getSelfdefineTagList() {
        ArrayList<Collection> result = new ArrayList<Collection>();
        if (mTagList != null) {
            for (Collection collection : mTagList) {
                // self-defined tags carry the key "-1"
                if (collection.getKey().equals("-1")) {
                    result.add(collection);
                }
            }
        }
        return result;
    }

    /**
     * There is no duplicate check, so the same value can be listed twice.
     */
    public void addTag(Collection collection) {
        if (collection != null) {
            mTagList.add(collection);
            notifyDataSetChanged();
        }
    }

    public void removeTag(Collection collection) {
        if (collection == null || mTagList == null || mTagList.isEmpty()) {
            return;
        }
        int delPos = -1;
        // Matches on getValue, not on object identity, and stops at the first hit. For example,
        // removing A from [A, B, A] leaves [B, A].
        for (int i = 0; i < mTagList.size(); i++) {
            if (mTagList.get(i).getValue().equals(collection.getValue())) {
                delPos = i;
                break;
            }
        }
        if (delPos != -1) {
            mTagList.remove(delPos);
            notifyDataSetChanged();
        }
    }

    public int getAddTagNum() {
        return mTagList == null ? 0 : mTagList.size();
    }

    @Override
    public int getCount() {
        return mTagList == null ? 0 : mTagList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTagList != null && position < mTagList.size() ? mTagList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is kept in the view's tag, so findViewById runs only once for each inflated
        // row, not on every rebind.
        Holder holder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without attaching the view, because the list view attaches it itself.
            convertView = mInflater.inflate(R.layout.u_login_view_item_tag_added, parent, false);
            holder = new Holder();
            convertView.setTag(holder);
            holder.tag_text = (TextView) convertView.findViewById(R.id.u_login_tag_added_item);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Collection collection = (Collection) getItem(position);
        String tagText = collection.getValue();
        // A null or empty value is shown as blank text, so a recycled row never keeps the previous
        // tag's text.
        if (!TextUtils.isEmpty(tagText)) {
            holder.tag_text.setText(tagText);
        } else {
            holder.tag_text.setText("");
        }

        // The listener is replaced on every bind, so a recycled row always acts on its current
        // position and collection.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is removed by position first, and then the activity is told which
                // collection was dropped.
                mTagList.remove(position);
                notifyDataSetChanged();
                ((HotTagsAct) mContext).changeEditTag(collection, false);
            }
        });
        return convertView;
    }
}
