/*
 * Hosts a TwitterListFragment that lists posts for a tag, for a user, or for the current user's
 * likes. The tag, user id and type come from the launch URI's query string on a first start, and
 * from the saved bundle after recreation; onSaveInstanceState writes the same three keys back.
 * initData chooses the request type, its single parameter and the title, then reuses the fragment
 * the manager restored or adds a new one. Delete events from the Otto bus are handed to the
 * fragment as a refresh request for that post id.
 */
package com.brivazo.uni.biz.activity.publish;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.fragment.publish.TwitterListFragment;
import com.brivazo.uni.biz.manager.TagsManager;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

public class TwitterListAct extends UniBaseAct {

	public static final String JUMP_URL = "uni://twitterlist";
	public static final String JUMP_URL_TAG = "uni://searchTagTwitters";

	public static final String USER_ID_PARAM_KEY_WORD = "userId";
	public static final String TAG_PARAM_KEY_WORD = "tag";
	public static final String TYPE_PARAM_KEY_WORD = "type";
	/**
	 * These may become null when a query parameter is missing; later checks use TextUtils.isEmpty,
	 * which treats null and "" alike.
	 */
	private String uid = "";
	private int requestType;
	private String tag = "";
	private String type = "";
	/**
	 * The one argument given to the fragment: the tag when listing by tag, otherwise the user id,
	 * or "" when neither is set.
	 */
	private String pragm = "";

	private TwitterListFragment mTwitterListFragment;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initView();
		initData(bundle);
		pageEvent();
	}

	@Override
	protected boolean needOtto() {
		return true;
	}

	private void initView() {
		View mContentView = LayoutInflater.from(this).inflate(
				R.layout.u_biz_act_twitterlist, null, false);
		mBodyLayout.addView(mContentView);
		setEmptyText(getString(R.string.u_biz_twitter_empty), "");
	}

	private void initData(Bundle savedInstance) {
		if (savedInstance != null) {
			uid = savedInstance.getString("key_uid");
			tag = savedInstance.getString("key_tag");
			type = savedInstance.getString("key_type");

		} else {
			Uri uri = getIntent().getData();
			if (uri != null) {
				uid = uri.getQueryParameter(USER_ID_PARAM_KEY_WORD);
				tag = uri.getQueryParameter(TAG_PARAM_KEY_WORD);
				type = uri.getQueryParameter(TYPE_PARAM_KEY_WORD);
			}
		}

		// Default when neither tag nor uid is present: user posts with an empty parameter and no
		// title set here.
		requestType = TwitterListFragment.REQUEST_TYPE_USER_TWITTERS;
		pragm = "";
		// The tag is checked first, so it wins when a URI carries both a tag and a user id.
		if (!TextUtils.isEmpty(tag)) {
			pragm = tag;
			requestType = TwitterListFragment.REQUEST_TYPE_TAG_TWITTERS;
			try {
				// The title comes from parsing the tag as an integer id; a non-numeric tag only
				// logs the exception, keeping the current title while still listing by tag.
				setTitle((String) TagsManager.getInstance().getIdToNameTagsMap()
						.get(Integer.parseInt(tag)));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else if (!TextUtils.isEmpty(uid)) {
			pragm = uid;
			requestType = TwitterListFragment.REQUEST_TYPE_USER_TWITTERS;
			// Another user's id always gets the other-user title; only the current user's own id
			// can switch to the liked-posts list, and only when type is exactly "2".
			if (!UniUserManager.getInstance().getUserId().equals(uid)) {
				setTitle(R.string.u_biz_ta_publish);
			} else {
				if (!TextUtils.isEmpty(type) && type.equals("2")) {
					setTitle("我点赞过的");
					requestType = TwitterListFragment.REQUEST_TYPE_FAVOUR_TWITTERS;
				} else {
					setTitle(R.string.u_biz_mine_publish);
				}
			}
		}
		// After recreation the FragmentManager restores the fragment into the container, so it is
		// looked up here to avoid adding a second copy.
		if (savedInstance != null) {
			mTwitterListFragment = (TwitterListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.u_biz_fl_container);
		}
		if (mTwitterListFragment == null) {
			mTwitterListFragment = TwitterListFragment.newInstance(requestType,
					pragm);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.u_biz_fl_container, mTwitterListFragment).commit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones initData reads from the saved bundle.
		outState.putString("key_uid", uid);
		outState.putString("key_tag", tag);
		outState.putString("key_type", type);
		super.onSaveInstanceState(outState);
	}

	@Subscribe
	public void onTwitterDeleted(BizBusUtil.DeleteTwitter deletedTwitter) {
		if (deletedTwitter != null && mTwitterListFragment != null) {
			mTwitterListFragment.setNeedRefresh(deletedTwitter.mTwitterId);
		}
	}
}
