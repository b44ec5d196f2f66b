/*
 * Shows a piece of text that collapses to one ellipsized line when it is too wide for the screen,
 * and expands when tapped. setTextContent decides whether folding is needed, and the two click
 * listeners flip the unfolded flag. refresh applies both flags to the text view and the collapse
 * area. Tapping the whole view only expands the text, and collapsing is done through the down
 * layout.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;

public class DetailTextView extends RelativeLayout {

    private String mContent = "";
    private TextView mTextView = null;
    private RelativeLayout mDownLayout = null;

    /**
     * True while the full text is shown.
     */
    private boolean mbUnfold = false;

    /**
     * True when the single-line width exceeds the available space. Both click actions depend on
     * it.
     */
    private boolean mbNeedUnfold = false;

    public DetailTextView(Context ctx) {
        this(ctx, null);
    }

    public DetailTextView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_detail_text, this,
                true);

        setBackgroundResource(R.drawable.shape_black_alpha);

        int nPadding = ScreenTools.instance(getContext()).dip2px(10);
        setPadding(0, nPadding, 0, nPadding);

        mTextView = (TextView) findViewById(R.id.detail_content);

        mDownLayout = (RelativeLayout) findViewById(R.id.down_layout);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mbNeedUnfold && !mbUnfold) {
                    mbUnfold = true;
                    refresh();
                }
            }

        });

        mDownLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mbNeedUnfold && mbUnfold) {
                    mbUnfold = false;
                    refresh();
                }
            }

        });
    }

    public void setTextContent(String text) {
        mContent = text;

        // Null or empty text hides the view. mbUnfold is reset only when the new text needs no
        // fold; otherwise new text keeps the previous fold state.
        if (TextUtils.isEmpty(mContent)) {
            setVisibility(GONE);
        } else {

            setVisibility(VISIBLE);

            mTextView.setText(mContent);

            // Compares the unwrapped text width with the screen width less 30dp. On a 1080px
            // screen where 30dp is 90px, the limit is 990px, so 1200px of text needs folding.
            if (measureTextWidth() > ScreenTools.instance(getContext())
                    .getScreenWidth() - ScreenTools.instance(getContext()).dip2px(30))
                mbNeedUnfold = true;
            else {
                mbNeedUnfold = false;
                mbUnfold = false;
            }

            refresh();
        }
    }

    private void refresh() {
        // When folded, the text shows one line ending in an ellipsis, with the down icon only when
        // the text actually overflows.
        if (!mbUnfold) {
            mTextView.setSingleLine(true);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    mbNeedUnfold ? R.drawable.icon_down : 0, 0);
            mDownLayout.setVisibility(View.GONE);
        } else {
            mTextView.setSingleLine(false);
            mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mDownLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Measures the whole string on one line with the text view's paint, and returns 0 for empty
     * text.
     */
    private int measureTextWidth() {
        int nWidth = 0;
        if (null != mTextView && !TextUtils.isEmpty(mContent)) {
            TextPaint paint = mTextView.getPaint();
            if (paint != null) {
                nWidth = (int) paint.measureText(mContent);
            }

        }

        return nWidth;
    }
}
