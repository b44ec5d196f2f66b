/*
 * Shows stars in a list, three to a row. setData drops entries that repeat an earlier link, and
 * each list row is a StarRowView fed the next three entries. The row count is the number of
 * entries divided by three and rounded up, so the last row may hold fewer than three.
 */
package com.brivazo.uni.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.data.home.StarData;
import com.brivazo.uni.widget.StarRowView;

import java.util.ArrayList;
import java.util.HashMap;

public class StarsListAdapter extends BaseAdapter {

    /**
     * Cells per row. It is used for the row count, the index math in getView and the StarRowView
     * setup.
     */
    private static final int DEFAULT_COLUMN_COUNT = 3;

        private static class ViewHolder {
            public StarRowView mStarRowView;
        }

        private Context mContext = null;
        private ArrayList<StarData> mStarDataList = new ArrayList<StarData>();

        public StarsListAdapter(Context context) {
            mContext = context;
        }

        /**
         * The passed list is deduplicated in place before it is copied in. Null is ignored.
         */
        public void setData(ArrayList<StarData> starDataList) {
            if (null != starDataList) {
                mStarDataList.clear();
                mStarDataList.addAll(removeDuplicate(starDataList));
                notifyDataSetChanged();
            }
        }

    /**
     * Keeps the first entry for each link in a map and collects later entries that share a link.
     * It then removes each collected entry from the passed list itself with remove(Object), which
     * deletes the first element equal to it. Null entries are skipped and kept. A null link is a
     * valid map key, so entries with a null link are deduplicated too. A null list yields a new
     * empty one.
     */
    private ArrayList<StarData> removeDuplicate(ArrayList<StarData> list) {
        if (null != list) {
            HashMap<String, StarData> starDataHashMap = new HashMap<String, StarData>();
            ArrayList<StarData> deleteList = new ArrayList<StarData>();
            for (StarData item : list) {
                if (null != item) {
                    StarData starData = starDataHashMap.get(item.getLink());
                    if (null == starData) {
                        starDataHashMap.put(item.getLink(), item);
                        continue;
                    }
                    deleteList.add(item);
                }
            }

            if (deleteList.size() > 0) {
                for (StarData deleteItem : deleteList) {
                    list.remove(deleteItem);
                }
            }
        } else {
            list = new ArrayList<StarData>();
        }
        return list;
    }

        @Override
        public int getCount() {
            // Ceiling division: 7 entries give (7 + 2) / 3 = 3 rows, 6 give 2, and 0 give 0.
            return (mStarDataList.size() + DEFAULT_COLUMN_COUNT - 1) / DEFAULT_COLUMN_COUNT;
        }

        @Override
        public Object getItem(int position) {
            // A row does not map to a single entry, so no item is returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (null == convertView) {
                // The row is built in code. It is sized to the full screen width, with 3.5 dp
                // between cells, three 10 dp margins and a fourth margin of 0.
                StarRowView starRowView = new StarRowView(mContext);
                starRowView.setWidth(ScreenTools.instance(mContext).getScreenWidth());
                starRowView.setCellGap(ScreenTools.instance(mContext).dip2px(3.5f));
                starRowView.setMargin(ScreenTools.instance(mContext).dip2px(10),
                                                 ScreenTools.instance(mContext).dip2px(10),
                                                 ScreenTools.instance(mContext).dip2px(10), 0);

                viewHolder = new ViewHolder();
                viewHolder.mStarRowView = starRowView;
                viewHolder.mStarRowView.setColumnCount(DEFAULT_COLUMN_COUNT);
                convertView = starRowView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (null != viewHolder) {
                ArrayList<StarData> starDataList = new ArrayList<StarData>();
                for (int i = 0; i < DEFAULT_COLUMN_COUNT; ++i) {//多个一行
                    // Row p covers entries 3p to 3p + 2. With 7 entries, row 2 gets only entry 6.
                    int index = position*DEFAULT_COLUMN_COUNT + i;
                    if (index >= 0 && index < mStarDataList.size()) {
                        starDataList.add(mStarDataList.get(index));
                    }
                }
                // A new list is passed on every bind, so a reused row shows only this row's
                // entries.
                viewHolder.mStarRowView.setDataList(starDataList);
            }
            return convertView;
        }
    }
