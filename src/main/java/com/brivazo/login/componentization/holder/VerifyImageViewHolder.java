/*
 * Pairs the VerifyImageView view with VerifyImageData as the two type arguments of
 * ComponentRenderableViewHolder. The constructor only passes the Context up, and the class adds no
 * methods, so all of its behavior is inherited.
 */
package com.brivazo.login.componentization.holder;

import android.content.Context;

import com.brivazo.componentizationframework.component.holder.ComponentRenderableViewHolder;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.componentization.data.VerifyImageData;
import com.brivazo.login.componentization.view.VerifyImageView;

public class VerifyImageViewHolder extends ComponentRenderableViewHolder<VerifyImageView, VerifyImageData> {
    public VerifyImageViewHolder(Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverified = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}
