package com.android.levolley.toolbox;

import com.android.levolley.VolleyError;
import com.brivazo.hotpatch.BreakPreverified;

/**
 * Applies a load result to a NetworkImageView: the loaded bitmap, else the default image, or on
 * failure the error image.
 */
class ViewImageListener implements ImageListener {
    
	final NetworkImageView view;

    private final boolean animateOnLoad;

    ViewImageListener(NetworkImageView view, boolean animateOnLoad) {
        this.view = view;
        this.animateOnLoad = animateOnLoad;
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Zero means no error resource, and the view is then left unchanged.
        if (view.errorImageResId != 0) {
            view.setImageResource(view.errorImageResId);
        }
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        // Immediate responses are posted to the view and applied later when requested.
        if (isImmediate && animateOnLoad) {
            view.post(new ImageUpdateRunnable(this, response));
            return;
        }

        if (response.getBitmap() != null) {
            view.setImageBitmap(response.getBitmap());
        } else if (view.defaultImageResId != 0) {
            view.setImageResource(view.defaultImageResId);
        }
    }
}
