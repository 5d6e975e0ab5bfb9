// Stand-in for the swipe-menu list fork's SwipeMenuLayout, written from the app's calls.
package com.lib.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One list row (its content view) with its menu behind it on the right; opening slides the content left to show
 * the menu.
 */
public class SwipeMenuLayout extends FrameLayout {
    private static final int DURATION = 200;

    private final SwipeMenuListView listView;
    private final SwipeMenu menu;
    private final LinearLayout menuView;
    private View contentView;
    private int menuWidth;
    private int position;
    private boolean open;

    SwipeMenuLayout(View content, SwipeMenu menu, SwipeMenuListView listView) {
        super(listView.getContext());
        this.listView = listView;
        this.menu = menu;
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        menuView.setVisibility(INVISIBLE);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            menuView.addView(createItemView(items.get(i), i));
            menuWidth += items.get(i).getWidth();
        }
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        setContentView(content);
    }

    private View createItemView(SwipeMenuItem item, final int index) {
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackground(item.getBackground());
        view.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            view.addView(icon);
        }
        if (item.getTitle() != null) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) title.setTextSize(item.getTitleSize());
            title.setGravity(Gravity.CENTER);
            view.addView(title);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) listView.onMenuItemClick(SwipeMenuLayout.this, index);
            }
        });
        return view;
    }

    /** Puts a row's content view in front of the menu, keeping the height the content asked for. */
    void setContentView(View content) {
        if (content == contentView) return;
        if (contentView != null) removeView(contentView);
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        contentView = content;
        contentView.setTranslationX(open ? -menuWidth : 0);
    }

    View getContentView() {
        return contentView;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    boolean hasMenu() {
        return menuWidth > 0;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public boolean isOpen() {
        return open;
    }

    public void smoothOpenMenu() {
        if (!hasMenu()) return;
        open = true;
        menuView.setVisibility(VISIBLE);
        contentView.animate().translationX(-menuWidth).setDuration(DURATION);
    }

    public void smoothCloseMenu() {
        open = false;
        contentView.animate().translationX(0).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!open) menuView.setVisibility(INVISIBLE);
            }
        });
    }

    /** Closes at once, for a row view that is reused for another position. */
    void closeMenu() {
        open = false;
        contentView.animate().cancel();
        contentView.setTranslationX(0);
        menuView.setVisibility(INVISIBLE);
    }
}
