/*
 * Screen for recording one car loan: it checks the logged-in user's bind status, loads the current
 * loan state from the server, and lets the user start a loan under a name or end the running one.
 * checkUserState calls requestResponse only when the status is "2". The response goes through
 * updateResponse into updateColck, which locks the name field and starts ClockThread counting up
 * from the server's elapsed seconds. The record button branches on isRecord: a start sends
 * ByCarRequest and then reloads the state, and a stop asks for confirmation, sends
 * StopByCarRequest with the loaded byId and calls reset. mResponse, mToken and isRecord are shared
 * by these callbacks, so a stop depends on an earlier successful load.
 */
package com.milaria.obd.zhilianbao.ui.borrowcar;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.android_mobile.core.database.vo.Constant;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.ThreadPool;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.google.zxing.client.android.CaptureActivity;
import com.lanvevik.service.request.ByCarRequest;
import com.lanvevik.service.request.InitByCarRequest;
import com.lanvevik.service.request.StopByCarRequest;
import com.lanvevik.service.response.InitByCarResponse;
import com.lanvevik.service.service.ByCarService;
import com.lanvevik.service.service.InitByCarService;
import com.lanvevik.service.service.StopByCarService;

// 车辆借还
public class BorrowCarActivity extends LanvevikActivity implements View.OnClickListener {
    /**
     * Last loaded loan state. Its byCar.byId is what the stop request sends, so stopping does
     * nothing until a load has succeeded.
     */
    InitByCarResponse mResponse;
    EditText userNameEditText;
    TextView clock;
    TextView dateString;
    TextView borrowCarItem;
    Button recordButton;
    /**
     * Created on the first active loan and reused after that; reset and onDestroy only set its
     * stop flag.
     */
    ClockThread clockThread;
    /**
     * Saved by requestResponse and reused by the start and stop requests.
     */
    String mToken;

    /**
     * True while a loan is running, and decides whether the record button starts or stops.
     * updateColck sets it, and each successful start or stop callback flips it.
     */
    boolean isRecord = false;

    /**
     * 时分秒 为了显示字符串格式 00:01:12
     */
    private String getClockString(int time) {
        // Pads one clock field to two digits: 7 gives "07" and 12 gives "12". Values of 100 or
        // more come back unpadded at full length.
        return time < 10 ? "0" + time : "" + time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_car);
        setTitle("借车记录");
        isDisplayProgressByHttpRequest(false);

        navigationBar.leftBtn.setText(getString(R.string.back));
        navigationBar.leftBtn.setVisibility(View.VISIBLE);

