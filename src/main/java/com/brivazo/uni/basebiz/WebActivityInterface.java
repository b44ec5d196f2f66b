/*
 * Declares one callback, peventEventTrack, which takes a single extra string.
 */
package com.brivazo.uni.basebiz;

public interface WebActivityInterface {
    public void peventEventTrack(final String extra);
}
