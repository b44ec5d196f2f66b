package com.brivazo.improtocol.support;

/**
 * Marks a class whose PacketSerialized fields are encoded and decoded in place of a field of its
 * type.
 */
public interface PacketCustomType {
}
