/*
 * Loads two paged candidate lists for one circular, a filtered recommendation list and a full
 * list, and lets the user move candidates into a picker up to a required count before submitting
 * them. initData reads circularId and starts reqFliterData. On success that call fills the picker
 * and the limit, then chains to reqAllData, whose success picks the visible tab. Each candidate's
 * selection lives in three places: its flag in mAllHotData, its flag in mFliterHotData and its
 * entry in the picker. picker, dealResult and the picker's item click keep those three in step.
 * Each toggle is sent to the server at once, and dealResult rolls the local state back when the
 * server reports a different state.
 */
package com.brivazo.uni.activity.cooperation;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.cooperation.CircularsSignUpAdapter;
import com.brivazo.uni.api.CooperationApi;
import com.brivazo.uni.data.cooperation.HotListData;
import com.brivazo.uni.data.cooperation.HotListModel;
import com.brivazo.uni.data.cooperation.RecordData;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.PageIdentityHelperUtil;
import com.brivazo.uni.widget.EmptyView;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniListView;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.cooperation.SegmentRadioGroupView;
import com.brivazo.uni.widget.itempicker.ItemData;
import com.brivazo.uni.widget.itempicker.ItemsPickerView;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.List;

public class CircularsSignUpFliterAct extends UniBaseAct {
	/**
	 * The intent's data URI carries circularId as a query parameter, which initData reads.
	 */
	public static final String JUMP_URL = "uni://circularSignUp";
	
	private View mContentView;
	
	/**
	 * These codes go to getHotList as the list type, and they also serve as tab keys in
	 * mCurrentTab and mErrorReq.
	 */
	private static final String CONDITION_ALL = "1";
	private static final String CONDITION_FLITER = "2";

	/**
	 * Chooses which first-page request the error view's reload repeats; every failure callback
	 * sets it.
	 */
	private String mErrorReq = CONDITION_FLITER;
	
	private UniListView mListView;
	private SegmentRadioGroupView mSegmentRadioGroupView;
	private ItemsPickerView mItemsPickerView;
	private TextView mCountText;
	private TextView mComfirmBtn;

	private EmptyView mEmptyView;
	private RadioButton mFilter;
	private RadioButton mAll;

	/**
	 * Decides which list the adapter shows and which load-more call runs when the last item
	 * becomes visible.
	 */
	private String mCurrentTab = CONDITION_FLITER;

	/**
	 * The two lists hold separate HotData objects that can share a uniqueId, so a selection change
	 * must flip the flag in both.
	 */
	private List<HotListModel.HotData> mFliterHotData = new ArrayList<>();
	private List<HotListModel.HotData> mAllHotData = new ArrayList<>();
	
	private CircularsSignUpAdapter mAdapter;
	private String mCircularId;
	/**
	 * Set only by the first filtered response and 0 until then, so isSelectOverLimited rejects
	 * every addition before that response arrives (0 >= 0).
	 */
	private int mRequrieCount;
	
	/**
	 * Paging cursor returned by the server and passed as getHotList's second argument for the next
	 * page; first-page requests pass "".
	 */
	private String mFliterBook;
	private boolean mFliterIsEnd;
	/**
	 * Stops a second page request from starting while one is in flight, since the last-item
	 * listener can fire repeatedly.
	 */
	private boolean mFliterIsLoading = false;
	
