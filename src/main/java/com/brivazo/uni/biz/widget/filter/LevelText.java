/*
 * TextView that, once an icon is set, draws the icon, a level string and its own text side by
 * side, centred, instead of its normal text rendering. The level, icon and starting selection come
 * from XML attributes or setters. init applies colours, background and gravity, and prepares a
 * separate bold Paint with an asset typeface that is used only for the level. onMeasure widens the
 * view to fit the icon and text, and onDraw places the level over the icon's right quarter with
 * the text after the icon.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

public class LevelText extends TextView {

    public static final int DEFAULT_PADDING = 5;

    public static final int DEFAULT_LEVEL_NUM_SIZE = 14;

    private boolean isSelect;

    private Drawable icon;

    /**
     * Pixel gap between the icon and the text; onMeasure adds it too.
     */
    private int offsetX = DEFAULT_PADDING;

    /**
     * Shown next to the icon when neither the attribute nor setLevel supplies a value.
     */
    private String level = "0";

    /**
     * A separate paint, so the level's size, bold style and typeface leave the TextView's own
     * paint untouched; it copies that paint once, in init.
     */
    Paint p = new Paint();

    public LevelText(Context context) {
        super(context);
        init();
    }

    public LevelText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
        init();
    }

    public LevelText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs);
        init();
    }

    public void setLevel(String level) {
        this.level = level;
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.u_biz_LevelText);
        try {
            String attrLevel = typedArray.getString(R.styleable.u_biz_LevelText_u_biz_level);
            if (attrLevel != null) {
                level = attrLevel;
            }
            icon = typedArray.getDrawable(R.styleable.u_biz_LevelText_u_biz_level_icon);
            isSelect = typedArray.getBoolean(R.styleable.u_biz_LevelText_u_biz_level_select, false);
        } finally {
            typedArray.recycle();
        }
    }

    public void setRes(int res) {
        // Bounds are set because a Drawable draws into its bounds; with the icon present, onDraw
        // does all of the rendering.
        icon = getResources().getDrawable(res);
        if (icon != null) {
            setSingleLine(false);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
    }

    private void init() {
        setSingleLine(true);
        setTextColor(getResources().getColorStateList(R.color.u_biz_color_tifiny_text));
        setCompoundDrawablePadding(DEFAULT_PADDING);
        setBackgroundResource(R.drawable.u_biz_selector_tiffany_round_corner);
        setGravity(Gravity.CENTER);
        // In the attribute constructors initAttr runs before init, so an icon from XML gets its
        // bounds here.
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }

        p.set(getPaint());
        // Paint.setTextSize takes pixels, so 14 is raw px and is not scaled by density.
        p.setTextSize(DEFAULT_LEVEL_NUM_SIZE);
        p.setFakeBoldText(true);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/CAI978.ttf");

        p.setTypeface(typeface);

        // Applies the XML selection, which drives the colour state list and the background
        // selector.
        setSelected(isSelect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (icon == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Under AT_MOST or UNSPECIFIED the width is icon + offsetX + text, e.g. 40 + 5 + 60 = 105;
            // EXACTLY keeps the given size. Either way the result is passed on as
            // EXACTLY.
            if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
                maxWidth = (int) (icon.getIntrinsicWidth() + offsetX + getPaint().measureText(
                        getText().toString()));

            }

            super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    public void setTextColorSecletor(int resId) {
        setTextColor(getResources().getColorStateList(resId));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (icon != null) {
            canvas.save();
            // Keeps a stateful icon in step with the view's pressed or selected state; getCurrent
            // then returns the drawable for that state.
            if (icon.isStateful()) {
                icon.setState(getDrawableState());
            }
            Drawable left = icon.getCurrent();

            // Icon 40 px, text 60 px, view 120 px wide: width is 100 and x = 60 - 50 - 5 = 5. The
            // icon spans 5 to 45, and the text starts at 60 - 50 + 40 = 50.
            float width = left.getIntrinsicWidth() + getPaint().measureText(getText().toString());
            float y = getMeasuredHeight() / 2;
            float x = (getMeasuredWidth() / 2 - width / 2) - offsetX;
            canvas.translate(x, y - left.getIntrinsicHeight() / 2);
            left.draw(canvas);
            canvas.restore();

            // The integer 3/4 places the level over the icon, e.g. a 40 px icon gives x = 5 + 30 =
            // 35.
            x += left.getIntrinsicWidth() * 3 / 4;
            // The shared baseline is the icon's bottom edge, e.g. height 48 with icon 32 gives 40.
            y = (getMeasuredHeight() + left.getIntrinsicHeight()) / 2;
            p.setColor(getCurrentTextColor());
            canvas.drawText(level, x, y, p);

            // The text uses the view's own paint, tinted with the current state colour.
            TextPaint mTextPaint = getPaint();
            mTextPaint.setColor(getCurrentTextColor());
            mTextPaint.drawableState = getDrawableState();
            canvas.drawText(getText().toString(), getMeasuredWidth() / 2 - width / 2
                    + left.getIntrinsicWidth(), y, mTextPaint);

        } else {
            super.onDraw(canvas);
        }

    }
}
