/*
 * Holds static factories for short slide animations and a flip-style rotation for a fragment's
 * root view. Each TranslateAnimation uses offsets measured in multiples of the view's own width
 * and height. fragmentAnimators builds four AnimatorSets on the same view's rotationY and alpha
 * and starts them back to back without waiting for one to end.
 */
package com.milaria.obd.zhilianbao.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationHHUtils {
    public static Animation showTop(){
        // Y runs from -1 to 0, so a 200 px tall view enters from 200 px above its place over 500
        // ms.
        TranslateAnimation top = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,0);
        top.setDuration(500);
        return top;
    }
    public static Animation hideTop(){
        // This is the reverse of showTop: the view ends one full height above its place.
        TranslateAnimation top = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1);
        top.setDuration(500);
        return top;
    }
    public static Animation showBottom(){
        // The view starts one own height below its place and slides up in 250 ms.
        TranslateAnimation bottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0);
        bottom.setDuration(250);
        return bottom;
    }
    public static Animation showHalfBottom(){
        // Both X and Y go from 0 to 0.5, so the view moves diagonally by half its width and half
        // its height.
        TranslateAnimation bottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0.5f);
        bottom.setDuration(250);
        return bottom;
    }
    public static Animation hideBottom(){
        // The view moves down by half its height over 500 ms.
        TranslateAnimation bottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0.5f);
        bottom.setDuration(500);
        return bottom;
    }
    public static void fragmentAnimators(Fragment fragment)
    {
        View view = fragment.getView();
        // A fragment has no view before its view is created or after it is destroyed, so nothing
        // is animated then.
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator visOut1 = ObjectAnimator.ofFloat(view,"alpha",1,0);
        visOut1.setDuration(0);
        // With AccelerateDecelerateInterpolator the angle reaches -90 at the 2 s mark, when the
        // view is edge-on. That is the moment the start delay of visIn1 targets.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "rotationY", -180, 0);
        anim1.setInterpolator(new AccelerateDecelerateInterpolator());
        anim1.setDuration(4000);
        ObjectAnimator visIn1 = ObjectAnimator.ofFloat(view,"alpha",0,1);
        visIn1.setDuration(1);
        visIn1.setStartDelay(2000);
        // AnimatorSet.setDuration gives every child 4000 ms, replacing the 0 and 1 ms durations
        // set on the alpha animators above. Their start delays stay as set.
        set.setDuration(4000);
        set.playTogether(visOut1,anim1,visIn1);

        AnimatorSet set2 = new AnimatorSet();
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view,"rotationY", 0, 180);
        anim2.setDuration(4000);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator visOut2 = ObjectAnimator.ofFloat(view,"alpha",1,0);
        visOut2.setDuration(1);
        visOut2.setStartDelay(2000);
        set2.setDuration(4000);
        set2.playTogether(anim2,visOut2);

        AnimatorSet set3 = new AnimatorSet();
        ObjectAnimator visOut3 = ObjectAnimator.ofFloat(view,"alpha",1,0);
        visOut3.setDuration(0);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, "rotationY", 180, 0);
        anim3.setDuration(4000);
        anim3.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator visIn3 = ObjectAnimator.ofFloat(view,"alpha",0,1);
        visIn3.setDuration(1);
        visIn3.setStartDelay(2000);
        set3.setDuration(4000);
        set3.playTogether(visOut3,anim3,visIn3);

        AnimatorSet set4 = new AnimatorSet();
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(view,"rotationY", 0, -180);
        anim4.setDuration(4000);
        anim4.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator visOut4 = ObjectAnimator.ofFloat(view,"alpha",1,0);
        visOut4.setDuration(1);
        visOut4.setStartDelay(2000);
        set4.setDuration(4000);
        set4.playTogether(anim4,visOut4);

        // Each start call returns at once, so all four sets run at the same time on one view.
        set3.start();
        set4.start();
        set.start();
        set2.start();
    }
}
