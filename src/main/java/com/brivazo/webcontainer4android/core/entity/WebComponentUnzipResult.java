/*
 * Plain holder of a folder name and a flag, with no logic.
 */
package com.brivazo.webcontainer4android.core.entity;

public class WebComponentUnzipResult {
    public String folderName;
    public boolean isCorrect;
}
