/*
 * Builds a brand picker panel: a list of brands read from a local database, sorted by the pinyin
 * of their titles and indexed by a letter sidebar, with a header of recently picked brands and a
 * row that offers the typed keyword as a new brand. Loading runs off the main thread: DBDataLoader
 * hands brands to BrandDataFetchListener, which sorts them into the static SourceDateList on a new
 * thread and then posts an adapter rebuild to SHandler. Keyword changes show or hide the history
 * header by shifting its top padding, and queue a filter task on one shared executor whose result
 * is posted back to the adapter. At construction a server request for changes since the stored
 * update time writes adds, updates and deletes into the database, and each modification reloads
 * the list with the cache dropped. Picks from the list, history or add-new row dismiss the picker
 * proxy and go to OnBrandSelectedListener.
 */
package com.brivazo.uni.biz.tagassociate.brand;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.tagassociate.adapter.LightlyTagBrandAdapter;
import com.brivazo.uni.biz.tagassociate.adapter.LightlyTagBrandHistoryAdapter;
import com.brivazo.uni.biz.tagassociate.api.LightlyTagSearchAPI;
import com.brivazo.uni.biz.tagassociate.data.LightlyTagBrandData;
import com.brivazo.uni.biz.tagassociate.helper.CharacterParser;
import com.brivazo.uni.biz.tagassociate.helper.DBDataLoader;
import com.brivazo.uni.biz.tagassociate.helper.PinyinComparator;
import com.brivazo.uni.biz.tagassociate.widget.SideBar;
import com.brivazo.uni.database.BrandTip;
import com.brivazo.widget.scatteredview.HorizontalScatteredLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance owns its own view tree, but the sorted brand list and the filter executor are
 * static, so every instance shares them.
 */
public class LightlyTagBrandContent extends LightlyTagContent implements LightlyTagPickerHelper.onSearchListener {
	
	/**
	 * Receives the brand a user picks; it is set through setOnBrandSelectedListener and called
	 * only when both it and the brand are non-null.
	 */
	public interface OnBrandSelectedListener {
		public void brandSelected(BrandTip brandTip);
		public void brandSelectCanceled();
	}
	
	/**
	 * Signals that SourceDateList is ready; the single implementation hops to SHandler before
	 * touching any view.
	 */
	private interface FillDataCallBack {
		public void callBack();
	}
	
	private class BrandDataFetchListener implements DBDataLoader.DatabaseFetchListener {

