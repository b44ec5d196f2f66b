/*
 * Styles each RadioButton child of a RadioGroup as one segment of a joined bar. The constructors
 * read the corner radius, border width, tint and checked-text color, then build a LayoutSelector
 * from the radius. After inflation, updateBackground walks the children. It gives each one a
 * pressed/checked text color list and a checked/unchecked background, rounding outer corners only
 * at the two ends of the row or column. Every child except the last also gets a negative margin
 * equal to the border width, so the strokes of neighbouring segments overlap.
 */
package com.brivazo.uni.widget.cooperation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivazo.uni.R;

public class SegmentRadioGroupView extends RadioGroup {
    private float mCornerRadius;
    private float mBorderWidth;
    private int mTintColor;
    private int mCheckTextColor;
    private LayoutSelector mLayoutSelector;
    private Resources res;

    /**
     * Without attributes the corner radius and border width stay 0, so the segments get no rounded
     * ends and a zero-width stroke.
     */
    public SegmentRadioGroupView(Context context) {
        super(context);
        init();
        mLayoutSelector = new LayoutSelector(mCornerRadius);
    }

    public SegmentRadioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttr(attrs);
        // Built last because its field initializers read res and it captures mCornerRadius once;
        // created earlier it would fail on a null res or keep a zero radius.
        mLayoutSelector = new LayoutSelector(mCornerRadius);
    }

    private void init() {
        res = getResources();
        mTintColor = res.getColor(R.color.radio_button_selected_color);
        mCheckTextColor = Color.WHITE;
    }

    private void initAttr(AttributeSet attrs) {
        // Values are read by index into the SegmentRadioGroupView styleable, so indexes 0 to 3
        // must follow that attribute order; the finally block recycles the array even if a read
        // throws.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SegmentRadioGroupView);
        try {
            mCornerRadius = typedArray.getDimension(0, 0f);
            mBorderWidth = typedArray.getDimension(1, 0f);
            mTintColor = typedArray.getColor(2, getResources().getColor(R.color.radio_button_selected_color));
            mCheckTextColor = typedArray.getColor(3, Color.WHITE);
        } finally {
            typedArray.recycle();
        }
    }

    private class LayoutSelector {
        private int childCounts;
        private int childIdx;

        private float radius;
        /**
         * Radius for the corners that are not rounded: 0.1dp converted to pixels, e.g. 0.2px at a
         * density of 2.
         */
        private float radius1 = TypedValue .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, res.getDisplayMetrics());
        private final float[] topRadius;
        private final float[] bottomRadius;
        private final float[] middleRadius;
        private final float[] leftRadius;
        private final float[] rightRadius;
        private final float[] defaultRadius;

        private float[] resutRadius;

        public LayoutSelector(float cornerRadius) {
            radius = cornerRadius;
            // Arrays use GradientDrawable corner order (top-left, top-right, bottom-right,
            // bottom-left), each as an x,y pair; e.g. leftRadius rounds only top-left and
            // bottom-left.
            topRadius = new float[]{radius, radius, radius, radius, radius1, radius1, radius1, radius1};
            bottomRadius = new float[]{radius1, radius1, radius1, radius1, radius, radius, radius, radius};
            middleRadius = new float[]{radius1, radius1 , radius1 , radius1 , radius1, radius1, radius1, radius1};
            leftRadius = new float[]{radius  , radius  , radius1 , radius1 , radius1, radius1, radius, radius};
            rightRadius = new float[]{radius1, radius1 , radius , radius , radius, radius, radius1, radius1};
            defaultRadius = new float[]{radius1 , radius1 , radius1 , radius1 , radius1 , radius1 , radius1 , radius1};
        }

        private int getChildCounts() {
            return SegmentRadioGroupView.this.getChildCount();
        }

        private int getChildInGrounp(View child) {
            return indexOfChild(child);
        }

        /**
         * With one child or fewer, every corner gets radius1. Index 0 and the last index get the
         * end shapes for the group's orientation, and any other index falls through to
         * defaultRadius. With three horizontal buttons: 0 gets left, 1 gets default, 2 gets right.
         */
        private void makeRadiusResult(View child) {
            if (childCounts <= 1) {
                resutRadius = defaultRadius;
                return ;
            }
            if (getOrientation() == HORIZONTAL) {
                if (childIdx == 0) {          //左端
                    resutRadius = leftRadius;
                    return ;
                } else if (childIdx == (childCounts - 1)) { //右端
                    resutRadius = rightRadius;
                    return ;
                }
            } else {
                if (childIdx == 0) {          //顶端
                    resutRadius = topRadius;
                    return ;
                } else if (childIdx == (childCounts - 1)) { //底端
                    resutRadius = bottomRadius;
                    return ;
                }
            }
            resutRadius = defaultRadius;
        }

        /**
         * Count and index are refreshed on every call, so the result follows the group's current
         * children; a view not in the group has index -1 and, with two or more children, gets
         * defaultRadius.
         */
        public float[] getChildRadius(View child) {
            childCounts = getChildCounts();
            childIdx = getChildInGrounp(child);
            makeRadiusResult(child);
            return  resutRadius;
        }
    } //this defined class EOF

    void updateBackground(View child) {
        // A non-RadioButton child throws here, which also stops styling of the children after it.
        if( !(child instanceof RadioButton)) {
            throw new RuntimeException("child must be inherit from RadioButton!");
        }
        // ColorStateList takes the first matching entry, so pressed text is gray even when
        // checked.
        ColorStateList textColorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},                                     //按压态
                        new int[]{-android.R.attr.state_pressed, -android.R.attr.state_checked},     //默认态
                        new int[]{-android.R.attr.state_pressed,  android.R.attr.state_checked}      //选中态
                },
                new int[]{
                        0xFF888888,
                        mTintColor,
                        mCheckTextColor
                }
        );
        ((Button)child).setTextColor(textColorStateList);
        float[] radii = mLayoutSelector.getChildRadius(child);

        // mutate() gives this child its own drawable state, so its radii and colors do not leak
        // into the shared resource drawables.
        GradientDrawable checkedBackground = (GradientDrawable)res.getDrawable(R.drawable.shape_segment_radiogroup_checked).mutate();
        GradientDrawable unCheckedBackground = (GradientDrawable)res.getDrawable(R.drawable.shape_segment_radiogroup_unchecked).mutate();

        checkedBackground.setCornerRadii(     radii);
        unCheckedBackground.setCornerRadii(   radii);
        checkedBackground.setColor(           mTintColor);
        // The float width is truncated, e.g. 1.5px gives a 1px stroke.
        checkedBackground.setStroke((int) mBorderWidth, mTintColor);
        unCheckedBackground.setStroke((int) mBorderWidth, mTintColor);

        StateListDrawable backgroundSelector = new StateListDrawable();
        backgroundSelector.addState(new int[]{ android.R.attr.state_checked },  checkedBackground);
        backgroundSelector.addState(new int[]{ -android.R.attr.state_checked }, unCheckedBackground);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            child.setBackground(backgroundSelector);
        } else {
            child.setBackgroundDrawable(backgroundSelector);
        }
    }

    void updateBackground() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            updateBackground(child);
            if( i == count - 1) {
                break ;
            }
            // RadioGroup is a LinearLayout, so its children carry LinearLayout.LayoutParams. A
            // border width of 2px gives a margin of -2, pulling the next segment over this one's
            // stroke.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (getOrientation() == HORIZONTAL) {
                params.setMargins(0, 0, (int) (-mBorderWidth), 0);
            } else {
                params.setMargins(0, 0, 0, (int) (-mBorderWidth));
            }
            child.setLayoutParams(params);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Styles the children declared in the layout once all of them have been added.
        updateBackground();
    }
}
