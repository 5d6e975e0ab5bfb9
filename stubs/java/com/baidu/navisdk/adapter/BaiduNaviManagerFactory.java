// Stand-in for the Baidu Navi SDK's BaiduNaviManagerFactory (init succeeds; routes plan to msg 8000 or 1003), written from the app's calls.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BaiduNaviManagerFactory {
    private static final Navi NAVI = new Navi();
    private static final RoutePlan ROUTE_PLAN = new RoutePlan();

    private BaiduNaviManagerFactory() {
    }

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ROUTE_PLAN;
    }

    private static final class Navi implements IBaiduNaviManager {
        private boolean inited;

        @Override
        public boolean isInited() {
            return inited;
        }

        @Override
        public void init(Activity activity, String sdcardDir, String appFolderName, final INaviInitListener l) {
            // This stub ignores all arguments but the listener and always succeeds; the SDK's init
            // can fail and call initFailed.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (l != null) l.initStart();
                if (l != null) l.onAuthResult(0, null);
                inited = true;
                if (l != null) l.initSuccess();
            });
        }
    }

    private static final class RoutePlan implements IBNRoutePlanManager {
        @Override
        public boolean routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle bundle, Handler handler) {
            // This stub ignores preference and bundle and computes no route, answering at once.
            boolean ok = NAVI.inited && nodes != null && nodes.size() >= 2;
            for (int i = 0; ok && i < nodes.size(); i++) ok = valid(nodes.get(i));
            if (handler != null) {
                handler.obtainMessage(ok ? MSG_NAVI_ROUTE_PLAN_SUCCESS : MSG_NAVI_ROUTE_PLAN_FAILED,
                        ok ? new ArrayList<>(nodes) : null).sendToTarget();
            }
            return ok;
        }

        private static boolean valid(BNRoutePlanNode n) {
            return n != null && Math.abs(n.getLatitude()) <= 90 && Math.abs(n.getLongitude()) <= 180
                    && (n.getLatitude() != 0 || n.getLongitude() != 0);
        }
    }
}
