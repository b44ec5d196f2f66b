/*
 * Turns a URI string into its host plus path, dropping scheme, query and fragment.
 */
package com.brivazo.login.component.utils;

import android.net.Uri;

public class UriMatchUtils {

    /**
     * 去掉uri的schema部分，只保留host和path部分
     * @param uri
     * @return
     */
    public static String discardSchema(String uri){
        Uri s = Uri.parse(uri);
        return s.getHost() + s.getPath();
    }
}
