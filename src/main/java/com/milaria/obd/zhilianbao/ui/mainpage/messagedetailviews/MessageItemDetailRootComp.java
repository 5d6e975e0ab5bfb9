/*
 * Hosts the full-screen message detail panel. It fills a header from a message list item, picks a
 * type-specific child component through MessageTool, places it in a frame, and offers a progress
 * bar that child components drive during their requests. Opening and closing can be animated by
 * splitting a captured screenshot into upper and lower parts that slide apart or back together
 * over the panel. display expands the root to screen height and hides the host's side menus;
 * hidden collapses it to zero height and tears down the child and feedback views. A Handler posts
 * the delayed step that finishes each animation, and the host activity must be a HomeActivity2.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.ui.BasicComponent;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.mainpage.CaptureScreenTool;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.mainpage.messagedetail.MsgDetailExplainFragment;
import com.lanvevik.service.response.GetMessageListResponse;

public class MessageItemDetailRootComp extends BasicComponent implements View.OnClickListener {
    public static final String MESSAGEID_KEY = "messageID";
    public static final String MESSAGELIST_ORDER = "order";
    /**
     * Closing animation length in milliseconds; it is also the delay before the handler calls
     * hidden.
     */
    public static final int MIANIMATION_DURATION_END = 300;
    /**
     * Opening animation length in milliseconds; it is also the delay before the screenshot overlay
     * is hidden.
     */
    public static final int MIANIMATION_DURATION_START = 400;


    /**
     * Set per message in buildViewByData; it decides whether display and hiddenAuto animate.
     */
    boolean isAnimation;

    private RelativeLayout relativeLayout;
    private ImageView upScreen;
    private ImageView downScreen;
    private TextView btmFeedback;
    private TextView btmShuoming;
    private LinearLayout topLine;
    private TextView topMsgName;
    private TextView topMsgTime;
    private TextView topMsgDes;
    private ImageView topLineLogo;
    private FrameLayout detailViewLay;
    private LinearLayout progressBar;
    private TextView progressBarLabel;
    private ImageView progressAnimationImg;

    public GetMessageListResponse.List messageitem;
    private String order;
    private BasicComponent detailViewComp;
    public MsgDetailFeedbackComp detailFeedbackComp;

    private Bitmap fullScreenBitmap;

    /**
     * Message 0 ends the opening animation by hiding the screenshot overlay; message 1 ends the
     * closing animation by calling hidden.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    relativeLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    hidden();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public MessageItemDetailRootComp(BasicActivity activity, ViewGroup root) {
        super(activity, root);

    }

    /**
     * Reads the screenshot held by CaptureScreenTool and shows the overlay. If no screenshot is
     * held, it returns with the overlay visible and posts no hide message, so the overlay stays
     * until something else hides it.
     */
    public void initAnimStart() {
        fullScreenBitmap = CaptureScreenTool.InstanseCaptureScreenStack().getBitMap();
        relativeLayout.setVisibility(View.VISIBLE);
        if (fullScreenBitmap == null)
            return;
        upScreen.setImageBitmap(getImage(fullScreenBitmap, 0));
        downScreen.setImageBitmap(getImage(fullScreenBitmap, 1));

        // The upper part moves up by 90% of its own height while fading from 1 to 0.1, both
        // decelerating over 400 ms.
        Animation static_anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.90f);


        static_anim.setDuration(MIANIMATION_DURATION_START);
        static_anim.setInterpolator(new DecelerateInterpolator());


        AlphaAnimation aa = new AlphaAnimation(1, 0.1f);
        aa.setDuration(MIANIMATION_DURATION_START);
        aa.setInterpolator(new DecelerateInterpolator());


        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(aa);
        animationSet.addAnimation(static_anim);

        // The lower part moves down by its full height, so both parts leave the split line at the
        // same time.
        Animation static_anim111 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        static_anim111.setDuration(MIANIMATION_DURATION_START);
        static_anim111.setInterpolator(new DecelerateInterpolator());

        downScreen.startAnimation(static_anim111);
        upScreen.startAnimation(animationSet);

        // Hides the overlay once the 400 ms animations end, since the view animations have no end
        // listener of their own.
        handler.sendEmptyMessageDelayed(0, MIANIMATION_DURATION_START);

    }

    /**
     * Reverse of initAnimStart: both parts slide back from the same offsets to zero and the upper
     * one fades back to full over 300 ms, after which message 1 makes hidden run.
     */
    public void initAnimEnd() {
        Lg.print("initAnimEnd");
        relativeLayout.setVisibility(View.VISIBLE);
        Animation static_anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.90f, Animation.RELATIVE_TO_SELF, 0f);
        static_anim.setDuration(MIANIMATION_DURATION_END);
        static_anim.setInterpolator(new DecelerateInterpolator());


        AlphaAnimation aa = new AlphaAnimation(0.1f, 1f);
        aa.setDuration(MIANIMATION_DURATION_END);
        aa.setInterpolator(new DecelerateInterpolator());

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(aa);
        animationSet.addAnimation(static_anim);

        Animation static_anim111 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        static_anim111.setDuration(MIANIMATION_DURATION_END);
        static_anim111.setInterpolator(new DecelerateInterpolator());

        downScreen.startAnimation(static_anim111);
        upScreen.startAnimation(animationSet);
        Lg.print("initAnimEnd--start");

        handler.sendEmptyMessageDelayed(1, MIANIMATION_DURATION_END);

    }


    /**
     * Splits the screenshot at the y position held by CaptureScreenTool. For a 1080x1920 bitmap
     * with position 600, index 0 gives rows 0 to 599 (1080x600) and index 1 gives rows 600 to 1919
     * (1080x1320); any other index returns null. The position must lie within the bitmap height,
     * or createBitmap throws.
     */
    public Bitmap getImage(Bitmap bitMap, int upOrDown) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        Lg.print("getImage::width=" + width + ";height=" + height);
        if (0 == upOrDown)//up
        {
            return Bitmap.createBitmap(bitMap, 0, 0, width, CaptureScreenTool.InstanseCaptureScreenStack().getPositionY());
        } else if (1 == upOrDown)//down
        {
            return Bitmap.createBitmap(bitMap, 0, CaptureScreenTool.InstanseCaptureScreenStack().getPositionY(), width, height - CaptureScreenTool.InstanseCaptureScreenStack().getPositionY());
        } else {
            return null;
        }
    }


    @Override
    public void initComp() {
        // A clickable root consumes touches, so taps on the panel do not reach views beneath it.
        view.setClickable(true);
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
        detailViewLay = (FrameLayout) findViewById(R.id.detail_type_lay);
        progressBar = (LinearLayout) findViewById(R.id.frame_progress);
        progressBarLabel = (TextView) findViewById(R.id.frame_progress_label);
        // The image's drawable must be an AnimationDrawable; it is stopped here and started only
        // by displayProgressBar.
        progressAnimationImg = (ImageView) findViewById(R.id.animationIV);
        ((AnimationDrawable) progressAnimationImg.getDrawable()).stop();
    }

    @Override
    public void initData() {

    }

    @Override
    public int onCreate() {
        return R.layout.activity_message_detail2;
    }


    /**
     * The animation flag is stored before the input check, so even a null item or empty order
     * changes how the next display and hide behave, while the header and child view stay as they
     * were.
     */
    public void buildViewByData(GetMessageListResponse.List messageitem, String order, boolean isAnimation) {
        this.isAnimation = isAnimation;
        if (messageitem == null || TextUtils.isEmpty(order))
            return;
        this.messageitem = messageitem;
        this.order = order;

        if (this.messageitem != null) {
            topMsgDes.setText(messageitem.depict);
            topMsgName.setText(this.messageitem.message_name);
            // Takes characters 11 to 15 of the time string; a string shorter than 16 characters
            // throws.
            topMsgTime.setText(this.messageitem.time.substring(11,16));
            // The explain button gets white text, its normal icon and a listener only when
            // MessageTool has an explain title for the type; otherwise it gets the greyed look and
            // no listener.
            boolean isShuomingHaveData = MessageTool.getExpleainTitleForType(this.messageitem.msg_type) != null;
            if (isShuomingHaveData) {
                btmShuoming.setTextColor(activity.getResources().getColor(R.color.white));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.msgdetail_shuoming);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btmShuoming.setCompoundDrawables(drawable, null, null, null);
                btmShuoming.setOnClickListener(this);
            } else {
                btmShuoming.setTextColor(activity.getResources().getColor(R.color.msgdetail_shuoming_no));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.msgdetail_shuoming_no);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btmShuoming.setCompoundDrawables(drawable, null, null, null);
                btmShuoming.setOnClickListener(null);
            }
            // This runs after the check above, so a "Push" message always ends with a disabled
            // explain button, even when a title exists.
            if ("Push".equals(this.messageitem.msg_type)) {
                btmShuoming.setTextColor(activity.getResources().getColor(R.color.msgdetail_shuoming_no));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.msgdetail_shuoming_no);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btmShuoming.setCompoundDrawables(drawable, null, null, null);
                btmShuoming.setOnClickListener(null);
            }

            topLineLogo.setBackgroundDrawable(MessageTool.getBgFromType(this.messageitem.msg_type, this.messageitem.icon_type, order, activity));
            Lg.print(this.messageitem.msg_type);
            // The child is chosen by message type and receives this component so it can show and
            // hide the shared progress bar; a null result leaves the frame with no child.
            detailViewComp = MessageTool.getDetailCompForType(this.messageitem, activity, detailViewLay, this);
            if (detailViewComp != null)
                detailViewComp.display();

        }
    }

    /**
     * Hides the host's side menus, which requires the activity to be a HomeActivity2, makes the
     * root visible at full screen height, and starts the opening animation only when the flag is
     * set.
     */
    @Override
    public void display() {

        ((HomeActivity2) activity).hiddeLeftAndRightMenu();

        root.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.height = (int) activity.SCREEN_HEIGHT;
        root.setLayoutParams(params);
        if (isAnimation)
            initAnimStart();
    }

    @Override
    @Deprecated
    public void hidden() {
        ((HomeActivity2) activity).ShowLeftAndRightMenu();
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.height = 0;
        root.setLayoutParams(params);
        CaptureScreenTool.InstanseCaptureScreenStack().destory();

        dismisFeedbackView();
        if (detailViewComp != null) {
            // Trip report children get their own teardown before their views are removed.
            if (detailViewComp instanceof TripReportComp) {
                ((TripReportComp) detailViewComp).destoryViews();
            }
            detailViewComp.root.removeAllViews();
            detailViewComp = null;
        }

    }

    /**
     * With animation, closing ends in hidden through handler message 1 after 300 ms; without it,
     * hidden runs at once.
     */
    public void hiddenAuto() {
        if (isAnimation)
            initAnimEnd();
        else
            hidden();
    }

    /**
     * Clears pending handler messages so no delayed step runs on a torn-down panel, then hides it.
     * The handler is set to null, so the animation methods must not be called after this.
     */
    public void detoryComp() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        hidden();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A header tap first closes an open feedback view; only a tap with no feedback showing
            // closes the panel.
            case R.id.detail_topline:
                if (detailFeedbackComp != null && detailFeedbackComp.isShow())
                    dismisFeedbackView();
                else
                    hiddenAuto();
                break;
            case R.id.msg_feedback_icon:
                showFeedBackView();
                break;
            case R.id.msg_shuoming_icon:
                // Opens the explain dialog with the whole message item serialized under "message";
                // this branch can only be reached when buildViewByData attached the listener.
                DialogFragment schemeDialog = new MsgDetailExplainFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("message", messageitem);
                schemeDialog.setArguments(bundle);
                schemeDialog.show(activity.fm, "dialog");
                break;
        }

    }

    /**
     * Creates a new feedback component over the root on every call and keeps it, so header taps
     * and hidden can dismiss it.
     */
    private void showFeedBackView() {
        detailFeedbackComp = new MsgDetailFeedbackComp(activity, root, messageitem);
        detailFeedbackComp.showView();
    }

    private void dismisFeedbackView() {
        if (detailFeedbackComp != null) {
            detailFeedbackComp.hiddeView();
            detailFeedbackComp = null;
        }
    }

    /**
     * True only while a child component exists and its frame still holds views, that is, between
     * buildViewByData and hidden.
     */
    public boolean isMessageDetailDisplay() {
        return detailViewComp != null && detailViewComp.root.getChildCount() > 0;
    }


    @Override
    public void initListener() {
        // The explain button's listener is set in buildViewByData instead, because it depends on
        // the message type.
        topLine.setOnClickListener(this);
        btmFeedback.setOnClickListener(this);
    }

    public boolean isDisplayProgressBar() {
        return progressBar != null && progressBar.isShown();
    }

    /**
     * bringToFront raises the bar above its siblings so later-added content does not cover it; the
     * label stays hidden while the frame animation runs.
     */
    public void displayProgressBar() {
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
        progressBarLabel.setVisibility(View.GONE);
        ((AnimationDrawable) progressAnimationImg.getDrawable()).start();
    }

    /**
     * Also clears the label text, so a later show starts with an empty label.
     */
    public void hiddenProgressBar() {
        progressBar.setVisibility(View.GONE);
        progressBarLabel.setVisibility(View.GONE);
        progressBarLabel.setText("");
        ((AnimationDrawable) progressAnimationImg.getDrawable()).stop();
    }
}
