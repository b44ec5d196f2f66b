/*
 * Stores a single page width as an int, which is zero until set.
 */
package com.brivazo.uni.biz.mine.modelcard.modelmanager.data;

public class TemplatePageData {
    private int width;
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
