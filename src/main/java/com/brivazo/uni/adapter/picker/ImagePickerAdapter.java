/*
 * Lays out photos grouped by folder as an expandable list, where each group is a folder and each
 * child is a row of up to four square thumbnails. The constructor fixes the folder order by
 * copying the map keys into mFolderNameArray. It also creates one check-state array per folder,
 * keyed by each photo's index in that folder's list. Both are looked up by group index. getChild
 * slices a folder's photos into a four-slot path array. getChildView fills the cells and tags each
 * with its group and photo index. onClick reads those tags back, reports the path and its current
 * state to the listener, and then flips the state unless the limit set through reachLimit blocks a
 * new check.
 */
package com.brivazo.uni.adapter.picker;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivazo.remote.photo.PhotoData;
import com.brivazo.uni.R;
import com.brivazo.uni.util.picker.MGFileImageView;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Adapter for image picker list view.
 */
public class ImagePickerAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * isChecked is the photo's state before this click toggles it.
     */
    public interface OnCellClickListener {
        public void onCellClick(String imagePath, boolean isChecked);
    }

    /**
     * Column number of image.
     */
    private static final int LINE_COUNT = 4;

    private OnCellClickListener mOnCellClickListener;
    private LayoutInflater mInflater;
    /**
     * collection of image list and mapped to folder name
     */
    private Map<String, List<PhotoData>> mNativeImageCollection;
    private String[] mFolderNameArray;
    private boolean mReachLimit;

    private int mCellWidth;
    private int mLastLineBottomPadding;

    private SparseArray<SparseBooleanArray> mCellCheckStateRecord;

    public ImagePickerAdapter(Context context, Map<String, List<PhotoData>> imageCollection) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Cell width is the screen width minus 20dp, split over four columns. For example, at
        // 1080px wide and density 3, 20dp is 60px, and (1080 - 60) / 4 gives 255px.
        mCellWidth = (int) (dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm)) / LINE_COUNT;

        // 4dp in pixels, which is 12px at density 3. It is used only as the bottom padding of a
        // folder's last row.
        mLastLineBottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);

        mInflater = LayoutInflater.from(context);
        mNativeImageCollection = imageCollection;
        // With a null map, the folder array and the check record stay null, and getGroupCount
        // reports 0, so neither is read.
        if (mNativeImageCollection != null) {
            mFolderNameArray = new String[mNativeImageCollection.size()];
            mCellCheckStateRecord = new SparseArray<>(mFolderNameArray.length);
            int index = 0;
            // Group positions follow the map's iteration order as captured here. Every later
            // lookup by group index goes through this array.
            for (Map.Entry<String, List<PhotoData>> entry : mNativeImageCollection.entrySet()) {
                mFolderNameArray[index] = entry.getKey();
                // The size is only a capacity hint. Photos never toggled read back as false.
                mCellCheckStateRecord.put(index, new SparseBooleanArray(entry.getValue().size()));
                index++;
            }
        }
    }

    public void setOnCellClickListener(OnCellClickListener l) {
        mOnCellClickListener = l;
    }

    @Override
    public int getGroupCount() {
        return mNativeImageCollection == null ? 0 : mNativeImageCollection.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mNativeImageCollection == null || mNativeImageCollection.size() <= groupPosition) {
            return 0;
        }
        int count = mNativeImageCollection.get(mFolderNameArray[groupPosition]).size();
        // This is ceiling division by four. For example, 9 photos give 9 / 4 + 1 = 3 rows, while 8
        // photos give exactly 2.
        return count % LINE_COUNT == 0 ? count / LINE_COUNT : count / LINE_COUNT + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mFolderNameArray == null || mFolderNameArray.length <= groupPosition ? null : mFolderNameArray[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String[] array = null;
        if (mNativeImageCollection != null && mNativeImageCollection.size() > groupPosition) {
            List<PhotoData> list = mNativeImageCollection.get(mFolderNameArray[groupPosition]);
            // Returns null when the row would start past the end of the folder's list.
            if (list != null && list.size() > childPosition * LINE_COUNT) {
                int count = list.size();
                // The array always has four slots, and slots past the last photo stay null. For
                // example, with 9 photos, row 2 has start 8 and end min(12, 9) = 9, giving {p8,
                // null, null, null}.
                array = new String[LINE_COUNT];
                int startIndex = childPosition * LINE_COUNT;
                int endIndex = startIndex + LINE_COUNT < count ? startIndex + LINE_COUNT : count;
                for (int index = startIndex; index < endIndex; index++) {
                    array[index - startIndex] = list.get(index).path;
                }
            }
        }
        return array;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TitleHolder holder;
        // Inflates the title only when nothing can be reused. Otherwise it takes the holder stored
        // in the recycled view's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_image_picker_content_title, parent, false);
            holder = new TitleHolder();
            convertView.setTag(holder);

            holder.arrow = convertView.findViewById(R.id.image_picker_cell_title_arrow);
            holder.folder = (TextView) convertView.findViewById(R.id.image_picker_cell_title_text);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }

        String folder = (String) getGroup(groupPosition);
        if (!TextUtils.isEmpty(folder)) {
            // The "image_no_folder" key is shown with an empty title.
            if ("image_no_folder".equals(folder)) {
                holder.folder.setText("");
            } else {
                // Only the last path segment is shown. For example, "/sdcard/DCIM/Camera" shows as
                // "Camera".
                String[] temp = folder.split(File.separator);
                holder.folder.setText(temp[temp.length - 1]);
            }
        }
        // The background drawable's level is set to the maximum of 10000 when the group is
        // expanded and to 0 when collapsed, so a level-aware drawable can show the two states.
        if (isExpanded) {
            holder.arrow.getBackground().setLevel(10000);
        } else {
            holder.arrow.getBackground().setLevel(0);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ContentLineHolder holder;
        ContentCellHolder cellHolder1, cellHolder2, cellHolder3, cellHolder4;
        // On first inflation, each of the four cells is wired once. The adapter becomes its click
        // listener, and a cell holder is stored under a keyed tag so the recycled path below can
        // read it back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_image_picker_content_line, parent, false);
            holder = new ContentLineHolder();
            convertView.setTag(holder);

            holder.container = convertView.findViewById(R.id.image_picker_content_line_container);
            holder.cell1 = (FrameLayout) convertView.findViewById(R.id.image_picker_content_cell1);
            holder.cell1.setOnClickListener(this);
            cellHolder1 = new ContentCellHolder();
            holder.cell1.setTag(R.id.image_picker_cell_view_holder, cellHolder1);
            cellHolder1.imageView = (MGFileImageView) convertView.findViewById(R.id.image_picker_content_cell_image1);
            cellHolder1.checkbox = convertView.findViewById(R.id.image_picker_content_cell_checkbox1);
            holder.cell2 = (FrameLayout) convertView.findViewById(R.id.image_picker_content_cell2);
            holder.cell2.setOnClickListener(this);
            cellHolder2 = new ContentCellHolder();
            holder.cell2.setTag(R.id.image_picker_cell_view_holder, cellHolder2);
            cellHolder2.imageView = (MGFileImageView) convertView.findViewById(R.id.image_picker_content_cell_image2);
            cellHolder2.checkbox = convertView.findViewById(R.id.image_picker_content_cell_checkbox2);
            holder.cell3 = (FrameLayout) convertView.findViewById(R.id.image_picker_content_cell3);
            holder.cell3.setOnClickListener(this);
            cellHolder3 = new ContentCellHolder();
            holder.cell3.setTag(R.id.image_picker_cell_view_holder, cellHolder3);
            cellHolder3.imageView = (MGFileImageView) convertView.findViewById(R.id.image_picker_content_cell_image3);
            cellHolder3.checkbox = convertView.findViewById(R.id.image_picker_content_cell_checkbox3);
            holder.cell4 = (FrameLayout) convertView.findViewById(R.id.image_picker_content_cell4);
            holder.cell4.setOnClickListener(this);
            cellHolder4 = new ContentCellHolder();
            holder.cell4.setTag(R.id.image_picker_cell_view_holder, cellHolder4);
            cellHolder4.imageView = (MGFileImageView) convertView.findViewById(R.id.image_picker_content_cell_image4);
            cellHolder4.checkbox = convertView.findViewById(R.id.image_picker_content_cell_checkbox4);
        } else {
            holder = (ContentLineHolder) convertView.getTag();
            cellHolder1 = (ContentCellHolder) holder.cell1.getTag(R.id.image_picker_cell_view_holder);
            cellHolder2 = (ContentCellHolder) holder.cell2.getTag(R.id.image_picker_cell_view_holder);
            cellHolder3 = (ContentCellHolder) holder.cell3.getTag(R.id.image_picker_cell_view_holder);
            cellHolder4 = (ContentCellHolder) holder.cell4.getTag(R.id.image_picker_cell_view_holder);
        }

        String[] paths = (String[]) getChild(groupPosition, childPosition);
        // A null slice hides the whole row container.
        if (paths == null) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            // The extra bottom padding goes only on a folder's last row. Other rows reset it to 0,
            // because a recycled row may have been a last row before.
            if (isLastChild) {
                holder.container.setPadding(holder.container.getPaddingLeft(), holder.container.getPaddingTop(),
                        holder.container.getPaddingRight(), mLastLineBottomPadding);
            } else {
                holder.container.setPadding(holder.container.getPaddingLeft(), holder.container.getPaddingTop(),
                        holder.container.getPaddingRight(), 0);
            }

            // cellIndex is the photo's index in the folder list, computed as row × 4 + column. For
            // example, row 2 column 3 is photo 11.
            int cellIndex;
            if (paths[0] != null) {
                holder.cell1.setVisibility(View.VISIBLE);
                cellIndex = childPosition * LINE_COUNT;
                // A cell view is reused across rows and folders, so these tags are rewritten on
                // every bind. onClick relies on them to find the tapped photo.
                holder.cell1.setTag(R.id.image_picker_cell_group_index, groupPosition);
                holder.cell1.setTag(R.id.image_picker_cell_cell_index, cellIndex);
                cellHolder1.imageView.setImageUriNeedResize(paths[0], mCellWidth, mCellWidth);
                // The cell's selected state mirrors the recorded check state for this photo.
                cellHolder1.checkbox.setSelected(mCellCheckStateRecord.get(groupPosition).get(cellIndex));
            } else {
                // Empty trailing slots are hidden, so a hidden cell can't be tapped.
                holder.cell1.setVisibility(View.GONE);
            }

            if (paths[1] != null) {
                holder.cell2.setVisibility(View.VISIBLE);
                cellIndex = childPosition * LINE_COUNT + 1;
                holder.cell2.setTag(R.id.image_picker_cell_group_index, groupPosition);
                holder.cell2.setTag(R.id.image_picker_cell_cell_index, cellIndex);
                cellHolder2.imageView.setImageUriNeedResize(paths[1], mCellWidth, mCellWidth);
                cellHolder2.checkbox.setSelected(mCellCheckStateRecord.get(groupPosition).get(cellIndex));
            } else {
                holder.cell2.setVisibility(View.GONE);
            }

            if (paths[2] != null) {
                holder.cell3.setVisibility(View.VISIBLE);
                cellIndex = childPosition * LINE_COUNT + 2;
                holder.cell3.setTag(R.id.image_picker_cell_group_index, groupPosition);
                holder.cell3.setTag(R.id.image_picker_cell_cell_index, cellIndex);
                cellHolder3.imageView.setImageUriNeedResize(paths[2], mCellWidth, mCellWidth);
                cellHolder3.checkbox.setSelected(mCellCheckStateRecord.get(groupPosition).get(cellIndex));
            } else {
                holder.cell3.setVisibility(View.GONE);
            }

            if (paths[3] != null) {
                holder.cell4.setVisibility(View.VISIBLE);
                cellIndex = childPosition * LINE_COUNT + 3;
                holder.cell4.setTag(R.id.image_picker_cell_group_index, groupPosition);
                holder.cell4.setTag(R.id.image_picker_cell_cell_index, cellIndex);
                cellHolder4.imageView.setImageUriNeedResize(paths[3], mCellWidth, mCellWidth);
                cellHolder4.checkbox.setSelected(mCellCheckStateRecord.get(groupPosition).get(cellIndex));
            } else {
                holder.cell4.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (mOnCellClickListener != null) {
            // These tags are set only for visible cells, and only visible cells can receive
            // clicks.
            int groupIndex = (Integer) v.getTag(R.id.image_picker_cell_group_index);
            int cellIndex = (Integer) v.getTag(R.id.image_picker_cell_cell_index);
            String folderName = mFolderNameArray[groupIndex];
            String imagePath = null;
            boolean isChecked = false;
            if (mNativeImageCollection.containsKey(folderName)) {
                List<PhotoData> list = mNativeImageCollection.get(folderName);
                if (list != null && list.size() > cellIndex) {
                    imagePath = list.get(cellIndex).path;
                    isChecked = mCellCheckStateRecord.get(groupIndex).get(cellIndex);
                    // The listener is told of the tap before the state changes, and it is called
                    // even when the limit stops the toggle.
                    mOnCellClickListener.onCellClick(imagePath, isChecked);
                    // A checked photo can always be unchecked. An unchecked photo becomes checked
                    // only while mReachLimit is false. When the limit is reached, the tap is
                    // reported but the photo stays unchecked.
                    if (isChecked || !mReachLimit) {
                        mCellCheckStateRecord.get(groupIndex).put(cellIndex, !isChecked);
                    }
                }
            }

            // refresh the whole list view
            notifyDataSetChanged();
        }
    }

    /**
     * Call when check image number reach limit.
     */
    public void reachLimit() {
        // Affects only later taps in onClick. Photos already checked stay checked and can still be
        // unchecked.
        mReachLimit = true;
    }

    /**
     * Call when check image number drop below limit.
     */
    public void unReachLimit() {
        mReachLimit = false;
    }

    /**
     * Caches the views of one folder title row, stored in the row's tag.
     */
    private static class TitleHolder {
        TextView folder;
        View arrow;
    }

    /**
     * Caches the views of one thumbnail row. The four cells match the four columns set by
     * LINE_COUNT.
     */
    private static class ContentLineHolder {
        View container;
        FrameLayout cell1;
        FrameLayout cell2;
        FrameLayout cell3;
        FrameLayout cell4;
    }

    /**
     * Caches one cell's image and check marker, stored on the cell under the
     * image_picker_cell_view_holder tag key.
     */
    private static class ContentCellHolder {
        MGFileImageView imageView;
        View checkbox;
    }
}
