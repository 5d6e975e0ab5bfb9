/*
 * On onCreate the service registers the retry receiver and starts the first attempt. A single
 * worker thread then runs work, which tries each paired device in turn and blocks in readFrames
 * while that device's socket is open. Three parties share the socket: the worker reads, a Timer
 * writes status requests, and main-thread callbacks close it on timeout or destroy. Closing the
 * socket is how every path ends the blocking read. The static flags are read by other screens, and
 * setConnected posts its broadcast only when the flag really changes.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.utils.BluetoothOBDParser;
import com.milaria.obd.zhilianbao.ui.bluetoothtool.vo.DeviceBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Keeps the Bluetooth link to the OBD device. On a background thread it tries the paired devices
 * over RFCOMM (serial port profile), sends the certification request for the user's OBD id and
 * treats the device that certifies as connected; then it asks for the car status every 2 s and
 * feeds every frame it reads to BluetoothOBDParser. Link changes go to DeviceBean and out as the
 * "bluetooth_connection_changed" broadcast; "againconnect" retries when not connected. Runs until
 * the app stops it.
 */
public class BluetoothOBDService extends Service {
	private static final String TAG = "BluetoothOBDService";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final long STATUS_INTERVAL = 2000;
	/** A paired device that has not certified by then is given up. */
	private static final long CERTIFICATION_TIMEOUT = 10000;

	/** True while a certified link to the device is up. */
	public static boolean BLUETOOTH_CONNECTED = false;
	/** True while this service runs. */
	public static boolean STARTED = false;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because onDestroy writes it on the main thread while the worker loops read it.
	 */
	private volatile boolean mStopped;
	/**
	 * Volatile because the worker, the status timer and the main thread all read and replace it;
	 * each use copies it into a local first.
	 */
	private volatile BluetoothSocket mSocket;
	private Thread mWorker;
	private Timer mStatusTimer;

