package com.brivazo.login.coreapi.data;

/**
 * A confirmation the server asks the page to show: title, message and up to two buttons. Each
 * button's action tells the page what to do (the pages read 1 login, 2 continue with confirmToken,
 * 3 close).
 */
public class AlertData {
    public int status;
    public String title;
    public String message;
    public String confirmToken;
    public String registerToken;
    private Button[] buttons;
    private AlertData confirmItem;

    public Button[] getButtons() {
        if (buttons == null) {
            buttons = new Button[0];
        }
        return buttons;
    }

    public AlertData getConfirmItem() {
        return confirmItem;
    }

    public static class Button {
        public String text;
        public int action;
    }
}
