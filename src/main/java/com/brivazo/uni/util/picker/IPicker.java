/*
 * Declares storage for a picker's prepared image paths and for the indices of images that need
 * cropping.
 */
package com.brivazo.uni.util.picker;

import java.util.List;

public interface IPicker {

    public abstract String[] getPreparedImage();

    public abstract void savePreparedImage(String[] data);

    public abstract List<Integer> getImageIndexNeedCrop();

    public abstract void saveImageIndexNeedCrop(List<Integer> data);
}
