/*
 * Shows a merchant's profile: it reads the userId query parameter from the launching URI, requests
 * the profile through MineApi, fills a list header with the merchant's name, avatar, city, major
 * category and introduction, and lists the merchant's circulars under it. Further circulars are
 * paged in through CooperationApi when the last list item becomes visible, using the mBook cursor
 * and mIsEnd flag from the previous response. The mIsLoading flag is shared by both requests, so
 * only one is in flight at a time. A share button builds its text, link and image from the loaded
 * profile, and the Ticker created in initData is started on each successful load and stopped on
 * destroy.
 */
package com.brivazo.uni.activity.profile;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.ShareBaseAct;
import com.brivazo.uni.adapter.cooperation.CooperationListAdapter;
import com.brivazo.uni.api.CooperationApi;
import com.brivazo.uni.api.MineApi;
import com.brivazo.uni.data.cooperation.CircularItemData;
import com.brivazo.uni.data.cooperation.CircularListData;
import com.brivazo.uni.data.mine.MerchantMineData;
import com.brivazo.uni.data.user.MerchantUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.coopertaion.CooperationHelper;
import com.brivazo.uni.util.coopertaion.Ticker;
import com.brivazo.uni.widget.Avatar70View;
import com.brivazo.uni.widget.EmptyView;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.IconBtnView;
import com.brivazo.uni.widget.LoadMoreListView;
import com.brivazo.uni.widget.NameWithCategoryIconView;
import com.brivazo.uni.widget.UniProgressView;

import java.util.ArrayList;

public class MerchantProfileAct extends ShareBaseAct {

	/**
	 * Stays "" when the intent has no data URI; the same value is sent to both the profile and the
	 * paging requests.
	 */
	private String uid = "";
	/**
	 * Set before either request starts and cleared by every callback that gets past isNotSafe; a
	 * callback that returns early on isNotSafe leaves it true.
	 */
	private boolean mIsLoading = false;

	/**
	 * Not referenced in this file.
	 */
	public static final String JUMP_URL = "uni://merchanthome";

	private TextView mTitle;
	private ImageView mBack;
	private LoadMoreListView mListView;
	private View mHeader;
	private Avatar70View mAvatar;
	private NameWithCategoryIconView mName;
	private TextView mLoc;
	private IconBtnView mIm;
	private TextView mMajor;
	private TextView mInfo;
	private TextView mMajorName;
	private View mLine;

	private CooperationListAdapter mCircularListAdapter;
	private ErrorView mErrorView;
	private EmptyView mEmptyView;
	private ImageView mShare;
	private UniProgressView mLoadingView;

	private ArrayList<CircularItemData> mCirculars = new ArrayList<CircularItemData>();
	/**
	 * Paging cursor: first taken from the circulars in the profile response, then replaced by each
	 * page's value and passed back to the next page request.
	 */
	private String mBook;
	/**
	 * When true, reqMore returns at once and updateUI hides the load-more footer.
	 */
	private boolean mIsEnd;
	private Ticker mTicker;

