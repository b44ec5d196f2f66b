/*
 * Renders one titled group of images in a horizontal list and passes its delete and remove actions
 * to an owner, tagged with a row index. The constructor's position goes to the image adapter, and
 * setData supplies the title, the images and the row. A click on the large button or on an image's
 * remove control is forwarded through OnDeleteListener with that row. The add-new listener must be
 * registered before setData, because setData is where it is handed to the adapter.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.adapter.shoot.CategoryImageAdapter;
import com.brivazo.uni.data.shooting.GroupImagesData;

public class CategoryImageGroupView extends RelativeLayout {

    private TextView mCategoryTitle;
    private ImageView mDeleteImage;
    private HorizontalListView mImagesList;
    private RelativeLayout mLargeBtn;

    private CategoryImageAdapter categoryImageAdapter;

    /**
     * Passed to the adapter in init. It is assigned before init runs so that the adapter sees the
     * constructor value.
     */
    private int pos = 0;
    private CategoryImageAdapter.OnClickAddNewListener mOnClickAddNewListener;

    public void setOnClickAddNewListener(CategoryImageAdapter.OnClickAddNewListener onClickAddNewListener)
    {
        this.mOnClickAddNewListener = onClickAddNewListener;
    }

    public CategoryImageGroupView(Context context, int pos) {
        super(context);
        this.pos = pos;
        init();
    }

    public void setOnDeleteListener(OnDeleteListener l) {
        listener = l;
    }

    private OnDeleteListener listener;

    protected void init() {
        setBackgroundColor(getResources().getColor(R.color.color_white));
        inflate(getContext(), R.layout.view_gategory_images, this);
        mCategoryTitle = (TextView) findViewById(R.id.item_name);
        mDeleteImage = (ImageView) findViewById(R.id.del_btn);
        mLargeBtn = (RelativeLayout) findViewById(R.id.large_btn);
        mLargeBtn.setOnClickListener(mOnClickListener);
        mImagesList = (HorizontalListView) findViewById(R.id.images);
        mImagesList.setDividerWidth(ScreenTools.instance(getContext()).dip2px(
                3));
        categoryImageAdapter = new CategoryImageAdapter(getContext(),pos);
        mImagesList.setAdapter(categoryImageAdapter);
        // The owner receives a position one lower than the adapter reports, so adapter position 3
        // is passed on as 2. Nothing is sent when no delete listener is set.
        categoryImageAdapter.setOnRemoveListener(new DeletableImageView.OnRemoveListener() {

            @Override
            public void onRemove(int position) {
                if (listener != null) {
                    listener.onRemove(row, position - 1);
                }
            }
        });
        // A no-op placeholder until setData replaces it with the listener given to
        // setOnClickAddNewListener.
        categoryImageAdapter.setOnClickAddNewListener(new CategoryImageAdapter.OnClickAddNewListener() {
            @Override
            public void onClick(int pos) {
            }
        });
    }

    /**
     * Row index reported in both callbacks. It stays 0 until setData is called.
     */
    private int row;

    public void setData(GroupImagesData data, int row) {
        this.row = row;
        if (data != null) {
            mCategoryTitle.setText(data.getItemName());
            categoryImageAdapter.setData(data.getImages());
            categoryImageAdapter.setOnClickAddNewListener(mOnClickAddNewListener);
        }
    }

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (listener != null) {
                listener.onDelete(row);
            }
        }
    };

    /**
     * delete click event
     *
     */
    public interface OnDeleteListener {
        void onDelete(int row);

        void onRemove(int row, int position);
    }
}
