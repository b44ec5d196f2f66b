package com.brivazo.login.componentization.data;

/**
 * The tip shown when login is not allowed: the uri it opens when tapped.
 */
public class NoLoginData {
    private String link;

    public String getLink() {
        return link;
    }
}
