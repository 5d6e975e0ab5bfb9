/*
 * Lets the user renew a device's service package and pay for it through the Alipay SDK. initData
 * fetches the package offered for the logged-in device and fills in years and amount. The select
 * button validates the form and opens SelectPayMentDialog, whose Alipay choice calls toAliPay,
 * which asks the server for an order. A valid order goes to AlipayTask, which runs the SDK payment
 * in the background and, for some result codes, calls getPayResult to ask the server whether the
 * order was paid. isPaying and payFinished tie the dialog's dismissal to this flow, so closing the
 * dialog without starting a payment resets the state.
 */
package com.milaria.obd.zhilianbao.ui.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.alipay.sdk.app.PayTask;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.pay.alipay.PayResult;
import com.lanvevik.service.request.GetPayOrder;
import com.lanvevik.service.request.GetPayPackage;
import com.lanvevik.service.request.GetPayResultRequest;
import com.lanvevik.service.response.GetPayOrderResponse;
import com.lanvevik.service.response.GetPayPackageResponse;
import com.lanvevik.service.response.GetPayResultResponse;
import com.lanvevik.service.service.GetPayOrderService;
import com.lanvevik.service.service.GetPayPackageService;
import com.lanvevik.service.service.GetPayResultService;

import java.lang.ref.WeakReference;