        navigationBar.rightBtn.setText("历史");
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(BorrowCarCalendarActivity.class);
            }
        });

        initView();
        // Runs after initView, because the success path writes to the views found there. Any
        // bindStatus other than "0", "1" or "2" leaves the screen open with nothing loaded.
        checkUserState();
    }

    private void checkUserState() {

        // Status "0" (logged as no device bound) shows a dialog that cannot be dismissed by
        // cancel; both buttons close this screen, and the positive one opens the barcode scanner
        // first.
        if ("0".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
            Lg.print("未绑定设备");
            showDialog("绑定状态", "未绑定设备，现在去绑定？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent cs = new Intent(BorrowCarActivity.this,
                            CaptureActivity.class);
                    cs.putExtra(Constant.WHERE_TO_ACTIVE, 0);
                    startBarcodeScanner(cs);
                    popActivity();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    popActivity();
                }
            }, false);

        } else if ("1".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
            Lg.print("绑定激活中");
            toast("设备绑定激活中，请耐心等待！");
            popActivity();
        } else if ("2".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
            Lg.print("绑定激活成功");
            requestResponse(UserModule.getInstance().loginResponse.token);
            navigationBar.displayRightButton();
        }
    }

    /**
     * Returns the screen to idle after a stop: it halts the clock thread and clears the name and
     * both time displays. isRecord and the button look are left to the stop callback.
     */
    void reset() {
        if (clockThread != null)
            clockThread.setStop(true);
        userNameEditText.setEnabled(true);
        userNameEditText.setText("");
        dateString.setText("0天0小时0分钟");
        clock.setText("00:00:00");
    }

    /**
     * A null result or a return code refused by validationUser ends silently, with the progress
     * bar already hidden.
     */
    void requestResponse(String token) {
        mToken = token;
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null)
                    return;
                InitByCarResponse initByCarResponse = (InitByCarResponse) result;
                if (!validationUser(initByCarResponse.returnCode))
                    return;
                updateResponse(initByCarResponse);
            }
        }, new InitByCarRequest(mToken), new InitByCarService(), CacheType.DEFAULT_NET);
    }

    @Override
    protected void onDestroy() {
        // The clock thread runs in a shared pool, so only its stop flag is set here; it exits on
        // its next loop pass, up to about a second later.
        super.onDestroy();
        if (clockThread != null) {
            clockThread.setStop(true);
        }
    }

    void updateResponse(InitByCarResponse initByCarResponse) {
        Lg.print("hl_debug", "response :" + initByCarResponse);
        mResponse = initByCarResponse;
        // A missing or blank total returns before the clock is checked, so an active loan is not
        // shown in that case.
        if (mResponse.total == null || "".equals(mResponse.total.trim()))
            return;
        borrowCarItem.setText(getResources().getString(R.string.borrow_item_string, mResponse.total.trim()));
        updateColck(initByCarResponse.byCar);

    }

    // 计时器
    void updateColck(InitByCarResponse.ByCar byCar) {
        // No byId means no running loan: the name field stays editable and isRecord is left
        // unchanged.
        if (byCar == null || byCar.byId == null || "".equals(byCar.byId.trim())) {
            userNameEditText.setEnabled(true);
            return;
        }
        isRecord = true;

        userNameEditText.setText(byCar.byUser);
        userNameEditText.setEnabled(false);
        if (clockThread == null) {
            // byCar.second holds elapsed seconds and is turned into milliseconds; for example, 125
            // becomes 125000 ms, which shows as 00:02:05.
            clockThread = new ClockThread(new Long(byCar.second) * 1000);
        }
        // Time and stop flag are set again here so that a reused thread object restarts from this
        // loan's elapsed time.
        clockThread.setTime(new Long(byCar.second) * 1000);
        clockThread.setStop(false);
        ThreadPool.fixedPool.submit(clockThread);

        recordButton.setBackgroundResource(R.drawable.stop_borrow_button_background);
        recordButton.setText(R.string.stop_recording_string);
    }

    void initView() {
        userNameEditText = (EditText) findViewById(R.id.user_name);
        clock = (TextView) findViewById(R.id.clock);
        dateString = (TextView) findViewById(R.id.date_string);
        borrowCarItem = (TextView) findViewById(R.id.borrow_car_item);

        recordButton = (Button) findViewById(R.id.record_button);
        recordButton.setOnClickListener(this);

        dateString.setText("0天0小时0分钟");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.record_button) {
            if (!isRecord) {
                final String userName = userNameEditText.getText().toString();
                // A blank or whitespace-only name is refused before any request is sent.
                if (userName == null || "".equals(userName.trim())) {
                    toast("请填写借车人姓名");
                    return;
                }
                displayProgressBar();
                async(new IBasicAsyncTask() {
                    @Override
                    public void callback(Object result) {
                        Lg.print("hl_debug", "ByCarRequest () result :" + result);
                        hiddenProgressBar();
                        if (result == null)
                            return;
                        recordButton.setBackgroundResource(R.drawable.stop_borrow_button_background);
                        recordButton.setText(R.string.stop_recording_string);
                        // After a successful start, isRecord becomes true and the state is
                        // reloaded so that mResponse gets the new byId the stop request needs.
                        isRecord = !isRecord;
                        requestResponse(mToken);
                    }
                }, new ByCarRequest(mToken, userName), new ByCarService(), CacheType.DEFAULT_NET);

            } else {
                // The confirmation shows the elapsed text currently in dateString.
                showDialog("确认结束记录吗？", "本次借车历时" + dateString.getText(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With no loaded byCar there is no byId to stop, so confirming
                                // does nothing.
                                if (mResponse == null || mResponse.byCar == null)
                                    return;
                                displayProgressBar();
                                Lg.print("hl_debug", "mResponse.byCar.byId :" + mResponse.byCar.byId);
                                async(new IBasicAsyncTask() {
                                    @Override
                                    public void callback(Object result) {
                                        Lg.print("hl_debug", "result :" + result);
                                        hiddenProgressBar();
                                        if (result == null)
                                            return;
                                        recordButton.setBackgroundResource(R.drawable.borrow_button_background);
                                        recordButton.setText(R.string.start_recorder_string);
                                        // A successful stop sets isRecord back to false and clears
                                        // the screen through reset.
                                        isRecord = !isRecord;
                                        reset();
                                    }
                                }, new StopByCarRequest(mToken, mResponse.byCar.byId), new StopByCarService(), CacheType.DEFAULT_NET);

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

            }
        }
    }

    /**
     * Counts up one second per pass from mTime and pushes the formatted time to clock and
     * dateString on the UI thread. pause and reStart block and wake the loop on obj, and setStop
     * ends run at the next pass.
     */
    class ClockThread extends Thread {
        long mTime;
        Object obj = new Object();
        boolean isPause = false;
        boolean isStop = false;

        public ClockThread(long millis) {
            this.mTime = millis;
        }

        public void setTime(long millis){
            this.mTime = millis;
        }


        public boolean isStop() {
            return isStop;
        }


        public void pause() {
            isPause = true;
        }

        public void reStart() {
            isPause = false;
            // notifyAll is called while holding obj, as Object.wait/notify require, to wake a loop
            // waiting in run.
            synchronized (obj) {
                obj.notifyAll();
            }
        }

        public void setStop(boolean isStop) {
            this.isStop = isStop;
        }

        @Override
        public void run() {
            while (true) {

                synchronized (obj) {
                    // While paused, the loop waits on obj until reStart wakes it. The stop check
                    // comes after the wait, so a stop set during a pause is seen only after a
                    // wake.
                    if (isPause) {
                        try {
                            obj.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isStop) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Example: mTime 90061000 gives hour 25, minute 1 and second 1, so the
                            // clock shows "25:01:01". That is day 1, and hour 25 % 24 = 1 gives
                            // "1天1小时1分钟". Only the day text wraps hours at 24.
                            int hour = (int) (mTime / 3600000);
                            int minute = (int) (mTime / 60000 % 60);
                            int second = (int) (mTime / 1000 % 60);

                            clock.setText(getClockString(hour) + ":" + getClockString(minute) + ":" + getClockString(second));

                            int day = (int) ((mTime) / (1000 * 60 * 60 * 24));
                            hour = hour % 24;
                            dateString.setText(day + "天" + hour + "小时" + minute + "分钟");

                        }
                    });

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    // Adds one second after each sleep, so the shown time is the server's elapsed
                    // time plus the seconds counted locally.
                    mTime += 1000;
                }
            }

        }
    }

}
