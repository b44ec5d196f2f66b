/*
 * Shows password strength as one of three fixed words on a rounded, coloured pill background.
 * setLevel maps a level to an index counted from the end of PWD_STRENGTH and swaps the text and
 * background together. onMeasure recomputes the corner radius from the measured height, so the
 * ends stay round at any size.
 */
package com.brivazo.login.component.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivazo.hotpatch.BreakPreverified;

public class PwdLevelView extends TextView {

    /**
     * Indexes 0 to 2 run from weak to strong and pair by index with mBackgrounds.
     */
    private static final String[] PWD_STRENGTH = new String[]{"弱", "中", "强"};
    private GradientDrawable[] mBackgrounds;
    private int mLevel;

    public PwdLevelView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public PwdLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mBackgrounds = new GradientDrawable[3];
        // A radius of 0 is only a starting value; onMeasure sets the real one.
        mBackgrounds[0] = createBg(0, 0xFFFE5553);
        mBackgrounds[1] = createBg(0, 0xFFFFC81E);
        mBackgrounds[2] = createBg(0, 0xFF71CD22);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the height fully rounds the short ends; all three drawables are updated, not only
        // the one shown.
        updateBg(getMeasuredHeight() / 2.0f);
    }

    private void updateBg(float radius) {
        if (mBackgrounds != null) {
            for (GradientDrawable bg : mBackgrounds) {
                if (bg != null) {
                    bg.setCornerRadius(radius);
                }
            }
        }
    }

    private GradientDrawable createBg(float radius, int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(radius);
        bg.setColor(color);
        return bg;
    }

    public void setLevel(int level) {
        if (mLevel != level) {
            mLevel = level;
            // Level counts down from the array end: level 3 gives index 0 (weak), and level 1
            // gives index 2 (strong). Levels outside 1 to 3 change neither text nor background,
            // yet mLevel is still stored. setLevel(0) on a new view does nothing, since mLevel
            // starts at 0.
            int index = PWD_STRENGTH.length - level;
            if (index >= 0 && index <= PWD_STRENGTH.length - 1) {
                setText(PWD_STRENGTH[index]);
                setBackgroundCompat(mBackgrounds[index]);
            }
        }
    }

    private void setBackgroundCompat(Drawable d) {
        // setBackground is only available above API 15, so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            setBackground(d);
        } else {
            setBackgroundDrawable(d);
        }
    }

}
