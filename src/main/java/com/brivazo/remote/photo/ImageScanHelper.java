/*
 * Reads images and videos from the MediaStore external tables, either as a full scan grouped by
 * parent directory or as an incremental scan of new rows only. A full scan walks every row newest
 * first and skips rows with an empty path, a missing file or a dot-prefixed name. It adds each
 * remaining item to every container in dataContainer whose MediaKey type matches; a null type
 * matches both. Images must also meet the key's width and height. Each scan returns the highest
 * _ID it read, which is kept in DBRowIDWrapper as the starting point for scanImageIncrease and
 * scanVideoIncrease.
 */
package com.brivazo.remote.photo;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brivazo.remote.photo.PhotoServiceRemote.MediaKey;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 *  拍照服务帮助类 专门用于图片和视频的扫描
 *
 */

public class ImageScanHelper {

    /**
     * Group name used for an image when its parent directory path comes back empty.
     */
    public static final String NO_FOLDER = "image_no_folder";
    /**
     * Video counterpart of NO_FOLDER, so images and videos without a folder land in different
     * groups.
     */
    public static final String VIDEO_NO_FOLDER = "video_no_folder";

    /**
     * * 扫描图片和视频 并设置 IMAGE_LAST_ID VIDEO_LAST_ID
     *
     * @param context API上下文
     * @param dataContainer 扫描结果 key 为自定义分组 value 为分组下的所有媒体资源
     * @param rowIDWrapper 扫描过程中会将找到的媒体资源的Row ID 记录到此
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    static void scanAll(Context context, Map<MediaKey, RemoteCollectionData> dataContainer, DBRowIDWrapper rowIDWrapper) {
        // Images are scanned before videos. Each call returns the largest row ID it read, or 0 if
        // it read none, and that value becomes the baseline for later incremental scans.
        rowIDWrapper.imageLastID = scanAllImages(context,dataContainer);
        rowIDWrapper.videoLastID = scanAllVideos(context,dataContainer);
    }


    /**
     * 根据media key 扫描所有的资源
     * @param context API上下文
     * @param dataContainer  解析完成的结果 最终存放 key media ,value 分组目录及其分组下拥有的媒体资源
     * *
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    static  int scanAllVideos(Context context, Map<MediaKey, RemoteCollectionData> dataContainer) {
        Cursor myCursor = null;
        // Rises to the largest _ID among all rows read, including rows later skipped. Example:
        // rows 15, 12 and 9, where 12 is a missing file, give 15.
        int lastID = 0;
        try {
            // A null projection returns every column; DATE_ADDED descending makes each group's
            // list newest first.
            myCursor = context.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                            null, null, MediaStore.Video.Media.DATE_ADDED + " desc");


            if (myCursor.getCount() > 0) {
                myCursor.moveToFirst();
                while(!myCursor.isAfterLast()){
                    String path = myCursor.getString(myCursor
                            .getColumnIndex(MediaStore.Video.Media.DATA));

                    int photoID = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Video.Media._ID));

                    long duration = myCursor.getLong(myCursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                    long size =  myCursor.getLong(myCursor.getColumnIndex(MediaStore.Video.Media.SIZE));

                    // Taken before any filtering, so rows skipped below still count as already
                    // seen for the next incremental scan.
                    if (photoID > lastID) {
                        lastID = photoID;
                    }

                    if (!TextUtils.isEmpty(path)){// 路径为空的记录跳过
                        File file = new File(path);
                        if (file.exists()) { // 不存在的文件跳过
                            if (!file.getName().startsWith(".")) { // 以.开头的文件跳过
                                File parentFile = file.getParentFile();
                                // For "/sdcard/DCIM/Camera/a.mp4" the group key is
                                // "/sdcard/DCIM/Camera".
                                String dir = parentFile.getAbsolutePath();
                                if (TextUtils.isEmpty(dir)) { // 路径不存在或为空，独立分为一组 以VIDEO_NO_FOLDER对应的分组名称为名
                                    dir = VIDEO_NO_FOLDER;
                                }

                                // Read once per row and reused for every matching container.
                                int[] dimension = getVideoDimension(path,myCursor);

                                for (Entry<MediaKey, RemoteCollectionData> entry:dataContainer.entrySet()){

                                    MediaKey mediaKey = entry.getKey();
                                    // Keys typed Image are skipped here. Unlike images, videos are
                                    // never checked against the key's width and height.
                                    if (mediaKey.type !=null && mediaKey.type!=MediaType.Video){
                                        continue;
                                    }
                                    RemoteCollectionData containerLocal = entry.getValue();
                                    // 添加到集合中
                                    if (!containerLocal.containsKey(dir)) {
                                        // Each container keeps its own list per directory, so one
                                        // video can be added to several containers.
                                        containerLocal.put(dir, new ArrayList<PhotoData>());
                                    }

                                    List<PhotoData> dataList = containerLocal.get(dir);

                                    // 获取视频缩略图
                                    Cursor thumbCursor = null;
                                    try{
                                        // The thumbnail query runs once for each matching
                                        // container, not once per video, and the ID is joined into
                                        // the selection as a number.
                                        thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null,
                                                MediaStore.Video.Thumbnails.VIDEO_ID + "=" + photoID, null, null);
                                    }catch (Exception e){
                                        // 缩略图查询失败时忽略
                                    }
                                    // Stays empty when there is no thumbnail row or the query
                                    // failed; videos get no fallback to the original path.
                                    String data = "";
                                    if (thumbCursor != null) {
                                        if (thumbCursor.moveToFirst()) {
                                            data = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                                        }
                                        thumbCursor.close();
                                    }
                                    dataList.add(new PhotoData(path, data,
                                            dimension[0], dimension[1],  photoID, duration, size,  MediaType.Video));
                                }
                            }
                        }
                    }

                    myCursor.moveToNext();
                }
            }
        } catch (Throwable e) {
            // Any error ends the loop early. Items already added stay in the containers, and the
            // highest ID read so far is still returned.
            e.printStackTrace();
        } finally {
            if (myCursor != null) {
                myCursor.close();
            }
        }

        return lastID;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    static  int scanAllImages(Context context, Map<MediaKey, RemoteCollectionData> dataContainer) {
        Cursor myCursor = null;
        int lastID = 0;
        try {

            // Images are sorted the same way as videos: newest first by DATE_ADDED.
            myCursor = context.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            // With no cursor there is nothing to read, so the scan reports 0 as the last ID.
            if (myCursor == null){
                return lastID;
            }

            if (myCursor.getCount() > 0) {

                // Built only below JELLY_BEAN, where sizes come from decoding the file.
                // inJustDecodeBounds makes decodeFile fill in only the bounds, and the one object
                // is reused for every row.
                Options options = null;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                    options = new Options();
                    options.inJustDecodeBounds = true;
                }

                myCursor.moveToFirst();
                while (!myCursor.isAfterLast()) {
                    String path = myCursor.getString(myCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    int photoID = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Images.Media._ID));


                    if (photoID > lastID) {
                        lastID = photoID;
                    }
                    if (!TextUtils.isEmpty(path)){// 路径为空的记录跳过
                        File file = new File(path);
                        if (file.exists()) { // 不存在的文件跳过
                            if (!file.getName().startsWith(".")) { // 以.开头的文件跳过
                                File parentFile = file.getParentFile();
                                String dir = parentFile.getAbsolutePath();
                                if (TextUtils.isEmpty(dir)) { // 路径不存在或为空，独立分为一组 以NO_FOLDER对应的分组名称为名
                                    dir = NO_FOLDER;
                                }
                                int[] dimension = getImageDimension(path,myCursor,options);

                                for (Entry<MediaKey, RemoteCollectionData> entry:dataContainer.entrySet()){

                                    MediaKey mediaKey = entry.getKey();
                                    // Keys typed Video are skipped; a key with null type collects
                                    // both kinds.
                                    if (mediaKey.type !=null && mediaKey.type!=MediaType.Image){
                                        continue;
                                    }
                                    // An image is left out of this container when either side
                                    // falls below the key's limit. Example: an 800x600 image is
                                    // skipped for a key of 1024x0 but added for a key of 640x480.
                                    RemoteCollectionData containerLocal = entry.getValue();
                                        // 过滤不符合规则的图片
                                        if (dimension[0] < mediaKey.width
                                                || dimension[1] < mediaKey.height) {
                                            continue;
                                        }

                                    // 添加到集合中
                                    if (!containerLocal.containsKey(dir)) {
                                        containerLocal.put(dir, new ArrayList<PhotoData>());
                                    }

                                    List<PhotoData> dataList = containerLocal.get(dir);

                                    // 获取图片缩略图
                                    String data =path; // 缩略图不存在 原图代替
                                    // Defaults to the image's own path, so an image with no
                                    // thumbnail row still has something to display.
                                    Cursor thumbCursor = null;
                                    try{
                                        thumbCursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null,
                                                MediaStore.Images.Thumbnails.IMAGE_ID + "=" + photoID, null, null);
                                    } catch (Exception e){
                                        // 缩略图查询失败时忽略
                                    }
                                    if (thumbCursor != null) {
                                        if (thumbCursor.moveToFirst()) {
                                            // Replaced only when a thumbnail row exists.
                                            data = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                                        }
                                        thumbCursor.close();
                                    }
                                    // Image entries use the constructor that takes no duration or
                                    // size.
                                    dataList.add(new PhotoData(path, data,
                                            dimension[0], dimension[1], photoID,  MediaType.Image));
                                }
                            }
                        }
                    }

                    myCursor.moveToNext();
                }
            }
        } catch (Throwable e) {
            // The cursor is still closed in finally, and the largest ID read before the error is
            // returned.
            e.printStackTrace();
        } finally {
            if (myCursor != null) {
                myCursor.close();
            }
        }

        return lastID;
    }


    /**
     * 对添加进来的视频进行扫描 并解析
     * @param context
     * @param imageLastId 上次记录到数据库中的VIDEO_LAST_ID 用于解析 新增加的视频记录
     * @return 本次扫描结果记录到数据中的VIDEO_LAST_ID
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    static  int scanVideoIncrease(Context context, int imageLastId, List<PhotoData> increaseList) {
        Cursor myCursor = null;
        // Starts at the stored ID and only ever increases, so the returned value never goes below
        // the input even when nothing new is found.
        int lastID = imageLastId;
        try {
            // Selects only rows whose _ID exceeds the stored one, oldest first. Example: with a
            // stored ID of 120, only rows 121 and above are read.
            myCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Video.Media._ID + " > "+imageLastId, null, MediaStore.Video.Media.DATE_ADDED+ " asc");

            // With no cursor or no new rows, the input ID is returned unchanged.
            if (myCursor == null || myCursor.getCount()==0){
                return lastID;
            }
            myCursor.moveToFirst();

            while (!myCursor.isAfterLast() ){
                String path = myCursor.getString(myCursor
                        .getColumnIndex(MediaStore.Video.Media.DATA));

                int photoID = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Video.Media._ID));

                long duration = myCursor.getLong(myCursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                long size =  myCursor.getLong(myCursor.getColumnIndex(MediaStore.Video.Media.SIZE));

                if (photoID > lastID) {
                    lastID = photoID;
                }


                // Unlike the full scan, file existence is not checked and no size filter applies.
                // moveToNext must come before continue, or the loop would revisit the same row
                // forever.
                if (TextUtils.isEmpty(path) || new File(path).getName().startsWith(".")){
                    myCursor.moveToNext();
                    continue;
                }


                // 获取视频的宽高
                int[] dimension = getVideoDimension(path,myCursor);

                // Empty when no thumbnail is found, matching the full video scan.
                String data = "";
                Cursor thumbCursor = null;
                try{
                    thumbCursor =  context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null,
                            MediaStore.Video.Thumbnails.VIDEO_ID + "="+photoID, null, null);
                } catch (Exception e){
                    // 缩略图查询失败时忽略
                }

                if (thumbCursor != null){
                    if (thumbCursor.moveToFirst()){
                        data = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    }
                    thumbCursor.close();
                }
                // Appended to the caller's list in ascending DATE_ADDED order.
                increaseList.add(new PhotoData(path,data,dimension[0],dimension[1],photoID,duration,size,MediaType.Video));
                myCursor.moveToNext();
            }

        } catch (Throwable e) {
            // Rows appended before the error stay in increaseList, and the highest ID seen so far
            // is returned.
            e.printStackTrace();
        } finally {
            if (myCursor != null) {
                myCursor.close();
            }
        }
        return lastID;
    }


    /**
     * 对添加进来的图片进行扫描 并解析

     * @param context
     * @param imageLastId 上次记录到数据库中的IMAGE_LAST_ID 用于解析 新增加的图片记录
     * @return 本次扫描结果记录到数据中的IMAGE_LAST_ID
     */
    static  int scanImageIncrease(Context context, int imageLastId,List<PhotoData> increaseList) {
        Cursor myCursor = null;
        int lastID = imageLastId;
        try {

            try{
                // A NoSuchFieldError thrown while building or running the query returns the input
                // ID instead of propagating.
                myCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                        MediaStore.Images.Media._ID + " > "+imageLastId, null, MediaStore.Images.Media.DATE_ADDED+ " asc");
            }catch (NoSuchFieldError nse){
                if (myCursor != null) {
                    myCursor.close();
                }
                return lastID;
            }


            // With no cursor or no rows above the stored ID, the input ID is returned unchanged.
            if (myCursor == null || myCursor.getCount()==0){
                return lastID;
            }

            Options options = null;

            // Same rule as the full scan: bounds-only decode options exist only below JELLY_BEAN.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                options = new Options();
                options.inJustDecodeBounds = true;
            }

