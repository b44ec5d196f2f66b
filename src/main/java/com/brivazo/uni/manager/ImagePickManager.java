/*
 * Keeps one process-wide, in-memory list of image path strings, created on the first getInstance
 * call. Callers fill it with addImage or setImagePaths and read it through copies, so changing a
 * returned list does not change the stored one. getImagePathsAndClear hands over the paths and
 * empties the store in one call.
 */
package com.brivazo.uni.manager;

import java.util.ArrayList;

/**
 * 图片发送本地缓存管理器
 */
public class ImagePickManager
{
    private ArrayList<String> mImagePaths;
    private static ImagePickManager mInstance = null;

    private ImagePickManager()
    {
        mImagePaths = new ArrayList<String>();
    }

    public static ImagePickManager getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new ImagePickManager();
        }

        return mInstance;
    }

    public ArrayList<String> getImagePathsAndClear()
    {
        ArrayList<String> list = new ArrayList<String>();
        // The copy is made before clearing, so the returned list still holds the paths that the
        // store just dropped.
        list.addAll(mImagePaths);
        mImagePaths.clear();
        return list;
    }

    public ArrayList<String> getmImagePaths()
    {
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(mImagePaths);
        return list;
    }

    public void setImagePaths(ArrayList<String> images)
    {
        mImagePaths.clear();
        if (images != null)
        {
            mImagePaths.addAll(images);
        }
    }

    public boolean addImage(String url)
    {
        // There is no duplicate check: adding the same path twice stores it twice, and removeImage
        // then removes only the first one.
        return mImagePaths.add(url);
    }

    public boolean removeImage(String url)
    {
        return mImagePaths.remove(url);
    }

    public boolean containImage(String url)
    {
        return mImagePaths.contains(url);
    }

    public void clearImages()
    {
        mImagePaths.clear();
    }

    public int getImageSize()
    {
        return mImagePaths.size();
    }
}
