// Stand-in for the Umeng analytics SDK's MobclickAgent, written from the app's calls: events are kept, not sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    /** Event ids in the order the app reported them. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Only appends the id to EVENTS, where the SDK reports the event to Umeng's servers.
     */
    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }
}
