/*
 * A deprecated PullToRefreshListView subclass that gives its inner ListView a bottom footer and an
 * empty-state view. The footer has loading, "no more" and custom-end states. Every constructor
 * ends in init, which caches the inner list, attaches the footer, inflates the default empty view,
 * sizes the loading drawable and installs a scroll listener; only the AttributeSet constructors
 * first read divider attributes. mHasFootView records whether the footer is attached, and each
 * show method reattaches it before changing its children's visibility. isEmptyViewEnable decides
 * whether showEmptyView makes the empty view visible; any empty text, icon, button or replacement
 * view sets it true.
 */
package com.brivazo.uikit.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uikit.listview.listener.LockLoadImageListListener;

@Deprecated
public class MiniListView extends PullToRefreshListView {

    /**
     * Inflated once and then reused each time the footer is removed and added back.
     */
    private View mFootView;
    /**
     * True while mFootView is attached to the inner list.
     */
    private boolean mHasFootView = false;
    private TextView mFootText;
	private TextView mFootNoMoreText;
    private boolean mIsLoading;
    private ListView refreshableView;
    private ProgressBar mProgress;
    /**
     * Refreshing label loaded in init and shown as the footer text by showMGFootView.
     */
    private String nowLoading;
	private View mEmptyView;
    /**
     * True after mEmptyView has been passed to setEmptyView; it stops the show methods from
     * passing it again until hideEmptyView resets it.
     */
    private boolean isEmpty;
    private boolean isEmptyViewEnable = false;
    private TextView mEmptyText;
    private ImageView mEmptyIcon;
    private TextView mEmptyBtn;
    /**
     * Caller's view added inside the footer layout; when present it replaces the default "no more"
     * layout in showMGFootViewWhenNoMore().
     */
    private View mFootEndView;
    private LinearLayout mFootNoMoreLy;

	private Context mCtx;
    private void initAttribute(Context paramContext, AttributeSet paramAttributeSet){
        
        // The indexes used below (0 to 3) follow the order of this array.
        TypedArray ta = paramContext.obtainStyledAttributes(paramAttributeSet,new int[]{
            android.R.attr.divider,
            android.R.attr.dividerHeight,
            android.R.attr.headerDividersEnabled,
            android.R.attr.footerDividersEnabled});

        Drawable divider = ta.getDrawable(0);
        // Falls back to the library's divider colour when the layout gives no divider.
        if(divider == null)
        {
            divider = new ColorDrawable(getResources().getColor(R.color.item_divider_color));
        }
        getRefreshableView().setDivider(divider);


        // Defaults to 0 and is truncated to whole pixels, so 1.5px becomes 1.
        float dividerHeight = ta.getDimension(1, 0);
        getRefreshableView().setDividerHeight((int) dividerHeight);
        
        
        // Header and footer dividers both default to enabled.
        getRefreshableView().setHeaderDividersEnabled(ta.getBoolean(2, true));
        getRefreshableView().setFooterDividersEnabled(ta.getBoolean(3,true));
        ta.recycle();
        
    }

	/**
	 * Goes straight to the inner ListView, which already holds the footer added in init.
	 */
	public void setAdapter(BaseAdapter paramListAdapter)
    {
    	refreshableView.setAdapter(paramListAdapter);
    }

	public MiniListView(Context paramContext)
    {
        // This constructor uses the CIRCLE animation and the Mode one uses BRIVAZO; the
        // AttributeSet constructors leave both to the parent.
        super(paramContext, Mode.PULL_FROM_START, AnimationStyle.CIRCLE);
        // Never runs; only references the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> breakPreverified = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        this.mCtx = paramContext;
        init();
    }

	public MiniListView(Context paramContext, Mode mode) {
		super(paramContext, mode, AnimationStyle.BRIVAZO);
		this.mCtx = paramContext;
		init();
	}
	
	public MiniListView(Context paramContext,AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        initAttribute(paramContext,paramAttributeSet);
        this.mCtx = paramContext;
        init();
    }
    
