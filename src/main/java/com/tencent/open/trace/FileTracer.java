/*
 * Buffers formatted log entries in memory and writes them to rotating files on a dedicated handler
 * thread. Callers on any thread add to the active buffer. Once that buffer holds the configured
 * number of chars, a flush message is queued. The handler thread then swaps the two buffers,
 * drains the pending one into the current file and empties it.
 */
package com.tencent.open.trace;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class FileTracer extends AbstractTracer implements Handler.Callback {
    private static final int MSG_FLUSH_BUFFER = 1024;
    private LogFileConfig config;
    private volatile LogBuffer pendingBuffer;
    private Handler handler;
    private File logFile;
    /**
     * activeBuffer and pendingBuffer always point at different ones of these two buffers.
     */
    private volatile LogBuffer bufferA;
    private volatile LogBuffer bufferB;
    private volatile LogBuffer activeBuffer;
    private FileWriter writer;
    private HandlerThread thread;
    private volatile boolean flushing = false;

    /**
     * Reused chunk for drainTo, sized to the buffer limit in chars.
     */
    private char[] charBuffer;

    public FileTracer(int level, boolean enable, LogFormatter formatter, LogFileConfig config) {
        super(level, enable, formatter);
        setConfig(config);

        bufferA = new LogBuffer();
        bufferB = new LogBuffer();

        activeBuffer = bufferA;
        pendingBuffer = bufferB;

        charBuffer = new char[config.getBufferSize()];

        // Old daily directories are pruned only here, at construction.
        config.cleanup();

        openWriter();

        // The second argument is the thread priority, taken from the config's sequenceStart value.
        thread = new HandlerThread(config.getTag(), config.getSequenceStart());

        if (thread != null) {
            thread.start();
        }

        // HandlerThread.getLooper waits until the started thread has prepared its looper.
        if (thread.isAlive() && thread.getLooper() != null) {
            handler = new Handler(thread.getLooper(), this);
        }
    }

    public FileTracer(LogFileConfig config) {
        this(TraceLevel.FILE_DEFAULT, true, LogFormatter.INSTANCE, config);
        // never runs; only keeps a reference to BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> unused = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
    }

    public void requestFlush() {
        // Removing a queued flush before sending a new one coalesces a burst of requests into one
        // message.
        if (handler.hasMessages(MSG_FLUSH_BUFFER)) {
            handler.removeMessages(MSG_FLUSH_BUFFER);
        }
        handler.sendEmptyMessage(MSG_FLUSH_BUFFER);
    }

    public void shutdown() {
        // Entries still in the active buffer are flushed first; the writer is closed and the thread
        // quit on the handler thread, after any flush already queued.
        requestFlush();
        handler.post(new Runnable() {
            @Override
            public void run() {
                closeWriter();
                thread.quit();
            }
        });
    }

    @Override
    protected void write(int level, Thread thread, long timestamp, String tag, String message, Throwable error) {
        String formatted = getFormatter().format(level, thread, timestamp, tag, message, error);
        append(formatted);
    }

    protected void append(String message) {
        activeBuffer.append(message);

        // With a 4096-char limit, an entry that brings the total to 4100 queues a flush; the
        // buffer keeps taking entries until the swap.
        if (activeBuffer.length() >= getConfig().getBufferSize()) {
            requestFlush();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_FLUSH_BUFFER:
            flushBuffer();
            break;
        default:
            break;
        }
        return true;
    }

    private void flushBuffer() {
        // Only the handler thread drains, so file writes never run on caller threads.
        if (Thread.currentThread() != thread) {
            return;
        }

        if (flushing) {
            return;
        }

        flushing = true;

        // swap buffer
        swapBuffers();

        try {
            // drain buffer to file writer
            pendingBuffer.drainTo(openWriter(), charBuffer);
        } catch (IOException e) {
        } finally {
            // clear
            pendingBuffer.clear();
        }
        flushing = false;
    }

    /**
     * The config picks the file on every call. When that file differs from the open one, the old
     * writer is closed and a new one is opened in append mode, or null is returned if opening
     * fails.
     */
    private Writer openWriter() {
        File file = getConfig().currentFile();
        if (file != null) {
            if (!file.equals(logFile)) {
                logFile = file;
                closeWriter();
                try {
                    writer = new FileWriter(logFile, true);
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return writer;
    }

    private void closeWriter() {
        try {
            if (writer != null) {
                writer.flush();
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The filled buffer becomes pending and the empty one becomes active, so callers keep
     * appending while the handler thread drains.
     */
    private void swapBuffers() {
        synchronized (this) {
            if (activeBuffer == bufferA) {
                activeBuffer = bufferB;
                pendingBuffer = bufferA;
            } else {
                activeBuffer = bufferA;
                pendingBuffer = bufferB;
            }
        }
    }

    public LogFileConfig getConfig() {
        return config;
    }

    public void setConfig(LogFileConfig config) {
        this.config = config;
    }
}
