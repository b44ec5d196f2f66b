/*
 * Shows a short message to the user; Toaster is the implementation.
 */
package com.brivazo.mgjpfcommon.utils;

public interface IToaster {
    void showToast(String msg);
}
