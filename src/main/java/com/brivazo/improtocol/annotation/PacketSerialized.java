package com.brivazo.improtocol.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a packet field that PacketEncodeSupport/PacketDecodeSupport write and read, in the order
 * of serialId (1..n, no gap). A collection field sets isCollect and names its element class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PacketSerialized {
    int serialId();

    boolean isCollect() default false;

    Class argumentType() default Object.class;
}
