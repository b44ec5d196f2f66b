/*
 * Keeps an ordered list of image rows, each tied to a goods category, and mirrors it into a list
 * adapter shown by AddCategoryImageView. Rows are created by addRow, either from a category index
 * or with a fixed name and id. addItem appends images to the row whose add button was last tapped.
 * Rows and single images are removed through the adapter's delete callbacks, and a whole-row
 * delete is confirmed in a dialog and animated before the entry is dropped. Most data changes pass
 * through setData, which refreshes the adapter and re-spaces the footer add button. Callers read
 * results back with fillImages, fillGoods and checkEmpty, and finishJob clears the compression
 * cache.
 */
package com.brivazo.uni.biz.util.controller;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.CompressUtil;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBizData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.shoot.CategoryImageAdapter;
import com.brivazo.uni.biz.adapter.shoot.CategoryListViewAdapter;
import com.brivazo.uni.biz.data.shooting.GroupImagesData;
import com.brivazo.uni.biz.data.shooting.ShootApplyData;
import com.brivazo.uni.biz.widget.ActionSheet;
import com.brivazo.uni.biz.widget.AddCategoryImageView;
import com.brivazo.uni.biz.widget.CategoryImageGroupView;

import java.util.ArrayList;
import java.util.List;

public class AddCategoryImageViewController extends BaseViewController<AddCategoryImageView> {

    public final static int PICK_CODE = 1;
    public final static int ADD_CODE = 2;
    private AddCategoryImageView mAddCategoryImageView;
    private ActionSheet mActionSheet;
    /**
     * True while a row's delete animation runs, so a second delete tap is ignored until the
     * animation end handler clears it.
     */
    private boolean isAnimating = false;
    /**
     * Row index confirmed for deletion. doDeleteAnim reads it to find the row's view, and the
     * animation end handler reads it to drop the entry.
     */
    private int mDeletePos = 0;
    /**
     * Category names in the same order as mGoodsTypes, so an action sheet button index is also an
     * index into mGoodsTypes.
     */
    private ArrayList<String> mItemList = new ArrayList<String>();
    /**
     * Backing rows, handed to the adapter by reference. Each entry is one category together with
     * its images.
     */
    private ArrayList<GroupImagesData> mGoodsListData = new ArrayList<GroupImagesData>();
    private CategoryListViewAdapter mAdapter;
    private CategoryImageAdapter.OnClickAddNewListener mListener;
    private CategoryImageGroupView.OnDeleteListener mDeleteListener;
    private LinearLayout.LayoutParams mFootViewLp;
    private Animation deleteAni;
    private ActionSheet.ActionSheetListener mOutListener;
    private ScreenTools mScreenTools;

    /**
     * init only runs when both context and view are non-null. Otherwise the view, animation,
     * screen tools and footer params stay unset.
     */
    public AddCategoryImageViewController(Context context, AddCategoryImageView addCategoryImageView) {
        super(context, addCategoryImageView);
        mAdapter = new CategoryListViewAdapter(context);
        if (context != null && addCategoryImageView != null) {
            mAddCategoryImageView = addCategoryImageView;
            mAdapter = new CategoryListViewAdapter(context);
            init();
        }
    }

    public LinearLayout.LayoutParams getContentViewLp(){
        return mAddCategoryImageView.getContentViewLp();
    }

    /**
     * Appends every image of every row to the caller's list, row by row in order. A null list does
     * nothing.
     */
    public void fillImages(List<EditedImageData> containerAry){
        if (null != containerAry) {
            for (GroupImagesData imgs : mGoodsListData) {
                ArrayList<EditedImageData> ary = imgs.getImages();
                for (EditedImageData img : ary) {
                    containerAry.add(img);
                }
            }
        }
    }

    /**
     * Reads categories from the welcome data singleton and appends their names. The list is not
     * cleared first, so a second call appends the names again.
     */
    public void initCategory() {
        mGoodsTypes = WelcomeManager.getInstance().getWelcomeBizData().getResult().getGoodsCategorys();
        for (int i = 0; i < mGoodsTypes.size(); i++) {
            mItemList.add(mGoodsTypes.get(i).getGoodsName());
        }
    }

