/*
 * Shows a staff image with a StaffViewMarker positioned along it for a level value. init inflates
 * the staff_view layout into this view, finds the marker and image, and makes the marker visible.
 * setLevel sorts the value into one of five marker levels, measures the marker and sets its left
 * margin in proportion to the value over maxProgress. It reads the image's measured width and left
 * edge, so the image must already be measured and laid out.
 */
package com.milaria.obd.zhilianbao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milaria.obd.zhilianbao.R;

public class StaffView extends RelativeLayout {

    /**
     * Full scale of the level value; 48 until setMax changes it.
     */
    int maxProgress = 48;
    int currentProgress;
    StaffViewMarker marker;
    ImageView staffImageView;

    public StaffView(Context context) {
        super(context);
        init(context);
    }
    public StaffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StaffView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.staff_view,this);
        marker = (StaffViewMarker) findViewById(R.id.staff_view_marker);
        staffImageView = (ImageView) findViewById(R.id.image_view);
        setMarkerVisibility(View.VISIBLE);
    }

    /**
     * Only affects later setLevel calls; the marker is not moved here.
     */
    public void setMax(int maxLevel){
        this.maxProgress = maxLevel;
    }

    public void setLevel(String message, int level){
        StaffViewMarker.LEVEL level1 = StaffViewMarker.LEVEL.LEVEL_1;
        currentProgress = level;
        // Bucket size is maxProgress/5 in integer maths: with 48 it is 9, so level 20 gives 2 and
        // LEVEL_2, levels 0 to 17 give LEVEL_1, and a bucket above 5 keeps the LEVEL_1 default.
        int currentLevel = level/(maxProgress / 5);
        switch (currentLevel){
            case 0:
            case 1:
                level1 = StaffViewMarker.LEVEL.LEVEL_1;
                break;
            case 2:
                level1 = StaffViewMarker.LEVEL.LEVEL_2;
                break;
            case 3:
                level1 = StaffViewMarker.LEVEL.LEVEL_3;
                break;
            case 4:
                level1 = StaffViewMarker.LEVEL.LEVEL_4;
                break;
            case 5:
                level1 = StaffViewMarker.LEVEL.LEVEL_5;
                break;
        }
        marker.setLevel(level1,message);
        // Measured against a loose 10000-pixel bound so its width is known before it is centred on
        // the computed position.
        marker.measure(MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST));
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) marker.getLayoutParams();
        // The track starts 3/46 of the image width in from each side, dividing first: a 460-pixel
        // image gives 460/46*3 = 30, so the track runs from 30 to 430.
        int leftunit = staffImageView.getMeasuredWidth() / (46) * 3;
        int rightUnit = staffImageView.getMeasuredWidth() - staffImageView.getMeasuredWidth()/46*3;
        // Margin is image left plus track start plus the value's share of the track, minus half
        // the marker width; image left 0, width 460, marker 40 wide, level 24 of 48 gives 0 + 30 -
        // 20 + 400*24/48 = 210.
        layoutParams.leftMargin = staffImageView.getLeft()+leftunit - marker.getMeasuredWidth()/2 + (rightUnit - leftunit)*currentProgress/maxProgress;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setMarkerVisibility(int show){
        marker.setVisibility(show);
    }


}
