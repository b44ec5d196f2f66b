/*
 * Holds one image container so ViewImageListener can post it to its view and apply it on a later
 * run.
 */
package com.android.levolley.toolbox;

import com.brivazo.hotpatch.BreakPreverified;

class ImageUpdateRunnable implements Runnable {
    
    private final ImageContainer container;

    final ViewImageListener parent;

    ImageUpdateRunnable(ViewImageListener parent, ImageContainer container) {
        this.parent = parent;
        this.container = container;
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void run() {
        // Passing false makes the listener set the image instead of posting it again.
        parent.onResponse(container, false);
    }
}