    public MiniListView(Context paramContext,AttributeSet paramAttributeSet,boolean pullable)
    {
        super(paramContext, paramAttributeSet);
        initAttribute(paramContext,paramAttributeSet);
        this.mCtx = paramContext;
        init();
    }

    private void init()
    {
    	nowLoading= getResources().getString(R.string.pull_to_refresh_refreshing_label);

        setPullToRefreshOverScrollEnabled(false);
        // Must be cached before addMGFooterView, which adds the footer through this field.
        refreshableView = getRefreshableView();
        // A cache hint of 0 is transparent, a fading-edge length of 0 removes the edge fade, and
        // an empty BitmapDrawable selector draws no row highlight.
        refreshableView.setCacheColorHint(0);
        refreshableView.setFadingEdgeLength(0);
        refreshableView.setSelector(new BitmapDrawable());
        addMGFooterView();

        // Inflated with no parent; it is attached only when a show method hands it to
        // setEmptyView.
        mEmptyView = inflate(getContext(), R.layout.mini_listview_empty_ly, null);

        mEmptyText = (TextView) mEmptyView.findViewById(R.id.text);
        mEmptyIcon = (ImageView) mEmptyView.findViewById(R.id.icon);
        mEmptyBtn = (TextView) mEmptyView.findViewById(R.id.btn);

        Drawable loadingDrawable = getResources().getDrawable(R.drawable.triangle_indicator);
        // 23dp converted to pixels and truncated; at a density of 3.0 this is 69.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, getResources().getDisplayMetrics());
        Rect rect = new Rect(0, size, 0, size);
        loadingDrawable.setBounds(rect);
        getLoadingLayoutProxy().setLoadingDrawable(loadingDrawable);

        LockLoadImageListListener lockLoadImageListListener = new LockLoadImageListListener(mCtx);
        setOnSrocllPreListener(lockLoadImageListListener);
    }

	/**
	 * Does nothing while the footer is attached. It inflates and looks up the children only the
	 * first time; later calls reattach the same view.
	 */
	public void addMGFooterView(){
		if (!mHasFootView){
			if(mFootView == null){
				LayoutInflater inflater = LayoutInflater.from(getContext());
		    	mFootView = inflater.inflate(R.layout.ptr_list_foot_layout, null);
		    	mFootText = (TextView) mFootView.findViewById(R.id.foot_layout_text);
				mFootNoMoreText = (TextView) mFootView.findViewById(R.id.foot_layout_no_more_text);
				mFootNoMoreLy = (LinearLayout) mFootView.findViewById(R.id.foot_layout_no_more_ly);
		    	mProgress = (ProgressBar) mFootView.findViewById(R.id.foot_layout_progress);
			}
			mHasFootView = true;
	    	refreshableView.addFooterView(mFootView);
		}
	}

	/**
	 * End state: shows the custom end view if one is set, otherwise the default "no more" layout.
	 * The loading text, the progress bar and the plain "no more" text are hidden.
	 */
	public void showMGFootViewWhenNoMore(){
		if (!mHasFootView){
			addMGFooterView();
		}
		if(mFootView!=null){
			mFootView.setVisibility(View.VISIBLE);
			mFootNoMoreText.setVisibility(View.GONE);
			if(mFootEndView!=null){
				mFootNoMoreLy.setVisibility(View.GONE);
				mFootEndView.setVisibility(View.VISIBLE);
			}else{
				mFootNoMoreLy.setVisibility(View.VISIBLE);
			}

			mFootText.setVisibility(View.GONE);
			mProgress.setVisibility(View.GONE);
			
		}
	}
	/**
	 * Shows only the given text; the default "no more" layout and any custom end view are hidden.
	 */
	public void showMGFootViewWhenNoMore(String  footText ){
		if (!mHasFootView){
			addMGFooterView();
		}
		if(mFootView!=null){
			mFootView.setVisibility(View.VISIBLE);
			mFootNoMoreText.setText(footText);
			mFootNoMoreText.setVisibility(View.VISIBLE);
			mFootNoMoreLy.setVisibility(View.GONE);
			mFootText.setVisibility(View.GONE);
			mProgress.setVisibility(View.GONE);
			if(mFootEndView!=null){
				mFootEndView.setVisibility(View.GONE);
			}
		}
	}

