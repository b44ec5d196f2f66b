/*
 * Shared base for the card-entry pages. Each subclass forwards every edit to an optional listener
 * through onEdit, and reports whether its input is complete through notifyNextable. notifyNextable
 * caches that flag in mCanGoNext and pushes it to the host activity's mNextableObservable. The
 * helpers reach the activity by casting the view's Context, so these views must be created with a
 * CoolBindCardAct as their context.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brivazo.mgjpfbindcard.bindcard.creditcard.CoolBindCardAct;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.CoolBindCardPresenter;

public abstract class CardBaseView extends LinearLayout implements ICardEditView {

    /**
     * Holds the last value passed to notifyNextable; onFocus sends it again so the activity's
     * state matches this page when the page becomes current.
     */
    protected boolean mCanGoNext;
    protected boolean mIsShown;

    protected OnEditListener mOnEditListener;

    public CardBaseView(Context context) {
        super(context);
    }

    public CardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEditListener(OnEditListener listener) {
        mOnEditListener = listener;
    }

    @Override
    public void onEdit(String edit) {
        if (mOnEditListener != null) {
            mOnEditListener.onEdit(this, edit);
        }
    }

    @Override
    public void onFocus() {
        showKeyboard();
        notifyNextable(mCanGoNext);
        mIsShown = true;
    }

    @Override
    public void notifyNextable(boolean nextable) {
        mCanGoNext = nextable;
        getAct().mNextableObservable.onNext(mCanGoNext);
    }

    CoolBindCardAct getAct() {
        return (CoolBindCardAct) getContext();
    }

    CoolBindCardPresenter getPresenter() {
        return getAct().getPresenter();
    }

    void showKeyboard() {
        getAct().showKeyboard();
    }

    void hideKeyboard() {
        getAct().hideKeyboard();
    }

    void showToast(String string) {
        getAct().showToast(string);
    }
}
