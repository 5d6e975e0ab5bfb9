/*
 * Activity that edits vehicle maintenance reminder settings: total mileage, mileage at the last
 * service, the service cycle and a reminder on/off switch. The previous settings arrive as a
 * serialized GetMaintenanceInfoResponse intent extra, and initData copies them into the fields,
 * using "0", "0" and "5000" when they are absent. The save button checks the three numbers and
 * then saveSettings posts them with the switch state; a successful reply closes the screen with
 * RESULT_OK, while the back button closes it with RESULT_CANCELED. One EditChangedListener per
 * field limits typing to six characters and mirrors accepted text into the public distance fields
 * and inputRange.
 */
package com.milaria.obd.zhilianbao.ui.maintenance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.security.adapter.RangeAdapter;
import com.lanvevik.service.request.SaveMaintenanceInfoRequest;
import com.lanvevik.service.response.GetMaintenanceInfoResponse;
import com.lanvevik.service.response.SaveMaintenanceInfoResponse;
import com.lanvevik.service.service.SaveMaintenanceInfoService;

public class MaintenanceSettingsActivity extends LanvevikActivity {
	public static final String DATA_INTENT = "data";

	private TextView textView1_1;
	private EditText textView1_3;
	private TextView textView2_1;
	private EditText textView2_3;
	private TextView textView3_1;
	private EditText textView3_3;
	private TextView textView4_1;
	private TextView textView4_2;
	private ImageView textView4_3;
	private TextView savebtn;
	/**
	 * Position in this array is the which index handled by showSelectRangeDialog, so labels and
	 * the values set there must stay in the same order.
	 */
	private String[] ranges = {
			"1000KM", "2000KM",
			"3000KM", "5000KM",
			"8000KM", "10000KM"
	};
	private AlertDialog mAlertDialog;
	/**
	 * Reminder switch state, sent as the text "true" or "false" in request.active; it starts on
	 * and only initData or the image click change it.
	 */
	private boolean onoff = true;
	/**
	 * Kept as text by the watcher on the total field; the last-service watcher parses it to reject
	 * a last-service value above it.
	 */
	public String total_maintenance_distance = "0";
	public String last_maintenance_distance = "0";

	protected GetMaintenanceInfoResponse res;
	protected String inputRange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When the extra is missing, res stays null and initData falls back to its defaults.
		if (getIntent() != null) {
			res = (GetMaintenanceInfoResponse) getIntent().getSerializableExtra(DATA_INTENT);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintenance_setting);

