/*
 * Image callback that adds an upload notification to value delivery.
 */
package com.brivazo.imsdk.callback;

public interface IMImageCallback extends IMValueCallback{
    void onUpLoadImage();
}
