/*
 * Builds the SDK's message dialog from a base layout. DialogBuilder's chained setters only store
 * values, and the int overloads turn resource ids into strings at once. build() then inflates a
 * fresh layout, fills the title, the message or custom content, and both buttons, and hides each
 * part whose text is empty. Each build() call makes a new dialog from the builder's current
 * values, so one builder can build several alike dialogs.
 */
package com.brivazo.mgjpfbasesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;

/**
 * The pay SDK's message dialog: an optional title, a message or a custom content layout, and up to
 * two buttons (cancel on the left, OK on the right). A button runs its listener, if any, and
 * closes the dialog.
 */
public class PFDialog extends Dialog {

    public PFDialog(Context context) {
        // Every dialog uses the PFDialog theme; no other style can be passed in.
        super(context, R.style.PFDialog);
    }

    public static class DialogBuilder {
        private final Context mContext;
        private String mTitle;
        private String mMsg;
        /**
         * 0 means no custom layout; build() inflates any other id in place of the message.
         */
        private int mContentLayoutId;
        private String mOkText;
        private View.OnClickListener mOkListener;
        private String mCancelText;
        private View.OnClickListener mCancelListener;
        /**
         * Boxed so that null keeps the layout's own button color.
         */
        private Integer mOkTextColor;
        private Integer mCancelTextColor;
        /**
         * Touching outside closes the dialog unless this is turned off.
         */
        private boolean mCancelableWhenTouchOutside = true;

        public DialogBuilder(Context context) {
            mContext = context;
        }

        public DialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public DialogBuilder setTitle(int titleId) {
            // The string is looked up now through the builder's context, so the builder holds
            // text, not an id.
            return setTitle(mContext.getString(titleId));
        }

        public DialogBuilder setMsg(String msg) {
            mMsg = msg;
            return this;
        }

        public DialogBuilder setMsg(int msgId) {
            return setMsg(mContext.getString(msgId));
        }

        /**
         * Shows this layout in place of the message.
         */
        public DialogBuilder setCustomContentLayout(int layoutId) {
            mContentLayoutId = layoutId;
            return this;
        }

        public DialogBuilder setOkBtn(String text, View.OnClickListener listener) {
            mOkText = text;
            mOkListener = listener;
            return this;
        }

        public DialogBuilder setOkBtn(int textId, View.OnClickListener listener) {
            return setOkBtn(mContext.getString(textId), listener);
        }

        public DialogBuilder setCancelBtn(String text, View.OnClickListener listener) {
            mCancelText = text;
            mCancelListener = listener;
            return this;
        }

        public DialogBuilder setCancelBtn(int textId, View.OnClickListener listener) {
            return setCancelBtn(mContext.getString(textId), listener);
        }

        public DialogBuilder setOkBtnTextColor(int color) {
            mOkTextColor = color;
            return this;
        }

        public DialogBuilder setCancelBtnTextColor(int color) {
            mCancelTextColor = color;
            return this;
        }

        public DialogBuilder setCancelableWhenTouchOutside(boolean cancelable) {
            mCancelableWhenTouchOutside = cancelable;
            return this;
        }

        public PFDialog build() {
            final PFDialog dialog = new PFDialog(mContext);
            View root = LayoutInflater.from(mContext).inflate(R.layout.mgjpf_base_dialog, null);

            TextView title = (TextView) root.findViewById(R.id.pf_dialog_title);
            showText(title, mTitle);
            TextView msg = (TextView) root.findViewById(R.id.pf_dialog_msg);
            ViewGroup content = (ViewGroup) root.findViewById(R.id.pf_dialog_content_container);
            // A custom layout wins: if both it and a message were set, the message is hidden and
            // never shown.
            if (mContentLayoutId != 0) {
                msg.setVisibility(View.GONE);
                // attachToRoot is true, so the inflated views are added straight into the content
                // container.
                LayoutInflater.from(mContext).inflate(mContentLayoutId, content, true);
            } else {
                showText(msg, mMsg);
            }

            setupButton(dialog, (TextView) root.findViewById(R.id.pf_dialog_okBtn), mOkText, mOkListener, mOkTextColor);
            setupButton(dialog, (TextView) root.findViewById(R.id.pf_dialog_cancelBtn), mCancelText, mCancelListener, mCancelTextColor);
            // The button row disappears only when both texts are empty. With just an OK text, only
            // the cancel button is gone and OK stays in the row.
            if (TextUtils.isEmpty(mOkText) && TextUtils.isEmpty(mCancelText)) {
                root.findViewById(R.id.pf_dialog_btn_container).setVisibility(View.GONE);
            }

            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(mCancelableWhenTouchOutside);
            return dialog;
        }

        private static void showText(TextView view, String text) {
            // Null and empty text both hide the view, so an unset title takes no space; text that
            // is set makes the view VISIBLE again.
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            }
        }

        private static void setupButton(final Dialog dialog, TextView button, String text,
                                        final View.OnClickListener listener, Integer textColor) {
            // A button without text is hidden and gets no click handler, even if a listener was
            // given.
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            if (textColor != null) {
                button.setTextColor(textColor);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so a click always closes
                    // it; with a null listener the button only closes the dialog.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }
}
