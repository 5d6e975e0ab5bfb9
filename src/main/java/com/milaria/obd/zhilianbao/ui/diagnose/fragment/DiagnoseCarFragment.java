/*
 * Shows a diagnosis in progress: a list of check items and the name of the item being checked,
 * both updated through statusChanger callbacks. initComp creates the adapter and marks Falg_Home
 * as diagnosing, with the bfb flag true and state 10. The adapter is attached to the list on the
 * first update. The cancel button asks the DiagnoseRequest given through setDiagnoseRequest for
 * status 2.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.diagnose.DiagnoseRequest;
import com.milaria.obd.zhilianbao.ui.diagnose.DiagnoseStatusChangeListener;
import com.milaria.obd.zhilianbao.ui.diagnose.adapter.DiagnodeCarAdapter;
import com.milaria.obd.zhilianbao.ui.diagnose.dao.DiagnodeCheckItem;
import com.milaria.obd.zhilianbao.ui.diagnose.dao.Falg_Home;
import com.lanvevik.service.response.DiagnosisCarResponse;

import java.util.List;

/**
 * 正在诊断fragment
 */
public class DiagnoseCarFragment extends LanvevikFragment implements DiagnoseStatusChangeListener, View.OnClickListener {

    DiagnodeCarAdapter adapter;
    ListView listView;
    TextView checkItemName;
    Button cancleButton;

    @Override
    protected int create() {
        return R.layout.diagnose_car_fragment;
    }

    /**
     * 初始化组件view
     */
    @Override
    protected void initComp() {
        listView = (ListView) v.findViewById(R.id.list_view);
        checkItemName = (TextView) v.findViewById(R.id.check_item_name);
        cancleButton = (Button) v.findViewById(R.id.cancle);
        cancleButton.setOnClickListener(this);

        adapter = new DiagnodeCarAdapter(activity);
        Falg_Home.Instance().setBfb_falg(true);
        Falg_Home.Instance().setIbfb_falg(10);
    }

    /**
     * 初始化 点击事件
     */
    @Override
    protected void initListener() {

    }

    @Override
    public void statusChanger(int diagnoseStatus, List<DiagnodeCheckItem> data, int infoFlag, DiagnosisCarResponse response) {
        // Callbacks that arrive while the fragment is not attached are dropped, since getResources
        // below needs an attached fragment.
        if(isAdded()){
            switch (diagnoseStatus) {
                // Only status 1 is handled, and data must hold an entry at index infoFlag, or
                // data.get throws.
                case 1:
                    updateListView(data, infoFlag);
                    listView.smoothScrollToPosition(infoFlag);
                    // The "（子错误）" marker is removed from the item name before it is shown.
                    checkItemName.setText(getResources().getString(R.string.diagnose_item_name, data.get(infoFlag).getName().replace("（子错误）","")));
                    break;
            }
        }

    }

    private void updateListView(List<DiagnodeCheckItem> list, int infoFlag) {
        if (listView != null) {
            // The adapter is attached on the first update and reused after that.
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }
            adapter.updateDataChange(list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancle:
                // If no request object has been set, the tap does nothing.
                if (diagnoseRequest != null) {
                    diagnoseRequest.requestDiagnoseByStatus(2);
                }
                break;
        }
    }

    DiagnoseRequest diagnoseRequest;

    public void setDiagnoseRequest(DiagnoseRequest diagnoseRequest) {
        this.diagnoseRequest = diagnoseRequest;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
