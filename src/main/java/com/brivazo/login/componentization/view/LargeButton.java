/*
 * Centred white-text button that is disabled when rendered, posts an ActionLogin through the
 * mediator when tapped, and is enabled or disabled by the ActionLock events it gets while attached
 * to a window. Its height is fixed at 50 dp.
 */
package com.brivazo.login.componentization.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.ixronex.utils.ScreenTools;
import com.brivazo.componentizationframework.component.view.interfaces.DataView;
import com.brivazo.componentizationframework.template.tools.mediator.MediatorHelper;
import com.brivazo.login.R;
import com.brivazo.login.componentization.action.ActionLock;
import com.brivazo.login.componentization.action.ActionLogin;
import com.brivazo.login.componentization.data.LargeButtonData;
import com.squareup.otto.Subscribe;

public class LargeButton extends Button implements DataView<LargeButtonData> {

    public LargeButton(Context context) {
        this(context, null);
    }

    public LargeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.login_button_bg_default);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTextSize(16);
    }

    @Override
    public void renderView(LargeButtonData data) {
        // Stays disabled until an ActionLock with lock false arrives, so a tap cannot post a login
        // before then.
        setEnabled(false);
        setText(data.getTitle());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MediatorHelper.post(v.getContext(), new ActionLogin());
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // fixed height of 50dp
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ScreenTools.instance().dip2px(50.0F), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the button is attached and is undone on detach, so lock
        // events reach it only while it is in a window.
        MediatorHelper.register(this.getContext(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediatorHelper.unregister(this.getContext(), this);
    }

    /**
     * Otto subscriber: lock true disables the button, and lock false enables it.
     */
    @Subscribe
    public void lock(ActionLock actionLock) {
        setEnabled(!actionLock.lock);
    }
}
