/*
 * Adapter for a SpanVariableGridView that shows picked pictures as square cells followed by one
 * add cell. The last entry of the backing list is never drawn as a picture: getView turns that
 * position into the add button, and adding or inserting keeps new items in front of it. Cell size
 * comes from the screen width, so four cells and three gaps fit between two side paddings. Tapping
 * the add cell asks the hosting PublishAct to pick again while under the limit, and tapping a
 * picture reports its position to the registered listener.
 */
package com.brivazo.uni.widget.draggridview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.publish.PublishAct;
import com.brivazo.uni.widget.UniToast;

import java.util.List;

public class PublishImageItemAdapter extends ArrayAdapter<PublishImageItem> implements
        SpanVariableGridView.CalculateChildrenPosition {
    public interface OnItemClickListener{
        void onClick(int position);
    }

    private static final int MAX_IMAGE_PICKER = 30;

    private LayoutInflater mLayoutInflater = null;
    private ScreenTools mScreenTools = null;

    // 点击时移除tag中位置对应的条目
    private View.OnClickListener onRemoveItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Integer position = (Integer) view.getTag();
            removeItem(getItem(position));
        }
    };

    private Context mContext;

    public PublishImageItemAdapter(Context context,
                                   List<PublishImageItem> objects) {
        super(context, R.layout.publish_image_view, objects);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mScreenTools = ScreenTools.instance(context);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    public void addItem(PublishImageItem item) {
        // Inserts at getCount() - 1, just before the add slot. The list needs at least that slot,
        // because an empty list would make the index -1.
        insert(item, getCount() - 1);
    }

    public void addItems(List<PublishImageItem> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                insert(items.get(i), getCount() - 1);
            }
        }
    }

    public void insertItem(PublishImageItem item, int where) {
        // Positions past getCount() - 1 are ignored, so nothing can be placed after the add slot;
        // where == getCount() - 1 puts the item right in front of it.
        if (where < 0 || where > getCount() - 1) {
            return;
        }
        insert(item, where);
    }

    public boolean removeItem(PublishImageItem item) {

        remove(item);
        return true;
    }

    public void replaceItem(int position, PublishImageItem newItem) {
        PublishImageItem oldItem = this.getItem(position);
        // Inserting first shifts the old item to position + 1. The old item is then removed as an
        // object rather than by index, which leaves the new item at position.
        this.insertItem(newItem, position);
        this.removeItem(oldItem);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 最后一个显示加号图片
        if (position == getCount() - 1) {
            // A fresh add view is inflated on every call instead of reusing convertView. It
            // carries no ItemViewHolder tag, so the check below never recycles it into a picture
            // cell.
            convertView = genAddView();
        } else {
            ItemViewHolder itemViewHolder = null;
            if (convertView == null || !(convertView.getTag() instanceof ItemViewHolder)) {
                convertView = mLayoutInflater.inflate(R.layout.publish_image_view, parent, false);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.mPicIv = (NotNullWebImageView) convertView.findViewById(R.id.image);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            final PublishImageItem item = getItem(position);


            int dividerW = mScreenTools.dip2px(15);
            int defaultPadding = mScreenTools.dip2px(15);
            // Four cells and three gaps share the width left after two side paddings. If
            // dip2px(15) returns 45 on a 1080-pixel-wide screen, (1080 - 90 - 135) / 4 = 213. The
            // cell is 3 dip larger than the picture.
            int picLen = (mScreenTools.getScreenWidth() - defaultPadding * 2 - dividerW * 3) / 4;
            SpanVariableGridView.LayoutParams lp = new SpanVariableGridView.LayoutParams(
                    new ViewGroup.LayoutParams(picLen + mScreenTools.dip2px(3), picLen + mScreenTools.dip2px(3)));
            lp.span = 1;
            convertView.setLayoutParams(lp);
            itemViewHolder.mPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (mOnItemClickListener != null) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(position);
                    }
                });
            }

            // Reset to the placeholder before loading so a recycled cell does not keep showing its
            // previous picture while the new file loads; setImagePath also drops results for a
            // file the view no longer wants.
            itemViewHolder.mPicIv.setImageResource(R.drawable.shape_default_bg_round_rectangle);
            itemViewHolder.mPicIv.getLayoutParams().width = picLen;
            itemViewHolder.mPicIv.getLayoutParams().height = picLen;
            itemViewHolder.mPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemViewHolder.mPicIv.setDefaultResId(R.drawable.shape_default_bg_rectangle);

            // Items without a path keep the placeholder.
            if (!TextUtils.isEmpty(item.imagePathEdited)) {
                itemViewHolder.mPicIv.setImagePath(item.imagePathEdited, picLen, picLen);
            }
        }
        return convertView;
    }

    @Override
    public void onCalculatePosition(View view, int position, int row, int column) {

    }

    private int getImgLength(){
        ScreenTools screenTools = ScreenTools.instance(mContext);
        int dividerW = mScreenTools.dip2px(15);
        int defaultPadding = screenTools.dip2px(15);
        int picLen = (screenTools.getScreenWidth() - defaultPadding * 2 - dividerW * 3) / 4;
        return picLen;
    }

    private View genAddView() {
        final View addNewBtn = LayoutInflater.from(mContext).inflate(R.layout.publish_add_image_view, null);
        int picLen = getImgLength();

        addNewBtn.findViewById(R.id.image).getLayoutParams().width = picLen ;
        addNewBtn.findViewById(R.id.image).getLayoutParams().height = picLen;

        SpanVariableGridView.LayoutParams lp = new SpanVariableGridView.LayoutParams(
                new ViewGroup.LayoutParams(picLen + mScreenTools.dip2px(3), picLen + mScreenTools.dip2px(3)));
        lp.span = 1;
        addNewBtn.setLayoutParams(lp);

        addNewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCount() includes the add slot. With 29 pictures it is 30, so picking is still
                // offered; with 30 pictures it is 31, and the limit toast shows.
                if (getCount() <= MAX_IMAGE_PICKER) {
                    // Outside a PublishAct the tap does nothing.
                    if (mContext instanceof PublishAct) {
                        ((PublishAct) mContext).toRepick();
                    }

                } else {
                    UniToast.makeText(mContext,R.string.publish_max_pic_text,Toast.LENGTH_SHORT).show();
                }
            }
        });
        return addNewBtn;
    }

    private final class ItemViewHolder {
        public NotNullWebImageView mPicIv;
    }
}
