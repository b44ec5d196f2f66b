/*
 * Hosts BindPhoneInputFragment as the screen for binding a phone number or replacing the bound
 * one. In onCreate, whichType uses the intent extras to pick one of four modes and create the
 * matching presenter, and the fragment reaches that presenter through getPresenter.
 * configureViewByType then sets the title and the right button from the mode and flags. The
 * IBindPhoneView callbacks forward captcha and timer changes to the fragment, show confirm dialogs
 * whose button action routes to login, continues through the presenter or closes, and run the
 * success handling for the mode. whichType must run before configureViewByType and before the
 * fragment asks for the presenter.
 */
package com.brivazo.login.component.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixronex.mgevent.MGEvent;
import com.bellano.view.PinkToast;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.act.presenter.ChangeMobilePresenter;
import com.brivazo.login.component.act.presenter.IBindPhonePresenter;
import com.brivazo.login.component.act.presenter.IBindPhoneView;
import com.brivazo.login.component.act.presenter.LoginBindPhonePresenter;
import com.brivazo.login.component.act.presenter.ThirdBindPhonePresenter;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.ext.IBindPhonePresenterProvider;
import com.brivazo.login.component.ext.ICaptchaView;
import com.brivazo.login.component.fragment.BindPhoneInputFragment;
import com.brivazo.login.component.utils.CheckHelper;
import com.brivazo.login.component.utils.TraceHelper;
import com.brivazo.login.coreapi.data.AlertData;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.coreapi.utils.UnpackUtils;
import com.brivazo.uikit.dialog.MGDialog;

import java.util.HashMap;

