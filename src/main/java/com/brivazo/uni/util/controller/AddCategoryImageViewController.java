/*
 * Lets the user build groups of product images, one group per goods category, in a list view, and
 * turns them into upload data. The category names come from WelcomeManager's data and feed both
 * the action-sheet titles (mItemList) and addRow's lookup (mGoodsTypes), so both lists share one
 * index order. Adapter clicks record which group gets new images (mCurrentAddData) before addItem
 * fills it. Deletes go through a confirm dialog and a row animation, and the data is removed only
 * when the animation ends. Every change to mGoodsListData goes back through setData, which
 * refreshes the adapter and the footer spacing.
 */
package com.brivazo.uni.util.controller;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.adapter.shoot.CategoryImageAdapter;
import com.brivazo.uni.adapter.shoot.CategoryListViewAdapter;
import com.brivazo.uni.data.base.WelcomeBizData;
import com.brivazo.uni.data.shooting.GroupImagesData;
import com.brivazo.uni.data.shooting.ShootApplyData;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.CompressUtil;
import com.brivazo.uni.util.picker.EditedImageData;
import com.brivazo.uni.widget.ActionSheet;
import com.brivazo.uni.widget.AddCategoryImageView;
import com.brivazo.uni.widget.CategoryImageGroupView;

import java.util.ArrayList;
import java.util.List;

public class AddCategoryImageViewController extends BaseViewController {
    public static final int PICK_CODE = 1;
    public static final int ADD_CODE = 2;

    /**
     * Set while a row delete animation runs, so onDelete ignores further delete requests until it
     * finishes.
     */
    private boolean isAnimating = false;

    /**
     * Group index chosen in the delete dialog, read later by doDeleteAnim and onAnimationEnd.
     */
    private int mDeletePos = 0;
    private ScreenTools mScreenTools;
    private ActionSheet mActionSheet;
    private ActionSheet.ActionSheetListener mOutListener;
    private ArrayList<WelcomeBizData.GoodsType> mGoodsTypes;
    private CategoryImageAdapter.OnClickAddNewListener mListener;
    private CategoryImageGroupView.OnDeleteListener mDeleteListener;
    /**
     * The group that addItem extends, set by the adapter's add-new click; addItem needs a click to
     * have happened first.
     */
    private GroupImagesData mCurrentAddData;

    private AddCategoryImageView mAddCategoryImageView;
    private CategoryListViewAdapter mAdapter;
    private LinearLayout.LayoutParams mFootViewLp;
    private ArrayList<String> mItemList = new ArrayList<>();
    private ArrayList<GroupImagesData> mGoodsListData = new ArrayList<>();
    private Animation deleteAni;

    public LinearLayout.LayoutParams getContentViewLp() {
        return mAddCategoryImageView.getContentViewLp();
    }

    /**
     * Appends every image of every group to the caller's list, group by group; a null list is
     * ignored.
     */
    public void fillImages(List<EditedImageData> containerAry) {
        if(containerAry != null){
            for (GroupImagesData imgs : mGoodsListData) {
                ArrayList<EditedImageData> ary = imgs.getImages();
                for (EditedImageData img : ary) {
                    containerAry.add(img);
                }
            }
        }
    }

    /**
     * Appends one name per goods type in the same order as mGoodsTypes, so action-sheet button
     * index i names mGoodsTypes.get(i); each call appends again, so a second call duplicates the
     * titles.
     */
    public void initCategory() {
        mGoodsTypes = WelcomeManager.getInstance().getWelcomeBizData()
                .getResult().getGoodsCategorys();

        for (int i = 0; i < mGoodsTypes.size(); i++) {
            mItemList.add(mGoodsTypes.get(i).getGoodsName());
        }
    }

    public AddCategoryImageViewController(Context mContext, AddCategoryImageView v) {
        super(mContext, v);
        mAdapter = new CategoryListViewAdapter(mContext);
        // With a null context or view, init is skipped and mAddCategoryImageView stays unset.
        if (mContext != null && v != null) {
            mAddCategoryImageView = v;
            mAdapter = new CategoryListViewAdapter(mContext);
            init();
        }
    }

