/*
 * Starts the app cold to show where it comes to rest, without checking anything. It can first
 * write a prior login into the cache and preferences. It then launches, lets three units of time
 * pass and prints the top screen.
 */
package com.milaria.obd.zhilianbao;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.toolkit.CacheUtil;

import org.junit.Test;

/**
 * The start command (see README): launches the manifest's launcher activity with the backend
 * stand-in up, lets it run to the screen it rests on, and prints that screen. With
 * -Dstart.saved=phone:password it starts as after an earlier login (agreement accepted,
 * credentials saved).
 */
public class StartScreen extends AppTestBase {

    @Test
    public void start() {
        String saved = System.getProperty("start.saved", "");
        // Seeding runs only when the property holds a colon. The first field is stored as the user
        // name and the second as the password, so "138:pw" gives "138" and "pw".
        if (saved.contains(":")) {
            CacheUtil.saveForeverObject("user_agreement_confirmed", 100);
            BasicApplication.mPref.edit().putString("key_user_name", saved.split(":")[0])
                    .putString("key_password", saved.split(":")[1]).commit();
        }
        // Seeding comes before launch, so the stored values are already in place when the first
        // activity starts.
        host.launch();
        host.later(3);
        System.out.println("\n==== start screen ====\n" + host.screen() + "======================");
    }
}