	private String mAllBook;
	private boolean mAllIsEnd;
	private boolean mAllIsLoading = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this check fails, the activity stops here without building views or sending
		// requests.
		if(!PageIdentityHelperUtil.targrtAct(this, 2)) {
                return;
        }
		initView();
		initData();
	}

	private void initView() {
		// With attachToRoot true, inflate returns mBodyLayout itself, so the lookups below search
		// the whole body layout.
		mContentView = LayoutInflater.from(this).inflate(R.layout.act_circulars_signup, mBodyLayout, true);
		mListView = (UniListView) mContentView.findViewById(R.id.lv_hotlist);
		mSegmentRadioGroupView = (SegmentRadioGroupView) mContentView.findViewById(R.id.sg_tab);
		mItemsPickerView = (ItemsPickerView) mContentView.findViewById(R.id.ip_itempicker);
		mCountText = (TextView) mContentView.findViewById(R.id.tv_selected_count);
		mComfirmBtn = (TextView) mContentView.findViewById(R.id.tv_confirm);
		mEmptyView = (EmptyView) mContentView.findViewById(R.id.empty_view);
		mFilter = (RadioButton) mContentView.findViewById(R.id.rb_fliter);
		mAll = (RadioButton) mContentView.findViewById(R.id.rb_all);
	}

	private void initData() {
		Uri data = getIntent().getData();
		// With no data URI at all, the check is skipped and mCircularId stays null; only a URI
		// without the parameter closes the screen.
		if (data != null) {
			mCircularId = data.getQueryParameter("circularId");
			if (mCircularId == null) {
				UniToast.makeText(this, getString(R.string.prarm_error), 1).show();
				finish();
				return;
			}
		}
		mEmptyView.setEmptyText(getString(R.string.no_match_hots), "");
		mEmptyView.setBackgroundColor(getResources().getColor(R.color.transparent));
		// Before any data arrives this shows " 0/ 0" and disables the confirm button.
		updateSelectCount();
		setTitle(getString(R.string.apply_hot));
		mAdapter = new CircularsSignUpAdapter();
		mAdapter.setOnPassBtnOnClickListener(new CircularsSignUpAdapter.OnPassBtnOnClickListener() {
			@Override
			public void onPassClick(String uniqueId) {
				picker(uniqueId);
			}
		});
		// Pull-to-refresh is off, so paging is driven only by the last-item-visible listener
		// below.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setAdapter(mAdapter);
		// The footer stays hidden until changeData or a load-more result decides from the end
		// flag.
		mListView.hideMGFootView();
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				//加载更多
				if ( mCurrentTab.equals(CONDITION_FLITER)) {
					loadFliterMore();
				} else if (mCurrentTab.equals(CONDITION_ALL)) {
					loadAllMore();
				}
			}
		});
		mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
			@Override
			public void onReload() {
				if (mErrorReq.equals(CONDITION_FLITER)) {
					reqFliterData();
				} else if (mErrorReq.equals(CONDITION_ALL)) {
					reqAllData();
				}
			}
		});
		mItemsPickerView.setOnItemClickListener(new ItemsPickerView.OnItemClickListener() {
			@Override
			public void onItemClick(int position, String uniqueId) {
				//选中项中删除
				mItemsPickerView.removeItem(position);
				updateSelectCount();
				boolean found = false;
				//修改最新灰度选中项中的对应模型
				for (HotListModel.HotData hotData: mAllHotData) {
					if (hotData.getUniqueId().equals(uniqueId)) {
						hotData.setSelectStatus(!hotData.isSelectStatus());
						//数据上报
						reqPicker(uniqueId, hotData.isSelectStatus());
						found = true;
						break;
					}
				}
				//修改滤洗出来的推荐灰度选中项转台
				for (HotListModel.HotData hotData: mFliterHotData) {
					if (hotData.getUniqueId().equals(uniqueId)) {
						hotData.setSelectStatus(hotData.isSelectStatus() ? false: true);
						if (!found) {
							reqPicker(uniqueId, hotData.isSelectStatus());
						}
						break;
					}
				}
				//适配器刷新
				mAdapter.setData(mCurrentTab.equals(CONDITION_ALL) ? mAllHotData : mFliterHotData);
			}
		});
		mSegmentRadioGroupView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				 // Switching tabs only swaps the shown list; no request is made here.
				 if (checkedId == R.id.rb_fliter) {
					 changeData(CONDITION_FLITER);
				 } else if (checkedId == R.id.rb_all) {
					 changeData(CONDITION_ALL);
				 }
			}
		});

		mComfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(CircularsSignUpFliterAct.this)
						.setTitle(getString(R.string.hot_choice_confirm))
						.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						}).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Joins the picked ids with commas and trims the trailing one, for example
						// a and b give "a,b," and then "a,b".
						String uniqueIds = "";
						for (ItemData itemData: mItemsPickerView.getSelectDatas()) {
							uniqueIds += itemData.getUniqueId() + ",";
						}
						if (uniqueIds.length() > 0) {
							uniqueIds = uniqueIds.substring(0, uniqueIds.length() - 1);
						}
						// On success the screen closes. On failure, circularsOverTips decides
						// between a closing dialog and a toast.
						CooperationApi.getPublishReds(mCircularId, uniqueIds, new UICallback<MGBaseData>() {
							@Override
							public void onSuccess(MGBaseData mgBaseData) {
								BusUtil.sendAction(BusUtil.ACTION_COOP_PUBLISH_REDS_SUCCESS);
								// Passes the number of submitted ids as a string.
								MGVegetaGlass.instance().event("6132001", "cPeople", "" + mItemsPickerView.getSelectDatas().size());
								finish();
							}

							@Override
							public void onFailure(int code, String msg) {
								if(isNotSafe()) {
									return;
								}
								circularsOverTips(code, msg);
							}
						});
					}
				}).create().show();
			}
		});
		
		reqFliterData();
	}

	/**
	 * 滤洗和所有tab切换,只做切换操作与网络请求无关
	 * @param condition
	 */
	private void changeData(String condition) {
		mCurrentTab = condition;
		if (CONDITION_FLITER.equals(condition)) {
			mAdapter.setData(mFliterHotData);
			// The shared empty view reflects whichever list has just been shown.
			if (mFliterHotData.size() == 0) {
				mEmptyView.setVisibility(View.VISIBLE);
			} else {
				mEmptyView.setVisibility(View.GONE);
			}
			// The footer stays visible only while the server has not marked this list as ended.
			if (mFliterIsEnd) {
				mListView.hideMGFootView();
			} else {
				mListView.showMGFootView();
			}
		} else if (CONDITION_ALL.equals(condition)) {
			mAdapter.setData(mAllHotData);
			if (mAllHotData.size() == 0) {
				mEmptyView.setVisibility(View.VISIBLE);
			} else {
				mEmptyView.setVisibility(View.GONE);
			}
			if (mAllIsEnd) {
				mListView.hideMGFootView();
			} else {
				mListView.showMGFootView();
			}
		}
	}
	
	/**
	 * 选中对应项并通知服务器修改服务器数据
	 * @param uniqueId
	 */
	private void picker(String uniqueId) {
		// Tells whether the item was handled in mAllHotData, so the filtered pass only mirrors the
		// flag and does not add, count or report a second time.
		boolean found = false;
		//修改最新灰度选中项中的对应模型
		if (mAllHotData != null) {
			// Selection state is kept in mAllHotData, and a match here updates the picker and
			// reports to the server. The filtered list mirrors the new state, and does this itself
			// only when the item is not yet loaded in mAllHotData.
			for (HotListModel.HotData hotData : mAllHotData) {
				if (hotData.getUniqueId().equals(uniqueId)) {
					if (hotData.isSelectStatus()) {
						mItemsPickerView.removeItem(uniqueId);
					} else {
						// Hitting the limit returns before any flag changes or report, and the
						// adapter is not refreshed.
						if (isSelectOverLimited()) {
							return;
						}
						ItemData itemData  = new ItemData();
						itemData.setUniqueId(hotData.getUniqueId());
						itemData.setAvatar(hotData.getAvatar());
						mItemsPickerView.addItem(itemData);
					}
					// The flag is toggled after the picker update, so reqPicker receives the new
					// state.
					hotData.setSelectStatus(hotData.isSelectStatus() ? false: true);
					updateSelectCount();
					//数据上报
					reqPicker(uniqueId, hotData.isSelectStatus());
					found = true;
					break;
				}
			}
		}
		//修改滤洗出来的推荐灰度选中项
		if (mFliterHotData !=  null) {
			for (HotListModel.HotData hotData: mFliterHotData) {
				if (hotData.getUniqueId().equals(uniqueId)) {
					if (!found) {
						if (hotData.isSelectStatus()) {
							mItemsPickerView.removeItem(uniqueId);
						} else {
							if (isSelectOverLimited()) {
								return;
							}
							ItemData itemData  = new ItemData();
							itemData.setUniqueId(hotData.getUniqueId());
							itemData.setAvatar(hotData.getAvatar());
							mItemsPickerView.addItem(itemData);
						}
					}
					// The filtered copy is toggled whether or not the all-list copy was found,
					// which keeps both flags equal.
					hotData.setSelectStatus(hotData.isSelectStatus() ? false: true);
					if (!found) {
						updateSelectCount();
						//数据上报
						reqPicker(uniqueId, hotData.isSelectStatus());
					}
					break;
				}
			}
		}
		//适配器刷新
		mAdapter.setData(mCurrentTab.equals(CONDITION_ALL) ? mAllHotData : mFliterHotData);
	}
	
	/**
	 * Sends the already-applied state to the server. Success passes the server's id and status to
	 * dealResult. Failure passes the opposite of the request, which forces a rollback: selecting x
	 * and failing gives dealResult(x, true, false), which removes x from the picker and clears
	 * both flags.
	 */
	private void reqPicker(final String uniqueId, final boolean isSelected) {
		CooperationApi.getRecord(uniqueId, isSelected, new UICallback<RecordData>() {
			@Override
			public void onSuccess(RecordData recordData) {
				if(isNotSafe()) {
					return;
				}
				dealResult(recordData.getResult().getUniqueId(), isSelected, recordData.getResult().isSelectStatus());
			}

			@Override
			public void onFailure(int code, String msg) {
				if(isNotSafe()) {
					return;
				}
				dealResult(uniqueId, isSelected, !isSelected);
				circularsOverTips(code, msg);
			}
		});
	}

	private void dealResult(String uniqueId, boolean expectResult, boolean resultStatus) {
		// When the server agrees with the requested state, nothing changes locally.
		if (expectResult == resultStatus) {
			return;
		}
		boolean found = false;
		//修改最新灰度选中项中的对应模型
		if (mAllHotData != null) {
			for (HotListModel.HotData hotData : mAllHotData) {
				if (hotData.getUniqueId().equals(uniqueId)) {
					// The rollback re-adds an item without checking the limit, because it only
					// restores the earlier state.
					if (!resultStatus) {
						mItemsPickerView.removeItem(uniqueId);
					} else {
						ItemData itemData  = new ItemData();
						itemData.setUniqueId(hotData.getUniqueId());
						itemData.setAvatar(hotData.getAvatar());
						mItemsPickerView.addItem(itemData);
					}
					hotData.setSelectStatus(resultStatus);
					updateSelectCount();
					found = true;
					break;
				}
			}
		}
		if (mFliterHotData !=  null) {
			for (HotListModel.HotData hotData: mFliterHotData) {
				if (hotData.getUniqueId().equals(uniqueId)) {
					if (!found) {
						if (!resultStatus) {
							mItemsPickerView.removeItem(uniqueId);
						} else {
							ItemData itemData  = new ItemData();
							itemData.setUniqueId(hotData.getUniqueId());
							itemData.setAvatar(hotData.getAvatar());
							mItemsPickerView.addItem(itemData);
						}
						updateSelectCount();
					}
					hotData.setSelectStatus(resultStatus);
					break;
				}
			}
		}
		mAdapter.setData(mCurrentTab.equals(CONDITION_ALL) ? mAllHotData : mFliterHotData);
	}
	
	/**
	 * 刷新已选中数量
	 */
	private void updateSelectCount() {
		// "%2d" pads to width two, so 3 of 10 shows " 3/10".
		mCountText.setText(String.format("%2d/%2d", mItemsPickerView.getSelectDatas().size(), mRequrieCount));
		if (mItemsPickerView.getSelectDatas().size() == 0) {
			mComfirmBtn.setEnabled(false);
		} else {
			mComfirmBtn.setEnabled(true);
		}
	}

	/**
	 * 当选中项大于选中上限时提醒用户选中上限说明
	 */
	private boolean isSelectOverLimited() {
		// Uses >= because it runs before an item is added; with a limit of 5 and 5 picked, a sixth
		// attempt shows the dialog and returns true.
		if (mItemsPickerView.getSelectDatas().size() >= mRequrieCount) {
			new AlertDialog.Builder(this).setTitle(getString(R.string.selected_over_limited))
					.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {}
					}).create().show();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 请求灰度数据，来源为滤洗之后的推荐灰度数据
	 */
	private void reqFliterData() {
		// Once the filtered list has ended, this returns without calling reqAllData, so a reload
		// at that point does nothing.
		if (mFliterIsEnd) {	return; }
		mFliterIsLoading = true;;
		mLoadingView.showProgress();
		mErrorView.setVisibility(View.GONE);
		// An empty book requests the first page.
		CooperationApi.getHotList(mCircularId, "", CONDITION_FLITER, new UICallback<HotListData>() {
			@Override
			public void onSuccess(HotListData hotListData) {
				if(isNotSafe()) {
					return;
				}
				mFliterIsLoading = false;
				if (hotListData != null) {
					if (mFliterHotData != null) {
						// Replaces the list contents, and the picker is replaced by the server's
						// own select list, so local picks are overwritten by server state.
						mFliterHotData.clear();
						mFliterHotData.addAll(hotListData.getResult().getList());
					}
					mItemsPickerView.setSelectDatas(hotListData.getResult().getSelectList());
					mRequrieCount = hotListData.getResult().getRequrieCount();
					updateSelectCount();
					mFliterBook = hotListData.getResult().getMbook();
					mFliterIsEnd = hotListData.getResult().getIsEnd();
				}
				// The all-list request follows even when the response is null. The progress shown
				// above is hidden only when reqAllData finishes.
				reqAllData();
			}

			@Override
			public void onFailure(int code, String msg) {
				if(isNotSafe()) {
					return;
				}
				circularsOverTips(code, msg);
				mFliterIsLoading = false;
				mLoadingView.hideProgress();
				mErrorView.setVisibility(View.VISIBLE);
				mErrorReq = CONDITION_FLITER;
			}
		});
	}
	
	private void loadFliterMore() {
		if (mFliterIsEnd || mFliterIsLoading) { return; }
		mFliterIsLoading = true;
		mErrorView.setVisibility(View.GONE);
		// Captures the cursor at request time; the response then replaces it with the next one.
		String nextBook = mFliterBook;
		CooperationApi.getHotList(mCircularId, nextBook, CONDITION_FLITER, new UICallback<HotListData>() {
			@Override
			public void onSuccess(HotListData hotListData) {
				if(isNotSafe()) {
					return;
				}
				mFliterIsLoading = false;
				if (hotListData != null) {
					if (mFliterHotData != null) {
						// Pages are appended, unlike the first-page request, which clears the
						// list.
						mFliterHotData.addAll(hotListData.getResult().getList());
					}
					mFliterBook = hotListData.getResult().getMbook();
					mFliterIsEnd = hotListData.getResult().getIsEnd();
					// The adapter is refreshed only when this tab is visible; otherwise changeData
					// shows the grown list on the next switch.
					if (CONDITION_FLITER.equals(mCurrentTab)) {
						mAdapter.setData(mFliterHotData);
						if (mFliterIsEnd) {
							mListView.hideMGFootView();
						} else {
							mListView.showMGFootView();
						}
					}
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if(isNotSafe()) {
					return;
				}
				circularsOverTips(code, msg);
				mFliterIsLoading = false;
				// A load-more failure sets mErrorReq to the filtered list, so a reload calls
				// reqFliterData, which clears the list and starts again from the first page.
				mLoadingView.hideProgress();
				mErrorView.setVisibility(View.VISIBLE);
				mErrorReq = CONDITION_FLITER;
			}
		});
	}
	
	private void reqAllData() {
		// Unlike reqFliterData, this is not skipped after the list has ended, so a reload always
		// refetches the first page.
		if (mAllIsLoading) {	return; }
		mAllIsLoading = true;
		mLoadingView.showProgress();
		mErrorView.setVisibility(View.GONE);
		CooperationApi.getHotList(mCircularId, "", CONDITION_ALL, new UICallback<HotListData>() {
			@Override
			public void onSuccess(HotListData hotListData) {
				if(isNotSafe()) {
					return;
				}
				mAllIsLoading = false;
				mLoadingView.hideProgress();
				if (hotListData != null) {
					if (mAllHotData != null) {
						mAllHotData.clear();
						mAllHotData.addAll(hotListData.getResult().getList());
					}
					mAllBook = hotListData.getResult().getMbook();
					mAllIsEnd = hotListData.getResult().getIsEnd();
				}
				// An empty filtered result opens the All tab. Calling changeData directly updates
				// the list even when the click raises no checked-change event, for example when
				// the button was already checked.
				if (mFliterHotData.size() == 0) {
					mAll.performClick();
					changeData(CONDITION_ALL);
				} else {
					mFilter.performClick();
					changeData(CONDITION_FLITER);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if(isNotSafe()) {
					return;
				}
				circularsOverTips(code, msg);
				mAllIsLoading = false;
				mLoadingView.hideProgress();
				mErrorView.setVisibility(View.VISIBLE);
				mErrorReq = CONDITION_ALL;
			}
		});
	}
	
	private void loadAllMore() {
		if (mAllIsLoading || mAllIsEnd) { return; }
		mAllIsLoading = true;
		mErrorView.setVisibility(View.GONE);
		// Captures the cursor for this request; the response replaces mAllBook with the next one.
		final String nextBook = mAllBook;
		CooperationApi.getHotList(mCircularId, nextBook, CONDITION_ALL, new UICallback<HotListData>() {
			@Override
			public void onSuccess(HotListData hotListData) {
				if(isNotSafe()) {
					return;
				}
				mAllIsLoading = false;
				if (hotListData != null) {
					if (mAllHotData != null) {
						mAllHotData.addAll(hotListData.getResult().getList());
					}
					mAllBook = hotListData.getResult().getMbook();
					mAllIsEnd = hotListData.getResult().getIsEnd();
					if (CONDITION_ALL.equals(mCurrentTab)) {
						mAdapter.setData(mAllHotData);
						if (mAllIsEnd) {
							mListView.hideMGFootView();
						} else {
							mListView.showMGFootView();
						}
					}
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if(isNotSafe()) {
					return;
				}
				circularsOverTips(code, msg);
				mAllIsLoading = false;
				mLoadingView.hideProgress();
				mErrorView.setVisibility(View.VISIBLE);
				// As with the filtered list, a reload after this failure restarts the full list
				// from its first page.
				mErrorReq = CONDITION_ALL;
			}
		});
	}
	
	private void circularsOverTips(int code, String msg) {
		// These two codes show the server message in a non-cancelable dialog whose button closes
		// the screen; any other failure shows the message as a long toast.
		if (code == 14000630 || code == 14000631) {
			new AlertDialog.Builder(this).setTitle(msg).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					finish();
				}
			}).setCancelable(false).create().show();
		} else {
			UniToast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}
}
