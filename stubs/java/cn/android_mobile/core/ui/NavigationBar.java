// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar every BasicActivity puts above its layout, built in code: a left (back) button, a
 * title area and a right button, which stays hidden until displayed.
 */
public class NavigationBar extends RelativeLayout {
    public TextView leftBtn;
    public TextView rightBtn;
    public TextView titleText;
    public ViewGroup titleView;
    /** Holder of the right button; screens anchor pop-ups on it. */
    public View layout_4;

    public NavigationBar(Context context) {
        super(context);
        int side = dp(72);
        setBackgroundColor(Color.parseColor("#252525"));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        FrameLayout title = new FrameLayout(context);
        LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tlp.leftMargin = side;
        tlp.rightMargin = side;
        addView(title, tlp);
        titleView = title;
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        title.addView(titleText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        leftBtn = button(context);
        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        llp.addRule(ALIGN_PARENT_LEFT);
        addView(leftBtn, llp);

        FrameLayout right = new FrameLayout(context);
        LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rlp.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rlp);
        layout_4 = right;
        rightBtn = button(context);
        rightBtn.setVisibility(View.GONE);
        // The bar's layout gave the right button this id in the app's resources (PayMentActivity tests it).
        rightBtn.setId(getResources().getIdentifier("activity_frame_title_btn_right", "id", context.getPackageName()));
        right.addView(rightBtn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private TextView button(Context context) {
        TextView b = new TextView(context);
        b.setGravity(Gravity.CENTER_VERTICAL);
        b.setTextColor(Color.WHITE);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        b.setPadding(dp(10), 0, dp(10), 0);
        b.setCompoundDrawablePadding(dp(4));
        b.setSingleLine(true);
        return b;
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    /** Colour as "#rrggbb". */
    public void setBackground(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    /** Drawable or colour resource. */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setLeftIcon(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setRightIcon(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /** Drawable resource ids; -1 (or 0) means none. */
    public void setRightIcon(int left, int top, int right, int bottom) {
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(Math.max(left, 0), Math.max(top, 0),
                Math.max(right, 0), Math.max(bottom, 0));
    }

    public void setTextLeftButton(String text) {
        leftBtn.setText(text);
        leftBtn.setVisibility(View.VISIBLE);
    }

    public void setTextRightButton(String text) {
        rightBtn.setText(text);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void displayLeftButton() {
        leftBtn.setVisibility(View.VISIBLE);
    }

    public void displayRightButton() {
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void hiddenRightButton() {
        rightBtn.setVisibility(View.GONE);
    }

    public void displayButtons() {
        leftBtn.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void hiddenButtons() {
        leftBtn.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);
    }

    /** Hides the whole bar. */
    public void hidden() {
        setVisibility(View.GONE);
    }
}
