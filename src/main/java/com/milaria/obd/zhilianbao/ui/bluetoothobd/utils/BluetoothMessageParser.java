/*
 * Passes vehicle state events, a message type with a state code, from a single shared instance to
 * one registered listener. The constants name the type and state codes that callers pass through.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.utils;

public class BluetoothMessageParser {

    public static int MESSAGE_TYPE_SPEED = 0x10;
    public static int MESSAGE_TYPE_POWER = 0x9;

    public static int SPEED_NORMAL = 0x08;
    public static int SUDDEN_ACCELERATION = 0x06;
    public static int SUDDEN_DECCELERATION = 0x07;
    public static int SUDDEN_TURN = 0x05;

    public static int POWER_STATE_ON = 0x1;
    public static int POWER_STATE_OFF = 0x2;
    public static int POWER_STATE_JUST_START = 0x3;
    public static int POWER_STATE_SLEEPING = 0x4;

    private static BluetoothMessageParser mParser;
    public OnStateChangedListener mListener;


    private BluetoothMessageParser() {

    }

    /**
     * Created lazily on first call; later calls return the same instance.
     */
    public static BluetoothMessageParser getInstance() {
        if (mParser == null) {
            mParser = new BluetoothMessageParser();
        }
        return mParser;
    }

    /**
     * With no listener set, the event is dropped.
     */
    public void setState(int type, int state) {
        if (mListener != null) {
            mListener.onStateChanged(type, state);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public interface OnStateChangedListener {
        void onStateChanged(int what, int state);
    }
}
