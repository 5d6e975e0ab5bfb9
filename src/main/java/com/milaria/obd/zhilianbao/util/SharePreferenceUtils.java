/*
 * Wraps one named private SharedPreferences file and stores a user id or a name and password.
 */
package com.milaria.obd.zhilianbao.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SharePreferenceUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // One editor is kept for the object's lifetime, and each setter calls commit, which writes
        // synchronously.
        editor = sp.edit();
    }

    public void setUserInfo(String userId) {
        editor.putString("user", userId);
        editor.commit();
    }

    public String getUserInfo() {
        return sp.getString("user", "");
    }

    /**
     * This writes the same "user" key as the one-argument setter, so it replaces any stored id.
     */
    public void setUserInfo(String name, String psw) {
        editor.putString("user", name);
        editor.putString("password", psw);
        editor.commit();
    }
}
