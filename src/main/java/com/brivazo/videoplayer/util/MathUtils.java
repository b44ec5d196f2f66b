/*
 * Rounds the Euclidean length of an offset to a long; (3,4) gives 5.
 */
package com.brivazo.videoplayer.util;

public class MathUtils {

    public static long getDistance(float xoffset, float yoffset) {
        return Math.round(Math.sqrt(xoffset * xoffset + yoffset * yoffset));
    }

}
