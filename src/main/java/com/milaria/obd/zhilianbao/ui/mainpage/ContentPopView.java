/*
 * Shows one message's details in a full-width PopupWindow, anchored to the bottom of a given view,
 * with a split-screen transition made from the screenshot held by CaptureScreenTool. The
 * constructor inflates activity_message_detail, fills the header, picks a type-specific detail
 * view through MessageTool and builds the popup. showPopup then displays it and cuts the
 * screenshot at positionY into two slices that slide apart. Closing plays the reverse motion. A
 * Handler message then frees the screenshot and slices, pops the parent's modal fragment and
 * dismisses the popup.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.mainpage.messagedetail.MessageTool;
import com.milaria.obd.zhilianbao.ui.mainpage.messagedetail.MsgDetailExplainFragment;
import com.lanvevik.service.response.GetMessageListResponse;

public class ContentPopView implements View.OnClickListener {
	/**
	 * Length in milliseconds of each opening and closing animation; it is also the delay of the
	 * Handler message that runs once an animation is over.
	 */
	public static final long MIANIMATION_DURATION = 300;

	private String TAG = "ContentPopView";

	private ContentFragment mParentFragment;
	private ViewGroup mParentView;
	private View mainDetailView;
	private View mView;

	private LinearLayout topLine;

	private FrameLayout mainDetailViewLay;

	private TextView btmFeedback;

	private TextView btmShuoming;

	private TextView topMsgName, topMsgTime, topMsgDes;

	/**
	 * Screenshot read from CaptureScreenTool when the popup opens; CaptureScreenTool.destory frees
	 * it in the closing handler, not destroyResourse.
	 */
	private Bitmap fullScreenBitmap;

	private RelativeLayout relativeLayout;

	private ImageView upScreen, downScreen;

	/**
	 * Upper and lower slices of the screenshot cut by getImage; destroyResourse recycles them.
	 */
	private Bitmap mBitmapUp, mBitmapDown;

	private ImageView topLineLogo;

	private int mPopHeight;

	private PopupWindow mPopuWindow = null;

	private GetMessageListResponse.List messageitem;

	private Bitmap bitmap;

	public ContentPopView(ContentFragment parentFragment, View view,
						  GetMessageListResponse.List messageitem, int popHeight) {
		Lg.print(TAG, "ContentPopView start");
		this.mParentFragment = parentFragment;
		this.mView = view;
		this.mPopHeight = popHeight;
		this.messageitem = messageitem;
		createPopup();
		Lg.print(TAG, "ContentPopView stop");
	}

	/**
	 * The content must be inflated first because the PopupWindow wraps mParentView, with full
	 * width and mPopHeight as its height.
	 */
	protected void createPopup() {
		Lg.print(TAG, "createPopup start");
		initWidget();
		this.mPopuWindow = new PopupWindow(mParentView,
				ViewGroup.LayoutParams.MATCH_PARENT, mPopHeight);
		Lg.print(TAG, "createPopup stop");
	}

	private void initWidget() {
		Lg.print(TAG, "in initWidget");
		mParentView = (ViewGroup) mParentFragment.activity.inflater.inflate(R.layout.activity_message_detail, null);
		// Focus lets the content view receive the back key through backlistener; showPopup also
		// makes the window focusable.
		mParentView.setFocusable(true);
		mParentView.setFocusableInTouchMode(true);
		mParentView.setOnKeyListener(backlistener);
		relativeLayout = (RelativeLayout) mParentView.findViewById(R.id.anim_lay);
		upScreen = (ImageView) mParentView.findViewById(R.id.anim_up);
		downScreen = (ImageView) mParentView.findViewById(R.id.anim_down);
		topLine = (LinearLayout) mParentView.findViewById(R.id.detail_topline);
		topLineLogo = (ImageView) mParentView.findViewById(R.id.msg_item_logo);
		topMsgName = (TextView) mParentView.findViewById(R.id.message_name);
		topMsgTime = (TextView) mParentView.findViewById(R.id.message_time);
		topMsgDes = (TextView) mParentView.findViewById(R.id.message_des);

		btmFeedback = (TextView) mParentView.findViewById(R.id.msg_feedback_icon);
		btmShuoming = (TextView) mParentView.findViewById(R.id.msg_shuoming_icon);
		topLine.setOnClickListener(this);
		btmFeedback.setOnClickListener(this);
		// With a null message the header, explain button and detail area keep their layout
		// defaults. Otherwise the time shown is the five characters at indexes 11 to 15 of
		// messageitem.time, so that string must be at least 16 characters long.
		if (messageitem != null) {
			topMsgDes.setText(messageitem.depict);
			topMsgName.setText(messageitem.message_name);
			// TODO:时间hard code，后续调整
			topMsgTime.setText(messageitem.time.substring(11, 16));
			// A type with an explain title gets the white, clickable explain button. Otherwise the
			// button turns grey, with the _no color and drawable, and its listener is removed so
			// taps do nothing.
			if (MessageTool.getExpleainTitleForType(messageitem.msg_type) != null) {
				btmShuoming.setTextColor(mParentFragment.getResources()
						.getColor(R.color.white));
				Drawable drawable = mParentFragment.getResources().getDrawable(
						R.drawable.msgdetail_shuoming);
				// setCompoundDrawables uses the bounds already set on the drawable, so they are
				// sized to its minimum width and height.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				btmShuoming.setCompoundDrawables(drawable, null, null, null);
				btmShuoming.setOnClickListener(this);
			} else {
				btmShuoming.setTextColor(mParentFragment.getResources()
						.getColor(R.color.msgdetail_shuoming_no));
				Drawable drawable = mParentFragment.getResources().getDrawable(
						R.drawable.msgdetail_shuoming_no);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				btmShuoming.setCompoundDrawables(drawable, null, null, null);
				btmShuoming.setOnClickListener(null);
			}

			// 设置标题背景
			topLineLogo.setImageDrawable(MessageTool.getBgFromType(
					messageitem.msg_type,
					messageitem.icon_type, mParentFragment.order, mParentFragment.activity));
			mainDetailViewLay = (FrameLayout) mParentView
					.findViewById(R.id.fragment_lay);
			Lg.print(messageitem.msg_type);
			mainDetailView = MessageTool.getDetailViewForType(
					messageitem.msg_type, mParentFragment, messageitem);
			Lg.print("mainDetailView=" + mainDetailView);
			if (mainDetailView != null) {
				// Clearing first leaves exactly one detail view in the container; with no detail
				// view from MessageTool, the container keeps its layout content.
				mainDetailViewLay.removeAllViews();
				mainDetailViewLay.addView(mainDetailView);
			}

		}

	}

	/**
	 * Does nothing if the window was never created. The popup is shown at the bottom of mView and
	 * made focusable so its content takes key events, and the opening animation starts straight
	 * after.
	 */
	public void showPopup() {
		if (mPopuWindow != null) {
			mPopuWindow.setFocusable(true);
			mPopuWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
			mPopuWindow.update();
			initAnimStart();
		}
	}

	private void dissPopup() {
		if (mPopuWindow != null) {
			mPopuWindow.dismiss();
		}
	}

	/**
	 * Recycles each slice that is not already recycled and drops it, clears the handler's queue,
	 * and last asks the parent fragment to pop its modal fragment.
	 */
	private void destroyResourse() {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
			System.gc();
		}
		if (mBitmapUp != null) {
			if (!mBitmapUp.isRecycled()) {
				mBitmapUp.recycle();
			}
			mBitmapUp = null;
			System.gc();
		}
		if (mBitmapDown != null) {
			if (!mBitmapDown.isRecycled()) {
				mBitmapDown.recycle();
			}
			mBitmapDown = null;
			System.gc();
		}

		if (handler != null) {
			// Passing null removes every pending callback and message, so no queued open or close
			// step runs after teardown.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		mParentFragment.popModalFragment();
	}

	public boolean isShow() {
		return mPopuWindow != null && mPopuWindow.isShowing();
	}

	/**
	 * 关闭PopupWindow
	 */
	private void dismiss() {
		// Resources are released and the parent's modal fragment popped before the window itself
		// is dismissed.
		destroyResourse();
		dissPopup();
	}

	/**
	 * The overlay is made visible first. With no stored screenshot the method returns early, so
	 * the overlay stays visible and no hide message is queued.
	 */
	private void initAnimStart() {
		fullScreenBitmap = CaptureScreenTool.InstanseCaptureScreenStack()
				.getBitMap();

		relativeLayout.setVisibility(View.VISIBLE);
		if (fullScreenBitmap == null) {
			return;
		}
		// Example: for a 1080x1920 screenshot with positionY 600, the upper slice is 1080x600 from
		// the top, and the lower one is 1080x1320 starting at row 600.
		mBitmapUp = getImage(fullScreenBitmap, 0);
		upScreen.setImageBitmap(mBitmapUp);

		mBitmapDown = getImage(fullScreenBitmap, 1);
		downScreen.setImageBitmap(mBitmapDown);

		// The upper slice moves up by 90 percent of its parent's height while fading to 0.1 alpha,
		// and the lower slice drops by one full parent height; both last 300 ms and slow down at
		// the end.
		Animation downToUpAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -0.9f);
		downToUpAnimation.setDuration(MIANIMATION_DURATION);
		downToUpAnimation.setInterpolator(new DecelerateInterpolator());

		Animation upToDownAnimation = new AlphaAnimation(1.0f, 0.1f);
		upToDownAnimation.setDuration(MIANIMATION_DURATION);
		upToDownAnimation.setInterpolator(new DecelerateInterpolator());

		// true makes the children of the set share its interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(upToDownAnimation);
		animationSet.addAnimation(downToUpAnimation);

		Animation uptoDownAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f);
		uptoDownAnimation.setDuration(MIANIMATION_DURATION);
		uptoDownAnimation.setInterpolator(new DecelerateInterpolator());

		// 移动
		downScreen.startAnimation(uptoDownAnimation);
		upScreen.startAnimation(animationSet);
		// Message 0 hides the overlay that holds the two slices once they have moved apart.
		handler.sendEmptyMessageDelayed(0, MIANIMATION_DURATION);

	}

	/**
	 * Plays the opening motion backwards: the upper slice comes back down from 90 percent above
	 * and fades in, while the lower slice rises from one parent height below. It reuses the images
	 * that initAnimStart set on the two views.
	 */
	public void dimisPopWithAnim() {
		Lg.print("dimisPopWithAnim");
		relativeLayout.setVisibility(View.VISIBLE);
		Animation downToUpAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -0.9f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		downToUpAnimation.setDuration(MIANIMATION_DURATION);
		downToUpAnimation.setInterpolator(new DecelerateInterpolator());

		Animation upToDownAnimation = new AlphaAnimation(0.1f, 1.0f);
		upToDownAnimation.setDuration(MIANIMATION_DURATION);
		upToDownAnimation.setInterpolator(new DecelerateInterpolator());

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(upToDownAnimation);
		animationSet.addAnimation(downToUpAnimation);

		Animation uptoDownAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		uptoDownAnimation.setDuration(MIANIMATION_DURATION);
		uptoDownAnimation.setInterpolator(new DecelerateInterpolator());

		// 移动
		downScreen.startAnimation(uptoDownAnimation);
		upScreen.startAnimation(animationSet);
		Lg.print("initAnimEnd--start");
		// Message 1 starts teardown once the closing animation has had its 300 ms.
		handler.sendEmptyMessageDelayed(1, MIANIMATION_DURATION);

	}

	/**
	 * type 0 returns the rows above positionY and type 1 the rows from positionY to the bottom;
	 * any other type returns null. positionY must be between 1 and the height minus 1, because
	 * createBitmap rejects a height of zero or less; the -1 default therefore throws.
	 */
	private Bitmap getImage(Bitmap source, int type) {

		int width = source.getWidth();
		int height = source.getHeight();
		Lg.print("getImage::width=" + width + ";height=" + height);
		Bitmap bitmap = null;
		if (type == 0) {
			bitmap = Bitmap.createBitmap(source, 0, 0, width,
					CaptureScreenTool.InstanseCaptureScreenStack()
                .getPositionY());
		} else if (1 == type) {
			bitmap = Bitmap.createBitmap(source, 0,
					CaptureScreenTool.InstanseCaptureScreenStack()
                .getPositionY(), width, height
					- CaptureScreenTool.InstanseCaptureScreenStack()
                .getPositionY());
		}

		return bitmap;
	}

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * this object, and that thread must have a looper. Message 0 ends the opening; message 1 frees
	 * the screenshot and tears the popup down.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					relativeLayout.setVisibility(View.GONE);
					Lg.print(TAG, "mParentView.height=" + mParentView.getHeight());
					break;
				case 1:
					// The screenshot is freed here because destroyResourse frees only the slices
					// cut from it.
					CaptureScreenTool.InstanseCaptureScreenStack().destory();
					dismiss();
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Reacts only to the back key's down event, and only while the popup is showing and the
	 * activity shows no modal fragment. Returning false leaves the event unconsumed.
	 */
	private View.OnKeyListener backlistener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_BACK) {
				if (!mParentFragment.activity.isModalFragmentDisplay && isShow()) {
					dimisPopWithAnim();
				}
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.detail_topline:// 返回点击事件
				dimisPopWithAnim();
				break;
			// Feedback is handed to the parent fragment, and the popup stays open.
			case R.id.msg_feedback_icon:// 反馈点击事件
				mParentFragment.showFeedback();
				break;
			case R.id.msg_shuoming_icon:// 说明点击事件
				// The explain dialog gets the whole message item under the key message and is
				// shown through the activity's fm manager.
				DialogFragment dialog = new MsgDetailExplainFragment();
				Bundle args = new Bundle();
				args.putSerializable("message", messageitem);
				dialog.setArguments(args);
				dialog.show(mParentFragment.activity.fm, "dialog");
				break;

		}
	}

}
