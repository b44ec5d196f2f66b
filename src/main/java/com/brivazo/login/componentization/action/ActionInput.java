package com.brivazo.login.componentization.action;

/**
 * Posted by an input component on every text change: the field type ("uname", "password", ...)
 * and the text it holds now.
 */
public class ActionInput {
    private String type;

    private CharSequence text;

    public ActionInput(String type, CharSequence text) {
        this.type = type;
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public CharSequence getText() {
        return text;
    }
}
