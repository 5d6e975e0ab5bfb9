/*
 * Decodes a JPush JSON payload with Gson into a JPushMessage, whose type string callers compare
 * with the MESSAGE_* constants.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JPushMessageParser {

    public static final String MESSAGE_DRIVING = "Moving";                // 开始行驶报警
    public static final String MESSAGE_START = "OnOff";                    // 上电报警
    public static final String MESSAGE_STOP = "CutOff";                    // 断电报警

    /**
     * 解析JPush消息
     *
     * @param jsonSring JSON数据
     * @return 返回json中携带的类型数据，常量参照本类
     */

    public static JPushMessage parseJson(String jsonSring) {
        // TypeToken gives Gson JPushMessage as a runtime Type, and malformed JSON makes fromJson
        // throw JsonSyntaxException.
        Type type = new TypeToken<JPushMessage>() {
        }.getType();

        return new Gson().fromJson(jsonSring, type);
    }

    /**
     * JPush Message 字段的模型
     */
    public class JPushMessage {

        public String type = "";

    }


}
