// Stand-in for the iFlytek speech SDK's SpeechSynthesizer, written from the app's calls: no speech, each text completes at once.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String lastText;

    private SpeechSynthesizer() {
    }

    /** The app passes no init listener (null); there is no engine to wait for. */
    public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        return new SpeechSynthesizer();
    }

    /**
     * Parameters are only stored and never read, whereas the SDK applies them to the voice, speed
     * and volume.
     */
    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** Reports the text as spoken: onSpeakBegin then onCompleted(null), posted on the main thread. */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        lastText = text;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeakBegin();
                    listener.onCompleted(null);
                }
            });
        }
        return 0;
    }

    /** The text most recently handed over for speaking, as a listener would have heard it. */
    public static String getLastText() {
        return lastText;
    }
}
