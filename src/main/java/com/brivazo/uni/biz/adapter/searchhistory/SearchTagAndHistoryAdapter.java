/*
 * Backs a RecyclerView of saved search keywords, showing the most recently added keyword first and
 * ending with one footer row. The row count and row types come from the size of dataList, so
 * getItemCount and getItemViewType change together whenever the list changes. Clicks on a keyword,
 * on its delete icon or on the footer go to one OnItemClickedListener, which may be null. The
 * data-changing methods never notify the RecyclerView, so the caller must refresh it after calling
 * them.
 */
package com.brivazo.uni.biz.adapter.searchhistory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAndHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Row type of a keyword row. Its numeric value only needs to differ from TYPE_FOOTER.
     */
    private static final int TYPE_BODY = 0x32C;
    private static final int TYPE_FOOTER = 0x334;

    /**
     * Keywords stored in the order they were added. They are displayed reversed, so the last
     * element is shown at adapter position 0.
     */
    private List<String> dataList;
    private Context mContext;

    private OnItemClickedListener onItemClickedListener;

    public SearchTagAndHistoryAdapter(Context context) {
        super();

        dataList = new ArrayList<>();
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two below, and getItemViewType never
        // returns another type.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_BODY) {
            View rowView = LayoutInflater.from(mContext).inflate(R.layout.u_biz_search_history_list_item, parent, false);
            holder = new RowItemViewHolder(rowView);
        } else if (viewType == TYPE_FOOTER) {
            View rowView = LayoutInflater.from(mContext).inflate(R.layout.u_biz_search_history_list_footer, parent, false);
            holder = new FooterViewHolder(rowView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_BODY) {
            final RowItemViewHolder myHolder = (RowItemViewHolder) holder;
            // Maps the adapter position to the reversed list index. With ["a","b","c"], position 0
            // reads index 2 and shows "c", and position 2 shows "a".
            final String keyWord = dataList.get(dataList.size() - position - 1);

            myHolder.searchHistoryText.setText(keyWord);
            myHolder.searchHistoryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onSearchHistoryClicked(keyWord);
                    }
                }
            });

            myHolder.deleteSearchHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickedListener != null) {
                        // Passes the index into dataList, not the adapter position, so it can go
                        // straight to deleteData. In the three-item example, deleting the row at
                        // position 0 passes 2.
                        onItemClickedListener.onDeleteHistoryClicked(dataList.size() - position - 1);
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onFooterClicked();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. It only comes up when the list has data, because
        // an empty list gives zero rows.
        return (position == getItemCount() - 1) ? TYPE_FOOTER : TYPE_BODY;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, but only when there are keywords. Three keywords give four
        // rows, and none gives zero rows with no footer.
        return (dataList.size() == 0) ? 0 : dataList.size() + 1;
    }

    /**
     * Replaces the contents with a copy of the given elements, and data must not be null. The
     * clear step only skips work that would do nothing on an empty list.
     */
    public void setDataList(List<String> data) {
        if (dataList.size() > 0) {
            dataList.clear();
        }

        dataList.addAll(data);
    }

    public void deleteData(int dataIndex) {
        dataList.remove(dataIndex);
    }

    /**
     * Appends at the end of the list, so the new keyword shows at the top of the list on screen.
     */
    public void addData(String keyword) {
        dataList.add(keyword);
    }

    public void clearData() {
        dataList.clear();
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        onItemClickedListener = listener;
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class RowItemViewHolder extends RecyclerView.ViewHolder {
        public TextView searchHistoryText;
        public ImageView deleteSearchHistory;

        public RowItemViewHolder(View itemView) {
            super(itemView);
            searchHistoryText = (TextView) itemView.findViewById(R.id.u_biz_search_history_text);
            deleteSearchHistory = (ImageView) itemView.findViewById(R.id.u_biz_search_history_delete);
        }
    }

    public interface OnItemClickedListener {
        void onSearchHistoryClicked(String keyword);

        /**
         * Receives an index into the adapter's data list, as computed in onBindViewHolder.
         */
        void onDeleteHistoryClicked(int position);

        void onFooterClicked();
    }
}
