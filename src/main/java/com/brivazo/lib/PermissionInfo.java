package com.brivazo.lib;

/**
 * One runtime permission as PermissionUtil sorted it: its name (e.g.
 * "android.permission.CAMERA").
 */
public class PermissionInfo {

    private final String name;

    public PermissionInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
