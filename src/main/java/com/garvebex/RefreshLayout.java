/*
 * Holds the header at index 0, the refresh view and an optional empty view, all placed by onLayout
 * relative to mCurrentPullHeight. Touch handling turns a downward drag past the touch slop, made
 * while the refresh view is at its top, into a pull height of half the finger distance. Each
 * change of that height goes through setPullHeight, which lays the children out again. On release
 * the header either starts a refresh and animates to its own height, or animates back to 0. During
 * a refresh touches go to the child until refreshOver.
 */
package com.garvebex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container: the view from createRefreshView fills it, and the loading header
 * from createHeaderView shows above it as it is pulled down while the view is at its top.
 * Releasing past mPullDistance starts a refresh, which lasts until refreshOver.
 */
public abstract class RefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		/**
		 * @param fraction pulled height over the refresh distance
		 */
		void onPullDown(float fraction);

		void onRefresh();

		void onRefreshOver(Object result);
	}

	private static final float DRAG_RATE = 0.5f;
	private static final int RESET_DURATION = 250;

	/**
	 * Height the header must be pulled to for a refresh; 0 means the header's own height.
	 */
	protected int mPullDistance;
	protected int mCurrentPullHeight;
	/**
	 * Caps the pull height when above 0; 0 leaves it uncapped.
	 */
	protected int mMaxPullHeight;

	private View mRefreshView;
	private ILoadingLayout mHeader;
	private View mEmptyView;
	private OnRefreshListener mListener;
	private boolean mHeaderEnable = true;
	private boolean mRefreshing;
	private boolean mDragging;
	private float mDownY;
	private int mTouchSlop;
	private ValueAnimator mResetAnimator;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movement under the slop is not taken as a pull, so taps and small moves still reach the
		// child.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Called from the constructor, before a subclass's own fields are initialised, so an
		// override must not rely on them.
		mRefreshView = createRefreshView();
		if (mRefreshView != null) {
			addView(mRefreshView);
		}
	}

	protected abstract View createRefreshView();

	protected ILoadingLayout createHeaderView() {
		return new MoguHeadView(getContext());
	}

	/**
	 * (Re)builds the header from createHeaderView. Runs by itself on the first attach if no
	 * subclass called it before.
	 */
	protected void configureLoadingHeaderView() {
		if (mHeader != null) {
			removeView((View) mHeader);
		}
		mHeader = createHeaderView();
		if (mHeader != null) {
			// Inserted at index 0 so it is drawn beneath the refresh view and the empty view.
			addView((View) mHeader, 0);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mHeader == null) {
			configureLoadingHeaderView();
		}
	}

	public View getRefreshView() {
		return mRefreshView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setLoadingHeaderEnable(boolean enable) {
		mHeaderEnable = enable;
	}

	public void setmMaxPullHeight(int maxPullHeight) {
		mMaxPullHeight = maxPullHeight;
	}

	public int getHeaderViewHeightShow() {
		return mCurrentPullHeight;
	}

	public void addEmptyView(View view) {
		removeEmptyView();
		mEmptyView = view;
		if (view != null) {
			addView(view);
		}
	}

	public void removeEmptyView() {
		if (mEmptyView != null) {
			removeView(mEmptyView);
			mEmptyView = null;
		}
	}

	/**
	 * Whether the refresh view is scrolled to its top, so a pull down is taken as a refresh pull.
	 */
	protected boolean childIsOnTop() {
		// canScrollVertically with -1 is false once the view cannot scroll up any further, that
		// is, when it is at its top.
		return mRefreshView != null && !ViewCompat.canScrollVertically(mRefreshView, -1);
	}

	/**
	 * Ends a refresh: the header goes back to rest and the listener gets the result.
	 */
	public void refreshOver(Object result) {
		// Cleared first so touches are handled again while the header animates back.
		mRefreshing = false;
		if (mHeader != null) {
			mHeader.normal();
		}
		animateTo(0);
		if (mListener != null) {
			mListener.onRefreshOver(result);
		}
	}

	private int getRefreshDistance() {
		// With mPullDistance 0 and a 120 px header the distance is 120; the floor of 1 avoids
		// dividing by zero before the header is measured.
		if (mPullDistance > 0) {
			return mPullDistance;
		}
		int headerHeight = mHeader == null ? 0 : mHeader.getHeaderHeight();
		return headerHeight > 0 ? headerHeight : 1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mHeaderEnable || mHeader == null || mRefreshing) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Takes the gesture only for a downward move past the slop with the child at its
				// top; upward moves and scrolled content stay with the child.
				if (ev.getY() - mDownY > mTouchSlop && childIsOnTop()) {
					mDragging = true;
				}
				break;
			default:
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mHeaderEnable || mHeader == null || mRefreshing) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mDownY = event.getY();
				mDragging = false;
				// Consuming the down makes later moves arrive here even when no child took the
				// touch.
				return true;
			case MotionEvent.ACTION_MOVE: {
				if (!mDragging) {
					if (event.getY() - mDownY > mTouchSlop && childIsOnTop()) {
						mDragging = true;
					} else {
						return true;
					}
				}
				// Half the distance from the down point, slop included: a 200 px drag gives 100
				// px, and dragging back above the start clamps to 0.
				int height = (int) Math.max(0, (event.getY() - mDownY) * DRAG_RATE);
				if (mMaxPullHeight > 0) {
					height = Math.min(height, mMaxPullHeight);
				}
				setPullHeight(height);
				// For example, 150 px pulled over a 120 px distance gives 1.25, so the header
				// shows release-to-refresh and gets level 1.25.
				float fraction = mCurrentPullHeight / (float) getRefreshDistance();
				if (fraction >= 1) {
					mHeader.releaseToRefresh();
				} else {
					mHeader.pullToRefresh();
				}
				mHeader.updateLevel(fraction);
				if (mListener != null) {
					mListener.onPullDown(fraction);
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!mDragging) {
					return true;
				}
				mDragging = false;
				if (mHeader instanceof IExtendLoadingLayout) {
					((IExtendLoadingLayout) mHeader).onTouchUp();
				}
				// A refresh starts only if the release height reached the distance; the header
				// then stays shown at its own height until refreshOver.
				if (mCurrentPullHeight >= getRefreshDistance()) {
					mRefreshing = true;
					mHeader.refreshing();
					animateTo(Math.max(mHeader.getHeaderHeight(), 0));
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					mHeader.normal();
					animateTo(0);
				}
				return true;
			default:
				return true;
		}
	}

	private void setPullHeight(int height) {
		mCurrentPullHeight = height;
		requestLayout();
	}

	private void animateTo(int height) {
		if (mResetAnimator != null) {
			// Cancelling first keeps an earlier animation from competing over mCurrentPullHeight.
			mResetAnimator.cancel();
		}
		// Starts from the current height, so a release at 90 px animates 90 down to 0 over 250 ms.
		mResetAnimator = ValueAnimator.ofInt(mCurrentPullHeight, height);
		mResetAnimator.setDuration(RESET_DURATION);
		mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPullHeight((Integer) animation.getAnimatedValue());
			}
		});
		mResetAnimator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeader) {
				// The header gets an unspecified height so it takes its natural height rather than
				// the whole container's.
				child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			} else {
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeader) {
				int headerHeight = child.getMeasuredHeight();
				// The header's bottom is at mCurrentPullHeight, so at rest it lies entirely above
				// the top edge.
				child.layout(0, mCurrentPullHeight - headerHeight, width, mCurrentPullHeight);
			} else {
				child.layout(0, mCurrentPullHeight, width, mCurrentPullHeight + child.getMeasuredHeight());
			}
		}
	}
}
