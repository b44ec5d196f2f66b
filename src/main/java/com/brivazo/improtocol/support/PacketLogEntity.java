/*
 * One shared instance holds the serial id, field name and value of one log line; each set call
 * overwrites it, so a caller must read the values before the next line is filled.
 */
package com.brivazo.improtocol.support;

/**
 * One line of the packet debug log: serial id, field name and value.
 */
public class PacketLogEntity {
    private static final PacketLogEntity sInstance = new PacketLogEntity();

    private int id;
    private String name;
    private String value;

    public static PacketLogEntity getInstance() {
        return sInstance;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
