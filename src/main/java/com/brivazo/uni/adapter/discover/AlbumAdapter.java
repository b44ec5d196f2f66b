/*
 * Feeds a ListView with album rows of nine view types: each Album.DetailInfo's numeric type picks
 * one of eight cell layouts, and anything else gets an empty placeholder. setData copies the rows
 * and rebuilds a flat list of every image URL in row order. Image click handlers later use that
 * list to open the large-image viewer at the tapped picture's position. getView first creates or
 * recycles a view and its holder by type, then binds the row. Image cells are sized from the
 * screen width, with the height taken from the image's own width and height or from a fixed ratio;
 * until setData is called, getCount is zero.
 */
package com.brivazo.uni.adapter.discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.common.LargeViewAct;
import com.brivazo.uni.data.discover.Album;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.discover.DarenRecommendView;
import com.brivazo.uni.widget.discover.StarRecommendGroupView;

import java.util.ArrayList;

/**
 * 页面相册的适配器类
 */
public class AlbumAdapter extends BaseAdapter {
    /**
     * Horizontal insets in dp, converted with dip2px: a single image spans the screen width minus
     * 30dp, and each of two columns gets half of the screen width minus 35dp.
     */
    private final int SINGLE_PADDING = 30;
    private final int DOUBLE_PADDING = 35;
    /**
     * Used for the placeholder cell, for ScreenTools lookups and for starting activities when an
     * image is tapped.
     */
    private Context mContext = null;
    /**
     * The adapter's own copy of the rows; setData replaces its contents, so later changes to the
     * caller's list do not reach the adapter until setData is called again.
     */
    private ArrayList<Album.DetailInfo> mDetailList = new ArrayList<Album.DetailInfo>();
    /**
     * Flat gallery of image URLs in row order, rebuilt on every setData; a tapped image without
     * its own link opens the large view at the index of its URL in this list.
     */
    private ArrayList<String> mImageUrlList = new ArrayList<String>();

    public AlbumAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the rows are replaced, the
     * gallery is rebuilt from them so the two stay in step, and the ListView is told to redraw.
     */
    public void setData(ArrayList<Album.DetailInfo> detailList) {
        if(detailList != null){
            mDetailList.clear();
            mDetailList.addAll(detailList);
            parseImageUrlList();
            notifyDataSetChanged();
        }
    }

    /**
     * 解析画廊列表, 制作大图画廊的图片列表
     */
    private void parseImageUrlList(){
        // Cleared first so repeated setData calls do not append to the old gallery.
        mImageUrlList.clear();
        if(mDetailList.size() > 0){
            for(Album.DetailInfo item : mDetailList){
                if(item != null){
                    // Types 2, 3, 4 and 6 are the image cells bound from getImageList, and type 7
                    // is the star group bound from getStarList; types 0, 1 and 5 add nothing. For
                    // example, rows [single image A, text, two images B and C] give the gallery
                    // [A, B, C], so tapping C opens index 2.
                    if(item.getType() == 2 ||
                            item.getType() == 3 ||
                            item.getType() == 4 ||
                            item.getType() == 6){
                        addComponentImages(item.getImageList());
                    } else if(item.getType() == 7){
                        addImagesInStarRecommendGroup(item.getStarList());
                    }
                }
            }
        }
    }