            myCursor.moveToFirst();

            while (!myCursor.isAfterLast() ){
                String path = myCursor.getString(myCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));

                int photoID = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Images.Media._ID));


                if (photoID > lastID) {
                    lastID = photoID;
                }


                // Only empty paths and dot-prefixed names are skipped. Existence and size are not
                // checked, and the cursor must advance before continue.
                if (TextUtils.isEmpty(path) || new File(path).getName().startsWith(".")){
                    myCursor.moveToNext();
                    continue;
                }

                // 获取图片的宽高
                int[] dimension = getImageDimension(path,myCursor,options);

                // Falls back to the original image path when no thumbnail row is found.
                String data = path;
                Cursor thumbCursor = null;

                try {
                    thumbCursor =  context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null,
                            MediaStore.Images.Thumbnails.IMAGE_ID + "=" + photoID, null, null);
                } catch (Exception e){
                    // 缩略图查询失败时忽略
                }

                if (thumbCursor != null){
                    if (thumbCursor.moveToFirst()){
                        data = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                    }
                    thumbCursor.close();
                }
                // New images are appended to the caller's list oldest first.
                increaseList.add(new PhotoData(path,data,dimension[0],dimension[1],photoID,MediaType.Image));
                myCursor.moveToNext();
            }



        }  catch (Exception e) {
            // Only Exception is caught here, unlike the other scans, which catch Throwable; an
            // Error still propagates after the cursor is closed in finally.
            e.printStackTrace();
        }  finally {
            if (myCursor != null) {
                myCursor.close();
            }
        }
        return lastID;
    }


    /**
     * 扫描一定限制范围的数据
     * @param displayData 当前数据库中存放的数据
     * @param limitWidth 约束宽
     * @param limitHeight 约束高
     * @param type 解析的数据类型 图片或者视频 为NULL 解析所有
     */
    static RemoteCollectionData scanLimit(RemoteCollectionData displayData,int limitWidth,int limitHeight,MediaType type){
        RemoteCollectionData container;
        // Null or empty input yields an empty container, never null.
        if (displayData == null || displayData.size()==0){
            container = new RemoteCollectionData();
        } else{
            // A new container with new lists is built, but it holds the same PhotoData objects as
            // displayData.
            container = new RemoteCollectionData();
            for(Entry<String, ArrayList<PhotoData>> entry:displayData.entrySet()){
                String group = entry.getKey();
                ArrayList<PhotoData> mediaList = entry.getValue();
                ArrayList<PhotoData> filterList = new ArrayList<PhotoData>(0);
                for(PhotoData mediaPicture:mediaList){
                    // A null type keeps both images and videos.
                    if (type!=null && type!=mediaPicture.mediaType){
                        continue;
                    }
                    // Only images are held to the limits. Videos pass whatever their stored
                    // dimensions are, including the MIN_VALUE markers.
                    if (mediaPicture.mediaType==MediaType.Image){
                        if (mediaPicture.width<limitWidth || mediaPicture.height<limitHeight){
                            continue;
                        }
                    }
                    filterList.add(mediaPicture);
                }
                // Groups left with no items are dropped from the result.
                if (filterList.size()>0){
                    container.put(group,filterList);
                }
            }
        }
        return container;
    }

    /**
     *
     * @param path 图片实际路径
     * @param myCursor query cursor
     * @param options 系统16 以下解析options
     * @return 图片的宽高
     */
    private static int[] getImageDimension(String path,Cursor myCursor,Options options) {
        int[] array = new int[2];
        // From JELLY_BEAN on, the sizes come from the cursor's current row, and path and options
        // are unused. Below it, options must be the non-null bounds-only object the callers create
        // for that case.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            array[0] = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
            array[1] = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
        } else {
            // 这里会有性能问题
            // android 4.1开始MediaStore才记录图片宽高 4.1以下只能解码图片边界获取
            BitmapFactory.decodeFile(path,options);
            array[0] = options.outWidth;
            array[1] = options.outHeight;
        }
        return array;
    }
    /**
     *
     * @param path 视频实际路径
     * @param myCursor query cursor
     * @return 视频的宽高
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static int[] getVideoDimension(String path,Cursor myCursor)   {
        int[] array = new int[2];
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            array[0] = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
            array[1] = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
        } else {
            // android 4.1以下MediaStore未提供视频宽高 标记为无效值
            array[0] = Integer.MIN_VALUE;
            array[1] = Integer.MIN_VALUE;
        }
        return array;
    }
}
