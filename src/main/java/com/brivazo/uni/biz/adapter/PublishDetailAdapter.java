/*
 * Feeds a list view with a mix of text rows and image rows from PublishDetailData, picking each
 * row's layout from the item's type: 0 is text and 1 is image. Image rows are sized to the screen
 * width less 30 dp and keep the image's aspect ratio. Tapping an image opens LargeViewAct with
 * every image URL in list order, the tapped image's place among them, and the download-mask flag
 * stored by setData. The list starts empty, so nothing shows until setData is called.
 */
package com.brivazo.uni.biz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.common.LargeViewAct;
import com.brivazo.uni.biz.data.twitter.PublishDetailData;

import java.util.ArrayList;

public class PublishDetailAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PublishDetailData> mDetailList;
    /**
     * Passed to LargeViewAct when an image is tapped; it starts false, but the one-argument
     * setData sets it to true.
     */
    private boolean mHasMaskDownload;

    public PublishDetailAdapter(Context ctx) {
        super();
        mContext = ctx;
        mDetailList = new ArrayList<>();
        mHasMaskDownload = false;
    }

    public void setData(ArrayList<PublishDetailData> detailList) {
        setData(detailList, true);
    }

    /**
     * Copies the entries instead of keeping the caller's list. A null list keeps the current rows
     * and skips the refresh, but the mask flag is still updated.
     */
    public void setData(ArrayList<PublishDetailData> detailList, boolean maskDownload) {
        if (detailList != null) {
            mDetailList.clear();
            mDetailList.addAll(detailList);
            notifyDataSetChanged();
        }
        mHasMaskDownload = maskDownload;
    }

    @Override
    public int getCount() {
        return mDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= mDetailList.size()) {
            return null;
        }
        return mDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and null entries fall back to type 0, the text layout.
        if (position < 0 || position >= mDetailList.size()) {
            return 0;
        }
        PublishDetailData data = mDetailList.get(position);
        if (data != null) {
            return data.getType();
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // One view type each for text (0) and image (1); recycling stays within a type, so a
        // reused view's tag holds the holder class that matches the row type.
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        final int type = getItemViewType(position);
        ViewHolderText holderText = null;
        ViewHolderImage holderImage = null;

        if (view == null) {
            if (0 == type) {
                holderText = new ViewHolderText();
                view = inflater.inflate(R.layout.u_biz_cell_detail_text, viewGroup, false);
                holderText.mTextView = (TextView) view.findViewById(R.id.u_biz_tv_text);

                view.setTag(holderText);
            } else if (1 == type) {
                holderImage = new ViewHolderImage();
                view = inflater.inflate(R.layout.u_biz_cell_detail_image, viewGroup, false);
                holderImage.mImageView = (WebImageView) view.findViewById(R.id.u_biz_single_img);

                view.setTag(holderImage);
            }
        } else {
            if (0 == type) {
                holderText = (ViewHolderText) view.getTag();
            } else if (1 == type) {
                holderImage = (ViewHolderImage) view.getTag();
            }
        }

        // Goes through the bounds-checked getItem, so a null entry leaves the recycled row's old
        // contents in place.
        final PublishDetailData data = (PublishDetailData)getItem(position);
        if (null != data) {
            if (0 == type && holderText != null) {
                holderText.mTextView.setText(data.getText());
            } else if (1 == type && holderImage != null) {
                // Target width example: a 1080 px screen at 3x density gives 1080 - 90 = 990 px.
                int imgWidth = ScreenTools.instance().getScreenWidth()
                        - ScreenTools.instance().dip2px(30);
                relayoutImageView(holderImage.mImageView,
                        imgWidth, data.getImageWidth(), data.getImageHeight());
                holderImage.mImageView.setImageUrl(data.getImgUrl());
                // The list is read when the image is tapped, not when the row is bound, so the
                // viewer gets the rows current at tap time, and it only opens when at least one
                // image row exists.
                holderImage.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getImgUrlList().size() > 0) {
                            LargeViewAct.start(mContext, getImgUrlList(),
                                    getImageIndex(data.getImgUrl()), false, mHasMaskDownload);
                        }
                    }
                });
            }
        }

        return view;
    }

    /**
     * Keeps list order and skips null entries and text rows, so positions here match the index
     * getImageIndex computes.
     */
    private ArrayList<String> getImgUrlList() {
        ArrayList<String> imgUrls = new ArrayList<>();
        for (PublishDetailData data : mDetailList) {
            if (data != null) {
                if (1 == data.getType()) {
                    imgUrls.add(data.getImgUrl());
                }
            }
        }

        return imgUrls;
    }

    /**
     * Counts image rows only and returns the zero-based index of the first one whose URL equals
     * imgUrl; for rows [text, image A, text, image B], B gives 1. Duplicate URLs resolve to the
     * first match; an empty URL or no match gives -1.
     */
    private int getImageIndex(String imgUrl) {
        int index = 0;
        if (!TextUtils.isEmpty(imgUrl)) {
            for (int i = 0; i < mDetailList.size(); i++) {
                PublishDetailData data = mDetailList.get(i);
                if (data != null) {
                    if (1 == data.getType()) {
                        index++;
                        if (imgUrl.equals(data.getImgUrl())) {
                            return index - 1;
                        }
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Scales the height by the same ratio as the width: a 600x400 image at width 990 gets 400 *
     * 990 / 600 = 660. Multiplying before dividing keeps integer truncation to one step. A
     * non-positive source width or a null view leaves the layout unchanged.
     */
    private void relayoutImageView(WebImageView imageView, int width, int imgWidth, int imgHeight) {
        if (null != imageView) {
            if (imgWidth > 0) {
                int height = imgHeight * width/imgWidth;
                android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = width;
                params.height = height;
                imageView.setLayoutParams(params);
            }
        }
    }

    /**
     * Caches the looked-up child view and is stored as the row's tag so recycled rows skip
     * findViewById.
     */
    private static class ViewHolderText {
        TextView mTextView;
    }

    private static class ViewHolderImage {
        WebImageView mImageView;
    }
}
