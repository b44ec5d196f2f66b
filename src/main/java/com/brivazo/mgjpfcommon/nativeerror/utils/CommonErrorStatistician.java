/*
 * Holds the PFStatistician used for statistics of input-check errors; the PFStatistician comes
 * from DaggerCommonComponent.
 */
package com.brivazo.mgjpfcommon.nativeerror.utils;

import com.brivazo.mgjpfcommon.utils.PFStatistician;

/**
 * Statistics of input-check errors.
 */
public class CommonErrorStatistician {
    private final PFStatistician mStatistician;

    public CommonErrorStatistician(PFStatistician statistician) {
        mStatistician = statistician;
    }
}
