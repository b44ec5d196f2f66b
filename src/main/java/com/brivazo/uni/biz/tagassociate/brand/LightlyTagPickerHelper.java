/*
 * Callback interfaces linking the picker, its content pages and the host: closing and visibility
 * checks, keyboard control, and keyword search events.
 */
package com.brivazo.uni.biz.tagassociate.brand;

public final class LightlyTagPickerHelper {

    public static interface ILightlyTagPickerProxy {
        void dismiss();

        boolean isShown();
    }

    public static interface IKeyboardAgent {
        void showKeyboard();
        void hideKeyboard();
    }

    public static interface onSearchListener {
        void onKeywordChanged(String keyword);
        void onSearchCanceled();
    }
}
