/*
 * Runs the account-and-password login screen plus QQ, Weixin and Weibo sign-in, and opens a target
 * URI once login succeeds. onCreate first reads the launching intent into the request code, login
 * source, transaction id and target URI, and builds the shared maps used for tracking and
 * forwarded navigation. It then inflates the body and wires the views. A password login goes
 * through CaptchaCheck and then LoginManager, while each third-party flow ends in a
 * DefaultOauthApi call. Successes go to LoginCallbackHelper and failures go to RiskPresenter,
 * which drives the captcha and warning tip back through the IRiskView methods. Success, failure
 * and close events arriving on the bus update or finish the screen.
 */
package com.brivazo.login.component.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.MGPreferenceManager;
import com.ixronex.utils.ScreenTools;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.ebuikit.view.MGJFloatMenu;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.app.WeixinIntentFilter;
import com.brivazo.login.component.compat.CaptchaCheck;
import com.brivazo.login.component.ext.AutoEventFocusChangeListener;
import com.brivazo.login.component.risk.IRiskView;
import com.brivazo.login.component.risk.RiskPresenter;
import com.brivazo.login.component.utils.CaptchaUtils;
import com.brivazo.login.component.utils.FailCallbackHelper;
import com.brivazo.login.component.utils.LoginCallbackHelper;
import com.brivazo.login.component.utils.LoginManager;
import com.brivazo.login.component.utils.PwdUtils;
import com.brivazo.login.component.utils.ThemeUtils;
import com.brivazo.login.component.utils.TraceHelper;
import com.brivazo.login.component.view.LabelEditText;
import com.brivazo.login.component.view.MGThirdLoginView;
import com.brivazo.login.coreapi.api.impl.DefaultOauthApi;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.eventbus.CloseEvent;
import com.brivazo.login.coreapi.eventbus.LoginEventHelper;
import com.brivazo.login.coreapi.manager.LoginThirdManager;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.coreapi.utils.UnpackUtils;
import com.brivazo.login.coreapi.view.CaptchaView;
import com.brivazo.login.coreapi.view.EditTextExt;
import com.brivazo.mgshare.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.squareup.otto.Subscribe;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fields assigned in initView, and the helpers made after it, exist only when onCreate got past
 * allowRecreate; the listeners and IRiskView methods rely on them.
 */
public class MGLoginAct extends MGLoginBaseLyAct implements IRiskView {

	private EditText mUname;
	private EditText mPassword;
	private Button mLoginBtn;
	private LabelEditText mUnameLy, mPasswordLy;
	public static final String KEY_PASSWORD_STRENGTH = "key_password_strength";
	private LoginCallbackHelper mCallbackHelper;

	/** 验证码组件 **/
	private CaptchaView mCaptchaView;
	private MGJFloatMenu mFloatMenu;
	private TextView mUnSafeTv;
	private RiskPresenter mRiskPresenter;
	private MGThirdLoginView thirdLoginView;
	/**
	 * Target opened after a successful login; it is saved under key_login_for_uri so that a
	 * recreated instance keeps the original target.
	 */
	private String toUri;

	/**
	 * String parameters handed to LoginCallbackHelper and to the free-login and world-login pages;
	 * those two click handlers also add key_captcha_state to it.
	 */
	private HashMap<String, String> maps;
	/**
	 * Source and transaction id attached to the tracking events.
	 */
	private HashMap<String, Object> objectMaps;

	public MGLoginAct(){
		super();
	}

	/**
	 * Replaced in initUriParams, either from the request code or from the intent's login_source
	 * extra.
	 */
	private String mLoginSource = "login_unknown";
	private String mTransactionId;
	
	/**
	 * Stays -1 when the intent has no key_login_request_code; it is passed to LoginCallbackHelper
	 * and written into the register URI.
	 */
	private int mRequestCode = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts as cancelled so that leaving by back or the left button reports RESULT_CANCELED;
		// the success branches in onEvent and onActivityResult switch it to RESULT_OK.
		setResult(Activity.RESULT_CANCELED);

