/*
 * Gives AbstractPFContext a new UniProgressView, built from getContext(), each time obtainProgress
 * asks for a progress indicator.
 */
package com.brivazo.uni.biz.activity.order;

import com.brivazo.mgjpfcommon.utils.AbstractPFContext;
import com.brivazo.mgjpfcommon.utils.IPFProgressBar;
import com.brivazo.uni.basebiz.common.widgets.UniProgressView;

public class PaySDKContextImpl extends AbstractPFContext {

    @Override
    public IPFProgressBar obtainProgress() {
        return new UniProgressView(getContext());
    }

}
