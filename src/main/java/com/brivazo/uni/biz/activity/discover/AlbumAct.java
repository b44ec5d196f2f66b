/*
 * Loads one subject, whose id comes from the launch URI, and shows it as a list. Above the rows
 * sits a header with the title and publish time, and the rows come from the subject's detail
 * entries. requestData fetches through TopicApi, and initContentView then stores mAlbum, which
 * sharing and the list depend on. When sharing is enabled in the welcome data, the share text,
 * link and image are built from mAlbum and mSubjectId. The activity also takes Integer events from
 * the Otto bus and redraws the list after a login success.
 */
package com.brivazo.uni.biz.activity.discover;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.share.ShareBaseAct;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.discover.AlbumAdapter;
import com.brivazo.uni.biz.api.TopicApi;
import com.brivazo.uni.biz.data.discover.Album;
import com.brivazo.uni.biz.data.discover.AlbumData;
import com.squareup.otto.Subscribe;

import java.util.List;

public class AlbumAct extends ShareBaseAct {
	public static final String JUMP_URL = "uni://subject";
	private ListView mContentListView = null;
	private LinearLayout mHeader = null;
	private LinearLayout mFooter = null;
	private Album mAlbum = null;
	private AlbumAdapter mAdapter = null;
	/**
	 * Taken from the URI, then added to the end of the share link and passed to the share dialog.
	 */
	private String mSubjectId = "";

	@Override
	protected boolean needOtto() {
		// Opts into the Otto bus so that onAction receives posted Integer events.
		return true;
	}
	
	public static void start(Activity activity){
		if (activity != null) {
			Uni2Act.toUriAct(activity, JUMP_URL);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subject id must be read before initData requests it, and the header views must exist
		// before a response fills them.
		initParams();
		initView();
		initData();
		pageEvent();
	}

	private void initParams() {
		Uri intentUri = getIntent().getData();
		if (intentUri != null) {
			mSubjectId = intentUri.getQueryParameter("subjectId");
			// A missing or empty subjectId closes the page; with no URI at all, nothing is
			// checked.
			if(TextUtils.isEmpty(mSubjectId))
				finish();
		}
	}
	
	private void initView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.u_biz_act_album, mBodyLayout, true);
		mContentListView = (ListView) view.findViewById(R.id.u_biz_content_list);
		initHeaderView();
		initFooterView();
		// The share button is shown only when the welcome data enables topic sharing.
		if (WelcomeManager.getInstance().isShareTopicEnable())
			showShareBtn();
	}
	
	private void initData() {
		requestData();
	}

	@Override
	public void onShareBtnClicked() {
		// Taps are ignored until the subject has loaded.
		if (mAlbum != null)
			showShareDialog(getString(R.string.u_biz_share_with_friends), mAlbum.getTitle(), getShareContent(),
					getShareLink(), getShareImageUrl(), ShareDialog.SourceType.Album, mSubjectId);
	}

	private String getShareContent() {
		String content = "";
		// Uses the text of the first detail entry with type 0, falling back to the title when that
		// text is empty; with no entries it returns "".
		if (mAlbum != null && mAlbum.getDetailList().size() > 0) {
			List<Album.DetailInfo> detailList = mAlbum.getDetailList();
			for (Album.DetailInfo detailInfo : detailList) {
				if (detailInfo != null && detailInfo.getType() == 0) {
					content = detailInfo.getText();
					break;
				}
			}
			if (TextUtils.isEmpty(content))
				content = mAlbum.getTitle();
		}
		return content;
	}

	private String getShareLink() {
		WelcomeManager manager = WelcomeManager.getInstance();
		// The topic URL prefix from the welcome data followed by the id, so an id of "42" gives
		// prefix + "42".
		return manager != null ? manager.getWelcomeBizData()
				.getResult().getShare().getTopicUrl() + mSubjectId : "";
	}

	private String getShareImageUrl() {
		return mAlbum != null ? mAlbum.getCoverImage() : "";
	}

	private void initHeaderView() {
		if (mContentListView != null) {
			// This header holds the title and time rows that are added once the data arrives.
			mHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.u_biz_view_header, null);
			mContentListView.addHeaderView(mHeader);
			
		}
	}
	
	private void initFooterView() {
		if (mContentListView != null) {
			// Built from the same layout as the header and added below the rows.
			mFooter = (LinearLayout) getLayoutInflater().inflate(R.layout.u_biz_view_header, null);
			mContentListView.addFooterView(mFooter);
		}
	}
	
	/**
	 * An empty title adds no row and leaves the page title unchanged; otherwise it becomes the
	 * first header row, with a 10dp top margin and 15dp side margins.
	 */
	private void initTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			TextView tv = (TextView)getLayoutInflater().inflate(R.layout.u_biz_cell_topic_title, null);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lparams.topMargin = ScreenTools.instance(this).dip2px(10);
			lparams.leftMargin = ScreenTools.instance(this).dip2px(15);
			lparams.rightMargin = ScreenTools.instance(this).dip2px(15);
			mHeader.addView(tv, lparams);
			if (tv != null)
				tv.setText(title);
			setTitle(title);
		}
	}

	private void initPubTime(long lTime, String title) {
		RelativeLayout rl = (RelativeLayout)getLayoutInflater().inflate(R.layout.u_biz_cell_topic_publish_time, null);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top margin is 5dp under a title row and 10dp when there is no title.
		lparams.topMargin = ScreenTools.instance(this).dip2px(TextUtils.isEmpty(title) ? 10 : 5);
		lparams.leftMargin = ScreenTools.instance(this).dip2px(15);
		lparams.rightMargin = ScreenTools.instance(this).dip2px(15);
		mHeader.addView(rl, lparams);
		
		TextView tvTime = (TextView)rl.findViewById(R.id.u_biz_tv_time);
		// pubTime is in seconds, so 1500000000 becomes 1500000000000 ms before formatting.
		tvTime.setText(ToolUtil.convertAlbumTime(lTime*1000));
	}
		
	private void requestData() {
		showProgress();
		TopicApi.getTopicInfo(mSubjectId, new IUniRequestCallback<AlbumData>() {
			@Override
			public void onSuccess(AlbumData albumData) {
				if (isNotSafe()) {
					return;
				}
				hideProgress();
				// A null response only hides the progress, and nothing is shown.
				if (albumData != null)
					initContentView(albumData.getResult());
			}
			@Override
			public void onFailure(int code, String msg) {
				if (isNotSafe()) {
					return;
				}
				hideProgress();
				showErrorView();
			}
		});
	}
	
	private void initContentView(Album albumData) {
		if (albumData != null) {
			mAlbum = albumData;
			initTitle(mAlbum.getTitle());
			initPubTime(mAlbum.getPubTime(), mAlbum.getTitle());
			initAdapter();
		}
	}
	
	private void initAdapter() {
		// The adapter is created only after the data loads, so mAdapter stays null before that.
		mAdapter = new AlbumAdapter(this);
		mContentListView.setAdapter(mAdapter);
		mAdapter.setData(mAlbum.getDetailList());
	}

	@Subscribe
	public void onAction(Integer isSuccess){
		// bus action 4098 asks the list to redraw
		if (isSuccess.intValue() == BusData.ACTION_LOGIN_SUCCESS) {
			// A login event that arrives before the subject loads finds no adapter and is ignored.
			if (mAdapter != null)
			   mAdapter.notifyDataSetChanged();
		}
	}
}
