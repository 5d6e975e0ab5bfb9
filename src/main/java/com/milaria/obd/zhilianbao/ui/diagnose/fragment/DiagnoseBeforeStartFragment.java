/*
 * Shows the last diagnose report held by DiagnoseModule: its score, its conclusion and the time to
 * its score date, split into days, hours and minutes. initComp binds the views and hides the six
 * time labels. onResume rebuilds the report each time the fragment comes back. Tapping the report
 * opens DiagnoseResultActivity2 only while a result is held. onStop sets the shared home flag in
 * Falg_Home to true.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.fragment;

import android.view.View;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.DiagnoseModule;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseResultActivity2;
import com.milaria.obd.zhilianbao.ui.diagnose.dao.Falg_Home;
import com.lanvevik.service.response.DiagnosisCarResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiagnoseBeforeStartFragment extends LanvevikFragment {

    private TextView mScore;
    private TextView mMsg;
    private View mReportLayout;
    private TextView mTime_t;
    private TextView mTime_x;
    private TextView mTime_f;
    private TextView mTime_fhint;
    private TextView mTime_xhint;
    private TextView mTime_thint;

    @Override
    protected int create() {
        return R.layout.diagnose_2before_start_fragment3;
    }

    @Override
    protected void initComp() {
        mReportLayout = findViewById(R.id.fragment_diagnose_last_result_layout);
        mScore = (TextView) findViewById(R.id.fragment_diagnose_last_result_score);
        mMsg = (TextView) findViewById(R.id.fragment_diagnose_last_result_msg);
        mTime_t = (TextView) findViewById(R.id.fragment_diagnose_last_result_time_t);
        mTime_thint = (TextView) findViewById(R.id.fragment_diagnose_last_result_time_thint);
        mTime_x = (TextView) findViewById(R.id.fragment_diagnose_last_result_time_x);
        mTime_xhint = (TextView) findViewById(R.id.fragment_diagnose_last_result_time_xhint);
        mTime_f = (TextView) findViewById(R.id.fragment_diagnose_last_result_time_f);
        mTime_fhint = (TextView) findViewById(R.id.fragment_diagnose_last_result_time_fhint);
        // The labels stay hidden until formatData decides which time units to show.
        ishowViewHint();
    }
//初始化的时候标签隐藏
    private void ishowViewHint() {
        mTime_t.setVisibility(View.GONE);
        mTime_thint.setVisibility(View.GONE);
        mTime_x.setVisibility(View.GONE);
        mTime_xhint.setVisibility(View.GONE);
        mTime_f.setVisibility(View.GONE);
        mTime_fhint.setVisibility(View.GONE);

    }


    @Override
    protected void initListener() {
        mReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no result held there is no report to open, so the tap is ignored.
                if (DiagnoseModule.getInstance().res!=null){
                    pushActivity(DiagnoseResultActivity2.class);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a result obtained while the fragment was hidden shows on
        // return.
        initLastDiagnoseReport();
    }

    public void initLastDiagnoseReport(){
        // Returns when no diagnose result is held; body is dereferenced before the null check on
        // total.
        if (DiagnoseModule.getInstance().res == null) {
            return;
        }
        DiagnosisCarResponse.Total total = DiagnoseModule.getInstance().res.body.total;
        if (total != null) {

            //显示距离上次检测结果时间如几天几小时几分钟
            ishowViewHint();
            // formatData only turns labels on, so the hide call just above clears the ones left
            // from an earlier resume.
            formatData(total.score_date);
            mScore.setText("得分: " + total.score);
            mMsg.setText("结论: " + total.scoremsg);
        }
    }

    private void formatData(String date) {
        SimpleDateFormat df;
        // score_date must match this pattern or parse throws.
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            //当前时间
            Date  curDate = df.parse(df.format(new Date(System.currentTimeMillis())));
            // Gives the seconds from now to the score date. A past date gives a negative value,
            // and Java division and remainder keep the sign, so -90061 seconds gives day -1, hour
            // -1, minute -1.
            long timeSpace = (df.parse(date).getTime()-curDate.getTime())/1000;
            long day = (timeSpace /(3600*24));
            long hour= (timeSpace%(3600*24)/3600);
            long minute = (timeSpace %3600 /60);
            // Example: "0天5小时3分" for a gap of five hours and three minutes.
            String remaining = day+"天"+hour+"小时"+minute+"分";
            Lg.print(remaining);
            // The branch is chosen by characters 0, 2 and 6 of remaining. For "0天5小时3分" these are
            // '0', '5' and '分', so only hours and minutes show. A past gap of a day or more starts
            // with '-' and lands in the else branch.
            if (remaining.substring(0,1).equals("0") && !remaining.substring(2,3).equals("0") && !remaining.substring(6,7).equals("0")){
                mTime_x.setVisibility(View.VISIBLE);
                // The minus sign is stripped, so a past date still shows as a plain count.
                mTime_x.setText((hour+"").replace("-",""));
                mTime_xhint.setVisibility(View.VISIBLE);
                mTime_f.setVisibility(View.VISIBLE);
                mTime_f.setText((minute+"").replace("-",""));
                mTime_fhint.setVisibility(View.VISIBLE);

            }else if(remaining.substring(0,1).equals("0") && remaining.substring(2,3).equals("0") && !remaining.substring(6,7).equals("0")){
                mTime_f.setVisibility(View.VISIBLE);
                mTime_f.setText((minute+"").replace("-",""));
                mTime_fhint.setVisibility(View.VISIBLE);

            }else {
                mTime_t.setVisibility(View.VISIBLE);
                mTime_t.setText((day+"").replace("-",""));
                mTime_thint.setVisibility(View.VISIBLE);
                mTime_x.setVisibility(View.VISIBLE);
                mTime_x.setText((hour+"").replace("-",""));
                mTime_xhint.setVisibility(View.VISIBLE);
                mTime_f.setVisibility(View.VISIBLE);
                mTime_f.setText((minute+"").replace("-",""));
                mTime_fhint.setVisibility(View.VISIBLE);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // DiagnoseFromCloudFragment sets the same flag when it stops.
        Falg_Home.Instance().setHome_falg(true);
    }
}
