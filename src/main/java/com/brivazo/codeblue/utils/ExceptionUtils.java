/*
 * Prints a throwable's stack trace into an in-memory writer and returns the text.
 */
package com.brivazo.codeblue.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {

    /**
     * The stack trace of the throwable, as printed.
     */
    public static String getExceptionInfo(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // A null throwable throws here, while ExceptionTool returns an empty string instead.
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