public class PayMentActivity extends LanvevikActivity implements View.OnClickListener
        , SelectPayMentDialog.ToPayListener {

    private Button mSelectPayment;
    private TextView mWrongNumHint;
    private EditText mDeviceNum;
    private EditText mPayYear;
    private EditText mPayMoney;
    private EditText mUserName;
    private EditText mPhoneNumber;
    private View agreeLayout;
    private CheckBox agreeCb;

    private InputMethodManager imm;
    private SelectPayMentDialog payMentDialog;
    /**
     * Package from the last successful package request; it is null until then, and requestPayment
     * will not build an order without it.
     */
    GetPayPackageResponse.SetBean payPackage;

    /**
     * Created with the activity on the main thread; used to schedule the delayed second
     * payment-status query.
     */
    Handler mainHandler = new Handler();
    /**
     * True from the moment Alipay is chosen in the dialog until payFinished; the dialog's dismiss
     * listener reads it to tell a started payment from a plain close.
     */
    boolean isPaying;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
    }

    @Override
    protected void initComp() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        agreeLayout = findViewById(R.id.fl_agreement);
        agreeLayout.setOnClickListener(this);
        agreeCb = (CheckBox) findViewById(R.id.cb_agreement);

        mSelectPayment = (Button) findViewById(R.id.select_pay_type);
        mSelectPayment.setOnClickListener(this);
        mWrongNumHint = (TextView) findViewById(R.id.tv_wrong_num_hint);
        mWrongNumHint.setOnClickListener(this);

        mDeviceNum = (EditText) findViewById(R.id.et_device_num);
        mPayYear = (EditText) findViewById(R.id.et_pay_year);
        mPayMoney = (EditText) findViewById(R.id.et_pay_money);
        mUserName = (EditText) findViewById(R.id.et_user_name);
        mPhoneNumber = (EditText) findViewById(R.id.et_user_phone_num);
        // The device number is prefilled from the login response and can be edited after tapping
        // the wrong-number hint.
        mDeviceNum.setText(UserModule.getInstance().loginResponse.user.obdId);

        payMentDialog = new SelectPayMentDialog(this);
        payMentDialog.setPayListener(this);
        // The dialog's button calls toAliPay before dismiss, so isPaying is already true here once
        // paying has started. Any other way of closing the dialog, including the other payment
        // choice, resets the state.
        payMentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isPaying) {
                    payFinished();
                }
            }
        });


        setTitle(getString(R.string.payment_activity_title));
        navigationBar.leftBtn.setText(getString(R.string.back));
        navigationBar.leftBtn.setVisibility(View.VISIBLE);

        navigationBar.rightBtn.setVisibility(View.VISIBLE);
        Drawable rightDrawable = getResources().getDrawable(R.drawable.pay_history_more);
        // setCompoundDrawables draws only with explicit bounds, so the history icon is sized here
        // first.
        rightDrawable.setBounds(0, 0, dip2px(25), dip2px(20));
        navigationBar.rightBtn.setCompoundDrawables(rightDrawable, null, null, null);

        navigationBar.rightBtn.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        displayProgressBar();
        GetPayPackage gpp = new GetPayPackage(UserModule.getInstance().loginResponse.token
                , UserModule.getInstance().loginResponse.user.obdId);
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    toast("无法获取套餐，请稍后再试");
                    return;
                }
                GetPayPackageResponse response = (GetPayPackageResponse) result;
                Lg.printJson(response);

                if (!validationUser(response.getReturnCode())) {
                    return;
                }

                // Only code "000" counts as success. The package then fills the years and amount
                // fields, e.g. effectYear 1 and amount 300 show "1年" and "300元".
                if (TextUtils.equals("000", response.getReturnCode())) {
                    final GetPayPackageResponse.SetBean set = response.getSet();
                    payPackage = set;
                    mPayYear.setText(payPackage.getEffectYear() + "年");
                    mPayMoney.setText(payPackage.getAmount() + "元");
                } else {
                    toast("获取套餐失败 " + response.getMsg());
                }

            }
        }, gpp, new GetPayPackageService());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_pay_type:
                // The dialog opens only when checkPayParams accepts the form; otherwise that
                // method has already shown its own toast.
                if (checkPayParams())
                    payMentDialog.show();
                break;
            case R.id.tv_wrong_num_hint:
                // Enables and focuses the device field, opens the keyboard and puts the cursor
                // after any existing text, so the prefilled number can be corrected.
                mDeviceNum.setEnabled(true);
                mDeviceNum.setFocusable(true);
                mDeviceNum.requestFocus();
                showSoftInput(mDeviceNum);
                String deviceNum = mDeviceNum.getText().toString();
                if (!TextUtils.isEmpty(deviceNum)) {
                    mDeviceNum.setSelection(deviceNum.length());
                }
                break;

            case R.id.activity_frame_title_btn_right:
                PayMentActivity.this.pushActivity(PayHistoryActivity.class);
                break;

            case R.id.fl_agreement:
                // Tapping anywhere in the agreement layout toggles the checkbox.
                agreeCb.setChecked(!agreeCb.isChecked());
                break;

        }

    }

    /**
     * Builds an order request from the form fields and the loaded package and sends it. A "000"
     * reply with a valid order starts AlipayTask, while a null result or any other code resets the
     * paying state and shows a message.
     */
    private void requestPayment() {
        // Without a package there is no set number or years to send, so the state is reset and the
        // package request runs again before the user retries.
        if (payPackage == null) {
            toast("获取套餐失败，请重试");
            payFinished();
            initData();
            return;
        }
        displayProgressBar();
        GetPayOrder order = new GetPayOrder(UserModule.getInstance().loginResponse.token
                , UserModule.getInstance().loginResponse.user.obdId);

        order.userName = mUserName.getText().toString();
        order.phone = mPhoneNumber.getText().toString();
        order.obdId = mDeviceNum.getText().toString();
        order.setNumber = payPackage.getSetNumber();
        order.useYear = payPackage.getEffectYear();
        // Pay type is fixed at "1", the code the history list shows as 支付宝.
        order.payType = "1";
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    payFinished();
                    toast("获取订单失败，请重试");
                    return;
                }
                final GetPayOrderResponse response = (GetPayOrderResponse) result;

                Lg.printJson(response);

                if (!validationUser(response.getReturnCode())) {
                    return;
                }

                if (TextUtils.equals("000", response.getReturnCode())) {

                    if (response.getOrder().isValid()) {
                        // AlipayTask keeps only a weak reference, so the activity can still be
                        // collected while the SDK call runs.
                        new AlipayTask(PayMentActivity.this, response.getOrder()).execute();
                    } else {
                        toast("订单错误");
                    }
                } else {
                    payFinished();
                    toast(response.getMsg());
                }


            }
        }, order, new GetPayOrderService());
    }

    /**
     * Re-enables the select button and clears isPaying; called when a payment attempt ends or is
     * abandoned.
     */
    private void payFinished() {
        mSelectPayment.setEnabled(true);
        isPaying = false;
    }

    /**
     * Asks the server for the order's status. Status "2" is treated as paid: the activity returns
     * RESULT_OK and finishes. Status "1" on the first call schedules one more query 3000 ms later
     * with isFirst false; if that still returns "1", the user is told the order timed out, so at
     * most two queries run per payment. Any other status or code shows an error.
     */
    private void getPayResult(final GetPayOrderResponse.OrderBean order, final boolean isFirst) {
        displayProgressBar();
        GetPayResultRequest resultRequest = new GetPayResultRequest(UserModule.getInstance().loginResponse.token
                , order.getOrderId());
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                if (result == null) {
                    toast("订单异常");
                    hiddenProgressBar();
                    return;
                }
                GetPayResultResponse response = (GetPayResultResponse) result;

                if (!validationUser(response.getReturnCode())) {
                    return;
                }

                if (TextUtils.equals("000", response.getReturnCode())) {
                    String orderStatus = response.getOrder().getOrderStatus();

                    if (TextUtils.equals("2", orderStatus)) {
                        // 支付完成
                        hiddenProgressBar();
                        toast("支付成功");
                        // RESULT_OK tells the activity that started this one that the payment went
                        // through.
                        setResult(RESULT_OK);
                        finish();
                    } else if (TextUtils.equals("1", orderStatus)) {
                        // 第一次请求回调
                        if (isFirst) {
                            //3秒再请求一次回调
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the main thread after the delay; the progress bar
                                    // stays shown during the wait.
                                    getPayResult(order, false);
                                }
                            }, 3000);
                        } else {
                            // 第二次请求回调还是未支付
                            hiddenProgressBar();
                            toast("订单超时");
                        }
                    } else {
                        toast("订单异常");
                        hiddenProgressBar();
                    }

                } else {
                    toast("订单异常");
                    hiddenProgressBar();
                }

            }
        }, resultRequest, new GetPayResultService());
    }

    /**
     * 检查 支付请求参数
     */
    private boolean checkPayParams() {

        // Checks run in order and stop at the first failure, each with its own toast: device
        // number, name, phone, then agreement.
        if (TextUtils.isEmpty(mDeviceNum.getText().toString())) {
            toast("请完整填写信息");
            return false;
        }

        String userName = mUserName.getText().toString();
        String phone = mPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            toast("请完整填写信息");
            return false;
        } else if (!userName.matches("^(([\u4e00-\u9fa5]{2,8})|([a-zA-Z]{2,20}))$")) {
            toast("请填写正确姓名");
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            toast("请完整填写信息");
            return false;
        } else if (phone.length() != 11) {
            toast("请填写正确号码");
            return false;
        } else if (!agreeCb.isChecked()) {
            toast("请同意条款信息");
            return false;
        }

        return true;
    }

    @Override
    public void showSoftInput(EditText editText) {
        // Flag 0 requests the keyboard with no extra flags.
        imm.showSoftInput(editText, 0);
    }

    @Override
    public void toAliPay() {
        // Set before requestPayment runs and before the dialog dismisses itself, so the dismiss
        // listener leaves the state alone.
        isPaying = true;
        requestPayment();
    }

    @Override
    public void toWeiChartPay() {

    }

    /**
     * Runs the SDK's PayTask.pay off the main thread, because the call waits for the SDK's payment
     * screen to return a result string, which is parsed into a PayResult. The weak reference lets
     * it skip all work once the activity is gone. An exception is logged and yields null, after
     * which onPostExecute does nothing.
     */
    private static class AlipayTask extends AsyncTask<Void, Integer, PayResult> {

        private WeakReference<PayMentActivity> activity;
        GetPayOrderResponse.OrderBean order;


        public AlipayTask(PayMentActivity payMentActivity, GetPayOrderResponse.OrderBean order) {
            activity = new WeakReference<>(payMentActivity);
            this.order = order;
        }

        @Override
        protected PayResult doInBackground(Void... voids) {
            PayMentActivity pma = activity.get();
            if (pma != null) {
                try {
                    PayTask task = new PayTask(pma);
                    String orderInfo = order.getPayContent();
                    // true asks the SDK to show its loading indicator during the call.
                    boolean isShowLoading = true;
                    String result = task.pay(orderInfo, isShowLoading);
                    return new PayResult(result);
                } catch (Exception e) {
                    Lg.print("network", "PayTask error:" + e.toString());
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(PayResult payResult) {

            final PayMentActivity pma = activity.get();
            if (payResult != null) {
                Lg.print("network", payResult);
                if (pma != null) {
                    // The SDK flow is over at this point, so the paying state is reset before the
                    // result is acted on.
                    pma.payFinished();
                    // Codes "9000", "8000" and "6004" do not settle the outcome here; the server
                    // is asked for the order status instead. Other codes map to messages: "4000"
                    // to payment failed, "6001" to cancelled by the user, "6002" to a network
                    // error, and anything else to a generic failure.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")
                            || TextUtils.equals(payResult.getResultStatus(), "8000")
                            || TextUtils.equals(payResult.getResultStatus(), "6004")) {
                        pma.getPayResult(order, true);
                    } else if (TextUtils.equals(payResult.getResultStatus(), "4000")) {
                        pma.toast("订单支付失败");
                    } else if (TextUtils.equals(payResult.getResultStatus(), "6001")) {
                        pma.toast("用户中途取消");
                    } else if (TextUtils.equals(payResult.getResultStatus(), "6002")) {
                        pma.toast("网络连接出错");
                    } else {
                        pma.toast("支付失败");
                    }
                }
            }
        }
    }
}
