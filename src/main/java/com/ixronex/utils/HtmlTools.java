package com.ixronex.utils;

public final class HtmlTools {
    private HtmlTools() {
    }

    /**
     * The text in the given colour, for Html.fromHtml.
     */
    public static String makeHtmlStr(String text, String color) {
        return "<font color=\"" + color + "\">" + text + "</font>";
    }
}
