package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 添加已删除违章信息
 */
public class Add2DeleteViolationResponse extends ServiceResponse {

	/**
	 * A fixed version id keeps serialized forms of this response compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ServiceResponse Apipateo
	 */
	public Apipateo apipateo = new Apipateo();
	
	/**
	 * Add2DeleteViolation Apipateo
	 */
	public Apipateo newApipateo() {
		// Each call returns a new instance that is separate from the apipateo field.
		return new Apipateo();
	}
	
//=====================================================================
	
	/**
	 * ServiceResponse Body
	 */
	public class Body extends ServiceResponse {
		
		/**
		 * 违章信息主键
		 */
		public String carId = "";
		
		/**
		 * 发动机号码
		 */
		public String engineCode = "";
		
		/**
		 * 车牌号码
		 */
		public String plateNum = "";
		
		/**
		 * 操作结果 true false
		 */
		public Boolean success = false;
	}
	
	/**
	 * Add2DeleteViolation Body
	 */
	public Body newBody() {
		// The result is an inner-class instance tied to this response object.
		return new Body();
	}
	
//=====================================================================
	
	/**
	 * Add2DeleteViolation Apipateo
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
	 * ServiceResponse Apipateo Head
	 */
	public class Head extends ServiceResponse {
		
		/**
		 * Apipateo msg
		 */
	    public String msg = "";
	    
	    /**
	     * 通信返回code：'200'代表信息已送达
	     */
		public String code = "";
	}
	
	/**
	 * Add2DeleteViolation Head
	 */
	public Head newHead() {
		// The new Head is not attached to apipateo; the caller must assign it.
		return new Head();
	}

}
