package com.brivazo.login.componentization.data;

/**
 * One text link of a button group: its title and the uri it opens.
 */
public class ButtonItem {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
