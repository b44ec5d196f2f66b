// Stand-in for the video transcoding engine (MediaCodec encoders and muxer, a device the host
// doesn't have): transcodeVideo writes the input's bytes to the output file as they are on a
// worker thread, reporting progress by the bytes written, then completion on the main thread; an
// unreadable input or unwritable output is reported as a failure.
package com.brivazo.videotranscode;

import android.os.Handler;
import android.os.Looper;

import com.brivazo.videotranscode.format.MediaFormatStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaTranscoder {
    private static volatile MediaTranscoder sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }

    public static MediaTranscoder getInstance() {
        if (sInstance == null) {
            synchronized (MediaTranscoder.class) {
                if (sInstance == null) {
                    sInstance = new MediaTranscoder();
                }
            }
        }
        return sInstance;
    }

    /**
     * The format strategy is never read here, where a real transcoder uses it to choose the output
     * format, and no path in this stub calls onTranscodeCanceled.
     */
    public void transcodeVideo(final String inPath, final String outPath, MediaFormatStrategy outFormatStrategy,
                               final Listener listener) throws IOException {
        final File in = new File(inPath);
        if (!in.isFile()) {
            throw new IOException("no video at " + inPath);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(in, new File(outPath), handler, listener);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeCompleted();
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeFailed(e);
                        }
                    });
                }
            }
        });
    }

    private static void copy(File in, File out, Handler handler, final Listener listener) throws IOException {
        long total = Math.max(1, in.length());
        long done = 0;
        InputStream is = new FileInputStream(in);
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
                done += read;
                final double progress = done * 1.0 / total;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTranscodeProgress(progress);
                    }
                });
            }
        } finally {
            is.close();
            os.close();
        }
    }
}
