/*
 * Runs the vehicle diagnosis screen as a state machine keyed by currentCode: status 0 or 3 shows
 * the stored report in the top container, status 1 plays back check items from the local database,
 * and status 2 asks whether to cancel. Tapping the circle opens Diagnose_GuideActivity, and a
 * RESULT_OK answer starts DiagnoseThread, which marks each check item finished every 100 ms and
 * reports to the registered status listeners. When playback ends, mHandler starts a one-second
 * ticker and polls the diagnosis service until a report with a new score_date arrives, which opens
 * DiagnoseResultActivity2, or until 30 ticks pass, which shows the restart fragment. The handler,
 * the timer, the dialogs and the lifecycle methods share the flags isPause, isClicked and
 * isCheckingDataOrFailure.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.ThreadPool;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.db.LanvevikDBHelper;
import com.milaria.obd.zhilianbao.module.DiagnoseModule;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.diagnose.DiagnoseRequest;
import com.milaria.obd.zhilianbao.ui.diagnose.DiagnoseStatusChangeListener;
import com.milaria.obd.zhilianbao.ui.diagnose.dao.DiagnodeCheckItem;
import com.milaria.obd.zhilianbao.ui.diagnose.dao.Falg_Home;
import com.milaria.obd.zhilianbao.ui.diagnose.fragment.Diagnose2ReStartFragment2;
import com.milaria.obd.zhilianbao.ui.diagnose.fragment.DiagnoseBeforeStartFragment;
import com.milaria.obd.zhilianbao.ui.diagnose.fragment.DiagnoseCarFragment;
import com.milaria.obd.zhilianbao.ui.diagnose.fragment.DiagnoseFromCloudFragment;
import com.milaria.obd.zhilianbao.ui.diagnose.widget.DiagnoseLoadView;
import com.milaria.obd.zhilianbao.ui.widget.LoadView;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lanvevik.service.request.DiagnosisCarRequest;
import com.lanvevik.service.response.DiagnosisCarResponse;
import com.lanvevik.service.service.DiagnosisCarService;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the circle's click listener, as the DiagnoseRequest that fragments call to change
 * status, and as the click listener for the view-data text.
 */
