/*
 * Contract for a model card editor view: it shows picked images in its ModelCardCropImageView
 * items, supplies its toolbar, starts cropping and reports whether all images are ready.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.view.View;

import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

import java.util.List;

public interface IModelCardView {

    void lookModel (boolean isLooked);

    void setPickImage(EditedImageData path);

    void setOnPickImageClickListener(OnMookaPickCickListener listener);

    View getToolBar();

    void startCrop();

    boolean isAllImagePrepare();

    void setModelData(NewModelData data);

    List<ModelCardCropImageView> getItems();
}
