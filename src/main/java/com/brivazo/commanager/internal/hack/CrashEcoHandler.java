/*
 * Receives each crash both as a Throwable and as a String.
 */
package com.brivazo.commanager.internal.hack;

/**
 * 崩溃处理：返回true表示已经处理，崩溃不再抛出
 */
public interface CrashEcoHandler {
    boolean handle(Throwable throwable, String strThrowable);
}
