/*
 * Flattens a list of brand tips into a sectioned list for a pinned-section list view, putting a
 * string header before each group of tips that share a shortcut name. combineData builds the flat
 * list and a map from section name to list position. getSectionForPosition and
 * getPositionForSection use these for section lookup, and getItemViewType tells headers from tips
 * so headers can be pinned. In search mode the tips are listed flat, with no headers.
 */
package com.brivazo.uni.biz.tagassociate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.biz.R;
import com.brivazo.uikit.listview.PinnedSectionListView;
import com.brivazo.uni.database.BrandTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightlyTagBrandAdapter extends BaseAdapter implements
        SectionIndexer, PinnedSectionListView.PinnedSectionListAdapter {

    private static final int HEADER_TYPE = 0;
    private static final int CELL_TYPE = 1;

    /**
     * Holds String headers and BrandTip rows mixed together; the runtime type of each entry
     * decides how it is drawn.
     */
    private List<Object> list = null;
    private LayoutInflater mInflater;
    /**
     * Maps a section name to the list position of its header; it is filled only outside search
     * mode.
     */
    private Map<String, Integer> mPositionSectionMap;
    private boolean mIsSearching = false;

    public LightlyTagBrandAdapter(Context context, List<BrandTip> list) {
        mInflater = LayoutInflater.from(context);
        combineData(list);
    }

    /**
     * The searching flag must be set before combineData runs, because it decides whether headers
     * are built.
     */
    public void updateListView(List<BrandTip> list, boolean isSearching) {
        this.mIsSearching = isSearching;
        combineData(list);
        notifyDataSetChanged();
    }

    /**
     * A null input returns at once and keeps the old rows. Otherwise the list is rebuilt. Tips
     * should arrive grouped by shortcut name, because a new header starts whenever the name
     * differs from the previous tip's name.
     */
    private void combineData(List<BrandTip> newDatas) {
        if (newDatas == null) {
            return;
        }

        if (list == null) {
            list = new ArrayList<>(newDatas.size() + 1);
        } else {
            list.clear();
        }

        if (mIsSearching) {
            list.addAll(newDatas);
        } else {
            if (mPositionSectionMap == null) {
                mPositionSectionMap = new HashMap<String, Integer>(1);
            } else {
                mPositionSectionMap.clear();
            }

            // 存入header
            String lastShortCutName = "";
            if (newDatas.size() > 0) {
                lastShortCutName = newDatas.get(0).getShortCutName();
            }
            // The first header always goes at position 0, even for empty input, which leaves a
            // single empty header mapped to 0.
            list.add(HEADER_TYPE, lastShortCutName);
            int count = newDatas.size();
            int sectionCount = 0;
            mPositionSectionMap.put(lastShortCutName, 0);
            for (int i = 0; i < count; i++) {
                BrandTip tip = newDatas.get(i);
                String currentShortCutName = tip.getShortCutName();
                // Example: shortcut names A, A, B give [A, tip0, tip1, B, tip2]; at i=2
                // sectionCount is 1, so B maps to 2+1=3, its header's index. Later keys are
                // upper-cased, while the first header's key keeps its own case.
                if (!currentShortCutName.equalsIgnoreCase(lastShortCutName)) {
                    list.add(currentShortCutName);
                    sectionCount++;
                    mPositionSectionMap.put(currentShortCutName.toUpperCase(), i + sectionCount);
                }

                list.add(tip);
                lastShortCutName = currentShortCutName;
            }
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list != null && position < list.size()) {
            return list.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // -1 means there is no item at this position, so the recycled view is returned as is.
        if (type == -1) {
            return convertView;
        }

        Object data = getItem(position);
        if (data == null) {
            return convertView;
        }

        // Headers reuse their view as a plain TextView; tip rows cache their title and image views
        // in a ViewHolder stored on the view's tag.
        if (type == HEADER_TYPE) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_brand_tag_header, parent, false);
            }
            ((TextView) convertView).setText((String) data);
        } else {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.u_biz_activity_group_member_item, null);
                viewHolder.tvTitle = (TextView) convertView
                        .findViewById(R.id.title);
                viewHolder.imageView = (WebImageView) convertView.findViewById(R.id.brand_image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            BrandTip brandTip = (BrandTip) data;
            viewHolder.tvTitle.setText(brandTip.getTitle());
            viewHolder.imageView.setImageUrl(brandTip.getLogo());
        }

        return convertView;
    }

    final static class ViewHolder {
        TextView tvTitle;
        WebImageView imageView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == HEADER_TYPE;
    }

    public boolean isSectionNeedPinned(int subItemsCount) {
        return false;
    }

    /**
     * Null maps to -1, a String to the header type and anything else to the cell type;
     * getViewTypeCount returns 2 to match the two real types.
     */
    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        return obj == null ? -1 : obj instanceof String ? HEADER_TYPE : CELL_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * The section value is the char code of the header's, or the tip's shortcut name's, first
     * character. '\0' means no item or an empty header.
     */
    @Override
    public int getSectionForPosition(int position) {
        Object data = getItem(position);
        if (data == null) {
            return '\0';
        }

        if (data instanceof String) {
            return ((String) data).isEmpty() ? '\0' : ((String) data).charAt(0);
        } else if (data instanceof BrandTip) {
            return ((BrandTip) data).getShortCutName().charAt(0);
        }
        return '\0';
    }

    /**
     * Turns the section char back into a one-letter key and looks it up in the map, so section 66
     * gives "B"; returns -1 when no such section was recorded.
     */
    @Override
    public int getPositionForSection(int section) {
        String sectionName = Character.toString((char) section);
        return mPositionSectionMap != null && mPositionSectionMap.containsKey(sectionName) ?
                mPositionSectionMap.get(sectionName).intValue() : -1;
    }

    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

}
