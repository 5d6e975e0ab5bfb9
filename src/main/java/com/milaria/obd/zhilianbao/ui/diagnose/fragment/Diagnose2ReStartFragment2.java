/*
 * Reuses the restart panel of DiagnoseReStartFragment and changes one thing once it is set up.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.fragment;

import android.view.View;

import com.milaria.obd.zhilianbao.R;

/**
 * The failure panel DiagnoseActivity shows when no new report came from the cloud in time: the
 * restart panel with the two choices the activity answers, fetch again (message 13) and go
 * through the guide again (message 14), sent to the handler given by setHandler. The third tip,
 * "查看上次的诊断报告" (message 15), is hidden, because the activity has no answer to it.
 */
public class Diagnose2ReStartFragment2 extends DiagnoseReStartFragment {

    @Override
    protected void initComp() {
        super.initComp();
        // This must come after super.initComp, which sets up the panel's views first.
        findViewById(R.id.activity_diagnose_failure_tip_3).setVisibility(View.GONE);
    }
}
