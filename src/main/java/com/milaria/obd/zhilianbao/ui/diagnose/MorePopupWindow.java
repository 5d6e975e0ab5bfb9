/*
 * Dropdown menu of share, save and history buttons shown in a PopupWindow. The constructor
 * inflates the layout and routes every button click to onClick. onClick maps the clicked view to a
 * flag and passes it to the listener, if one is set. Callers place the menu with showAsDropdown or
 * showAtLocation and close it with dismiss.
 */
package com.milaria.obd.zhilianbao.ui.diagnose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.milaria.obd.zhilianbao.R;

public class MorePopupWindow implements View.OnClickListener {

	private Context context;
	private PopupWindow mWindow;
	private RadioButton mShare;
	private RadioButton mSave;
	private RadioButton mHistory;
	private OnItemSelectedListener mListener;

	public MorePopupWindow(Context context) {
		this.context = context;
		this.init();
	}

	private void init() {

		View view = LayoutInflater.from(context).inflate(R.layout.view_more_popupwindow, null);
		mShare = (RadioButton) view.findViewById(R.id.view_more_popupwindow_share);
		mSave = (RadioButton) view.findViewById(R.id.view_more_popupwindow_save);
		mHistory = (RadioButton) view.findViewById(R.id.view_more_popupwindow_history);

		mShare.setOnClickListener(this);
		mHistory.setOnClickListener(this);
		mSave.setOnClickListener(this);

		// The final true makes the popup focusable, so it takes input while shown.
		mWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setOutsideTouchable(true);
		// A background drawable together with outside touchability lets a tap outside the popup
		// dismiss it.
		mWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rec_yellow_border));
	}

	public interface OnItemSelectedListener {
		/**
		 * The values are not in list order: save is 1, share is 2 and history is 3.
		 */
		public static final int FLAG_SHARE = 0x02;
		public static final int FLAG_SAVE = 0x01;
		public static final int FLAG_HISTORY = 0x03;

		public void onItemSelected(int button);
	}

	public void setOnItemClickListener(OnItemSelectedListener l) {
		mListener = l;
	}

	public void showAsDropdown(View anchor, int xoff, int yoff) {
		mWindow.showAsDropDown(anchor, xoff, yoff);
	}

	public void showAsDropdown(View anchor, int xoff, int yoff, int gravity) {
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		// The isShowing check means calling dismiss on a hidden popup does nothing.
		if (mWindow.isShowing()) {
			mWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			// Views are matched by identity against the three stored buttons, and a click from any
			// other view is ignored.
			if (v == mShare) {
				mListener.onItemSelected(OnItemSelectedListener.FLAG_SHARE);
			} else if (v == mSave) {
				mListener.onItemSelected(OnItemSelectedListener.FLAG_SAVE);
			} else if (v == mHistory) {
				mListener.onItemSelected(OnItemSelectedListener.FLAG_HISTORY);
			}
		}
	}
}
