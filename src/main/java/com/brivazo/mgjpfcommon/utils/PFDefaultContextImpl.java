package com.brivazo.mgjpfcommon.utils;

import com.brivazo.mgjpfcommon.widget.PFCommonProgressBar;

/**
 * The context used when the app configures none: the SDK's own progress bar.
 */
public class PFDefaultContextImpl extends AbstractPFContext {
    @Override
    public IPFProgressBar obtainProgress() {
        return new PFCommonProgressBar(getContext());
    }
}
