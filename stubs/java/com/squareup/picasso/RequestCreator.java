/*
 * Stand-in for the Picasso fork's com.squareup.picasso.RequestCreator (Picasso 2.5.2 API): builds
 * a served Request (resize, centerCrop/centerInside, fit, transformations, priority, placeholder,
 * error, noFade) and loads it into an ImageView, a Target, or synchronously (get).
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.norsavex.DataResource;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class RequestCreator {

    private final Picasso picasso;
    private final Request.Builder data;

    private boolean noFade;
    private boolean deferred;
    private int placeholderResId;
    private Drawable placeholderDrawable;
    private int errorResId;
    private Drawable errorDrawable;

    RequestCreator(Picasso picasso, Uri uri, int resourceId) {
        this.picasso = picasso;
        this.data = new Request.Builder(uri, resourceId, null);
    }

    public RequestCreator placeholder(int placeholderResId) {
        // Unlike Picasso, which throws when the id is 0 or a placeholder drawable is already set,
        // this stub accepts any id without a check.
        this.placeholderResId = placeholderResId;
        return this;
    }

    public RequestCreator placeholder(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
        return this;
    }

    public RequestCreator error(int errorResId) {
        // Unlike Picasso, which throws when the id is 0 or an error drawable is already set, this
        // stub accepts any id without a check.
        this.errorResId = errorResId;
        return this;
    }

    public RequestCreator error(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
        return this;
    }

    /** Only the pause/resume by tag uses it, which nothing here does. */
    public RequestCreator tag(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag invalid.");
        }
        // The tag is checked for null but never stored, unlike Picasso, which keeps it on the
        // request for its tag-based pause, resume and cancel.
        return this;
    }

    /** Resize to the ImageView's size once it is laid out. */
    public RequestCreator fit() {
        deferred = true;
        return this;
    }

    public RequestCreator resize(int targetWidth, int targetHeight) {
        data.resize(targetWidth, targetHeight);
        return this;
    }

    public RequestCreator centerCrop() {
        data.centerCrop();
        return this;
    }

    public RequestCreator centerInside() {
        data.centerInside();
        return this;
    }

    public RequestCreator priority(Picasso.Priority priority) {
        data.priority(priority);
        return this;
    }

    public RequestCreator transform(Transformation transformation) {
        data.transform(transformation);
        return this;
    }

    public RequestCreator noFade() {
        noFade = true;
        return this;
    }

    /** Loads the image on the calling thread (not the main thread). Null when there is no image. */
    public Bitmap get() throws IOException {
        // Picasso throws IllegalStateException when get is called on the main thread; this stub
        // has no such thread check.
        if (deferred) {
            throw new IllegalStateException("Fit cannot be used with get.");
        }
        if (!data.hasImage()) {
            return null;
        }
        Request request = data.build();
        try {
            return picasso.hunt(request, Utils.createKey(request)).data.getBitmap();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public void into(ImageView target) {
        into(target, null);
    }

    public void into(ImageView target, Callback callback) {
        // Picasso throws IllegalStateException when this is called off the main thread; this stub
        // has no such thread check.
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (!data.hasImage()) {
            picasso.cancelRequest(target);
            setPlaceholder(target);
            return;
        }
        if (deferred) {
            if (data.hasSize()) {
                throw new IllegalStateException("Fit cannot be used with resize.");
            }
            int width = target.getWidth();
            int height = target.getHeight();
            if (width == 0 || height == 0) {
                setPlaceholder(target);
                picasso.defer(target, new DeferredRequest(this, target, callback));
                return;
            }
            data.resize(width, height);
        }
        Request request = data.build();
        String key = Utils.createKey(request);
        DataResource cached = picasso.quickMemoryCacheCheck(key);
        if (cached != null) {
            picasso.cancelRequest(target);
            ViewSetHelper.setBitmap(target, picasso.context, cached, Picasso.LoadedFrom.MEMORY, noFade,
                    picasso.indicatorsEnabled);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        setPlaceholder(target);
        picasso.enqueueAndSubmit(new Picasso.Action(request, key, target, true, noFade, errorResId,
                errorDrawable, callback));
    }

    public void into(Target target) {
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (deferred) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }
        if (!data.hasImage()) {
            picasso.cancelRequest(target);
            target.onPrepareLoad(getPlaceholderDrawable());
            return;
        }
        Request request = data.build();
        String key = Utils.createKey(request);
        DataResource cached = picasso.quickMemoryCacheCheck(key);
        if (cached != null) {
            picasso.cancelRequest(target);
            target.onBitmapLoaded(cached.getBitmap(), Picasso.LoadedFrom.MEMORY);
            return;
        }
        target.onPrepareLoad(getPlaceholderDrawable());
        picasso.enqueueAndSubmit(new Picasso.Action(request, key, target, false, noFade, errorResId,
                errorDrawable, null));
    }

    private void setPlaceholder(ImageView target) {
        if (placeholderResId != 0) {
            target.setImageResource(placeholderResId);
        } else if (placeholderDrawable != null) {
            target.setImageDrawable(placeholderDrawable);
        }
    }

    private Drawable getPlaceholderDrawable() {
        if (placeholderResId != 0) {
            return picasso.context.getResources().getDrawable(placeholderResId);
        }
        return placeholderDrawable;
    }

    /** A fit() request waiting for its ImageView to be laid out. */
    static final class DeferredRequest implements ViewTreeObserver.OnPreDrawListener {
        private final RequestCreator creator;
        private final WeakReference<ImageView> target;
        private final Callback callback;

        DeferredRequest(RequestCreator creator, ImageView target, Callback callback) {
            this.creator = creator;
            this.target = new WeakReference<ImageView>(target);
            this.callback = callback;
            target.getViewTreeObserver().addOnPreDrawListener(this);
        }

        @Override
        public boolean onPreDraw() {
            ImageView view = target.get();
            if (view == null) {
                return true;
            }
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (!observer.isAlive()) {
                return true;
            }
            int width = view.getWidth();
            int height = view.getHeight();
            if (width <= 0 || height <= 0) {
                return true;
            }
            observer.removeOnPreDrawListener(this);
            creator.deferred = false;
            creator.resize(width, height).into(view, callback);
            return true;
        }

        void cancel() {
            ImageView view = target.get();
            if (view != null) {
                ViewTreeObserver observer = view.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.removeOnPreDrawListener(this);
                }
            }
        }
    }
}
