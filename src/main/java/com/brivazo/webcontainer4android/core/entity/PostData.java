package com.brivazo.webcontainer4android.core.entity;

/**
 * One local module (id and version) sent with the module list check.
 */
public class PostData {
    public String id;
    public String version;
}
