/*
 * A deprecated two-button dialog with an optional title, content text and image. It is configured
 * either through its setters or through Builder, which stores the values and applies them all in
 * create. Each setter treats empty input in its own way: the title and button setters keep the
 * layout's existing text, while the image and content setters hide their view. Each button calls
 * its listener, if one is set, with a which-value of 0 for positive or 1 for negative, and then
 * dismisses the dialog. Builder.show is create followed by show.
 */
package com.brivazo.uni.widget.popdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.R;

/**
 * 双选弹窗控件。
 */
@Deprecated
public class DoubleButtonDialog extends Dialog implements
        DialogInterface {
    private FrameLayout mImageLayout;
    private ImageView mDialogImage;
    private TextView mDialogTitle;
    private TextView mContent;
    private Button mDialogNegativeBtn;
    private Button mDialogPositiveBtn;

    /**
     * Both listeners stay null until the matching setter gets non-empty text, so the click
     * handlers check them for null.
     */
    private OnClickListener mDialogNegativeBtnListner;
    private OnClickListener mDialogPositiveBtnListner;

    public DoubleButtonDialog(Context context) {
        super(context);
        init(context);
    }

    public DoubleButtonDialog(Context context, int style) {
        super(context, style);
        init(context);
    }

    protected DoubleButtonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        // The content view is set first, because the lookups below depend on it.
        setContentView(R.layout.popdialog_double_button);
        new AlertDialog.Builder(context);
        mDialogTitle = (TextView) findViewById(R.id.dialog_title);
        mContent = (TextView) findViewById(R.id.dialog_content);
        mDialogImage = (ImageView) findViewById(R.id.dialog_image);
        mImageLayout = (FrameLayout) findViewById(R.id.fl_img);
        mDialogPositiveBtn = (Button) findViewById(R.id.dialog_btn_positivie);
        mDialogPositiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mDialogPositiveBtnListner != null) {
                    // Reports which as 0 (the negative button reports 1), so one listener shared
                    // by both buttons can tell them apart.
                    mDialogPositiveBtnListner.onClick(DoubleButtonDialog.this, 0);
                }
                // Dismissing after the listener lets the listener run while the dialog is still
                // showing.
                dismiss();
            }
        });
        mDialogNegativeBtn = (Button) findViewById(R.id.dialog_btn_negative);
        mDialogNegativeBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mDialogNegativeBtnListner != null) {
                    mDialogNegativeBtnListner.onClick(DoubleButtonDialog.this, 1);
                }
                dismiss();
            }
        });
    }

    public void setTitleText(CharSequence text) {
        // Null or empty text leaves the layout's default title unchanged.
        if (!TextUtils.isEmpty(text)) {
            mDialogTitle.setText(text);
        }
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        // A negative argument keeps the current padding for that side. For example,
        // setTitlePadding(-1, 20, -1, -1) changes only the top padding to 20 px.
        left = left < 0 ? mDialogTitle.getPaddingLeft() : left;
        top = top < 0 ? mDialogTitle.getPaddingTop() : top;
        right = right < 0 ? mDialogTitle.getPaddingRight() : right;
        bottom = bottom < 0 ? mDialogTitle.getPaddingBottom() : bottom;
        mDialogTitle.setPadding(left, top, right, bottom);
    }

    public void setImageUri(String uri) {
        // A null or empty URI hides the whole image frame, not just the ImageView, so no empty
        // space is left behind.
        if (!TextUtils.isEmpty(uri)) {
            mImageLayout.setVisibility(View.VISIBLE);
            mDialogImage.setImageURI(Uri.parse(uri));
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }

    public void setContentText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(text);
        } else {
            mContent.setVisibility(View.GONE);
        }
    }

    public void setPositiveText(CharSequence text, OnClickListener listener) {
        // With empty text, both the label and the listener stay as they were, so a listener passed
        // with empty text is dropped; the button still dismisses the dialog.
        if (!TextUtils.isEmpty(text)) {
            mDialogPositiveBtn.setText(text);
            this.mDialogPositiveBtnListner = listener;
        }
    }

    public void setNegativeText(CharSequence text, OnClickListener listener) {
        // Same rule as the positive button: an empty label leaves the existing listener in place.
        if (!TextUtils.isEmpty(text)) {
            mDialogNegativeBtn.setText(text);
            this.mDialogNegativeBtnListner = listener;
        }
    }

    /**
     * Only stores values and touches no views, so its setters may be called in any order; nothing
     * takes effect until create.
     */
    public static class Builder {

        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mContent;
        private String mImageUrl;

        private CharSequence mPositiveBtnText;
        private OnClickListener mPostiveBtnListener;
        private CharSequence mNegativeBtnText;
        private OnClickListener mNegativeBtnListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitleText(int textId) {
            // The resource string is resolved right away with the Builder's context.
            return setTitleText(mContext.getString(textId));
        }

        public Builder setTitleText(CharSequence text) {
            this.mTitle = text;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.mContent = text;
            return this;
        }

        public Builder setImageUrl(String url) {
            this.mImageUrl = url;
            return this;
        }

        public Builder setPositiveBtnText(int textId, OnClickListener listener) {
            return setPositiveBtnText(mContext.getString(textId), listener);
        }

        public Builder setPositiveBtnText(CharSequence text, OnClickListener listener) {
            this.mPositiveBtnText = text;
            this.mPostiveBtnListener = listener;
            return this;
        }

        public Builder setNegativeBtnText(int textId, OnClickListener listener) {
            return setNegativeBtnText(mContext.getString(textId), listener);
        }

        public Builder setNegativeBtnText(CharSequence text, OnClickListener listener) {
            this.mNegativeBtnText = text;
            this.mNegativeBtnListener = listener;
            return this;
        }

        public Dialog create() {
            // Uses the PopDialog style; unlike the other builders in this package, it leaves
            // cancelable at the Dialog default.
            DoubleButtonDialog doubleButtonDialog = new DoubleButtonDialog(mContext, R.style.PopDialog);
            doubleButtonDialog.setTitleText(mTitle);
            doubleButtonDialog.setPositiveText(mPositiveBtnText, mPostiveBtnListener);
            doubleButtonDialog.setNegativeText(mNegativeBtnText, mNegativeBtnListener);
            // Image and content are always applied, so unset values hide those sections.
            doubleButtonDialog.setImageUri(mImageUrl);
            doubleButtonDialog.setContentText(mContent);
            return doubleButtonDialog;
        }

        /**
         * Each call creates and shows a new dialog.
         */
        public void show() {
            Dialog dialog = create();
            dialog.show();
        }
    }

}
