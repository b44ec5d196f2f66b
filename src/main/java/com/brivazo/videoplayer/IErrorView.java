package com.brivazo.videoplayer;

import android.view.View;
import android.view.ViewGroup;

/**
 * Error overlay for the player, handled like a View through click and layout-param calls.
 * ErrorType chooses between the executing and failure displays.
 */
interface IErrorView {

    public static enum ErrorType {
        Executing,
        Failure
    }

    /**
     * Show error view.
     *
     * @param type see {@link ErrorType}
     */
    public void show(ErrorType type);

    /**
     * Dismiss error view.
     *
     */
    public void dismiss();

    public void setOnClickListener(View.OnClickListener listener);

    //See{View#getLayoutParams()}
    public ViewGroup.LayoutParams getLayoutParams();
    
    //See {View#setLayoutParams(ViewGroup.LayoutParams)}
    public void setLayoutParams(ViewGroup.LayoutParams params);
}
