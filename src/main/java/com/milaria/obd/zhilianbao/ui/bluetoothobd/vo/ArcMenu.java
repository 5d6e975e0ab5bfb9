/*
 * Builds a compound view from the arc_menu layout: an ArcLayout holding menu items, plus a
 * clickable control area. A touch down on the control area asks the ArcLayout to switch state. It
 * then tints the control area dim black if the arc is now expanded, or clear if not, and then
 * calls the OnScreenClickListener if one is set. Items added through addItem start hidden, and XML
 * attributes from the ArcLayout styleable set the arc's angles and item size.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.vo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;

public class ArcMenu extends RelativeLayout {
	private static final String TAG = "ArcMenu";
	private ArcLayout mArcLayout;
	private View mControlLayout;	

	private OnScreenClickListener mListener;

	public ArcMenu(Context context) {
		super(context);
		init(context);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// Must follow init, since applyAttrs writes to the ArcLayout that init looks up.
		applyAttrs(attrs);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.arc_menu, this);

		mArcLayout = (ArcLayout) findViewById(R.id.item_layout);
		
		mControlLayout = (ViewGroup) findViewById(R.id.control_layout);
		mControlLayout.setClickable(true);
		mControlLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mArcLayout.switchState(true);
					// Reads isExpanded after switchState so the colour matches the new state.
					mControlLayout.setBackgroundColor(parseColor(mArcLayout.isExpanded()));
					if (mListener != null)
						mListener.onScreenClick();
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});
		
	}

	private void applyAttrs(AttributeSet attrs) {
		if (null != attrs) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);
			// Indices 1 and 2 feed setArc as the from and to angles; when they are unset, the arc
			// runs from 270 to 360 degrees.
			float fromDegrees = a.getFloat(1, 270.0F);
			float toDegrees = a.getFloat(2, 360.0F);
			mArcLayout.setArc(fromDegrees, toDegrees);

			int defaultChildSize = mArcLayout.getChildSize();
			Lg.print(TAG,defaultChildSize);
			// Index 0 overrides the child size; when it is absent, the ArcLayout keeps the size it
			// already had.
			int childSize = a.getDimensionPixelSize(0, defaultChildSize);
			
			mArcLayout.setChildSize(childSize);
			a.recycle();
		}
	}
	

	public void setOnScreenClickListener(OnScreenClickListener listener){
		mListener = listener;
	}

	public void addItem(View item, View.OnClickListener listener) {
		mArcLayout.addView(item);
		// Each added item starts GONE, so it takes no space until something makes it visible.
		item.setVisibility(View.GONE);
		item.setOnClickListener(getItemClickListener(listener));
	}

	private View.OnClickListener getItemClickListener(final OnClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(v);
			}
		};
	}
	
	private int parseColor(boolean isExpand){
		// Alpha 0x99 gives black at about 60% opacity when expanded; the other value is fully
		// transparent.
		return isExpand?Color.parseColor("#99000000"):Color.parseColor("#00000000");
	}
}
