/*
 * Narrows the payment SDK's password-setting URI filter so it applies only to URIs whose scheme is
 * uni and whose host is payPasswordModify.
 */
package com.brivazo.uni.basebiz.pay;

import android.net.Uri;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.pwd.PwdSettingUriFilter;

public class UniPayPwdSettingUriFilter extends PwdSettingUriFilter {
    public UniPayPwdSettingUriFilter() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public boolean applies(Uri uri){
        // Calling equals on the literal means a null scheme or host simply fails the match instead
        // of throwing.
        if (!"uni".equals(uri.getScheme()))
            return false;
        if (!"payPasswordModify".equals(uri.getHost()))
            return false;
        return true;
    }
}
