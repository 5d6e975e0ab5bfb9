/*
 * Loads the vehicle's collision-alert settings (an on/off flag and a 1–99 sensitivity), shows them
 * as a toggle icon and a seek bar coloured by four bands, and sends any change back through
 * AddCollisionAlertService. initData fetches the settings and, on success, keeps them in response
 * and draws them with setDataToViews. Tapping setting_lay sends the flipped flag, and releasing
 * the seek bar sends the new value with the current flag, both through addNewAlert. Until a load
 * succeeds response is null, so both actions do nothing. initListener uses the views that initComp
 * looks up, so initComp must run first.
 */
package com.milaria.obd.zhilianbao.ui.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingHelpActivity;
import com.lanvevik.service.request.AddCollisionAlertRequest;
import com.lanvevik.service.request.GetCollisionAlertRequest;
import com.lanvevik.service.response.AddCollisionAlertResponse;
import com.lanvevik.service.response.GetCollisionAlertResponse;
import com.lanvevik.service.service.AddCollisionAlertService;
import com.lanvevik.service.service.GetCollisionAlertService;

/**
 * 碰撞灵敏度
 * 
 */
public class VehicleCollisionFragment extends LanvevikFragment {
	/**
	 * Bands picked by setSeekViews after it clamps progress to 1–99: 1–25, 26–50, 51–75 and 76–99.
	 */
	public static final int FIRST_RANGE = 1;
	public static final int SECOND_RANGE = 2;
	public static final int THREE_RANGE = 3;
	public static final int FOUR_RANGE = 4;
	/**
	 * Band last drawn; -1 until the first setSeekViews call, so the first call always sets the
	 * drawables.
	 */
	private int progressRegion = -1;
	private ImageView setting_icon, why;
	private TextView dongtaitishi, lingmindu;
	private TextView lingmindu_icon;
	private SeekBar mSeekBar;
	/**
	 * Last successfully loaded settings, updated in place after each successful add; null before
	 * that.
	 */
	private GetCollisionAlertResponse response;
	private RelativeLayout setting_lay;
	private LinearLayout tabove;

	public VehicleCollisionFragment() {
	}

	@Override
	protected void initComp() {
		isDisplayProgressByHttpRequest(false);
		dongtaitishi = (TextView) v.findViewById(R.id.dongtaitishi);
		lingmindu = (TextView) v.findViewById(R.id.lingmindu);
		why = (ImageView) v.findViewById(R.id.why);
		setting_icon = (ImageView) v.findViewById(R.id.setting_icon);

		lingmindu_icon = (TextView) v.findViewById(R.id.lingmindu_icon);
		mSeekBar = (SeekBar) v.findViewById(R.id.seekBar);
		setting_lay = (RelativeLayout) v.findViewById(R.id.setting_lay);
		tabove = (LinearLayout) v.findViewById(R.id.tabove);
	}

