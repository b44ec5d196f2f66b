// Stand-in for the WeChat SDK's log switch (com.tencent.mm.sdk, served by no registry): only the
// shared level and the Printer contract that the in-tree AndroidLogger implements.
package com.tencent.mm.sdk.log;

public final class SdkLog {
    /** Lowest level a Printer lets through: 1 debug, 2 info, 3 warn, 4 error. */
    public static volatile int level = 3;

    private SdkLog() {
    }

    public interface Printer {
        void debug(String tag, String msg);

        void info(String tag, String msg);

        void warn(String tag, String msg);

        void error(String tag, String msg);

        int getLevel();
    }
}
