/*
 * Groups the paths of images listed in the external MediaStore images table by a folder label. It
 * also asks the media scanner to refresh single files. scan keeps only paths whose bounds decode
 * to a positive size. It returns null when the query gives no cursor or no rows.
 */
package com.brivazo.uni.util.picker;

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

public class ImageScanHelper {

    /**
     * This label is used when a path splits into one part or fewer.
     */
    public static final String NO_FOLDER = "image_no_folder";

    public static Map<String, List<String>> scan(Context context) {
        // Rows come sorted by bucket display name, but the HashMap result does not keep that
        // order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.ORIENTATION }, null, null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        if (cursor != null) {
            // An empty result closes the cursor and falls through to return null, not an empty
            // map.
            if (cursor.getCount() <= 0) {
                cursor.close();
            }
            else
            {
                Map<String, List<String>> resultList = new HashMap<String, List<String>>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String wholePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    
                    // Empty paths are skipped, and so are hidden files (names starting with '.').
                    if (!TextUtils.isEmpty(wholePath) 
                            && !new File(wholePath).getName().startsWith(".")) {
                        
                        // Decode only the bounds to check that the file is a readable image.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(wholePath, options);
                        if(options.outWidth > 0 && options.outHeight > 0)
                        {
                            // split treats File.separator as a regex; on Android it is "/", which
                            // matches as a plain character.
                            String[] paths = wholePath.split(File.separator);
                            String folderName = NO_FOLDER;
                            // The label is the last two folders.
                            // "/storage/emulated/0/DCIM/Camera/a.jpg" splits into 7 parts and
                            // gives "DCIM/Camera", while "/a.jpg" gives 2 parts and an empty
                            // label.
                            if (paths.length > 2) {
                                folderName = paths[paths.length - 3] + File.separator + paths[paths.length - 2];
                            }
                            else if(paths.length > 1) {
                                folderName = paths[paths.length - 2];
                            }

                            // The first path seen in a folder creates that folder's list.
                            if (!resultList.containsKey(folderName)) {
                                resultList.put(folderName, new ArrayList<String>());
                            }
                            List<String> list = resultList.get(folderName);
                            list.add(wholePath);
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                return resultList;
            }
        }
        return null;
    }


    /**
     * With null MIME types the scanner infers each type, and with a null callback no completion is
     * reported.
     */
    public static void makeSystemScan(File file, Context context) {
        // Ask the media scanner to refresh its entry for this file.
        MediaScannerConnection.scanFile(context,
                new String[] { file.toString() }, null, null);
    }

}