    /**
     * 获取某一个图片在图片列表里的下标, 如果不存在返回-1
     * @param url 需要找寻的图片的url
     * @return 图片在图片列表中的下标index
     */
    private int getImageIndex(String url){
        // Linear search that stops at the first match, so if the same URL appears in two rows,
        // tapping either opens the first position. A null or empty URL, or one not in the gallery,
        // yields -1, which is passed on to LargeViewAct unchanged.
        int index = -1;
        if(!TextUtils.isEmpty(url)){
            for(int i=0; i<mImageUrlList.size(); ++i){
                if(url.equals(mImageUrlList.get(i))){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Appends each non-null image's URL in list order; null entries are skipped and take no
     * gallery slot.
     */
    private void addComponentImages(ArrayList<Album.ImageInfo> imageList){
        if(imageList != null){
            for(Album.ImageInfo item : imageList){
                if(item != null){
                    mImageUrlList.add(item.getImage().getImg());
                }
            }
        }
    }

    /**
     * Appends every URL from each non-null star's image list, keeping star order and then image
     * order within a star.
     */
    private void addImagesInStarRecommendGroup(ArrayList<Album.StarInfo> starList){
        if(starList != null){
            for(Album.StarInfo item : starList){
                if(item != null){
                    mImageUrlList.addAll(item.getImgs());
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing, and getView then skips all
        // binding.
        Object object = null;
        if(position >= 0 && position < mDetailList.size()){
            object = mDetailList.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot, not a row, and changes meaning after
        // setData.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions, null items and types outside 0..7 get type 8, which falls
        // through to the empty placeholder view, since the ListView recycler rejects types at or
        // above getViewTypeCount.
        int viewType = 8;
        if(position >= 0 && position < mDetailList.size()){
            Album.DetailInfo item = mDetailList.get(position);
            if(item != null && item.getType() >= 0 && item.getType() < 8){
                viewType = item.getType();
            }
        }
        return viewType;
    }

    /**
     * Types 0 to 7 plus the placeholder type 8 from getItemViewType; this count must stay above
     * the largest type returned.
     */
    @Override
    public int getViewTypeCount() {
        //目前具有 9种布局
        return 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates with the parent's context, while the placeholder cell below uses mContext.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The type decides both which layout is inflated and which holder cast is applied to a
        // recycled view; because the ListView recycles by this type, a recycled convertView
        // carries the holder of the same type.
        int viewType = getItemViewType(position);
        ViewHolderDarenRecommend viewHolderDarenRecommend = null;
        ViewHolderTitle viewHolderTitle = null;
        ViewHolderText viewHolderText = null;
        ViewHolderSingleImage viewHolderSingleImage = null;
        ViewHolder2ColumnsImage viewHolder2ColumnsImage = null;
        ViewHolder3Images viewHolder3Images = null;
        ViewHolder2ColumnImageWithText viewHolder2ColumnImageWithText = null;
        ViewHolderDarenRecommendWithIMG viewHolderDarenRecommendWithIMG = null;
        // Holders are created once per inflated view and stored as its tag, so findViewById runs
        // only on this path.
        if(null == convertView){
            //生成不同的view
            if(5 == viewType){//如果是达人推荐
                //生成达人推荐的view
                viewHolderDarenRecommend = new ViewHolderDarenRecommend();
                convertView = inflater.inflate(R.layout.cell_album_daren_recommend, parent, false);
                viewHolderDarenRecommend.mDarenRecommendView = (DarenRecommendView)
                        convertView.findViewById(R.id.daren_recommend);
                convertView.setTag(viewHolderDarenRecommend);
            } else if(1 == viewType){//如果是title
                viewHolderTitle = new ViewHolderTitle();
                convertView = inflater.inflate(R.layout.cell_album_title, parent, false);
                viewHolderTitle.mTitleView = (TextView)
                        convertView.findViewById(R.id.tv_text);
                convertView.setTag(viewHolderTitle);
            } else if(0 == viewType){//如果是text
                viewHolderText = new ViewHolderText();
                convertView = inflater.inflate(R.layout.cell_album_text, parent, false);
                viewHolderText.mTextView = (TextView)
                        convertView.findViewById(R.id.tv_text);
                convertView.setTag(viewHolderText);
            } else if(2 == viewType){//单图图片
                viewHolderSingleImage = new ViewHolderSingleImage();
                convertView = inflater.inflate(R.layout.cell_album_single_image, parent, false);
                viewHolderSingleImage.mCellImageView = (WebImageView)
                        convertView.findViewById(R.id.single_img);
                convertView.setTag(viewHolderSingleImage);
            } else if(3 == viewType){//双图图片
                viewHolder2ColumnsImage = new ViewHolder2ColumnsImage();
                convertView = inflater.inflate(R.layout.cell_album_2column, parent, false);
                viewHolder2ColumnsImage.mCellImageView1 = (WebImageView)
                        convertView.findViewById(R.id.cell_image1);
                viewHolder2ColumnsImage.mCellImageView2 = (WebImageView)
                        convertView.findViewById(R.id.cell_image2);
                convertView.setTag(viewHolder2ColumnsImage);
            } else if(4 == viewType){//3 image mixture
                viewHolder3Images = new ViewHolder3Images();
                convertView = inflater.inflate(R.layout.cell_album_2column_3images, parent, false);
                viewHolder3Images.mCellImageView1 = (WebImageView)
                        convertView.findViewById(R.id.cell_image1);
                viewHolder3Images.mCellImageView2 = (WebImageView)
                        convertView.findViewById(R.id.cell_image2);
                viewHolder3Images.mCellImageView3 = (WebImageView)
                        convertView.findViewById(R.id.cell_image3);
                convertView.setTag(viewHolder3Images);
            } else if(6 == viewType){//2column with text
                viewHolder2ColumnImageWithText = new ViewHolder2ColumnImageWithText();
                convertView = inflater.inflate(R.layout.cell_album_2column_with_text, parent, false);
                viewHolder2ColumnImageWithText.mCellImageView1 = (WebImageView)
                        convertView.findViewById(R.id.cell_image1);
                viewHolder2ColumnImageWithText.mCellImageView2 = (WebImageView)
                        convertView.findViewById(R.id.cell_image2);
                viewHolder2ColumnImageWithText.mCellText1 = (TextView)
                        convertView.findViewById(R.id.cell_text1);
                viewHolder2ColumnImageWithText.mCellText2 = (TextView)
                        convertView.findViewById(R.id.cell_text2);
                convertView.setTag(viewHolder2ColumnImageWithText);
            } else if(7 == viewType){//明星推荐
                viewHolderDarenRecommendWithIMG = new ViewHolderDarenRecommendWithIMG();
                convertView = inflater.inflate(R.layout.cell_album_daren_recommend_with_img, parent, false);
                viewHolderDarenRecommendWithIMG.mTitleLayout = (RelativeLayout)
                        convertView.findViewById(R.id.title_layout);
                viewHolderDarenRecommendWithIMG.mTitle = (TextView)
                        convertView.findViewById(R.id.title);
                viewHolderDarenRecommendWithIMG.mStarRecommendGroupView = (StarRecommendGroupView)
                        convertView.findViewById(R.id.star_recommend);
                convertView.setTag(viewHolderDarenRecommendWithIMG);
            } else{
                // Type 8 placeholder: a bare LinearLayout with no tag and no content, so nothing
                // is bound to it below.
                convertView = new LinearLayout(mContext);
            }
        } else{
            //不生成view
            if(5 == viewType){//如果是达人推荐
                //获得达人推荐的view
                viewHolderDarenRecommend = (ViewHolderDarenRecommend) convertView.getTag();
            } else if(1 == viewType){//如果是title
                viewHolderTitle = (ViewHolderTitle) convertView.getTag();
            } else if(0 == viewType){//text
                viewHolderText = (ViewHolderText) convertView.getTag();
            } else if(2 == viewType){//single_image
                viewHolderSingleImage = (ViewHolderSingleImage) convertView.getTag();
            } else if(3 == viewType){//2column image
                viewHolder2ColumnsImage = (ViewHolder2ColumnsImage) convertView.getTag();
            } else if(4 == viewType){//3image
                viewHolder3Images = (ViewHolder3Images) convertView.getTag();
            } else if(7 == viewType){//明星推荐
                viewHolderDarenRecommendWithIMG = (ViewHolderDarenRecommendWithIMG) convertView.getTag();
            } else if(6 == viewType){//2column image with text
                viewHolder2ColumnImageWithText = (ViewHolder2ColumnImageWithText) convertView.getTag();
            }
        }

        //obtain data
        Album.DetailInfo item = (Album.DetailInfo)getItem(position);
        // Only the branch matching viewType runs, and each image branch binds only when the image
        // list has exactly the count its layout holds (1, 2, 3 or 2); other sizes bind nothing.
        if(null != item){
            if(5 == viewType && viewHolderDarenRecommend != null && viewHolderDarenRecommend.mDarenRecommendView != null){
                //如果是达人推荐, 设定达人推荐的数据
                viewHolderDarenRecommend.mDarenRecommendView.setData(item);
            } else if(1 == viewType && viewHolderTitle != null && viewHolderTitle.mTitleView != null){
                //如果是title
                viewHolderTitle.mTitleView.setText(item.getTitle());
            } else if(0 == viewType && viewHolderText != null && viewHolderText.mTextView != null){
                //如果是Text
                viewHolderText.mTextView.setText(item.getText());
            } else if(2 == viewType && viewHolderSingleImage != null && viewHolderSingleImage.mCellImageView != null){
                //如果是单图片
                if(null != item.getImageList() && item.getImageList().size()==1){
                    Album.ImageInfo imgInfo = item.getImageList().get(0);
                    if(null != imgInfo) {
                        // Width is the single-image width and height follows the image's own size;
                        // e.g. a 1080px screen with dip2px(30) = 90 gives width 990, and an 800 x
                        // 600 image gets height 990 * 600 / 800 = 742.
                        updateCellImageView(viewHolderSingleImage.mCellImageView, imgInfo, getSingleImageWidth());
                    }
                }
            } else if(3 == viewType){
                //如果是双图图片
                if(null != viewHolder2ColumnsImage){
                    //update data
                    if(null != item.getImageList() && item.getImageList().size()==2){
                        Album.ImageInfo imgInfo1 = item.getImageList().get(0);
                        Album.ImageInfo imgInfo2 = item.getImageList().get(1);
                        if(null != imgInfo1 && null != imgInfo2){
                            updateCellImageView(viewHolder2ColumnsImage.mCellImageView1, imgInfo1, get2ColumnImageWidth());
                            updateCellImageView(viewHolder2ColumnsImage.mCellImageView2, imgInfo2, get2ColumnImageWidth());
                        }
                    }
                }
            } else if(4 == viewType){
                //如果是3图图片
                if(null != viewHolder3Images){
                    //update data
                    if(null != item.getImageList() && item.getImageList().size()==3){
                        // A null entry leaves just that cell unbound, since
                        // updateFixedRatioCellImageView checks for null.
                        Album.ImageInfo imgInfo1 = item.getImageList().get(0);
                        Album.ImageInfo imgInfo2 = item.getImageList().get(1);
                        Album.ImageInfo imgInfo3 = item.getImageList().get(2);
                        // Spacing of 5dp in pixels, used to shorten the two smaller images.
                        int offset = ScreenTools.instance(mContext).dip2px(5);
                        updateFixedRatioCellImageView(viewHolder3Images.mCellImageView1, imgInfo1, get2ColumnImageWidth(), 346, 460);
                        // The first image uses ratio 346:460, and these two use 346:(460 - offset
                        // * 346 / width) / 2, so their heights plus offset add up to the first
                        // image's height. With width 487 and offset 15: 15 * 346 / 487 = 10, (460
                        // - 10) / 2 = 225, heights 487 * 225 / 346 = 316 and 487 * 460 / 346 =
                        // 647, and 316 + 316 + 15 = 647.
                        updateFixedRatioCellImageView(viewHolder3Images.mCellImageView2, imgInfo2, get2ColumnImageWidth(), 346, (460-offset*346/get2ColumnImageWidth())/2);
                        updateFixedRatioCellImageView(viewHolder3Images.mCellImageView3, imgInfo3, get2ColumnImageWidth(), 346, (460-offset*346/get2ColumnImageWidth())/2);
                    }
                }
            } else if(6 == viewType){
                //如果是2图之文字图片
                if(null != viewHolder2ColumnImageWithText){
                    //update data
                    if(null != item.getImageList() && item.getImageList().size()==2){
                        Album.ImageInfo imgInfo1 = item.getImageList().get(0);
                        Album.ImageInfo imgInfo2 = item.getImageList().get(1);
                        if(null != imgInfo1 && null != imgInfo2){
                            // Both images use the fixed ratio 580:703 at column width, so a 487px
                            // column gets height 487 * 703 / 580 = 590.
                            updateFixedRatioCellImageView(viewHolder2ColumnImageWithText.mCellImageView1, imgInfo1, get2ColumnImageWidth(), 580, 703);
                            updateFixedRatioCellImageView(viewHolder2ColumnImageWithText.mCellImageView2, imgInfo2, get2ColumnImageWidth(), 580, 703);
                            // Captions are set to the column width so each caption is exactly as
                            // wide as its image.
                            relayoutViewWidth(viewHolder2ColumnImageWithText.mCellText1, get2ColumnImageWidth());
                            relayoutViewWidth(viewHolder2ColumnImageWithText.mCellText2, get2ColumnImageWidth());
                            // Visibility is set on both paths because the view may be recycled
                            // from a row whose caption state differed.
                            if(!TextUtils.isEmpty(imgInfo1.getTitle())) {
                                viewHolder2ColumnImageWithText.mCellText1.setVisibility(View.VISIBLE);
                                viewHolder2ColumnImageWithText.mCellText1.setText(imgInfo1.getTitle());
                            } else{
                                viewHolder2ColumnImageWithText.mCellText1.setVisibility(View.GONE);
                            }

                            if(!TextUtils.isEmpty(imgInfo2.getTitle())) {
                                viewHolder2ColumnImageWithText.mCellText2.setVisibility(View.VISIBLE);
                                viewHolder2ColumnImageWithText.mCellText2.setText(imgInfo2.getTitle());
                            } else{
                                viewHolder2ColumnImageWithText.mCellText2.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } else if(7 == viewType){
                //如果是明星推荐
                if(null != viewHolderDarenRecommendWithIMG){
                    //set title
                    if(!TextUtils.isEmpty(item.getTitle())) {//如果title不为空
                        // Setting visibility both ways keeps a recycled cell from keeping another
                        // row's title state; GONE also frees the title row's space.
                        viewHolderDarenRecommendWithIMG.mTitleLayout.setVisibility(View.VISIBLE);
                        viewHolderDarenRecommendWithIMG.mTitle.setText(item.getTitle());
                    } else{//否则不显示title所在的layout
                        viewHolderDarenRecommendWithIMG.mTitleLayout.setVisibility(View.GONE);
                    }

                    //set main contents
                    viewHolderDarenRecommendWithIMG.mStarRecommendGroupView.setData(item.getStarList());
                }
            }
        }
        return convertView;
    }

    private int getSingleImageWidth(){
        // Read from ScreenTools on every call, so the widths follow the current screen width.
        return ScreenTools.instance(mContext).getScreenWidth() - ScreenTools.instance(mContext).dip2px(SINGLE_PADDING);
    }

    private int get2ColumnImageWidth(){
        // Integer division drops the odd pixel: 1080 - 105 = 975 gives 487 per column.
        return (ScreenTools.instance(mContext).getScreenWidth() - ScreenTools.instance(mContext).dip2px(DOUBLE_PADDING))/2;
    }

    /**
     * 按图片原始宽高更新单图的布局、图片和点击跳转
     */
    private void updateCellImageView(WebImageView cellImageView, final Album.ImageInfo imageInfo, int realWidth){
        // A null view or image info leaves the cell untouched.
        if(null != cellImageView && null != imageInfo) {
            //reset layout
            relayoutImageView(cellImageView, realWidth, imageInfo.getImage().getW(), imageInfo.getImage().getH());

            //set url
            cellImageView.setImageUrl(imageInfo.getImage().getImg());

            //use custom link first, then use default link.
            cellImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(imageInfo.getLink())) {
                        // A non-empty link wins; otherwise the large view opens over the whole
                        // gallery at this image's position.
                        Uni2Act.toUriAct(mContext, imageInfo.getLink());
                    } else {
                        gotoLargeView(imageInfo.getImage().getImg());
                    }
                }
            });
        }
    }

    private void gotoLargeView(String imageUrl){
        // jump to large view
        if(!TextUtils.isEmpty(imageUrl)) {
            // Passes the whole shared gallery, not only this row's images, so the viewer receives
            // every album image together with this one's index.
            LargeViewAct.start(mContext, mImageUrlList, getImageIndex(imageUrl));
        }
    }

    /**
     * Same as updateCellImageView, except that the height comes from the given
     * ratioWidth:ratioHeight instead of the image's own size.
     */
    private void updateFixedRatioCellImageView(WebImageView cellImageView, final Album.ImageInfo imageInfo, int realWidth, int ratioWidth, int ratioHeight){
        if(null != cellImageView && null != imageInfo) {
            //reset layout
            relayoutImageView(cellImageView, realWidth, ratioWidth, ratioHeight);

            //set url
            cellImageView.setImageUrl(imageInfo.getImage().getImg());

            //use custom link first, then use default link.
            cellImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(imageInfo.getLink())) {
                        Uni2Act.toUriAct(mContext, imageInfo.getLink());
                    } else {
                        gotoLargeView(imageInfo.getImage().getImg());
                    }
                }
            });
        }
    }

    private void relayoutViewWidth(View view, int width){
        // Skips null views and non-positive widths; only the width is changed, and the height
        // keeps its layout value.
        if(null != view && width > 0){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }
    }

    private void relayoutImageView(WebImageView cellImageView, int realWidth, int ratioWidth, int ratioHeight){
        // A non-positive ratioWidth is skipped to avoid dividing by zero; the height is worked out
        // in integer math, e.g. 990 * 3 / 4 = 742.
        if(null != cellImageView && ratioWidth > 0) {
            //calc real height
            int realHeight = realWidth * ratioHeight / ratioWidth;
            ViewGroup.LayoutParams layoutParams = cellImageView.getLayoutParams();
            layoutParams.width = realWidth;
            layoutParams.height = realHeight;
            cellImageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 单图的数据管理 容器
     */
    private static class ViewHolderSingleImage{
        WebImageView mCellImageView;
    }

    /**
     * 2图并列的数据管理 容器
     */
    private static class ViewHolder2ColumnsImage{
        WebImageView mCellImageView1;
        WebImageView mCellImageView2;
    }

    /**
     * 文字 数据管理 容器
     */
    private static class ViewHolderText{
        TextView mTextView;
    }

    /**
     * 达人 数据管理 容器
     */
    private static class ViewHolderDarenRecommend{
        DarenRecommendView mDarenRecommendView;
    }

    /**
     * 标题 数据管理 容器
     */
    private static class ViewHolderTitle{
        TextView mTitleView;
    }

    /**
     * 3图 数据管理 容器
     */
    private static class ViewHolder3Images{
        WebImageView mCellImageView1;
        WebImageView mCellImageView2;
        WebImageView mCellImageView3;
    }

    /**
     * 2图 文字 数据管理 容器
     */
    private static class ViewHolder2ColumnImageWithText{
        WebImageView mCellImageView1;
        WebImageView mCellImageView2;
        TextView mCellText1;
        TextView mCellText2;
    }

    /**
     * 明星推荐 数据管理 容器
     */
    private static class ViewHolderDarenRecommendWithIMG{
        /**
         * Hidden as a whole when the row has no title.
         */
        RelativeLayout mTitleLayout;
        TextView mTitle;
        StarRecommendGroupView mStarRecommendGroupView;
    }
}
