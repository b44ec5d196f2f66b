/*
 * Displays news summaries in a RecyclerView with two layouts chosen by each item's news type: type
 * 2 gets the main layout and every other value gets the normal one. Both layouts are read through
 * the same view ids, so one holder class binds the title, abstract, counts and cover, picking the
 * cover URL by type. setNewsAbstractCellDatas replaces the list's contents and refreshes all rows.
 */
package com.brivazo.uni.biz.adapter.news;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.news.NewsAbstractCellData;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    /**
     * Initialized at declaration, so the count and bind methods use it without a null check.
     */
    private ArrayList<NewsAbstractCellData> newsAbstractCellDatas = new ArrayList<>();

    public NewsAdapter() {
        super();
    }

    /**
     * Returns the live list, not a copy; changes made through it appear only after the adapter is
     * refreshed.
     */
    public ArrayList<NewsAbstractCellData> getNewsAbstractCellDatas() {
        if (newsAbstractCellDatas == null) {
            newsAbstractCellDatas = new ArrayList<>();
        }
        return newsAbstractCellDatas;
    }

    /**
     * nacd must not be null.
     */
    public void setNewsAbstractCellDatas(ArrayList<NewsAbstractCellData> nacd) {
        newsAbstractCellDatas.clear();
        newsAbstractCellDatas.addAll(nacd);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list fall back to type 1, the normal layout.
        int newsType = 1;
        if (newsAbstractCellDatas.size() > position) {
            newsType = newsAbstractCellDatas.get(position).getNewsType();
        }
        return newsType;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = null;
        NewsViewHolder holder = null;
        // Any view type other than 2 gets the normal layout, so an unknown type still receives a
        // holder.
        if (viewType != 2) {
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.u_biz_adapter_news_abstract_type_normal, viewGroup, false);
            holder = new NewsViewHolder(itemView);
        } else if (viewType == 2) {
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.u_biz_adapter_news_abstract_type_main, viewGroup, false);
            holder = new NewsViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        if (holder != null) {
            holder.fillData(newsAbstractCellDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return newsAbstractCellDatas.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as the base class's itemView, which this field hides.
         */
        private View itemView;
        private WebImageView cover;
        private TextView title;
        private TextView contentAbstract;
        private TextView favoured;
        private TextView readed;

        /**
         * Both layouts must contain these ids, since the holder looks them up whatever the type.
         */
        public NewsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            cover = (WebImageView)itemView.findViewById(R.id.big_cover);
            cover.setDefaultResId(R.drawable.u_base_biz_img_loading_m);
            title = (TextView)itemView.findViewById(R.id.title);
            contentAbstract = (TextView)itemView.findViewById(R.id.content_abstract);
            favoured = (TextView)itemView.findViewById(R.id.favoured_count);
            readed = (TextView)itemView.findViewById(R.id.readed_count);
        }

        public void fillData(final NewsAbstractCellData data) {
            if (data != null) {
                // Rebound on every bind so that a recycled holder opens the current item's link.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uni2Act.toUriAct((Activity)v.getContext(), data.getLink());
                    }
                });
                title.setText(data.getTitle());
                contentAbstract.setText(data.getContent());
                favoured.setText(data.getLikedCount());
                readed.setText(data.getReadCount());
                // Only types 1 and 2 set a cover URL; for any other type the cover keeps what this
                // holder last showed.
                if (data.getNewsType() == 1) {
                    cover.setImageUrl(data.getNormalImg());
                } else if (data.getNewsType() == 2) {
                    cover.setImageUrl(data.getBigBackImg());
                }
            }
        }
    }
}
