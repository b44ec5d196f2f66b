/*
 * A plain mutable record of one push's identifiers and flags. Every field is public and starts
 * non-null: strings empty, type -1 and online false.
 */
package com.bellano.notification.monitor;

public class BasePushData {

    public String data = "";

    public String appId = "";

    public String taskId = "";

    public String messageId = "";

    public String pkg = "";

    public String cid = "";

    public int pushType = -1;

    public boolean online = false;

    public String umpCode = "";

    public String screenType = "";
}
