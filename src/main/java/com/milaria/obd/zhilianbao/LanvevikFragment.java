/*
 * Base fragment holding helpers shared by the app's screens: date parsing and weekday names, a
 * forced logout when a sign-in code reports the account is in use elsewhere, a skin flag and a
 * device-expiry check read from cache or the login response, a score-to-colour table, and map-type
 * calls passed on to the host activity. The lifecycle hooks are empty, so subclasses override only
 * what they need. The map helpers cast the host to LanvevikActivity, so the fragment must be
 * attached to one.
 */
package com.milaria.obd.zhilianbao;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.Toast;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.core.base.BaseFragment;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.map.BaiduMap;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.account.LoginActivity2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class LanvevikFragment extends BaseFragment {

	public static final int WEEKDAYS = 7;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so slot 0 is Sunday because Calendar numbers
	 * Sunday as 1 and Saturday as 7.
	 */
	public String WEEK[] = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	
	/**
	 * One formatter per fragment; formatStringToDate accepts only text in year-month-day form and
	 * throws ParseException for anything else.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * 将字符串转换为Date
	 * @throws ParseException
	 */
	public Date formatStringToDate(String str) throws ParseException {
		return sdf.parse(str);
	}
	
	/**
	 * 将日期转换成星期
	 */
	public String DateToWeek(Date date) {
		Calendar calendar =  Calendar.getInstance();
		calendar.setTime(date);
		// Example: a Monday gives 2, so WEEK[1] is returned; values outside 1 to 7 return null.
		int id = calendar.get(Calendar.DAY_OF_WEEK);
		if (id < 1 || id > WEEKDAYS) {
			return null;
		}
		return WEEK[id - 1];
	}
	
	// 账号在别处登录时清除登录信息并返回登录页
	public boolean validationUser(String vin){
		// A null code skips the logout and returns true.
		if(vin != null){
			if(vin.equals("010") || "10002".equals(vin)){
				Toast.makeText(activity, "您的账号已在别处登录", Toast.LENGTH_SHORT).show();
				// Pops and finishes every activity on the shared stack so no earlier screen stays
				// open behind the login page.
				while(BasicApplication.activityStack.size() > 0){
					Activity topActivity = BasicApplication.activityStack.peek();
					BasicApplication.activityStack.pop().finish();
				}
				// Clears the cached phone number and password, so the user has to type them again
				// on the login page.
				CacheUtil.saveObject("phone_num", null);
				CacheUtil.saveObject("user_pwd", null);
				// Stored with saveForeverObject, unlike the two login values cleared above.
				CacheUtil.saveForeverObject("user_agreement_confirmed", 100);
				// The login page is opened only after the stack is emptied; the method returns
				// false so the caller can stop its own handling.
				pushActivity(LoginActivity2.class, true);
				return false;
			}
			
		}
		return true;
	}
	
	public boolean isSystemSkin() {
		return !CacheUtil.getBoolean("skin_iscustom");
	}

	@Override
	protected int create() {
		return 0;
	}

	@Override
	protected void initComp() {
	}
	
	@Override
	protected void initData() {
	}
	
	@Override
	protected void initListener() {
	}
	
	/**
	 * 检查设备是否过期
	 */
	protected boolean isSetOverdue(boolean toast){
		// The literal is the receiver of equals, so a null expireStatus counts as not overdue;
		// loginResponse and user must already be set by a login.
		boolean isOverdue = "1".equals(UserModule.getInstance().loginResponse.user.expireStatus);
		if(isOverdue && toast){
			toast("设备已过期，请续费");
		}
		return isOverdue;
	}

	/**
	 * adapter中根据不同得分数绘制颜色
	 * 
	 * @param currentPointerPosInIcon 分数
	 * @return 颜色值，超出1-100时为-1
	 */
	public int getColorFromArea(int currentPointerPosInIcon) {
		// Returned unchanged for scores below 1 or above 100; -1 is the same int as opaque white.
		int color = -1;
		// Scores fall into twenty buckets of five. Example: 23 lands in 21 to 25, giving rgb(181,
		// 139, 55), since 0.7137 times 255 is 181.99 and is cut to 181.
		if (currentPointerPosInIcon >= 1 && currentPointerPosInIcon <= 5) {
			color = Color.rgb(toColorChannel(0.7412), toColorChannel(0.1843), toColorChannel(0.1922));
		} else if (currentPointerPosInIcon >= 6 && currentPointerPosInIcon <= 10) {
			color = Color.rgb(toColorChannel(0.7216), toColorChannel(0.2745), toColorChannel(0.1922));
		} else if (currentPointerPosInIcon >= 11 && currentPointerPosInIcon <= 15) {
			color = Color.rgb(toColorChannel(0.6745), toColorChannel(0.3608), toColorChannel(0.2078));
		} else if (currentPointerPosInIcon >= 16 && currentPointerPosInIcon <= 20) {
			color = Color.rgb(toColorChannel(0.6588), toColorChannel(0.4431), toColorChannel(0.2235));
		} else if (currentPointerPosInIcon >= 21 && currentPointerPosInIcon <= 25) {
			color = Color.rgb(toColorChannel(0.7137), toColorChannel(0.549), toColorChannel(0.2157));
		} else if (currentPointerPosInIcon >= 26 && currentPointerPosInIcon <= 30) {
			color = Color.rgb(toColorChannel(0.8078), toColorChannel(0.6431), toColorChannel(0.149));
		} else if (currentPointerPosInIcon >= 31 && currentPointerPosInIcon <= 35) {
			color = Color.rgb(toColorChannel(0.8078), toColorChannel(0.6431), toColorChannel(0.149));
		} else if (currentPointerPosInIcon >= 36 && currentPointerPosInIcon <= 40) {
			color = Color.rgb(toColorChannel(0.6706), toColorChannel(0.6078), toColorChannel(0.2471));
		} else if (currentPointerPosInIcon >= 41 && currentPointerPosInIcon <= 45) {
			color = Color.rgb(toColorChannel(0.549), toColorChannel(0.5647), toColorChannel(0.2863));
		} else if (currentPointerPosInIcon >= 46 && currentPointerPosInIcon <= 50) {
			color = Color.rgb(toColorChannel(0.549), toColorChannel(0.5647), toColorChannel(0.2863));
		} else if (currentPointerPosInIcon >= 51 && currentPointerPosInIcon <= 55) {
			color = Color.rgb(toColorChannel(0.5137), toColorChannel(0.5686), toColorChannel(0.2627));
		} else if (currentPointerPosInIcon >= 56 && currentPointerPosInIcon <= 60) {
			color = Color.rgb(toColorChannel(0.5608), toColorChannel(0.6196), toColorChannel(0.1804));
		} else if (currentPointerPosInIcon >= 61 && currentPointerPosInIcon <= 65) {
			color = Color.rgb(toColorChannel(0.5176), toColorChannel(0.5725), toColorChannel(0.2706));
		} else if (currentPointerPosInIcon >= 66 && currentPointerPosInIcon <= 70) {
			color = Color.rgb(toColorChannel(0.4549), toColorChannel(0.5569), toColorChannel(0.3373));
		} else if (currentPointerPosInIcon >= 71 && currentPointerPosInIcon <= 75) {
			color = Color.rgb(toColorChannel(0.3686), toColorChannel(0.5765), toColorChannel(0.3804));
		} else if (currentPointerPosInIcon >= 76 && currentPointerPosInIcon <= 80) {
			color = Color.rgb(toColorChannel(0.2745), toColorChannel(0.6196), toColorChannel(0.4118));
		} else if (currentPointerPosInIcon >= 81 && currentPointerPosInIcon <= 85) {
			color = Color.rgb(toColorChannel(0.2627), toColorChannel(0.5569), toColorChannel(0.451));
		} else if (currentPointerPosInIcon >= 86 && currentPointerPosInIcon <= 90) {
			color = Color.rgb(toColorChannel(0.2471), toColorChannel(0.4863), toColorChannel(0.498));
		} else if (currentPointerPosInIcon >= 91 && currentPointerPosInIcon <= 95) {
			color = Color.rgb(toColorChannel(0.2314), toColorChannel(0.4118), toColorChannel(0.5529));
		} else if (currentPointerPosInIcon >= 96 && currentPointerPosInIcon <= 100) {
			color = Color.rgb(toColorChannel(0.2118), toColorChannel(0.3294), toColorChannel(0.6196));
		}
		return color;
	}

	/**
	 * 将0-1的浮点颜色分量转换为0-255的颜色值
	 */
	private int toColorChannel(double channelFloat) {
		// The cast truncates rather than rounds, so 1.0 gives 255 and 0.549 gives 139, not 140.
		return (int) (channelFloat * 255);
	}

	@Override
	public void onDestroy() {
		// Logs before super.onDestroy so the entry is written while the fragment is still being
		// torn down.
		Lg.println(this, true);
		super.onDestroy();
	}

	public void setBaiduMapType(BaiduMap map, ImageView mapTypeIv) {
		// The cast fails unless the host activity is a LanvevikActivity.
		LanvevikActivity activityOfThis = (LanvevikActivity) activity;
		activityOfThis.setBaiduMapType(map, mapTypeIv);
	}

	public void changeBaiduMapType(ImageView mapTypeIv) {
		// Passes only the image view; the host activity works out the map and the next type
		// itself.
		LanvevikActivity activityOfThis = (LanvevikActivity) activity;
		activityOfThis.changeBaiduMapType(mapTypeIv);
	}
	
}
