package com.brivazo.remote.photo;

/**
 * 用于记录扫描到媒体库中的IDLast ID ---(remain image last id to image query)
 *
 *
 */
class DBRowIDWrapper {
    /**
     * Highest MediaStore _ID seen per type; volatile for cross-thread reads.
     */
    public volatile int imageLastID;
    public volatile int videoLastID;
}
