/*
 * Holds a pushed-message list reply with top-level msg, returnCode, total and travelflag strings
 * and a list of ListMessage entries. Every field starts as an empty string or an empty list, never
 * null.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * @ClassName: PushMessageResponse
 * @Description: 消息推送返回信息
 */
public class PushMessageResponse extends ServiceResponse {

    public String msg = "";
    /**
     * ListMessage is a static nested type, so entries can be created with new
     * PushMessageResponse.ListMessage() without a PushMessageResponse instance.
     */
    public ArrayList<ListMessage> listMessage = new ArrayList<ListMessage>();
    public String returnCode = "";
    /**
     * total is held as a string, so parse it before any arithmetic and handle the empty default.
     */
    public String total = "";
    public String travelflag = "";

    /**
     * @ClassName: ListMessage
     * @Description: 消息列表类
     */
    static public class ListMessage extends ServiceResponse {

        public String id = "";
        public String createTime = "";
        public String push_key = "";
        public String push_type = "";
        public String badge = "";
        public String messageName = "";
        public String pushTime = "";
        public String alert = "";
        public String value = "";
        public String title = "";
        public String obdId = "";
        public String messageLevel = "";
        public String message = "";
        public String messageType = "";
        public String messageId = "";
        public String userId = "";
        public String message_from = "";
    }

}
