/*
 * Callback interface with a single no-argument method, onViewAttached.
 */
package com.brivazo.mgjpfbasesdk.bindcard.view;

public interface OnViewAttachedToFlipperListener {
    public void onViewAttached();
}
