/*
 * Hosts the password-reset flow. It sets the layout and registers its root view as the container
 * for fragments. It puts a "next" button with an icon on the navigation bar, titles the page, and
 * pushes ResetPasswordFragment1 as the first step. phoneNum and vCode are public fields that other
 * code can read and write.
 */
package com.milaria.obd.zhilianbao.ui.account;

import android.os.Bundle;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.account.fragment.ResetPasswordFragment1;

/**
 * 忘记密码页面
 * 
 */
public class ForgetPasswordActivity extends LanvevikActivity {
	private int rootViewId;
	private ResetPasswordFragment1 resetPasswodFragment;
	public String phoneNum;
	public String vCode;
	/**
	 * Starts at 1 and is not changed anywhere in this class.
	 */
	private int page = 1;//界面的第几页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		rootViewId = R.id.gorgetpassword_root;
		// 设置重置fragment的parentView
		setRootFragmentView(R.id.gorgetpassword_root);
		// 导航条
		navigationBar.rightBtn.setText("下一步 ");
		navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.navigationbar_rightbtn_icon2), null);
		navigationBar.displayRightButton();
		setTitle("重置密码");

		// 初始化重置密码的fragment
		resetPasswodFragment = new ResetPasswordFragment1();

		// Must come after setRootFragmentView so the fragment is placed in that container.
		pushFragment(resetPasswodFragment);
	}

	@Override
	protected void initListener() {
		super.initListener();
	}
	}
