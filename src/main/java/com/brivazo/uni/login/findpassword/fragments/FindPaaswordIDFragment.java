/*
 * Shows an identity question fetched from the server and submits the user's answer to it. A token
 * from the fragment arguments starts the fetch once the views are bound. The reply fills in the
 * title, question and hint, and stores a check key. Pressing next sends that key with the trimmed
 * answer. On success the returned token is posted on the shared bus inside an intent for the
 * confirm step; on failure the server message is toasted. Until a fetch succeeds the key stays
 * empty and the button does nothing.
 */
package com.brivazo.uni.login.findpassword.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.findpassword.BaseFragment;
import com.brivazo.uni.login.findpassword.api.FindPasswordApi;
import com.brivazo.uni.login.findpassword.datas.IdentityProblemResult;
import com.brivazo.uni.login.findpassword.datas.TokenResult;

public class FindPaaswordIDFragment extends BaseFragment{

	private TextView mCheckTitle;
	private TextView mNextButton;
	private EditText mAnswer;
	private TextView mQuestion;
	private String mToken;
	private String hint;
	private String mCheckKey;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle arguments = getArguments();
		// Arguments must be set before creation, since calling getString on null arguments throws;
		// a missing token only leaves the question unloaded.
		mToken = arguments.getString("token");
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View parent = super.onCreateView(inflater, container, bundle);
		// The page is inflated into the body container inherited from the base class, and the base
		// root view is returned so that it wraps this content.
		inflater.inflate(R.layout.u_login_forget_password_rp_verify_id_fragment, mLayoutBody);
		return parent;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hideTitleLy();
		mCheckTitle = (TextView) view.findViewById(R.id.fd_check_problem_title);
		mNextButton = (TextView) view.findViewById(R.id.rp_id_next_btn);
		mAnswer = (EditText) view.findViewById(R.id.rp_id_num_edit);
		mQuestion = (TextView) view.findViewById(R.id.rp_id_input_id_tip);
		// The fetch starts only after the views are bound, because its callback writes into them.
		getVerifyProblem();

		mNextButton.setOnClickListener(new View.OnClickListener() {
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
		// An empty key means no question has loaded yet, so the tap is ignored.
		if (TextUtils.isEmpty(mCheckKey)) {
			return;
		}
		hideKeyboard();
		String answer = mAnswer.getText().toString().trim();
		if (answer.equals("")) {
			String inputEmpty = getResources().getString(R.string.xd_forget_pw_input_id_please);
			// The hint and the key are set together, so by this point the hint is the server's
			// non-null hint appended to the prompt.
			PinkToast.makeText(getActivity(),inputEmpty+hint,Toast.LENGTH_SHORT).show();
			return;
		}
		showProgress();
		// Passes the same leading 1 as the question fetch, along with the stored key and the
		// trimmed answer.
		FindPasswordApi.checkIdentityProblem(1, mCheckKey, answer, new CallbackList.IRemoteCompletedCallback<TokenResult>() {
			@Override
			public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse<TokenResult> iRemoteResponse) {
				// The reply can arrive after the fragment is detached, so progress is hidden only
				// while an activity is attached.
				if (getActivity() != null) {
					hideProgress();
				}
				// A null response is dropped without any toast.
				if (iRemoteResponse != null) {
					if (iRemoteResponse.isApiSuccess() && iRemoteResponse.getData() != null){
						// The new token travels under the extra name "token", the same key that
						// both fragments read from their arguments.
						Intent intent = new Intent("find_password_confirm_fragment");
						intent.putExtra("token",iRemoteResponse.getData().getToken());
						getBus().post(intent);
					}else {
						showToast(iRemoteResponse.getMsg());
					}
				}
			}
		});
	}

	private void getVerifyProblem(){
		// Without a token no request is made and progress is never shown.
		if (TextUtils.isEmpty(mToken)) {
			return;
		}
		showProgress();
		FindPasswordApi.getIdentityProblem(1, mToken, new CallbackList.IRemoteCompletedCallback<IdentityProblemResult>() {
			@Override
			public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse<IdentityProblemResult> iRemoteResponse) {
				if (getActivity() != null) {
					hideProgress();
				}
				if (iRemoteResponse != null) {
					if (iRemoteResponse.isApiSuccess() && iRemoteResponse.getData() != null){
							IdentityProblemResult.IdentityCheck result = iRemoteResponse.getData().getIdentityCheck();
						// View text is set only while the fragment is attached, since the reply
						// can outlive it.
						if (result != null && getActivity() != null) {
							mCheckTitle.setText(result.getCheckTitle());
							mQuestion.setText(result.getCheckText());
							mAnswer.setHint(result.getCheckHint());
							// The hint is kept for the empty-answer toast, and the key is what
							// lets goNextStep proceed.
							hint = result.getCheckHint();
							mCheckKey = result.getCheckKey();
						}
					}else {
						if (getActivity() != null) {
							showToast(iRemoteResponse.getMsg());
						}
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