	public void removeMGFootView(){
		// Removes the footer only when the list has an adapter; otherwise mHasFootView stays true.
		if(mFootView!=null && refreshableView.getAdapter()!=null)
		{
			getRefreshableView().removeFooterView(mFootView);
	    	mHasFootView = false;
		}
	}

	/**
	 * Loading state: shows the refreshing label and the progress bar and hides both "no more"
	 * parts.
	 */
	public void showMGFootView(){

		if (!mHasFootView){
			addMGFooterView();
		}
		
		if(mFootView !=null){
			mFootView.setVisibility(View.VISIBLE);
			mFootText.setText(nowLoading);
	    	mFootText.setVisibility(View.VISIBLE);
	    	mProgress.setVisibility(View.VISIBLE);
	    	mFootNoMoreText.setVisibility(View.GONE);
			mFootNoMoreLy.setVisibility(View.GONE);
		}
	}

	/**
	 * setMGFooterEndView adds the view hidden; showMGFootViewWhenNoMore then reveals it.
	 */
	public void showMGCustomViewWhenNoMore(View view){
		setMGFooterEndView(view);
		showMGFootViewWhenNoMore();
	}
	public void setMGFooterEndView(View view){
		if (!mHasFootView){
			addMGFooterView();
		}
		// Needs the footer root to be a ViewGroup. The previous custom view is removed only if it
		// is still a child, so at most one end view sits in the footer, and the new one starts
		// hidden.
		if(view!=null && mFootView !=null && mFootView instanceof ViewGroup){
			if(mFootEndView!=null && mFootEndView.getParent()==mFootView){
				((ViewGroup)mFootView).removeView(mFootEndView);
			}
			((ViewGroup)mFootView).addView(view);
			mFootEndView = view;
			mFootEndView.setVisibility(View.GONE);
		}
	}

