/*
 * Hosts the detail page of one message. It reads the message item and the list order from the
 * intent, fills the header, uses MessageTool to pick a detail fragment by msg_type, and prepares a
 * feedback modal. The enter and exit effect uses a screenshot from CaptureScreenTool, split at
 * getPositionY into an upper image and a lower image. On first window focus the two halves slide
 * apart, and handler message 0 hides the overlay. A back press or a header tap slides them
 * together again, and message 1 clears the capture tool and pops the activity.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.BasicFragment;
import cn.android_mobile.core.base.BaseFragment;
import cn.android_mobile.core.enums.ModalDirection;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.mainpage.CaptureScreenTool;
import com.lanvevik.service.response.GetMessageListResponse;

public class MessageDetailActivity extends LanvevikActivity implements
		View.OnClickListener {
	/**
	 * key:消息条目
	 */
	public static final String MESSAGEID_KEY = "messageID";
	/**
	 * Intent key for the list order string, which is passed on to MessageTool when picking the
	 * header icon.
	 */
	public static final String MESSAGELIST_ORDER = "order";
	private String order;

	private LinearLayout topLine;
	private ImageView topLineLogo;
	private ImageView upScreen, downScreen;
	private Bitmap fullScreenBitmap;
	/**
	 * Makes sure the enter animation runs on the first focus gain only, not each time focus comes
	 * back.
	 */
	private boolean loadFirst = true;
	/**
	 * Message 0 is sent after the enter animation and message 1 after the exit animation. Both are
	 * delayed by MIANIMATION_DURATION so they fire as the animations end.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				relativeLayout.setVisibility(View.GONE);
				break;
			case 1:
				// The capture tool is cleared before the activity is popped.
				CaptureScreenTool.InstanseCaptureScreenStack().destory();
				popActivity();
				overridePendingTransition(R.anim.message_page_in,
						R.anim.message_page_out);
				break;
			}

			super.handleMessage(msg);
		};
	};

	private RelativeLayout relativeLayout;
	private TextView topMsgName;
	private TextView topMsgTime;
	private TextView topMsgDes;

	private TextView btmFeedback;
	private TextView btmShuoming;

	/**
	 * Public so that the detail fragments can read msg_id and msg_type through a cast of their
	 * activity.
	 */
	public GetMessageListResponse.List messageitem;

	/**
	 * Duration in milliseconds, used by every animation here and by both handler delays.
	 */
	public static final int MIANIMATION_DURATION = 400;
	// 消息详情页面的反馈页面
	private BaseFragment feedBackBaseFragment;
	// 消息详情页面的fragment
	private BasicFragment mainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		initViews();
		initDatas();
	}

	private void initDatas() {

		if (getIntent() != null) {
			messageitem = (GetMessageListResponse.List) getIntent().getSerializableExtra(MESSAGEID_KEY);
			order = getIntent().getStringExtra(MESSAGELIST_ORDER);
		}

		if (messageitem != null) {
			topMsgDes.setText(messageitem.depict);
			topMsgName.setText(messageitem.message_name);
			// Takes characters 11–15. For a time shaped like yyyy-MM-dd HH:mm:ss this gives HH:mm.
			// The time must be at least 16 characters long.
			topMsgTime.setText(messageitem.time.substring(11, 16));
			// The explanation button is active only when MessageTool has an explanation title for
			// this type. Otherwise it is greyed out and its listener is removed.
			if (MessageTool.getExpleainTitleForType(messageitem.msg_type) != null) {
				btmShuoming.setTextColor(getResources().getColor(R.color.white));
				Drawable drawable = getResources().getDrawable(
						R.drawable.msgdetail_shuoming);
				// setCompoundDrawables uses the drawable's own bounds, so the bounds must be set
				// here or the icon is not drawn.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				btmShuoming.setCompoundDrawables(drawable, null, null, null);

				btmShuoming.setOnClickListener(this);
			} else {
				// 不可以点击

				btmShuoming.setTextColor(getResources().getColor(
						R.color.msgdetail_shuoming_no));
				Drawable drawable = getResources().getDrawable(
						R.drawable.msgdetail_shuoming_no);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				btmShuoming.setCompoundDrawables(drawable, null, null, null);

				btmShuoming.setOnClickListener(null);
			}
			// 显示图标
			topLineLogo.setImageDrawable(MessageTool.getBgFromType(
					messageitem.msg_type, messageitem.icon_type, order, this));
			Lg.print(messageitem.msg_type);
			// When no fragment matches the type, the content area stays empty.
			mainFragment = MessageTool.getDetailFragmentForType(messageitem.msg_type);

			if (mainFragment != null) {
				// 只有在获取到fragment之后才可以切换
				pushFragment(R.id.fragment_lay, mainFragment);
			}

		}

		// 初始化反馈页面
		feedBackBaseFragment = new MsgDetailFeedbackFragment();
		// The feedback modal is set up even when no message item arrived.
		initModalFragment(feedBackBaseFragment);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus arrives once the window is shown, so the split animation starts over a page that
		// is already on screen.
		if (hasFocus && loadFirst) {
			loadFirst = false;
			initAnimStart();
		}
	}

	private void initViews() {
		navigationBar.hidden();
		relativeLayout = (RelativeLayout) findViewById(R.id.anim_lay);
		upScreen = (ImageView) findViewById(R.id.anim_up);
		downScreen = (ImageView) findViewById(R.id.anim_down);

		topLine = (LinearLayout) findViewById(R.id.detail_topline);
		topLineLogo = (ImageView) findViewById(R.id.msg_item_logo);
		topMsgName = (TextView) findViewById(R.id.message_name);
		topMsgTime = (TextView) findViewById(R.id.message_time);
		topMsgDes = (TextView) findViewById(R.id.message_des);

		btmFeedback = (TextView) findViewById(R.id.msg_feedback_icon);
		btmShuoming = (TextView) findViewById(R.id.msg_shuoming_icon);

		topLine.setOnClickListener(this);
		btmFeedback.setOnClickListener(this);
	}

	/**
	 * 进入动画：截图的上下两部分分别向上、向下移开
	 */
	public void initAnimStart() {
		fullScreenBitmap = CaptureScreenTool.InstanseCaptureScreenStack()
				.getBitMap();
		relativeLayout.setVisibility(View.VISIBLE);
		// With no screenshot, the overlay is made visible but the method returns before any
		// animation or message 0.
		if (fullScreenBitmap == null) {
			return;
		}

		upScreen.setImageBitmap(getImage(fullScreenBitmap, 0));
		downScreen.setImageBitmap(getImage(fullScreenBitmap, 1));

		// RELATIVE_TO_SELF moves the view by a share of its own height. With an 800 px upper half,
		// -0.9 moves it up 720 px while it fades from 1.0 to 0.1. The lower half moves down its
		// full height.
		Animation transAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -0.9f);

		transAnim.setDuration(MIANIMATION_DURATION);
		transAnim.setInterpolator(new DecelerateInterpolator());

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);

		alphaAnimation.setDuration(MIANIMATION_DURATION);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alphaAnimation);
		set.addAnimation(transAnim);

		TranslateAnimation downAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1f);

		downAnim.setDuration(MIANIMATION_DURATION);
		downAnim.setInterpolator(new DecelerateInterpolator());

		downScreen.startAnimation(downAnim);
		upScreen.startAnimation(set);
		// Hides the overlay once the halves have slid away.
		handler.sendEmptyMessageDelayed(0, MIANIMATION_DURATION);
	}

	// 退出动画：截图的上下两部分合拢，结束后关闭页面
	public void initAnimEnd() {
		Lg.print("initAnimEnd");
		// The overlay is shown again, reusing the half images set in initAnimStart.
		relativeLayout.setVisibility(View.VISIBLE);

		// The reverse of the enter motion: the upper half returns from -0.9 to 0 and the lower
		// half from 1 to 0.
		Animation transAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -0.9f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);

		transAnim.setDuration(MIANIMATION_DURATION);
		transAnim.setInterpolator(new DecelerateInterpolator());

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);

		alphaAnimation.setDuration(MIANIMATION_DURATION);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alphaAnimation);
		set.addAnimation(transAnim);

		TranslateAnimation downAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);

		downAnim.setDuration(MIANIMATION_DURATION);
		downAnim.setInterpolator(new DecelerateInterpolator());

		downScreen.startAnimation(downAnim);
		upScreen.startAnimation(set);
		Lg.print("initAnimEnd--start");
		// The page closes only after the halves have met.
		handler.sendEmptyMessageDelayed(1, MIANIMATION_DURATION);

	}

	/**
	 * 返回截图中的一部分区域bitmap
	 * 
	 * @param fullBitmapRect
	 *            表示当前页面的全部的截图
	 * 
	 * @param type
	 *            表示当前需要的截图的位置（0表示得到上半部分的截图，1表示得到下半部分的截图）
	 */
	public Bitmap getImage(Bitmap fullBitmapRect, int type) {
		// Splits at positionY: type 0 keeps rows 0 to y-1 and type 1 keeps rows y to h-1. Example:
		// h=1920 and y=600 give an upper 600 rows and a lower 1320 rows. Any other type returns
		// null. positionY must lie strictly between 0 and h for both crops to be valid.
		int w = fullBitmapRect.getWidth();
		int h = fullBitmapRect.getHeight();
		Lg.print("getImage::width=" + w + ";height=" + h);
		if (type == 0) {
			Bitmap rawImage = Bitmap.createBitmap(fullBitmapRect, 0, 0, w,
					CaptureScreenTool.InstanseCaptureScreenStack()
							.getPositionY());
			return rawImage;
		} else if (1 == type) {
			Bitmap rawImage = Bitmap.createBitmap(fullBitmapRect,
					0,
					CaptureScreenTool.InstanseCaptureScreenStack()
							.getPositionY(),
                    w,
					h - CaptureScreenTool.InstanseCaptureScreenStack()
							.getPositionY());
			return rawImage;
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no modal shown, back runs the exit animation. With a modal shown, the key goes
			// to super.onKeyDown.
			if (!isModalFragmentDisplay) {
				initAnimEnd();
			} else {
				super.onKeyDown(keyCode, event);
			}
		}
		// For every key, the return value comes from super.onKeyUp.
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removes any pending message 0 or 1 so that neither runs after destroy.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		popModalFragment();
		super.onDestroy();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_topline:
			initAnimEnd();
			break;
		case R.id.msg_feedback_icon:
			// The feedback modal slides up from the bottom at half the screen height, so 1920
			// gives 960.
			pushModalFragment(ModalDirection.BOTTOM, (int) (SCREEN_HEIGHT / 2f),
					feedBackBaseFragment);
			break;
		case R.id.msg_shuoming_icon:
			// The explanation dialog receives the message item under "message" and is shown
			// through the fragment manager fm.
			DialogFragment newFragment = new MsgDetailExplainFragment();
			Bundle b = new Bundle();
			b.putSerializable("message", messageitem);
			newFragment.setArguments(b);
			newFragment.show(fm, "dialog");
			break;
		default:
			break;
		}
	}

}