    /**
     * Listeners are attached before the adapter is given to the view, and mFootViewLp is fetched
     * before changeData, because changeFootViewSpace writes into it.
     */
    private void init() {
        deleteAni = AnimationUtils.loadAnimation(mContext, R.anim.u_biz_anim_listview_delete);
        deleteAni.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                try {
                    mGoodsListData.remove(mDeletePos);
                    setData(mGoodsListData);
                    isAnimating = false;
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                if (mDeleteListener != null) {
                    mDeleteListener.onDelete(mDeletePos);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mScreenTools = ScreenTools.instance(mContext);
        initCategory();
        mAdapter.setmOnClickAddNewListener(new CategoryImageAdapter.OnClickAddNewListener() {
            @Override
            public void onClick(int pos) {
                // Remembers which row's add button was tapped, so a later addItem appends images
                // to that row.
                mCurrentAddData = mGoodsListData.get(pos);
                if (mListener != null) {
                    mListener.onClick(pos);
                }
            }
        });

        // This params object is kept and mutated on every footer re-spacing instead of being
        // rebuilt.
        mFootViewLp = getContentViewLp();

        mAdapter.setOnDeleteListener(new CategoryImageGroupView.OnDeleteListener() {
            @Override
            public void onDelete(final int position) {
                // During an animation a tap is ignored entirely and no dialog appears.
                if (!isAnimating) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(mContext.getString(R.string.u_biz_tips))
                            .setMessage(mContext.getString(R.string.u_biz_goods_delete_tips))
                            .setNegativeButton(mContext.getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(mContext.getString(R.string.u_biz_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position is stored only on confirm, so cancelling leaves
                                    // mDeletePos untouched.
                                    mDeletePos = position;
                                    doDeleteAnim();
                                }
                            })
                            .create()
                            .show();
                }
            }

            @Override
            public void onRemove(int row, int col) {
                // Removes a single image at column col of row row. Out-of-range indices are caught
                // and logged, and the outer listener is still notified.
                try {
                    mGoodsListData.get(row).getImages().remove(col);
                    setData(mGoodsListData);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                if (mDeleteListener != null) {
                    mDeleteListener.onRemove(row, col);
                }
            }
        });
        mAdapter.setData(mGoodsListData);
        mAddCategoryImageView.setAdapter(mAdapter);
        changeData();
    }

    /**
     * Maps the adapter position to a visible child index. For example, mDeletePos 5, first visible
     * 3 and 1 header give child 5 - 3 + 1 = 3. When the row is off screen the child is null, so no
     * animation starts, the flag is cleared and the row is kept.
     */
    private void doDeleteAnim() {
        isAnimating = true;
        View v = mAddCategoryImageView.getChildAt(mDeletePos - mAddCategoryImageView.getFirstVisiblePosition() + mAddCategoryImageView.getHeaderViewsCount());
        if (v != null) {
            v.startAnimation(deleteAni);
        } else {
            isAnimating = false;
        }
    }

    /**
     * A null list does nothing. Otherwise the adapter gets the list, redraws, and the footer
     * spacing is recomputed.
     */
    private void setData(List<GroupImagesData> data) {
        if (null != data) {
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
            changeData();
        }
    }

    private void changeData() {
        changeFootViewSpace();
    }

    public void setmOnClickAddNewListener(CategoryImageAdapter.OnClickAddNewListener listener) {
        mListener = listener;
    }

    public void setOnDeleteListener(CategoryImageGroupView.OnDeleteListener listener) {
        mDeleteListener = listener;
    }

    /**
     * Counts data rows as the view adapter's count minus header and footer views. For example, a
     * count of 4 with 1 header and 1 footer gives 2 rows, so the button gets a 15dp top margin and
     * 1px dividers. With 0 rows the margin is 0 and dividers are hidden.
     */
    private void changeFootViewSpace() {
        int marginTop = mScreenTools.dip2px(15);
        if (mAddCategoryImageView.getAdapter().getCount() - mAddCategoryImageView.getHeaderViewsCount() - mAddCategoryImageView.getFooterViewsCount() == 0) {
            marginTop = mScreenTools.dip2px(0);
            mAddCategoryImageView.setDividerHeight(0);
        } else {
            mAddCategoryImageView.setDividerHeight(1);
        }
        mFootViewLp.setMargins(mFootViewLp.leftMargin, marginTop, mFootViewLp.rightMargin, mFootViewLp.bottomMargin);
        mAddCategoryImageView.setAddBtnLayoutParams(mFootViewLp);
    }

    // actionsheet select category
    private ActionSheet.ActionSheetListener mActionSheetListener = new ActionSheet.ActionSheetListener() {

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            mActionSheet = null;
            if (mOutListener != null) {
                mOutListener.onDismiss(actionSheet, isCancel);
            }
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            if (mOutListener != null) {
                mOutListener.onOtherButtonClick(actionSheet, index);
            }
        }
    };

    /**
     * Button order follows mItemList, so the index passed to onOtherButtonClick matches a
     * mGoodsTypes position.
     */
    public void showActionSheet(FragmentManager fmgr, ActionSheet.ActionSheetListener lst) {
        mOutListener = lst;
        mActionSheet = ActionSheet.createBuilder(mContext, fmgr)
                .setCancelButtonTitle(mContext.getResources().getString(R.string.u_biz_cancel))
                .setOtherButtonTitles(mItemList.toArray(new String[]{}))
                .setTitle(mContext.getResources().getString(R.string.u_biz_shooting_goods_type))
                .setCancelableOnTouchOutside(true).setListener(mActionSheetListener).show();
    }

    /**
     * Returns true only when a sheet was open and has now been dismissed.
     */
    public boolean dismissActionSheet() {
        boolean bool = false;
        if (null != mActionSheet) {
            mActionSheet.dismiss();
            mActionSheet = null;
            bool = true;
        }
        return bool;
    }

    /**
     * Returns true when no row holds any image, including when there are no rows at all.
     */
    public boolean checkEmpty() {
        boolean bool = true;
        for (GroupImagesData data : mGoodsListData) {
            ArrayList<EditedImageData> ary = data.getImages();
            if (ary.size() != 0) {
                bool = false;
                break;
            }
        }
        return bool;
    }

    private ArrayList<WelcomeBizData.GoodsType> mGoodsTypes;
    private GroupImagesData mCurrentAddData;

    /**
     * Adds one Goods entry per row, built from the row's item id and the upload links of its
     * images. A null list does nothing.
     */
    public void fillGoods(ArrayList<ShootApplyData.Goods> ary) {
        if (ary != null) {
            ArrayList<String> list = new ArrayList<String>();
            for (GroupImagesData data : mGoodsListData) {
                ArrayList<EditedImageData> imgs = data.getImages();
                for (EditedImageData img : imgs) {
                    list.add(img.imageLinkUpload);
                }
                ary.add(new ShootApplyData.Goods(data.getItemId(), list));
                list.clear();
            }
        }
    }

    /**
     * currentPos indexes mGoodsTypes and supplies the row's name and id. The row is shown, its
     * images are compressed, and the compression callbacks refresh the adapter. Finally the view
     * scrolls toward the end.
     */
    public void addRow(List<EditedImageData> list, int currentPos) {
        if (null != list) {
            GroupImagesData imagesData = new GroupImagesData();
            imagesData.setItemName(mGoodsTypes.get(currentPos).getGoodsName());
            CategoryImages img = new CategoryImages();
            img.setId(mGoodsTypes.get(currentPos).getGoodsId());
            img.addImages(list);
            imagesData.setItems(img);
            mGoodsListData.add(imagesData);
            setData(mGoodsListData);
            CompressUtil.compressPickImage(mContext, list, mOnProcessUriListener);
            mAddCategoryImageView.smoothScrollByOffset(mAddCategoryImageView.getMaxScrollAmount());
        }
    }

    /**
     * Same flow as the indexed addRow, but with a fixed name and the id "1" instead of a category
     * lookup.
     */
    public void addRow(List<EditedImageData> list){
        if (null != list) {
            GroupImagesData imagesData = new GroupImagesData();
            imagesData.setItemName("添加图片");
            CategoryImages img = new CategoryImages();
            img.setId("1");
            img.addImages(list);
            imagesData.setItems(img);
            mGoodsListData.add(imagesData);
            setData(mGoodsListData);
            CompressUtil.compressPickImage(mContext, list, mOnProcessUriListener);
            mAddCategoryImageView.smoothScrollByOffset(mAddCategoryImageView.getMaxScrollAmount());
        }
    }

    /**
     * Needs a prior add-button tap. The row's existing images are appended to the caller's list,
     * which then becomes the row's images, so new ones come first. For example, existing [a,b]
     * plus new [c] gives [c,a,b]. The row count is unchanged, so only the adapter is refreshed.
     */
    public void addItem(List<EditedImageData> list) {
        if (null != list && null != mCurrentAddData) {
            list.addAll(mCurrentAddData.getImages());
            mCurrentAddData.setImaages(list);
            mAdapter.notifyDataSetChanged();
            CompressUtil.compressPickImage(mContext, list, mOnProcessUriListener);
        }
    }

    /**
     * Holds a category id and its images for one row.
     */
    public static class CategoryImages {
        String id;

        ArrayList<EditedImageData> images = new ArrayList<EditedImageData>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public ArrayList<EditedImageData> getImages() {
            return images;
        }

        /**
         * A null list leaves the images unchanged. Otherwise the existing list is emptied in place
         * and refilled.
         */
        public void setImages(List<EditedImageData> images) {
            if (null != images) {
                this.images.clear();
                addImages(images);
            }
        }

        public void addImages(List<EditedImageData> datas) {
            if (null != datas) {
                if (null == images) {
                    images = new ArrayList<EditedImageData>();
                }
                images.addAll(datas);
            }
        }
    }

    /**
     * Refreshes the adapter after each processed image and again when processing ends, so the rows
     * show updated images.
     */
    private CompressUtil.OnProcessUriListener mOnProcessUriListener = new CompressUtil.OnProcessUriListener() {
        @Override
        public void doAddImageProcess(EditedImageData editedImageData) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void processFinish() {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    public void setOnAddClickListener(AddCategoryImageView.OnAddClickListener mOnAddClickListener){
        mAddCategoryImageView.setOnAddClickListener(mOnAddClickListener);
    }

    /**
     * Clears CompressUtil's cache once the caller is done with the picked images.
     */
    public void finishJob() {
        CompressUtil.cleanCache();
    }

}
