/*
 * Walks a new user through a four-page registration pager: phone entry, SMS code entry, password
 * entry and a completion page. The item field holds the current page index, and the right
 * navigation button dispatches on it to gotoRegisterConfirmAccount, gotoRegisterSetPassword or
 * gotoRegisterComplete. Each of these sends a request through async and, only on a returnCode of
 * "000", increments item and calls switchViewPagerItem. mPhoneNum is captured when the code is
 * sent and reused by resend, verification, registration and the final login intent. The right
 * button is made unclickable on each press and made clickable again on every exit path, so only
 * one step runs at a time.
 */
package com.milaria.obd.zhilianbao.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.io.model.PushRemind;
import com.milaria.obd.zhilianbao.ui.account.adapter.RegistViewPagerAdapter;
import com.milaria.obd.zhilianbao.ui.account.listener.RegistListener;
import com.milaria.obd.zhilianbao.ui.customview.CustomViewPager;
import com.milaria.obd.zhilianbao.ui.menu.setting.UserAgreement;
import com.milaria.obd.zhilianbao.util.Utility;
import com.lanvevik.service.request.RegisterRequest;
import com.lanvevik.service.request.SendMessageRequest;
import com.lanvevik.service.request.ValidPhoneCodeRequest;
import com.lanvevik.service.response.RegisterResponse;
import com.lanvevik.service.response.SendMessageResponse;
import com.lanvevik.service.response.ValidPhoneCodeResponse;
import com.lanvevik.service.service.RegisterService;
import com.lanvevik.service.service.SendMessageService;
import com.lanvevik.service.service.ValidPhoneCodeService;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends LanvevikActivity implements OnClickListener {
	/**
	 * Page views, filled by initComp in the same order that item and switchViewPagerItem number
	 * the pages (0 to 3).
	 */
	public List<View> mViewList = new ArrayList<View>();
	private CustomViewPager mVpRegister;
	/**
	 * Set only after the code-sending request for page 0 succeeds, so later steps and the login
	 * intent use the number the code was sent to, not whatever is later typed into the phone
	 * field.
	 */
	public String mPhoneNum;
	private ArrayList<PushRemind> messageList;

	// 注册页面cell
	private EditText mEtRAPhoneNum;
	private ImageView mIvRAAgree;
	private LinearLayout mLinRADel;
	private TextView tvProtocol;

	// 确认页面cell
	private TextView mTvRCAResend;
	private LinearLayout mLinRCADel;
	private EditText mEtRCAPhoneCode;
	private TextView mTvRCAPhoneNum;
	private TextView mTvRCAResendTime;

	// 密码页面cell
	private EditText mEtRSPPassword1, mEtRSPPassword2;
	private LinearLayout mLinRSPDel1, mLinRSPDel2;
	
	// 注册完成页cell
	private Button mBtnLoginApp;
	private TextView completeTip;
	
	// 页面
	private View mRegisterAccount;
	private View mRegisterConfirmAccount;
	private View mRegisterSetPassword;
	private View mRegisterFinish;
	public RegistViewPagerAdapter pagerAdapter;// ViewPagerAdapter

	private int currentItem = 0;// 当前页面的编号
	/**
	 * Starts true, so the agreement counts as accepted until the user taps the icon;
	 * gotoRegisterConfirmAccount refuses to continue while it is false.
	 */
	private boolean isAgree = true;// 默认选中用户协议
	private String mPhoneCode;
	
	/**
	 * Seconds left before resend is allowed; reset to 60 by startCountDown and decremented once
	 * per tick of timeRunnable.
	 */
	private int mCountDown = 60;// 60秒后重新发送验证码
	/**
	 * Kept after validation so the completion page's login button can pass it to LoginActivity.
	 */
	private String passWord;
	/**
	 * Current page index, 0 to 3. Both navigation buttons switch on it, and only successful
	 * responses or the back button change it.
	 */
	private int item = 0;
	private EditText mEtRAAreaCode;
	private RegistListener listener;

	/**
	 * 说明：注册入口
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_main);
		initTitle();
		listener = new RegistListener(this);
	}
	
	private void initTitle() {
		setTitle("创建用户");
		navigationBar.leftBtn.setText("返回");
		navigationBar.displayLeftButton();
		navigationBar.rightBtn.setText("下一步 ");
		navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.navigationbar_rightbtn_icon2), null);
		navigationBar.displayRightButton();
	}

	/**
	 * 说明：初始化组建
	 */
	protected void initComp() {
		// Pages are inflated before they are added, so each init method can wire its fields; the
		// adapter is set last, once mViewList holds all four views.
		mVpRegister = (CustomViewPager) findViewById(R.id.vp_register);
		initRegisterAccountView();
		initRegisterConfirmAccountView();
		initRegisterSetPasswordView();
		initRegisterCompleteView();
		
		mViewList.add(mRegisterAccount);
		mViewList.add(mRegisterConfirmAccount);
		mViewList.add(mRegisterSetPassword);
		mViewList.add(mRegisterFinish);
		pagerAdapter = new RegistViewPagerAdapter(this);
		mVpRegister.setAdapter(pagerAdapter);
	}

	/**
	 * 说明：监听事件
	 */
	protected void initListener() {
		// Back closes the activity from page 0 and steps back one page from pages 1 and 2; page 3
		// has no case, so the press is ignored there.
		navigationBar.leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeSoftInput();
				switch (item) {
				case 0:
					finish();
					break;
				case 1:
				case 2:
					item--;
					switchViewPagerItem(item);
					break;
				}
			}
		});
		navigationBar.rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeSoftInput();
				// Disabled to stop a second press from starting a duplicate request; each goto
				// method, or switchViewPagerItem, makes it clickable again on every path.
				navigationBar.rightBtn.setClickable(false);
				switch (item) {
				case 0:
					gotoRegisterConfirmAccount();
					break;
				case 1:
					gotoRegisterSetPassword();
					break;
				case 2:
					gotoRegisterComplete();
					break;
				}
			}
		});

		// tvProtocol is assigned in initRegisterAccountView, so this needs initComp to have run
		// before initListener.
		tvProtocol.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(UserAgreement.class);
			}
		});
		
	}

	public ArrayList<PushRemind> getMessageList() {
		return messageList;
	}

	/**
	 * 说明：一级注册页 手机号输入
	 */
	private void initRegisterAccountView() {
		// 通过LayoutInflater将xml文件转换成View对象
		mRegisterAccount = inflater.inflate(R.layout.register_account, null);

		mLinRADel = (LinearLayout) mRegisterAccount
				.findViewById(R.id.lin_ra_del);
		mEtRAAreaCode = (EditText) mRegisterAccount
				.findViewById(R.id.et_ra_area_code);
		mEtRAPhoneNum = (EditText) mRegisterAccount
				.findViewById(R.id.et_ra_phone_num);
		mIvRAAgree = (ImageView) mRegisterAccount.findViewById(R.id.iv_ra_argee);
		mIvRAAgree.setOnClickListener(this);
		tvProtocol = (TextView) mRegisterAccount.findViewById(R.id.tv_protocol);
		// setFlags replaces the paint's existing flags with only the underline flag rather than
		// adding it.
		tvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		tvProtocol.setTextColor(Color.parseColor("#4263a6"));
		setEditViewClearButton(mEtRAPhoneNum, mLinRADel, true);
	}

	/**
	 * 说明：二级注册页 验证码界面
	 */
	private void initRegisterConfirmAccountView() {
		mRegisterConfirmAccount = inflater.inflate(
				R.layout.register_confirm_account, null);

		mTvRCAResendTime = (TextView) mRegisterConfirmAccount
				.findViewById(R.id.tv_rca_resend_time);
		mLinRCADel = (LinearLayout) mRegisterConfirmAccount
				.findViewById(R.id.lin_rca_del);
		mEtRCAPhoneCode = (EditText) mRegisterConfirmAccount
				.findViewById(R.id.tv_area_code);
		mTvRCAPhoneNum = (TextView) mRegisterConfirmAccount
				.findViewById(R.id.tv_rca__phone_num);
		mTvRCAResend = (TextView) mRegisterConfirmAccount
				.findViewById(R.id.tv_rca_resend);
		mTvRCAResend.setOnClickListener(this);

		setEditViewClearButton(mEtRCAPhoneCode, mLinRCADel, true);
	}

	/**
	 * 说明：三级注册页 设置密码界面
	 */
	private void initRegisterSetPasswordView() {
		mRegisterSetPassword = inflater.inflate(R.layout.register_set_password,
				null);
		mEtRSPPassword1 = (EditText) mRegisterSetPassword
				.findViewById(R.id.et_password1);
		mEtRSPPassword2 = (EditText) mRegisterSetPassword
				.findViewById(R.id.et_password2);
		mLinRSPDel1 = (LinearLayout) mRegisterSetPassword
				.findViewById(R.id.lin_rsp_del1);
		mLinRSPDel2 = (LinearLayout) mRegisterSetPassword
				.findViewById(R.id.lin_rsp_del2);
		setEditViewClearButton(mEtRSPPassword1, mLinRSPDel1, true);
		setEditViewClearButton(mEtRSPPassword2, mLinRSPDel2, true);
	}

	/**
	 * 说明：最后一页 完成注册
	 */
	private void initRegisterCompleteView() {
		mRegisterFinish = inflater.inflate(R.layout.register_complete, null);
		mBtnLoginApp = (Button) mRegisterFinish.findViewById(R.id.btn_login_app);
		mBtnLoginApp.setOnClickListener(this);
		completeTip = (TextView) mRegisterFinish.findViewById(R.id.complete_tip);
	}

	/**
	 * 说明：开始验证码重发倒计时
	 */
	private void startCountDown() {
		// Resets the count to 60 and removes any pending tick before posting a new one. Calling
		// this again, on resend or on re-entering page 1, therefore restarts the timer instead of
		// running two timers that would both decrement mCountDown.
		mCountDown = 60;
		h.removeCallbacks(timeRunnable);
		h.postDelayed(timeRunnable, 0);
		// Both resend views are dimmed and disabled until timeRunnable re-enables them at zero.
		mTvRCAResend.setTextColor(Color.parseColor("#66000000"));
		mTvRCAResendTime.setTextColor(Color.parseColor("#66000000"));
		mTvRCAResendTime.setClickable(false);
		mTvRCAResendTime.setFocusable(false);
		mTvRCAResendTime.setEnabled(false);
		mTvRCAResend.setEnabled(false);
		mTvRCAResend.setFocusable(false);
		mTvRCAResend.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		closeSoftInput();
		switch (v.getId()) {
		case R.id.iv_ra_argee: // 同意/不同意用户协议
			// Toggles the flag and swaps the checkbox image to match it.
			isAgree = !isAgree;
			if (isAgree) {
				mIvRAAgree.setImageResource(R.drawable.reg_cb_1_checked);
			} else {
				mIvRAAgree.setImageResource(R.drawable.reg_cb_1_default);
			}
			break;
			
		case R.id.tv_rca_resend: // 重发验证码
			resendCode();
			break;
			
		case R.id.btn_login_app: // 跳转登录
			// Passes the registered phone and password to LoginActivity, then finishes every
			// activity held in BasicApplication.activityStack.
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("phone", mPhoneNum);
			intent.putExtra("pwd", passWord);
			startActivity(intent);
			for(int i=0; i < BasicApplication.activityStack.size(); i++){
				  BasicApplication.activityStack.get(i).finish();
			}
			break;
		}
	}

	/**
	 * 重发验证码
	 */
	private void resendCode() {
		// The countdown starts before the request is sent, so the resend link stays disabled even
		// if the request fails or returns null.
		startCountDown();
		SendMessageRequest request = new SendMessageRequest();
		request.areaCode = mEtRAAreaCode.getText().toString().trim();
		request.phone = mPhoneNum;
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// A null result only hides the progress bar; no toast is shown.
				if (result == null) {
					return;
				}
				SendMessageResponse response = (SendMessageResponse) result;
				if (response.returnCode.equals("000")) {
					toast("发送成功");
				} else {
					toast(response.errorMsg);
				}
			}
		}, request, new SendMessageService(), CacheType.DEFAULT_NET);
	}
	
	/**
	 * 跳转至验证码页面
	 */
	private void gotoRegisterConfirmAccount() {
		// Both values are captured as finals for the callback, so the number stored on success is
		// the one the request carried.
		final String phoneNum = mEtRAPhoneNum.getText().toString().trim();
		final String areaCode = mEtRAAreaCode.getText().toString().trim();

		// Rejects only when both fields are empty; an empty phone with an area code falls through
		// to the phone format check.
		if (isEmpty(mEtRAPhoneNum) && isEmpty(mEtRAAreaCode)) {
			toast(getString(R.string.reg_input_your_phone_num));
			navigationBar.rightBtn.setClickable(true);
			return;
		}

		if (!Utility.IsPhoneNumer(phoneNum)) {
			toast("手机号码格式不正确");
			navigationBar.rightBtn.setClickable(true);
			return;
		}
		
		if (!isAgree) {
			toast(getString(R.string.reg_agree_protocol));
			navigationBar.rightBtn.setClickable(true);
			return;
		}
		
		SendMessageRequest request = new SendMessageRequest();
		request.areaCode = areaCode;
		request.phone = phoneNum;
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// Clickable is restored before the null check, so a failed request still lets the
				// user retry.
				navigationBar.rightBtn.setClickable(true);
				hiddenProgressBar();
				if (result == null) {
					return;
				}
				SendMessageResponse response = (SendMessageResponse) result;
				if (response.returnCode.equals("000")) {
					toast("发送成功");
					// The only place mPhoneNum is assigned. Switching to page 1 then starts the
					// resend countdown through switchViewPagerItem.
					mPhoneNum = phoneNum;
					mTvRCAPhoneNum.setText(replacePhoneNumber(mPhoneNum));
					item++;
					switchViewPagerItem(item);
				} else {
					toast(response.errorMsg);
				}
				navigationBar.rightBtn.setClickable(true);
			}
		}, request, new SendMessageService(), CacheType.DEFAULT_NET);


	}
	
	
	/**
	 * 跳转至设置密码页面
	 */
	private void gotoRegisterSetPassword() {
		// The trimmed code is sent with no empty check; the server's returnCode alone decides
		// whether page 2 is reached.
		final String vCode = mEtRCAPhoneCode.getText().toString().trim();
		
		ValidPhoneCodeRequest request = new ValidPhoneCodeRequest();
		request.phone = mPhoneNum;
		request.vCode = vCode;
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					navigationBar.rightBtn.setClickable(true);
					return;
				}
				ValidPhoneCodeResponse response = (ValidPhoneCodeResponse) result;
				if (response.returnCode.equals("000")) {
					item++;
					switchViewPagerItem(item);
				} else {
					toast(response.errorMsg);
				}
				navigationBar.rightBtn.setClickable(true);
			}
		}, request, new ValidPhoneCodeService(), CacheType.DEFAULT_NET);
	}
	
	/**
	 * 跳转至完成页面
	 */
	private void gotoRegisterComplete() {
		// Checks run in this order: empty, match, length. Example: "abc" and "abcd" gives the
		// mismatch toast and clears both fields, while "abc" and "abc" reaches the length toast.
		passWord = mEtRSPPassword1.getText().toString().trim();
		String password2 = mEtRSPPassword2.getText().toString().trim();

		if (isEmpty(passWord) || isEmpty(password2)) {
			toast("密码不能为空");
			navigationBar.rightBtn.setClickable(true);
			return;
		}

		if (!passWord.equals(password2)) {
			toast("两次输入密码不一样");
			mEtRSPPassword1.setText("");
			mEtRSPPassword2.setText("");
			navigationBar.rightBtn.setClickable(true);
			return;
		}

		// Length is counted after trimming: 6 to 20 characters pass, so "12345" (5) and any
		// 21-character password are rejected.
		if (passWord.length() < 6 || passWord.length() > 20) {
			toast("密码长度应该为6-20位");
			navigationBar.rightBtn.setClickable(true);
			return;
		}
		
		RegisterRequest request = new RegisterRequest();
		request.password = passWord;
		request.phone = mPhoneNum;
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					navigationBar.rightBtn.setClickable(true);
					return;
				}
				RegisterResponse response = (RegisterResponse) result;
				if (response.returnCode.equals("000")) {
					item++;
					switchViewPagerItem(item);
					// mPhoneNum was set in gotoRegisterConfirmAccount, so it is non-null here; its
					// replacePhoneNumber form is inserted into the completion text.
					String phone = replacePhoneNumber(mPhoneNum.trim());
					completeTip.setText(getString(R.string.reg_finish_toast_1, phone));
					closeSoftInput();
				} else {
					toast(response.errorMsg);
				}
				navigationBar.rightBtn.setClickable(true);
			}
		}, request, new RegisterService(), CacheType.DEFAULT_NET);
	}
	
	// 60秒后重新发送验证码
	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			// Decrements before displaying, so the first tick, posted with no delay, shows (59).
			// Each later tick is posted 1000 ms on, and when mCountDown reaches 0, about 59
			// seconds after the start, the label is cleared and both resend views are re-enabled.
			mCountDown--;
			if (mCountDown > 0) {
				mTvRCAResendTime.setText("(" + mCountDown + ")");
				h.postDelayed(timeRunnable, 1000);
			} else {
				mTvRCAResendTime.setText("");
				mTvRCAResend.setTextColor(Color.parseColor("#000000"));
				mTvRCAResendTime.setTextColor(Color.parseColor("#000000"));
				mTvRCAResendTime.setClickable(true);
				mTvRCAResendTime.setFocusable(true);
				mTvRCAResendTime.setEnabled(true);
				mTvRCAResend.setEnabled(true);
				mTvRCAResend.setFocusable(true);
				mTvRCAResend.setClickable(true);
			}
		}
	};

	/**
	 * 切换ViewPager到第i页(i从0开始)
	 * 
	 * @param i
	 */
	public void switchViewPagerItem(int i) {
		// Also restores the right button. Entering page 1 starts the countdown, so stepping back
		// from page 2 to page 1 restarts it.
		mVpRegister.setCurrentItem(i, true);
		navigationBar.rightBtn.setClickable(true);
		switch (i) {
		case 0:
			// Only page 0 resets the button text; the other pages keep whatever it last showed.
			navigationBar.rightBtn.setText("下一步");
			navigationBar.setTitle(R.string.create_account);
			break;
		case 1:
			navigationBar.setTitle(R.string.reg_confirm_account);
			startCountDown();
			break;
		case 2:
			navigationBar.setTitle(R.string.reg_set_password);
			break;
		case 3:
			navigationBar.hiddenButtons();
			navigationBar.setTitle(R.string.reg_finish);
			break;
		}
	}

}
