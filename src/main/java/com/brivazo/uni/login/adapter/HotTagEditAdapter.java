/*
 * Shows one group of selectable tags and keeps track of the selection as list positions in
 * mSelectedPosList. Tapping a tag logs an analytics event with the tag name and then toggles it. A
 * selected tag is removed through HotTagsAct.delAddedTag and unselected. An unselected tag is
 * offered to HotTagsAct.addTag and is marked selected only if that call returns true.
 * changeTagState lets the activity select or unselect a tag by value from outside the list.
 * getGroupId and getDescribeString give back the values passed to the constructor.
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
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotTagEditAdapter extends BaseAdapter {

    private ArrayList<Collection> mTagList;
    /**
     * Holds selected positions, not tags, in the order they were selected. add does no duplicate
     * check, and remove takes out a single occurrence.
     */
    private ArrayList<Integer> mSelectedPosList;
    private Context mContext;
    /**
     * The constructor always overwrites this default.
     */
    private int mGroupId = 1;
    private String mDescribeString;

    public HotTagEditAdapter(Context context, ArrayList<Collection> tagList, int groupId,
                             String describeString) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, not copied, so changes to it appear after the
        // next refresh.
        mTagList = tagList;
        mGroupId = groupId;
        mDescribeString = describeString;
        mSelectedPosList = new ArrayList<Integer>();
    }

    private LayoutInflater mInflater;

    public static class Holder {
        TextView tag_text;
    }

    /**
     * Only the list is replaced; mSelectedPosList is kept, so the stored positions now point at
     * items in the new list.
     */
    public void setData(ArrayList<Collection> tags) {
        mTagList = tags;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a negative or out-of-range position instead of throwing.
     */
    public Collection getData(int pos) {
        return pos >= 0 && mTagList != null && pos < mTagList.size() ? mTagList.get(pos)
                : null;
    }

    /**
     * Finds the first tag whose value equals the given one and sets its state. Returns that index,
     * or -1 when the argument is null, the list is empty or nothing matches.
     */
    public int changeTagState(Collection collection, boolean isToSelect) {
        int changePos = -1;
        if (collection == null || mTagList == null || mTagList.isEmpty()) {
            return changePos;
        }
        for (int i = 0; i < mTagList.size(); i++) {
            if (mTagList.get(i).getValue().equals(collection.getValue())) {
                changePos = i;
                break;
            }
        }
        if (changePos != -1) {
            changeTagStatus(changePos, isToSelect);
        }
        return changePos;
    }

    private void changeTagStatus(int position, boolean isSelected) {
        if (position >= 0 && position <= mTagList.size()) {
            if (isSelected) {
                mSelectedPosList.add(position);
            } else {
                // Boxing selects remove(Object), which deletes the value rather than the element
                // at that index. For example, [3, 5] with position 5 becomes [3], while
                // remove(int) would index past the end.
                mSelectedPosList.remove(new Integer(position));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Maps each stored position back to its tag, so the result follows the order of selection.
     */
    public ArrayList<Collection> getSelectedData() {
        ArrayList<Collection> selectedData = new ArrayList<Collection>();
        if (mTagList != null && mSelectedPosList != null) {
            for (int i = 0; i < mSelectedPosList.size(); i++) {
                selectedData.add(mTagList.get(mSelectedPosList.get(i)));
            }
        }
        return selectedData;
    }

    public String getDescribeString() {
        return mDescribeString;
    }

    public int getGroupId() {
        return mGroupId;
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
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.u_login_view_item_tag_edit, parent, false);
            holder = new Holder();
            convertView.setTag(holder);
            holder.tag_text = (TextView) convertView.findViewById(R.id.u_login_tv_tag_item);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Collection collection = (Collection) getItem(position);
        String tagText = collection.getValue();
        if (!TextUtils.isEmpty(tagText)) {
            holder.tag_text.setText(tagText);
        } else {
            holder.tag_text.setText("");
        }

        // The listener goes on the TextView, not the row, and is replaced on every bind.
        holder.tag_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                // The tag's display value is sent as the event parameter "tagName".
                params.put("tagName", mTagList.get(position).getValue());
                MGVegetaGlass.instance().event("000000023", params);
                // contains boxes position, so this compares by value.
                if (mSelectedPosList.contains(position)) {
                    // remove selected
                    ((HotTagsAct) mContext).delAddedTag(collection);
                    changeTagStatus(position, false);
                } else {
                    // add selected
                    if (((HotTagsAct) mContext).addTag(mTagList.get(position))) {
                        changeTagStatus(position, true);
                    }
                }
            }
        });
        // The selected state drives the tag's look and is set on every bind, so recycled views
        // match the current position.
        holder.tag_text.setSelected(mSelectedPosList.contains(position));
        return convertView;
    }

}
