/*
 * Decodes GIF bytes into a Fresco CloseableImage. It builds a decoder from the process-wide
 * ImagePipelineFactory singleton and reuses that factory's animated and platform decoders.
 */
package com.norsavex;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.animated.factory.AnimatedFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.squareup.picasso.Request;

/**
 * Decodes GIF data with Fresco's pipeline; PicassoCacheDecorate sets the pipeline up first.
 */
class FrescoCacheDecorate {

	static CloseableImage getCloseableImage(CloseableReference<PooledByteBuffer> bytes, Request data) {
		// Wraps the buffer reference in an EncodedImage, which the finally block closes whether
		// decoding returns or throws.
		EncodedImage encodedImage = new EncodedImage(bytes);
		try {
			ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
			AnimatedFactory animatedFactory = factory.getAnimatedFactory();
			// The animated factory may be null, so null is passed through instead of being
			// dereferenced; bitmaps are decoded as ARGB_8888.
			ImageDecoder decoder = new ImageDecoder(animatedFactory == null ? null : animatedFactory.getAnimatedImageFactory(),
					factory.getPlatformDecoder(), Bitmap.Config.ARGB_8888);
			return decoder.decodeGif(encodedImage, ImageDecodeOptions.defaults());
		} finally {
			EncodedImage.closeSafely(encodedImage);
		}
	}
}
