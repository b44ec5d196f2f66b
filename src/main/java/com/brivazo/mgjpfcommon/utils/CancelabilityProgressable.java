package com.brivazo.mgjpfcommon.utils;

/**
 * A Progressable whose indicator can be shown as cancelable by the back key (1) or not (0).
 */
public interface CancelabilityProgressable extends Progressable {
    void showProgress(int cancelability);
}
