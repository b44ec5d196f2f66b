package com.brivazo.login.componentization.data;

/**
 * One item of the nav bar's popup menu: type is the index of the MGJFloatMenu default view, link
 * the uri it opens.
 */
public class PopupMenuItem {
    public int type;
    private String link;

    public String getLink() {
        return link;
    }
}
