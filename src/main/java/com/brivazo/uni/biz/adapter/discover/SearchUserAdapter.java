/*
 * Backs a list of user search results held as CommonUsers records. setData, addData and clearData
 * change the internal list and call notifyDataSetChanged. getView inflates a row once, keeps its
 * avatar and name views in a ViewHolder tag, and rebinds the row for each position. Tapping a row
 * opens the user's link through Uni2Act, which casts the construction Context to Activity.
 */
package com.brivazo.uni.biz.adapter.discover;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.database.CommonUsers;

import java.util.ArrayList;

public class SearchUserAdapter extends BaseAdapter {

    private final Context mContext;

    private ArrayList<CommonUsers> mUserDataList = new ArrayList<CommonUsers>();

    public SearchUserAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Replaces all entries with the given ones; null is ignored and no notice is sent.
     */
    public void setData(ArrayList<CommonUsers> userDataList) {
        if (userDataList != null) {
            mUserDataList.clear();
            mUserDataList.addAll(userDataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the current entries, e.g. 15 shown plus 15 more gives getCount 30; null is
     * ignored.
     */
    public void addData(ArrayList<CommonUsers> userDataList) {
        if (userDataList != null) {
            mUserDataList.addAll(userDataList);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mUserDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUserDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an entry's id changes if entries before it are
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Inflates without attaching to the parent and looks up the avatar and name views once; a
        // recycled row gets its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            convertView = inflater.inflate(R.layout.u_biz_item_discover_user_list, parent, false);
            viewHolder.imageViewAvatar = (WebImageView) convertView.findViewById(R.id.u_biz_discover_user_avatar);
            viewHolder.textViewUserName = (TextView) convertView.findViewById(R.id.u_biz_discover_user_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CommonUsers userData = mUserDataList.get(position);
        // A null entry skips binding and leaves the row as it was inflated or last bound.
        if (userData != null) {
            // Reset on every bind so that a recycled row opens this user's link, not the link of
            // the user it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct((Activity) mContext, userData.getLink());
                }
            });

            viewHolder.imageViewAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
            viewHolder.imageViewAvatar.setCircleImageUrl(userData.getAvatar());
            viewHolder.textViewUserName.setText(userData.getUname());
        }

        return convertView;
    }

    private static class ViewHolder {
        WebImageView imageViewAvatar;
        TextView textViewUserName;
    }
}
