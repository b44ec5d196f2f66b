package com.brivazo.login.componentization.data;

/**
 * An input component of the login template: its type ("uname", "password"), the label text and
 * the hint.
 */
public class InputData {
    private String type;
    private String desc;
    private String placeholder;

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlaceholder() {
        return placeholder;
    }
}
