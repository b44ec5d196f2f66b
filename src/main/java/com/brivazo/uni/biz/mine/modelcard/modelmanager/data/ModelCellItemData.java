/*
 * Stores two display flags for one cell, editable and show-new-icon. Both are false until set, and
 * the class only keeps them.
 */
package com.brivazo.uni.biz.mine.modelcard.modelmanager.data;

public class ModelCellItemData {
    private boolean isEditable = false;
    private boolean showNewIcon = false;

    public boolean isShowNewIcon() {
        return showNewIcon;
    }

    public void setShowNewIcon(boolean showNewIcon) {
        this.showNewIcon = showNewIcon;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }
}
