package com.brivazo.mgjpfcommon.utils;

/**
 * What pay screens and their presenters ask of the page they run in: toasts and progress.
 */
public interface ActivityContext extends Progressable {
    void showToast(String msg);
}
