/*
 * An ImageView that shows the floating icon image with wrap-content LinearLayout params.
 * DesktopLayout shows it as the collapsed state of the floating window.
 */
package com.brivazo.appmate.layout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivazo.appmate.R;

public class MoguView extends ImageView {
    public MoguView(Context context) {
        super(context);
        // 设置LayoutParams
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 设置小悬浮窗的图标
        setImageResource(R.mipmap.appmatemogu);
    }
}
