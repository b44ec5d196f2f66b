/*
 * Shows one titled group of images as a horizontal strip and turns taps inside it into row-level
 * callbacks. init inflates the layout, wires the large button and builds a CategoryImageAdapter
 * for the strip. setData then stores the row index and pushes the group's title and images into
 * that adapter. Delete taps and image removals both reach the single OnDeleteListener, tagged with
 * the row last passed to setData.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.shoot.CategoryImageAdapter;
import com.brivazo.uni.biz.data.shooting.GroupImagesData;

public class CategoryImageGroupView extends RelativeLayout {
    private TextView mCategoryTitle;
    private ImageView mDeleteImage;
    private HorizontalListView mImagesList;
    private RelativeLayout mLargeBtn;
    private CategoryImageAdapter categoryImageAdapter;
    private int pos = 0;
    /**
     * The listener is only stored here and reaches the adapter in setData, so it must be set
     * before setData to take effect.
     */
    public void setOnClickAddNewListener(
            CategoryImageAdapter.OnClickAddNewListener onClickAddNewListener) {
        this.mOnClickAddNewListener = onClickAddNewListener;
    }

    private CategoryImageAdapter.OnClickAddNewListener mOnClickAddNewListener;
    private int row;
    private OnDeleteListener listener;
    /**
     * Reports the whole group for deletion using the row from the latest setData, and does nothing
     * when no delete listener is set.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onDelete(row);
            }
        }
    };

    public CategoryImageGroupView(Context context, int pos) {
        super(context);
        // pos must be assigned before init, because init passes it to the adapter's constructor.
        this.pos = pos;
        init();
    }

    protected void init() {
        setBackgroundColor(getResources()
                .getColor(R.color.u_biz_color_white));
        inflate(getContext(), R.layout.u_biz_view_gategory_images, this);
        mCategoryTitle = (TextView) findViewById(R.id.u_biz_item_name);
        mDeleteImage = (ImageView) findViewById(R.id.u_biz_del_btn);
        mLargeBtn = (RelativeLayout) findViewById(R.id.u_biz_large_btn);
        mLargeBtn.setOnClickListener(mOnClickListener);
        mImagesList = (HorizontalListView) findViewById(R.id.u_biz_images);
        // Spaces the images 3 dp apart, converted to pixels for the current screen.
        mImagesList.setDividerWidth(ScreenTools.instance(getContext())
                .dip2px(3));
        categoryImageAdapter = new CategoryImageAdapter(getContext(), pos);
        mImagesList.setAdapter(categoryImageAdapter);

        categoryImageAdapter
                .setOnRemoveListener(new DeletableImageView.OnRemoveListener() {
                    @Override
                    public void onRemove(int position) {
                        if (listener != null) {
                            // Shifts the adapter position down by one before reporting, so a
                            // removal at adapter position 3 arrives as index 2 for this row.
                            listener.onRemove(row, position - 1);
                        }
                    }
                });

        // Installs a no-op add-new handler until setData replaces it.
        categoryImageAdapter
                .setOnClickAddNewListener(new CategoryImageAdapter.OnClickAddNewListener() {

                    @Override
                    public void onClick(int row) {
                    }
                });
    }

    public void setData(GroupImagesData data, int row) {
        this.row = row;
        // A null group leaves the title, images and add-new handler unchanged; only the row is
        // updated.
        if (data != null) {
            mCategoryTitle.setText(data.getItemName());
            categoryImageAdapter.setData(data.getImages());
            categoryImageAdapter.setOnClickAddNewListener(mOnClickAddNewListener);
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public static interface OnDeleteListener {
        public void onDelete(int row);

        public void onRemove(int row, int pos);
    }
}
