/*
 * TextView that, once it has an icon, measures and draws itself as the icon with a bold level
 * number over it, followed by the text, centred as one group. Without an icon it behaves as a
 * plain centred TextView. The level, icon and selected state come from XML attributes or setters.
 */
package com.brivazo.uni.widget.filter;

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

import com.brivazo.uni.R;

public class LevelText extends TextView {
    public LevelText(Context context) {
        super(context);
        init();
    }

    public LevelText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttr runs before init so that init can apply the icon bounds and selected state read
        // here. Field initializers have already run after super(), so they do not overwrite these
        // values.
        initAttr(attrs);
        init();
    }

    public LevelText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
        init();
    }


    private String level = "0";
    public void setLevel(String level) {
        this.level = level;
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LevelText);
        try {
            // Attributes are read by index: 0 is the level, 1 the icon, 2 the initial selected
            // state. A missing level keeps "0".
            String xmlLevel = typedArray.getString(0);
            if (xmlLevel != null) {
                level = xmlLevel;
            }
            icon = typedArray.getDrawable(1);
            isSelect = typedArray.getBoolean(2, false);
        } finally {
            typedArray.recycle();
        }
    }

    public void setRes(int res) {
        // A non-null icon turns off single-line mode and gets its intrinsic bounds, which onDraw
        // relies on when drawing at a translated origin.
        icon = getResources().getDrawable(res);
        if (icon != null) {
            setSingleLine(false);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
    }

    private Drawable icon;
    private void init() {
        setSingleLine(true);
        setTextColor(getResources().getColorStateList(R.color.color_tifiny_text));
        setCompoundDrawablePadding(DEFAULT_PADDING);
        setBackgroundResource(R.drawable.selector_tiffany_round_corner);
        setGravity(Gravity.CENTER);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        // The number paint starts as a copy of the text paint, then gets a fixed size of 14
        // pixels, fake bold and the asset typeface.
        p.set(getPaint());
        p.setTextSize(DEFAULT_LEVEL_NUM_SIZE);
        p.setFakeBoldText(true);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/CAI978.ttf");
        p.setTypeface(typeface);
        setSelected(isSelect);
    }

    public static final int DEFAULT_LEVEL_NUM_SIZE = 14;
    public static final int DEFAULT_PADDING = 5;
    Paint p = new Paint();

    private int offsetX = DEFAULT_PADDING;
    private boolean isSelect = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (icon == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
                // With an icon, a loose width constraint is replaced by icon width plus offsetX
                // plus text width and forced EXACTLY: 40 + 5 + 60 = 105. An EXACTLY spec keeps its
                // given size.
                widthSize = (int) (icon.getIntrinsicWidth() + offsetX + getPaint().measureText(getText().toString()));
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }


    public void setTextColorSecletor(int resId) {
        setTextColor(getResources().getColorStateList(resId));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (icon != null) {
            canvas.save();
            if (icon.isStateful()) {
                icon.setState(getDrawableState());
            }
            Drawable d = icon.getCurrent();
            float width = d.getIntrinsicWidth() + getPaint().measureText(getText().toString());
            // startX holds the vertical centre and startY the icon's left edge. For width 200,
            // icon 40 and text 60, the group is 100 wide, so startY = 100 - 50 - 5 = 45.
            float startX = getMeasuredHeight() / 2;
            float startY = getMeasuredWidth() / 2 - width / 2 - offsetX;
            //计算位置 画下面的图标
            canvas.translate(startY, startX - d.getIntrinsicHeight() / 2);
            d.draw(canvas);
            canvas.restore();

            //画上面的数字
            float numberX = startY + d.getIntrinsicWidth() * 3 / 4;
            // The number's baseline sits at the icon's bottom edge. With height 60 and icon 30,
            // the icon spans 15 to 45 and the baseline is 45. The number starts three quarters
            // across the icon, at 75 in the example above.
            float numberY = (getMeasuredHeight() + d.getIntrinsicHeight()) / 2;
            p.setColor(getCurrentTextColor());
            canvas.drawText(level, numberX, numberY, p);
            //画文字
            TextPaint mTextPaint = getPaint();
            mTextPaint.setColor(getCurrentTextColor());
            mTextPaint.drawableState = getDrawableState();
            // The text starts offsetX past the icon's right edge, at 90 in the example, on the
            // number's baseline.
            float textX = getMeasuredWidth() / 2 - width / 2 + d.getIntrinsicWidth();
            canvas.drawText(getText().toString(), textX, numberY, mTextPaint);
        } else {
            super.onDraw(canvas);
        }
    }

}
