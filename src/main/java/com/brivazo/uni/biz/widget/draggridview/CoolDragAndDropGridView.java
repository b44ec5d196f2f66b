/*
 * dispatchTouchEvent records the down point, startDragAndDrop reads it to pick the item, and a
 * valid mDragPosition then switches this view to intercept and handle every later event itself.
 * Moves translate the dragged child and update mDropPosition. Up or cancel resets every drag field
 * before reporting the drop.
 */
package com.brivazo.uni.biz.widget.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A {@link SpanVariableGridView} whose items can be dragged onto another item's place: a drag
 * starts at {@link #startDragAndDrop()} (e.g. on a long click) for the item last touched, the
 * item follows the finger, the listener hears of every item it hovers and of where it is dropped,
 * and the scrolling strategy may scroll while it moves.
 */
public class CoolDragAndDropGridView extends SpanVariableGridView {

	public interface DragAndDropListener {
		void onDragItem(int from);

		void onDraggingItem(int from, int to);

		void onDropItem(int from, int to);

		boolean isDragAndDropEnabled(int position);
	}

	private DragAndDropListener mDragAndDropListener;
	private ScrollingStrategy mScrollingStrategy;
	private int mTouchX;
	private int mTouchY;
	/**
	 * INVALID_POSITION here means no drag is running; onInterceptTouchEvent and onTouchEvent both
	 * branch on it.
	 */
	private int mDragPosition = INVALID_POSITION;
	private int mDropPosition = INVALID_POSITION;
	private View mDragged;

	public CoolDragAndDropGridView(Context context) {
		super(context);
	}

	public CoolDragAndDropGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragAndDropListener(DragAndDropListener listener) {
		mDragAndDropListener = listener;
	}

	public void setScrollingStrategy(ScrollingStrategy scrollingStrategy) {
		mScrollingStrategy = scrollingStrategy;
	}

	public void startDragAndDrop() {
		// A long click gives no coordinates, so the point comes from the last ACTION_DOWN recorded
		// in dispatchTouchEvent.
		int position = pointToPosition(mTouchX, mTouchY);
		if (position == INVALID_POSITION || mDragAndDropListener == null
				|| !mDragAndDropListener.isDragAndDropEnabled(position)) {
			return;
		}
		mDragPosition = position;
		mDropPosition = position;
		// Stops a parent such as the ScrollView from taking the gesture over as a scroll while the
		// item is dragged.
		getParent().requestDisallowInterceptTouchEvent(true);
		// The child index equals the adapter position because the grid adds one child per item, in
		// adapter order.
		mDragged = getChildAt(position);
		mDragged.setAlpha(0.6f);
		mDragAndDropListener.onDragItem(position);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Recorded in dispatch rather than onTouchEvent so the point is known even when a child
		// consumes the down.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mTouchX = (int) ev.getX();
			mTouchY = (int) ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a drag runs, the grid takes the events and the children stop getting them.
		return mDragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		View dragged = mDragged;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (dragged != null) {
					// Moves the item by the finger's offset from the down point: a down at (100,
					// 50) and a move to (160, 90) shift it by 60 and 40.
					dragged.setTranslationX(x - mTouchX);
					dragged.setTranslationY(y - mTouchY);
				}
				int hover = hoverPosition(x, y);
				// Over the dragged item's own cell the hover falls back to its start position, so
				// a drop there reports from equal to to.
				if (hover == INVALID_POSITION && dragged != null
						&& x >= dragged.getLeft() && x < dragged.getRight()
						&& y >= dragged.getTop() && y < dragged.getBottom()) {
					hover = mDragPosition;
				}
				// The listener hears only changes of target, and only targets it allows.
				if (hover != INVALID_POSITION && hover != mDropPosition
						&& mDragAndDropListener.isDragAndDropEnabled(hover)) {
					mDropPosition = hover;
					mDragAndDropListener.onDraggingItem(mDragPosition, hover);
				}
				if (mScrollingStrategy != null) {
					mScrollingStrategy.performScrolling(x, y, this);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragged != null) {
					dragged.setTranslationX(0);
					dragged.setTranslationY(0);
					dragged.setAlpha(1f);
				}
				// The fields are cleared before onDropItem, so the listener sees no drag still
				// running.
				int from = mDragPosition;
				int to = mDropPosition;
				mDragPosition = INVALID_POSITION;
				mDropPosition = INVALID_POSITION;
				mDragged = null;
				mDragAndDropListener.onDropItem(from, to);
				requestLayout();
				return true;
			default:
				return true;
		}
	}

	/** The position of the item under the point other than the dragged one, or -1. */
	private int hoverPosition(int x, int y) {
		// getHitRect includes a child's translation, so the dragged item's rect follows the
		// finger; it is skipped so it never hides the item beneath.
		android.graphics.Rect frame = new android.graphics.Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mDragged) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return i;
				}
			}
		}
		return INVALID_POSITION;
	}
}
