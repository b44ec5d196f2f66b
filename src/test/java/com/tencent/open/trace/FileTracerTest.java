package com.tencent.open.trace;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A file tracer buffers log lines and writes them to the config's current file.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTracerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A line below the flush size is in the file once shutdown has run. */
    @Test
    public void shutdownWritesBufferedLines() throws Exception {
        LogFileConfig config = new LogFileConfig(folder.getRoot(), 5, 4, 4, "Tracer.File",
                10 * 1000, 10, ".log", Long.MAX_VALUE);
        FileTracer tracer = new FileTracer(config);
        tracer.append("hello");

        tracer.shutdown();
        Field thread = FileTracer.class.getDeclaredField("thread");
        thread.setAccessible(true);
        ((Thread) thread.get(tracer)).join(10000);

        assertEquals("hello", new String(Files.readAllBytes(config.currentFile().toPath()), "UTF-8"));
    }
}