		navigationBar.setTitle("保养提醒设置");
		navigationBar.displayLeftButton();
	}

	@Override
	protected void initListener() {
		super.initListener();

		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				popActivity();
			}
		});
		savebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Float totalKm;
				Float lastServiceKm;
				Float serviceCycleKm;
				// An empty or non-numeric field throws here, so the whole save stops with one
				// message instead of sending partial data.
				try {
					totalKm = Float.parseFloat(textView1_3.getText().toString().trim());
					lastServiceKm = Float.parseFloat(textView2_3.getText().toString().trim());
					serviceCycleKm = Float.parseFloat(textView3_3.getText().toString().trim());
				} catch (NumberFormatException e) {
					toast("请输入完整的里程数 !");
					return;
				}
				if (totalKm > 999999) {
					toast("总里程数范围0~999999 !");
					return;
				}
				// For example, total 500 with last service 800 is rejected here before any request
				// is built.
				if (totalKm < lastServiceKm) {
					toast("总里程数必须大于等于上次保养时里程数 !");
					return;
				}
				if (lastServiceKm > 999999) {
					toast("上次保养时里程数范围0～999999 !");
					return;
				}
				if (lastServiceKm > totalKm) {
					toast("上次保养时里程数必须小于等于总里程数 !");
					return;
				}
				if (serviceCycleKm > 999999) {
					toast("保养周期范围0～999999 !");
					return;
				}
				saveSettings();
			}
		});

		// Each click flips onoff and swaps the icon; the new state is only sent when save succeeds
		// validation.
		textView4_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeSoftInput();
				if (onoff) {
					onoff = false;
					textView4_3.setImageDrawable(getResources().getDrawable(R.drawable.security_elecfence_no));
				} else {
					onoff = true;
					textView4_3.setImageDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));
				}
			}
		});

		//总里程数
		textView1_3.addTextChangedListener(new EditChangedListener(textView1_3));

		//上次保养时里程数
		textView2_3.addTextChangedListener(new EditChangedListener(textView2_3));

		//保养周期
		textView3_3.addTextChangedListener(new EditChangedListener(textView3_3));

	}

	@Override
	protected void initData() {
		textView1_1.setText("总里程数");
		// Each field uses the server value only when res exists and the value is non-empty;
		// otherwise a default is shown.
		if (res != null && !TextUtils.isEmpty(res.apipateo.body.total_maintenance_distance)) {
			textView1_3.setText("" + res.apipateo.body.total_maintenance_distance);
		} else {
			textView1_3.setText("0");
		}
		textView2_1.setText("上次保养时里程数");
		if (res != null && !TextUtils.isEmpty(res.apipateo.body.last_maintenance_distance)) {
			textView2_3.setText("" + res.apipateo.body.last_maintenance_distance);
		} else {
			textView2_3.setText("0");
		}
		textView3_1.setText("保养周期");
		if (res != null && !TextUtils.isEmpty(res.apipateo.body.maintenance_cycle)) {
			textView3_3.setText("" + res.apipateo.body.maintenance_cycle);
			// inputRange follows the cycle shown, so it matches the field before any edit.
			inputRange = res.apipateo.body.maintenance_cycle;
		} else {
			textView3_3.setText("5000");
			inputRange = "5000";
		}
		textView4_1.setText("提醒消息");
		textView4_2.setText("该功能开启时，会收到车辆保养的消息提醒");
		// Boolean.valueOf is true only for "true" ignoring case, so any other non-empty text such
		// as "0" turns the reminder off, while a missing value leaves it on.
		if (res != null && !TextUtils.isEmpty(res.apipateo.body.active) && !Boolean.valueOf(res.apipateo.body.active)) {
			onoff = false;
			textView4_3.setImageDrawable(getResources().getDrawable(R.drawable.security_elecfence_no));
		} else {
			textView4_3.setImageDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));
		}
		super.initData();
	}

	@Override
	protected void initComp() {
		savebtn = (TextView) findViewById(R.id.save_setting);
		textView1_1 = (TextView) findViewById(R.id.textView1_1);
		textView1_3 = (EditText) findViewById(R.id.textView1_3);
		textView2_1 = (TextView) findViewById(R.id.textView2_1);
		textView2_3 = (EditText) findViewById(R.id.textView2_3);
		textView3_1 = (TextView) findViewById(R.id.textView3_1);
		textView3_3 = (EditText) findViewById(R.id.textView3_3);
		textView4_1 = (TextView) findViewById(R.id.textView4_1);
		textView4_2 = (TextView) findViewById(R.id.textView4_2);
		textView4_3 = (ImageView) findViewById(R.id.textView4_3);

		super.initComp();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the range dialog from outliving the activity.
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
			mAlertDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * 选择范围
	 */
	private void showSelectRangeDialog() {
		mAlertDialog = new AlertDialog.Builder(getActivity())
				.setTitle("请选择范围")
				.setAdapter(new RangeAdapter(ranges, getActivity()), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For example, tapping the fourth row (which 3, "5000KM") sets inputRange
						// to "5000" and writes it into the cycle field, which also runs that
						// field's watcher.
						switch (which) {
							case 0:
								inputRange = "1000";
								break;
							case 1:
								inputRange = "2000";
								break;
							case 2:
								inputRange = "3000";
								break;
							case 3:
								inputRange = "5000";
								break;
							case 4:
								inputRange = "8000";
								break;
							case 5:
								inputRange = "10000";
								break;
						}
						textView3_3.setText(inputRange);
					}
				}).show();
	}

	private void saveSettings() {
		SaveMaintenanceInfoRequest request = new SaveMaintenanceInfoRequest();
		request.token = UserModule.getInstance().loginResponse.token;
		// Concatenation turns the boolean into "true" or "false".
		request.active = "" + onoff;
		// The request carries the trimmed field text, not the parsed floats, so values go out
		// exactly as typed.
		request.last_maintenance_distance = textView2_3.getText().toString().trim();
		request.maintenance_cycle = textView3_3.getText().toString().trim();
		request.total_maintenance_distance = textView1_3.getText().toString().trim();
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				hiddenProgressBar();
				// A null result only hides the progress bar, leaving the screen open with no
				// message.
				if (data == null) return;
				SaveMaintenanceInfoResponse response = (SaveMaintenanceInfoResponse) data;
				// Success is the exact string "true"; any other value shows the server's head
				// message and keeps the screen open.
				if ("true".equals(response.apipateo.body.success)) {
					toast("设置成功");
					setResult(RESULT_OK);
					popActivity();
				} else {
					toast(response.apipateo.head.msg);
				}
			}
		}, request, new SaveMaintenanceInfoService(), CacheType.DEFAULT_NET);
	}

	/**
	 * Shared by the three number fields; afterTextChanged picks its rule from the id of the
	 * EditText it was built with.
	 */
	class EditChangedListener implements TextWatcher {

		private int editEnd;
		private int editStart;
		private CharSequence temp;
		private final int charMaxNum;
		private EditText mEditTextMsg;

		public EditChangedListener(EditText editText) {
			super();
			charMaxNum = 6;
			this.mEditTextMsg = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Holds the sequence passed before the change; its length is what the six-character
			// limit checks.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mEditTextMsg.getSelectionStart();
			editEnd = mEditTextMsg.getSelectionEnd();
			switch (mEditTextMsg.getId()) {
				case R.id.textView1_3://总里程数
					// When the text is too long and the caret is past the start, the character
					// before the caret is removed; typing a seventh digit into "123456" at the end
					// gives delete(6, 7), restoring "123456".
					if (temp.length() > charMaxNum && editStart - 1 >= 0) {
						toast("总里程数范围0～999999");
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						mEditTextMsg.setText(s);
						mEditTextMsg.setSelection(tempSelection);
					} else {
						total_maintenance_distance = s.toString();
					}
					break;
				case R.id.textView2_3://上次保养时里程数
					try {
						// && binds tighter than ||, so a value is rejected when it is too long or
						// when it exceeds the stored total; with total "1000", typing "1500"
						// removes the last digit, leaving "150".
						if (temp.length() > charMaxNum && editStart - 1 >= 0 || Integer.valueOf(s.toString()) > Integer.valueOf(total_maintenance_distance)) {
							toast("上次保养里程数范围0～999999且不能大于总里程数");
							s.delete(editStart - 1, editEnd);
							int tempSelection = editStart;
							mEditTextMsg.setText(s);
							mEditTextMsg.setSelection(tempSelection);
						} else {
							last_maintenance_distance = s.toString();
						}
					} catch (Exception e) {
						last_maintenance_distance = s.toString();
					}
					break;
				case R.id.textView3_3://保养周期
					if (temp.length() > charMaxNum && editStart - 1 >= 0) {
						toast("保养周期范围0～999999");
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						mEditTextMsg.setText(s);
						mEditTextMsg.setSelection(tempSelection);
					} else {
						// Typing a cycle by hand updates inputRange the same way a dialog choice
						// does.
						inputRange = s.toString();
					}
					break;
			}
		}
	}
}
