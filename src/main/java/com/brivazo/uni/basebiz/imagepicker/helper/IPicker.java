/*
 * Declares storage for the prepared image paths and for the indexes of the images that need
 * cropping.
 */
package com.brivazo.uni.basebiz.imagepicker.helper;

import java.util.List;

public interface IPicker {
    public String[] getPreparedImage();

    public void savePreparedImage(String[] imagePathList);

    public List<Integer> getImageIndexNeedCrop();

    public void saveImageIndexNeedCrop(List<Integer> imageIndexNeedCrop);
}
