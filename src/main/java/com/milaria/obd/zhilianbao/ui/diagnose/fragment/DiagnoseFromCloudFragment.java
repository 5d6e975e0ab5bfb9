/*
 * Shows the waiting screen while the result is fetched from the cloud, with a cancel button that
 * sends message 9 to the Handler given through setHandler. initComp sets Falg_Home to not
 * diagnosing, with state 20. onStop sets the home flag to true.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.diagnose.dao.Falg_Home;

public class DiagnoseFromCloudFragment extends LanvevikFragment {

    private Handler mHandler;
    private Button mCancelBtn;

    @Override
    protected int create() {
        return R.layout.fragment_diagnose_from_cloud;
    }

    @Override
    protected void initComp() {
        super.initComp();
        mCancelBtn = (Button) findViewById(R.id.fragment_diagnose_from_cloud_cancel);
        Falg_Home.Instance().setBfb_falg(false);
        Falg_Home.Instance().setIbfb_falg(20);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no handler was set before the tap, cancel does nothing.
                if (mHandler != null){
                    mHandler.sendEmptyMessage(9);
                }
            }
        });
    }

    @Override
    protected void init() {
        super.init();

    }

    @Override
    public void onStop() {
        super.onStop();
        Falg_Home.Instance().setHome_falg(true);
    }
}
