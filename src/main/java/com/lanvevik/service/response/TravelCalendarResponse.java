package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * @ClassName: TravelCalendarResponse
 * @Description: 出行日历类
 */
public class TravelCalendarResponse extends ServiceResponse {

    /**
     * @Fields msg : 消息
     */
    public String msg = "";

    /**
     * @Fields list : 列表
     */
    public ArrayList<List> list = new ArrayList<List>();

    /**
     * @Fields returnCode : 返回码
     */
    public String returnCode = "";

    /**
     * @Fields errorMsg : 错误信息
     */
    public String errorMsg = "";

    /**
     * @ClassName: List
     * @Description: List
     */
    public class List extends ServiceResponse {
        /**
         * @Fields day : 天
         */
        public String day = "";

        /**
         * @Fields weather : 天气类型
         */
        public String weather = "";

        /**
         * @Fields bycar : 开车
         */
        public String bycar = "";

        /**
         * @Fields violation : 违例类型
         */
        public String violation = "";

        /**
         * @Fields fuel : fuel
         */
        public String fuel = "";

        /**
         * @Fields Mileage : Mileage
         */
        public String Mileage = "";

        /**
         * @Fields historyPos : 历史位置
         */
        public String historyPos = "";

        /**
         * @Fields diagnose : 诊断类型
         */
        public String diagnose = "";

        /**
         * @Fields remindList : 地址标记列表
         */
        public ArrayList<AddressTag> remindList = new ArrayList<AddressTag>();

        /**
         * @ClassName: TagList
         * @Description: TagList
         */
        public class TagList extends ServiceResponse {
            /**
             * Unlike the other response fields, these start null, not "", so readers must
             * null-check each one.
             */
            public String id;
            /**
             * g, r and b are used as they stand. Each stays null until assigned.
             */
            public String g;
            public String r;
            public String b;
            /**
             * matters is also null by default. TagList is nested two levels deep, inside List,
             * which sits inside TravelCalendarResponse.
             */
            public String matters;
        }

        /**
         * @ClassName: AddressTag
         * @Description: AddressTag
         */
        public class AddressTag extends ServiceResponse {
            /**
             * @Fields id : id
             */
            public String id;

            /**
             * @Fields lng : 经度
             */
            public String lng;

            /**
             * @Fields lat : 纬度
             */
            public String lat;

            /**
             * @Fields address : 地址
             */
            public String address;

            /**
             * @Fields week : 星期
             */
            public String week;

            /**
             * @Fields date : 日期
             */
            public String date;

            /**
             * @Fields addressTag : 地址标记
             */
            public String addressTag;

            /**
             * @Fields remark : 备注类
             */
            public String remark;

            /**
             * @Fields remindMessage : 提醒信息
             */
            public String remindMessage;

            /**
             * @Fields tagList : 标记列表
             */
            public ArrayList<TagList> tagList = new ArrayList<TagList>();
        }
    }
}