	private final BroadcastReceiver mAgainConnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A retry is asked for only when not connected, and connect ignores it while a worker
			// is still alive.
			if (!BLUETOOTH_CONNECTED) {
				connect();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		STARTED = true;
		IntentFilter filter = new IntentFilter("againconnect");
		// From API 33 a runtime receiver needs an export flag; not exported keeps other apps from
		// sending "againconnect".
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mAgainConnectReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mAgainConnectReceiver, filter);
		}
		connect();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system will not recreate the service if it is killed, and onCreate has already
		// started the work, so start requests add nothing.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		mStopped = true;
		// Drops pending certification timeouts and queued broadcasts, so none of them run after
		// destroy.
		mMainHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(mAgainConnectReceiver);
		// Closing the socket is what unblocks the worker's read; the interrupt on the next lines
		// only sets the thread's flag.
		closeSocket();
		if (mWorker != null) {
			mWorker.interrupt();
		}
		STARTED = false;
		// Comes after the handler was cleared, so the disconnected broadcast posted here still
		// goes out.
		setConnected(false);
		super.onDestroy();
	}

	/** Starts a connection attempt unless one is already running. */
	private synchronized void connect() {
		// Being synchronized and checking isAlive keeps at most one worker running; a stopped
		// service never starts one.
		if (mStopped || (mWorker != null && mWorker.isAlive())) {
			return;
		}
		mWorker = new Thread(new Runnable() {
			@Override
			public void run() {
				work();
			}
		}, TAG);
		mWorker.start();
	}

	private void work() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		byte[] certification = BluetoothOBDParser.parseCentificationRequest(
				UserModule.getInstance().loginResponse.user.obdId);
		// Any of these ends the attempt with only a log line; a later "againconnect" broadcast
		// starts a fresh attempt.
		if (adapter == null || !adapter.isEnabled() || certification == null) {
			Lg.print(TAG, "no adapter, Bluetooth off or no 16-character OBD id");
			return;
		}
		List<BluetoothDevice> devices;
		try {
			// Stops any running device discovery before connecting.
			adapter.cancelDiscovery();
			// Copies the paired set into a list, so the loop walks a snapshot.
			devices = new ArrayList<BluetoothDevice>(adapter.getBondedDevices());
		} catch (SecurityException e) {
			Lg.print(TAG, "Bluetooth permission missing: " + e);
			return;
		}
		for (BluetoothDevice device : devices) {
			if (mStopped) {
				return;
			}
			try {
				// Stored in the field before connecting, so closeSocket from onDestroy or the
				// timeout can abort a connect or read in progress.
				mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				mSocket.connect();
				write(certification);
				// Armed once the request is sent; if no success frame comes within 10 s the socket
				// is closed, the read fails, and the loop moves to the next device.
				giveUpUncertified(mSocket);
				// Blocks until the stream ends, the socket is closed, or certification is refused.
				readFrames(mSocket.getInputStream());
			} catch (IOException | SecurityException e) {
				Lg.print(TAG, device.getAddress() + ": " + e);
			} finally {
				// Runs on every exit, so no timer is left writing to the next device's socket.
				stopStatusRequests();
				closeSocket();
			}
			// Only a device that certified and then dropped ends the loop; an uncertified failure
			// moves on, and after the last device the worker ends without a link.
			if (BLUETOOTH_CONNECTED) {
				// The certified device dropped: report it and wait for "againconnect".
				setConnected(false);
				return;
			}
		}
	}

	/**
	 * Splits the byte stream into frames and parses each. A frame starts with its id byte; ids
	 * from 0x80 are 4-byte acks, others carry their total length in bytes 1-2, little-endian.
	 * Returns when the stream ends; throws when the device refuses certification.
	 */
	private void readFrames(InputStream in) throws IOException {
		// Bytes are buffered as upper-case hex text, two characters per byte, because the parser
		// takes hex strings; a partial frame stays here until the next read.
		StringBuilder hex = new StringBuilder();
		byte[] buf = new byte[512];
		int n;
		// A read of -1 at end of stream or of 0 ends the loop, as does stopping the service.
		while (!mStopped && (n = in.read(buf)) > 0) {
			for (int i = 0; i < n; i++) {
				// The mask drops sign extension: byte 0xA5, which is -91 in Java, yields "A" here
				// and "5" on the next line.
				hex.append(Character.toUpperCase(Character.forDigit((buf[i] >> 4) & 0xF, 16)));
				hex.append(Character.toUpperCase(Character.forDigit(buf[i] & 0xF, 16)));
			}
			// Eight hex characters are four bytes, the smallest frame and enough to read the id
			// and the length.
			while (hex.length() >= 8) {
				// Example: bytes 03 20 00 give id 0x03, below 0x80, and a length of "00" + "20" =
				// 0x0020 = 32 bytes, so the frame is 64 hex characters.
				int length = Integer.parseInt(hex.substring(0, 2), 16) >= 0x80 ? 4
						: Integer.parseInt(hex.substring(4, 6) + hex.substring(2, 4), 16);
				// A length under 4 cannot hold its own header, so the buffer resynchronises one
				// byte at a time.
				if (length < 4) {
					hex.delete(0, 2); // not a frame start: skip a byte
					continue;
				}
				// Waits for more bytes and leaves the partial frame at the front of the buffer.
				if (hex.length() < length * 2) {
					break;
				}
				String packet = hex.substring(0, length * 2);
				hex.delete(0, length * 2);
				handle(packet);
			}
		}
	}

	private void handle(String packet) throws IOException {
		int result;
		try {
			// A parser exception on a malformed frame is logged and that frame is skipped, so one
			// bad frame does not drop the link.
			result = BluetoothOBDParser.parse(packet);
		} catch (RuntimeException e) {
			Lg.print(TAG, "bad packet " + packet + ": " + e);
			return;
		}
		if (result == BluetoothOBDParser.FLAG_CERTIFICATION_SUCCESS) {
			// Only the certification results change the link here; every other parse result is
			// ignored by this method.
			setConnected(true);
			startStatusRequests();
		} else if (result == BluetoothOBDParser.FLAG_CERTIFICATION_FAIL) {
			// The exception passes through readFrames to work, which closes this socket and tries
			// the next device.
			throw new IOException("certification refused");
		}
	}

	private void write(byte[] data) throws IOException {
		// Read once into a local, because another thread may clear the field at any moment.
		BluetoothSocket socket = mSocket;
		if (socket == null) {
			throw new IOException("not connected");
		}
		OutputStream out = socket.getOutputStream();
		// Locks on the stream object, so writes that share it do not interleave their bytes.
		synchronized (out) {
			out.write(data);
			out.flush();
		}
	}

	/** Closes this socket, ending its read loop, if the device has not certified in time. */
	private void giveUpUncertified(final BluetoothSocket socket) {
		mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Comparing with the captured socket makes a timeout left from an earlier device
				// do nothing once the field holds a different socket.
				if (!BLUETOOTH_CONNECTED && mSocket == socket) {
					closeSocket();
				}
			}
		}, CERTIFICATION_TIMEOUT);
	}

	private synchronized void startStatusRequests() {
		// Replaces any earlier timer, so a repeated success frame does not start a second series
		// of requests.
		stopStatusRequests();
		mStatusTimer = new Timer(TAG + "-status");
		// The first request goes out at once, then one every STATUS_INTERVAL.
		mStatusTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					write(BluetoothOBDParser.HEADER_CAR_STATUS);
				} catch (IOException e) {
					// A failed write closes the socket, so the worker's read fails and work
					// reports the drop.
					closeSocket(); // ends the read loop
				}
			}
		}, 0, STATUS_INTERVAL);
	}

	private synchronized void stopStatusRequests() {
		if (mStatusTimer != null) {
			mStatusTimer.cancel();
			mStatusTimer = null;
		}
	}

	private void closeSocket() {
		BluetoothSocket socket = mSocket;
		// Cleared before closing, so other threads see null at once and write fails with "not
		// connected".
		mSocket = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Records a link change and tells the screens, on the main thread. */
	private void setConnected(final boolean connected) {
		// Repeated values are ignored, so only real changes are broadcast; for example, onDestroy
		// while disconnected sends nothing.
		if (BLUETOOTH_CONNECTED == connected) {
			return;
		}
		// The flag changes at once on the calling thread, while the bean update and the broadcast
		// follow later on the main thread.
		BLUETOOTH_CONNECTED = connected;
		final Context context = getApplicationContext();
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				DeviceBean.getInstance().setBluetoothState(connected);
				Intent intent = new Intent("bluetooth_connection_changed");
				// Restricts delivery to this app's own package.
				intent.setPackage(context.getPackageName());
				intent.putExtra("extra_bluetooth_state", connected);
				context.sendBroadcast(intent);
			}
		});
	}
}
