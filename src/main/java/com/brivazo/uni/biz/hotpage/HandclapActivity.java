/*
 * Shows one snapshot as a pull-to-refresh ViewPager of HandclapFragment pages, with snapshotId and
 * tag read from the launching URI's query parameters. Every load (pull-to-refresh, page resume,
 * load-more) goes through the presenter as loadData(mbook, snapshotId, pageIndex). The presenter
 * answers through the IHandClapView methods, which this activity forwards to the adapter's
 * fragment at that index. A publish button opens a publish URI tagged with the snapshot. A
 * broadcast receiver registered on resume tracks upload progress to swap the button icon and, on
 * success, reload page 1.
 */
package com.brivazo.uni.biz.hotpage;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.common.manager.PublishStorageManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.share.ShareBaseAct;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.adapter.HandclapPagerAdapter;
import com.brivazo.uni.biz.hotpage.domain.HandclapData;
import com.brivazo.uni.biz.hotpage.presenter.HandclapPresenterImpl;
import com.brivazo.uni.biz.hotpage.presenter.IHandclapPresenter;
import com.brivazo.uni.biz.hotpage.view.IHandClapView;
import com.brivazo.uni.biz.hotpage.widget.HandclapPulltorefreshLayout;
import com.brivazo.uni.biz.service.PublishService;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

public class HandclapActivity extends ShareBaseAct implements IHandClapView {

	private ViewPager mViewpager;

	private HandclapPagerAdapter mPagerAdapter;

	private HandclapPulltorefreshLayout mRefreshLayout;

	private IHandclapPresenter mPresenter;

	/**
	 * Set only by parseUrl from the intent's data URI and left null when there is none; snapshotId
	 * goes into every loadData call.
	 */
	private String snapshotId;
	private String tag;

	public static final String JUMP_URL = "uni://snapShot";

	public static final String SNAPSHOT_ID = "snapshotId";
	public static final String TAG = "tag";

	/**
	 * Holds whatever setHandclapData last delivered, from any page, and is read only by the share
	 * dialog; while null, sharing does nothing.
	 */
	private HandclapData mDatas;

	private ImageView mPublish;
	/**
	 * True once the receiver sees progress 6 or 2; publish clicks are ignored while true. Success,
	 * failure or the dialog's delete option set it back to false.
	 */
	private boolean mPublishIng = false;
	private PublishStorageManager mManager;
	private PublishReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so onAction receives login events; onDestroy unregisters it.
		BusUtil.getBus().register(this);

		mManager = PublishStorageManager.getInstance(this);