public class DiagnoseActivity extends LanvevikActivity implements LoadView.onCircleClickListener
		,DiagnoseRequest,View.OnClickListener {

	/**
	 * Receives each per-item update from DiagnoseThread through sendStatusChange; requestDiagnose
	 * adds the car fragment here.
	 */
	private List<DiagnoseStatusChangeListener> statusChangeListeners = new ArrayList<DiagnoseStatusChangeListener>();
	/**
	 * Screen status read only by updateView and set only by requestDiagnoseByStatus: 0 before
	 * diagnosis, 1 item playback, 2 pause-and-confirm, 3 failure.
	 */
	private int currentCode = 0;
	/**
	 * 是否第一次显示
	 */
	boolean isFirstDisplay = true;
	DiagnoseLoadView loaderView;
	/**
	 * 从http上拿最新报告,是否是第一次请求
	 */
	private boolean isFirstDisplayLastReport = true;

	View moveView;
	/**
	 * fragment--1-检测中未完成，None 检测未开始
	 */
	DiagnoseCarFragment diagnoseCarFragment;
	/**
	 * Created once and resubmitted to the pool for each playback; its stop and pause flags are how
	 * the UI ends or holds it.
	 */
	DiagnoseThread diagnoseThread;
	/**
	 * 主视图的幕布，即 R.id.bottom_fragment
	 */
	private LinearLayout llButton;
	/**
	 * 主视图的幕布,即R.id.top_fragment_detection_info
	 */
	private LinearLayout lltop;
	private TextView tv_look_Diagonse_data;

	DiagnoseBeforeStartFragment diagnoseBeforeStartFragment;
	/**
	 * Set when the guide opens; cleared on a non-OK guide result, on cancel confirmation, on
	 * success and in onResume while status is 1.
	 */
	private boolean isClicked;//防止按钮重复点击
	private TextView tv_tv_hint2;
	/**
	 * Last-report request, kept so onDestroy can cancel it.
	 */
	private BasicAsyncTask mAsyncTask;

	/**
	 * 标识检测是否失败,true-代表处于等待重试状态
	 */
	private boolean isCheckingDataOrFailure = false;

	private View mCoverOnFailure;
	/**
	 * Handler message codes; the cloud and restart fragments receive this handler through
	 * setHandler.
	 */
	private static final int MESSAGE_SIMULATION_COMPLETE = 4;
	private static final int MESSAGE_GETTING_DATA_FAILURE = 5;
	private static final int MESSAGE_GETTING_DATA_SUCCESS = 6;
	private static final int MESSAGE_UPDATE_PROGRESS = 7;
	private static final int MESSAGE_DIAGNOSE_FAILURE = 8;
	public static final int MESSAGE_DIAGNOSING_PAUSE = 9;
	/**
	 * 如果诊断失败，重新获取数据
	 */
	public static final int MESSAGE_GETTING_DATA_AGAIN = 13;
	/**
	 * 如果诊断失败，重新进入诊断引导
	 */
	public static final int MESSAGE_DIAGNOSE_AGAIN = 14;
	/**
	 * 如果诊断失败，检测诊断数据
	 */
	public static final int MESSAGE_CHECK_DIA_DATA = 15;
	/**
	 * Reused across polling rounds; a cancelled TimerTask cannot be scheduled again, so
	 * prepareTask builds a new mTimerTask each round.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Number of one-second ticks the cloud poll may take before the diagnosis counts as failed.
	 */
	private static final int MAX_PROGRESS = 30;
	/**
	 * Current cloud polling request, replaced by each getDataFromCloud call.
	 */
	private BasicAsyncTask mTask;
	/**
	 * Incremented on the Timer thread and read on the main thread by MESSAGE_UPDATE_PROGRESS.
	 */
	private int mCurrentProgress = 0;
	/**
	 * Set true by failure, pause and onDestroy, so a late MESSAGE_GETTING_DATA_FAILURE does not
	 * start another poll.
	 */
	private boolean isPause = false; // 诊断是否暂停

	private Diagnose2ReStartFragment2 mRestartFragment;
	private DiagnoseFromCloudFragment mDiagnosingFragment;
	private DiagnosisCarService mDiagnoseService;

	public static final String KEY_DIAGNOSE_DATE = "key_diagnose_date";
	
	/**
	 * Main-thread dispatcher for timer ticks, network callbacks, DiagnoseThread and the fragments;
	 * all view changes of the cloud phase happen here.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_GETTING_DATA_AGAIN://继续获取数据
				// Retrying from the failure screen hides the cover and re-enters the cloud phase
				// through the same path as a finished playback.
				isCheckingDataOrFailure = true;
				isPause = false;
				mHandler.sendEmptyMessage(MESSAGE_SIMULATION_COMPLETE);
				mCoverOnFailure.setVisibility(View.GONE);
				break;
			case MESSAGE_SIMULATION_COMPLETE:// 模拟完成
				isCheckingDataOrFailure = true;
				isPause = false;
				// Starts the one-second ticker and the first cloud request together.
				prepareTask();//设置计时器

				loaderView.setClickable(true);// 允许被点击
				// The cloud fragment is created once and given this handler.
				if (mDiagnosingFragment == null) {
					tv_tv_hint2.setVisibility(View.GONE);
					mDiagnosingFragment = new DiagnoseFromCloudFragment();
					mDiagnosingFragment.setHandler(this);
				}
				ishowViewButton();
				tv_tv_hint2.setVisibility(View.GONE);
				loaderView.setCheckStatus(true);// 标识是否正在检测
				pushFragment(R.id.bottom_fragment, mDiagnosingFragment);
				break;
			case MESSAGE_GETTING_DATA_SUCCESS:
				isCheckingDataOrFailure = false;
				isClicked = false;
				isPause = false;
				// Assumes prepareTask ran this round; stopping the ticker keeps
				// MESSAGE_UPDATE_PROGRESS from later posting a failure.
				mTimerTask.cancel();
				mTimer.purge();

				pushActivity(DiagnoseResultActivity2.class);
				break;
			case MESSAGE_UPDATE_PROGRESS:
				// Example: ticks fire at 0 s, 1 s, 2 s and so on, each adding one, so the 30th
				// tick at about 29 s makes the count 30 and ends the poll as failed; below that
				// the circle shows the count out of 30.
				if (mCurrentProgress >= MAX_PROGRESS) {
					// The pending request and the ticker are stopped before the screen switches to
					// failure.
					mTask.cancel(true);
					if (mTimerTask != null) {
						mCurrentProgress = 0;
						mTimerTask.cancel();
					}
					mHandler.sendEmptyMessage(MESSAGE_DIAGNOSE_FAILURE);
				} else {
					loaderView.setProgress(mCurrentProgress, MAX_PROGRESS);
				}
				break;
			case MESSAGE_DIAGNOSE_FAILURE://诊断失败
				isCheckingDataOrFailure = true;
				isPause = true;
				mCurrentProgress = 0;
				cancelAsyncTask(mTask);
				mTimerTask.cancel();
				mTimer.purge();
			
				// A new restart fragment is made for each failure, wired to this handler, and
				// shown with the failure cover while the loader is hidden.
				mRestartFragment = new Diagnose2ReStartFragment2();
				mRestartFragment.setHandler(this);
				ishowViewButton();
				mCoverOnFailure.setVisibility(View.VISIBLE);

				loaderView.setVisibility(View.GONE);
				pushFragment(R.id.bottom_fragment, mRestartFragment);
				break;
			case MESSAGE_GETTING_DATA_FAILURE:
				// A null reply, or one with the same score_date as the stored report, means no new
				// result yet, so the request is sent again at once; isPause ends this loop.
				if (!isPause)
					getDataFromCloud();
				break;
			case MESSAGE_DIAGNOSING_PAUSE:
				pauseGettingDataFromCloud();
				break;
			case MESSAGE_DIAGNOSE_AGAIN:
			 	// The guide again returns to onActivityResult with request code 50, as a circle
			 	// tap does.
			 	Intent intent = new Intent(DiagnoseActivity.this,Diagnose_GuideActivity.class);
				pushActivityForResult(intent, 50);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 获取检测状态
	 */
	private void getDataFromCloud() {
		// Both checkcode and obdsn carry the logged-in user's obdId, date is today in
		// year-month-day form, and vincode stays empty.
		DiagnosisCarRequest request = new DiagnosisCarRequest();
		request.app = "get_vehicle_diagnostic_information_v1";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Lg.print("dia.obdid=" + UserModule.getInstance().loginResponse.user.obdId);

		request.checkcode = UserModule.getInstance().loginResponse.user.obdId;
		request.obdsn = UserModule.getInstance().loginResponse.user.obdId;
		request.date = sdf.format(new Date());
		request.vincode = "";
		// One service object is built and reused by every poll.
		if (mDiagnoseService == null) {
			mDiagnoseService = new DiagnosisCarService();
		}
		mTask = new BasicAsyncTask(request, mDiagnoseService, CacheType.DEFAULT_NET,
				new IBasicAsyncTask() {

					@Override
					public void callback(Object response) {
				
						if (response == null) {
							mHandler.sendEmptyMessage(MESSAGE_GETTING_DATA_FAILURE);
							return;
						}
						DiagnosisCarResponse res = (DiagnosisCarResponse) response;
						// A new report is recognised only by a changed score_date, so
						// DiagnoseModule must already hold a non-null report, as getLastReport
						// leaves it.
						if (res.body.total.score_date.equals(DiagnoseModule
								.getInstance().res.body.total.score_date)) {
							mHandler.sendEmptyMessage(MESSAGE_GETTING_DATA_FAILURE);
						} else {
							// Storing the reply before posting success lets the view-data button
							// open the new report.
							DiagnoseModule.getInstance().res = res;
							mHandler.sendEmptyMessage(MESSAGE_GETTING_DATA_SUCCESS);

						}
					}
				});
		mTask.execute();
	}

	@Override
	protected void initComp() {
		super.initComp();
		// Shown by MESSAGE_DIAGNOSE_FAILURE; hidden on retry or after a successful guide result.
		mCoverOnFailure = findViewById(R.id.diagnose_failure_cover);

		tv_look_Diagonse_data = (TextView)findViewById(R.id.tv_look_Diagonse_data);
		tv_look_Diagonse_data.setOnClickListener(this);

	}

	/**
	 * 暂停诊断
	 */
	private void pauseGettingDataFromCloud() {
		// Ticker and request stop before the dialog opens, so no progress counts while the user
		// decides.
		isPause = true;
		mTimerTask.cancel();
		cancelAsyncTask(mTask);
		mTimer.purge();
		showDialog("诊断", "确定取消诊断？", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming cancel returns to status 0 with progress zeroed, and isPause stays
				// true so no late failure message restarts polling.
				loaderView.setVisibility(View.VISIBLE);
				ishowViewTop();
				mCurrentProgress = 0;
				isPause = true;
				isCheckingDataOrFailure = false;
				loaderView.setCheckStatus(false);// 取消检测
				requestDiagnoseByStatus(0);
				isClicked = false;
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining resumes with a new ticker and request; mCurrentProgress keeps its
				// value, so the 30-tick limit includes time already spent.
				loaderView.setVisibility(View.VISIBLE);
				isPause = false;
				prepareTask();
			}
		}, true);
	}

	/**
	 * 准备时间进度计时器
	 */
	private void prepareTask() {
		// Runs on the Timer's thread, so it only counts and posts, leaving UI work to the handler.
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				mCurrentProgress++;
				mHandler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESS);
			}
		};
		// onDestroy cancels and nulls the Timer, so a new one is built here when needed.
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// First tick fires at once, then one every 1000 ms at a fixed rate.
		mTimer.scheduleAtFixedRate(mTimerTask, 0, 1 * 1000);
		getDataFromCloud();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_2diagnose2);
		setTitle("车辆诊断");
		navigationBar.leftBtn.setText(getString(R.string.back));
		navigationBar.leftBtn.setVisibility(View.VISIBLE);
		navigationBar.setTextRightButton("帮助");
		loaderView = (DiagnoseLoadView) findViewById(R.id.diagnose_load_view);
	
		tv_tv_hint2 = (TextView) findViewById(R.id.tv_tv_hint2);
		tv_tv_hint2.setVisibility(View.GONE);
		loaderView.setCircleClickListener(this);
		// Hidden until getLastReport's callback or a dialog choice makes it visible.
		loaderView.setVisibility(View.GONE);
		moveView = findViewById(R.id.move_view);
		lltop = (LinearLayout) findViewById(R.id.top_fragment_detection_info);
		llButton = (LinearLayout) findViewById(R.id.bottom_fragment);
		isDisplayProgressByHttpRequest(false);
	}

	/*
	 显示最上面Linear
	 下面Linear隐藏
	*/
	private void ishowViewTop() {

		lltop.setVisibility(View.VISIBLE);
		llButton.setVisibility(View.GONE);

	}
	/*
	 显示下面Linear
	 最上面Linear隐藏
	*/
	private void ishowViewButton() {
		lltop.setVisibility(View.GONE);
		llButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Fetches the current report once for status 0, with the same request fields as
	 * getDataFromCloud, and stores it for the later score_date comparison.
	 */
	private void getLastReport() {
		DiagnosisCarRequest request = new DiagnosisCarRequest();
		request.app = "get_vehicle_diagnostic_information_v1";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		request.checkcode = UserModule.getInstance().loginResponse.user.obdId;
		request.obdsn = UserModule.getInstance().loginResponse.user.obdId;
		request.date = sdf.format(new Date());
		request.vincode = "";

		displayProgressBar();
		mAsyncTask = new BasicAsyncTask(request,
				new DiagnosisCarService(), CacheType.DEFAULT_NET,
				new IBasicAsyncTask() {

					@Override
					public void callback(Object response) {
						hiddenProgressBar();
						// On a null reply only the progress bar goes away; updateView has already
						// cleared isFirstDisplayLastReport, so later visits to status 0 do not
						// fetch again.
						if (response == null) {
							return;
						}

						DiagnoseModule.getInstance().res = (DiagnosisCarResponse) response;
						if (diagnoseBeforeStartFragment == null) {
							diagnoseBeforeStartFragment = new DiagnoseBeforeStartFragment();
						}
						loaderView.setVisibility(View.VISIBLE);
						tv_tv_hint2.setVisibility(View.VISIBLE);
						ishowViewTop();
						pushFragment(R.id.top_fragment_detection_info, diagnoseBeforeStartFragment);

						resetDiagnoseLoadView();
					}
				});
		mAsyncTask.execute();

	}

	/**
	 * Redraws the screen for currentCode; runs on every requestDiagnoseByStatus call, including
	 * from onResume and the fragments.
	 */
	private void updateView() {

		switch (currentCode) {
			case 0://之前的诊断报告
				// Only the first visit fetches from the network; the flag is cleared at once,
				// before any reply.
				if (isFirstDisplayLastReport) {
					getLastReport();
					isFirstDisplayLastReport = false;
				} else {
					if (diagnoseBeforeStartFragment == null) {
						diagnoseBeforeStartFragment = new DiagnoseBeforeStartFragment();
					}
					pushFragment(R.id.top_fragment_detection_info, diagnoseBeforeStartFragment);
					resetDiagnoseLoadView();
				}

				break;
			case 1:
				requestDiagnose();
				break;
			case 2:
				// Status 2 holds the playback thread at its next item and asks whether to cancel.
				if(diagnoseThread==null) return;
				diagnoseThread.pause();
				showDialog("诊断", "确定取消诊断？", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loaderView.setVisibility(View.VISIBLE);
						ishowViewTop();
						tv_tv_hint2.setVisibility(View.VISIBLE);
						loaderView.setCheckStatus(false);// 取消检测

						// Stop is set before reStart wakes the waiting thread, so it leaves at the
						// stop check instead of marking another item.
						diagnoseThread.setStop(true);
						diagnoseThread.reStart();
						requestDiagnoseByStatus(0);
						isClicked = false;
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loaderView.setVisibility(View.VISIBLE);
						// Clearing stop and waking the thread resumes marking at the item where it
						// paused.
						diagnoseThread.setStop(false);
						diagnoseThread.reStart();
					}
				}, false);
				break;
			case 3: //诊断失败
				// Failure shows the same before-start view as a repeat visit to status 0, without
				// a fetch.
				if (diagnoseBeforeStartFragment == null) {
					diagnoseBeforeStartFragment = new DiagnoseBeforeStartFragment();
				}
				ishowViewTop();
				pushFragment(R.id.top_fragment_detection_info, diagnoseBeforeStartFragment);
				resetDiagnoseLoadView();
				break;
		}
	}

	/**
	 * 请求诊断页的复位
	 */
	private void resetDiagnoseLoadView(){
		// Returns the circle to its idle look: child views shown, not checking, no progress, and
		// no message or unit.
		loaderView.setChildViewVisibility(View.VISIBLE);
		loaderView.setCheckStatus(false);// 取消检测				
		loaderView.showProgress(false);
		loaderView.showMessageAndUnit(false, "%", false, "");
		if (isFirstDisplay) {
			isFirstDisplay = false;
		} 
	}

	private void requestDiagnose() {
		// Status 1 hides the help button, shows 0 of 100 percent and makes the circle ignore taps
		// during playback.
		navigationBar.hiddenRightButton();
		if (isFirstDisplay) {
			isFirstDisplay = false;
		}
		loaderView.setChildViewVisibility(View.GONE);
		loaderView.setProgress(0, 100 ,"%", true, true);
		// Made once and given this activity as its DiagnoseRequest.
		if (diagnoseCarFragment == null) {
			Lg.print("requestDiagnose======2");
			tv_tv_hint2.setVisibility(View.GONE);
			diagnoseCarFragment = new DiagnoseCarFragment();
			diagnoseCarFragment.setDiagnoseRequest(this);
		}
		Lg.print("requestDiagnose======");
		loaderView.setClickable(false);//不允许被点击
		ishowViewButton();
		tv_tv_hint2.setVisibility(View.GONE);
		pushFragment(R.id.bottom_fragment, diagnoseCarFragment);
		addStatusChangeListener(diagnoseCarFragment);
		simulationDiagnose();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen cancels polling and makes the playback thread return at its next
		// item; the Timer itself keeps running.
		if(mTask != null){
			mTask.cancel(true);
		}
		if(diagnoseThread !=null){
			diagnoseThread.setStop(true);
		}
		hiddenProgressBar();
	}

	private void simulationDiagnose() {
		// The database read runs on the pool; the thread is started back on the UI thread.
		ThreadPool.fixedPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					QueryBuilder<DiagnodeCheckItem, String> diagnodeCheckItemQueryBuilder = LanvevikDBHelper.getDataHelper(DiagnoseActivity.this).getDiagnodeCheckItemDao().queryBuilder();
					// At most 100 items are read; at 100 ms each, 100 items take about 10 s.
					diagnodeCheckItemQueryBuilder.limit(100L);
					final List<DiagnodeCheckItem> items = diagnodeCheckItemQueryBuilder.query();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							simulationDiagnose(items,0);
						}
					});

				} catch (SQLException e) {
					// On a database error no playback starts and the circle stays unclickable in
					// status 1.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each Falg_Home flag is read and then cleared, so it affects only this resume.
		if(Falg_Home.Instance().isBfb_falg() && Falg_Home.Instance().getIbfb_falg() == 10){
			ishowViewTop();
		}
		Falg_Home.Instance().setBfb_falg(false);
		// Progress is kept only when the home flag was set; otherwise the next poll counts from
		// zero.
		if(!Falg_Home.Instance().isHome_falg()){
			mCurrentProgress = 0;
		}
		Falg_Home.Instance().setHome_falg(false);
		
		// While polling or on the failure screen the view is left as it is; otherwise the screen
		// falls back to status 0.
		if (!isCheckingDataOrFailure) {
			// A check stopped by onPause may be started again.
			if (currentCode == 1) isClicked = false;
			requestDiagnoseByStatus(0);
		}
	}
	

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Reuses the one DiagnoseThread: clears its stop flag and swaps in the new items before
	 * submitting, so every run starts at the first item.
	 */
	private void simulationDiagnose(List<DiagnodeCheckItem> diagnodeCheckItems,int position) {
		if(diagnoseThread==null)
			diagnoseThread = new DiagnoseThread(diagnodeCheckItems);
		diagnoseThread.setStop(false);
		diagnoseThread.setDiagnodeCheckItems(diagnodeCheckItems);
		ThreadPool.fixedPool.submit(diagnoseThread);		
		hiddenProgressBar();
	}

	/**
	 * Submitted to the pool as a Runnable rather than started as its own thread; marks items in
	 * order and posts each step to the UI.
	 */
	class DiagnoseThread extends Thread{
		public List<DiagnodeCheckItem> diagnodeCheckItems;
		/**
		 * Monitor for the pause wait; reStart notifies on it.
		 */
		Object obj = new Object();
		boolean isPause = false;
		boolean isStop = false;

		public boolean isStop() {
			return isStop;
		}

		public DiagnoseThread(List<DiagnodeCheckItem> diagnodeCheckItems){
			this.diagnodeCheckItems = diagnodeCheckItems;
		}

		public void pause(){
			isPause = true;
		}

		public void reStart(){
			// isPause is cleared before notifyAll so the woken loop does not wait again.
			isPause = false;
			synchronized (obj){
				obj.notifyAll();
			}
		}

		public void setStop(boolean isStop) {
			this.isStop = isStop;
		}

		public void setDiagnodeCheckItems(List<DiagnodeCheckItem> diagnodeCheckItems) {
			this.diagnodeCheckItems = diagnodeCheckItems;
		}

		@Override
		public void run() {
			Lg.print("hl_debug", "---run() ");
			for (int i = 0; i <diagnodeCheckItems.size() ; i++) {
				// The lock is also held through the 100 ms sleep, so reStart may wait that long to
				// enter its synchronized block.
				synchronized (obj){
					// Pause is checked only at the top of each item, so the item under way still
					// completes.
					if(isPause){
						try {
							obj.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// A stopped run returns without posting MESSAGE_SIMULATION_COMPLETE, so no
					// cloud poll starts.
					if(isStop) return;
					final int itemIndex = i;
					// The item is marked in the shared list before the UI callback reads that
					// list.
					diagnodeCheckItems.get(itemIndex).setFinished("YES");
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							sendStatusChange(1, diagnodeCheckItems, itemIndex,null);
							loaderView.setChildViewVisibility(View.GONE);
							// Example: with 40 items, index 9 shows 10 of 40, that is 25 percent.
							loaderView.setProgress(itemIndex+1, diagnodeCheckItems.size() ,"%", true, true);
							// Pushes the car fragment again if it is no longer added.
							if(!diagnoseCarFragment.isAdded()){
								ishowViewButton();
								Lg.print("requestDiagnose======3");
								tv_tv_hint2.setVisibility(View.GONE);
								pushFragment(R.id.bottom_fragment, diagnoseCarFragment);							
							}
						}
					});
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Reached only when every item was marked without a stop; hands over to the cloud
			// phase on the main thread.
			mHandler.sendEmptyMessage(MESSAGE_SIMULATION_COMPLETE);
		}
	}

	/**
	 * Status 1 means one item finished; this class always passes a null response.
	 */
	private void sendStatusChange(int status,List<DiagnodeCheckItem> diagnodeCheckItems,int currentPosition,DiagnosisCarResponse diagnosisCarResponse){
		for (DiagnoseStatusChangeListener l: statusChangeListeners) {
			l.statusChanger(status,diagnodeCheckItems,currentPosition,diagnosisCarResponse);
		}
	}

	private void addStatusChangeListener(DiagnoseStatusChangeListener l){
		statusChangeListeners.add(l);
	}

	/**
	 * Ensures a thread object exists with stop cleared before status 1; its null item list is
	 * replaced in simulationDiagnose before it runs.
	 */
	private void reThread() {
		if(diagnoseThread==null)
			diagnoseThread = new DiagnoseThread(null);
		diagnoseThread.setStop(false);	
	}
	@Override
	protected void initListener() {
		super.initListener();
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pushActivity(DiagnoseHelpActivity.class);
			}
		});
	}
	@Override
	public void onClick() {
		// Circle taps count only in status 0 or 3, and only once until isClicked is cleared.
		if(isClicked)
			return;
		
		if(currentCode == 0||currentCode==3){//显示前诊断页或者失败页
			// A plugStatus of "1" blocks the start with a toast; HomeModule's GPS response must
			// already be loaded here.
			if (HomeModule.getInstance().getCarGpsResponse.plugStatus.equals("1")) {
				toast("智联宝未正常安装，请检查后重试");
				
				return ;
			}	
			isClicked = true;
			// Request code 50 ties the guide's answer to onActivityResult.
			Intent intent = new Intent(this,Diagnose_GuideActivity.class);

			pushActivityForResult(intent, 50);
		}
	}
	
	@Override
	public void onActivityResult ( int requestCode ,int resultCode ,Intent data)
	{
		super .onActivityResult(requestCode, resultCode, data);
		if (requestCode == 50){
			if (resultCode == RESULT_OK){
				
				mCoverOnFailure.setVisibility(View.GONE);
					// Status 1 starts 500 ms later on the loader's queue, after onResume, which
					// may first reset the screen to status 0.
					loaderView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						reThread();
						requestDiagnoseByStatus(1);					
					}
				},500);
				
			}else{
				// Backing out of the guide makes the circle respond again.
				isClicked = false;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void requestDiagnoseByStatus(int code) {
		// Fragments and internal code switch status only through this; it always redraws through
		// updateView.
		currentCode = code;
		updateView();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels both requests and the Timer, nulls the Timer so prepareTask would build a new
		// one, and drops queued handler messages so none reach views after destruction.
		cancelAsyncTask(mAsyncTask);
		cancelAsyncTask(mTask);
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
		isPause = true;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_look_Diagonse_data:
				// Opens the result only once a report is stored, from getLastReport or a
				// successful poll.
				if (DiagnoseModule.getInstance().res != null){
					pushActivity(DiagnoseResultActivity2.class);
				}
				break;
		}
	}
}