public class MGThirdBindingAct extends MGLoginBaseLyAct
        implements View.OnClickListener, IBindPhoneView, IBindPhonePresenterProvider {

    /**
     * Mode values set only in whichType; the mode picks the title, the right button, the trace
     * type in finish and the success handling.
     */
    private static final int TYPE_THIRD = 0;

    private static final int TYPE_JUST_BIND = 1;

    private static final int TYPE_CHANGE_MOBILE = 2;

    private static final int TYPE_LOGIN_BIND = 3;

    /**
     * Passed only to ThirdBindPhonePresenter, in third-party mode.
     */
    private String mCacheKey;

    /**
     * When true, just-bind mode wins over both tokens; set by the extra or by a URI bindingType of
     * "1".
     */
    private boolean mBindPhone = false;

    /**
     * Forwarded to the login-bind and third-party presenters; stays -1 when the extra is absent.
     */
    private int mRequestCode = -1;

    /**
     * Tracking parameters (login source and transaction id) sent with both title-button events.
     */
    private HashMap<String, Object> objectMaps;

    /**
     * When set, the right button reads "skip" instead of "cancel", and cancelling runs the
     * username check before closing.
     */
    private boolean mCanJump;
    private boolean mFromUserInfo;

    /**
     * Created once by whichType and exposed through getPresenter.
     */
    private IBindPhonePresenter mBindPhonePresenter;

    /**
     * The only dialog kept; showDialog replaces it and onStop dismisses it.
     */
    private MGDialog mDialog;

    /**
     * A null or empty token means this mode is not chosen.
     */
    private String mChangeMobileToken = "";

    private String mBindToken = "";

    private String mLoginSource;

    /**
     * Defaults to the current time in milliseconds, as text, when the extra is missing.
     */
    private String mTransactionId;

    private int mBindType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // All extras are read before whichType, which depends on them.
        mBindPhone = UnpackUtils.getValue(intent, "key_third_binging_bind_phone", mBindPhone);
        mCanJump = UnpackUtils.getValue(intent, "key_third_binding_is_new", false);
        mCacheKey = UnpackUtils.getValue(intent, "key_third_binding_CACHE_KEY", "");
        mFromUserInfo = UnpackUtils.getValue(intent,"key_third_binding_form_user_info",false);
        mRequestCode = UnpackUtils.getValue(intent, "key_login_request_code", mRequestCode);
        mBindToken = UnpackUtils.getValue(intent, "bindToken", null);
        mChangeMobileToken = UnpackUtils.getValue(intent, "key_change_mobile_token", null);
        mLoginSource = UnpackUtils.getValue(intent, "login_source", "login_unknown");
        mTransactionId = UnpackUtils.getValue(intent, "login_transaction_id", "" + System.currentTimeMillis());
        if (mUri != null) {
            String bindType = mUri.getQueryParameter("bindingType");
            // The URI can only turn just-bind on. A false query value never clears a true extra.
            mBindPhone = mBindPhone || "1".equals(bindType);
        }

        objectMaps = new HashMap<String, Object>(2);
        objectMaps.put("login_source", mLoginSource);
        objectMaps.put("login_transaction_id", mTransactionId);
        // Must come before the fragment is added and before configureViewByType, which both rely
        // on the mode and the presenter.
        whichType();

        // On recreation the FragmentManager restores the fragment, so it is replaced only on first
        // creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.body,
                            Fragment.instantiate(this, BindPhoneInputFragment.class.getName(), null))
                    .commit();
        }

        configureViewByType();
        pageEventCompat(MGConst.Uri.THIRD_BIND);
    }

    @Override
    public IBindPhonePresenter getPresenter() {
        return mBindPhonePresenter;
    }

    @Override
    protected boolean canInteractWithUIWhenProgressIsShowing() {
        return false;
    }

    /**
     * Example: third-party mode with mFromUserInfo and mBindPhone both false shows the right
     * button labelled cancel, or skip if mCanJump is set. Just-bind mode always has mBindPhone
     * true, so its button ends up hidden.
     */
    private void configureViewByType() {
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        switch (mBindType) {
            case TYPE_THIRD:
                setMGTitle(R.string.phone_binding_title);
                mRightBtn.setVisibility(View.VISIBLE);
                break;

            case TYPE_JUST_BIND:
                setMGTitle(R.string.phone_binding_title);
                mRightBtn.setVisibility(View.GONE);
                break;

            case TYPE_CHANGE_MOBILE:
                setMGTitle(R.string.phone_unbind_title);
                mRightBtn.setVisibility(View.VISIBLE);
                break;

            case TYPE_LOGIN_BIND:
                setMGTitle(R.string.phone_binding_title);
                mRightBtn.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // Runs after the switch and overrides any visibility the switch set.
        if(!mFromUserInfo && !mBindPhone){
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setText(getString(mCanJump ? R.string.login_phone_bind_skip : R.string.cancel));
        }else{
            mRightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in priority order: bind flag, change-mobile token, bind token, then third-party.
     * Example: with both tokens present, change-mobile mode is chosen and the bind token is
     * ignored.
     */
    private void whichType() {
        if (mBindPhone) {
            mBindType = TYPE_JUST_BIND;
            // Just-bind reuses the change-mobile presenter with an empty token.
            mBindPhonePresenter = new ChangeMobilePresenter(this, this, "");
        } else if (!TextUtils.isEmpty(mChangeMobileToken)) {
            mBindType = TYPE_CHANGE_MOBILE;
            mBindPhonePresenter = new ChangeMobilePresenter(this, this, mChangeMobileToken);
        } else if(!TextUtils.isEmpty(mBindToken)) {
            mBindType = TYPE_LOGIN_BIND;
            mBindPhonePresenter = new LoginBindPhonePresenter(this, this, mBindToken, mRequestCode);
        } else {
            mBindType = TYPE_THIRD;
            mBindPhonePresenter = new ThirdBindPhonePresenter(this, this, mCacheKey, mRequestCode);
        }
    }

    public void refreshCaptcha() {
        // This forwarder and the three below do nothing unless the fragment in the body is visible
        // and implements ICaptchaView.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.body);
        if (fragment != null && fragment.isVisible() && fragment instanceof ICaptchaView) {
            ((ICaptchaView) fragment).refreshCaptcha();
        }
    }

    public void showCaptcha() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.body);
        if (fragment != null && fragment.isVisible() && fragment instanceof ICaptchaView) {
            ((ICaptchaView) fragment).showCaptcha();
        }
    }

    public void setDowngrade(boolean degrade) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.body);
        if (fragment != null && fragment.isVisible() && fragment instanceof ICaptchaView) {
            ((ICaptchaView) fragment).setDowngrade(degrade);
        }
    }

    public void startTimer() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.body);
        if (fragment != null && fragment.isVisible() && fragment instanceof ICaptchaView) {
            ((ICaptchaView) fragment).onVerifyCodeGetted();
        }
    }

    @Override
    public void onStop() {
        // Dismissing here keeps the dialog from outliving the visible activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void finish() {
        // Hides the keyboard before closing. If the user is still not logged in, it records a
        // force-bind trace for login-bind mode and a third-bind trace otherwise.
        hideKeyboard();
        super.finish();
        if (!LoginConfigHelper.getInstance().getUserManager().isLogin()) {
            TraceHelper.trace(mBindType == TYPE_LOGIN_BIND ? TraceHelper.TYPE_FORCE_BIND : TraceHelper.TYPE_THIRD_BIND_MOBILE);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.left_btn) {
            onLeftBtnClick(v);
        } else if (id == R.id.right_btn) {
            // Sends the right-button event with the shared tracking parameters before cancelling.
            MGCollectionPipe.instance().event("19005", objectMaps);
            doCancelClick();
        }
    }

    private void onLeftBtnClick(View v) {
        FragmentManager fm = getSupportFragmentManager();
        int entryCount = fm.getBackStackEntryCount();
        // The event fires only when the back stack is empty, that is when going back will leave
        // the activity rather than pop a fragment.
        if (entryCount == 0) {
            MGCollectionPipe.instance().event("19004", objectMaps);
        }
        onBackPressed();
    }
    

    /**
     * The mCanJump path takes precedence over the change-mobile cancel event. Calling super.finish
     * directly skips the keyboard hiding and trace in this class's finish.
     */
    private void doCancelClick() {
        if (mCanJump) {
            showProgress();
            CheckHelper.checkIsNeedChangeUname(this);
        } else if (mBindType == TYPE_CHANGE_MOBILE){
            MGEvent.getBus().post(new Intent("event_login_change_mobile_cancel"));
        }
        super.finish();
    }

    @Override
    public void showConfirm(AlertData alertData, int step) {
        showDialog(alertData, step);
    }

    @Override
    public void bindSuccess(int flag) {

        // Flag 1 runs the username check and flag 2 runs the register check. Any other flag runs
        // neither.
        switch (flag) {
            case 1:
                CheckHelper.checkIsNeedChangeUname(this);
                break;

            case 2:
                CheckHelper.registerCheck(this, mLoginSource);
                break;

            default:
                break;
        }

        // Login-bind mode has no case here, so it shows no toast. Every mode still sets RESULT_OK
        // and finishes.
        switch(mBindType) {
            case TYPE_THIRD:
                PinkToast.makeText(this, R.string.success_binding, Toast.LENGTH_SHORT).show();
                break;

            case TYPE_JUST_BIND:
                // MGUnbindPhoneActivity listens for the change-mobile success event posted below,
                // not for this one.
                MGEvent.getBus().post(new Intent("event_bind_phone_success"));
                PinkToast.makeText(this, R.string.phone_unbind_change_success, Toast.LENGTH_SHORT).show();
                break;

            case TYPE_CHANGE_MOBILE:
                MGEvent.getBus().post(new Intent("event_login_change_mobile_success"));
                PinkToast.makeText(this, R.string.phone_unbind_change_success, Toast.LENGTH_SHORT).show();
                break;
        }

        setResult(RESULT_OK);
        finish();
    }

    private void showDialog(final AlertData result, final int step) {
        // Skipped while finishing. Any dialog already showing is dismissed first, so at most one
        // stays open.
        if (!isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            AlertData.Button buttons[] = result.getButtons();
            MGDialog.DialogBuilder builder = new MGDialog.DialogBuilder(this);
            builder.setTitleText(result.title);
            builder.setBodyText(result.message);

            // The first button becomes the negative button and the second the positive one.
            // Buttons past the second are not shown.
            if (buttons.length > 0) {
                builder.setNegativeButtonText(buttons[0].text);
            }

            if (buttons.length > 1) {
                builder.setPositiveButtonText(buttons[1].text);
            }

            mDialog = builder.build();

            // Turned off so the dialog can only be closed through a button, which always routes
            // through dealConfirmDialog.
            mDialog.setCanceledOnTouchOutside(false);

            mDialog.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {

                @Override
                public void onOKButtonClick(MGDialog dialog) {
                    dialog.dismiss();
                    // OK maps to index 1 and cancel to index 0, matching the order in which
                    // buttons were assigned above. Example: with buttons [Later, Continue], OK
                    // looks up Continue's action.
                    dealConfirmDialog(result, 1, step);
                }

                @Override
                public void onCancelButtonClick(MGDialog dialog) {
                    dialog.dismiss();
                    dealConfirmDialog(result, 0, step);
                }
            });

            mDialog.show();
        }
    }

    private void dealConfirmDialog(AlertData alertData, int index, int step) {
        AlertData.Button buttons[] = alertData.getButtons();
        // An out-of-range index or a null button does nothing, which covers cancel on a dialog
        // with no buttons.
        if (index >= 0 && index < buttons.length) {
            AlertData.Button button = buttons[index];
            if (button != null) {
                switch (button.action) {
                    case MGConst.ButtonAction.ACTION_TO_LOGIN:
                        toLogin();
                        break;

                    case MGConst.ButtonAction.ACTION_CONTINUE:
                        doContinue(alertData.confirmToken, step);
                        break;

                    case MGConst.ButtonAction.ACTION_SKIP:
                        finish();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    private void toLogin() {
        Intent intent = new Intent();
        intent.setData(Uri.parse(MGConst.Uri.LOGIN));
        // Brings an existing login activity to the front and clears the activities above it,
        // instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void doContinue(String confirmToken, int step) {
        // The step given to showConfirm picks the presenter call: step 1 calls confirmContinue,
        // step 2 calls confirm, and any other step is ignored.
        if (step == 1) {
            mBindPhonePresenter.confirmContinue(confirmToken);
        } else if (step == 2) {
            mBindPhonePresenter.confirm(confirmToken);
        }
    }
}
