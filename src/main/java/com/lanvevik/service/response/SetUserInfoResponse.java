package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * @ClassName: SetUserInfoResponse
 * @Description: 设置用户信息反馈类
 */
public class SetUserInfoResponse extends ServiceResponse {

    /**
     * @Fields msg : 消息
     */
    public String msg = "";

    /**
     * @Fields user : user
     */
    public User user = new User();

    /**
     * @Fields returnCode : 返回码
     */
    public String returnCode = "";

    /**
     * @Fields errorMsg : 错误信息
     */
    public String errorMsg = "";

    /**
     * @Title: newUser
     * @Description: user
     */
    public User newUser() {
        // User is an inner class, so a replacement must be built through this response. The user
        // field starts as its own default User, never null, and every string in it defaults to "".
        return new User();
    }

    /**
     * @ClassName: User
     * @Description: User
     */
    public class User extends ServiceResponse {
        /**
         * @Fields id : id
         */
        public String id = "";
        /**
         * @Fields createTime : 创建时间
         */
        public String createTime = "";
        /**
         * @Fields updateTime : 更新时间
         */
        public String updateTime = "";
        /**
         * @Fields loginTime : 登陆时间
         */
        public String loginTime = "";
        /**
         * @Fields achievement : 成就
         */
        public String achievement = "";
        /**
         * @Fields integration : 积分
         */
        public String integration = "";
        /**
         * @Fields mobileCategory : 手机类别
         */
        public String mobileCategory = "";
        /**
         * @Fields activatDate : 激活日期
         */
        public String activatDate = "";
        /**
         * @Fields authCode : 认证code
         */
        public String authCode = "";
        /**
         * @Fields bindStatus : 绑定状态
         */
        public String bindStatus = "";
        /**
         * @Fields userStatus : 用户状态
         */
        public String userStatus = "";
        /**
         * @Fields driverEffectiveYear : 驱动有效期类型
         */
        public String driverEffectiveYear = "";
        /**
         * @Fields driverEffectiveDate : 驱动有效期日期
         */
        public String driverEffectiveDate = "";
        /**
         * @Fields driverNum : 驱动号码
         */
        public String driverNum = "";
        /**
         * @Fields emergencyContactPhone : 紧急联系方式
         */
        public String emergencyContactPhone = "";
        /**
         * @Fields emergencyContact : 紧急联系人
         */
        public String emergencyContact = "";
        /**
         * @Fields headPic : 头像地址
         */
        public String headPic = "";
        /**
         * @Fields obdId : obdID
         */
        public String obdId = "";
        /**
         * @Fields phone : 电话
         */
        public String phone = "";
        /**
         * @Fields areaCode : 地区代码
         */
        public String areaCode = "";
        /**
         * @Fields password : 密码
         */
        public String password = "";
        /**
         * @Fields nickname : 昵称
         */
        public String nickname = "";

    }

}
