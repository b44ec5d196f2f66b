/*
 * Shows a single-line, centered tip bar that starts hidden and is shown or hidden, with new text,
 * by ActionNoLoginStatus events received while the view is attached. renderView only hides the bar
 * and binds a tap that routes to the entity's link through Router; the text comes only from the
 * event. Because renderView forces GONE, an event handled before the latest renderView call is
 * overridden until the next event arrives. The height is fixed at 30dp whatever the parent asks.
 */
package com.brivazo.login.componentization.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brivazo.componentizationframework.component.view.interfaces.DataView;
import com.brivazo.componentizationframework.template.tools.mediator.MediatorHelper;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.componentization.action.ActionNoLoginStatus;
import com.brivazo.login.componentization.data.NoLoginData;
import com.brivazo.login.coreapi.utils.Router;
import com.squareup.otto.Subscribe;

public class NoLoginTipView extends TextView implements DataView<NoLoginData> {

    public NoLoginTipView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public NoLoginTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoLoginTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Fixed styling: setTextSize(float) uses sp, so the text is 14sp, and both colors are ARGB
     * with full alpha.
     */
    private void init(Context context) {
        setTextSize(14);
        setTextColor(0xffff0077);
        setBackgroundColor(0xffffe1e7);
        setMaxLines(1);
        setGravity(Gravity.CENTER);
    }

    /**
     * Leaves showing the bar to updateVisibility, so it stays GONE until a status event arrives.
     * The listener captures entity, so a tap opens the link of the data passed in the most recent
     * render.
     */
    @Override
    public void renderView(final NoLoginData entity) {
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                Router.instance().toUriAct(v.getContext(), entity.getLink());
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height constraint with an EXACTLY spec of 30dp while passing the
        // width spec through; the variable named heightSpecSize holds the full packed spec, not
        // just a size.
        int heightSpecMode = MeasureSpec.EXACTLY;
        int heightSpecSize = MeasureSpec.makeMeasureSpec(convertDpToPx(30), heightSpecMode);
        super.onMeasure(widthMeasureSpec, heightSpecSize);
    }

    /**
     * Scales dp by the display density and truncates, e.g. 30dp at density 2.75 gives 82.5,
     * returned as 82.
     */
    private int convertDpToPx(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediatorHelper.register(getContext(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediatorHelper.unregister(getContext(), this);
    }

    /**
     * A false show collapses the bar to GONE so it takes no layout space; the text is replaced in
     * both cases.
     */
    @Subscribe
    public void updateVisibility(final ActionNoLoginStatus action) {
        setVisibility(action.show ? VISIBLE : GONE);
        setText(action.msg);
    }
}
