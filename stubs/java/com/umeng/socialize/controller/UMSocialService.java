// Stand-in for the Umeng social SDK's UMSocialService, written from the app's calls: no service, no account signed in.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMSocialService {
    /** Status reported when a call needs a signed-in account; there never is one here. */
    public static final int STATUS_NOT_SIGNED_IN = 40000;
    public static final int STATUS_OK = 200;

    private final SocializeEntity entity;

    public UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    /**
     * Never shares anything: the listener always gets STATUS_NOT_SIGNED_IN, where the SDK posts to
     * the platform.
     */
    public void directShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener == null) return;
        listener.onStart();
        listener.onComplete(platform, STATUS_NOT_SIGNED_IN, entity);
    }

    /** Answers for each platform, keyed by its lower-case name ("sina", ...), whether a valid token is held: never. */
    public void checkTokenExpired(Context context, SHARE_MEDIA[] platforms, SocializeListeners.UMDataListener listener) {
        if (listener == null) return;
        listener.onStart();
        Map<String, Object> data = new HashMap<>();
        for (SHARE_MEDIA platform : platforms) {
            data.put(platform.name().toLowerCase(Locale.US), Boolean.FALSE);
        }
        listener.onComplete(STATUS_OK, data);
    }

    /**
     * Always fails with a SocializeException, where the SDK opens the platform's authorization.
     */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        listener.onError(new SocializeException("no account signed in for " + platform), platform);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        if (listener == null) return;
        listener.onStart();
        listener.onComplete(STATUS_NOT_SIGNED_IN, entity);
    }
}
