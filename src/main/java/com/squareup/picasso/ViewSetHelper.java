/*
 * Puts a loaded image resource into an ImageView and records its size for memory accounting.
 * setBitmap first stops any animated drawable already shown. It then either hands animated content
 * to AnimatedDrawable.setBitmap or wraps the resource in a PicassoDrawable, releasing the old
 * PicassoDrawable before replacing it. Finally it reads a private "mUri" field from the view by
 * reflection and, when that is present, registers the view's current drawable and the resource
 * size with DrawableCounter.
 */
package com.squareup.picasso;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.ixronex.utils.RefInvoker;
import com.norsavex.DataResource;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.animated.base.AnimatedDrawable;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;

import java.lang.ref.WeakReference;

public class ViewSetHelper
{
    /**
     * Only a PicassoDrawable currently shown is released; other drawable types are left alone.
     */
    static void safeCloseDrawable(ImageView target)
    {
        if (target != null)
        {
            if (target.getDrawable() != null)
            {
                if (target.getDrawable() instanceof PicassoDrawable)
                {
                    PicassoDrawable oldDrawable = (PicassoDrawable)target.getDrawable();
                    oldDrawable.safeCloseDrawable();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void setBitmap(ImageView target, Context context, DataResource dataImg, Picasso.LoadedFrom loadedFrom, boolean noFade, boolean debugging)
    {
        // The drawable shown now is passed to the new PicassoDrawable as its placeholder.
        Drawable placeholder = target.getDrawable();
        if (placeholder != null && placeholder instanceof AnimatedDrawable)
        {
            ((AnimatedDrawable)placeholder).stop();
        }

        PicassoDrawable drawable = null;

        // Content is treated as a Fresco CloseableReference; an animated image inside it goes to
        // AnimatedDrawable, and anything else becomes a PicassoDrawable.
        if (null != dataImg.getContent() && null != dataImg.getContent())
        {
            CloseableReference closeableReference = (CloseableReference)dataImg.getContent();
            if (null != closeableReference && closeableReference.get() instanceof CloseableAnimatedImage)
                AnimatedDrawable.setBitmap(target, context, dataImg);
            else
            {
                drawable = new PicassoDrawable(context, dataImg, placeholder, loadedFrom, noFade, debugging);
                // This must run before setImageDrawable, because it closes whatever the view shows
                // and would otherwise close the new drawable.
                safeCloseDrawable(target);
                target.setImageDrawable(drawable);
            }
        }
        else if (dataImg.getBitmap() != null)
        {
            drawable = new PicassoDrawable(context, dataImg, placeholder, loadedFrom, noFade, debugging);
            safeCloseDrawable(target);
            target.setImageDrawable(drawable);
        }
        // If there is neither content nor a bitmap, the view keeps its current drawable.
        Uri useDrawableUri = null;
        try
        {
            // A reflection failure is only logged; useDrawableUri stays null and no size is
            // recorded.
            useDrawableUri = (Uri)RefInvoker.getInstance().getField(target, "mUri");
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        if (useDrawableUri != null)
        {
            // The drawable is read after the swap, so in the animated branch it is whatever
            // AnimatedDrawable.setBitmap installed.
            DrawableCounter.insertInfo(useDrawableUri, new WeakReference<Object>(target.getDrawable()), dataImg.getSize());
        }
    }


}
