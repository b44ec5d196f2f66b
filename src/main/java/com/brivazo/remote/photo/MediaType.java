/*
 * Kinds of media a scan or filter can be limited to.
 */
package com.brivazo.remote.photo;

/**
 * 媒体文件类型 用于收缩系统扫描所解析的类型
 *
 *
 */

public enum  MediaType {
    Image,Video
}
