/*
 * A cost-entry component built only from the component_cost_stop layout that onCreate returns. The
 * constructor hands the container id to the base class, and every init hook is empty.
 */
package com.milaria.obd.zhilianbao.cost.type;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.ui.BasicComponent;

import com.milaria.obd.zhilianbao.R;

/**
 * 车辆停车
 *
 */

public class TypeStopView extends BasicComponent {

    public TypeStopView(BasicActivity activity, int containerId) {
        super(activity, containerId);
    }

    @Override
    public void initComp() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int onCreate() {
        return R.layout.component_cost_stop;
    }
}
