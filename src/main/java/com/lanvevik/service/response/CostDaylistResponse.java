package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 获取用户消费记录字段
 */
public class CostDaylistResponse extends ServiceResponse {

//=====================================================================
    
    /**
     * ServiceResponse Apipateo
     */
    public Apipateo apipateo = new Apipateo();
    
    /**
     * CostDaylist Apipateo
     */
    public Apipateo newApipateo() {
        // This returns a detached Apipateo with its Body and Head already created.
        return new Apipateo();
    }
    
    /**
     * CostDaylist Body
     */
    public Body newBody() {
        // The new Body has an empty list, not null, so it can be iterated directly.
        return new Body();
    }
    
//=====================================================================
    
    /**
     * CostDaylist Apipateo
     */
    public class Apipateo extends ServiceResponse {
        
        /**
         * Apipateo Body
         */
        public Body body = new Body();
        
        /**
         * ServiceResponse Apipateo Head
         */
        public Head head = new Head();
    }
    
//=====================================================================
    /**
     * ServiceResponse Apipateo Body
     */
    public class Body extends ServiceResponse {
        
        /**
         * 消费次数 值: 36   该字段 （关闭该字段，避免用户输入繁多，导致 存放的记录 数量超出，引起的异常）
         */
        public String total = "";
        
        /**
         * 获取用户消费记录字段
         */
        public ArrayList<List> list = new ArrayList<CostDaylistResponse.List>();
    }
  
  //=====================================================================
    
  /**
  * GetFenceListResponse   ServiceResponse Body Size
  */
 public class List extends ServiceResponse {
 	
 	
 	/**
 	 * Sub  ServiceResponse Item id
 	 */
 	public String id = "";
 	
 	/**
 	 * Sub  ServiceResponse Item date
 	 */
 	public String date = "";
 	
 	/**
 	 * Sub  ServiceResponse Item large category  大类消费  { 6 4种大类消费：0(加油）1（保养）2（车险）3（缴费） }
 	 */
 	public String big_type_code = "";
 	
 	/**
 	 * Sub  ServiceResponse Item big_type_color  大类颜色
 	 */
 	public String big_type_color = "";
 	
 	/**
	 * Sub  ServiceResponse Item small category  小类消费
	 */
 	public String small_type_name = "";
 	
 	/**
 	 * 缴费时间
 	 */
 	public String cost_time = "";
 	
 	
 	/**
 	 * 在当月中该大类消费占比
 	 */
 	public String big_type_percent = "";
 	
 	/**
 	 * 当次消费金额
 	 */
 	public String money = "";
 	
 	/**
 	 * 在当月中各大类消费汇总
 	 */
 	public String all_type_total = "";
 	
 	/**
	 * Sub  ServiceResponse Item backup
	 */
 	public String remark = "";
 	
 	/**
 	 * Sub  ServiceResponse Item longitude
 	 */
 	public String lng = "";
 	
 	/**
 	 * Sub  ServiceResponse Item dimensions
 	 */
 	public String lat = "";
 	
 	    /**
 	     * Sub  ServiceResponse Item address
 	     */
 	    public String address = "";
 	
 	/**
 	 * 标记使用汽油种类 
 	 */
 	public String value1 = "";
 	
 	/**
 	 * 标记多少元 
 	 */
 	public String value2 = "";
 	
 	/**
 	 * 大类的汉字名 
 	 */
 	public String big_type_name = "";
 	
 	/**
 	 * 大类占比是否占比超内环进度 
 	 */
 	public String big_type_money = "";
 }
 
//=====================================================================
    
    /**
     * ServiceResponse Apipateo Head
     */
    public class Head extends ServiceResponse {
        
        /**
         * CostDaylist msg
         */
        public String msg = "";
        
        /**
         * 是否用成功 '200'代表成功 ,730 token错误
         */
        public String code = "";
    }
    
    /**
     * Head
     */
    public Head newHead() {
        // This is a detached Head. Code 730 signals a token error, separate from success '200'.
        return new Head();
    }


}
