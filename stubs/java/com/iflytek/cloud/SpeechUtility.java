// Stand-in for the iFlytek speech SDK's SpeechUtility, written from the app's calls: no speech engine to set up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private SpeechUtility() {
    }

    /**
     * Ignores both arguments and sets nothing up, where the SDK starts its speech engine from
     * params.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
