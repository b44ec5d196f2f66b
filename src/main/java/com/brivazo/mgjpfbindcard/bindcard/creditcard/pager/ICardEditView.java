package com.brivazo.mgjpfbindcard.bindcard.creditcard.pager;

/**
 * One input page of the credit-card binding flow.
 */
public interface ICardEditView {

    /**
     * The page's text changed.
     */
    void onEdit(String edit);

    /**
     * The page became the current one.
     */
    void onFocus();

    /**
     * Whether the page's input is complete enough for the next step.
     */
    void notifyNextable(boolean nextable);

    /**
     * Stores the page's input and moves to the next step.
     */
    void performNext();
}
