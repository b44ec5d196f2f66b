/*
 * Integer codes for session entity kinds; PEUser reports the user code.
 */
package com.brivazo.improtocol.entity.support;

public class EntityType{
    public final static int SESSION_TYPE_USER = 10;
    public final static int SESSION_TYPE_SHOP = 20;
    public final static int SESSION_TYPE_GROUP = 30;
    public final static int SESSION_TYPE_SYSTEM = 40;
}
