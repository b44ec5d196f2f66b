/*
 * Stand-in for Fresco's com.facebook.imagepipeline.image.CloseableAnimatedImage (animated module,
 * not served): the image an animated GIF/WebP decodes to. Without the animated module the served
 * pipeline decodes a GIF's first frame as a static bitmap, so nothing makes one here; callers only
 * test for it.
 */
package com.facebook.imagepipeline.image;

public abstract class CloseableAnimatedImage extends CloseableImage {
}
