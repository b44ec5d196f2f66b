/*
 * Builds a map of local gallery images grouped by folder. scan() queries the MediaStore image
 * table and keeps each row whose file path is non-empty, not hidden, and decodes to positive
 * bounds. It files that path under a key made from the last one or two parent folder names.
 * makeSystemScan() asks the system media scanner to index a newly written file, so later
 * MediaStore queries, including scan(), can see it.
 */
package com.brivazo.uni.basebiz.imagepicker.helper;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *     用于扫描图库返回图片，按所在文件夹分组
 * </p>
 *
 */
public class ImageScanHelper
{
    /**
     * Key used when a path contains no separator. For example, "a.jpg" splits into one element, so
     * no folder name can be taken from it.
     */
    public final static String NO_FOLDER = "image_no_folder";

    public ImageScanHelper() {
    }

    /**
     * 获取图库图片资源
     * @param context
     * @return 以文件夹名为键的图片路径表，图库无图片时为null
     */
    public static Map<String, List<String>> scan(Context context)
    {
        // Stays null when the query returns no cursor or no rows. Callers must tell null apart
        // from an empty map, which results when rows exist but every one is skipped.
        Map<String, List<String>> resultMap = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION},
                null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
            }
            else {
                resultMap = new HashMap<String, List<String>>();
                cursor.moveToFirst();// from start

                String wholePath;
                while (!cursor.isAfterLast()) {
                    wholePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    // Empty paths and hidden files (names starting with ".") are skipped.
                    if (!TextUtils.isEmpty(wholePath) && !new File(wholePath).getName().startsWith(".")) {

                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // Reads only the header, so width and height are filled without allocating
                        // pixels. Bounds that are not positive mean the file did not decode as an
                        // image, and the row is dropped.
                        opts.inJustDecodeBounds = true;

                        BitmapFactory.decodeFile(wholePath, opts);
                        if (opts.outWidth > 0 && opts.outHeight > 0)
                        {
                            // Example: "/storage/emulated/0/DCIM/Camera/a.jpg" splits into 7
                            // parts, so the key is the two folders before the file name,
                            // "DCIM/Camera". "x/a.jpg" gives 2 parts and the key "x".
                            String[] names = wholePath.split(File.separator);
                            String name = NO_FOLDER;
                            if (names.length > 2)
                                name = names[names.length - 3] + File.separator + names[names.length - 2];
                            else if (names.length > 1)
                                name = names[names.length - 2];

                            List<String> pathList = null;
                            // Paths are appended in cursor order, so each folder's list follows
                            // the query's BUCKET_DISPLAY_NAME sort.
                            if (!resultMap.containsKey(name)) {
                                pathList = new ArrayList<String>();
                                resultMap.put(name, pathList);
                            } else {
                                pathList = resultMap.get(name);
                            }

                            pathList.add(wholePath);
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        return resultMap;
    }

    /**
     * Passes null MIME types and no completion listener, so the scan runs in the background and
     * the caller is never told when it finishes.
     */
    public static void makeSystemScan(File file, Context context){
        String[] paths = new String[1];
        paths[0] = file.toString();
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
