/*
 * Builds 300 ms diagonal slide animations for up to four views and reports when four of them have
 * finished. Each animation moves one of four diagonal directions, picked by an index, either out
 * from the view's place or back to it. Every animation from one helper increments the same
 * counter, so the group callback fires on the fourth end overall.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.utils;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import cn.android_mobile.toolkit.Lg;

public class AnimationHelper {

    private OnAllAnimationListener mListener;
    /**
     * Shared by all animations this instance creates; it resets to 0 only after the fourth end is
     * reported to a listener.
     */
    private int mCounter = 0;

    public void setOnAllAnimationListener(OnAllAnimationListener listener) {
        mListener = listener;
    }

    /**
     * Offset must be 0 to 3, or ani stays null and setInterpolator throws. For example offset 1
     * with length 100 and revert false moves from (0,0) to (100,100), right and down; revert true
     * plays it from (100,100) back to (0,0).
     */
    public Animation createAnimation(boolean revert, int offset, int length) {
        TranslateAnimation ani = null;
        if (revert) {
            switch (offset) {
                case 0:
                    ani = new TranslateAnimation(-length, 0, length, 0);
                    Lg.print("animation", 0);
                    break;
                case 1:
                    ani = new TranslateAnimation(length, 0, length, 0);
                    Lg.print("animation", 1);
                    break;
                case 2:
                    ani = new TranslateAnimation(length, 0, -length, 0);
                    Lg.print("animation", 2);
                    break;
                case 3:
                    ani = new TranslateAnimation(-length, 0, -length, 0);
                    Lg.print("animation", 3);
                    break;
            }
            // The return-to-origin direction uses an overshoot, so the view passes its place and
            // settles back.
            ani.setInterpolator(new OvershootInterpolator());
        } else {
            switch (offset) {
                case 0:
                    ani = new TranslateAnimation(0, -length, 0, length);
                    Lg.print("animation2", 0);
                    break;
                case 1:
                    ani = new TranslateAnimation(0, length, 0, length);
                    Lg.print("animation2", 1);
                    break;
                case 2:
                    ani = new TranslateAnimation(0, length, 0, -length);
                    Lg.print("animation2", 2);
                    break;
                case 3:
                    ani = new TranslateAnimation(0, -length, 0, -length);
                    Lg.print("animation2", 3);
                    break;
            }

            ani.setInterpolator(new DecelerateInterpolator());
        }
        ani.setDuration(300);
        // Without fill-after, the view would snap back to its start position when the outward
        // slide ends.
        ani.setFillAfter(true);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCounter++;
                // Four matches one animation per direction index; ends from other helpers do not
                // count.
                if (mCounter == 4 && mListener != null) {
                    mListener.onAllAnimationEnd();
                    mCounter = 0;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return ani;
    }

    public interface OnAllAnimationListener {
        void onAllAnimationEnd();
    }
}
