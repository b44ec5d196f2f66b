/*
 * Children are built from the adapter during onMeasure whenever mDataChanged is set, then measured
 * and placed into rows there, with the row and column of each kept in its LayoutParams. onLayout
 * reads those values back to place the children, so it relies on the measure pass before it.
 * pointToPosition maps a point to the child under it, whose index is its adapter position.
 */
package com.brivazo.uni.biz.widget.draggridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A grid of the adapter's views, four columns wide, each child taking the columns its
 * {@link LayoutParams#span} says; a child that doesn't fit the rest of a row starts the next one.
 * Rows are as tall as their tallest child and the grid as tall as its rows (it sits in a scroll
 * view). Each change of the data makes every child anew (views are not reused). An adapter
 * implementing {@link CalculateChildrenPosition} is told where each child went.
 */
public class SpanVariableGridView extends AdapterView<ListAdapter> {

	public interface CalculateChildrenPosition {
		void onCalculatePosition(View view, int position, int row, int column);
	}

	/**
	 * row and column are written by onMeasure and read by onLayout; span is the only value callers
	 * set.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int span = 1;
		int row;
		int column;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		/**
		 * Copying from another LayoutParams of this type keeps its span; any other source gets a
		 * span of 1.
		 */
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			if (source instanceof LayoutParams) {
				span = ((LayoutParams) source).span;
			}
		}
	}

	private static final int COLUMN_COUNT = 4;

	private ListAdapter mAdapter;
	/**
	 * Starts true so the first measure builds the children; both observer callbacks and setAdapter
	 * set it again.
	 */
	private boolean mDataChanged = true;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
		}
	};

	public SpanVariableGridView(Context context) {
		super(context);
	}

	public SpanVariableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void fillChildren() {
		// The InLayout variants add and remove without asking for a new layout, which would
		// otherwise be requested again from inside onMeasure.
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// No convertView is passed, so each item view is new.
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			LayoutParams params = lp instanceof LayoutParams ? (LayoutParams) lp
					: new LayoutParams(lp == null ? new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT) : lp);
			final int position = i;
			// Each child gets a long-click listener that passes the child's adapter position to
			// the grid's item long-click listener.
			child.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return getOnItemLongClickListener() != null && getOnItemLongClickListener()
							.onItemLongClick(SpanVariableGridView.this, v, position, mAdapter.getItemId(position));
				}
			});
			addViewInLayout(child, i, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			fillChildren();
			mDataChanged = false;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Width 1000 with padding 20 on each side gives 960 / 4 = 240 px per column.
		int columnWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
		int row = 0;
		int column = 0;
		int rowHeight = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// A span of 0 counts as 1 and a span of 6 as 4, so every child fits one row.
			int span = Math.max(1, Math.min(COLUMN_COUNT, lp.span));
			child.measure(childSpec(lp.width, columnWidth * span), childSpec(lp.height, 0));
			// A span-2 child reaching column 3 needs 3 + 2 > 4 columns, so it starts the next row
			// at column 0, below the last row's tallest child.
			if (column + span > COLUMN_COUNT) {
				height += rowHeight;
				row++;
				column = 0;
				rowHeight = 0;
			}
			lp.row = row;
			lp.column = column;
			if (mAdapter instanceof CalculateChildrenPosition) {
				((CalculateChildrenPosition) mAdapter).onCalculatePosition(child, i, row, column);
			}
			column += span;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// Only the last row is still open here; with no children the height is just the padding.
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	private static int childSpec(int size, int available) {
		if (size >= 0) {
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		}
		// A MATCH_PARENT width fills the columns it spans; heights get 0 available, so
		// MATCH_PARENT and WRAP_CONTENT heights are left unspecified.
		if (size == ViewGroup.LayoutParams.MATCH_PARENT && available > 0) {
			return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columnWidth = Math.max(0, r - l - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
		int top = getPaddingTop();
		int currentRow = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// A row is entered only when row changes, so this relies on children coming in row
			// order, as onMeasure assigns them.
			if (lp.row != currentRow) {
				top += rowHeight;
				currentRow = lp.row;
				rowHeight = 0;
			}
			int left = getPaddingLeft() + lp.column * columnWidth;
			// Children keep their measured size and are not stretched to fill their cell.
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}

	/** The adapter position of the child under the point (in this view's coordinates), or -1. */
	public int pointToPosition(int x, int y) {
		Rect frame = new Rect();
		// Scanning from the last child means a later child wins where two overlap.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			child.getHitRect(frame);
			if (frame.contains(x, y)) {
				return i;
			}
		}
		return INVALID_POSITION;
	}
}
