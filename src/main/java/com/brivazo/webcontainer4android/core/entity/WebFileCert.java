package com.brivazo.webcontainer4android.core.entity;

/**
 * One entry of a module's cert.json: a file of the module and its digest.
 */
public class WebFileCert {
    public String path;
    public String md5;
}
