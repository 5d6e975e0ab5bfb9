/*
 * A cost-entry component whose content comes entirely from the component_cost_other layout named
 * in onCreate. The constructor passes the container id up, and none of the init hooks add
 * anything.
 */
package com.milaria.obd.zhilianbao.cost.type;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.ui.BasicComponent;

import com.milaria.obd.zhilianbao.R;

/**
 * 其他
 *
 */

public class TypeOtherView extends BasicComponent {

    public TypeOtherView(BasicActivity activity, int containerId) {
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
        return R.layout.component_cost_other;
    }
}
