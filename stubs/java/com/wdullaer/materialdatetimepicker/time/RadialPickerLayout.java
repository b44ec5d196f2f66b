/*
 * Stand-in for the material date/time picker 1.x RadialPickerLayout
 * (com.wdullaer.materialdatetimepicker.time): the type of the view the time listener receives.
 */
package com.wdullaer.materialdatetimepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RadialPickerLayout extends FrameLayout {

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
