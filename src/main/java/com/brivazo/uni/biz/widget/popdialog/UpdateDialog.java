/*
 * Shows a dialog with a circular avatar loaded from a URL, labelled nickname, user name and phone
 * lines, a message and a close button. Builder stores the values. create builds an UpdateDialog
 * with the PopDialog style and passes each value through a private setter. show then displays it
 * at once, or createDialog returns it for the caller to show. Empty values keep the layout
 * defaults, except nickname and phone, whose rows are hidden.
 */
package com.brivazo.uni.biz.widget.popdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.biz.R;

/**
 * 该dialog显示用户头像、昵称、用户名、手机号、一段文字和一个关闭按钮。
 */
public class UpdateDialog extends Dialog implements android.content.DialogInterface{
    /**
     * Each prefix is placed before its value; a phone of "123" shows as "手机号：123".
     */
    private static String NICKNAME_PREIX = "uni昵称：";
    private static String NAME_PREFIX = "用户名：";
    private static String PHONE_PREFIX = "手机号：";
    private Context mContext;
    private WebImageView mDialogIv;
    private TextView mMsgTv;
    private TextView mNicknameTv;
    private TextView mNameTv;
    private TextView mPhomeTv;
    private Button mDialogCloseBtn;

    public UpdateDialog(Context context) {
        super(context);
        init(context);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected UpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context){
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        setContentView(R.layout.u_biz_popdialog_update_dialog);

        mDialogCloseBtn = (Button) findViewById(R.id.u_biz_dialog_close);
        mMsgTv = (TextView) findViewById(R.id.u_biz_dialog_msg);
        mNicknameTv = (TextView) findViewById(R.id.u_biz_dialog_nickname);
        mNameTv = (TextView) findViewById(R.id.u_biz_dialog_name);
        mPhomeTv = (TextView) findViewById(R.id.u_biz_dialog_phone);
        mDialogIv = (WebImageView) findViewById(R.id.u_biz_dialog_iv);

        // The close button only dismisses; no callback is offered.
        mDialogCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按下后即消失dialog
               dismiss();
            }
        });
    }

    private void setMessage(CharSequence msg)
    {
        if (!TextUtils.isEmpty(msg)) {
            mMsgTv.setText(msg);
        }
    }

    private void setImageUrl(String url){
        // A null or empty URL leaves the image view visible with whatever the layout shows.
        if (!TextUtils.isEmpty(url)){
            mDialogIv.setCircleImageUrl(url);
        }
    }

    private void setNicknameText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            // String concatenation calls toString on the text, so any spans or styling in it are
            // dropped.
            mNicknameTv.setText(NICKNAME_PREIX + text);
        } else{
            // GONE removes the nickname row from the layout entirely.
            mNicknameTv.setVisibility(View.GONE);
        }
    }

    private void setNameText(CharSequence text) {
        // Unlike nickname and phone, an empty name leaves its row visible with the layout text.
        if (!TextUtils.isEmpty(text)) {
            mNameTv.setText(NAME_PREFIX + text);
        }
    }

    private void setPhoneText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mPhomeTv.setText(PHONE_PREFIX + text);
        } else {
            mPhomeTv.setVisibility(View.GONE);
        }
    }

    public static class Builder {
        private Context mContext;
        private CharSequence mMsg;
        private CharSequence mNickname;
        private CharSequence mName;
        private CharSequence mPhone;
        private String mImageUrl;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(CharSequence text)
        {
            mMsg = text;
            return this;
        }

        public Builder setNickname(CharSequence text) {
            mNickname = text;
            return this;
        }

        public Builder setName(CharSequence text) {
            mName = text;
            return this;
        }

        public Builder setPhone(CharSequence text) {
            mPhone = text;
            return this;
        }

        public Builder setImageUrl(String url) {
            mImageUrl = url;
            return this;
        }

        /**
         * Calls every setter even for null fields. Each setter then decides whether to keep the
         * layout default or hide the row.
         */
        private UpdateDialog create(){
            UpdateDialog updateDlg = new UpdateDialog(mContext, R.style.PopDialog);
            updateDlg.setImageUrl(mImageUrl);
            updateDlg.setNicknameText(mNickname);
            updateDlg.setNameText(mName);
            updateDlg.setPhoneText(mPhone);
            updateDlg.setMessage(mMsg);
            return updateDlg;
        }

        public void show() {
            Dialog dialog = create();
            dialog.show();
        }

        /**
         * Returns the dialog unshown, so the caller can keep a reference, show it later, or
         * dismiss it from code.
         */
        public UpdateDialog createDialog(){
            return create();
        }
    }
}
