package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 查询围栏列表.
 */
public class QueryFenceRequest extends ServiceRequest {


    /**
     * is_open：读取围栏列表，依赖是否打开配置.
     * true，仅显示打开设置的围栏（默认）.
     * false，显示所有围栏.
     */
    public String is_open = "";

    /**
     * token.
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public QueryFenceRequest() {
    }

    /**
     * <strong>Description : </strong> 查询围栏列表
     *
     * @param token
     * @param is_open
     */
    public QueryFenceRequest(String token, String is_open) {
        // is_open is a string flag. "true" shows only fences set to open, and "false" shows all of
        // them.
        this.token = token;
        this.is_open = is_open;
    }
}
