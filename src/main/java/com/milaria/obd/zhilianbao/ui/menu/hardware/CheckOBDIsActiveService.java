/*
 * Polls the server for the user's OBD binding state and stops itself once that state is settled. A
 * Runnable on the Handler starts a query, counts it and reposts itself a minute later until count
 * reaches limitNum. Each response updates HardwareModule's bindStatus: an unbound or activated
 * result ends the service, and a device still activating on the last poll triggers a failure
 * report whose response also stops it. onDestroy and onLowMemory both drop pending posts and
 * cancel both tasks.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.hardware.vo.BindStatus;
import com.lanvevik.service.request.ActivatFailRequest;
import com.lanvevik.service.request.UserAuthStateRequest;
import com.lanvevik.service.response.ActivatFailResponse;
import com.lanvevik.service.response.UserAuthStateResponse;
import com.lanvevik.service.service.ActivatFailService;
import com.lanvevik.service.service.UserAuthStateService;
import com.umeng.analytics.MobclickAgent;

public class CheckOBDIsActiveService extends Service
{

	/**
	 * 360 / 60 is 6. count starts at 1 and run raises it to 2, 3, 4, 5 and 6, so five queries are
	 * made about a minute apart before rescheduling stops.
	 */
	public static int limitNum = 360 / 60;
	public int count = 1;

	private BasicAsyncTask task;

	private Handler handler = new Handler();
	private Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			asyncUserAuthState();

			count++;
			if (count >= limitNum)
			{
				return;
			}
			// Reposting from inside run keeps only one pending poll at a time; the return above
			// ends the chain.
			handler.postDelayed(runnable, 60000);
		}
	};

	/**
	 * Built when the service instance is created, so it takes the login token at that moment. It
	 * runs only from the auth-state callback once the attempts are used up.
	 */
	private BasicAsyncTask tellServerError = new BasicAsyncTask(new ActivatFailRequest(UserModule.getInstance().loginResponse.token), new ActivatFailService(), CacheType.DEFAULT_NET, new IBasicAsyncTask()
	{
		@Override
		public void callback(Object returnValue)
		{
			if (returnValue == null)
			{
				return;
			}
			ActivatFailResponse mResponse = (ActivatFailResponse) returnValue;
			Lg.printJson(mResponse);
			if (mResponse.returnCode.equals("000"))
			{
				Toast.makeText(getApplicationContext(), "OBD激活失败", Toast.LENGTH_SHORT).show();
				MobclickAgent.onEvent(getApplicationContext(), "onBindFail");
			}
			else
			{
				Lg.print(mResponse.errorMsg);
			}
			stopSelf();

		}
	});

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		handler.post(runnable);
	}

	@Override
	public void onDestroy()
	{
		Lg.print("CheckOBDIsActiveService   onDestroy( )");
		destoryResources();
		super.onDestroy();
	}

	@Override
	public void onLowMemory()
	{
		destoryResources();
		super.onLowMemory();
	}

	private void destoryResources()
	{
		if (handler != null)
		{
			// Passing null removes every pending runnable, so no further poll starts after
			// teardown.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		if (tellServerError != null && tellServerError.isCancelled() == false)
		{
			tellServerError.cancel(true);
		}

		if (task != null && task.isCancelled() == false)
		{
			task.cancel(true);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 查询绑定状态接口
	 */
	private void asyncUserAuthState()
	{
		// Keeps at most one auth-state query running: a previous query that is still active is
		// cancelled before the new one starts.
		if (task != null && task.isCancelled() == false)
		{
			task.cancel(true);
		}

		task = new BasicAsyncTask(new UserAuthStateRequest(UserModule.getInstance().loginResponse.token), new UserAuthStateService(), CacheType.DEFAULT_NET, new IBasicAsyncTask()
		{

			@Override
			public void callback(Object returnValue)
			{
				if (returnValue == null)
				{
					return;
				}
				UserAuthStateResponse response = (UserAuthStateResponse) returnValue;
				if (response.returnCode.equals("000"))
				{
					// The last character of bindStatus selects the state: "0" unbound, "1"
					// activating and "2" activated. Any other value leaves HardwareModule
					// unchanged.
					if (response.bindStatus.endsWith("0"))
					{
						Lg.print("未绑定OBD");
						HardwareModule.getInstance().bindStatus = BindStatus.UNBIND;
						stopSelf();
					}
					else if (response.bindStatus.endsWith("1"))
					{
						Lg.print("绑定激活中");
						HardwareModule.getInstance().bindStatus = BindStatus.BINDING;

						HardwareModule.getInstance().obdSN = "激活中";
						// 查询次数达到上限，通知服务器激活失败
						if (count >= limitNum)
						{
							tellServerError.execute();
							HardwareModule.getInstance().bindStatus = BindStatus.UNBIND;
						}
					}
					else if (response.bindStatus.endsWith("2"))
					{
						Lg.print("绑定激活成功");
						MobclickAgent.onEvent(getApplicationContext(), "onBindSuccess");
						HardwareModule.getInstance().bindStatus = BindStatus.BINDED;
						Lg.print("js-定激活成功" + UserModule.getInstance().loginResponse.user.obdId);
						// 通知刷新用户信息
						BasicEvent event = new BasicEvent("update_get_user_msg");
						BasicEventDispatcher.dispatcher(event);

						Toast.makeText(getApplicationContext(), "设备激活成功", Toast.LENGTH_SHORT).show();
						stopSelf();
					}
				}
			}
		});

		task.execute();

	}

}
