/*
 * Provides a 44dp toolbar for the card editor with a back icon, a title, a divider and a right
 * button that shows either a text label or an icon. Callers register back and right-click
 * listeners; the right-click reports whether text is currently shown, which is how the editor
 * tells the two modes apart. The right button's text color and icon resource are only stored, and
 * take effect on the next showRightText or showDian call, so they must be set before those calls.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

public class MookaEditToolBar extends RelativeLayout
{

    public MookaEditToolBar(Context context)
    {
        super(context);
        init();
    }

    public MookaEditToolBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public MookaEditToolBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this; it inflates the layout into this view and sets a full-width,
     * 44dp-high layout.
     */
    private void init()
    {
        inflate(getContext(), R.layout.u_biz_mooka_toolbar_layout, this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenTools.instance().dip2px(44));
        this.setLayoutParams(params);
        mBack = (ImageView) this.findViewById(R.id.u_biz_mooka_toolbar_back);
        mTitle = (TextView) this.findViewById(R.id.u_biz_mooka_toolbar_title);
        mRightButton = (TextView) this.findViewById(R.id.u_biz_mooka_toolbar_right);
        mRightContainer = (RelativeLayout) this.findViewById(R.id.u_biz_mooka_toolbar_right_container);
        divider = this.findViewById(R.id.u_biz_divider);
    }

    public void setBackRes(int id)
    {
        mBack.setImageResource(id);
    }

    public void setTitle(String text, int textColor)
    {
        mTitle.setText(text);
        mTitle.setTextColor(textColor);
    }

    /**
     * Uses a default dark gray, #333333.
     */
    public void setTitle(String text)
    {
        setTitle(text, Color.parseColor("#333333"));
    }

    /**
     * Stored only; it takes effect on the next showRightText call.
     */
    public void setRightTextColor(int colorId)
    {
        this.colorId = colorId;
    }

    /**
     * Stored only; it takes effect on the next showDian call, and srcId is 0 until then.
     */
    public void setRightButtonRes(int id)
    {
        srcId = id;
    }

    public void setOnBackClickListener(OnBackClickListener l)
    {
        mBacklistener = l;
        mBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBacklistener != null) {
                    mBacklistener.onBackClick(v);
                }
            }
        });
    }

    public void setOnRightClickListener(OnRightButtonClickLitener l)
    {
        rightListener = l;
        // The listener is on the container, so a tap anywhere in it counts. isShowText is true
        // when the button's text is non-empty, so after showDian it is false.
        mRightContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    boolean isShowText = !mRightButton.getText().toString().equals("");
                    rightListener.onRightClick(v, isShowText);
                }
            }
        });
    }

    public void showDian()
    {
        // Clearing the text is what later makes a click report isShowText false; the text size
        // drops to 0 and the icon becomes the background.
        mRightButton.setText("");
        mRightButton.setTextSize(0);
        mRightButton.setBackgroundResource(srcId);
    }

    public void showRightText(String text)
    {
        // Removing the background hides the icon. The color is whatever setRightTextColor stored,
        // or 0 if it was never called.
        mRightButton.setText(text);
        mRightButton.setTextSize(16);
        mRightButton.setTextColor(colorId);
        mRightButton.setBackgroundDrawable(null);
    }

    public void hideDivider()
    {
        divider.setVisibility(View.GONE);
    }

    public void showDivider()
    {
        divider.setVisibility(View.VISIBLE);
    }

    public String getRightText()
    {
        return mRightButton.getText().toString();
    }

    private ImageView mBack;
    private TextView mTitle;
    private TextView mRightButton;
    private RelativeLayout mRightContainer;
    private View divider;
    private OnBackClickListener mBacklistener;
    private OnRightButtonClickLitener rightListener;
    private int srcId;
    private int colorId;
    public interface OnBackClickListener
    {
        public void onBackClick(View v);
    }

    public interface OnRightButtonClickLitener
    {
        public void onRightClick(View v, boolean isText);
    }
}
