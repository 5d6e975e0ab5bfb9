/*
 * LoadView that implements the diagnosis status listener, so it can be handed status updates
 * together with the check items, a count and the response.
 */
package com.milaria.obd.zhilianbao.ui.diagnose;

import android.content.Context;
import android.util.AttributeSet;

import com.milaria.obd.zhilianbao.ui.diagnose.dao.DiagnodeCheckItem;
import com.milaria.obd.zhilianbao.ui.widget.LoadView;
import com.lanvevik.service.response.DiagnosisCarResponse;

import java.util.List;

public class DiagnoseLoadView extends LoadView implements DiagnoseStatusChangeListener {

    public DiagnoseLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The shorter constructors pass a default style attribute of 0, and this context-only one also
     * passes null attributes.
     */
    public DiagnoseLoadView(Context context) {
        super(context, null,0);
    }

    public DiagnoseLoadView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void statusChanger(int status, List<DiagnodeCheckItem> items, int num, DiagnosisCarResponse item) {

    }
}
