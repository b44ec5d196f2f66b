/*
 * Holds a folder name and a correctness flag that starts true.
 */
package com.brivazo.hdp.bundle.entity;

public class BundleUnzipResult {
    public String folderName = "";

    public boolean isCorrect = true;
    
}
