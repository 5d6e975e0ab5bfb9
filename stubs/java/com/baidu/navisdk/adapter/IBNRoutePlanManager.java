// Stand-in for the Baidu Navi SDK's IBNRoutePlanManager, written from the app's calls.
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public interface IBNRoutePlanManager {
    int MSG_NAVI_ROUTE_PLAN_SUCCESS = 8000;
    int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;

    boolean routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle bundle, Handler handler);
}
