package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseActivity;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseResultActivity2;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.Diagnose_GuideActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Issue 12: car health check and reports, maintenance, battery. */
public class DiagnoseJobsTest extends AppTestBase {

    private void row(int listId, int position) {
        ListView list = host.view(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        host.settle();
    }

    /** A tap in the middle of the check's circle. */
    private void tapCircle() {
        host.later(0.1);
        View v = host.view(R.id.diagnose_load_view);
        assertTrue(v.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        host.settle();
    }

    @Test
    public void healthCheckFromRightMenuEndsInANewReport() {
        server.store.markPaid(PHONE);
        loginToHome();
        row(R.id.right_list, 0);
        host.top(DiagnoseActivity.class);
        String s = host.screen();
        System.out.println(s);
        assertTrue(s, s.contains("得分: 50") && s.contains("结论: 车况较差，请尽快检修"));
        tapCircle();
        host.top(Diagnose_GuideActivity.class);
        host.click(R.id.activity_frame_title_btn_right);
        host.later(0.6);
        host.waitFor(() -> host.top() instanceof DiagnoseResultActivity2);
        s = host.screen();
        System.out.println(s);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(s, s.contains("本报告生成于" + today) && s.contains("60") && s.contains("冷却液温度"));
    }
}
