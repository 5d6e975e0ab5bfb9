/*
 * Wraps one iFlytek speech synthesizer in a lazily created singleton. The first getInstance call
 * registers the speech utility with an app id and reads the system stream volume into mVolume. It
 * then creates the synthesizer and sets its voice, speed, a fixed volume of 80 and the cloud
 * engine. Both startSpeak overloads pass text straight to that synthesizer, with either the
 * caller's listener or a built-in one.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.vo;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

public class VoiceSpeaker {
	private static final String TAG = "VoiceSpeaker";
	/**
	 * Shared by the single instance and set once, when getInstance first builds it.
	 */
	private static SpeechSynthesizer mTts;
	private static int mVolume = 80;
	private static VoiceSpeaker mTextSpeaker;

	private VoiceSpeaker(Context context) {
		SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mVolume = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
		mTts = SpeechSynthesizer.createSynthesizer(context, null);
		mTts.setParameter("voice_name", "xiaoyan");
		mTts.setParameter("speed", "50");
		mTts.setParameter("volume", "80");
		mTts.setParameter("engine_type", "cloud");
	}

	public static VoiceSpeaker getInstance(Context context) {
		// Only the first call's context is used; contexts passed on later calls are ignored.
		if (mTextSpeaker == null)
			mTextSpeaker = new VoiceSpeaker(context);
		return mTextSpeaker;
	}

	public void startSpeak(String text,SynthesizerListener listener){
		mTts.startSpeaking(text, listener);
	}
	
	public void startSpeak(String text){
		mTts.startSpeaking(text, mSynListener);
	}
	
	/**
	 * Every callback is empty, so text spoken through startSpeak(text) reports no progress or
	 * errors back to anyone.
	 */
	private SynthesizerListener mSynListener = new SynthesizerListener() {

		@Override
		public void onSpeakResumed() {

		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {

		}

		@Override
		public void onSpeakPaused() {

		}

		@Override
		public void onSpeakBegin() {

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle arg3) {

		}

		@Override
		public void onCompleted(SpeechError error) {

		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

		}
	};

	public void onDestroy(Context context) {
	}
}
