/*
 * Android screen where a logged-in user edits a profile: avatar, name, sex, city, body
 * measurements, shoe size, work experience and a Sina account binding. onCreate binds views only
 * when PageIdentityHelperUtil.targetAct allows it, then prefills every field from the profile
 * cached in ProfileManager. Tapping the avatar row opens the image picker; its result flows
 * through onActivityResult, uploadAvatar and saveAvatar, which upload the bitmap and then store
 * the returned path. The save menu item runs verify and then submit, which posts the form.
 * mSelectSex and mGisInfo carry the dialog and picker choices into submit.
 */
package com.brivazo.uni.biz.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.WBAuthActivity;
import com.brivazo.uni.basebiz.common.api.ThirdAccountApi;
import com.brivazo.uni.basebiz.common.utils.ThirdAccountUtil;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.picker.AddressPickerAct;
import com.brivazo.uni.biz.api.MineApi;
import com.brivazo.uni.biz.api.PublishApi;
import com.brivazo.uni.biz.data.mine.SaveAvatarData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.PageIdentityHelperUtil;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.List;

/**
 * authorize, mBodyLayout, showProgress, hideProgress, hideKeyboard, isNotSafe and showErrorView
 * are not declared here, so they come from WBAuthActivity or its own superclasses.
 */
public class HotProfileEditAct extends WBAuthActivity {
	private EditText mHeight;
	private EditText mWeight;
	private EditText mBust;
	private EditText mWaist;
	private EditText mHip;
	private EditText mShose;
	private EditText mExp;
	private TextView mCity;
	private TextView mSex;
	private EditText mName;
	private WebImageView mAvatar;
	private RelativeLayout mRlAvatar;
	private LinearLayout mLlWork;
	/**
	 * Filled in initData from the same array resource the sex dialog lists, so a dialog index and
	 * an index into this array mean the same entry.
	 */
	private String[] mSexs;
	/**
	 * 0 means no sex chosen; otherwise it is a 1-based index into mSexs, and submit sends it as
	 * text.
	 */
	private int mSelectSex = 0;
	/**
	 * Comes from the cached profile in reqData or from the address picker, and submit passes it on
	 * unchanged.
	 */
	private GISInfo mGisInfo;
	private TextView mUnbind;
	private ImageView mBindArrow;
	private TextView mWeiboName;
	private TextView mTvExp;
	public static final String JUMP_URL = "uni://hotprofileedit";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView returns true only after the layout is inflated and the listeners are set, so
		// initData never touches unbound views.
		if (initView()) {
			initData();
			pageEvent();
		}
	}
	private boolean initView() {
		boolean ret = false;
		// When targetAct returns false, no views are bound and onCreate skips initData and
		// pageEvent. The view fields then stay null.
		boolean right = PageIdentityHelperUtil.targetAct(this, 1);
		if (right) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.u_biz_act_hot_profile_edit, null, false);
			mRlAvatar = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_avatar);
			mAvatar = (WebImageView) contentView.findViewById(R.id.u_biz_iv_avatar);
			mName = (EditText) contentView.findViewById(R.id.u_biz_et_name);
			mCity = (TextView) contentView.findViewById(R.id.u_biz_tv_city_info);
			mSex = (TextView) contentView.findViewById(R.id.u_biz_tv_sex_info);
			mHeight = (EditText) contentView.findViewById(R.id.u_biz_et_height);
			mWeight = (EditText) contentView.findViewById(R.id.u_biz_et_weight);
			mBust = (EditText) contentView.findViewById(R.id.u_biz_et_b);
			mWaist = (EditText) contentView.findViewById(R.id.u_biz_et_w);
			mHip = (EditText) contentView.findViewById(R.id.u_biz_et_h);
			mShose = (EditText) contentView.findViewById(R.id.u_biz_et_shose);
			mTvExp = (TextView) contentView.findViewById(R.id.u_biz_tv_exp);
			mExp = (EditText) contentView.findViewById(R.id.u_biz_et_exp);
			mWeiboName = (TextView) contentView.findViewById(R.id.u_biz_tv_weibo_name);
			mUnbind = (TextView) contentView.findViewById(R.id.u_biz_tv_unbind);
			mBindArrow = (ImageView) contentView.findViewById(R.id.u_biz_iv_arrow_right);
			mLlWork = (LinearLayout) contentView.findViewById(R.id.u_biz_ll_work);
			mBodyLayout.addView(contentView);
			setTitle(R.string.u_biz_personal_info);
			// The small gray suffix is only a hint; verify enforces the actual limit through
			// UniConst.MAX_TEXT_CONT_LIMIT_200.
			mTvExp.setText(Html.fromHtml("工作经历 <small><font color=\"#bbbccc\">"
							+"(200个字以内)</font></small>"));
			mRlAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toPickImage();
				}
			});
			mCity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker's answer comes back in onActivityResult under
					// UniConst.RequestCodeID.AddressPickerAct.
					AddressPickerAct.startAct(HotProfileEditAct.this);
				}
			});
			mSex.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(HotProfileEditAct.this)
							.setTitle(R.string.u_biz_please_select_sex)
							.setItems(R.array.u_biz_sex,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											mSex.setText(mSexs[which]);
											// which is zero-based, so 1 is added to keep 0 free
											// for "not chosen"; picking the second item (which =
											// 1) stores 2.
											mSelectSex = which + 1;
										}
									})
							.setNegativeButton(getString(R.string.u_biz_cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				}
			});
			ret = true;
		}
		return ret;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 2 must match the case in onOptionsItemSelected; change both together.
		menu.add(0, 2, 0, getString(R.string.u_biz_save)).setShowAsActionFlags(
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass runs first and its result is ignored; this method always reports the item
		// as handled.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case 2:
				if (verify()) {
					submit();
				}
				break;
		}
		return true;
	}
	private void toPickImage() {
		// Request code 1002 is the one onActivityResult checks; 276 dp converted to pixels is
		// passed for both trailing size arguments.
		ImagePickerImplActivity.toPick(this,
				1002, 0, 1, true, ScreenTools
						.instance().dip2px(276.0f), ScreenTools.instance().dip2px(
						276.0f));
	}
	private void uploadAvatar(String img) {
		// Progress is shown before any check, so every branch below must hide it again, and each
		// one does.
		showProgress();
		if (TextUtils.isEmpty(img)) {
			hideProgress();
			PinkToast.makeText(this,
					getString(R.string.u_biz_upload_avatar_failed),
					Toast.LENGTH_LONG).show();
		} else {
			// If the path cannot be decoded, progress is hidden with no toast, unlike the
			// empty-path case.
			Bitmap bm = BitmapUtil.getBitmapFromPath(this, img, null);
			if (bm != null) {
				PublishApi.imageUpload(bm,
						new IUniRequestCallback<UploadImageData>() {
							@Override
							public void onSuccess(UploadImageData response) {
								// saveAvatar is started before progress is hidden, so the second
								// request runs with no progress indicator.
								saveAvatar(response.getResult().getPath());
								hideProgress();
							}
							@Override
							public void onFailure(int code, String msg) {
								hideProgress();
								PinkToast.makeText(HotProfileEditAct.this,
										getString(R.string.u_biz_upload_avatar_failed),
										Toast.LENGTH_LONG).show();
							}
						});
			} else {
				hideProgress();
			}
		}
	}
	private void saveAvatar(final String avatar) {
		MineApi.updateAvatar(avatar, new IUniRequestCallback<SaveAvatarData>() {
			@Override
			public void onSuccess(SaveAvatarData data) {
				// The bus event is sent before the isNotSafe check, so other screens learn of the
				// new avatar even if this one is closing.
				if(UniUserManager.getInstance().isLogin()){
					BizBusUtil.sendAvatarChanged(UniUserManager.getInstance()
							.getUserId(), data.getResult().getAvatar());
				}
				// Stops here if the activity can no longer be safely updated, so a late response
				// does not touch its views.
				if (isNotSafe()) return ;
				mAvatar.setCircleImageUrl(data.getResult().getAvatar());
				PinkToast.makeText(HotProfileEditAct.this,
						getString(R.string.u_biz_update_avatar_success),
						Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFailure(int code, String msg) {
				PinkToast.makeText(HotProfileEditAct.this,
						getString(R.string.u_biz_update_avatar_failed),
						Toast.LENGTH_LONG).show();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful picker result with an IEditor under "transfer_edit_flag" starts an
		// upload; a cancel changes nothing.
		if (requestCode == 1002
				&& resultCode == RESULT_OK) {
			if (data != null) {
				IEditor iEditor = data
						.getParcelableExtra("transfer_edit_flag");
				if (iEditor != null) {
					List<EditedImageData> list = iEditor.getEditedData();
					if (list != null && list.size() > 0) {
						// Only the first edited image is used, and its original path is uploaded
						// rather than any edited copy.
						uploadAvatar(((EditedImageData) list.get(0)).imagePathOriginal);
					}
				}
			}
		} else if (requestCode == UniConst.RequestCodeID.AddressPickerAct
				&& resultCode == RESULT_OK) {
			if (data != null) {
				mGisInfo = (GISInfo) data.getSerializableExtra("key_address_info");
				if (mGisInfo != null) {
					// Unlike reqData, the district code is not checked here, so the city name is
					// always shown after a pick.
					mCity.setText(mGisInfo.getCity().getCityName());
				}
			}
		}
		// The superclass gets every result after this method has handled it, including the two
		// codes handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
	private boolean verify() {
		// Rejects a name whose first character is a digit: "9lives" fails and "a9" passes. An
		// empty name does not match, so it passes.
		if (mName.getText().toString().matches("^(\\d+)(.*)")) {
			PinkToast.makeText(this,
					R.string.u_biz_toast_no_number_start_in_name,
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (mExp.getText().length() > UniConst.MAX_TEXT_CONT_LIMIT_200) {
			mExp.requestFocus();
			PinkToast.makeText(this,
					getString(R.string.u_biz_work_exp_is_too_more),
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	private void submit() {
		hideKeyboard();
		HotUser hotUser = new HotUser();
		hotUser.setUname(mName.getText().toString().trim());
		// Sends "0" when the user never picked a sex and the profile had none.
		hotUser.setSex("" + mSelectSex);
		hotUser.setGisInfo(mGisInfo);
		hotUser.setHeight(mHeight.getText().toString());
		hotUser.setWeight(mWeight.getText().toString());
		hotUser.setBust(mBust.getText().toString());
		hotUser.setWaist(mWaist.getText().toString());
		hotUser.setHip(mHip.getText().toString());
		hotUser.setShoesSize(mShose.getText().toString());
		hotUser.setWorkExperience(mExp.getText().toString().trim());
		// onFailure is empty, so a failed save shows no message and the screen stays open with the
		// entered values.
		MineApi.saveHotProfile(hotUser, new IUniRequestCallback<MGBaseData>() {
			@Override
			public void onSuccess(MGBaseData response) {
				// The change broadcast goes out before the isNotSafe check, so listeners refresh
				// even if this screen is gone.
				BizBusUtil.sendAction(BusData.ACTION_MINE_HOT_PROFILE_CHANGE);
				if (isNotSafe()) return ;
				PinkToast.makeText(HotProfileEditAct.this,
						getString(R.string.u_biz_profile_edit_success),
						Toast.LENGTH_LONG).show();
				finish();
			}
			@Override
			public void onFailure(int code, String msg) {
			}
		});
	}
	private void initData() {
		mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
		// Must be loaded before reqData, which indexes this array to label the saved sex.
		mSexs = getResources().getStringArray(R.array.u_biz_sex);
		reqData();
		mName.requestFocus();
	}
	private void reqData() {
		// Without a logged-in user the screen closes at once and the fields stay empty.
		if (UniUserManager.getInstance().isLogin()) {
			HotMineData hotMineData = (HotMineData) ProfileManager
					.getInstance().getHotProfile();
			if (hotMineData != null) {
				HotUser user = hotMineData.getResult().getUser();
				mAvatar.setCircleImageUrl(user.getAvatar());
				mName.setText(user.getUname());
				if (!TextUtils.isEmpty(user.getSex())) {
					// Values outside 1 to mSexs.length leave the label blank, but mSelectSex keeps
					// the parsed value and submit sends it back.
					this.mSelectSex = DigitUtil.getInt(user.getSex());
					if (this.mSelectSex > 0
							&& this.mSelectSex <= this.mSexs.length) {
						this.mSex.setText(this.mSexs[mSelectSex - 1]);
					}
				}
				String cityName = user.getGisInfo().getCity().getCityName();
				mCity.setText(cityName);
				mGisInfo = user.getGisInfo();
				// A district code of 0 clears the shown city, but mGisInfo keeps that location and
				// submit still sends it.
				if (mGisInfo.getDistrict().getDistrictCode() == 0) {
					mCity.setText("");
				}
				// "0" from the server counts as unset and shows as an empty field; these getters
				// must not return null, or equals throws.
				mHeight.setText(user.getHeight().equals("0") ? "" : user.getHeight());
				mWeight.setText(user.getWeight().equals("0") ? "" : user.getWeight());
				mBust.setText(user.getBust().equals("0") ? "" : user.getBust());
				mWaist.setText(user.getWaist().equals("0") ? "" : user.getWaist());
				mHip.setText(user.getHip().equals("0") ? "" : user.getHip());
				mShose.setText(user.getShoesSize().equals("0") ? "" : user.getShoesSize());
				mExp.setText(user.getWorkExperience());
				// The work experience section is shown only for users whose isDaren is true.
				if (user.isDaren()) {
					mLlWork.setVisibility(View.VISIBLE);
				} else {
					mLlWork.setVisibility(View.GONE);
				}
				// An empty value for getSina puts the row in the unbound state; any other value is
				// shown as the bound nickname.
				if (TextUtils.isEmpty(user.getSina())) {
					sinaUnBind();
				} else {
					sinaBind(user.getSina());
				}
			} else {
				showErrorView();
			}
		} else
			finish();
	}
	/**
	 * Puts the row in the unbound state: both the name and the arrow start authorize. Their
	 * callbacks differ only in toast length and in the spacing before the failure message.
	 */
	private void sinaUnBind() {
		mWeiboName.setText("");
		mBindArrow.setVisibility(View.VISIBLE);
		mUnbind.setVisibility(View.GONE);
		mWeiboName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authorize(new ThirdAccountUtil.ThirdAccountInterface() {
					@Override
					public void onSinaBindSuccess(String nickName) {
						// Switching to the bound state also replaces these listeners, so another
						// authorize cannot start while bound.
						sinaBind(nickName);
						BizBusUtil.sendAction(BusData.ACTION_WEIBO_BIND_STATUS_CHANGED);
					}
					@Override
					public void onSinaBindFailed(String msg) {
						PinkToast.makeText(
								HotProfileEditAct.this,
								getString(R.string.u_biz_bind_failed_tips)
										+ "  " + msg, Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSinaBindCanceled() {
						PinkToast.makeText(
								HotProfileEditAct.this,
								getString(R.string.u_biz_bind_canceled_tips),
								Toast.LENGTH_LONG).show();
					}
				});
			}
		});
		mBindArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authorize(new ThirdAccountUtil.ThirdAccountInterface() {
					@Override
					public void onSinaBindSuccess(String nickName) {
						sinaBind(nickName);
						BizBusUtil.sendAction(BusData.ACTION_WEIBO_BIND_STATUS_CHANGED);
					}
					@Override
					public void onSinaBindFailed(String msg) {
						PinkToast.makeText(
								HotProfileEditAct.this,
								getString(R.string.u_biz_bind_failed_tips)
										+ msg, Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSinaBindCanceled() {
						PinkToast.makeText(
								HotProfileEditAct.this,
								getString(R.string.u_biz_bind_canceled_tips),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	/**
	 * Puts the row in the bound state; the name and arrow listeners are removed below so only the
	 * unbind action stays active.
	 */
	private void sinaBind(String nickName) {
		mWeiboName.setText(nickName);
		mUnbind.setVisibility(View.VISIBLE);
		mBindArrow.setVisibility(View.GONE);
		mUnbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new android.support.v7.app.AlertDialog.Builder(
						HotProfileEditAct.this)
						.setTitle(getString(R.string.u_biz_unbind_confirm_tips))
						.setNegativeButton(
								getString(R.string.u_biz_do_not_unbind),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton(
								getString(R.string.u_biz_unbind),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ThirdAccountApi
												.getUnbindSina(new UICallback<MGBaseData>() {
													@Override
													public void onSuccess(
															MGBaseData mgBaseData) {
														BizBusUtil
																.sendAction(BusData.ACTION_WEIBO_BIND_STATUS_CHANGED);
														if (isNotSafe()) return ;
														PinkToast
																.makeText(
																		HotProfileEditAct.this,
																		getString(R.string.u_biz_unbind_success),
																		Toast.LENGTH_SHORT)
																.show();
														sinaUnBind();
													}
													@Override
													public void onFailure(
															int i,
															String s) {
														if (isNotSafe()) return ;
														PinkToast
																.makeText(
																		HotProfileEditAct.this,
																		getString(R.string.u_biz_unbind_failed_tips),
																		Toast.LENGTH_SHORT)
																.show();
													}
												});
									}
								}).create().show();
			}
		});
		mWeiboName.setOnClickListener(null);
		mBindArrow.setOnClickListener(null);
	}
	@Override
	public void onBackPressed() {
		hideKeyboard();
		// Back always asks for confirmation, even with nothing edited; the superclass back
		// handling is not called, and the screen closes only through the positive button.
		new android.support.v7.app.AlertDialog.Builder(this)
		.setTitle(getString(R.string.u_biz_exit_confirm_leave_page))
		.setNegativeButton(getString(R.string.u_biz_leave_in_this_page),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
		.setPositiveButton(getString(R.string.u_biz_leave),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).create().show();
	}
}
