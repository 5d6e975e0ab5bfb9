/*
 * Base activity that the app's screens share for login, version checks, update prompts, sharing,
 * Baidu Map navigation and push registration. gotoLogin sends a LoginRequest and, on success,
 * fills UserModule, restarts the static GPS refresh runnable, stores credentials and the device
 * number in preferences, then calls initJPush, which reads that stored device number back as the
 * push alias. checkVersion sends a CheckVersionRequest whose token comes from UserModule's login
 * response, and it passes the reply to updateApp. updateApp compares versions with isNeedUpdate
 * and shows either an optional or a forced upgrade dialog. The map type and the GPS runnable are
 * static, so every screen built on this class shares them.
 */
package com.milaria.obd.zhilianbao;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.core.base.BaseActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.LanvevikMobileApplication;
import com.milaria.obd.zhilianbao.ui.account.LoginActivity2;
import com.milaria.obd.zhilianbao.ui.menu.hardware.CheckOBDIsActiveService;
import com.lanvevik.service.request.CheckVersionRequest;
import com.lanvevik.service.request.LoginRequest;
import com.lanvevik.service.response.CheckVersionResponse;
import com.lanvevik.service.response.LoginResponse;
import com.lanvevik.service.service.CheckVersionService;
import com.lanvevik.service.service.LoginService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LanvevikActivity extends BaseActivity{
	

	/**
	 * Cache keys for the auto-login phone and password: gotoLogin writes them and clearDefaultUser
	 * blanks them.
	 */
	public static final String USER_PASSWORD = "user_pwd";
	public static final String PHONE_NUM = "phone_num";
	protected static final String SKIN_ISCUSTOM = "skin_iscustom";
	protected static final String SKIN_ISCUSTOM_NUM = "skin_iscustom_sum";
	
	/**
	 * Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by a digit or an upper-
	 * or lower-case X.
	 */
	public static Pattern IDENTITY_NUMB_PATTERN = Pattern.compile("^(^\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
	
	/**
	 * Static, so it outlives any one screen: gotoLogin cancels and replaces it on each successful
	 * login, and validationUser cancels it on a forced logout.
	 */
	protected static RefershCarGPSRunnable refershCarGPSRunnable;
	/**
	 * Shared map type that setBaiduMapType applies and changeBaiduMapType toggles.
	 */
	public static int baidu_map_type = BaiduMap.MAP_TYPE_NORMAL;
	
	/**
	 * Holds the update dialog now on screen, so that a second version reply does not stack another
	 * dialog on top of it.
	 */
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackText("返回");
	}

	@Override
	protected void init() {
		// Set before super.init() runs, so the base setup starts from the dark bar colour.
		navigationBar.setBackground("#252525");
		super.init();
		
	}
	
	@Override
	protected void initComp() {
		
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Every layout set on a subclass gets the same bar styling: dark background, white title
		// and back text, and the back arrow on the left.
		super.setContentView(layoutResID);
		//默认的返回按钮
		navigationBar.setBackground("#252525");
		navigationBar.titleText.setTextColor(Color.parseColor("#ffffff"));
		navigationBar.leftBtn.setTextColor(Color.parseColor("#ffffff"));
		navigationBar.setLeftIcon(
				getResources().getDrawable(R.drawable.consume_home_title_back),
				null, null, null);
				
		
	}
	/**
	 * 更新app提示框
	 * @param response
	 */
	protected void updateApp(final CheckVersionResponse response){
		// Shorthand for an update check that also shows the "already latest" toast.
		updateApp(response,true);
	}
	
	/**
	 * 时间格式化（xx小时xx分xx秒）-> 00：00：00
	 * @param time
	 * @return
	 */
	protected String TravelTimeFormat(String time){
		
		// Null or empty input gives all zeros instead of failing.
		if(isEmpty(time)){
			return "00:00:00";
		}
		
		//小时
		int hours = -1;
		//分钟
		int minutes = -1;
		//秒
		int seconds = -1;
		// Each unit is read as the digits between the previous marker and its own marker. "小时" is
		// two characters long, hence the +2, while "分" and "秒" are one character. A non-numeric
		// segment throws NumberFormatException.
		if(time.contains("小时")){
			int beginIndex = 0;
			int endIndex = time.indexOf("小时");
			hours = Integer.valueOf(time.substring(beginIndex,endIndex));
			if(time.contains("分")){
				beginIndex = time.indexOf("小时")+2;
				endIndex = time.indexOf("分");
				minutes = Integer.valueOf(time.substring(beginIndex,endIndex));
				
				if(time.contains("秒")){
					beginIndex = time.indexOf("分")+1;
					endIndex = time.indexOf("秒");
					seconds = Integer.valueOf(time.substring(beginIndex,endIndex));
				}
				
			}else{
				if(time.contains("秒")){
					beginIndex = time.indexOf("小时")+2;
					endIndex = time.indexOf("秒");
					seconds = Integer.valueOf(time.substring(beginIndex,endIndex));
				}
			}
			
		}else{
			if(time.contains("分")){
				int beginIndex = 0;
				int endIndex = time.indexOf("分");
				minutes = Integer.valueOf(time.substring(beginIndex,endIndex));
				
				if(time.contains("秒")){
					beginIndex = time.indexOf("分")+1;
					endIndex = time.indexOf("秒");
					seconds = Integer.valueOf(time.substring(beginIndex,endIndex));
				}
				
			}else{
				if(time.contains("秒")){
					int beginIndex = 0;
					int endIndex = time.indexOf("秒");
					seconds = Integer.valueOf(time.substring(beginIndex,endIndex));
				}
			}
			
		}
		// Missing or zero units print as "00" and values 1 to 9 get a leading zero. For example,
		// "1小时5分30秒" gives 01:05:30 and "45秒" gives 00:00:45. Hours of 100 or more keep all their
		// digits.
		String timeStr = "";
		if(hours > 0){
			if(hours > 9){
				timeStr=timeStr+hours+":";
			}else{
				timeStr=timeStr+"0"+hours+":";
			}
		}else{
			timeStr=timeStr+"00:";
		}
		
		if(minutes > 0){
			if(minutes > 9){
				timeStr=timeStr+minutes+":";
			}else{
				timeStr=timeStr+"0"+minutes+":";
			}
		}else{
			timeStr=timeStr+"00:";
		}
		
		if(seconds > 0){
			if(seconds > 9){
				timeStr=timeStr+seconds;
			}else{
				timeStr=timeStr+"0"+seconds;
			}
		}else{
			timeStr=timeStr+"00";
		}
		return timeStr;
	}
	
	protected boolean isValidIdentityNum(String identity){
		  // matches() must cover the whole string, so trailing characters cause a rejection; a
		  // null identity makes matcher() throw.
		  Matcher m = IDENTITY_NUMB_PATTERN.matcher(identity);   
		  return m.matches();
	}
	
	/**
	 * 是否弹出提示性更新信息
	 * @param response
	 * @param isToast
	 */
	protected void updateApp(final CheckVersionResponse response,final boolean isToast){
		// Same as above, but with no follow-up task.
		updateApp(response, isToast,null);
	};
	/**
	 * 更新app提示框
	 * @param response
	 * @param isToast
	 * @param task
	 */
	protected void updateApp(final CheckVersionResponse response,final boolean isToast,final IBasicAsyncTask task){
		// Skips the call entirely while a previous update dialog is still visible.
		if(alertDialog!=null&&alertDialog.isShowing()){
			return;
		}
		try {
			// Builds, shows and at once dismisses a throwaway dialog. If this throws, the method
			// returns before any check, and the task is not called.
			createDialog()
			.show()
			.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Lg.print("HHHHH",getPackageInfo().versionName+":"+response.android.version+":"+isToast);
		// Passes the installed version first and the server version second. When no update is
		// needed, control goes straight to the task, with an optional toast.
		if (!isNeedUpdate(getPackageInfo().versionName.trim(), response.android.version.trim())) {
			if (isToast) {
				Toast.makeText(getApplicationContext(),
						"当前版本号为:" + getPackageInfo().versionName.trim()
								+ ",已是最新版本", Toast.LENGTH_SHORT).show();
			}
			if(task!=null){
				task.callback(response);
			}
			return;
		} else {
			// 如何强制更新为true 则用户必须升级app
			if (response.android.isUpdate.equals("false")) {
				
				alertDialog =
				createDialog()
				.setTitle("有新版本可更新")
				.setMessage(
						"最新版本：" + response.android.version.trim() + "\n" + response.android.versionExplain)
				.setPositiveButton("升级",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								if (!isEmpty(response.android.downPath)) {
									// Resets the stored help-view counter before the download page
									// opens. Nothing happens when the server sent no download
									// path.
									CacheUtil.saveInteger("app_help_view",-1);//升级时置为-1
									startWebBrowser(response.android.downPath);
								}

							}
						})
				.setNegativeButton("忽略", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						if(task!=null){
							task.callback(response);
						}
					}
				})
				.setCancelable(true)
				.create();
				
				alertDialog.show();

			} else {
				
				// Forced update: the dialog cannot be cancelled and has only the upgrade button,
				// so the task is never called on this path.
				alertDialog = createDialog()
				.setTitle("发现新版本"+ response.android.version.trim())
				.setMessage("当前版本" +getPackageInfo().versionName+
						"\n"+response.android.versionExplain)
				.setPositiveButton("升级", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (!isEmpty(response.android.downPath)) {
							CacheUtil.saveInteger("app_help_view",-1);//升级时置为-1
							startWebBrowser(response.android.downPath);

						}

					}
				})
				.setCancelable(false)
				.create();
				
				alertDialog.show();

			}
			
		}
	}
	
	
	
	/**
	 * 判断当前版本号是否需更新
	 * @param newver 提交给服务器的 版本号
	 * @param oldver 服务器新版本号
	 * @return
	 */
	protected boolean isNeedUpdate(String newver, String oldver) {
		// Compares dot-separated parts as integers from left to right and stops at the first part
		// that differs. For example, "1.2.3" against "1.3.0" gives 2 < 3, so it returns true;
		// "1.4.0" against "1.3.9" stops at 4 > 3 and returns false. Strings with different part
		// counts, such as "1.2" and "1.2.1", always return false, and a non-numeric part throws
		// NumberFormatException.
		boolean isupdate = false;
		String[] str_newver = newver.split("\\.");
		String[] str_oldver = oldver.split("\\.");
		if (str_newver.length == str_oldver.length) {
			for (int i = 0; i < str_newver.length; i++) {
				int newver_AScii = Integer.valueOf(str_newver[i]);
				int oldver_AScii = Integer.valueOf(str_oldver[i]);
				if (newver_AScii < oldver_AScii) {
					isupdate = true;
					break;
				}
				if (newver_AScii > oldver_AScii) {
					break;
				}
			}

		}

		return isupdate;
	}
	
	/**
	 * 验证号码所属
	 * 
	 * @param returnCode
	 * @return true:用户验证有效,false:其他设备登录
	 */
	public boolean validationUser(String returnCode) {
		// Only the codes "010" and "10002" force a logout; a null code or any other code returns
		// true.
		if (returnCode != null && (returnCode.equals("010") || "10002".equals(returnCode))) {
			Toast.makeText(getApplicationContext(), "您的账号已在别处登录",
					Toast.LENGTH_SHORT).show();
			if(refershCarGPSRunnable!=null)refershCarGPSRunnable.cancel();
			//提醒用户登录其它设备，该设备退出
			while (BasicApplication.activityStack.size() > 0) {// 全部关闭
				Activity activity = BasicApplication.activityStack.peek();
				Activity finishedActivity = BasicApplication.activityStack.pop();

				finishedActivity.finish();
			}
			CacheUtil.saveForeverObject("user_agreement_confirmed",100);
			pushActivity(LoginActivity2.class, true);
			return false;
		}
		return true;
	};
	
	/**
	 * 返回主题是否不更改
	 * @return true系统主题，false:自定义主题
	 */
	public boolean isSystemSkin(){
		// A missing flag reads as a system skin.
		return !CacheUtil.getBoolean(SKIN_ISCUSTOM);
	}
	
	/**
	 * 清除到缓存自动登录的号码和密码
	 */
	public void clearDefaultUser(){
		CacheUtil.saveObject(LanvevikActivity.PHONE_NUM, "");
		CacheUtil.saveObject(LanvevikActivity.USER_PASSWORD, "");
		// Also removes the preference copies of the credentials that gotoLogin writes on success.
		BasicApplication.mPref.edit().remove("key_user_name").remove("key_password").commit();
	}
	/**
	 * 在 yyyy-MM-dd 与 yyyy年MM月dd日 两种写法之间替换
	 * @param oldDate
	 * @return
	 */
	public String formatDate(String oldDate){
		// indexOf must be greater than 0, so a separator at the start of the string does not
		// count. "yyyy-MM-dd" becomes "yyyy年MM月dd": only two dashes exist, so the third replace
		// changes nothing. "yyyy年MM月dd日" becomes "yyyy-MM-dd-". Other strings are returned as they
		// are; a null string throws.
		if(oldDate.indexOf("-")>0){
			return oldDate.replaceFirst("-", "年").replaceFirst("-", "月").replaceFirst("-", "日");
		}else if(oldDate.indexOf("年")>0){
			return oldDate.replaceFirst("年", "-").replaceFirst("月", "-").replaceFirst("日", "-");
		}
		return oldDate;
	}
	
	@Override
	public void async(ServiceRequest request, IBasicAsyncTask task) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Sets the isFirstIn flag to true the first time any screen saves its state; later saves
		// leave it unchanged.
		if(BasicApplication.mPref.getBoolean("isFirstIn", false)){
			
		}else{
			BasicApplication.mPref.edit().putBoolean("isFirstIn", true).commit();
		}
		super.onSaveInstanceState(outState);
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the JPush SDK informed of this screen's pause and resume, in step with the
		// activity lifecycle.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}


	@Override
	protected void onDestroy() {

		Lg.println(this,true);
		super.onDestroy();
	}
	
	
	
	public String replacePhoneNumber(String phoneNumber){
		// Keeps the first 3 characters and characters 7 to 10 of the trimmed number and masks the
		// middle. For example, "abcdefghijk" gives "abc****hijk". Input shorter than 11 characters
		// throws inside the try, and the method returns null.
		if(phoneNumber == null){
			return null;
		}
		try{
			String st = phoneNumber.substring(0, 3)
					+ "****"
					+ phoneNumber.trim().substring(7, 11);
			return st;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * URI跳转指定网页
	 * @param url
	 */
	public  void gotowebsite(String url) {  
		  // Sends an ACTION_VIEW intent for the URL. If no app can handle it, startActivity throws
		  // ActivityNotFoundException.
		  Intent intent = new Intent();       
		  intent.setAction("android.intent.action.VIEW");    
		  Uri content_url = Uri.parse(url);   
		  intent.setData(content_url);  
		  startActivity(intent);
	 }
	@SuppressWarnings("deprecation")
	public boolean gotoLogin(final String userName,final String passWord,final IBasicAsyncTask callback){
		closeSoftInput();
		if(isEmpty(userName)||isEmpty(passWord)){
			toast(R.string.login_error_tag);return false;
		}
		// A fresh random device number is made on every login attempt. Only a successful login
		// stores it, and initJPush later uses that stored value as the push alias.
		final String deviceNum = UUID.randomUUID().toString().replaceAll("-", "_");
		LoginRequest request = new LoginRequest();
		request.phone = userName;
		request.password = passWord;
		// The credentials are cached before the server answers, so they remain cached even after a
		// failed login.
		CacheUtil.saveObject(LanvevikActivity.PHONE_NUM, request.phone);
		CacheUtil.saveObject(LanvevikActivity.USER_PASSWORD, request.password);
		
		
		
		request.phonemodel = android.os.Build.MODEL;
		request.appType = "android";
		request.deviceNum = deviceNum;
		request.appVersion = getPackageInfo().versionName;
		
		
		TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		// 有读取手机状态权限时取IMSI，否则取ANDROID_ID
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
		    request.phoneDeviceNum = tm.getSubscriberId();
		}else{
		    request.phoneDeviceNum = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		}
		request.downPlatform = "windlink";
		request.sysVersion = ""+android.os.Build.VERSION.RELEASE;
		
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				// A null result means the request failed. callback still receives null, so callers
				// always hear back.
				if(result==null){
					toast("网络不行啊");
					if(callback!=null)
					callback.callback(result);
					return;
				}
				LoginResponse response = (LoginResponse) result;
				if (response.returnCode.equals("000")) {
					
					
					//获取最新车况
					UserModule.getInstance().versionNum = response.user.versionNum;
					// Writes into the login response held until now, before that object is
					// replaced at the end of this branch.
					UserModule.getInstance().loginResponse.user.iviId = response.user.iviId;
					// Any running GPS refresher is cancelled before a new one starts, so only one
					// runs after a login.
					if(refershCarGPSRunnable==null){
						refershCarGPSRunnable = new RefershCarGPSRunnable(LanvevikActivity.this);
					}else{
						refershCarGPSRunnable.cancel();
						refershCarGPSRunnable = new RefershCarGPSRunnable(LanvevikActivity.this);
					}
					refershCarGPSRunnable.start();
					CacheUtil.cacheKey = response.user.userId;
					// Must be saved before initJPush, which reads "deviceNum" back from
					// preferences.
					BasicApplication.mPref.edit()
							.putString("deviceNum", deviceNum).commit();

					// 用户别名设置
					initJPush();
					Lg.print("登录成功");
					CacheUtil.cacheKey = response.user.userId;
					BasicApplication.mPref.edit()
							.putString("key_user_name", userName).commit();
					BasicApplication.mPref.edit()
							.putString("key_password", passWord).commit();
					BasicApplication.mPref	
							.edit()
							.putString("key_user_id", response.user.userId)
							.commit();
	
					((LanvevikMobileApplication) getApplication()).setLogin(true);
					// Replaced last, once every step above that reads the new response has run.
					UserModule.getInstance().loginResponse = response;
				
				} else {
					toast(response.errorMsg);
				}
				// Called on both success and server error, with the raw response.
				if(callback!=null)
					callback.callback(result);
				
			}
		}, request, new LoginService(),CacheType.DEFAULT_NET);
		return true;
	}
	
	private void initJPush() {

		// 恢复极光接口
		if (JPushInterface.isPushStopped(getApplicationContext())) {
			// Resumes push if it was stopped, for example by an earlier logout, before the alias
			// is set.
			JPushInterface.resumePush(getApplicationContext());
		}
		Lg.print("hl_debug", "initJPush() deviceNum:"+BasicApplication.mPref.getString("deviceNum", "1-1"));
		JPushInterface.setAlias(getApplicationContext(),
				BasicApplication.mPref.getString("deviceNum", "1-1"),
				new TagAliasCallback() {

					@Override
					public void gotResult(int resultCode, String alias,
							Set<String> set) {
						Lg.print("setAlias " + alias + ",result="
								+ resultCode);
						// On result code 6002 it tries setAlias once more, with a null callback,
						// so no further retries follow.
						if(resultCode==6002){
							JPushInterface.setAlias(
									getApplicationContext(),
									BasicApplication.mPref.getString(
											"deviceNum", "1-1"), null);
						}
					}

				});
		// Records the id of the top running task in preferences.
		int currntTaskId = ((ActivityManager)getSystemService("activity")).getRunningTasks(2).get(0).id;
		Lg.print("currntTaskId="+currntTaskId);
		BasicApplication.mPref
				.edit()
				.putInt("currntTaskId", currntTaskId)
				.commit();
	}
	

	
	/**
	 * 车况体检
	 * @param time
	 */
	public void checkOBD(String time){
		//解析传入时间
    	Calendar bf = Calendar.getInstance();
    	
    	//获取系统当前时间
    	Calendar now = Calendar.getInstance();
    	// Expects "yyyy-MM-dd HH:mm:ss" in the device's time zone.
    	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date date = null;
		try {
			date = sf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	bf.setTime(date);
    	//计算两次获取时间的分钟差
    	CheckOBDIsActiveService.limitNum = (int) (6-Math.abs((now.getTimeInMillis()-bf.getTimeInMillis())/(1000*60)));
		Intent serverIntent = new Intent(this, CheckOBDIsActiveService.class);
		startService(serverIntent);
	}
	
	/**
	 * 
	 * 版本提示
	 */
	public void checkVersion() {
		// Foreground check with a progress bar, no toast and no follow-up task.
		checkVersion(null);
	}

	public void checkVersion(boolean isToast) {
		// Foreground check; isToast decides whether the "already latest" toast appears.
		checkVersion(null, false,isToast);
	}
	
	public void checkVersion(IBasicAsyncTask task) {
		checkVersion(task, false,false);
	}

	public void checkVersion(final IBasicAsyncTask task, final boolean isRunBackground,final boolean isShowToast) {
		// Needs a login response to exist in UserModule, because the request carries its token.
		String version = getPackageInfo().versionName;
		String token = UserModule.getInstance().loginResponse.token;
		// The progress bar is shown only for foreground checks, and the callback hides it on the
		// same condition.
		if (!isRunBackground) {
			displayProgressBar();
		}
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				if (!isRunBackground) {
					hiddenProgressBar();
				}
				// A null reply skips the update prompt but still passes null to task.
				if (result == null) {
					if(task!=null){
						task.callback(result);
					}
					
					return;
				}
				CheckVersionResponse response = (CheckVersionResponse) result;
				updateApp(response ,isShowToast, task);

			}
		}, new CheckVersionRequest(version, token, "windlink"), new CheckVersionService());
	}
	/**
	 * Grid adapter for the custom share panel. Its entry order must match the position switch in
	 * processItemClick.
	 */
	public class CustomShareAdapter extends BaseAdapter{

		ArrayList<CustomShareData> list = new ArrayList<CustomShareData>();
		
		public CustomShareAdapter(){
			initDatas();
		}
		private void initDatas(){
			CustomShareData data = new CustomShareData();
			data.drawbleID = R.drawable.umeng_socialize_sina_on;
			data.name="微博";
			data.platform = SHARE_MEDIA.SINA;
			list.add(data);
			
			CustomShareData data2 = new CustomShareData();
			data2.drawbleID = R.drawable.umeng_socialize_qzone_on;
			data2.name="QQ空间";
			data2.platform = SHARE_MEDIA.QZONE;
			list.add(data2);
			
			CustomShareData data3 = new CustomShareData();
			data3.drawbleID = R.drawable.umeng_socialize_tx_on;
			data3.name="腾讯微博";
			data3.platform = SHARE_MEDIA.TENCENT;
			list.add(data3);
			
			CustomShareData data4 = new CustomShareData();
			data4.drawbleID = R.drawable.umeng_socialize_renren_on;
			data4.name="人人网";
			data4.platform = SHARE_MEDIA.RENREN;
			list.add(data4);
			
			CustomShareData data5 = new CustomShareData();
			data5.drawbleID = R.drawable.umeng_socialize_wechat;
			data5.name="微信";
			data5.platform = SHARE_MEDIA.WEIXIN;
			list.add(data5);
			
			CustomShareData data6 = new CustomShareData();
			data6.drawbleID = R.drawable.umeng_socialize_wxcircle;
			data6.name="朋友圈";
			data6.platform = SHARE_MEDIA.WEIXIN_CIRCLE;
			list.add(data6);
			
			// The last two entries are identical, and getView draws the final one as an empty
			// cell.
			CustomShareData data7 = new CustomShareData();
			data7.drawbleID = R.drawable.address_detail_share;
			data7.name="发送到车";
			data7.platform = SHARE_MEDIA.EMAIL;
			list.add(data7);
			
			CustomShareData data8 = new CustomShareData();
			data8.drawbleID = R.drawable.address_detail_share;
			data8.name="发送到车";
			data8.platform = SHARE_MEDIA.EMAIL;
			list.add(data8);

		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			// Standard view-holder reuse: it inflates once with the activity's inflater and then
			// reads the holder back from the recycled view's tag.
			if(convertView==null){
				holder = new ViewHolder();
				View view = inflater.inflate(R.layout.address_detail_share_custome_item, null);
				holder.nameTv=(TextView) view.findViewById(R.id.item_view);
				holder.iconTv=(ImageView) view.findViewById(R.id.item_image);
				view.setTag(holder);
				convertView=view;
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// 最后一项留空
			if(position==(list.size()-1)){
				holder.nameTv.setText("");
				holder.iconTv.setVisibility(View.INVISIBLE);
			}else{
				holder.nameTv.setText(list.get(position).name);
				Drawable drawable = getResources().getDrawable(list.get(position).drawbleID);
				holder.iconTv.setVisibility(View.VISIBLE);
				holder.iconTv.setImageDrawable(drawable);
			}


			return convertView;
		}
		class ViewHolder{
			public TextView nameTv;
			public ImageView iconTv;
		}
		
	}
	
	/**
	 * Opens the share grid as a modal panel 140 dp high. A tap on a cell goes to processItemClick.
	 */
	public void displayCustomShareUI(){
		
		View customView = inflater.inflate(R.layout.address_detail_share_custome,null);
		GridView gridview = (GridView)customView.findViewById(R.id.custome_share_view_grid);
		CustomShareAdapter adapter = new CustomShareAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				processItemClick(position);
			}
			
		});
		pushModalView(customView, dip2px(140));
	}
	
	protected void processItemClick(int position){
		// Closes the panel before acting on the tap.
		popModalView();
		// Positions 0 to 5 share straight to the platform listed at that index in initDatas.
		// Position 6 only shows a toast, and position 7, the blank cell, does nothing.
		switch(position){
		case 0:
			umController.directShare(this, SHARE_MEDIA.SINA, mShareListener);
			break;
		case 1:
			umController.directShare(this, SHARE_MEDIA.QZONE, mShareListener);
			break;
		case 2:
			umController. directShare(this, SHARE_MEDIA.TENCENT, mShareListener);
			break;
		case 3:
			umController.directShare(this, SHARE_MEDIA.RENREN, mShareListener);
			break;
		case 4:
			umController.directShare(this, SHARE_MEDIA.WEIXIN, mShareListener);
			break;
		case 5:
			umController.directShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
			break;
		case 6:
			toast("发送到车");
			break;
		}
	}
	
	/**
	 * drawbleID is the icon resource and name is the label that getView shows.
	 */
	public class CustomShareData{
		int drawbleID;
		String name;
		SHARE_MEDIA platform;
	}
	
	/**
	 * 打开百度导航地图
	 * @param fromLatLng 起点经纬度
	 * @param fromName 起点名称
	 * @param toLatLng 终点经纬度
	 * @param toName 终点名称
	 */
	public void startNaviForBaidu(String fromLatLng, String fromName,String toLatLng, String toName) {
		
	   
	    try {
	    	// Intent.getIntent parses an "intent:" URI: the part before #Intent is the Baidu Map
	    	// direction request, and the extras after it set the bdapp scheme and the target
	    	// package. The names and coordinates are joined in as given.
	    	Intent intent = Intent.getIntent("intent://map/direction?" +
	    		    "origin=latlng:"+fromLatLng+"|name:"+fromName+		//起点
	    		    "&destination=latlng:"+toLatLng+"|name:"+toName+	   				 				//终点
	    		    "&mode=driving&" +          					//导航路线方式
	    		    "src=iVokaMINI X" +
	    		    "#Intent;" +
	    		    "scheme=bdapp;" +
	    		    "package=com.baidu.BaiduMap;" +
	    		  	 "end");
	    	
	    	// The route intent is launched only when the Baidu Map package is found; otherwise a
	    	// toast asks the user to install it.
	    	boolean isInstall = isInstallByread("com.baidu.BaiduMap");
	    	
	    	  if(isInstall){
	    		  startActivity(intent);
	    	  }else{
	    		  toast("亲，快去安装百度地图吧~");
	    	  }
	              
        	
	    } catch (URISyntaxException e) {
	        e.printStackTrace();
	    }
	}
	private boolean isInstallByread(String packageName) {
        // Scans every installed package and returns true when the Baidu Map package name is found.
        List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            String appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
            String pn = packageInfo.packageName;
            String versionName = packageInfo.versionName;
            if (pn!=null&&pn.equals("com.baidu.BaiduMap")) {
                return true;
            }
        }
        return false;
      }
	public void startNaviPOIForBaidu(String fromLat, String fromLong,String toLat, String poiName) {
		
	    try {
	    	
        	// Only poiName goes into the geocoder URI; the coordinate parameters are not used.
        	Intent intent = Intent.getIntent("intent://map/geocoder?address="+poiName+"&src=iVokaMINI X#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        	
        	boolean isInstall = isInstallByread("com.baidu.BaiduMap");
        	
        	if(isInstall){
        		startActivity(intent);
        	}else{
        		toast("亲，快去安装百度地图吧~");
        	}
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Same geocoder launch as startNaviPOIForBaidu; only the toast text differs.
	 */
	public void startNaviPOISForBaidu(String fromLat, String fromLong,String toLat, String poiName) {
		
	    try {
        	Intent intent = Intent.getIntent("intent://map/geocoder?address="+poiName+"&src=iVokaMINI X#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        	
        	boolean isInstall = isInstallByread("com.baidu.BaiduMap");
        	
        	if(isInstall){
        		startActivity(intent);
        	}else{
        		toast("baidu client hasn't installed");
        	}
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
	}

	public void setBaiduMapType(BaiduMap mBaiduMap,ImageView imageview){
		// Applies the shared map type. The icon then shows the other type, the one a tap would
		// switch to.
		mBaiduMap.setMapType(LanvevikActivity.baidu_map_type);
		if(imageview==null){
			return;
		}
		if(LanvevikActivity.baidu_map_type==BaiduMap.MAP_TYPE_NORMAL){
			imageview.setImageDrawable(this.getResources().getDrawable(R.drawable.baidumap_type_sate));
		}else{
			imageview.setImageDrawable(this.getResources().getDrawable(R.drawable.baidumap_type_normal));
		}
	}
	
	public void changeBaiduMapType(ImageView imageview){
		// Toggles only the shared static type and the icon. The caller must pass the map to
		// setBaiduMapType for the change to show.
		if(LanvevikActivity.baidu_map_type==BaiduMap.MAP_TYPE_NORMAL){
			LanvevikActivity.baidu_map_type=BaiduMap.MAP_TYPE_SATELLITE;
			imageview.setImageDrawable(this.getResources().getDrawable(R.drawable.baidumap_type_normal));
		}else{
			LanvevikActivity.baidu_map_type=BaiduMap.MAP_TYPE_NORMAL;
			imageview.setImageDrawable(this.getResources().getDrawable(R.drawable.baidumap_type_sate));
		}
	}
	
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
		
	}
	
	SocializeListeners.SnsPostListener  mShareListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
			// Only status code 200 counts as success; any other code shows the failure toast.
			if (stCode == 200) {
				toast("分享成功");
			} else {
				toast("分享失败 : error code : ");
			}
		}

	};


}
