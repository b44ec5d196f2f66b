/*
 * Inflates a draft-editing banner into itself and exposes its close view, text view and image view
 * so callers can wire their own listeners. At construction it reads an optional u_biz_animation
 * XML attribute, and showWithAnim slides the whole view left on request.
 */
package com.brivazo.uni.biz.widget.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

public class EditDraftView extends RelativeLayout {

    private View close;
    private View text;
    private View idiotMan;
    private boolean isShow = false;
    private boolean needAnim = false;

    public EditDraftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public EditDraftView(Context context) {
        this(context, null);
    }

    public EditDraftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates with attachToRoot set to true, so the layout's views become children of this view
     * and the findViewById calls below can reach them.
     */
    private void init(AttributeSet attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_widget_edit_draft_view, this, true);
        // attributes are absent when the view is created from code
        if (attributeSet != null) {
            TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.u_biz_EditDraft);
            needAnim = a.getBoolean(R.styleable.u_biz_EditDraft_u_biz_animation, false);
            a.recycle();
        }
        close = findViewById(R.id.u_biz_edit_draft_close);
        text = findViewById(R.id.u_biz_edit_draft_text);
        idiotMan = findViewById(R.id.u_biz_edit_draft_img);
    }

    /**
     * Animates translationX from 0 to minus 180dp over 700 ms at a constant speed. The start value
     * is fixed at 0, so a second call snaps the view back into place before it slides again.
     */
    public void showWithAnim() {
        ObjectAnimator show = ObjectAnimator.ofFloat(this, "translationX", 0, -ScreenTools.instance().dip2px(180.0F));
        show.setInterpolator(new LinearInterpolator());
        show.setDuration(700);
        show.start();
        isShow = true;
    }

    /**
     * The children are looked up once in init, so these getters return the same views for the life
     * of this instance.
     */
    public View getClose() {
        return close;
    }

    public View getText() {
        return text;
    }

    public View getIdiotMan() {
        return idiotMan;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

}
