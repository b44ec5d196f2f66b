/*
 * Holds one shared list of picked image paths that callers add to, query and remove from. The
 * getters hand out copies, so a returned list stays apart from the stored one.
 */
package com.brivazo.uni.biz.manager;

import java.util.ArrayList;

public class ImagePickManager {
    private static ImagePickManager mInstance = null;

    private ArrayList<String> mImagePaths;

    private ImagePickManager() {
        mImagePaths = new ArrayList<String>();
    }

    public static ImagePickManager getInstance() {
        if (mInstance == null) {
            mInstance = new ImagePickManager() ;
        }

        return mInstance;
    }

    /**
     * 获取数据并且清除缓存
     * @return
     */
    public ArrayList<String> getImagePathsAndClear() {
        // Copies before clearing so the returned list keeps the paths.
        ArrayList<String> l = new ArrayList<String>();
        l.addAll(mImagePaths);
        mImagePaths.clear();
        return l;
    }

    /**
     * 获取数据,不清理缓存
     * @return
     */
    public ArrayList<String> getmImagePaths() {
        ArrayList<String> l = new ArrayList<String>();
        l.addAll(mImagePaths);
        return l;
    }

    /**
     * Always clears first, so a null argument empties the selection; the entries are copied in,
     * not the list object.
     */
    public void setImagePaths(ArrayList<String> mImagePaths) {
        this.mImagePaths.clear();
        if (mImagePaths != null) {
            this.mImagePaths.addAll(mImagePaths);
        }
    }

    public boolean addImage(String path) {
        // No duplicate check: adding the same path twice stores it twice.
        return mImagePaths.add(path);
    }

    public boolean removeImage(String path) {
        // Removes only the first equal entry.
        return mImagePaths.remove(path);
    }

    public boolean containImage(String path) {
        return mImagePaths.contains(path);
    }

    public void clearImages() {
        mImagePaths.clear();
    }

    public int getImageSize() {
        return mImagePaths.size();
    }
}
