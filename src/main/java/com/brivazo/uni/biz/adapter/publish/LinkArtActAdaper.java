/*
 * Backs a RecyclerView list of related works, where each RelevantWork row shows a cover, a type
 * icon and label, a name and up to three optional text lines. The rows live in the adapter's own
 * datas list. setData and addData change that list without notifying the view, while
 * updateListView replaces it and then redraws every row. Row taps are passed, with the row
 * position, to a listener if one has been set.
 */
package com.brivazo.uni.biz.adapter.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.base.interfaces.OnRecycleerViewItemClickListener;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.database.RelevantWork;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示关联活动view
 */
public class LinkArtActAdaper extends RecyclerView.Adapter<LinkArtActAdaper.LinkArtViewHolder> {

    /**
     * Owned by the adapter; callers' lists are copied in with addAll, so later changes to those
     * lists do not reach the adapter.
     */
    private ArrayList<RelevantWork> datas;
    private Context context;
    private OnRecycleerViewItemClickListener onRecycleerViewItemClickListener;

    public LinkArtActAdaper(Context context) {
        datas = new ArrayList<RelevantWork>();
        this.context = context;
    }

    @Override
    public LinkArtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the inflater does not apply the layout params declared on
        // the XML root.
        View view = View.inflate(context, R.layout.u_biz_link_art_item, null);
        return new LinkArtViewHolder(view);
    }

    public void setOnRecycleerViewItemClickListener(OnRecycleerViewItemClickListener onRecycleerViewItemClickListener) {
        this.onRecycleerViewItemClickListener = onRecycleerViewItemClickListener;
    }

    @Override
    public void onBindViewHolder(LinkArtViewHolder holder, final int position) {
        RelevantWork data = datas.get(position);
        // Each optional text view is shown only when its value is non-empty and is set to GONE
        // otherwise, so a recycled holder never keeps text from an earlier row.
        if (!TextUtils.isEmpty(data.getIntroduction())) {
            holder.desc.setText(data.getIntroduction());
            holder.desc.setVisibility(View.VISIBLE);
        } else {
            holder.desc.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getMsg1())) {
            holder.msg1.setText(data.getMsg1());
            holder.msg1.setVisibility(View.VISIBLE);
        } else {
            holder.msg1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getMsg2())) {
            holder.msg2.setText(data.getMsg2());
            holder.msg2.setVisibility(View.VISIBLE);
        } else {
            holder.msg2.setVisibility(View.GONE);
        }
        // When typeIcon is empty the icon is hidden, so a recycled holder never shows the
        // previous item's image.
        if (!TextUtils.isEmpty(data.getTypeIcon())) {
            holder.icon.setImageUrl(data.getTypeIcon());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the row, so the rest of the row
            // stays in the same place.
            holder.icon.setVisibility(View.INVISIBLE);
        }
        holder.type.setText(data.getTypeString());
        holder.title.setText(data.getName());
        // The placeholder is set on every bind, and a new image is requested only when the poster
        // URL is non-empty.
        holder.cover.setDefaultResId(R.drawable.u_biz_img_loading_b);
        if (!TextUtils.isEmpty(data.getPoster())) {
            holder.cover.setImageUrl(data.getPoster());
        }
        // The listener keeps the position from this bind, and a tap does nothing until a listener
        // has been set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecycleerViewItemClickListener != null) {
                    onRecycleerViewItemClickListener.onItemClicked(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Replaces all rows, but the caller must call notifyDataSetChanged for the list to redraw; a
     * null list throws in addAll.
     */
    public void setData(List<RelevantWork> data) {
        datas.clear();
        datas.addAll(data);
    }

    /**
     * Appends after the current rows, also without notifying the view.
     */
    public void addData(List<RelevantWork> addData) {
        datas.addAll(addData);
    }

    /**
     * Looks up each child view once so that binds reuse the references.
     */
    public class LinkArtViewHolder extends RecyclerView.ViewHolder {
        private WebImageView cover;
        private WebImageView icon;
        private TextView type;
        private TextView title;
        private TextView msg1;
        private TextView msg2;
        private TextView desc;

        public LinkArtViewHolder(View itemView) {
            super(itemView);
            cover = (WebImageView) itemView.findViewById(R.id.cover);
            icon = (WebImageView) itemView.findViewById(R.id.type_icon);
            type = (TextView) itemView.findViewById(R.id.type);
            title = (TextView) itemView.findViewById(R.id.title);
            msg1 = (TextView) itemView.findViewById(R.id.msg1);
            msg2 = (TextView) itemView.findViewById(R.id.msg2);
            desc = (TextView) itemView.findViewById(R.id.description);
        }
    }


    private List<Object> list = null;


    /**
     * Stores the search flag, swaps in the new rows and then redraws the whole list.
     */
    public void updateListView(List<RelevantWork> list, boolean isSearching) {
        mIsSearching = isSearching;
        combineData(list);
        notifyDataSetChanged();
    }

    private boolean mIsSearching = false;
    /**
     * In both search and normal mode a non-null list replaces all rows, and a null list leaves the
     * current rows in place.
     */
    private void combineData(List<RelevantWork> newDatas) {
        if (mIsSearching){
            if (newDatas != null){
                datas.clear();
                datas.addAll(newDatas);
            }
            return;
        }
        if (newDatas != null){
            datas.clear();
            datas.addAll(newDatas);
        }

    }

}
