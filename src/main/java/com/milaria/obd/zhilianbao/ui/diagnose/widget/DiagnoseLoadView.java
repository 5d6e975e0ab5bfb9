/*
 * A LoadView subclass whose child views switch between a checking look (cloud background, spinning
 * icon, tip hidden) and an idle look with the car icon and a tap-to-start tip; the three child
 * views are looked up by id on the first setCheckStatus call and kept in fields.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.widget.LoadView;

public class DiagnoseLoadView extends LoadView{
    private TextView mTipView;
    private ImageView mCheckIcon;
    private View mIconLayout;

    public DiagnoseLoadView(Context context) {
        this(context, null);
    }

    public DiagnoseLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiagnoseLoadView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Animation mAnim;
    private void init(){

    }

    /**
     * Every direct child is made visible before either branch runs. The ids must exist in the
     * layout by the first call, otherwise the later calls on the cached views throw
     * NullPointerException. The rotation is loaded anew on each checking call.
     */
    public void setCheckStatus(boolean isChecking){
        setChildViewVisibility(View.VISIBLE);
        if(mTipView == null) mTipView = (TextView) findViewById(R.id.start_text);
        if(mCheckIcon == null) mCheckIcon = (ImageView) findViewById(R.id.start_icon);
        if(mIconLayout == null) mIconLayout = findViewById(R.id.start_laout);
        if(isChecking){
            mTipView.setVisibility(GONE);
            mIconLayout.setBackgroundResource(R.drawable.icon_diagnose_cloud);
            mCheckIcon.setBackgroundResource(R.drawable.icon_diagnose_rotate);
            Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotation);
            mCheckIcon.startAnimation(rotate);
        } else {
            // Stops the rotation started by the checking branch; without it the car icon would
            // keep spinning after checking ends.
            mCheckIcon.clearAnimation();
            mTipView.setVisibility(VISIBLE);
            mTipView.setText("点击开始");
            mIconLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            mCheckIcon.setBackgroundResource(R.drawable.icon_diagnose_car);
        }
    }

    /**
     * Applies the visibility to direct children only, not to this view or to deeper descendants;
     * with zero children it does nothing.
     */
    public void setChildViewVisibility(int visibility){
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++){
            View view = getChildAt(i);
            view.setVisibility(visibility);
        }
    }
}
