/*
 * Shows a centered dialog with a transparent background, made of three remote images: a
 * background, a positive button and a negative button. DialogBuilder collects image URLs with
 * their load callbacks, design-space sizes and margins. build() then creates the dialog, inflates
 * the layout, scales every size to the screen and hands the layout and the inverse flag to the
 * dialog. The dialog sets that layout as its content only when shown. A tap on either button
 * reports to the listener, with the two callbacks swapped when inverseButton() was used, and then
 * dismisses the dialog.
 */
package com.brivazo.mgjpaysdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixronex.utils.ScreenTools;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpfbasesdk.widget.AsyncWebImageView;
import com.squareup.picasso.Callback;

public class LiyifengDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Filled in by DialogBuilder.setupViews; show() needs it set before it is called.
     */
    protected View mDialogContentView;
    private MGPFDialogClickListener mOnButtonClickListener;
    /**
     * When true, the positive view reports cancel and the negative view reports OK.
     */
    private boolean mButtonInverse;

    public LiyifengDialog(Context context, int theme) {
        super(context, theme);
    }

    public LiyifengDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Both image buttons route here because setupViews registers the dialog as their click
        // listener.
        final int id = v.getId();
        if (id == R.id.liyifeng_positive_btn) {
            if (mOnButtonClickListener != null) {
                if (mButtonInverse)
                    mOnButtonClickListener.onCancelButtonClick(LiyifengDialog.this);
                else
                    mOnButtonClickListener.onOKButtonClick(LiyifengDialog.this);

                // Dismissal happens only when a listener is set; without one, taps leave the
                // dialog open.
                this.dismiss();
            }
        } else if (id == R.id.liyifeng_negative_btn) {
            if (mOnButtonClickListener != null) {
                if (mButtonInverse)
                    mOnButtonClickListener.onOKButtonClick(LiyifengDialog.this);
                else
                    mOnButtonClickListener.onCancelButtonClick(LiyifengDialog.this);

                this.dismiss();
            }
        }
    }

    public void setOnButtonClickListener(MGPFDialogClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    @Override
    public void show() {
        // Content is set after super.show(), from the view built by the builder, and the dim layer
        // is cleared so the screen behind is not darkened.
        super.show();
        setContentView(mDialogContentView);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Setters store values and return the builder for chaining; nothing is applied until build().
     */
    public static class DialogBuilder {


        /**
         * Margins and image sizes below are in design pixels and are scaled to the screen in
         * setupViews.
         */
        private int leftMargin;
        private int rightMargin;
        private int bottomMargin;

        private String positiveButtonUrl;
        private String negativeButtonUrl;
        private String dialogBgUrl;
        private boolean buttonInverse;

        private int dialogImgWidth;
        private int dialogImgHeight;

        private int okBtnImgWidth;
        private int okBtnImgHeight;

        private int cancelImgWidth;
        private int cancelImgHeight;

        private Callback positiveImgCallback;
        private Callback negativeImgCallback;
        private Callback dialogImgCallback;

        protected LiyifengDialog dialog;
        protected Context context;
        protected View dialogLayout;
        protected LayoutInflater mInflater;

        public DialogBuilder(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        public DialogBuilder setPositiveButtonUrl(String url, Callback icb) {
            positiveImgCallback = icb;
            positiveButtonUrl = url;
            return this;
        }

        public DialogBuilder setNegativeButtonUrl(String url, Callback icb) {
            negativeImgCallback = icb;
            negativeButtonUrl = url;
            return this;
        }

        public DialogBuilder setDialogBgUrl(String url, Callback icb) {
            dialogImgCallback = icb;
            dialogBgUrl = url;
            return this;
        }

        public DialogBuilder setLeftMargin(int margin) {
            this.leftMargin = margin;
            return this;
        }

        public DialogBuilder setRightMargin(int margin) {
            this.rightMargin = margin;
            return this;
        }

        public DialogBuilder setBottomMargin(int margin) {
            this.bottomMargin = margin;
            return this;
        }

        public DialogBuilder setDialogImgWidth(int width) {
            this.dialogImgWidth = width;
            return this;
        }

        public DialogBuilder setDialogImgHeight(int height) {
            this.dialogImgHeight = height;
            return this;
        }

        public DialogBuilder setOkBtnImgWidth(int width) {
            this.okBtnImgWidth = width;
            return this;
        }

        public DialogBuilder setOkBtnImgHeight(int height) {
            this.okBtnImgHeight = height;
            return this;
        }

        public DialogBuilder setCancelImgWidth(int width) {
            this.cancelImgWidth = width;
            return this;
        }

        public DialogBuilder setCancelImgHeight(int height) {
            this.cancelImgHeight = height;
            return this;
        }


        /**
         * Sets the flag copied into the dialog's mButtonInverse, which swaps the callback each
         * button fires.
         */
        public DialogBuilder inverseButton() {
            buttonInverse = true;
            return this;
        }

        /**
         * Requires dialog to exist, so it runs only from build(). Each image width setting is a
         * divisor here, so okBtnImgWidth, cancelImgWidth and dialogImgWidth must be nonzero before
         * build().
         */
        protected void setupViews() {
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogLayout = mInflater.inflate(R.layout.paysdk_liyifeng_dialog_ly, null);

            AsyncWebImageView okBtn = (AsyncWebImageView) dialogLayout.findViewById(R.id.liyifeng_positive_btn);
            // An empty or null URL leaves the view without a remote image, but its size is still
            // set below.
            if (!TextUtils.isEmpty(positiveButtonUrl)) {
                okBtn.setImageUrl(positiveButtonUrl, positiveImgCallback);
            }
            // Only the positive button gets margins; left and right scale by screen width, bottom
            // by screen height.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) okBtn.getLayoutParams();
            params.rightMargin = getRealWidth(rightMargin);
            params.leftMargin = getRealWidth(leftMargin);
            params.bottomMargin = getRealHeight(bottomMargin);


            final int okBtnWidth = getRealWidth(okBtnImgWidth);
            okBtn.getLayoutParams().width = okBtnWidth;
            // Height keeps the image's aspect ratio: on a 1080 px screen, a 300 by 100 design
            // button becomes 432 px wide and 432 * 100 / 300 = 144 px high.
            okBtn.getLayoutParams().height = okBtnWidth * okBtnImgHeight / okBtnImgWidth;
            okBtn.setOnClickListener(dialog);

            AsyncWebImageView cancelBtn = (AsyncWebImageView) dialogLayout.findViewById(R.id.liyifeng_negative_btn);
            if (!TextUtils.isEmpty(negativeButtonUrl)) {
                cancelBtn.setImageUrl(negativeButtonUrl, negativeImgCallback);
            }
            final int cancelWidth = getRealWidth(cancelImgWidth);
            cancelBtn.getLayoutParams().width = cancelWidth;
            cancelBtn.getLayoutParams().height = cancelImgHeight * cancelWidth / cancelImgWidth;
            cancelBtn.setOnClickListener(dialog);

            AsyncWebImageView dialogBg = (AsyncWebImageView) dialogLayout.findViewById(R.id.liyifeng_dialog_bg);
            if (!TextUtils.isEmpty(dialogBgUrl)) {
                dialogBg.setImageUrl(dialogBgUrl, dialogImgCallback);
            }
            final int width = getRealWidth(dialogImgWidth);
            dialogBg.getLayoutParams().width = width;
            dialogBg.getLayoutParams().height = dialogImgHeight * width / dialogImgWidth;

            // Handing the layout over here is what lets show() set it as content.
            dialog.mDialogContentView = dialogLayout;
            dialog.mButtonInverse = buttonInverse;
        }

        // sizes are given for a 750 px wide design
        private int getRealWidth(int originWidth) {
            final int screenWidth = ScreenTools.instance(context).getScreenWidth();
            // Integer math truncates: a 1080 px wide screen maps 300 to 1080 * 300 / 750 = 432.
            return screenWidth * originWidth / 750;
        }

        // sizes are given for a 1334 px high design
        private int getRealHeight(int originHeight) {
            final int screenHeight = ScreenTools.instance(context).getScreenHeight();
            // A 1920 px high screen maps 100 to 192000 / 1334 = 143 after truncation.
            return screenHeight * originHeight / 1334;
        }

        public LiyifengDialog build() {
            // The dialog must exist before setupViews, which reads its window and registers it as
            // click listener; each build() makes a new dialog.
            dialog = new LiyifengDialog(context, R.style.PayLiyifengDialog);
            setupViews();
            return dialog;
        }
    }
}
