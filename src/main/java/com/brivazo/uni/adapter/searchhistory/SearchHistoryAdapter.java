/*
 * Lists search keywords in a RecyclerView, newest first, followed by a single footer row, and
 * passes taps to an OnItemClickedListener. Keywords are stored oldest first, so binding reads the
 * list from its end and delete callbacks report the storage index. The footer exists only while at
 * least one keyword is stored. The data methods change only the stored list; the view shows the
 * change after the caller notifies the adapter.
 */
package com.brivazo.uni.adapter.searchhistory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    /**
     * The two type values only need to differ; they choose the layout and holder in
     * onCreateViewHolder.
     */
    private static final int TYPE_BODY = 812;
    private static final int TYPE_FOOTER = 820;

    private List<String> dataList = new ArrayList<>();

    private OnItemClickedListener onItemClickedListener;

    private Context mContext;

    public SearchHistoryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View rowView;

        if (viewType == TYPE_BODY) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.search_history_list_item, parent, false);
            holder = new RowItemViewHolder(rowView);
        } else if (viewType == TYPE_FOOTER) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.search_history_list_footer, parent, false);
            holder = new FooterViewHolder(rowView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_BODY) {
            // Position p maps to storage index size-p-1. With stored [a, b, c], position 0 shows
            // c, position 2 shows a, and position 3 is the footer.
            RowItemViewHolder myHolder = (RowItemViewHolder) holder;
            // newest keyword is shown first
            final String keyWord = dataList.get(dataList.size() - position - 1);
            myHolder.searchHistoryText.setText(keyWord);
            myHolder.searchHistoryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickedListener != null){
                        onItemClickedListener.onSearchHistoryClicked(keyWord);
                    }
                }
            });
            myHolder.deleteSearchHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickedListener != null){
                        // Reports the same storage index used for the text above, so the value can
                        // go straight to deleteData; it was captured when the row was bound.
                        onItemClickedListener.onDeleteHistoryClicked(dataList.size() - position - 1);
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            // Taps on any part of the footer row go to onFooterClicked.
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
        // The last position is always the footer. With no data the count is 0, so no footer is
        // ever asked for.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_BODY;
    }

    @Override
    public int getItemCount() {
        // The footer is counted only when there is at least one keyword; for example, 3 keywords
        // give 4 rows.
        return dataList.size() == 0 ? 0 : dataList.size() + 1;
    }

    /**
     * Replaces the contents with a copy of the given items; data must not be null, since addAll
     * would throw.
     */
    public void setDataList(List<String> data){
        if(dataList.size() > 0) {
            dataList.clear();
        }
        dataList.addAll(data);
    }

    /**
     * dataIndex is a storage index, as delivered by onDeleteHistoryClicked, not an adapter
     * position.
     */
    public void deleteData(int dataIndex){
        dataList.remove(dataIndex);
    }

    public void addData(String keyword){
        // Appended at the end, which shows it at position 0.
        dataList.add(keyword);
    }

    public void clearData(){
        dataList.clear();
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener){
        this.onItemClickedListener = onItemClickedListener;
    }

    /**
     * onDeleteHistoryClicked receives the storage index, while onSearchHistoryClicked receives the
     * keyword text itself.
     */
    public interface OnItemClickedListener{
        void onSearchHistoryClicked(String keyword);
        void onDeleteHistoryClicked(int position);
        void onFooterClicked();
    }

    private class RowItemViewHolder extends RecyclerView.ViewHolder {
        public TextView searchHistoryText;
        public ImageView deleteSearchHistory;

        public RowItemViewHolder(View itemView) {
            super(itemView);
            searchHistoryText = (TextView) itemView.findViewById(R.id.search_history_text);
            deleteSearchHistory = (ImageView) itemView.findViewById(R.id.search_history_delete);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
