/*
 * Takes a new password twice and submits it together with the token from the fragment arguments.
 * Each field has a clear icon that is shown only while the field holds text. On the complete
 * button, both trimmed entries are checked in order: both filled, each 6 to 20 characters, then
 * equal. The first rule that fails toasts its message and stops the check. A valid password is
 * posted with the token. A successful reply toasts success and finishes the host activity, and a
 * failed reply toasts the server message.
 */
package com.brivazo.uni.login.findpassword.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.findpassword.BaseFragment;
import com.brivazo.uni.login.findpassword.api.FindPasswordApi;

public class FindPasswordConfirmFragment extends BaseFragment {

	private static final String PHONENUM_MATCHER = "^\\d+$"; //手机号验证正则式

	private EditText mNewPwdEditOne;
	private TextView mCompleteButton;
	private EditText mNewPwdEditTwo;
	private ImageView mClearBtnOne;
	private ImageView mClearBtnTwo;
	private String mToken;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle arguments = getArguments();
		// Calling getString on null arguments throws; with an empty token, a valid submit shows
		// progress and sends nothing.
		mToken = arguments.getString("token");
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View parent = super.onCreateView(inflater, container, bundle);
		inflater.inflate(R.layout.u_login_forget_password_rp_verify_confirm_fragment, mLayoutBody);
		return parent;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hideTitleLy();
		mNewPwdEditOne = (EditText) view.findViewById(R.id.rp_confirm_pwd_edit_one);
		mCompleteButton = (TextView) view.findViewById(R.id.rp_confirm_complete_btn);
		mNewPwdEditTwo = (EditText) view.findViewById(R.id.rp_confirm_pwd_edit_two);
		mClearBtnOne = (ImageView) view.findViewById(R.id.rp_confirm_clear_btn_one);
		mClearBtnTwo = (ImageView) view.findViewById(R.id.rp_confirm_clear_btn_two);

		mClearBtnOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting null empties the field, which triggers afterTextChanged with zero length
				// and hides this icon.
				mNewPwdEditOne.setText(null);
			}
		});

		mClearBtnTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNewPwdEditTwo.setText(null);
			}
		});

		mNewPwdEditOne.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including programmatic ones, so the icon tracks the
				// content; before the first edit, the layout decides whether it is visible.
				if (s.length() > 0){
					mClearBtnOne.setVisibility(View.VISIBLE);
				}else {
					mClearBtnOne.setVisibility(View.GONE);
				}

			}
		});

		mNewPwdEditTwo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0){
					mClearBtnTwo.setVisibility(View.VISIBLE);
				}else {
					mClearBtnTwo.setVisibility(View.GONE);
				}
			}
		});

		mCompleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goNextStep();
			}
		});
	}

	@Override
	public String getDescription() {
		return getClass().getName();
	}

	private void goNextStep(){
		hideKeyboard();
		String newPwdOne = mNewPwdEditOne.getText().toString().trim();
		String newPwdTwo = mNewPwdEditTwo.getText().toString().trim();
		// Entries are trimmed first, so spaces alone count as empty and leading or trailing spaces
		// never become part of the password.
		if(TextUtils.isEmpty(newPwdOne) || TextUtils.isEmpty(newPwdTwo)){
			showToast(getString(R.string.toast_new_pwd_empty));
		}else if (newPwdOne.length() > 20 ||newPwdOne.length()<6){
			showToast(getString(R.string.rp_confirm_error_tip));
		}else if (newPwdTwo.length() > 20 ||newPwdTwo.length()<6){
			showToast(getString(R.string.rp_confirm_error_tip));
		}else if (!newPwdOne.equals(newPwdTwo)){
			showToast(getString(R.string.toast_new_pwd_not_same));
		}else {
			// Both strings are equal at this point, so either one could be sent.
			postPassword(newPwdOne);
		}
	}

	private void postPassword(String password){
		// Progress is shown before the token check, so an empty token returns here with progress
		// still showing and no request sent.
		showProgress();
		if (TextUtils.isEmpty(mToken)) {
			return;
		}
		FindPasswordApi.postNewPassword(mToken, password, new CallbackList.IRemoteCompletedCallback<Object>() {
			@Override
			public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse<Object> iRemoteResponse) {
				// Progress is hidden without an attachment check, while the toasts and the finish
				// below still require an attached activity.
				hideProgress();
				if (iRemoteResponse != null) {
					if(iRemoteResponse.isApiSuccess()){
						if (getActivity() != null) {
							showToast(getString(R.string.rp_confirm_setpwd_success));
							// Success ends the host activity, not just this page.
							getActivity().finish();
						}
					}else if (getActivity() != null) {
						showToast(iRemoteResponse.getMsg());
					}
				}
			}
		});
	}

	/**
	 * The toast uses the activity as its context, so the message is dropped once the fragment is
	 * detached.
	 */
	private void showToast(String toast){
		if (getActivity() != null) {
			PinkToast.makeText(getActivity(),toast,Toast.LENGTH_SHORT).show();
		}
	}
}
