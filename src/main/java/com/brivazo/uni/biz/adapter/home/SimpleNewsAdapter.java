/*
 * Shows news cells in a RecyclerView, each inflated from one layout and filled by its view holder.
 * The adapter owns a private list that setDatas refills by copying. onBindViewHolder passes each
 * holder its item, its position and the list size, and fillData uses position and size to choose
 * which separator blocks appear. Tapping a cell opens the item's link through Uni2Act.
 */
package com.brivazo.uni.biz.adapter.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ServerTimeUtil;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.news.NewsCellData;

import java.util.ArrayList;

public class SimpleNewsAdapter extends RecyclerView.Adapter<SimpleNewsAdapter.NewsViewHolder> {

    private ArrayList<NewsCellData> mDatas = new ArrayList<>();

    /**
     * Returns the live backing list, so changes made through it do not reach the RecyclerView
     * until the caller notifies the adapter.
     */
    public ArrayList<NewsCellData> getDatas() {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        return mDatas;
    }

    /**
     * A null argument leaves the current items and display untouched; otherwise the entries are
     * copied into the adapter's own list, so later changes to the caller's list do not affect it.
     */
    public void setDatas(ArrayList<NewsCellData> datas) {
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }

    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.u_biz_view_home_simple_news, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        if (holder != null) {
            holder.fillData(mDatas.get(position), position, mDatas.size());
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        private WebImageView cover;
        private TextView title;
        private TextView infoTv;
        private TextView favoured;
        private TextView readed;
        private View headBlock;
        private RelativeLayout bottomBlock;
        private View bottomLine;
        private View itemView;

        private ImageView favouredIcon;
        private ImageView readedIcon;

        /**
         * Each child view is looked up once per holder, so binding only sets values; the cover
         * gets its loading placeholder here because it is the same for every item.
         */
        public NewsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            cover = (WebImageView)itemView.findViewById(R.id.big_cover);
            cover.setDefaultResId(R.drawable.u_biz_drawable_defualt_img_loading_bg);
            title = (TextView)itemView.findViewById(R.id.title);
            infoTv = (TextView)itemView.findViewById(R.id.tv_info);
            favoured = (TextView)itemView.findViewById(R.id.favoured_count);
            readed = (TextView)itemView.findViewById(R.id.readed_count);
            headBlock = itemView.findViewById(R.id.head_block);
            bottomBlock = (RelativeLayout)itemView.findViewById(R.id.bottom_block);
            bottomLine = itemView.findViewById(R.id.bottom_block_line);

            favouredIcon = (ImageView)itemView.findViewById(R.id.favoured_count_icon);
            readedIcon = (ImageView)itemView.findViewById(R.id.readed_count_icon);
        }

        public void fillData(final NewsCellData data, int position, int dataSize) {
            if (data == null) {
                return;
            }

            // The listener is replaced on each bind, so a recycled row opens the link of the item
            // it now shows; the view's context is cast to Activity for the navigation call.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act
                            .toUriAct((Activity) v.getContext(), data.getLink());
                }
            });

            cover.setImageUrl(data.getNormalImg());
            title.setText(data.getTitle());
            // The created value is parsed to a long, and the server clock is divided by 1000
            // before both are handed to ToolUtil to build the date text.
            String timeString = ToolUtil.getLongTime2DateDesc(DigitUtil.getLong(data.getCreated()),
                    ServerTimeUtil.currentServerTime() / 1000L, true);
            infoTv.setText(data.getType() + "  /  " + timeString);

            // A null or empty count hides both the icon and the number with INVISIBLE rather than
            // GONE, so the row keeps its layout space.
            if (TextUtils.isEmpty(data.getLikedCount())) {
                favouredIcon.setVisibility(View.INVISIBLE);
                favoured.setVisibility(View.INVISIBLE);
            } else {
                favouredIcon.setVisibility(View.VISIBLE);
                favoured.setVisibility(View.VISIBLE);
                favoured.setText(data.getLikedCount());
            }

            if (TextUtils.isEmpty(data.getReadCount())) {
                readedIcon.setVisibility(View.INVISIBLE);
                readed.setVisibility(View.INVISIBLE);
            } else {
                readedIcon.setVisibility(View.VISIBLE);
                readed.setVisibility(View.VISIBLE);
                readed.setText(data.getReadCount());
            }

            // Every branch sets all three blocks because holders are recycled. With three items,
            // position 0 shows head, bottom block and line, position 1 hides only the head, and
            // position 2 hides head and line. A single item skips this branch because 0 equals
            // size - 1.
            if (position == 0 && position != dataSize - 1) {
                headBlock.setVisibility(View.VISIBLE);
                bottomBlock.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            } else if (position == dataSize - 1) {
                headBlock.setVisibility(View.GONE);
                bottomBlock.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
                // In a one-item list the row is both first and last, so the head is shown again
                // after being hidden, while the bottom line stays gone.
                if (position == 0) {
                    headBlock.setVisibility(View.VISIBLE);
                }
            } else {
                headBlock.setVisibility(View.GONE);
                bottomBlock.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }

        }
    }

}