	public void hideMGFootView(){
		if(mHasFootView){
			removeMGFootView();
		}
	}
	/**
	 * mCtx 是由getContext获取
	 */
	public void addEmptyFootView(){
		// Each call adds a new blank 10dp spacer (30px at a density of 3.0). The spacers are not
		// kept in any field, so removeMGFootView leaves them in place.
		if(null != refreshableView && null != mCtx){
			View foot = new View(mCtx);
			foot.setBackgroundDrawable(new BitmapDrawable());
			int footHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f,getResources().getDisplayMetrics());
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, footHeight);
			foot.setLayoutParams(layoutParams);
			refreshableView.addFooterView(foot);
		}
	}
	
	public View getMGFootView(){

		return mFootView;
	}
	
	/**
	 * Resetting isEmpty makes the next show call hand the view to setEmptyView again.
	 */
	public void hideEmptyView(){
		mEmptyView.setVisibility(View.GONE);
		isEmpty = false;
	}


	public void setEmptyIcon(Drawable icon){
		if(mEmptyIcon != null && icon != null){
			mEmptyIcon.setImageDrawable(icon);
			isEmptyViewEnable =true ;
		}
	}

	public void setEmptyIcon(int iconID){
		// Negative ids are ignored.
		if(mEmptyIcon != null && iconID >= 0){
			mEmptyIcon.setImageResource(iconID);
			isEmptyViewEnable =true ;
		}
	}

	/**
	 * Resolves the string resource and delegates; an empty string leaves the button unchanged.
	 */
	public void setEmptyBtn(int text, View.OnClickListener onClickListener){
		setEmptyBtn(getResources().getString(text), onClickListener);
	}

	public void toggleEmptyBtn(boolean display){
	    if(mEmptyBtn != null){
	        if(display){
	            mEmptyBtn.setVisibility(View.VISIBLE);
	        }else{
	            mEmptyBtn.setVisibility(View.GONE);
	        }
	    }
	}

	public void setEmptyBtn(String text, View.OnClickListener onClickListener){
		// Null or empty text leaves the button unchanged; the listener is set as given, even if it
		// is null.
		if(!TextUtils.isEmpty(text) && mEmptyBtn != null){
			mEmptyBtn.setVisibility(View.VISIBLE);
			mEmptyBtn.setText(text);
			mEmptyBtn.setOnClickListener(onClickListener);
			isEmptyViewEnable =true ;
		}
	}

	public void setEmptyText(String text){
		if(mEmptyView != null && text != null ){
			mEmptyText.setText(text);
			isEmptyViewEnable = true;
		}
	}

	public void setEmptyText(int textID){
		if(mEmptyView != null && textID >= 0){
			mEmptyText.setText(textID);
			isEmptyViewEnable = true;
		}
	}

	/**
	 * The text is set even when the view stays GONE because nothing has customised it;
	 * setEmptyView is called only on the first show after hideEmptyView.
	 */
	public void showEmptyView(int rid){
		if(isEmptyViewEnable){
			mEmptyView.setVisibility(View.VISIBLE);
		}else {
			mEmptyView.setVisibility(View.GONE);
		}

		mEmptyText.setText(rid);
		if(!isEmpty){
			setEmptyView(mEmptyView);
			isEmpty = true;
		}
	}

	public void showEmptyView(String text){
		if(isEmptyViewEnable){
			mEmptyView.setVisibility(View.VISIBLE);
		}else {
			mEmptyView.setVisibility(View.GONE);
		}
		mEmptyText.setText(text);
		if(!isEmpty){
			setEmptyView(mEmptyView);
			isEmpty = true;
		}
	}

	public void showEmptyView(){
		if(isEmptyViewEnable){
			mEmptyView.setVisibility(View.VISIBLE);
		}else {
			mEmptyView.setVisibility(View.GONE);
		}

		// The default text is used only when no text has been set yet.
		if(TextUtils.isEmpty(mEmptyText.getText())){
			mEmptyText.setText(R.string.empty_otherall);
		}

		if(!isEmpty){
			setEmptyView(mEmptyView);
			isEmpty = true;
		}
	}

	/**
	 * Only the field changes: mEmptyText, mEmptyIcon and mEmptyBtn still point at children of the
	 * view inflated in init, and while isEmpty is true the new view is not passed to setEmptyView.
	 */
	public void setEmptyview(View newEmptyVie){
		isEmptyViewEnable = true;
		mEmptyView = newEmptyVie;
	}
	
	public void setMGEmptyView(View newEmptyVie){
		setEmptyview(newEmptyVie);
	}
	
	/**
	 * Makes showEmptyView keep the view GONE until another empty setter sets the flag again.
	 */
	public void setNoCustomerView(){
		isEmptyViewEnable =false ;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	public View getEmptyView() {
		return mEmptyView;
	}

    public void disableDivider()
    {
        // A null divider also sets the ListView divider height to 0.
        refreshableView.setDivider(null);
    }

    @Override
    public void setHeaderBgImage(String url, int width, int height) {
        // Delegates to the loading-layout proxy.
        getLoadingLayoutProxy().setHeaderBgImage(url, width, height);
    }

    // 置顶
    public void scrollToTop() {

        // The current scroll offset plus the header size; for example, 0 + 120 gives 120.
        int headerHeight = getScrollY() + getHeaderSize();

        // 锁定不隐藏
        disableLoadingLayoutVisibilityChanges();

        // 让下拉栏直接滑出
        setHeaderScroll(headerHeight);

        // Jumps the list to its first row before the scroll back to position 0 is requested.
        getRefreshableView().setSelection(0);

        smoothScrollTo(0);
    }
}
