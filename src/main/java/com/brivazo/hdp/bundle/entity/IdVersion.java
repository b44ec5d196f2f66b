/*
 * Bare pair of a numeric id and version, both defaulting to zero.
 */
package com.brivazo.hdp.bundle.entity;

public class IdVersion {
    public long id;
    public long version;

    public IdVersion() {}
}
