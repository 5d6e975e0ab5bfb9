/*
 * Shows three tips after a failed diagnose. Each tip ends in an underlined, clickable phrase that
 * sends a message to the Handler given through setHandler: 13 to fetch from the cloud again, 14 to
 * restart detection and 15 to open the last report. initComp must bind the three TextViews before
 * initListener builds the tips, because the click code tells the tips apart by comparing against
 * those fields.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.fragment;

import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HomeModule;

public class DiagnoseReStartFragment extends LanvevikFragment {

    private TextView mTip1;
    private TextView mTip2;
    private TextView mTip3;
    private Handler handler;

    @Override
    protected int create() {
        return R.layout.fragment_diagnose_restart;
    }

    @Override
    protected void initComp() {
        super.initComp();
        mTip1 = (TextView) findViewById(R.id.activity_diagnose_failure_tip_1);
        mTip2 = (TextView) findViewById(R.id.activity_diagnose_failure_tip_2);
        mTip3 = (TextView) findViewById(R.id.activity_diagnose_failure_tip_3);

    }

    @Override
    protected void initListener() {
        super.initListener();
        setSpannableData(mTip1,"1.若您确认检测步骤都已完成，请尝试","再次从云端获取");
        setSpannableData(mTip2,"2.若您未能完成检测步骤或多次获取失败，请尝试","重新检测");
        setSpannableData(mTip3,"3.若您现在无法重新启动车辆，建议您","查看上次的诊断报告");

    }

    @Override
    protected void initData() {
        super.initData();

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Appends str1 and then str2 to tv, with only the str2 range underlined and clickable. For
     * mTip3, the span runs from str1.length() to the end of the joined string.
     */
    private void setSpannableData(final TextView tv, String str1, String str2){

        String temp_str = str1+str2;
        SpannableStringBuilder style = new SpannableStringBuilder(temp_str);
        style.setSpan(new UnderlineSpan(),str1.length(),temp_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Clicks made before setHandler is called are ignored.
                if (handler == null){
                    return;
                }

                // Compares identity with the fields bound in initComp, so each tip sends its own
                // message.
                if (tv == mTip1){
                    handler.sendEmptyMessage(13);
                }else if (tv == mTip2){
                    // A plugStatus of "1" blocks the restart with a toast instead of sending 14.
                    if (HomeModule.getInstance().getCarGpsResponse.plugStatus.equals("1")) {
                        toast("智联宝未正常安装，请检查后重试");
                        return;
                    }else {
                        handler.sendEmptyMessage(14);// 手动请求开始检测
                    }

                }else if (tv == mTip3){
                    handler.sendEmptyMessage(15);// 手动请求上次检测报告
                }
            }
        }, str1.length(),temp_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // append is used rather than setText, so each call adds another copy after the existing
        // text.
        tv.append(style);
    }
}