	@Override
	protected void initListener() {
		setting_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps until settings have loaded.
				if (VehicleCollisionFragment.this.response == null) {
					return;
				}
				// Only "0" is treated as off, so "0" sends "1" and any other flag, null included,
				// sends "0".
				if ("0".equals(VehicleCollisionFragment.this.response.vmap.isOpen)) {
					addNewAlert(mSeekBar, "1");
				} else {
					addNewAlert(mSeekBar, "0");
				}
			}
		});
		why.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SettingHelpActivity.mNavigationIndex = 6;
				pushActivity(SettingHelpActivity.class);
			}
		});
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The value is sent only on release, not on every step; a null isOpen tells
				// addNewAlert to keep the current flag.
				addNewAlert(seekBar, null);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Programmatic setProgress calls from setSeekViews arrive with fromUser false and
				// are skipped here, since setSeekViews has already updated the labels.
				if (fromUser) {
					setSeekViews(progress, fromUser);
				}
			}
		});
	}

	/**
	 * Sends one of two changes: a null isOpen sends a new value with the stored flag, and a
	 * non-null isOpen sends that flag. The value is the bar's progress clamped to 1–99, so 0 is
	 * sent as "1" and 100 as "99". On return code "000" only the changed field of response is
	 * updated.
	 */
	protected void addNewAlert(final SeekBar seekBar, final String isOpen) {
		if (response == null) {
			return;
		}
		final AddCollisionAlertRequest req = new AddCollisionAlertRequest();
		if (isOpen == null) {
			req.isOpen = response.vmap.isOpen;
		} else {
			req.isOpen = isOpen;
			// Blocks further taps while a toggle is in flight; the callback re-enables it.
			setting_lay.setClickable(false);
		}
		if (seekBar.getProgress() > 99) {
			req.value = "99";
		} else if (seekBar.getProgress() < 1) {
			req.value = "1";
		} else {
			req.value = "" + seekBar.getProgress();
		}
		// Requires a logged-in user, since the token is read from UserModule's loginResponse.
		req.token = UserModule.getInstance().loginResponse.token;
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// Results that arrive after the fragment is hidden are dropped, after re-enabling
				// setting_lay and hiding the progress bar.
				setting_lay.setClickable(true);
				hiddenProgressBar();
				if (!isVisible()) {
					return;
				}
				if (result == null) {
					toast("网络不行啊");
					return;
				}
				AddCollisionAlertResponse response = (AddCollisionAlertResponse) result;
				if (!validationUser(response.returnCode)) {
					return;
				}
				if (response.returnCode.equals("000")) {// 成功
					// isOpen is the captured argument, so a value change stores the new value,
					// while a toggle stores the flag and redraws the icon.
					if (isOpen == null) {
						VehicleCollisionFragment.this.response.vmap.value = req.value;
					} else {
						VehicleCollisionFragment.this.response.vmap.isOpen = req.isOpen;
						setOnOffViews(VehicleCollisionFragment.this.response.vmap.isOpen);
					}
				} else {
					toast(VehicleCollisionFragment.this.response.errorMsg);
				}
			}
		}, req, new AddCollisionAlertService(), CacheType.DEFAULT_NET);
	}

	@Override
	protected void initData() {
		GetCollisionAlertRequest request = new GetCollisionAlertRequest();
		request.token = UserModule.getInstance().loginResponse.token;
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (!isVisible()) {
					return;
				}
				if (result == null) {
					toast("网络不行啊");
					return;
				}
				// Stored only after the return code shows success, so later clicks act only on a
				// response whose load succeeded.
				GetCollisionAlertResponse loaded = (GetCollisionAlertResponse) result;
				if (!validationUser(loaded.returnCode)) {
					return;
				}
				if (loaded.returnCode.equals("000")) {// 成功
					response = loaded;
					setDataToViews();
				} else {
					toast(loaded.errorMsg);
				}
			}
		}, request, new GetCollisionAlertService(), CacheType.DEFAULT_NET);
	}

	/**
	 * Requires response to be set. A non-numeric value makes Integer.valueOf throw
	 * NumberFormatException, and an empty one leaves the bar unchanged.
	 */
	protected void setDataToViews() {
		setOnOffViews(response.vmap.isOpen);
		if (!isEmpty(response.vmap.value)) {
			setSeekViews(Integer.valueOf(response.vmap.value), false);
		}
	}

	/**
	 * Values other than "0" and "1" leave the icon unchanged.
	 */
	private void setOnOffViews(String isOpen) {
		if ("0".equals(isOpen)) {
			setting_icon.setImageDrawable(getResources().getDrawable(R.drawable.security_elecfence_no));// 关
		} else if ("1".equals(isOpen)) {
			setting_icon.setImageDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));// 开
		}
	}

	/**
	 * Clamps progress, updates the labels and picks the band. For example, 0 becomes 1 in
	 * FIRST_RANGE and 60 falls in THREE_RANGE. fromUser is true for drags, where the bar has
	 * already moved.
	 */
	private void setSeekViews(int progress, boolean fromUser) {
		if (progress < 1) {
			progress = 1;
		} else if (progress > 99) {
			progress = 99;
		}
		if (!fromUser) {
			mSeekBar.setProgress(progress);
		}
		lingmindu.setText(progress + "");
		int region = -1;
		if (progress < 26) {
			region = FIRST_RANGE;
		} else if (progress > 25 && progress < 51) {
			region = SECOND_RANGE;
		} else if (progress > 50 && progress < 76) {
			region = THREE_RANGE;
		} else if (progress > 75 && progress < 100) {
			region = FOUR_RANGE;
		}
		// Drawables are swapped only when the band changes, for example when the value goes from
		// 25 to 26, not on every step.
		if (region != progressRegion || progressRegion == -1) {
			progressRegion = region;
			switch (region) {
			case FIRST_RANGE:
				mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_back1));
				lingmindu_icon.setBackgroundResource(R.drawable.seekbar_tip1);
				lingmindu_icon.setText(R.string.seekbar_tip_1);
				break;
			case SECOND_RANGE:
				mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_back2));
				lingmindu_icon.setBackgroundResource(R.drawable.seekbar_tip2);
				lingmindu_icon.setText(R.string.seekbar_tip_2);
				break;
			case THREE_RANGE:
				mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_back3));
				lingmindu_icon.setBackgroundResource(R.drawable.seekbar_tip3);
				lingmindu_icon.setText(R.string.seekbar_tip_3);
				break;
			case FOUR_RANGE:
				mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_back4));
				lingmindu_icon.setBackgroundResource(R.drawable.seekbar_tip4);
				lingmindu_icon.setText(R.string.seekbar_tip_4);
				break;
			}
		}
		// The clamped value is passed as the format argument of the tip string.
		dongtaitishi.setText(getResources().getString(R.string.pengzhuang_tip, progress));
	}

	@Override
	protected int create() {
		return R.layout.fragment_vehicle_conllision;
	}
}