    private void init() {
        deleteAni = AnimationUtils.loadAnimation(mContext, R.anim.anim_listview_delete);
        deleteAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // The group is removed only after the animation finishes, so the row fades before the
            // list shifts; the outer listener is told the removed index even if removal failed.
            @Override
            public void onAnimationEnd(Animation animation) {
                try{
                    mGoodsListData.remove(mDeletePos);
                    setData(mGoodsListData);
                    isAnimating = false;
                }catch(IndexOutOfBoundsException e){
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
                // Remembers the clicked group so a later addItem knows which group to extend.
                mCurrentAddData = mGoodsListData.get(pos);

                if (mListener != null) {
                    mListener.onClick(pos);
                }
            }
        });
        // The footer layout params must be read before changeData runs at the end of init, since
        // changeFootViewSpace edits them.
        mFootViewLp = getContentViewLp();
        mAdapter.setOnDeleteListener(new CategoryImageGroupView.OnDeleteListener() {
            @Override
            public void onDelete(final int position) {
                if(!isAnimating){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(mContext.getString(R.string.tips)).setMessage(mContext.getString(R.string.goods_delete_tips))
                            .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position is stored in a field because the animation listener,
                            // not this dialog, performs the removal.
                            mDeletePos = position;
                            doDeleteAnim();
                        }
                    }).create().show();
                }
            }

            @Override
            public void onRemove(int row, int col) {
                try{
                    // Removes one image from one group directly, with no dialog or animation, and
                    // redraws.
                    mGoodsListData.get(row).getImages().remove(col);
                    setData(mGoodsListData);
                }catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
                if (mDeleteListener != null) {
                    mDeleteListener.onRemove(row, col);
                }
            }
        });
        mAdapter.setData(mGoodsListData);
        // The adapter must be attached before changeData, because the footer spacing reads the
        // count from the view's adapter.
        mAddCategoryImageView.setAdapter(mAdapter);
        changeData();
    }

    private void doDeleteAnim(){
        isAnimating = true;
        // Turns the data position into a visible child index: for example position 5, first
        // visible 3 and one header gives child 3.
        View v = mAddCategoryImageView.getChildAt(mDeletePos
                - mAddCategoryImageView.getFirstVisiblePosition() +
                mAddCategoryImageView.getHeaderViewsCount());
        if(v != null){
            v.startAnimation(deleteAni);
        }else{
            isAnimating = false;
        }
    }

    private void setData(List<GroupImagesData> data) {
        if (data != null) {
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
            changeData();
        }
    }

    private void changeData() {
        changeFootViewSpace();
    }

    public void setmOnClickAddNewListener(CategoryImageAdapter.OnClickAddNewListener mListener) {
        this.mListener = mListener;
    }

    public void setOnDeleteListener(CategoryImageGroupView.OnDeleteListener mListener) {
        this.mDeleteListener = mListener;
    }

    private void changeFootViewSpace() {
        int marginTop = mScreenTools.dip2px(15);
        // Data rows are the adapter count minus headers and footers; with none, the add button
        // gets no top margin and dividers are hidden, otherwise 15dp and a 1px divider.
        if (mAddCategoryImageView.getAdapter().getCount() - mAddCategoryImageView.getHeaderViewsCount()
                - mAddCategoryImageView.getFooterViewsCount() == 0) {
            marginTop = mScreenTools.dip2px(0);
            mAddCategoryImageView.setDividerHeight(0);
        } else {
            mAddCategoryImageView.setDividerHeight(1);
        }
        mFootViewLp.setMargins(mFootViewLp.leftMargin, marginTop, mFootViewLp.rightMargin, mFootViewLp.bottomMargin);
        mAddCategoryImageView.setAddBtnLayoutParams(mFootViewLp);
    }

    /**
     * Shows one button per goods category; the caller's listener receives the clicked index
     * through mActionSheetListener.
     */
    public void showActionSheet(FragmentManager fmgr, ActionSheet.ActionSheetListener lst) {
        mOutListener = lst;
        mActionSheet = ActionSheet.createBuilder(mContext, fmgr)
                .setCancelButtonTitle(mContext.getResources().getString(R.string.cancel))
                .setOtherButtonTitles(mItemList.toArray(new String[0]))
                .setTitle(mContext.getResources().getString(R.string.shooting_goods_type))
                .setCancelableOnTouchOutside(true)
                .setListener(mActionSheetListener)
                .show();
    }

    /**
     * Returns true only when a sheet was open and has now been dismissed.
     */
    public boolean dismissActionSheet(){
        boolean ret = false;
        if (mActionSheet != null) {
            mActionSheet.dismiss();
            mActionSheet = null;
            ret = true;
        }
        return ret;
    }

    /**
     * True when no group holds any image, including when there are no groups at all.
     */
    public boolean checkEmpty() {
        boolean ret = true;
        for (GroupImagesData data : mGoodsListData) {
            ArrayList<EditedImageData> ary = data.getImages();
            if (ary.size() != 0) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    private ActionSheet.ActionSheetListener mActionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            // Clearing the reference on dismiss stops dismissActionSheet from dismissing the same
            // sheet again.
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
     * Adds one Goods per group, pairing the group's item id with its images' upload links; the
     * shared list is emptied after each group.
     */
    public void fillGoods(ArrayList<ShootApplyData.Goods> ary) {
        if(ary != null){
            ArrayList<String> list = new ArrayList<>();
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
     * currentPos indexes mGoodsTypes, the same order as the action-sheet titles; a new group is
     * appended, redrawn, compressed, then the list scrolls toward the end.
     */
    public void addRow(List<EditedImageData> list, int currentPos) {
        if (list != null) {
            GroupImagesData imagesData = new GroupImagesData();
            imagesData.setItemName(mGoodsTypes.get(currentPos).getGoodsName());
            CategoryImages img = new CategoryImages();
            img.setId(mGoodsTypes.get(currentPos).getGoodsId());
            img.addImages(list);
            imagesData.setItems(img);
            mGoodsListData.add(imagesData);
            setData(mGoodsListData);
            CompressUtil.compressPickImage(list, mOnProcessUriListener);
            mAddCategoryImageView.smoothScrollByOffset(mAddCategoryImageView.getMaxScrollAmount());
        }
    }

    /**
     * Places the new images first and the group's existing ones after, then replaces the group's
     * images; the whole merged list is passed to compression.
     */
    public void addItem(List<EditedImageData> list) {
        if (list != null) {
            list.addAll(mCurrentAddData.getImages());
            mCurrentAddData.setImaages(list);
            mAdapter.notifyDataSetChanged();
            CompressUtil.compressPickImage(list, mOnProcessUriListener);
        }
    }

    public void setOnAddClickListener(AddCategoryImageView.OnAddClickListener mOnAddClickListener) {
        mAddCategoryImageView.setOnAddClickListener(mOnAddClickListener);
    }

    /**
     * Both compression callbacks only refresh the adapter, so rows redraw as each image is
     * processed and once more when all are done.
     */
    private CompressUtil.OnProcessUriListener mOnProcessUriListener
            = new CompressUtil.OnProcessUriListener() {

        @Override
        public void doAddImageProcess(EditedImageData imgData) {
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

    public void finishJob() {
        CompressUtil.cleanCache();
    }

    /**
     * Holds a category id with its images; setImages replaces the contents while addImages
     * appends, and both ignore a null list.
     */
    public static class CategoryImages {
        String id;
        ArrayList<EditedImageData> images = new ArrayList<>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public ArrayList<EditedImageData> getImages() {
            return images;
        }

        public void setImages(List<EditedImageData> images) {
            if (images != null) {
                this.images.clear();
                addImages(images);
            }
        }

        public void addImages(List<EditedImageData> datas) {
            if (datas != null) {
                if (images == null) {
                    images = new ArrayList<>();
                }
                this.images.addAll(datas);
            }
        }
    }
}
