/*
 * The state shared by start, cancel, run and the callback is a main-looper Handler, a running flag
 * and the request in flight. start() books run at once, and each run books the next one a minute
 * later before doing anything else. A tick sends a request only when there is a token and no
 * earlier request is still open. cancel() clears the flag, the booked ticks and the open request,
 * and any callback arriving later is ignored.
 */
package com.milaria.obd.zhilianbao;

import android.os.Handler;
import android.os.Looper;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.ThreadPool;

import com.lanvevik.service.request.GetCarGpsRequest;
import com.lanvevik.service.response.GetCarGpsResponse;
import com.lanvevik.service.service.GetCarGpsService;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.module.UserModule;

/**
 * Refreshes the car position while a user is logged in: every minute it asks GetCarGpsService with
 * the login token, keeps the reply in HomeModule and dispatches "REFERSH_CAR_GPS" (data = the
 * reply) on the main thread. It runs on its own, not on the starting screen, because the login
 * screen that starts it finishes right after.
 */
public class RefershCarGPSRunnable implements Runnable {
	/**
	 * 60 * 1000 = 60000 ms, one minute, measured from the start of one run to the next and not
	 * from when a reply arrives.
	 */
	private static final long PERIOD = 60 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BasicAsyncTask task;
	private boolean running;

	/** The starting screen is not kept: the refresh outlives it. */
	public RefershCarGPSRunnable(LanvevikActivity activity) {
	}

	/** Asks at once, then every minute until cancel(). */
	public void start() {
		running = true;
		// Clearing first means a second start() does not leave two chains of ticks running side by
		// side.
		handler.removeCallbacks(this);
		handler.post(this);
	}

	public void cancel() {
		running = false;
		handler.removeCallbacks(this);
		if (task != null) {
			// stop() ends the open request. Because its callback also checks running, a reply that
			// still comes in after cancel() changes nothing.
			task.stop();
			task = null;
		}
	}

	@Override
	public void run() {
		if (!running) {
			return;
		}
		// The next tick is booked before the checks, so a tick that skips for lack of a token or
		// because a request is open still keeps the chain alive.
		handler.postDelayed(this, PERIOD);
		String token = UserModule.getInstance().loginResponse.token;
		// A non-null task means the last request has not called back yet. For example, a reply
		// that takes 90 s makes the 60 s tick skip, so at most one request is ever open.
		if (token == null || token.length() == 0 || task != null) {
			return;
		}
		GetCarGpsRequest request = new GetCarGpsRequest();
		request.token = token;
		task = new BasicAsyncTask(request, new GetCarGpsService(), CacheType.DEFAULT_NET, new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// task is cleared first, even for a null result, so the next tick may ask again.
				task = null;
				// A null result or a cancelled refresh leaves the last stored position in
				// HomeModule untouched and sends no event.
				if (result == null || !running) {
					return;
				}
				GetCarGpsResponse response = (GetCarGpsResponse) result;
				HomeModule.getInstance().getCarGpsResponse = response;
				BasicEvent event = new BasicEvent("REFERSH_CAR_GPS");
				event.setData(response);
				BasicEventDispatcher.dispatcher(event);
			}
		});
		task.executeOnExecutor(ThreadPool.basicPool);
	}
}
