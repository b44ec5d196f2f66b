/*
 * Shows a text that shrinks to one ellipsized line with a down arrow when it is too wide, and
 * grows to full height when tapped. setTextContent stores the text, uses measureTextWidth to
 * decide whether folding is needed, and calls refresh, which applies the fold state held in
 * mbUnfold. A tap anywhere on the view unfolds it. A tap on the down layout, which is visible only
 * while unfolded, folds it again. Both handlers do nothing when the text fits.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

/********************************************
 * 功能说明: 
 * 可展开/收起的详情文本
 ********************************************/
public class DetailTextView extends RelativeLayout {

    private String mContent = "";
    private TextView mTextView = null;
    private RelativeLayout mDownLayout = null;
    private boolean mbUnfold = false;
    /**
     * True when the text's one-line width is larger than the allowed space. While it is false,
     * neither tap changes the fold state.
     */
    private boolean mbNeedUnfold = false;

    public DetailTextView(Context ctx) {
        this(ctx, null);
    }

    public DetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        inflater.inflate(R.layout.u_biz_view_detail_text, this, true);

        setBackgroundResource(R.drawable.u_biz_shape_black_alpha);

        int verPadding = ScreenTools.instance(getContext()).dip2px(10);
        setPadding(0, verPadding, 0, verPadding);

        mTextView = (TextView)findViewById(R.id.u_biz_detail_content);
        mDownLayout = (RelativeLayout)findViewById(R.id.u_biz_down_layout);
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

    /**
     * A null or empty content hides the whole view and leaves the previous text in the TextView.
     * mbUnfold is reset only when the new text fits, so a view left unfolded shows new
     * overflowing content unfolded.
     */
    public void setTextContent(String content) {
        mContent = content;
        if (TextUtils.isEmpty(mContent)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mTextView.setText(mContent);
            // Compares the text's full one-line width with the screen width minus 30dp. For
            // example, a 1080px screen at density 3 gives 1080 - 90 = 990, so a 1200px text needs
            // folding and a 900px text does not.
            mbNeedUnfold = measureTextWidth() > (ScreenTools.instance(
                    getContext()).getScreenWidth()
                    - ScreenTools.instance(getContext()).dip2px(30));
            if (!mbNeedUnfold) {
                mbUnfold = false;
            }
            refresh();
        }
    }

    private void refresh() {
        if (!mbUnfold) {
            mTextView.setSingleLine(true);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            // The down icon appears only when there is hidden text to show.
            mTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, mbNeedUnfold ? R.drawable.u_biz_icon_down : 0, 0);
            mDownLayout.setVisibility(View.GONE);
        } else {
            mTextView.setSingleLine(false);
            mTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, 0, 0);
            // mDownLayout is the collapse control and is shown only while unfolded.
            mDownLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0 for empty content. Otherwise it returns the pixel width of the whole content drawn
     * with the TextView's paint, which leaves out padding and compound drawables.
     */
    private int measureTextWidth() {
        int width = 0;
        if (mTextView != null && !TextUtils.isEmpty(mContent)) {
            TextPaint paint = mTextView.getPaint();
            if (paint != null) {
                width = (int)paint.measureText(mContent);
            }
        }
        return width;
    }

}
