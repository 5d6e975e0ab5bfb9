/*
 * Lays an adapter's items out as a single unscrolled row. A data change, from setAdapter or the
 * registered observer, only sets mDataChanged and requests layout. The next onMeasure or onLayout
 * then rebuilds every child through fillChildren, so child index always equals adapter position.
 * Touches go to a GestureDetector, which maps the touch point to a child with positionAt and
 * reports taps and long presses through the base class's listeners.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting.feedback.widgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A row of its adapter's views, laid left to right from the start and centred vertically. A tap
 * on a view selects it and reports an item click, a long press an item long click. It follows
 * the adapter's data changes.
 */
public class EcoGallery extends EcoGalleryAdapterView<Adapter> {
	private Adapter mAdapter;
	/**
	 * Index of the selected child, or INVALID_POSITION; reset by setAdapter, and by fillChildren
	 * when the data shrinks below it.
	 */
	private int mSelectedPosition = INVALID_POSITION;
	/**
	 * Set by data changes and cleared by fillChildren, so whichever of measure or layout runs
	 * first does the rebuild.
	 */
	private boolean mDataChanged;
	private final GestureDetector mGestureDetector;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// Invalidated data is rebuilt the same way; with a count of 0 the row simply empties.
			onChanged();
		}
	};

	public EcoGallery(Context context) {
		this(context, null);
	}

	public EcoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector see the rest of the gesture; returning
				// false would lose both taps and long presses.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int position = positionAt(e);
				if (position == INVALID_POSITION) {
					return false;
				}
				// Selects before reporting, so a listener that calls getSelectedView sees the
				// tapped item.
				setSelection(position);
				return performItemClick(getChildAt(position), position);
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int position = positionAt(e);
				if (position != INVALID_POSITION && performItemLongClick(getChildAt(position), position)) {
					// Vibrates only when a listener exists and it consumed the long press.
					performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
				}
			}
		});
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// The old adapter is detached so its changes no longer reach this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Selection is dropped because positions from the old adapter mean nothing in the new one.
		mSelectedPosition = INVALID_POSITION;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return mSelectedPosition == INVALID_POSITION ? null : getChildAt(mSelectedPosition);
	}

	@Override
	public void setSelection(int position) {
		mSelectedPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			fillChildren();
		}
		int width = getPaddingLeft() + getPaddingRight();
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Children with a fixed width get exactly that width and the others measure freely;
			// heights follow the parent spec minus vertical padding. For example, three 100 px
			// children with 10 px padding on each side ask for 320 px, which resolveSize may limit
			// to the parent's bound.
			child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		height += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mDataChanged) {
			fillChildren();
		}
		int x = getPaddingLeft();
		int top = getPaddingTop();
		int inner = b - t - top - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Centred in the space between top and bottom padding: 100 px of inner height and a 60
			// px child place it 20 px below the top padding.
			int y = top + (inner - child.getMeasuredHeight()) / 2;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	/** Rebuilds the children from the adapter, reusing the old views as convert views. */
	private void fillChildren() {
		mDataChanged = false;
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// The current children are kept so the adapter can refill them as convert views at the
		// same index.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		// The in-layout variants avoid requesting another layout while a measure or layout is
		// already running.
		removeAllViewsInLayout();
		for (int i = 0; i < count; i++) {
			// Positions beyond the old child count get null and the adapter creates their views;
			// surplus old views are dropped.
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, i, lp, true);
			child.setSelected(i == mSelectedPosition);
		}
		// Runs after the rebuild; if the selected position no longer exists, the selection is
		// cleared.
		if (mSelectedPosition >= count) {
			mSelectedPosition = INVALID_POSITION;
		}
	}

	private int positionAt(MotionEvent e) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Left and top edges count as inside, right and bottom do not, so a touch on a shared
			// edge belongs to the right-hand child.
			if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
					&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
				return i;
			}
		}
		return INVALID_POSITION;
	}
}
