package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Description : 查询地址列表.
 */
public class QueryAddrListRequest extends ServiceRequest {


    /**
     * is_open：读取地址列表，依赖是否打开配置.
     * true，仅显示打开设置的地址（默认）.
     * false，显示所有地址.
     */
    public String is_open = "";

    /**
     * token.
     */
    public String token = "";

    /**
     * <strong>Description : </strong> 构造函数
     */
    public QueryAddrListRequest() {
    }

    /**
     * <strong>Description : </strong> 查询地址列表
     *
     * @param token
     * @param is_open
     */
    public QueryAddrListRequest(String token, String is_open) {
        // is_open is a string flag. "true" shows only addresses set to open, and "false" shows all
        // of them.
        this.token = token;
        this.is_open = is_open;
    }
}
