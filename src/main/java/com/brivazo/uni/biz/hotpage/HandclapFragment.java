/*
 * One ViewPager page: a load-more list that never loads on its own and instead asks its
 * IHandClapView callback for data by page index. It asks to reload its index on resume, on error
 * reload and on a DeleteTwitter bus event. When the last row shows and the result is not at its
 * end, it asks for more with the current mbook cursor. setHandclapData either replaces or appends
 * to mDatas and builds the adapter only once. Follow clicks post a COLLECTED_ACTION intent on the
 * bus, and every registered page updates the liked state of that user's rows.
 */
package com.brivazo.uni.biz.hotpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.hotpage.adapter.HandclapListAdapter;
import com.brivazo.uni.biz.hotpage.api.HandclapApi;
import com.brivazo.uni.biz.hotpage.domain.HandclapData;
import com.brivazo.uni.biz.hotpage.view.IHandClapView;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.widget.LoadMoreListView;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class HandclapFragment extends BaseFragment {

	private View mRootView;

	private View mBody;

	private HandclapListAdapter mAdapter;

	/**
	 * Set before a load-more request and cleared by setHandclapData after merging; decides append
	 * versus replace.
	 */
	private  boolean isLoadMore = false;

	private HandclapData mDatas;

	private IHandClapView mCallBack;

	/**
	 * Page index within the pager; it is also stored in the arguments so it survives re-creation.
	 */
	private int mCurrentIndex;

	private LoadMoreListView moreListView;

	/**
	 * Used by the system to re-create the page; the index comes back from the arguments and the
	 * callback from the hosting activity.
	 */
	public HandclapFragment() {
	}

	public HandclapFragment(IHandClapView handclapView,int currentItem) {
		mCallBack = handclapView;
		mCurrentIndex = currentItem;
		Bundle args = new Bundle();
		args.putInt("currentItem", currentItem);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mCurrentIndex = getArguments().getInt("currentItem");
		}
		// The callback is null after re-creation through the no-argument constructor. The hosting
		// activity must then implement IHandClapView, or the cast throws.
		if (mCallBack == null) {
			mCallBack = (IHandClapView) getActivity();
		}
		BusUtil.getBus().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = super.onCreateView(inflater, container, savedInstanceState);
		mLayoutBody.removeAllViews();
		// With attachToRoot true, inflate returns mLayoutBody itself, so mBody is the container
		// that initView searches.
		mBody = inflater.inflate(R.layout.u_biz_act_hand_clap_fragment, mLayoutBody, true);
		initView();
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume asks for a full reload of this page with an empty cursor.
		mCallBack.onFragmentResume(mCurrentIndex);
	}

	@Override
	public void initView() {
		moreListView = (LoadMoreListView) mBody.findViewById(R.id.u_biz_hand_clap_load_more_lv);
		moreListView.setOnLastItemVisibleListener(new LoadMoreListView.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Nothing is requested before the first data or after the server marks the result
				// as ended.
				if (mDatas != null && !mDatas.getResult().isEnd()) {
					isLoadMore = true;
					moreListView.showLoadingMore();
					mCallBack.onLoadMore(mDatas.getResult().getMbook());
				}
			}
		});
		mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
			@Override
			public void onReload() {
				mCallBack.onFragmentResume(mCurrentIndex);
			}
		});
	}

	public void setHandclapData(HandclapData obj) {
		// Assumes the view exists, so data must not arrive before onCreateView.
		moreListView.loadMoreComplete();

		if (isLoadMore) {
			// Appends in place and takes the new cursor. For example, 10 rows with mbook "a" plus
			// a response of 5 rows with mbook "b" give 15 rows with cursor "b".
			mDatas.getResult().getList().addAll(obj.getResult().getList());
			mDatas.getResult().setEnd(obj.getResult().isEnd());
			mDatas.getResult().setMbook(obj.getResult().getMbook());
		} else {
			mDatas = obj;
		}

		if (moreListView != null && isLoadMore) {
			moreListView.loadMoreComplete();
			isLoadMore = false;
		}

		if (mAdapter == null) {
			// 首次加载
			mAdapter = new HandclapListAdapter(getContext(), mDatas.getResult().getList());
			moreListView.setAdapter(mAdapter);
			mAdapter.setViewClickListener(new HandclapListAdapter.OnViewClickListener() {
				@Override
				public void onFollowClick(HandclapData.UserInfo info, View view) {
					MGVegetaGlass.instance().event("000000028");
					follow(info);
				}

				@Override
				public void onAvatarClick(HandclapData.UserInfo info, View view) {
					Uni2Act.toUriAct((Activity) getContext(), info.getUserLink());
				}
			});

			moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes mDatas' list directly to get the row's link.
					Uni2Act.toUriAct((Activity) getContext(), mDatas.getResult().getList().get(position).getLink());
				}
			});
		} else {
			// 更新已有列表
			mAdapter.reFreshData(mDatas.getResult().getList(), isLoadMore);
		}
	}

	public String getMbook() {
		// Needs data already loaded, because mDatas is dereferenced without a check.
		return mDatas.getResult().getMbook();
	}

	private void follow(final HandclapData.UserInfo userInfo) {
		Map<String, String> params = new HashMap<>();
		params.put("userId", userInfo.getUserId());
		// Sends the row's current liked state. On success it broadcasts the flipped state for this
		// user; a failure changes nothing.
		HandclapApi.follow(userInfo.isLiked(), params, new IUniRequestCallback<FollowResult>() {
			@Override
			public void onSuccess(FollowResult successInfo) {
				Intent intent = new Intent(BizBusUtil.ACTION.COLLECTED_ACTION);
				intent.putExtra("COLLECTED_UID_KEY", userInfo.getUserId());
				intent.putExtra("COLLECTED_STATE_KEY", !userInfo.isLiked());
				BusUtil.getBus().post(intent);
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {

			}
		});
	}

	@Subscribe
	public void onEvent(Intent intent) {
		// 判断 Activity 是否 finish
		if ((getActivity() == null) || (mAdapter == null)) {
			return;
		}

		if (intent == null || intent.getAction() == null || mDatas == null) {
			return;
		}
		if (!intent.getAction().equals(BizBusUtil.ACTION.COLLECTED_ACTION)) {
			return;
		}
		String uid = intent.getStringExtra("COLLECTED_UID_KEY");
		boolean collectedState = intent.getBooleanExtra("COLLECTED_STATE_KEY", false);
		// Every row by that user is updated, since one user can appear in several rows.
		for (int i = 0; i < mDatas.getResult().getList().size(); i++) {
			if (mDatas.getResult().getList().get(i).getUserId().equals(uid)) {
				mDatas.getResult().getList().get(i).setLiked(collectedState);
			}
		}
		mAdapter.reFreshData(mDatas.getResult().getList(), false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BusUtil.getBus().unregister(this);
	}

	@Subscribe
	public void onAction(BizBusUtil.DeleteTwitter input) {
		if (mCallBack != null) {
			// A deleted post reloads this page from the start.
			mCallBack.onFragmentResume(mCurrentIndex);
		}
	}

	/**
	 * Clearing the cursor and end flag lets the last-item listener request again from the start;
	 * before data arrives there is nothing to reset.
	 */
	public void reset() {
		if (mDatas != null) {
			mDatas.getResult().setMbook("");
			mDatas.getResult().setEnd(false);
		}
	}
}
