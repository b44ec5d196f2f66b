/*
 * A deprecated two-button dialog with an optional title, image and body text. Builder collects
 * texts and listeners, and create passes them to the dialog's setters in a fixed order. Each
 * setter treats empty input either as "keep the layout default" (title, buttons) or as "hide the
 * area" (image, content). Both buttons call the caller's listener if one was stored and then
 * always dismiss the dialog, so a listener does not need to dismiss it.
 */
package com.brivazo.uni.biz.widget.popdialog;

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

import com.brivazo.uni.biz.R;

@Deprecated
public class DoubleButtonDialog extends Dialog implements DialogInterface {
    private TextView mDialogTitle;
    private TextView mContent;
    private ImageView mDialogImage;
    private FrameLayout mImageLayout;

    private Button mDialogNegativeBtn;
    private Button mDialogPositiveBtn;

    /**
     * Typed as DialogInterface.OnClickListener and only stored together with non-empty button
     * text.
     */
    private OnClickListener mDialogNegativeBtnListener;
    private OnClickListener mDialogPositiveBtnListener;

    public DoubleButtonDialog(Context context) {
        super(context);
        init(context);
    }

    public DoubleButtonDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected DoubleButtonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * setContentView has to come first, because every findViewById below searches the layout it
     * inflates.
     */
    private void init(Context context){
        setContentView(R.layout.u_biz_popdialog_double_button);
        new AlertDialog.Builder(context);
        mDialogTitle = (TextView) findViewById(R.id.u_biz_dialog_title);
        mContent = (TextView) findViewById(R.id.u_biz_dialog_content);
        mDialogImage = (ImageView) findViewById(R.id.u_biz_dialog_image);
        mImageLayout = (FrameLayout)findViewById(R.id.u_biz_fl_img);
        mDialogPositiveBtn = (Button) findViewById(R.id.u_biz_dialog_btn_positivie);
        mDialogPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDialogPositiveBtnListener != null){
                    // Positive clicks pass 0 as the which argument and negative clicks pass 1, so
                    // one shared listener can tell the two buttons apart.
                    mDialogPositiveBtnListener.onClick(DoubleButtonDialog.this, 0);
                }
                dismiss();
            }
        });

        mDialogNegativeBtn = (Button) findViewById(R.id.u_biz_dialog_btn_negative);
        mDialogNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDialogNegativeBtnListener != null){
                    mDialogNegativeBtnListener.onClick(DoubleButtonDialog.this, 1);
                }
                dismiss();
            }
        });
    }

    /**
     * An empty or null title leaves the layout's own title text in place.
     */
    public void setTitleText(CharSequence title){
        if(!TextUtils.isEmpty(title))
            mDialogTitle.setText(title);
    }

    /**
     * A negative argument keeps that side's current padding. For example, setTitlePadding(-1, 20,
     * -1, -1) changes only the top padding, to 20.
     */
    public void setTitlePadding(int left, int top, int right, int bottom){
        left = left<0 ? mDialogTitle.getPaddingLeft() : left;
        top = top<0 ? mDialogTitle.getPaddingTop() : top;
        right = right<0 ? mDialogTitle.getPaddingRight() : right;
        bottom = bottom<0 ? mDialogTitle.getPaddingBottom() : bottom;

        mDialogTitle.setPadding(left, top, right, bottom);
    }

    /**
     * Visibility is set on the enclosing FrameLayout, so an empty or null uri hides the frame
     * together with its image.
     */
    public void setImageUri(String uri){
        if(!TextUtils.isEmpty(uri)){
            mImageLayout.setVisibility(View.VISIBLE);
            mDialogImage.setImageURI(Uri.parse(uri));
        }
        else{
            mImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or null text sets the content view to GONE rather than showing an empty view.
     */
    public void setContentText(CharSequence text){
        if(!TextUtils.isEmpty(text)){
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(text);
        }
        else{
            mContent.setVisibility(View.GONE);
        }
    }

    /**
     * Text and listener are applied together only when the text is non-empty. With empty text the
     * layout label stays, any earlier listener is kept, and a click still dismisses the dialog.
     */
    public void setPositiveText(CharSequence text, OnClickListener listener){
        if(!TextUtils.isEmpty(text)){
            mDialogPositiveBtn.setText(text);
            mDialogPositiveBtnListener = listener;
        }
    }

    public void setNegativeText(CharSequence text, OnClickListener listener){
        if(!TextUtils.isEmpty(text)){
            mDialogNegativeBtn.setText(text);
            mDialogNegativeBtnListener = listener;
        }
    }

    /**
     * Only collects values and touches no views; nothing is checked until create passes the values
     * to the dialog setters.
     */
    public static class Builder{
        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mContent;
        private String mImageUrl;

        private CharSequence mPositiveBtnText;
        private CharSequence mNegativeBtnText;
        private OnClickListener mPositiveBtnListener;
        private OnClickListener mNegativeBtnListener;

        public Builder(Context context){
            mContext = context;
        }

        /**
         * Resolves the string resource right away with the Builder's context.
         */
        public Builder setTitleText(int textId){
            return setTitleText(mContext.getString(textId));
        }

        public Builder setTitleText(CharSequence text){
            mTitle = text;
            return this;
        }

        public Builder setContentText(CharSequence text){
            mContent = text;
            return this;
        }

        public Builder setImageUrl(String url) {
            mImageUrl = url;
            return this;
        }
        /**
         * Same as the CharSequence overload after resolving the resource id with the Builder's
         * context.
         */
        public Builder setPositiveBtnText(int textId, OnClickListener listener){
            return setPositiveBtnText(mContext.getString(textId), listener);
        }

        public Builder setPositiveBtnText(CharSequence text, OnClickListener listener){
            mPositiveBtnText = text;
            mPositiveBtnListener = listener;
            return this;
        }

        public Builder setNegativeBtnText(int textId, OnClickListener listener){
            return setNegativeBtnText(mContext.getString(textId), listener);
        }

        public Builder setNegativeBtnText(CharSequence text, OnClickListener listener){
            mNegativeBtnText = text;
            mNegativeBtnListener = listener;
            return this;
        }

        /**
         * Each call builds a new DoubleButtonDialog with the PopDialog style. Unlike the other
         * Builders here, this one leaves the dialog at Dialog's default cancelable state.
         */
        public Dialog create(){
            DoubleButtonDialog dialog = new DoubleButtonDialog(mContext, R.style.PopDialog);
            dialog.setTitleText(mTitle);
            dialog.setPositiveText(mPositiveBtnText, mPositiveBtnListener);
            dialog.setNegativeText(mNegativeBtnText, mNegativeBtnListener);
            dialog.setImageUri(mImageUrl);
            dialog.setContentText(mContent);
            return dialog;
        }

        /**
         * Creates and shows the dialog in one step. The dialog is not returned, so the caller has
         * no handle for dismissing it later.
         */
        public void show(){
            Dialog dialog = this.create();
            dialog.show();
        }
    }
}
