/*
 * Base for model-card layouts that hold an ordered list of crop image slots plus profile text
 * fields. Subclasses fill mCropViews and the text views in initView. The base wires slot clicks
 * and records which slot asked for a picture, so setPickImage can route the chosen image back into
 * it. setModelData fills slots and profile text, lookModel toggles edit mode, and startCrop ends
 * editing and passes all slots to the upload helper.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseMookaView extends RelativeLayout {

    /**
     * The subclass sets the order, and that order is the index used by mCurrentIndex, changeStatus
     * and setModelData.
     */
    protected List<ModelCardCropImageView> mCropViews;
    protected TextView muname;
    protected TextView address;
    protected TextView wh;
    protected TextView bwh;
    protected TextView wechat;
    protected TextView mEditInfo;
    protected RelativeLayout infocontainer;

    /**
     * Slot that last requested an image; setPickImage writes into it, and it starts at 0.
     */
    protected int mCurrentIndex;
    // if true can be edit,else can not edit
    protected boolean isCurrentEdit;
    protected OnMookaPickCickListener mookaPickClickListener;

    protected AtomicInteger mPreparecount = new AtomicInteger(0);

    private String jumpLink;

    public BaseMookaView(Context context) {
        super(context);
        init();
    }

    public BaseMookaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseMookaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Order matters here. The list must exist before initView adds to it, and setListener must run
     * after initView because it walks mCropViews and uses mEditInfo. initView runs from the super
     * constructor, so subclass instance field initializers have not run yet.
     */
    private void init() {
        mCropViews = new ArrayList<>();
        setBackgroundColor(0xFFFFFFFF);
        initView();
        setListener();
    }

    protected void setListener() {
        for (int i = 0; i < mCropViews.size(); i++) {
            final int finalI = i;
            mCropViews.get(i).setOnChildClick(new ModelCardCropImageView.onChildViewClickListener() {
                @Override
                public void toPickImage(View view) {
                    // The slot is recorded before the host is notified, so the later setPickImage
                    // call knows where the chosen image goes.
                    mCurrentIndex = finalI;
                    if (mookaPickClickListener != null) {
                        mookaPickClickListener.toPickClick();
                    }
                }

                @Override
                public void copImageClick() {
                    // Outside edit mode, tapping a slot leaves the selection unchanged.
                    if (isCurrentEdit) {
                        changeStatus(finalI);
                    }
                }
            });
        }

        mEditInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jumpLink)) {
                    // The cast requires this view to be created with an Activity as its context.
                    Uni2Act.toUriAct((Activity) getContext(), jumpLink);
                }
            }
        });
    }

    /**
     * After this call exactly the given slot is selected and every other slot is cleared.
     */
    private void changeStatus(int finalI) {
        mCropViews.get(finalI).changeSelectState(true);

        for (int j = 0; j < mCropViews.size(); j++) {
            if (finalI != j) {
                mCropViews.get(j).changeSelectState(false);

            }
        }
    }

    public List<ModelCardCropImageView> getItems() {
        return mCropViews;
    }

    public void setModelData(NewModelData data, boolean onlyUpdateUserInfo) {
        if (data != null) {
            if (!onlyUpdateUserInfo) {
                // Only a full update resets the counter and refills slots; a user-info-only update
                // leaves images untouched.
                mPreparecount = new AtomicInteger(0);
                // Fills min(image count, slot count) slots. With 9 images and 7 slots only the
                // first 7 images are used; with 3 images, slots 3 onward keep whatever they showed
                // before.
                for (int i = 0; i < (data.getResult().getMooka().size() < mCropViews
                        .size() ? data.getResult().getMooka().size() : mCropViews
                        .size()); i++) {
                    mCropViews.get(i).setImageSrc(data.getResult().getMooka().get(i));
                }
            }

            jumpLink = data.getResult().getJumpLink();

            muname.setText(data.getResult().getPersonalInfo().getUserName());
            address.setText(data.getResult().getPersonalInfo().getLocation());
            // The first three info entries go to wh, bwh and wechat in that order, and extra
            // entries are ignored. A field with no entry keeps its earlier text and visibility.
            for (int i = 0; i < data.getResult().getPersonalInfo().getInfo().size(); i++) {
                if (i == 0) {
                    wh.setText(data.getResult().getPersonalInfo().getInfo().get(i).getValue());
                    wh.setVisibility(View.VISIBLE);
                }
                else if (i == 1) {
                    bwh.setText(
                            data.getResult().getPersonalInfo().getInfo().get(i).getValue());
                    bwh.setVisibility(View.VISIBLE);
                }
                else if (i == 2) {
                    wechat.setText(
                            data.getResult().getPersonalInfo().getInfo().get(i).getValue());
                    wechat.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Whether every crop view already has an image.
     */
    public boolean isAllImagePrepare() {
        // With no slots the loop never runs and the result is true.
        for (int i = 0; i < mCropViews.size(); i++) {
            if (!mCropViews.get(i).hasImage()) {
                return false;
            }
        }

        return true;
    }

    protected abstract void initView();

    public void setPickImage(EditedImageData data) {
        // Selecting the slot first keeps the highlight on the slot that receives the new image.
        changeStatus(mCurrentIndex);
        mCropViews.get(mCurrentIndex).setImageSrc(data.imagePathOriginal);
    }

    public void startCrop() {
        for (int i = 0; i < mCropViews.size(); i++) {
            mCropViews.get(i).exitEditModel();
            // The flag and the edit-info visibility change inside the loop, so with an empty slot
            // list they stay as they were.
            isCurrentEdit = false;
            mEditInfo.setVisibility(View.GONE);
        }

        ModelEmageUploadHelper.getInstance().preCropAndUpload(mCropViews);
    }

    /**
     * When isMe is true, every slot enters edit mode and the edit-info link is shown; otherwise
     * all slots leave edit mode and the link is hidden. As in startCrop, the flag changes only
     * when there is at least one slot.
     */
    public void lookModel(boolean isMe) {
        for (int i = 0; i < mCropViews.size(); i++) {
            if (isMe) {
                mEditInfo.setVisibility(View.VISIBLE);
                isCurrentEdit = true;
                mCropViews.get(i).startEditModel();
            }
            else {
                isCurrentEdit = false;
                mEditInfo.setVisibility(View.GONE);
                mCropViews.get(i).exitEditModel();
            }
        }
    }

    public void setOnPickImageClickListener(OnMookaPickCickListener listener) {
        this.mookaPickClickListener = listener;
    }

    public boolean isCurrentEdit() {
        return isCurrentEdit;
    }

    /**
     * True as soon as any one slot has an image, unlike isAllImagePrepare, which needs all of
     * them.
     */
    public boolean hasImage() {
        for (int i = 0; i < mCropViews.size(); i++) {
            if (mCropViews.get(i).hasImage()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Marks the view at the given position as selected.
     */
    public void showSelectView(int position) {
        // Positions at or beyond the slot count are ignored. Unlike changeStatus, the other slots
        // keep their selection state.
        if (position < mCropViews.size()) {
            mCropViews.get(position).changeSelectState(true);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

    public abstract View getToolBar();

    /**
     * Default top offset of zero; BlockMookaTemplateView returns 44dp instead.
     */
    public int gettopMargin() {
        return 0;
    }

}