	private MerchantMineData mMerchantMineData;
	/**
	 * Major category name from the latest profile load; getShareContent reads it, so it stays ""
	 * and is left out of share text until a load succeeds.
	 */
	private String mMajorString = "";
	/**
	 * Lets only the first header layout pass reposition the empty view.
	 */
	private boolean emptyViewHasBeenSet = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_profile);
		// initView must run first because initData uses the views it looks up, and initData then
		// starts the first profile request.
		initView();
		initData();
		pageEvent();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mBack = (ImageView) findViewById(R.id.iv_back);
		mShare = (ImageView) findViewById(R.id.iv_right_btn_2);
		mListView = (LoadMoreListView) findViewById(R.id.listview);
		mEmptyView = (EmptyView) findViewById(R.id.emptyview);
		mErrorView = (ErrorView) findViewById(R.id.error_view);
		mLoadingView = (UniProgressView) findViewById(R.id.loading_view);
		// Inflated without a parent and later added as a list header, so its child views are
		// looked up on mHeader rather than on the activity.
		mHeader = View.inflate(this, R.layout.view_profile_merchant_header,
				null);
		mAvatar = (Avatar70View) mHeader.findViewById(R.id.avatar_70);
		mName = (NameWithCategoryIconView) mHeader.findViewById(R.id.name);
		mLoc = (TextView) mHeader.findViewById(R.id.tv_location);
		mIm = (IconBtnView) mHeader.findViewById(R.id.im_btn);
		mMajor = (TextView) mHeader.findViewById(R.id.tv_major);
		mInfo = (TextView) mHeader.findViewById(R.id.tv_info);
		mMajorName = (TextView) mHeader.findViewById(R.id.tv_major_name);
		mLine = mHeader.findViewById(R.id.v_line);
	}

	private void initData() {
		Uri uri = this.getIntent().getData();
		if (uri != null) {
			// getQueryParameter returns null when the parameter is absent, so uid can become null
			// here.
			uid = uri.getQueryParameter("userId");
		}

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// mTicker is null only on the first call, so this setup runs once per instance: it creates
		// the ticker the adapter needs and issues the first profile request.
		if (mTicker == null) {
			mTicker = new Ticker();

			mTitle.setText(R.string.ta_index);
			// Header and footer are added before setAdapter below; on older Android versions
			// ListView rejects addHeaderView once an adapter is set.
			mListView.addHeaderView(mHeader);
			mListView.setDivider(null);
			// The divider drawable is removed, but its 15dp height still leaves a gap between
			// items.
			mListView.setDividerHeight(ScreenTools.instance(this).dip2px(15));

			View mDividerFooter = new View(this);
			mDividerFooter.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					ScreenTools.instance(this).dip2px(12)));
			mDividerFooter.setBackgroundColor(getResources().getColor(
					R.color.color_eeeeee));
			mListView.addFooterView(mDividerFooter);

			mCircularListAdapter = new CooperationListAdapter(this, mTicker);
			mListView.setAdapter(mCircularListAdapter);
			mListView
					.setOnLastItemVisibleListener(new LoadMoreListView.OnLastItemVisibleListener() {
						@Override
						public void onLastItemVisible() {
							// reqMore itself ignores this event while a request is running or
							// after the last page.
							reqMore();
						}
					});

			mEmptyView.setEmptyText(getString(R.string.have_no_circular), "");

			// These values are pixels, not dp.
			mErrorView.setPadding(0, 20, 0, 0);
			mErrorView
					.setOnReloadListener(new ErrorView.OnReloadListener() {
						@Override
						public void onReload() {
							// A reload repeats the whole profile request, not the failed page.
							reqProfile();
						}
					});

			// Stays hidden until a response sets mIsEnd and updateUI picks the footer state.
			mListView.hideLoadingMore();

			// Set here from config, set again after each successful load, and hidden on failure.
			mShare.setVisibility(WelcomeManager.getInstance()
					.isShareUserEnable() ? View.VISIBLE : View.GONE);
			mShare.setImageResource(R.drawable.icon_share_user);
			mShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Before a profile has loaded, the content, link and image getters all return
					// "".
					showShareDialog(getString(R.string.share_with_friends),
							getShareTitle(), getShareContent(),
							getShareLink(), getShareImgUrl());
				}
			});

			reqProfile();
		}
	}

	private String getShareTitle() {
		return getString(R.string.share_merchant_user_title);
	}

	private String getShareContent() {
		String shareContent = "";
		String uname;
		if (mMerchantMineData != null) {
			uname = mMerchantMineData.getResult().getUser().getUname();
			shareContent = uname;

			if (TextUtils.isEmpty(mMerchantMineData.getResult().getUser()
					.getIntroduce()) == false
					&& TextUtils.isEmpty(mMajorString) == false) {
				shareContent = uname + "——"
						+ mMerchantMineData.getResult().getUser().getIntroduce() + ","
						+ mMajorString + "。";
			} else if (TextUtils.isEmpty(mMerchantMineData.getResult().getUser()
					.getIntroduce()) == false) {
				shareContent = uname + "——"
						+ mMerchantMineData.getResult().getUser().getIntroduce() + "。";
			} else if (TextUtils.isEmpty(mMajorString) == false) {
				shareContent = uname + "——"
						+ mMajorString + "。";
			}
		}

		return shareContent;
	}

	private String getShareLink() {
		String shareLink = "";
		if (mMerchantMineData != null) {
			// Built by appending the merchant's user id to the configured share link prefix.
			shareLink = WelcomeManager.getInstance()
					.getShareMerchantUserLink()
					+ mMerchantMineData.getResult().getUser().getUserId();
		}
		return shareLink;
	}

	private String getShareImgUrl() {
		return getBigAvatar();
	}

	private String getBigAvatar() {
		String bigAvatarUrl = "";
		if (mMerchantMineData != null) {
			String orgAvatar = mMerchantMineData.getResult().getUser()
					.getAvatar();
			if (TextUtils.isEmpty(orgAvatar) == false) {
				try {
					// Swaps the 130x130 size suffix for 310x310; an avatar URL without that suffix
					// comes back unchanged.
					bigAvatarUrl = orgAvatar.replace(".jpg_130x130.jpg",
							".jpg_310x310.jpg");
				} catch (Exception exception) {
					bigAvatarUrl = "";
				}
			}
		}
		return bigAvatarUrl;
	}

	public void stopTick() {
		// mTicker is null until initData has run.
		if (mTicker != null) {
			mTicker.stopTick();
		}
	}

	@Override
	public void onDestroy() {
		// The ticker is stopped before the base class tears the activity down.
		stopTick();
		super.onDestroy();
	}

	/**
	 * Each successful profile load calls this again and adds one more layout listener, which
	 * removes itself after its first layout pass. The emptyViewHasBeenSet flag makes only the
	 * first one move the empty view.
	 */
	private void setHeaderViewData() {
		if (mMerchantMineData == null) {
			return;
		}

		mHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so each listener acts on only one layout pass.
				mHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				if (!emptyViewHasBeenSet) {
					emptyViewHasBeenSet = true;
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT);
					mEmptyView.setPadding(0,0,0,0);
					// The top margin is the header's measured height plus 48dp, placing the empty
					// view below the header; e.g. a 300px header at density 2 gives 300 + 96 =
					// 396px. Padding is cleared so the margin alone sets the position.
					layoutParams.setMargins(0,
							mHeader.getMeasuredHeight()+ ScreenTools.instance(MerchantProfileAct.this).dip2px(48),
							0, 0);
					mEmptyView.setLayoutParams(layoutParams);
				}
			}
		});

		final MerchantUser merchantUser = mMerchantMineData
				.getResult().getUser();
		mName.setUserNameWithCategory(merchantUser.getUname(), null);
		mAvatar.setAvatar(merchantUser.getAvatar(), null);
		mIm.setTextIconAndListener(getString(R.string.coo_con),
				R.drawable.icon_msg_grey,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Not logged in opens login; identity 2 only shows a dialog whose text
						// depends on whether this is the user's own profile; identity 1 opens the
						// merchant's IM link only if the hot profile is a daren, otherwise shows a
						// dialog. Any other identity does nothing.
						if (!UniUserManager.getInstance(MerchantProfileAct.this).isLogin()) {
							Uni2Act.toLoginAct(MerchantProfileAct.this);
						} else if (UniUserManager.getInstance(MerchantProfileAct.this).getIdentity() == 2) {
							String alertMessage = "";
							// Compares the logged-in user's merchant profile from ProfileManager
							// with the profile shown here.
							if (ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getUserId()
									.equals(mMerchantMineData.getResult().getUser().getUserId()))
							{
								alertMessage = getString(R.string.im_with_self_tips);
							}
							else
							{
								alertMessage = getString(R.string.contact_with_merchant_tips);
							}
							new AlertDialog.Builder(MerchantProfileAct.this)
									.setTitle(
											getString(R.string.tips))
									.setMessage(
											alertMessage)
									.setPositiveButton(
											getString(R.string.confirm),
											new DialogInterface.OnClickListener() {
												// Empty handler: the button only closes the dialog.
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).create().show();
						} else if (UniUserManager.getInstance(MerchantProfileAct.this).getIdentity() == 1) {
							if (!ProfileManager.getInstance().getHotProfile().getResult().getUser()
									.isDaren()) {
								new AlertDialog.Builder(
										MerchantProfileAct.this)
										.setTitle(
												getString(R.string.tips))
										.setMessage(
												getString(R.string.contact_with_merchant_not_daren_tips))
										.setPositiveButton(
												getString(R.string.confirm),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												}).create().show();
							} else {
								Uni2Act.toUriAct(MerchantProfileAct.this,
										merchantUser.getImLink());
							}
						}
					}
				});
		// Hidden when empty so no blank row is left in the header.
		if(TextUtils.isEmpty(merchantUser.getIntroduce())) {
			mInfo.setText("");
			mInfo.setVisibility(View.GONE);
		} else {
			mInfo.setText(merchantUser.getIntroduce());
			mInfo.setVisibility(View.VISIBLE);
		}
		// An empty city name shows the grey not-filled-in text instead.
		if (TextUtils.isEmpty(merchantUser.getGisInfo().getCity().getCityName())) {
			mLoc.setText(Html.fromHtml("<font color=\"" + "#c2c2c9" + "\">"
					+ getString(R.string.has_yet_to_fill_out) + "</font>"));
		} else {
			mLoc.setText(merchantUser.getGisInfo().getCity().getCityName());
		}

		// Stored for getShareContent as well as shown.
		mMajorString = merchantUser.getMajorCategoryName();
		if (!TextUtils.isEmpty(mMajorString)) {
			mMajor.setText(mMajorString);
		} else {
			mMajor.setText(Html.fromHtml("<font color=\"" + "#c2c2c9" + "\">"
					+ getString(R.string.has_yet_to_fill_out) + "</font>"));
		}
	}

	private void reqProfile() {
		// A second call while any request is running, such as a double reload tap, is dropped.
		if (mIsLoading) {
			return;
		}
		mIsLoading = true;
		mLoadingView.showProgress();
		// Hidden before the request; onFailure shows it again.
		mErrorView.setVisibility(View.GONE);

		MineApi.getMerchantProfile(uid, new UICallback<MerchantMineData>() {
			@Override
			public void onSuccess(MerchantMineData response) {
				if (isNotSafe()) {
					return;
				}

				mIsLoading = false;
				mLoadingView.hideProgress();

				mMerchantMineData = response;
				// A null response clears the loading state but leaves the list, header and share
				// button untouched.
				if (mMerchantMineData != null) {
					// Started on every successful load, including reloads.
					mTicker.startTick();

					// The list is replaced, not appended, so a reload does not duplicate
					// circulars.
					mCirculars.clear();
					mCirculars
							.addAll(mMerchantMineData.getResult()
									.getCirculars().getCirculars());
					mBook = mMerchantMineData.getResult().getCirculars()
							.getMbook();
					mIsEnd = mMerchantMineData.getResult().getCirculars()
							.isEnd();

					setHeaderViewData();
					updateUI();
					mShare.setVisibility(WelcomeManager.getInstance()
							.isShareUserEnable() ? View.VISIBLE : View.GONE);

				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (isNotSafe()) {
					return;
				}

				mIsLoading = false;
				mLoadingView.hideProgress();
				mErrorView.setVisibility(View.VISIBLE);
				mShare.setVisibility(View.GONE);
				mListView.hideLoadingMore();
			}
		});
	}

	private void reqMore() {
		if (mIsLoading) {
			return;
		}

		// Checked after mIsLoading, so a page request is skipped both while loading and after the
		// last page.
		if (mIsEnd) {
			return;
		}

		mIsLoading = true;
		mErrorView.setVisibility(View.GONE);

		CooperationApi.getCooperationCircular(uid,
				"6", mBook,
				new UICallback<CircularListData>() {
					@Override
					public void onSuccess(CircularListData circularListData) {
						// Tags are passed to CooperationHelper before the isNotSafe check, so they
						// are stored even when the rest of the callback is skipped.
						CooperationHelper.getInstance().addCooperationTagData(
								circularListData.getResult().getTags());
						if (isNotSafe()) {
							return;
						}

						mIsLoading = false;
						mListView.loadMoreComplete();

						mBook = circularListData.getResult().getMbook();
						mIsEnd = circularListData.getResult().isEnd();
						// Appended to what is already shown, unlike the profile load which
						// replaces the list.
						mCirculars.addAll(circularListData.getResult()
								.getCirculars());
						updateUI();
					}

					@Override
					public void onFailure(int code, String msg) {
						if (isNotSafe()) {
							return;
						}

						mIsLoading = false;
						mListView.loadMoreComplete();
						// mIsEnd and mBook stay as they were, so a later last-item event retries
						// the same page.
						mListView.hideLoadingMore();
					}
				});
	}

	private void updateUI() {
		mErrorView.setVisibility(View.GONE);
		// The footer follows mIsEnd: shown while more pages remain, hidden after the last one.
		if (mIsEnd) {
			mListView.hideLoadingMore();
		} else {
			mListView.showLoadingMore();
		}

		// The adapter receives the same list object on every call.
		mCircularListAdapter.setData(mCirculars);

		// The empty view appears only when no circulars exist; its position was fixed by the
		// header layout listener.
		if (mCirculars != null && mCirculars.size() == 0) {
			mEmptyView.setVisibility(View.VISIBLE);

		} else {
			mEmptyView.setVisibility(View.GONE);
		}
	}
}
