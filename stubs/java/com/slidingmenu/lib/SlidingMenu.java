// Stand-in for the SlidingMenu library's SlidingMenu, written from the app's calls.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout holding the content, a left menu and a right (secondary) menu. One menu shows at a time, with
 * the content slid aside so that a strip of behindOffset pixels stays visible; a tap on that strip shows the
 * content again. A horizontal drag from a screen edge opens the menu on that side unless the touch mode is
 * TOUCHMODE_NONE. Shadows and fade are kept, not drawn.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0, RIGHT = 1, LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;
    private static final int SHOW_CONTENT = 0, SHOW_MENU = 1, SHOW_SECONDARY = 2;

    private final FrameLayout menuFrame, secondaryFrame, contentFrame;
    private final int touchSlop, edgeWidth;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset, shadowWidth, shadowDrawable, secondaryShadowDrawable;
    private float fadeDegree;
    private int showing = SHOW_CONTENT;
    private float downX, downY;
    private boolean dragging, tapOnContent;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeWidth = (int) (24 * getResources().getDisplayMetrics().density);
        menuFrame = new FrameLayout(context);
        secondaryFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondaryFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        apply();
    }

    private static void setView(FrameLayout frame, View view) {
        frame.removeAllViews();
        if (view != null) frame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        setView(contentFrame, view);
    }

    public void setMenu(View view) {
        setView(menuFrame, view);
    }

    public void setMenu(int layoutRes) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, menuFrame, false));
    }

    public void setSecondaryMenu(View view) {
        setView(secondaryFrame, view);
    }

    public void setSecondaryMenu(int layoutRes) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutRes, secondaryFrame, false));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindOffsetRes(int dimenRes) {
        behindOffset = getResources().getDimensionPixelSize(dimenRes);
        ((LayoutParams) menuFrame.getLayoutParams()).rightMargin = behindOffset;
        ((LayoutParams) secondaryFrame.getLayoutParams()).leftMargin = behindOffset;
        requestLayout();
        apply();
    }

    public void setShadowWidthRes(int dimenRes) {
        shadowWidth = getResources().getDimensionPixelSize(dimenRes);
    }

    public void setShadowDrawable(int drawableRes) {
        shadowDrawable = drawableRes;
    }

    public void setSecondaryShadowDrawable(int drawableRes) {
        secondaryShadowDrawable = drawableRes;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Shows the left menu. */
    public void showMenu(boolean animate) {
        // The animate flag is ignored here and in showSecondaryMenu, so the menu appears at once,
        // whereas the library slides it in when animate is true.
        show(SHOW_MENU);
    }

    /** Shows the right menu. */
    public void showSecondaryMenu(boolean animate) {
        show(SHOW_SECONDARY);
    }

    public void showContent() {
        show(SHOW_CONTENT);
    }

    public void toggle() {
        show(showing == SHOW_CONTENT ? SHOW_MENU : SHOW_CONTENT);
    }

    /** True while either menu shows. */
    public boolean isMenuShowing() {
        return showing != SHOW_CONTENT;
    }

    public boolean isSecondaryMenuShowing() {
        return showing == SHOW_SECONDARY;
    }

    private void show(int what) {
        showing = what;
        apply();
    }

    private void apply() {
        menuFrame.setVisibility(showing == SHOW_MENU ? VISIBLE : INVISIBLE);
        secondaryFrame.setVisibility(showing == SHOW_SECONDARY ? VISIBLE : INVISIBLE);
        int slide = Math.max(0, getWidth() - behindOffset);
        contentFrame.setTranslationX(showing == SHOW_MENU ? slide : showing == SHOW_SECONDARY ? -slide : 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }

    private boolean onVisibleContent(float x) {
        return showing == SHOW_MENU ? x >= getWidth() - behindOffset : x <= behindOffset;
    }

    /** Whether a drag from x may open the left menu (toLeftMenu) or the right one. */
    private boolean canOpen(boolean toLeftMenu, float x) {
        if (touchModeAbove == TOUCHMODE_NONE || showing != SHOW_CONTENT) return false;
        boolean full = touchModeAbove == TOUCHMODE_FULLSCREEN;
        return toLeftMenu ? mode != RIGHT && (full || x <= edgeWidth) : mode != LEFT && (full || x >= getWidth() - edgeWidth);
    }

    private boolean startsAtOpenableEdge(float x) {
        return canOpen(true, x) || canOpen(false, x);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                tapOnContent = showing != SHOW_CONTENT && onVisibleContent(downX);
                return tapOnContent;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                dragging = startsAtOpenableEdge(downX) && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) return tapOnContent || startsAtOpenableEdge(ev.getX());
        if (action == MotionEvent.ACTION_MOVE && !dragging && !tapOnContent) {
            float dx = ev.getX() - downX;
            dragging = startsAtOpenableEdge(downX) && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
        }
        // Nothing moves during a drag and the state changes only on release, unlike the library,
        // where the content follows the finger and a drag can also close an open menu; here a menu
        // closes only when the touch starts on the visible content strip.
        if (action == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (tapOnContent) showContent();
            else if (dragging && dx > 0 && canOpen(true, downX)) showMenu(true);
            else if (dragging && dx < 0 && canOpen(false, downX)) showSecondaryMenu(true);
            dragging = tapOnContent = false;
        }
        return true;
    }
}
