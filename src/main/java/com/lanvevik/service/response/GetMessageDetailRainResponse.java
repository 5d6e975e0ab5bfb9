/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail with
 * three strings and a list of entries beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 降雨警告
 * 
 */
public class GetMessageDetailRainResponse extends ServiceResponse {
	
	public Apipateo  apipateo  = new Apipateo ();
	public Apipateo  newApipateo(){return new Apipateo ();}
	public Body      newBody(){return new Body();}
	public Detail    newDetail(){return new Detail();}
	public Head      newHead(){return new Head();}

	public class Apipateo  extends ServiceResponse{
		public Body body = new Body();
		public Head head = new Head();
	}

	public class Body extends ServiceResponse{
		public Detail detail = new Detail();
	}

	public class Detail extends ServiceResponse{
		public String message = "";
		public String value = "";
		public String explain = "";
		/**
		 * The nested class List hides java.util.List inside this file, so the interface must be
		 * named in full here.
		 */
		public java.util.List<List> list = new ArrayList<GetMessageDetailRainResponse.List>();
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}
	
	public class List extends ServiceResponse {

        /**
         * These fields have no initializer, so they are null until set.
         */
        public String icon;
        public String weather;
        public String name;
        public String temperature;

    }

}
