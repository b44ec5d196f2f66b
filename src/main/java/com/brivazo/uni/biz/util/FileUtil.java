package com.brivazo.uni.biz.util;

import java.io.File;
import java.util.List;

/**
 * File helpers of the publish drafts.
 */
public class FileUtil {

    /**
     * Deletes each file of the list that exists; null or empty paths are skipped.
     */
    public static void delFileList(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (path != null && !path.isEmpty()) {
                File file = new File(path);
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
