/*
 * Prints an exception into an in-memory writer and returns the text. A null argument gives an
 * empty string instead of an exception.
 */
package com.brivazo.commanager.ExceptionHandle;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具
 */
public class ExceptionTool {

    /**
     * 异常的完整堆栈文本（含cause）
     */
    public static String getStringFromException(Throwable e) {
        // The null check lets callers pass a missing throwable and still get a string back.
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