		View view = LayoutInflater.from(this).inflate(R.layout.u_biz_act_hand_clap, mBodyLayout, false);
		mBodyLayout.addView(view);
		mRefreshLayout = (HandclapPulltorefreshLayout) mBodyLayout.findViewById(R.id.u_biz_act_handclap_ptrfrv);
		mPublish = (ImageView) mBodyLayout.findViewById(R.id.u_biz_handclap_publis_iv);
		setEmptyText(getString(R.string.u_biz_hand_clap_empty), "");
		mViewpager = mRefreshLayout.getContainerView().getViewPager();
		mPagerAdapter = new HandclapPagerAdapter(getSupportFragmentManager(), this);
		mViewpager.setAdapter(mPagerAdapter);
		mPresenter = new HandclapPresenterImpl();
		mPresenter.setView(this);
		// Runs before any listener can fire, so refresh and publish see the parsed snapshotId and
		// tag.
		parseUrl();
		pageEvent(JUMP_URL);
		mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// An empty mbook asks for the current page from its start rather than continuing a
				// cursor.
				mPresenter.loadData("", snapshotId, getCurrentItem());
			}
		});

		// Visibility is only changed when logged in; a logged-out user keeps the layout's default,
		// and the click handler then routes them to login.
		if (UniUserManager.getInstance().isLogin()) {
			// identity 2 may not publish
			if (UniUserManager.getInstance().getIdentity() == 2) {
				mPublish.setVisibility(View.GONE);
			} else {
				mPublish.setVisibility(View.VISIBLE);
			}
		}

		mPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mPublishIng) {
					if (!UniUserManager.getInstance().isLogin()) {
						Uni2Act.toLoginAct(HandclapActivity.this);
					} else {
						String content = "uni://publish?twitter_post_content=%23" + tag
								+ "%23&twitter_post_flag={\"type\":\"1\",\"value\":\""
								+ snapshotId + "\"}";
						toPublish(content);
					}
				}
			}
		});
	}

	/**
	 * A stored upload status of 3 shows the failure dialog instead of opening the publisher;
	 * otherwise a non-empty URI is opened.
	 */
	private void toPublish(String url) {
		// status 3: the previous upload failed
		if (mManager.getKeeperUploadStatus() == 3) {
			publishFailed(null);
		} else if (!TextUtils.isEmpty(url)) {
			Uni2Act.toUriAct(this, url);
		}
	}

	/**
	 * A null or empty msg falls back to the default failure text. The dialog cannot be cancelled,
	 * so the user must pick delete (drop the stored publish and restore the icon) or republish
	 * (status 1, cache sync, start PublishService).
	 */
	private void publishFailed(String msg) {
		String message = TextUtils.isEmpty(msg) ? getString(R.string.u_biz_publish_failed) : msg;
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.u_biz_tips))
				.setMessage(message)
				.setNegativeButton(getString(R.string.u_biz_delete),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mManager.destroy();
								dialog.dismiss();
								mPublishIng = false;
								mPublish.setImageResource(R.drawable.u_biz_mine_pulish_hot);
							}
						})
				.setPositiveButton(
						getString(R.string.u_biz_str_republish),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mManager.setKeeperUploadStatus(1);
								mManager.syncToCache();
								Intent intent = new Intent(HandclapActivity.this,
										PublishService.class);
								startService(intent);
								dialog.dismiss();
							}
						}).setCancelable(false).create().show();
	}

	/**
	 * Only acts when the activity was started with a data URI; a missing tag parameter gives a
	 * null title.
	 */
	private void parseUrl() {
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null) {
			snapshotId = uri.getQueryParameter(SNAPSHOT_ID);
			tag = uri.getQueryParameter(TAG);
			setTitle(tag);
		}
	}

	@Override
	public void showPro() {
		super.showProgress();
	}

	@Override
	public void hidePro() {
		super.hideProgress();
	}

	@Override
	public void setHandclapData(HandclapData obj, int currentItem) {
		// The cast relies on the adapter returning HandclapFragment pages; mDatas is overwritten
		// whichever page the data is for.
		HandclapFragment fra = (HandclapFragment) mPagerAdapter.getItem(currentItem);
		fra.setHandclapData(obj);

		mDatas = obj;
	}

	@Override
	public void showError(String msg, int pos) {
		HandclapFragment fra = (HandclapFragment) mPagerAdapter.getItem(pos);
		fra.showErrorView();
	}

	@Override
	public void hideError(int pos) {
		HandclapFragment fra = (HandclapFragment) mPagerAdapter.getItem(pos);
		fra.hideErrorView();
	}

	@Override
	public void showEmpty(int pos) {
		HandclapFragment fra = (HandclapFragment) mPagerAdapter.getItem(pos);
		fra.showEmptyView();
	}

	@Override
	public void hideEmpty(int pos) {
		HandclapFragment fra = (HandclapFragment) mPagerAdapter.getItem(pos);
		fra.hideEmptyView();
	}

	@Override
	public int getCurrentItem() {
		// Falls back to page 0 when called before the ViewPager is assigned.
		return mViewpager == null ? 0 : mViewpager.getCurrentItem();
	}

	@Override
	public void onLoadMore(String mbook) {
		mPresenter.loadData(mbook, snapshotId, getCurrentItem());
	}

	@Override
	public void onRefreshComplete() {
		mRefreshLayout.onRefreshComplete();
	}

	@Override
	public void onFragmentResume(int currentItem) {
		// Also reached from a page's error reload and from its delete event; each time, that page
		// reloads from its start.
		mPresenter.loadData("", snapshotId, currentItem);
	}


	/**
	 * Acts only on PUBLISH_PROGRESS_ACTION broadcasts with extras. A missing progress_type_key
	 * reads as 0 and matches no branch.
	 */
	public class PublishReceiver extends  BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.brivazo.uni.PUBLISH_PROGRESS_ACTION")) {
				Bundle bundle = intent
						.getExtras();
				if (bundle != null) {
					int progress_type = bundle
							.getInt("progress_type_key");
					// 4: success, 3: failed, 6 / 2: still publishing
					if (progress_type == 4) {
						PinkToast.makeText(
								HandclapActivity.this,
								getString(R.string.u_biz_dynamic_uploadsuccess),
								Toast.LENGTH_SHORT).show();
						// After one second it moves to page 1 and reloads it from the start.
						mPublish.postDelayed(new Runnable() {
							@Override
							public void run() {
								mViewpager.setCurrentItem(1);
								mPresenter.loadData("", snapshotId, 1);
							}
						}, 1000);
						mPublishIng = false;
						// Storing 4 replaces a failed status, so toPublish no longer shows the
						// failure dialog.
						mManager.setKeeperUploadStatus(progress_type);
						if (!mPublishIng)
							mPublish.setImageResource(R.drawable.u_biz_mine_pulish_hot);
					} else if (progress_type == 3) {
						mPublishIng = false;
						if (!mPublishIng)
							mPublish.setImageResource(R.drawable.u_biz_mine_hot_dynamic_publish_error);
					} else if (progress_type == 6
							|| progress_type == 2) {
						// Only the first in-progress broadcast swaps the icon; later ones do
						// nothing until a success, failure or delete clears the flag.
						if (!mPublishIng) {
							mPublish.setImageResource(R.drawable.u_biz_mine_hot_dynamic_publishing);
							mPublishIng = true;
						}
					}
				}
			}
		}
	}


	/**
	 * The null check stops duplicate registration, since onResume runs on every return to the
	 * foreground.
	 */
	private void registerBroadcastReceiver() {
		if (receiver == null) {
			receiver = new PublishReceiver();
			IntentFilter filter = new IntentFilter(
					"com.brivazo.uni.PUBLISH_PROGRESS_ACTION");
			registerReceiver(receiver, filter);
		}
	}

	private void unRegisterBroadcastReceiver() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerBroadcastReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mPresenter.onDestory();
		BusUtil.getBus().unregister(this);
		unRegisterBroadcastReceiver();
	}

	@Override
	public void onShareBtnClicked() {
		super.onShareBtnClicked();
		showShareDialog();
	}

	/**
	 * Does nothing until data has loaded; otherwise it builds a type "8" share from the result's
	 * share fields. On dismiss it calls the base class's onShareDialogDismiss.
	 */
	private void showShareDialog() {
		if (mDatas != null) {
			MGVegetaGlass.instance().event("000000016");
			ShareDialog.Builder builder = new ShareDialog.Builder(this);
			builder.setTitleText(mDatas.getResult().getShareTitle())
					.setType("8")
					.setShareTitle(mDatas.getResult().getShareTitle())
					.setShareContent(mDatas.getResult().getShareDesc())
					.setShareLink(mDatas.getResult().getShareLink())
					.setShareImgUrl(mDatas.getResult().getShareImage());
			Dialog dialog = builder.create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					HandclapActivity.this.onShareDialogDismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Only ACTION_LOGIN_SUCCESS is handled. Here, when logged in, every identity other than 1
	 * hides the button, while onCreate hides only identity 2.
	 */
	@Subscribe
	public void onAction(Integer input) {
		if (input.intValue() == BusData.ACTION_LOGIN_SUCCESS) {
			int identity = UniUserManager.getInstance().getIdentity();
			if (UniUserManager.getInstance().isLogin()) {
				if (identity == 1) {
					mPublish.setVisibility(View.VISIBLE);
				} else {
					mPublish.setVisibility(View.GONE);
				}
			} else {
				mPublish.setVisibility(View.VISIBLE);
			}
		}
	}
}
