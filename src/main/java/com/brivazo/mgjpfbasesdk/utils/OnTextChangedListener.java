package com.brivazo.mgjpfbasesdk.utils;

/**
 * TextWatcher whose callbacks do nothing, so a caller overrides only the one it needs.
 */
public abstract class OnTextChangedListener extends com.brivazo.mgjpfcommon.utils.OnTextChangedListener {
}
