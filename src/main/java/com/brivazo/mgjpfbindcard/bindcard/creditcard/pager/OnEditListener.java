/*
 * Callback receiving the editing page and its new text.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard.pager;

public interface OnEditListener {
    void onEdit(ICardEditView view, String edit);
}
