package com.brivazo.videotranscode.format;

import android.media.MediaFormat;

/**
 * Chooses the output formats of a transcode from the input's; null keeps the track as it is.
 */
public interface MediaFormatStrategy {

    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
