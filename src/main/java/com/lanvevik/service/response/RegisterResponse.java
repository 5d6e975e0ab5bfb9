package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * @ClassName: RegisterResponse
 * @Description: 注册返回结果类
 */
public class RegisterResponse extends ServiceResponse {

    /**
     * @Fields msg : 消息
     */
    public String msg = "";

    /**
     * @Fields userId : 用户ID
     */
    public String userId = "";

    /**
     * @Fields token : token
     */
    public String token = "";

    /**
     * @Fields returnCode : 返回码
     */
    public String returnCode = "";

    /**
     * @Fields errorMsg : 错误信息
     */
    public String errorMsg = "";
    /**
     * carId defaults to "" like the other fields, so readers never get null by default.
     */
    public String carId = "";
}
