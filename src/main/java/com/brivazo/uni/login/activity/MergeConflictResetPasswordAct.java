package com.brivazo.uni.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.EncryptUtil;
import com.bellano.view.PinkToast;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.api.MergeConflictApi;
import com.brivazo.uni.user.data.login.MCResetPasswordInfoData;
import com.brivazo.uni.user.data.login.MCResetPasswordResultData;
import com.brivazo.uni.user.manager.AccountMergeUserManager;
import com.brivazo.uni.user.manager.UniUserManager;

/**
 * 解决冲突页面
 */
public class MergeConflictResetPasswordAct extends UniBaseAct{

    /**
     * MergeConflictAct opens this screen with JUMP_URL plus ?token=..., which initParams reads
     * back under TOKEN_KEY.
     */
    public static final String   JUMP_URL         = "uni://mergeConflictResetPassword";
    public static final String   TOKEN_KEY         = "token";
    /**
     * refreshView colors this substring of the server message pink when it is present.
     */
    public static final String MATCH_STRING   = "设置用户名和密码";

    private WebImageView avatar;
    private TextView phoneNumber;

    private EditText userName;
    private EditText password;
    private EditText passwordConfirm;

    private Button confirmButton;

    private TextView pageDesTv;

    /**
     * These are filled by the getInfo callback; refreshView dereferences desMsg, mobile and uname,
     * so it must run only after a successful response.
     */
    private String token;
    private String uname;  //旧用户名
    private String mobile; //手机号
    private String avatarString; //头像url
    private String title;
    private String desMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the token is missing, initParams returns only from itself, so initView still runs
        // afterwards. title is normally still null when initView uses it, and refreshView sets it
        // again.
        initParams();
        initView();
    }

    @Override
    protected boolean isNeedMGContext() {
        return true;
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    private void initView(){
        // attachToRoot is true, so the layout joins mBodyLayout directly and findViewById below
        // can reach its children.
        LayoutInflater.from(this).inflate(R.layout.u_login_act_merge_conflict_reset_password, mBodyLayout, true);
        setTitle(title);

        mToolbar.setBackgroundColor(getResources().getColor(R.color.u_base_color_white));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.u_base_color_black));
        mToolbar.setNavigationIcon(R.drawable.u_login_icon_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pageDesTv = (TextView) findViewById(R.id.u_login_page_discription);

        avatar = (WebImageView) findViewById(R.id.u_login_avatar);
        phoneNumber = (TextView) findViewById(R.id.u_login_phone_number);
        userName = (EditText) findViewById(R.id.u_login_user_name);
        password = (EditText) findViewById(R.id.u_login_password);
        passwordConfirm = (EditText) findViewById(R.id.u_login_password_confirm);
        confirmButton = (Button) findViewById(R.id.u_login_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitResult();
            }
        });
    }

    private void initParams(){
        Intent intent = getIntent();
        Uri uri = intent.getData();

        // A missing URI leaves token null, which the check below treats the same as an empty
        // token.
        if(uri != null) {
            token = uri.getQueryParameter(TOKEN_KEY);
        }

        if(token == null || token.equals("")) {
            Log.e(getClass().getName(), "token is null");
            finish();
            return;
        }

        // The progress indicator stays up until the callback hides it; on failure, the return
        // after isNotSafe() skips both the toast and hideProgress.
        showProgress();
        MergeConflictApi.getInfo(new CallbackList.IRemoteCompletedCallback<MCResetPasswordInfoData>() {
            @Override
            public void onCompleted(IRemoteContext context, IRemoteResponse<MCResetPasswordInfoData> response) {
                // On success the nested UserInfo is read without a null check, and hideProgress
                // runs before refreshView fills the views.
                if(response.isApiSuccess()) {
                    MCResetPasswordInfoData mcResetPasswordInfoData = response.getData();
                    title = mcResetPasswordInfoData.getTitle();
                    desMsg = mcResetPasswordInfoData.getMessage();
                    MCResetPasswordInfoData.UserInfo userInfo = mcResetPasswordInfoData.getUserInfo();
                    avatarString = userInfo.getAvatar();
                    mobile =  userInfo.getMobile();
                    uname = userInfo.getUname();
                    hideProgress();
                    refreshView();
                } else {
                    Log.e(getClass().getName(), "api response is wrong");
                    if(isNotSafe()) {
                        return;
                    }
                    PinkToast.makeText(MergeConflictResetPasswordAct.this, response.getMsg(), Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            }
        }, token);
    }

    private void refreshView() {

        setTitle(title);

        // Colors only the first occurrence. With the 8-character MATCH_STRING found at index 4,
        // the span covers indices 4 to 12; SPAN_EXCLUSIVE_INCLUSIVE also extends it over text
        // inserted right at its end.
        int start = desMsg.indexOf(MATCH_STRING);
        if(start != -1) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(desMsg);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.u_login_color_pink_text)), start, start + MATCH_STRING.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            pageDesTv.setText(spannable);
        } else {
            pageDesTv.setText(desMsg);
        }

        avatar.setCircleImageUrl(avatarString);
        // INVISIBLE rather than GONE keeps the row's space in the layout; otherwise the label
        // string is put in front of the number.
        if(mobile.equals("")) {
            phoneNumber.setVisibility(View.INVISIBLE);
        } else {
            phoneNumber.setText(getResources().getText(R.string.u_login_login_phone_number) + mobile);
        }
        userName.setText(uname);
        // Puts the cursor after the prefilled old username so editing starts from its end.
        userName.setSelection(uname.length());
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty name, name length over
     * 20 as measured by StringUtil.getLength, empty password, empty confirmation, mismatch, then a
     * password shorter than 6 or longer than 20 characters. For example, matching entries "abc12"
     * fail only on the minimum length, since 5 < 6.
     */
    private void submitResult() {
        String newUname = userName.getText().toString();
        if(newUname.equals("")) {
            PinkToast.makeText(this, getResources().getString(R.string.u_login_toast_no_user_name_input), Toast.LENGTH_LONG).show();
            return;
        }

        int unameLength = StringUtil.getLength(newUname);
        if(unameLength > 20) {
            PinkToast.makeText(this, getResources().getString(R.string.u_login_toast_uname_input_too_long), Toast.LENGTH_LONG).show();
            return;
        }

        String pw = password.getText().toString();
        String  pwConfirm  = passwordConfirm.getText().toString();
        if(pw.equals("")) {
            PinkToast.makeText(this, getResources().getString(R.string.u_login_toast_no_pwd_input), Toast.LENGTH_LONG).show();
            return;
        }

        if(pwConfirm.equals("")) {
            PinkToast.makeText(this, getResources().getString(R.string.u_login_toast_no_pwd_input_confirm), Toast.LENGTH_LONG).show();
            return;
        }

        if(!pwConfirm.equals(pw)) {
            PinkToast.makeText(this, getResources().getString(R.string.u_login_toast_no_pwd_input_error), Toast.LENGTH_LONG).show();
            return;
        }

        if(pw.length() < 6) {
            PinkToast.makeText(this, getResources().getString(R.string.u_login_toast_pwd_input_too_short), Toast.LENGTH_LONG).show();
            return;
        }

        if(pw.length() > 20) {
            PinkToast.makeText(this, getResources().getString(R.string.u_login_toast_pwd_input_too_long), Toast.LENGTH_LONG).show();
            return;
        }

        // Only the strToMD5 result is passed to resetPassword; the plain password is not sent to
        // the API.
        String md5Password  = EncryptUtil.instance().strToMD5(pw);
        showProgress();
        MergeConflictApi.resetPassword(new CallbackList.IRemoteCompletedCallback<MCResetPasswordResultData>() {
            @Override
            public void onCompleted(IRemoteContext context, IRemoteResponse<MCResetPasswordResultData> response) {
                if(response.isApiSuccess()) {
                    MCResetPasswordResultData resultData = response.getData();
                    // The result is stored before 4135 is posted, so screens that finish on that
                    // value, such as MergeConflictAct, close after the data is in place;
                    // UniUserManager is told of the completed merge afterwards.
                    AccountMergeUserManager.getInstance().setResetPasswordResultData(resultData);
                    BusUtil.getBus().post(4135);
                    UniUserManager.getInstance().onMergeCompleted(resultData);
                    hideProgress();
                    finish();
                }
                else{
                    if(isNotSafe()) {
                        return;
                    }
                    PinkToast.makeText(MergeConflictResetPasswordAct.this, response.getMsg(), Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            }
        }, newUname, md5Password, token);
    }
}
