/*
 * Form row that collects a set of images in one horizontal list and reports them as JSON. A
 * CooperationPublishImageDataManager built in init holds the picked images: submit and isReady
 * read them back from it, while setSavedData and addItem feed it. Tapping the add-new cell opens
 * ImagePickerImplActivity with request code 2 and a cap of 9, passing the key from setUniqueKey.
 * setData must run before submit or isReady, since both read the item it stores.
 */
package com.brivazo.uni.biz.circularpublish.view;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.google.gson.reflect.TypeToken;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.cooperation.AnotherCategoryImageAdapter;
import com.brivazo.uni.biz.adapter.shoot.CategoryImageAdapter;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.data.modles.PictureImagsWrapper;
import com.brivazo.uni.biz.circularpublish.extra.IExtraRules;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularAdapter;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;
import com.brivazo.uni.biz.util.coopertaion.CooperationPublishImageDataManager;
import com.brivazo.uni.biz.widget.DeletableImageView;
import com.brivazo.uni.biz.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnotherCategoryImageGroupItemView extends RelativeLayout implements ICircularItemView<AnotherCategoryImageGroupItemView> {

    private HorizontalListView mImagesList;
    //adapter
    private CategoryImageAdapter mCategoryImageAdapter;
    private OnRemoveListener removeListener;
    private CategoryImageAdapter.OnClickAddNewListener mOnClickAddNewListener;

    private ICircularAdapter iCircularAdapter;
    private CircularPublishItem circularPublishItem;

    private int mPosition;

    private CooperationPublishImageDataManager mCooperationPublishImageDataManager;

    /**
     * Picker key handed to ImagePickerImplActivity.toPick; it stays null until setUniqueKey is
     * called.
     */
    private String uniqueKey=null;

    private int pos = 0;
    public AnotherCategoryImageGroupItemView(Context context,int pos) {
        super(context);
        // Assigned before init because init passes pos to the adapter; the field initializer has
        // already set it to 0 at this point, so calling init first would hand the adapter 0.
        this.pos=pos;
        init();
    }

    /**
     * Callback for removals; it receives the adapter's index already shifted down by one in init.
     */
    public interface OnRemoveListener {
        public void onRemove(int postion);
    }

    @Override
    public HashMap<String, String> submit() {
        HashMap<String, String> input = new HashMap<String, String>();
        PictureImagsWrapper imagesWrapper = new PictureImagsWrapper();
        // Collects the manager's current images into the wrapper, whose JSON is stored under the
        // item's key, so the map holds exactly one entry.
        mCooperationPublishImageDataManager.fillImages(imagesWrapper.editedImageDatas);
        input.put(circularPublishItem.getItemKey(), LocalGsonGetter.getGson().toJson(imagesWrapper));
        return input;
    }

    @Override
    public void setData(int position, CircularPublishItem itemData) {
        this.circularPublishItem = itemData;
        this.mPosition = position;
        inflate();
    }

    private void inflate() {

    }

    @Override
    public AnotherCategoryImageGroupItemView getView() {
        return this;
    }

    @Override
    public void setSavedData(String jsonString) {
        // Expects a JSON array of EditedImageData; the anonymous TypeToken keeps the List element
        // type for Gson.
        List<EditedImageData> dataList = LocalGsonGetter.getGson().fromJson(jsonString, new TypeToken<List<EditedImageData>>(){}.getType());
        addItem(dataList);
    }

    @Override
    public void setAdapter(ICircularAdapter adapter) {
        this.iCircularAdapter = adapter;
    }

    @Override
    public boolean isReady() {
        // Only required items are checked; optional ones pass even with no images.
        if (circularPublishItem.isIsNecessary()) {
            ArrayList<EditedImageData> images = new ArrayList<>();
            // Copies the manager's images into a fresh list only to count them.
            mCooperationPublishImageDataManager.fillImages(images);
            if (images.size() > 0) {
                return true;
            } else {
                PinkToast.makeText(getContext(), "请至少上传一幅图片", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public void setExtraRules(IExtraRules extraRules) {

    }

    protected void init() {
        setBackgroundColor(getResources().getColor(R.color.u_biz_color_white));
        // This is View's static three-argument inflate, which attaches the row layout to this
        // view; it is a different overload from the private no-argument inflate.
        inflate(getContext(), R.layout.u_biz_view_gategory_images_one_row, this);
        mImagesList = (HorizontalListView) findViewById(R.id.u_biz_images);
        // A 5 dp gap between thumbnails, converted to pixels for the current screen.
        mImagesList.setDividerWidth(ScreenTools.instance(getContext()).dip2px(5));
        mCategoryImageAdapter = new AnotherCategoryImageAdapter(getContext(),pos);

        mImagesList.setAdapter(mCategoryImageAdapter);


        mCategoryImageAdapter.setOnRemoveListener(new DeletableImageView.OnRemoveListener() {
            @Override
            public void onRemove(int postion) {
                if (removeListener != null) {
                    // Shifts the index down by one before forwarding, so adapter position 3
                    // reaches the listener as 2.
                    removeListener.onRemove(postion-1);
                }
            }
        });
        mCooperationPublishImageDataManager = new CooperationPublishImageDataManager(getContext(), this);
        mCooperationPublishImageDataManager.setmOnClickAddNewListener(new CategoryImageAdapter.OnClickAddNewListener() {
            @Override
            public void onClick(int type) {
                // The click type is ignored; every add-new tap goes through toRepick with request
                // code 2.
                toRepick(2);
            }
        });
    }

    public CategoryImageAdapter getCategoryImageAdapter() {
        return mCategoryImageAdapter;
    }

    public void setOnRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setOnClickAddNewListener(CategoryImageAdapter.OnClickAddNewListener listener){
        this.mOnClickAddNewListener=listener;
        mCategoryImageAdapter.setOnClickAddNewListener(mOnClickAddNewListener);
        // Registering a listener also resets the adapter to an empty list and refreshes it, so any
        // thumbnails already shown are cleared.
        mCategoryImageAdapter.setData(new ArrayList<>());
        mCategoryImageAdapter.notifyDataSetChanged();
    }

    public void toRepick(int requestCode) {
        int repickIndex = 0;
        if (mCategoryImageAdapter != null) {
            // Index of the adapter's last cell, for example 3 when it holds 4 cells; it falls back
            // to 0 only when there is no adapter.
            repickIndex = mCategoryImageAdapter.getCount() - 1;
        }
        // getContext() must be an Activity or the cast throws; the picker is capped at 9 images.
        ImagePickerImplActivity.toPick((Activity) getContext(), requestCode, repickIndex, 9,uniqueKey);
    }

    public void addItem(List<EditedImageData> list) {
        mCooperationPublishImageDataManager.addItem(list);
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }
}
