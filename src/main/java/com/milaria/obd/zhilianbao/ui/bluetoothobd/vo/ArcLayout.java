/*
 * Places its children on a circle around the layout's centre and slides them between that centre
 * and their places. onMeasure forces every child to mChildSize square and sizes the layout for
 * radius() plus a child on each side. onLayout spaces the children by equal angles from
 * mFromDegrees to mToDegrees. switchState flips mExpanded and slides from the positions of the
 * last layout, so before the first layout pass it can only change visibility.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.vo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.milaria.obd.zhilianbao.R;

/**
 * Lays its children, each childSize square, evenly on an arc from fromDegrees to toDegrees
 * (clockwise from the positive x axis, so 270 is up) around its centre. Collapsed, the children
 * are hidden; switchState shows or hides them, optionally sliding them out of or into the centre.
 */
public class ArcLayout extends ViewGroup {
	private static final long ANIMATION_MS = 300;

	private int mChildSize;
	private float mFromDegrees = 270.0F;
	private float mToDegrees = 360.0F;
	private boolean mExpanded = false;

	public ArcLayout(Context context) {
		this(context, null);
	}

	public ArcLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default of 48 dp, turned into pixels; the attributes below may replace it.
		mChildSize = (int) (48 * context.getResources().getDisplayMetrics().density);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);
			// The indices 0, 1 and 2 are positions in R.styleable.ArcLayout, so they follow the
			// order of the attributes declared there. The TypedArray must be recycled after use.
			mChildSize = a.getDimensionPixelSize(0, mChildSize);
			mFromDegrees = a.getFloat(1, mFromDegrees);
			mToDegrees = a.getFloat(2, mToDegrees);
			a.recycle();
		}
	}

	public void setArc(float fromDegrees, float toDegrees) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		requestLayout();
	}

	public int getChildSize() {
		return mChildSize;
	}

	public void setChildSize(int size) {
		mChildSize = size;
		requestLayout();
	}

	public boolean isExpanded() {
		return mExpanded;
	}

	/** Expands when collapsed and the other way round. */
	public void switchState(boolean showAnimation) {
		// The state is flipped first, so the loop below works on the new state.
		mExpanded = !mExpanded;
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (mExpanded) {
				child.setVisibility(View.VISIBLE);
			}
			// A width of 0 means the child has never been laid out, so there is no place to slide
			// from; its visibility is then set directly.
			if (!showAnimation || child.getWidth() == 0) {
				child.setVisibility(mExpanded ? View.VISIBLE : View.GONE);
				continue;
			}
			// This is the offset from the child's centre to the layout's centre. For example, with
			// a width of 400, cx is 200; a child spanning 300 to 348 has its centre at 324, so dx
			// is -124.
			float dx = cx - (child.getLeft() + child.getRight()) / 2f;
			float dy = cy - (child.getTop() + child.getBottom()) / 2f;
			Animation animation = mExpanded ? new TranslateAnimation(dx, 0, dy, 0)
					: new TranslateAnimation(0, dx, 0, dy);
			animation.setDuration(ANIMATION_MS);
			// A view animation moves only the drawing, so a collapsing child stays VISIBLE during
			// the slide and becomes GONE only when the slide ends.
			if (!mExpanded) {
				animation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation a) {
					}

					public void onAnimationRepeat(Animation a) {
					}

					public void onAnimationEnd(Animation a) {
						child.setVisibility(View.GONE);
					}
				});
			}
			child.startAnimation(animation);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is measured to exactly mChildSize in both directions, whatever size it would
		// ask for.
		int spec = MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(spec, spec);
		}
		// With a childSize of 48 and a radius of 96, the size is 288 plus padding; resolveSize
		// lets the parent's spec cap or fix it.
		int size = 2 * (radius() + mChildSize);
		setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int n = getChildCount();
		// Child coordinates in layout() are relative to this view, so the centre is taken from the
		// width and height, not from l and t.
		int cx = (r - l) / 2;
		int cy = (b - t) / 2;
		int radius = radius();
		// From 270 to 360 with 4 children, the step is 30 and the children sit at 270, 300, 330
		// and 360. A single child sits at mFromDegrees. When from is larger than to, the step is
		// negative and the arc runs the other way.
		float step = n > 1 ? (mToDegrees - mFromDegrees) / (n - 1) : 0;
		for (int i = 0; i < n; i++) {
			double angle = Math.toRadians(mFromDegrees + i * step);
			// Screen y grows downwards, so an angle of 270 puts sin at -1, above the centre. Half
			// a child is subtracted to turn the centre point into the top-left corner.
			int x = cx + (int) Math.round(radius * Math.cos(angle)) - mChildSize / 2;
			int y = cy + (int) Math.round(radius * Math.sin(angle)) - mChildSize / 2;
			getChildAt(i).layout(x, y, x + mChildSize, y + mChildSize);
		}
	}

	/** Large enough that neighbours on the arc keep a fifth of a child apart. */
	private int radius() {
		int n = getChildCount();
		double sweep = Math.toRadians(Math.abs(mToDegrees - mFromDegrees));
		// The arc length (sweep × radius) must cover 1.2 child sizes per gap. With 4 children of
		// 48 px over 90° (1.5708 rad), this gives 1.2×48×3/1.5708 ≈ 110, which beats the minimum
		// of 96.
		int needed = n > 1 && sweep > 0 ? (int) (1.2 * mChildSize * (n - 1) / sweep) : 0;
		return Math.max(2 * mChildSize, needed);
	}
}
