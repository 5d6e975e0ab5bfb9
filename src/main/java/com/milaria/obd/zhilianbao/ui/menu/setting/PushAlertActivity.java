/*
 * Shows and changes three server-side push alert switches: ignition (type "1"), engine-off ("2")
 * and illegal parking ("3"). Each switch is drawn as a checkbox whose background swaps between yes
 * and no drawables. initData fetches the current switches with the login token and records them in
 * static flags. A checkbox change then asks the server to set the opposite of that flag, and the
 * flag and drawable change only when the server confirms. So the flag, not the checkbox's checked
 * state, holds the last confirmed value, and because the flags are static it carries over to later
 * instances of this screen.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.GetMessageSwitchRequest;
import com.lanvevik.service.request.MessageSwitchRequest;
import com.lanvevik.service.response.ByMessageSwitchResponse;
import com.lanvevik.service.response.MessageSwitchResponse;
import com.lanvevik.service.service.GetMessageSwitchService;
import com.lanvevik.service.service.MessageSwitchService;

import java.util.ArrayList;
import java.util.List;

public class PushAlertActivity extends LanvevikActivity {

	private CheckBox iv_state_ignite;
	private CheckBox iv_state_flameout;
	private CheckBox iv_state_violate;
	/**
	 * Last value sent for each type, "1" for on or "0" for off; each is written just before its
	 * setPushState call.
	 */
	private String isViewIgniteState = "";
	private String isViewFlameoutState = "";
	private String isViewViolateState = "";
	private List<ByMessageSwitchResponse.Push> list_push = new ArrayList<ByMessageSwitchResponse.Push>();
	/**
	 * These are static, so they outlive the activity; a new instance starts from the previous
	 * values until getPushState overwrites them.
	 */
	private static boolean isIgniteState;//点火提醒
	private static boolean isFlameoutState;//熄火提醒
	private static boolean isViolateState;//违停提醒

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_alert);
		setTitle("推送提醒设置");
	}

	@Override
	protected void initComp() {
		super.initComp();

		iv_state_ignite = (CheckBox) findViewById(R.id.iv_state1);
		iv_state_flameout = (CheckBox) findViewById(R.id.iv_state2);
		iv_state_violate = (CheckBox) findViewById(R.id.iv_state3);
	}

	@Override
	protected void initListener() {
		super.initListener();
		
		//点击点火提醒
		iv_state_ignite.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isChecked is ignored and the request always inverts the stored flag: with
				// isIgniteState true it sends setPushState("1","0"), and a confirmed reply then
				// sets the flag false.
				if(isIgniteState == false) {
					isViewIgniteState = "1";
					setPushState("1", isViewIgniteState);
				} else {
					isViewIgniteState = "0";
					setPushState("1", isViewIgniteState);
				}
			}
		});
		
		//点击熄火提醒
		iv_state_flameout.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isFlameoutState == false) {
					isViewFlameoutState = "1";
					setPushState("2", isViewFlameoutState);
				} else {
					isViewFlameoutState = "0";
					setPushState("2", isViewFlameoutState);
				}
			}
		});
		
		//点击违停提醒
		iv_state_violate.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isViolateState == false) {
					isViewViolateState = "1";
					setPushState("3", isViewViolateState);
				} else {
					isViewViolateState = "0";
					setPushState("3", isViewViolateState);
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();

		// Reads the current switches once the views and listeners exist, so the reply can update
		// them.
		getPushState();
	}

	/**
	 * 获取推送提醒状态
	 */
	private void getPushState() {
		displayProgressBar();
		GetMessageSwitchRequest request = new GetMessageSwitchRequest();
		request.token = UserModule.getInstance().loginResponse.token;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// Hidden first so the progress bar closes on every outcome, including a null
				// result, which shows a network toast instead.
				hiddenProgressBar();
				if (result == null) {
					toast("网络不行啊");
					return;
				}
				ByMessageSwitchResponse response = (ByMessageSwitchResponse) result;
				if (validationUser(response.apipateo.head.code) == false)
					return;
				
				// "10000" is the success code; any other code toasts the server's msg and leaves
				// the switches untouched.
				if(response.apipateo.head.code.equals("10000")) {
					list_push = response.apipateo.body.list;
					// An empty or missing list means no switches are stored, so all three are
					// shown as on and their flags set true.
					if(list_push == null || list_push.size() == 0) {
						iv_state_ignite.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));// 提醒设置默认开启
						iv_state_flameout.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));// 提醒设置默认开启
						iv_state_violate.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));// 提醒设置默认开启
						isIgniteState = true;
						isFlameoutState = true;
						isViolateState = true;
					}
					// Each entry updates only the type named by setType; isOpen "0" turns it off
					// and any other value turns it on. Types absent from a non-empty list keep
					// their previous flag and drawable.
					if(list_push != null) {
						for(ByMessageSwitchResponse.Push push_list: list_push) {
							if("1".equals(push_list.setType)) {
								if("0".equals(push_list.isOpen)){
									iv_state_ignite.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_no));
									isIgniteState = false;
								}else{
									iv_state_ignite.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));
									isIgniteState = true;
								}
							}
							if("2".equals(push_list.setType)) {
								if("0".equals(push_list.isOpen)){
									iv_state_flameout.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_no));
									isFlameoutState = false;
								}else{
									iv_state_flameout.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));
									isFlameoutState = true;
								}
							}
							if("3".equals(push_list.setType)) {
								if("0".equals(push_list.isOpen)){
									iv_state_violate.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_no));
									isViolateState = false;
								}else{
									iv_state_violate.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));
									isViolateState = true;
								}
							}
						}
					}
				} else {
					toast(response.apipateo.head.msg);
					return;
				}
			}
		}, request, new GetMessageSwitchService(), CacheType.DEFAULT_NET);
	}

	/**
	 * 设置推送提醒状态
	 */
	private void setPushState(final String tyep, final String isState) {
		// Sends one switch change for type tyep ("1" to "3") with is_open set to isState. The
		// drawable and flag follow only when the reply has code "10000" and body.success is true,
		// so a failed or rejected change leaves both as they were.
		displayProgressBar();
		MessageSwitchRequest request = new MessageSwitchRequest();
		request.token = UserModule.getInstance().loginResponse.token;
		request.set_type = tyep;
		request.is_open = isState;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					toast("网络不行啊");
					return;
				}
				MessageSwitchResponse response = (MessageSwitchResponse) result;
				if (validationUser(response.apipateo.head.code) == false)
					return;
				
				if(response.apipateo.head.code.equals("10000")) {
					// When success is false nothing is shown and the flag stays unchanged, so the
					// next tap sends the same value again.
					if(response.apipateo.body.success) {
						// The final parameters tyep and isState are captured so the callback knows
						// which switch to update; a type outside "1" to "3" updates nothing,
						// though the progress bar has already been hidden.
						if(tyep.equals("1")) {
							if(isState.equals("0")) {
								iv_state_ignite.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_no));
								isIgniteState = false;
							} else {
								iv_state_ignite.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));
								isIgniteState = true;
							}
							toast("点火提醒,设置成功!");
						}
						if(tyep.equals("2")) {
							if(isState.equals("0")) {
								iv_state_flameout.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_no));
								isFlameoutState = false;
							} else {
								iv_state_flameout.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));
								isFlameoutState = true;
							}
							toast("熄火提醒,设置成功!");
						}
						if(tyep.equals("3")) {
							if(isState.equals("0")) {
								iv_state_violate.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_no));
								isViolateState = false;
							} else {
								iv_state_violate.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_elecfence_yes));
								isViolateState = true;
							}
							toast("违停提醒,设置成功!");
						}
					}
				} else {
					toast(response.apipateo.head.msg);
					return;
				}
			}
		}, request, new MessageSwitchService(), CacheType.DEFAULT_NET);
	}
}
