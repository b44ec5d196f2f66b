/*
 * Mutable record of one tracked file stream: open and close times, read or write kind, path,
 * descriptor, first chunk size, byte count, main-thread flag and captured stack.
 */
package com.valmetor.performance.helper.iomonitor;

import java.io.FileDescriptor;

public class IOData {
    long start;
    long end;
    String type;
    String fileName;
    FileDescriptor fd;
    int buffer;
    long totalCount;
    boolean isMain;
    StringBuilder stackInfo;
    @Override
    public String toString() {
        return "IOData{" +
                "start=" + start +
                ", end=" + end +
                ", fileName='" + fileName + '\'' +
                ", fd=" + fd +
                ", buffer=" + buffer +
                ", totalCount=" + totalCount +
                ", isMain=" + isMain +
                '}';
    }
}