		// Runs before allowRecreate, which replaces toUri with the saved value when the screen is
		// being restored.
		initUriParams();
		// 首先判断是否可以重建登录页面--如果已经登录,则不再进入此页面
		if (allowRecreate(savedInstanceState)) {
			// The action string is this instance's hash code, so a broadcast sent under the
			// current value matches only this screen's receiver filter.
			WeixinIntentFilter.mWeixinLoginActionCode = "" + hashCode();
			LocalBroadcastManager.getInstance(this).registerReceiver(mWeixinReceiver,
					new IntentFilter(WeixinIntentFilter.mWeixinLoginActionCode));

			LayoutInflater inflate = LayoutInflater.from(this);
			inflate.inflate(R.layout.login_login_mg_login_body, mBodyLayout, true);

			setMGTitle(getResources().getString(R.string.login_without_space));
			initView();
			initViewWithUri(mUri);
			// The helper carries the request code and maps, so the login result path sees the same
			// source and transaction id as the tracking events.
			mCallbackHelper = new LoginCallbackHelper(this, mRequestCode);
			mCallbackHelper.setExtraParams(maps);
			// RiskPresenter calls back into the IRiskView methods below, which touch mCaptchaView
			// and mUnSafeTv, so it is created only after initView.
			mRiskPresenter = new RiskPresenter(this);
			mRiskPresenter.initLoginConfig();
			
			pageEventCompat(MGConst.Uri.LOGIN);
				// trace
			MGCollectionPipe.instance().event("19015", objectMaps);
		}
	}
	
	/**
	 * A fresh launch (null bundle) returns true. On restore, toUri takes the saved value; if the
	 * user is already logged in, the screen finishes, routes to that target and returns false, so
	 * onCreate builds no views.
	 */
	private boolean allowRecreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String oldToUri = savedInstanceState.getString("key_login_for_uri");
			toUri = oldToUri;
			// 如果确实恢复之前的状态, 应该用old的toUri
			  if(LoginConfigHelper.getInstance().getUserManager().isLogin()){
					MGLoginAct.this.finish();
					Router.instance().toUriAct(MGLoginAct.this, toUri);
					return false;
			  }else{
				  return true;
			  }

		} else {
			return true;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("key_login_for_uri", toUri);
	}

	/**
	 * Example: key_login_request_code 4100 gives source login_mypage_tab whatever the login_source
	 * extra says; code -1 with no login_source extra leaves login_unknown.
	 */
	private void initUriParams() {

		Intent intent = getIntent();
		
		// 获得请求登录的code
		mRequestCode = UnpackUtils.getValue(intent, "key_login_request_code", -1);
		// 判断首先到底哪个key,source统一使用
        toUri = UnpackUtils.getValue(intent, "key_login_for_uri", "");
		// key_login_for_uri wins; the toUri extra is read only when the first key is empty or
		// absent.
		if(TextUtils.isEmpty(toUri)){
			toUri= UnpackUtils.getValue(intent, "toUri", "");
		}

		// 获取登录来源
		switch (mRequestCode) {
			case 4099:
				mLoginSource = "login_message_tab";
				break;
			case 4100:
				mLoginSource = "login_mypage_tab";
				break;
			default:
				mLoginSource = UnpackUtils.getValue(intent, "login_source", "login_unknown");
				break;
		}
		// Without an incoming id, the current time in milliseconds becomes the transaction id as a
		// decimal string.
		mTransactionId = UnpackUtils.getValue(intent, "login_transaction_id", "" + System.currentTimeMillis());
		maps = new HashMap<>(5);
		maps.put("login_source", mLoginSource);
		maps.put("login_transaction_id", mTransactionId);
		maps.put("key_login_request_code",String.valueOf(mRequestCode));
		// login_to_uri is added only when a target exists, so receivers never get an empty value.
		if (!TextUtils.isEmpty(toUri)) {
			maps.put("login_to_uri", toUri);
		}

		objectMaps = new HashMap<>(2);
		objectMaps.put("login_source", mLoginSource);
		objectMaps.put("login_transaction_id", mTransactionId);
	}

	/**
	 * Prefills the account that doLogin saved on the last submit and moves focus to the password.
	 */
	private void initViewWithUri(Uri uri) {
		String uname = MGPreferenceManager.instance().getString("login_persist_key_account");
		if (!TextUtils.isEmpty(uname)) {
			mUname.setText(uname);
			mPassword.requestFocus();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The shared action code is set again on each resume, since another login screen may have
		// overwritten it while this one was in the background.
		WeixinIntentFilter.mWeixinLoginActionCode = "" + hashCode();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mWeixinReceiver);
	}

	private void initView() {
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				attemptLogin();
			}
		});
		// The button stays disabled until validateInput passes; the two text watchers below
		// re-check it on every change.
		mLoginBtn.setEnabled(false);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The left button reports cancellation on the event bus before closing, as
				// onBackPressed does.
				LoginEventHelper.instance().notifyLoginCancel();
				hideKeyboard();
				finish();
			}
		});

        //风控 --begin
        mUnSafeTv = (TextView)findViewById(R.id.tv_unsafe_tip);
        mUnSafeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.instance().toUriAct(MGLoginAct.this,
                        ThemeUtils.resolveAttr(MGLoginAct.this, R.attr.helpCenterLink, MGConst.Uri.HELP_CENTER));
            }
        });
        //--end

		mUnameLy = (LabelEditText)findViewById(R.id.login_uname_ly);
		mUname = mUnameLy.getEditText();
		mUname.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000002"));
		mUname.addTextChangedListener(new EditTextExt.SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				mLoginBtn.setEnabled(validateInput());
			}
		});
		mPasswordLy = (LabelEditText)findViewById(R.id.login_password_ly);
		mPassword = mPasswordLy.getEditText();
		mPassword.addTextChangedListener(new EditTextExt.SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				mLoginBtn.setEnabled(validateInput());
			}
		});
		mPassword.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000014"));
		mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME Go action runs the same click path as the button. Returning false leaves
				// the event unconsumed.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					mLoginBtn.performClick();
				}
				return false;
			}
		});

		mRightImageBtn.setVisibility(View.VISIBLE);
		mRightImageBtn.setImageResource(R.drawable.login_topbar_right_more);
		mRightImageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPopupMenu(v);
			}
		});

		mCaptchaView = (CaptchaView)findViewById(R.id.mg_login_captcha);

		thirdLoginView = (MGThirdLoginView)findViewById(R.id.login_third_loginview);
		thirdLoginView.setOnQQClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MGCollectionPipe.instance().event("0x16000003", objectMaps);
				MGCollectionPipe.instance().event("91017", "type", "qq");
				MGCollectionPipe.instance().event("016000006");
				// The QQ result arrives through mIUiListener once onActivityResult has forwarded
				// it to the Tencent instance.
				LoginThirdManager.getInstance().qqSsoLogin(MGLoginAct.this, mIUiListener);
			}
		});

		thirdLoginView.setOnWeixinClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MGCollectionPipe.instance().event("0x16000002", objectMaps);

				MGCollectionPipe.instance().event("91017", "type", "weixin");
				MGCollectionPipe.instance().event("016000006");
				// No listener is passed here; the outcome comes back as a local broadcast to
				// mWeixinReceiver.
				LoginThirdManager.getInstance().weixinSSOLogin(MGLoginAct.this);
			}
		});

		thirdLoginView.setOnWeiboClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MGCollectionPipe.instance().event("0x16000004", objectMaps);
				MGCollectionPipe.instance().event("91017", "type", "sina");
				MGCollectionPipe.instance().event("016000006");
				// MyAuthListener gets the result after onActivityResult forwards it to the
				// SsoHandler.
				LoginThirdManager.getInstance().sinaSDKLogin(MGLoginAct.this, new MyAuthListener());
			}
		});

		findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				objectMaps = new HashMap<>(2);
				objectMaps.put("login_source", mLoginSource);
				objectMaps.put("login_transaction_id", mTransactionId);
				MGCollectionPipe.instance().event("19017", objectMaps);

				// Builds the register URI from the current values, e.g. with request code -1 it
				// becomes
				// REGISTER?key_login_request_code=-1&login_source=login_unknown&login_transaction_id=<id>&nyxBusinessId=1&nyxNodeId=1.
				StringBuilder urlBuilder = new StringBuilder(MGConst.Uri.REGISTER);
				urlBuilder.append("?").append("key_login_request_code").append("=").append(mRequestCode).append("&")
						.append("login_source").append("=").append(mLoginSource).append("&")
						.append("login_transaction_id").append("=").append(mTransactionId).append("&")
						.append("nyxBusinessId").append("=").append("1").append("&")
						.append("nyxNodeId").append("=").append("1");

				Router.instance().toUriAct(MGLoginAct.this, urlBuilder.toString());
			}

		});
		findViewById(R.id.tv_free_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 传递maps会传递通用的参数,例如requestCode,这里也传递过去check的captcha的state
				maps.put("key_captcha_state", String.valueOf(CaptchaUtils.getCaptchaState(mCaptchaView)));
				Router.instance().toUriAct(MGLoginAct.this, MGConst.Uri.FREE_LOGIN, maps);
			}
		});
		findViewById(R.id.world_login_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MGCollectionPipe.instance().event("0x16000007", objectMaps);
				// Writes into the same shared maps, so the latest captcha state stays there for
				// later navigation.
				maps.put("key_captcha_state", String.valueOf(CaptchaUtils.getCaptchaState(mCaptchaView)));
				Router.instance().toUriAct(MGLoginAct.this, MGConst.Uri.WORLD_LOGIN,maps);
			}
		});
	}

	/**
	 * Checks only that both untrimmed fields are non-empty. Whitespace-only input therefore
	 * enables the button, but attemptLogin trims it and rejects it with a toast.
	 */
	private boolean validateInput() {
		return mUname.length() > 0 && mPassword.length() > 0;
	}

	/**
	 * The menu is built once on the first tap and reused afterwards. The help item is added only
	 * when the theme attribute loginHasHelpCenter resolves to true, which is also its default.
	 */
	private void openPopupMenu(View anchorView) {
		if (mFloatMenu == null) {
			mFloatMenu = new MGJFloatMenu(this);
			mFloatMenu.addItem(MGJFloatMenu.DefaultView.FORGET_PASSWORD, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFloatMenu.dismiss();
					String forgetPwdLinkFromServer = ThemeUtils.resolveAttr(MGLoginAct.this, R.attr.findPasswordLink,
                            "http://portal.example/findpwd1");
					String mobileStr = mUname.getText().toString().trim();
					// Only an 11-digit numeric account is appended as a mobile number, with & when
					// the link already has a query. Example: 12345678901 on a link without ? gives
					// link?mobile=12345678901.
					if (!TextUtils.isEmpty(mobileStr) && mobileStr.length() == 11 && TextUtils.isDigitsOnly(mobileStr)) {
						forgetPwdLinkFromServer +=
								(forgetPwdLinkFromServer.contains("?")) ? "&mobile=" + mobileStr : "?mobile=" + mobileStr;
					}
					Router.instance().toUriAct(MGLoginAct.this, forgetPwdLinkFromServer);
					MGCollectionPipe.instance().event("0x16000005", objectMaps);
				}
			}, false);

			boolean helpCenterExisted = ThemeUtils.resolveAttr(this, R.attr.loginHasHelpCenter, true);
			if (helpCenterExisted) {
				mFloatMenu.addItem(MGJFloatMenu.DefaultView.HELP, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mFloatMenu.dismiss();
						String helpLink = ThemeUtils.resolveAttr(MGLoginAct.this, R.attr.settingLink, MGConst.Uri.SETTING);
						Router.instance().toUriAct(MGLoginAct.this, helpLink);
					}
				}, false);
			}
			mFloatMenu.build();

		}

		// 菜单项弹窗
		mFloatMenu.showAsDropDown(anchorView, 0, -ScreenTools.instance().dip2px(12.0F));
	}

	@Subscribe
	public void onEvent(Intent intent) {
		if (intent != null) {
			if ("event_login_success".equals(intent.getAction())
					|| "event_regist_success".equals(intent.getAction())) {
				setResult(Activity.RESULT_OK);
				afterLogin();
				finish();
			} else if ("event_login_fail".equals(intent.getAction())
					|| "event_regist_fail".equals(intent.getAction())) {
				hideProgress();
				if (mCaptchaView != null) {
					mCaptchaView.refreshCode();
				}
			} else if ("event_regist_cancel".equals(intent.getAction())) {
				this.finish();
			}
		}
	}

	@Subscribe
	public void onEvent(CloseEvent event) {
		finish();
	}

	@Override
	protected boolean needMGEvent() {
		return true;
	}
	
	/**
	 * Checks the account first, then the password, and shows a toast for the first empty one.
	 * Otherwise it locks the button and shows progress before the captcha step; CaptchaCheck then
	 * calls either doLogin or the failure branch, which undoes the lock.
	 */
	private void attemptLogin() {
		final String uname = mUname.getText().toString().trim();
		final String password = mPassword.getText().toString().trim();
		if (TextUtils.isEmpty(uname)) {
			PinkToast.actToast(this, getString(R.string.enter_account), Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(password)) {
			PinkToast.actToast(this, getString(R.string.enter_password), Toast.LENGTH_SHORT);
		} else {
			clearFocus();
			hideKeyboard();
			showProgress();
			mLoginBtn.setEnabled(false);
			CaptchaCheck.check(mCaptchaView, new CaptchaCheck.OnVerifyResultListener() {
				@Override
				public void onSuccess(String captkey, String captcode) {
					doLogin(uname, password, captkey, captcode);
				}

				@Override
				public void onFailed(int code, String msg) {
					mLoginBtn.setEnabled(true);
					hideProgress();
					PinkToast.actToast(MGLoginAct.this, msg, Toast.LENGTH_SHORT);
				}
			});
		}
	}

	private void doLogin(final String uname, final String password, String captkey, String captcode) {
		// 将uname在提交的时候保存
		MGPreferenceManager.instance().setString("login_persist_key_account", uname);
		// 通过账号登录计量
		MGCollectionPipe.instance().event("91017");
		MGCollectionPipe.instance().event("016000006");
		// Both callbacks hide the progress and re-enable the button that attemptLogin locked.
		LoginManager.login(uname, password, captkey, captcode, null, new ExtendableCallback<LoginData>() {
			@Override
			public void onSuccess(MGBaseData mgBaseData, LoginData loginData) {
				hideProgress();
				mLoginBtn.setEnabled(true);
				// Strength is computed from the trimmed password only on success; the third-party
				// paths pass 0 instead.
				int strength = PwdUtils.checkPower(password);
				mCallbackHelper.dealLoginData(loginData, MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_NORMAL_LOGIN, strength, null);
			}

			@Override
			public void onFailure(int code, String msg) {
				hideProgress();
				mLoginBtn.setEnabled(true);
				refreshSafeAndCaptchaState(code, msg);
			}
		});
	}

    /**
     * Every failure is traced first; the raw message is toasted only when RiskPresenter.handle
     * returns false for the code.
     */
    private void refreshSafeAndCaptchaState(int code, String msg) {
		TraceHelper.trace(code, msg);

		if (!mRiskPresenter.handle(code, msg)) {
            PinkToast.actToast(this, msg, Toast.LENGTH_SHORT);
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Tencent instance sees every result first, so a QQ sign-in can complete through
		// mIUiListener.
		if (thirdLoginView != null && LoginThirdManager.getInstance().getTencent() != null) {
			LoginThirdManager.getInstance().getTencent().onActivityResult(requestCode, resultCode, data);
		}

		if (Activity.RESULT_OK == resultCode) {
			// Only request codes 258 and 1025 with RESULT_OK count as a finished login here; all
			// results still reach the Weibo handler and super.
			if (requestCode == 258 || requestCode == 1025) {
				setResult(Activity.RESULT_OK);
				afterLogin();
				finish();
			}
		}
		// 微博SDK回调处理
		SsoHandler handler = LoginThirdManager.getInstance().getSsoHandler();
		if (handler != null) {
			handler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing without a target; callers set RESULT_OK and finish around this call.
	 */
	private void afterLogin() {
		if (!TextUtils.isEmpty(toUri)) {
			Router.instance().toUriAct(this, toUri);
		}
	}

	// ----------------------------------qq第三方登录----------------------------------
	private IUiListener mIUiListener = new IUiListener() {

		@Override
		public void onComplete(Object arg0) {
			showProgress();
			// Only a JSONObject response starts the server exchange; optString turns missing
			// fields into empty strings.
			if (arg0 instanceof JSONObject) {
				final JSONObject response = (JSONObject) arg0;
				String accessToken = response.optString("access_token");
				String openId = response.optString("openid");
				DefaultOauthApi.getInstance().oauthQQ(accessToken, openId, new ExtendableCallback<LoginData>() {
					@Override
					public void onSuccess(MGBaseData baseData, LoginData loginData) {
						hideProgress();
						mCallbackHelper.dealLoginData(loginData, MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_THIRD_LOGIN_QQ, 0, null);
					}

					@Override
					public void onFailure(int code, String msg) {
						hideProgress();
						refreshSafeAndCaptchaState(code, msg);
					}
				});
			}
		}

		@Override
		public void onCancel() {
			// Cancel and error are only traced; the user sees no message.
			TraceHelper.trace(TraceHelper.TYPE_OAUTH_FAILED);
		}

		@Override
		public void onError(UiError uiError) {
			TraceHelper.trace(TraceHelper.TYPE_OAUTH_FAILED);
		}
	};

	// ----------------------------------微信登录----------------------------------
	private BroadcastReceiver mWeixinReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Result 0 starts the code exchange and -4 is only traced. Any other value is ignored,
			// including the -1 default used when the extra is missing.
			int result = intent.getIntExtra("weixin_result", -1);
			final String code = intent.getStringExtra("weixin_oauth_code");
			switch (result) {
				case 0:
					showProgress();
					DefaultOauthApi.getInstance().oauthWeiXin(code, new ExtendableCallback<LoginData>() {
						@Override
						public void onSuccess(MGBaseData baseData, LoginData loginData) {
							hideProgress();
							mCallbackHelper.dealLoginData(loginData, MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_THIRD_LOGIN_WEIXIN, 0, null);
						}

						@Override
						public void onFailure(int code, String msg) {
							hideProgress();
							refreshSafeAndCaptchaState(code, msg);

						}
					});
					break;
				case -4:
					// 授权被拒绝
					TraceHelper.trace(TraceHelper.TYPE_OAUTH_FAILED);
					break;
				default:
					break;
			}
		}
	};

	// ----------------------------------微博登录----------------------------------

	private class MyAuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// The token is stored in AccessTokenKeeper and preferences before the validity check.
			// A valid session is then exchanged using the access_token and uid taken from the raw
			// bundle.
			AccessTokenKeeper.writeAccessToken(MGLoginAct.this.getApplicationContext(), mAccessToken);
			MGPreferenceManager.instance().setString("sinawb_accesstoken_key", mAccessToken.getToken());
			if (mAccessToken.isSessionValid()) {
				final String accessToken = values.getString("access_token");
				final String uid = values.getString("uid");
				PinkToast.actToast(MGLoginAct.this, R.string.weibo_auth_success, Toast.LENGTH_SHORT);
				showProgress();
				DefaultOauthApi.getInstance().oauthSina(accessToken, uid, new ExtendableCallback<LoginData>() {

					@Override
					public void onSuccess(MGBaseData baseData,LoginData loginData) {
						hideProgress();
						mCallbackHelper.dealLoginData(loginData, MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_THIRD_LOGIN_WEIBO, 0, null);
					}

					@Override
					public void onFailure(int code, String msg) {
						hideProgress();
						refreshSafeAndCaptchaState(code, msg);
					}
				});
			
			} else {
				// For an invalid session, the failure message gets the code extra on a new line
				// when one is present.
				String code = values.getString("code");
				String str = MGLoginAct.this.getString(R.string.weibo_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					str = str + "\n错误代码: " + code;
				}
				PinkToast.actToast(MGLoginAct.this, str, Toast.LENGTH_LONG);
				TraceHelper.trace(TraceHelper.TYPE_OAUTH_FAILED);
			}
		}

		@Override
		public void onCancel() {
			PinkToast.actToast(MGLoginAct.this, R.string.weibo_auth_cancel, Toast.LENGTH_LONG);
			TraceHelper.trace(TraceHelper.TYPE_OAUTH_FAILED);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Shows the exception message itself instead of a string resource.
			Toast.makeText(MGLoginAct.this, "授权异常: " + e.getMessage(), Toast.LENGTH_LONG).show();
			TraceHelper.trace(TraceHelper.TYPE_OAUTH_FAILED);
		}
	}

	@Override
	public void onBackPressed() {

		// Cancellation is announced before super runs, so listeners hear it even when super
		// throws.
		LoginEventHelper.instance().notifyLoginCancel();

		try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
			// 忽略返回时抛出的异常, 保证页面可以关闭
		}
	}

    // ----------- implement of IRiskView interface --------
    @Override
    public void showCaptcha() {
        // The IRiskView methods are called by RiskPresenter and expect initView to have set
        // mCaptchaView and mUnSafeTv.
        mCaptchaView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCaptcha() {
        mCaptchaView.setVisibility(View.GONE);
    }

    @Override
    public void refreshCaptcha() {
        mCaptchaView.refreshCode();
    }

    @Override
    public void showTopTip(String tips) {
        mUnSafeTv.setVisibility(View.VISIBLE);
        mUnSafeTv.setText(tips);
    }

	/**
	 * 验证码是否在显示状态
	 *
	 */
	@Override
	public boolean isCaptchaShown() {
		// isShown is true only when the view and all of its ancestors are visible and attached,
		// not merely when the captcha itself is VISIBLE.
		return mCaptchaView.isShown();
	}

	@Override
    public void hideTopTip() {
        mUnSafeTv.setVisibility(View.GONE);
    }

    @Override
    public void showDisallowAlert() {
        // Skipped while finishing, so no alert is raised on a closing screen.
        if (isFinishing()) {
            return;
        }
        FailCallbackHelper.dealLoginDisallowTemporarily(this);
    }

    @Override
    public void captchaDowngrade(boolean isDowngrade) {
        mCaptchaView.setDowngrade(isDowngrade);
    }

}
