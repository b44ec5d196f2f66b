/*
 * Builds the encoder output formats for a transcode. Video is scaled so its shorter side becomes
 * 480, with the longer side rounded up to a multiple of 32, and is encoded as AVC at 15 fps with
 * surface input. Audio is re-encoded as AAC-LC at the configured bitrate and channel count,
 * keeping the input sample rate. A null result from either method means no output format is
 * produced for that track. The video bitrate is filled in with a default on the first video call
 * if it was not set.
 */
package com.brivazo.videotranscode.format;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

public class Android480pStragy implements MediaFormatStrategy {

    /**
     * Target length of the output's shorter side.
     */
    private static final int LENGTH = 480;
    /**
     * 64 kbps, used by the one-argument and no-argument constructors.
     */
    private static final int DEFAULT_AUDIO_BITRATE = 64 * 1000;
    /**
     * Passing this as the audio bitrate makes createAudioOutputFormat return null.
     */
    public static final int AUDIO_BITRATE_AS_IS = -1;
    public static final int AUDIO_CHANNELS_AS_IS = -1;

    /**
     * Not final because createVideoOutputFormat replaces a value of zero or less with 1,728,000
     * and keeps it for later calls.
     */
    private int mVideoBitrate;
    private final int mAudioBitrate;
    private final int mAudioChannels;

    /**
     * Video bitrate 0 becomes 1,728,000 on first use; audio is 64 kbps mono.
     */
    public Android480pStragy() {
        this(0);
    }

    public Android480pStragy(int bitrate) {
        this(bitrate, DEFAULT_AUDIO_BITRATE, 1);
    }

    public Android480pStragy(int videoBitrate, int audioBitrate, int audioChannels) {
        mVideoBitrate = videoBitrate;
        mAudioBitrate = audioBitrate;
        mAudioChannels = audioChannels;
    }

    @Override
    public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
        int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        int longer, shorter, outWidth, outHeight, shorterLength;
        if (width >= height) {
            longer = width;
            shorter = height;
            shorterLength = LENGTH;
            // Example: 1920x1080 gives 480*1920/1080 = 853 by integer division, which the next
            // step rounds up to 864, giving 864x480.
            outWidth = LENGTH * longer / shorter;
            if (outWidth % 32 > 0) {
                // Rounds up to the next multiple of 32. An exact multiple such as 640 is left
                // unchanged.
                outWidth = outWidth - outWidth % 32 + 32;
            }
            outHeight = shorterLength;
        } else {
            longer = height;
            shorter = width;
            shorterLength = LENGTH;
            // Example: 720x1280 gives 480*1280/720 = 853, rounded up to 864, giving 480x864.
            outHeight = LENGTH * longer / shorter;
            if (outHeight % 32 > 0) {
                outHeight = outHeight - outHeight % 32 + 32;
            }
            outWidth = shorterLength;
        }

        if (mVideoBitrate <= 0) {
            mVideoBitrate = 1728 * 1000;
        }

        // Videos whose shorter side is already 480 or less are not re-encoded
        MediaFormat format = null;
        if (shorter > shorterLength) {
            format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, outWidth, outHeight);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mVideoBitrate);
            // 15 fps with a 1-second key-frame interval gives one key frame every 15 frames.
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        }
        return format;
    }

    /**
     * Returns null when either the audio bitrate or the channel count is left as is.
     *
     * @see #AUDIO_BITRATE_AS_IS
     * @see #AUDIO_CHANNELS_AS_IS
     */
    @Override
    public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
        MediaFormat format = null;
        if (mAudioBitrate != AUDIO_BITRATE_AS_IS && mAudioChannels != AUDIO_CHANNELS_AS_IS) {
            format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                    inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), mAudioChannels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mAudioBitrate);
        }
        return format;
    }

}
