/*
 * Shows one violation record of type ListViolation2Response2.Lists, passed under "violation":
 * place, offence, date, fine, points and payment state. initComp binds the views and reads the
 * extra. It hides the map button when either coordinate is empty or "0", then fills the texts.
 * Clicking the button copies the coordinates into a ListViolationResponse.Violation, the type
 * ViolationAddressActivity reads, and opens that screen. The title is the login car's cName.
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
import com.lanvevik.service.response.ListViolation2Response2;
import com.lanvevik.service.response.ListViolationResponse;

public class ViolationDetailActivity extends LanvevikActivity implements View.OnClickListener {
	private TextView mTvVlDetailPlace;
	private TextView mTvVlDetailVl;
	private TextView mTvVlDetailDate;
	private TextView mTvVlDetailMoney;
	private TextView mTvVlDetailDeduction;
	private TextView mTvVlDetailState;
	private Button mBtnVlDetailAddress;
	/**
	 * Set in initComp; setViolationDetailInfo and onClick both read it.
	 */
	private ListViolation2Response2.Lists mViolation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violations_query_list_item_detail);
		setTitle(UserModule.getInstance().loginResponse.car.cName);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_vl_detail_address) {
			// Repeats the emptiness check even though initComp already hides the button for empty
			// or "0" coordinates.
			if (mViolation.latitude.equals("") || mViolation.longidedu.equals("")) {
				toast(getString(R.string.toast_error_location));
				return;
			}
			Intent intent = new Intent(this, ViolationAddressActivity.class); 
			Bundle bundle = new Bundle();
			// ViolationAddressActivity reads a ListViolationResponse.Violation: pass the place in that type.
			ListViolationResponse.Violation place = new ListViolationResponse.Violation();
			place.latitude = mViolation.latitude;
			place.longidedu = mViolation.longidedu;
			bundle.putSerializable("violation", place);
			intent.putExtras(bundle);
			pushActivity(intent);
		}
	}
	
	private void setViolationDetailInfo() {
		if (mViolation != null) {
			mTvVlDetailPlace.setText(mViolation.area);
			mTvVlDetailVl.setText(mViolation.act);
			mTvVlDetailDate.setText(mViolation.date);
			// The fine is shown with a leading minus, so "200" becomes "-200".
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
		// The extra must be present, since the next line reads its fields.
		mViolation = (ListViolation2Response2.Lists) getIntent().getSerializableExtra("violation");
		// A coordinate of "0" is treated the same as a missing one.
		if (isEmpty(mViolation.latitude) || isEmpty(mViolation.longidedu) ||
				mViolation.latitude.equals("0") || mViolation.longidedu.equals("0")) {
			mBtnVlDetailAddress.setVisibility(View.GONE);
		} else {
			mBtnVlDetailAddress.setVisibility(View.VISIBLE);
		}
		// Runs last, after mViolation and all the text views are assigned.
		setViolationDetailInfo();
	}
}
