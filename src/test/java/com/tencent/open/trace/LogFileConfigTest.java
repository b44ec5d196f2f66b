package com.tencent.open.trace;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A log file config picks the file today's log lines go to.
 */
@RunWith(RobolectricTestRunner.class)
public class LogFileConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 2000-byte log stays the current file while the limit is 4 KB. */
    @Test
    public void logBelowMaxFileSizeInKbIsKept() throws Exception {
        LogFileConfig config = new LogFileConfig(folder.getRoot(), 5, 4, 4, "Tracer.File",
                10 * 1000, 10, ".log", Long.MAX_VALUE);
        File log = new File(config.dailyDir(System.currentTimeMillis()), "1.log");
        FileOutputStream out = new FileOutputStream(log);
        out.write(new byte[2000]);
        out.close();

        assertEquals(log, config.currentFile());
    }
}
