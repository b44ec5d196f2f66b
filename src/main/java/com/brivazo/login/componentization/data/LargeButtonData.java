package com.brivazo.login.componentization.data;

/**
 * The main button of the login template: its title.
 */
public class LargeButtonData {
    private String title;

    public String getTitle() {
        return title;
    }
}