		/**
		 * Each delivery starts a new thread. The list is rebuilt only when none exists yet or
		 * dropCache is set, so a later load without dropCache reuses the cached list; the callback
		 * fires in both cases, so the adapter is rebuilt either way.
		 */
		@Override
		public void onGetData(final List<BrandTip> brandTips, final boolean dropCache) {
			Thread mFillDataThread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (SourceDateList == null || dropCache) {
						// Sorted before it is shared, so a running filter never sees it change.
						List<BrandTip> sortedList = filledData(brandTips);
						Collections.sort(sortedList, pinyinComparator);
						SourceDateList = sortedList;
					}
					
					mFillDataCallBack.callBack();
				}
			});
			
			mFillDataThread.start();
		}
	}
	
	private CharacterParser characterParser;
	private LightlyTagBrandAdapter brandListAdapter;
	private TextView dialog;
	/**
	 * Orders both the full list and every filter result, keeping rows consistent with the
	 * sidebar's letter sections.
	 */
	private PinyinComparator pinyinComparator;
	private EditText mClearEditText;
	
	private SideBar sideBar;
	private ListView brandListView;
	private LinearLayout mSearchBrandView;
    /**
     * Header row of the brand list; it is hidden by giving it a negative top padding equal to its
     * measured height rather than by changing visibility, which lets the clear-history click slide
     * it out by animating that padding.
     */
    private LinearLayout historyLayout;
	private HorizontalScatteredLayout historyContentView;
	private LightlyTagBrandHistoryAdapter historyAdapter;
	private OnBrandSelectedListener onBrandSelectedListener;
	private TextView clearHistoryTextView;
    private LinearLayout mAddNewBrandLayout;
    /**
     * Its tag holds the current keyword, or null when the keyword is empty; the add-new click and
     * the re-filter after a reload both read it.
     */
    private TextView mAddNewBrandTextView;
	private FrameLayout mBrandListLayout;
	
	private BrandDataFetchListener mBrandDataFetchListener = new BrandDataFetchListener();
	/**
	 * Passed to the add, update and delete calls in requestBrandInfoUpdate; each notification
	 * reloads brands with dropCache true.
	 */
	private DBDataLoader.DBModifyListener mDBModifyListener = new DBDataLoader.DBModifyListener() {
		@Override
		public void onModified() {
			refreshBrandView();
		}
	};
	
	/**
	 * Replaced as a whole by BrandDataFetchListener and null until the first load ends; until then
	 * filterData does nothing.
	 */
	private static List<BrandTip> SourceDateList = null;
	/**
	 * Runs filter tasks one at a time in the order they are submitted.
	 */
	private static final ExecutorService sFilterExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Called from the fill thread, so the work is posted to SHandler before any view is touched.
	 */
	private FillDataCallBack mFillDataCallBack = new FillDataCallBack() {
			
		@Override
		public void callBack() {
			LightlyTagContent.SHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// A new adapter is built on every load. If a keyword is active, the filter is
					// run again on the new list.
					brandListAdapter = new LightlyTagBrandAdapter(mSearchBrandView.getContext(), SourceDateList);
					brandListView.setAdapter(brandListAdapter);
					brandListView.invalidate();
					// The keyword is read from the add-new view's tag set by onKeywordChanged;
					// without this re-run, a reload during a search would show the unfiltered
					// list.
					if (mIsSearching && mAddNewBrandTextView.getTag() != null) {
						filterData((String) mAddNewBrandTextView.getTag());
					}
				}
			});
		}
	};

    private boolean mIsSearching = false;
	
	/**
	 * Asks the server for brand changes since the stored time. On success, add, update and delete
	 * calls are issued in that order, then the response's server time is stored as the next
	 * starting point; a response without a database operation leaves the stored time as it was.
	 * onRequestStarting is paired with onRequestFinished on both success and failure.
	 */
	public void requestBrandInfoUpdate() {
		String lastUpdateTime = DBDataLoader.getInstance().getLastUpdateTime();
		onRequestStarting();
		LightlyTagSearchAPI.searchBrandInfo(lastUpdateTime, new IUniRequestCallback<LightlyTagBrandData>() {

			@Override
			public void onSuccess(LightlyTagBrandData searchPeopleTagData) {
				onRequestFinished();
				
				LightlyTagBrandData.DatabaseOperation responseOperation = searchPeopleTagData.getResult().getDatabaseOperation();
				
				if (responseOperation != null) {
					List<BrandTip> update = responseOperation.getUpdate(); 
					List<BrandTip> add = responseOperation.getAdd();
					List<BrandTip> delete = responseOperation.getDelete();
					
					if (add != null) {
						DBDataLoader.getInstance().addBrandInDB(add, mDBModifyListener);
					}
					if (update != null) {
						DBDataLoader.getInstance().updateBrandDB(update, mDBModifyListener);
					}
					if (delete != null) {
						DBDataLoader.getInstance().deleteBrandInDB(delete, mDBModifyListener);
					}
					long time = searchPeopleTagData.getResult().getTime();
					
					DBDataLoader.getInstance().updateLastUpdateTime(Long.toString(time));
					Log.i("wraith", "the time is " + time);
				}
			}

			@Override
			public void onFailure(int i, String s) {
				onRequestFinished();
			}
			
		});
	}
	
	/**
	 * DBDataLoader is initialised before initView, since initView reads history and brands through
	 * DBDataLoader.getInstance(); the sync request starts last.
	 */
	public LightlyTagBrandContent(Context context, LightlyTagPickerHelper.ILightlyTagPickerProxy lightlyTagPickerProxy) {
		super(context, lightlyTagPickerProxy);
		DBDataLoader.init(context);
		initView(context);
		requestBrandInfoUpdate();
	}
	
	/**
	 * Refreshes only the history header; the brand list is reloaded through mDBModifyListener.
	 */
	public void refreshBrandAndHistoryView() {
		refreshHistoryView();
	}
	
	/**
	 * Reloads history on SHandler, then shows the header (top padding 0) only when history is
	 * non-empty and no search is active. Hiding subtracts the measured height again when the
	 * padding is already negative, e.g. height 120 and padding -120 gives -240, so the header
	 * stays off-screen.
	 */
	private void refreshHistoryView() {
		if (this.SHandler != null) {
			SHandler.post(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					List<BrandTip> list = DBDataLoader.getInstance().getHistoryFromDB(mSearchBrandView.getContext());
					historyAdapter.reset(list);
					historyAdapter.notifyDataSetChanged();
					
					int historyHeight = historyLayout.getMeasuredHeight();
					
					if (historyAdapter.getCount() > 0 && !mIsSearching) {
						if (historyLayout.getPaddingTop() < 0) {
                            historyLayout.setPadding(historyLayout.getPaddingLeft(), 
                                    0,
                                    historyLayout.getPaddingRight(), 
                                    historyLayout.getPaddingBottom());
						}
					} else {
						if (historyLayout.getPaddingTop() >= 0) {
                            historyLayout.setPadding(historyLayout.getPaddingLeft(), 
                                    -historyHeight,
                                    historyLayout.getPaddingRight(), 
                                    historyLayout.getPaddingBottom());
						} else {
                            historyLayout.setPadding(historyLayout.getPaddingLeft(), 
                                    -historyHeight + historyLayout.getPaddingTop(),
                                    historyLayout.getPaddingRight(), 
                                    historyLayout.getPaddingBottom());
						}
					}
				}
			});
		}
	}
	
	/**
	 * Drops the pick when no listener is set or the brand is null.
	 */
	private void onAddBrandTag(BrandTip brandTip) {
		if (onBrandSelectedListener != null && brandTip != null) {
			onBrandSelectedListener.brandSelected(brandTip);
		}
	}
	
	/**
	 * Builds the history adapter once; later calls do nothing, and refreshHistoryView swaps data
	 * through reset instead.
	 */
	private void initHistoryAdapter(List<BrandTip> historyList) {
		if (this.historyAdapter == null) {
			this.historyAdapter = new LightlyTagBrandHistoryAdapter(this.mSearchBrandView.getContext(), historyList);
			this.historyAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// History picks are passed on without being written back to history, unlike
					// list and add-new picks.
					mLightlyTagPickerProxy.dismiss();
					BrandTip brandTip = (BrandTip) historyAdapter.getItem(position);
					onAddBrandTag(brandTip);
				}
			});
			this.historyContentView.setAdapter(this.historyAdapter);
		}
	}

	/**
	 * dropCache true makes BrandDataFetchListener rebuild and re-sort SourceDateList instead of
	 * reusing it.
	 */
	private void refreshBrandView() {
		DBDataLoader.getInstance().getBrandsFromDB(mSearchBrandView.getContext(), true, mBrandDataFetchListener);
	}
	
	/**
	 * Fields are wired in dependency order: the history adapter must exist before its count is
	 * read, and brandListView must be set before the brand fetch whose callback gives it an
	 * adapter.
	 */
	public void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) {
			mSearchBrandView = (LinearLayout) inflater.inflate(R.layout.view_brand_search, null);
		}
		
		mBrandListLayout = (FrameLayout) mSearchBrandView.findViewById(R.id.brand_list_layout);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) mSearchBrandView.findViewById(R.id.sidebar);
		dialog = (TextView) mSearchBrandView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (brandListAdapter == null) {
					return;
				}
				// The header row count is added because setSelection counts the history header; -1
				// means no brand has that section letter, and nothing scrolls.
				int position = brandListAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					brandListView.setSelection(brandListView.getHeaderViewsCount() + position);
				}

			}
		});

		historyLayout = (LinearLayout) inflater.inflate(R.layout.view_brand_history_view, null);
        this.historyContentView = (HorizontalScatteredLayout) historyLayout.findViewById(R.id.history_content);
		List<BrandTip> historyList = new ArrayList<BrandTip>();
		List<BrandTip> list = DBDataLoader.getInstance().getHistoryFromDB(historyLayout.getContext());
		if (list != null && list.size() > 0) {
			historyList.addAll(list);
		}
		initHistoryAdapter(historyList);
		// With empty history the header is measured unconstrained so its height is known before
		// layout, then pushed off-screen by that negative top padding, e.g. a 120-pixel header
		// gets padding -120.
		if (historyAdapter.getCount() == 0) {
            historyLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int historyHeight = historyLayout.getMeasuredHeight();
            historyLayout.setPadding(historyLayout.getPaddingLeft(),
                    -historyHeight,
                    historyLayout.getPaddingRight(),
                    historyLayout.getPaddingBottom());
		}

		clearHistoryTextView = (TextView) historyLayout.findViewById(R.id.clear_history);
		clearHistoryTextView.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Clears stored history, then slides the header up by animating top padding from 0
				// to minus its height over 400 ms; at the end refreshHistoryView reloads the
				// now-empty history and keeps the header hidden.
				DBDataLoader.getInstance().clearHistoryDataDB();
				int historyHeight = historyLayout.getMeasuredHeight();
				ValueAnimator historyAnimator = ValueAnimator.ofInt(0, -historyHeight);
				historyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int value = (Integer) animation.getAnimatedValue();
						historyLayout.setPadding(historyLayout.getPaddingLeft(), 
								value,
								historyLayout.getPaddingRight(), 
								historyLayout.getPaddingBottom());
						historyLayout.requestLayout();
					}
				});
				historyAnimator.setDuration(400).start();
				historyAnimator.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						refreshHistoryView();
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
						
					}
				});
			}
		});

		brandListView = (ListView) mSearchBrandView.findViewById(R.id.country_lvcountry);
		brandListView.addHeaderView(historyLayout);
		brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
				if(position >= brandListView.getHeaderViewsCount()) {
					Object data = brandListAdapter.getItem(position - brandListView.getHeaderViewsCount());
					if (data instanceof BrandTip) {
						BrandTip brandTip = (BrandTip) data;
						DBDataLoader.getInstance().updateHistoryDB(brandTip);
						mLightlyTagPickerProxy.dismiss();
						onAddBrandTag(brandTip);
					}
				}
			}
		});
		
		brandListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard on touch-down and returns false, so scrolling and item clicks
				// still run.
				int action = event.getActionMasked();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						if(mKeyboardAgent != null) {
							mKeyboardAgent.hideKeyboard();
						}
						break;
				}
				return false;
			}
		});

        // dropCache false reuses SourceDateList when another instance already loaded it; the
        // adapter is still rebuilt through mFillDataCallBack.
        DBDataLoader.getInstance().getBrandsFromDB(mSearchBrandView.getContext(), false, mBrandDataFetchListener);
        this.mAddNewBrandLayout = (LinearLayout)this.mSearchBrandView.findViewById(R.id.add_new_brand_layout);
        this.mAddNewBrandTextView = (TextView)this.mSearchBrandView.findViewById(R.id.add_new_brand_textView);
		this.mAddNewBrandTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is null for an empty keyword, so the click then does nothing. A typed
				// brand has no server id, so one is derived from the title's hashCode, and the
				// same title always gets the same id.
				if(v.getTag() != null) {
                    String brandName = (String) v.getTag();
					mLightlyTagPickerProxy.dismiss();
                    BrandTip newBrandTip = new BrandTip();
                    newBrandTip.setTitle(brandName);
                    newBrandTip.setId((long)brandName.hashCode());
					DBDataLoader.getInstance().updateHistoryDB(newBrandTip);
					onAddBrandTag(newBrandTip);
				}
			}
		});
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param brandData
	 */
	private List<BrandTip> filledData(List<BrandTip> brandData) {
		// Sets each brand's section key in place: the uppercased first pinyin letter when it is A
		// to Z, else "#"; e.g. pinyin starting "b" gives "B", while empty pinyin or a first
		// character outside A to Z gives "#". Returns null for null input and otherwise the same
		// BrandTip objects.
		List<BrandTip> mSortList = null;

		if (brandData != null) {
			mSortList = new ArrayList<BrandTip>();
			for (int i = 0; i < brandData.size(); i++) {
				BrandTip sortModel = brandData.get(i);
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(sortModel.getTitle());				
				String sortString;
				
				if(!TextUtils.isEmpty(pinyin)) {
					sortString = pinyin.substring(0, 1).toUpperCase();
				} else {
					sortString = "";
				}
				
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setShortCutName(sortString.toUpperCase());
				} else {
					sortModel.setShortCutName("#");
				}

				mSortList.add(sortModel);
			}
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(final String filterStr) {
		// Does nothing until SourceDateList is loaded; the re-filter in mFillDataCallBack covers
		// keywords typed before then.
		if (SourceDateList != null) {
			// Tasks run one at a time on the shared executor and post to SHandler in the same
			// order, so the result for the latest keyword is applied last.
			sFilterExecutor.execute(
				new Runnable() {

					@Override
					public void run() {
						List<BrandTip> filterDataList = new ArrayList<BrandTip>();

						String lowerFilter = filterStr.toLowerCase();
						if (TextUtils.isEmpty(lowerFilter)) {
							// An empty filter passes on a copy of the shared list.
							filterDataList = new ArrayList<BrandTip>(SourceDateList);
						} else {
							filterDataList.clear();
							
							for (BrandTip sortModel : SourceDateList) {
								String name = sortModel.getTitle() == null ? null : sortModel.getTitle().toLowerCase();
								String otherName = sortModel.getOtherName() == null ? null : sortModel.getOtherName().toLowerCase();
								
								// Matching is a case-insensitive substring test; the other name is
								// checked only when the title does not match, so a brand is added
								// at most once, e.g. filter "ni" adds a brand titled "Nike"
								// whatever its other name.
								if (name != null && (name.indexOf(lowerFilter.toString()) != -1 || name.startsWith(lowerFilter.toString()))) {
									    filterDataList.add(sortModel);
								} else if (otherName != null && (otherName.indexOf(lowerFilter.toString()) != -1 || otherName.contains(lowerFilter))) {
										filterDataList.add(sortModel);
								}
							}
						}

						// 根据a-z进行排序
						Collections.sort(filterDataList, pinyinComparator);

						// The adapter's searching flag is false only for an empty keyword, which
						// also gets the full list.
						if (filterStr == null || filterStr.equals("")) {
							displaySearchResult(filterDataList, false);
						} else {
							displaySearchResult(filterDataList, true);
						}
					}
				});
		}
	}
	
 	/**
 	 * Posts to SHandler because the filter runs on the executor thread; before the first load the
 	 * adapter is null and the result is dropped.
 	 */
 	private void displaySearchResult(final List<BrandTip> filterDateList, final boolean isSearching) {
 		SHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (brandListAdapter != null) {
					brandListAdapter.updateListView(filterDateList, isSearching);
				}
			}
			
		});
 	}
 	
    @Override
    public View getContentView() {
        return this.mSearchBrandView;
    }

    @Override
    public String getContentHint() {
        return mContext.getResources().getString(R.string.u_biz_life_tag_search_brand_hint);
    }

    @Override
    public int getKeywordMaxLen() {
        return 30;
    }

    @Override
    public void onSearchCanceled() {

    }
 	
 	/**
 	 * Passes a typed tag to the listener with no id, without dismissing the picker and without
 	 * recording it in history, unlike the add-new row.
 	 */
 	@Override
 	public void onAddLightlyTag(String content) {
 		BrandTip brandTip = new BrandTip();
		brandTip.setTitle(content);
		onAddBrandTag(brandTip);
 	}

	/**
	 * The empty-keyword branch reads mIsSearching before resetting it, so it sees whether the
	 * previous keyword was non-empty. A non-empty keyword shows the add-new row with the keyword
	 * as its tag and pushes the header up by its height, e.g. height 120 and padding 0 gives -120.
	 * Both branches end by reloading history and filtering.
	 */
	@Override
	public void onKeywordChanged(String keyword) {
        int historyHeight = historyLayout.getMeasuredHeight();
        int paddingTop = historyLayout.getPaddingTop();
        if(keyword == null || keyword.equals("")) {
			mAddNewBrandLayout.setVisibility(View.GONE);
			mAddNewBrandTextView.setText(R.string.u_biz_life_add_new_brand);
			mAddNewBrandTextView.setTag(null);
            if (historyAdapter.getCount() > 0 && !mIsSearching) {
                if (historyLayout.getPaddingTop() < 0) {
                    historyLayout.setPadding(historyLayout.getPaddingLeft(), 
                            0,
                            historyLayout.getPaddingRight(), 
                            historyLayout.getPaddingBottom());
                } else {
                    historyLayout.setPadding(historyLayout.getPaddingLeft(), 
                            -historyHeight,
                            historyLayout.getPaddingRight(), 
                            historyLayout.getPaddingBottom());
                }
                historyLayout.requestLayout();
            } 
            mIsSearching = false;
		} else {
			mAddNewBrandLayout.setVisibility(View.VISIBLE);
			mAddNewBrandTextView.setText("添加新品牌： " + keyword);
			mAddNewBrandTextView.setTag(keyword);
			if (historyLayout.getPaddingTop() >= 0) {
                historyLayout.setPadding(historyLayout.getPaddingLeft(), 
                        -historyHeight,
                        historyLayout.getPaddingRight(), 
                        historyLayout.getPaddingBottom());
			} else if (historyHeight > 0) {
                historyLayout.setPadding(historyLayout.getPaddingLeft(), 
                        -historyHeight + paddingTop,
                        historyLayout.getPaddingRight(), 
                        historyLayout.getPaddingBottom());
			}
            historyLayout.requestLayout();
            mIsSearching = true;
		}
        refreshHistoryView();
		filterData(keyword);
	}

	/**
	 * Replaces any earlier listener; null stops picks from being delivered.
	 */
	public void setOnBrandSelectedListener(OnBrandSelectedListener onBrandSelectedListener) {
		this.onBrandSelectedListener = onBrandSelectedListener;
	}
	
}
