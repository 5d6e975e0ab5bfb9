/*
 * Parses JSON into an instance of the given class with a new Gson each call; callers cast the
 * returned Object.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack;

import com.google.gson.Gson;

/** JSON text to the track models (their inner classes included). */
public class JsonUtils {

    public static Object parseJson2Obj(String json, Class<?> cls) {
        return new Gson().fromJson(json, cls);
    }
}
