/*
 * Shows one violation record passed in through the launching Intent and lets the user open a
 * location screen for it. onCreate sets the layout and a title taken from the logged-in user's
 * car. initComp finds the views, reads the Serializable "violation" extra into mViolation, decides
 * whether the address button is visible, then fills the text views. onClick reads mViolation, so
 * it depends on initComp having stored the record first, and it hands that same record on to
 * ViolationAddressActivity.
 */
package com.milaria.obd.zhilianbao.ui.violation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.response.ListViolationResponse;

public class ViolationDetailActivity1 extends LanvevikActivity implements View.OnClickListener {

    private TextView mTvVlDetailPlace;

    private TextView mTvVlDetailVl;

    private TextView mTvVlDetailDate;

    private TextView mTvVlDetailMoney;

    private TextView mTvVlDetailDeduction;

    private TextView mTvVlDetailState;

    private Button mBtnVlDetailAddress;

    private ListViolationResponse.Violation mViolation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violations_query_list_item_detail);
        // The title comes from the shared UserModule singleton, so a login response with a car
        // must already be held there when this screen opens.
        setTitle(UserModule.getInstance().loginResponse.car.cName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vl_detail_address:
                // Both coordinate strings must be non-empty for the record to be passed on;
                // otherwise a location error toast is shown and no screen opens.
                if (!mViolation.latitude.equals("") && !mViolation.longidedu.equals("")) {
                    Intent intent = new Intent(this, ViolationAddressActivity.class);
                    Bundle bundle = new Bundle();
                    // Stored under the same "violation" key that initComp reads from this
                    // activity's own Intent.
                    bundle.putSerializable("violation", mViolation);
                    intent.putExtras(bundle);
                    pushActivity(intent);
                } else {
                    toast(getString(R.string.toast_error_location));
                }
                break;
        }
    }

    /**
     * Copies the record's fields into the text views and does nothing when no record is held.
     * Money gets a leading minus sign, so money "200" appears as "-200"; fen is shown as given in
     * the deduction view.
     */
    private void setViolationDetailInfo() {
        if (mViolation != null) {
            mTvVlDetailPlace.setText(mViolation.area);
            mTvVlDetailVl.setText(mViolation.act);
            mTvVlDetailDate.setText(mViolation.date);
            mTvVlDetailMoney.setText("-" + mViolation.money);
            mTvVlDetailDeduction.setText(mViolation.fen);
            mTvVlDetailState.setText(mViolation.jiaokuan);
        }
    }

    @Override
    protected void initComp() {
        super.initComp();
        mTvVlDetailPlace = (TextView) findViewById(R.id.tv_vl_detail_place);
        mTvVlDetailVl = (TextView) findViewById(R.id.tv_vl_detail_vl);
        mTvVlDetailDate = (TextView) findViewById(R.id.tv_vl_detail_date);
        mTvVlDetailMoney = (TextView) findViewById(R.id.tv_vl_detail_money);
        mTvVlDetailDeduction = (TextView) findViewById(R.id.tv_vl_detail_deduction);
        mTvVlDetailState = (TextView) findViewById(R.id.tv_vl_detail_state);
        mBtnVlDetailAddress = (Button) findViewById(R.id.btn_vl_detail_address);
        mBtnVlDetailAddress.setOnClickListener(this);

        // The record arrives as a Serializable extra under the "violation" key and is kept for
        // both setViolationDetailInfo and onClick.
        mViolation = (ListViolationResponse.Violation) getIntent().getSerializableExtra("violation");
        // The address button is hidden when latitude or longidedu is empty or exactly "0". For
        // example, latitude "0" with any longidedu hides it, and only a record with both values
        // set to something else shows it.
        if (isEmpty(mViolation.latitude) || isEmpty(mViolation.longidedu) || mViolation.latitude.equals("0") || mViolation.longidedu.equals("0")) {
            mBtnVlDetailAddress.setVisibility(View.GONE);
        } else {
            mBtnVlDetailAddress.setVisibility(View.VISIBLE);
        }

        // Runs last because it writes into the views found above and reads the mViolation just
        // stored.
        setViolationDetailInfo();
    }

}
