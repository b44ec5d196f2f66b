/*
 * One resolver, BRIVAZO, reported as 1; getCode returns that value unchanged.
 */
package com.brivazo.dns;

/**
 * 域名解析所用的httpdns类型，code为统计里上报的值（0表示未经httpdns）
 */
public enum ResolverType {
    BRIVAZO(1);

    private final int code;

    ResolverType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
