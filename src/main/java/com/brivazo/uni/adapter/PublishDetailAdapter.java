/*
 * Feeds a ListView with a post's detail entries, each shown as either a text cell or an image
 * cell, depending on the entry's type. setData copies the entries into the adapter's own list.
 * getView picks a layout for each type and reuses recycled rows through a holder kept in the row's
 * tag. Image cells take the screen width less 30dp and keep the source aspect ratio. Tapping an
 * image opens a large viewer over all image entries, starting at the tapped image's index among
 * them.
 */
package com.brivazo.uni.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.common.LargeViewAct;
import com.brivazo.uni.data.twitter.PublishDetailData;

import java.util.ArrayList;

public class PublishDetailAdapter extends BaseAdapter {

    private static class ViewHolderText {
        TextView mTextView;
    }

    private static class ViewHolderImage {
        WebImageView mImageView;
    }

    private Context mContext = null;

    private ArrayList<PublishDetailData> mDetailList = new ArrayList<PublishDetailData>();

    public PublishDetailAdapter(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * A null list is ignored and the current entries stay. Otherwise the entries are copied, so
     * later changes to the caller's list don't show until setData is called again.
     */
    public void setData(ArrayList<PublishDetailData> detailList) {
        if (detailList != null) {
            mDetailList.clear();
            mDetailList.addAll(detailList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < mDetailList.size()) {
            return mDetailList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 0 means text and 1 means image. Out-of-range positions and null entries fall back to 0.
     * The value must stay below getViewTypeCount, because ListView keys its recycled rows by it.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < mDetailList.size()) {
            PublishDetailData detailData = mDetailList.get(position);
            if (detailData != null) {
                return detailData.getType();
            }
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        int viewType = getItemViewType(position);
        ViewHolderText viewHolderText = null;
        ViewHolderImage viewHolderImage = null;
        // A recycled row always comes from the bucket for the same type, so its tag holds the
        // matching kind of holder.
        if (convertView == null) {
            if (viewType == 0) {
                viewHolderText = new ViewHolderText();
                convertView = inflater.inflate(
                        R.layout.cell_detail_text, parent, false);
                viewHolderText.mTextView = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(viewHolderText);
            } else if (1 == viewType) {
                viewHolderImage = new ViewHolderImage();
                convertView = inflater.inflate(
                        R.layout.cell_detail_image, parent, false);
                viewHolderImage.mImageView = (WebImageView) convertView.findViewById(R.id.single_img);
                convertView.setTag(viewHolderImage);
            }

        } else {
            if (viewType == 0) {
                viewHolderText = (ViewHolderText) convertView.getTag();
            } else if (1 == viewType) {
                viewHolderImage = (ViewHolderImage) convertView.getTag();
            }
        }

        final PublishDetailData item = (PublishDetailData) getItem(position);
        if (item != null) {
            if (viewType == 0 && viewHolderText != null) {
                viewHolderText.mTextView.setText(item.getText());
            } else if (1 == viewType && viewHolderImage != null) {
                // realWidth is the screen width minus 30dp of horizontal space, and the image
                // height is then scaled from it.
                int screenWidth = ScreenTools.instance(mContext).getScreenWidth();
                int realWidth = screenWidth
                        - ScreenTools.instance(mContext).dip2px(30);
                relayoutImageView(viewHolderImage.mImageView, realWidth,
                        item.getImageWidth(), item.getImageHeight());
                viewHolderImage.mImageView.setImageUrl(item.getImgUrl());
                // The listener is set on every bind because this row may have been recycled from
                // another image entry.
                viewHolderImage.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The URL list is rebuilt when the click happens, so it reflects the
                        // entries current at that moment.
                        if (getImgUrlList().size() > 0) {
                            LargeViewAct.start(mContext, getImgUrlList(),
                                    getImageIndex(item.getImgUrl()));
                        }
                    }
                });
            }
        }

        return convertView;
    }

    private ArrayList<String> getImgUrlList() {
        ArrayList<String> imgUrls = new ArrayList<String>();
        for (PublishDetailData item : mDetailList) {
            if (item != null && item.getType() == 1) {
                imgUrls.add(item.getImgUrl());
            }
        }
        return imgUrls;
    }

    /**
     * Counts only image entries and returns the zero-based rank of the first one with this URL, so
     * duplicate URLs map to the first. Example: for [text, img A, text, img B], looking up B
     * reaches count 2 and returns 1. An empty URL or no match gives -1.
     */
    private int getImageIndex(String imgUrl) {
        int count = 0;
        if (!TextUtils.isEmpty(imgUrl)) {
            for (int iter = 0; iter < mDetailList.size(); iter++) {
                PublishDetailData item = mDetailList.get(iter);
                if (item != null && item.getType() == 1) {
                    count++;
                    if (imgUrl.equals(item.getImgUrl())) {
                        return count - 1;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Does nothing when the source width is not positive, leaving the layout params as they were.
     * Example: realWidth 1050 with a 700x350 image gives height 1050*350/700 = 525. The
     * multiplication comes first so that integer division doesn't lose the ratio.
     */
    private void relayoutImageView(WebImageView imgView, int realWidth, int imageWidth,
            int imageHeight) {
        if (imgView != null && imageWidth > 0) {
            int newHeight = realWidth * imageHeight / imageWidth;
            ViewGroup.LayoutParams params = imgView.getLayoutParams();
            params.width = realWidth;
            params.height = newHeight;
            imgView.setLayoutParams(params);
        }
    }

}
