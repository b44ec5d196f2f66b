/*
 * Feeds a list view with user search results. setData replaces the backing list and notifies the
 * view, and getView then inflates or reuses a row and binds the user's circular avatar and name. A
 * tap on a row opens the user's link through Uni2Act, using the context given to the constructor.
 */
package com.brivazo.uni.adapter.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;
import com.brivazo.uni.data.discover.UserData;
import com.brivazo.uni.util.Uni2Act;

import java.util.ArrayList;

public class SearchUserAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Holds the avatar and name views in the row's tag, so a recycled row skips findViewById.
     */
    private static class ViewHolder{
        WebImageView imageViewAvatar;
        TextView     textViewUserName;
    }

    private ArrayList<UserData> mUserDataList = new ArrayList<UserData>();

    public SearchUserAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole list with a copy of the given entries. A null argument is ignored, which
     * keeps the current rows and sends no notification.
     */
    public void setData(ArrayList<UserData> userDataList) {
        if (userDataList != null) {
            mUserDataList.clear();
            mUserDataList.addAll(userDataList);
            notifyDataSetChanged();
        }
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
        // Ids are just positions, so an id does not follow a user once the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so one is inflated against parent
        // without being attached (false), and the list adds it itself.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_user_list, parent,
                                                                           false);
            viewHolder.imageViewAvatar = (WebImageView)convertView.findViewById(R.id.discover_user_avatar);
            viewHolder.textViewUserName =(TextView)convertView.findViewById(R.id.discover_user_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final UserData userData = (UserData)getItem(position);
        // A null entry leaves the row as it was and gets no new click listener.
        if(userData != null) {
            // The listener is set again on each bind, so a reused row opens the link of the user
            // it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(mContext, userData.getLink());
                }
            });
            // The default avatar resource is set before the URL on every bind.
            viewHolder.imageViewAvatar.setDefaultResId(R.drawable.default_avatar_circle_70);
            viewHolder.imageViewAvatar.setCircleImageUrl(userData.getAvatarUrl());
            viewHolder.textViewUserName.setText(userData.getUserName());
        }
        return convertView;

    }
}
