/*
 * Models a list of trips one level deeper than the plain travel response: each body entry, of the
 * inner List class, pairs a stop string with a TravelBig. TravelBig holds the Poi stop points, a
 * tid, a stop_flag and a Travel summary. Travel has a list of abnormal-speed points besides the
 * start and end names, times, coordinates and nine metric objects. Every String field starts empty
 * and every nested object and list is created along with its parent.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class GetVehicleTravelV1Response extends ServiceResponse{
	public Body body = new Body();
	public Header header = new Header();
	/**
	 * Factories return new, unattached inner-class instances; List, TravelBig, Travel, Poi and
	 * AbnormaSpeed have no factory and are built with response.new followed by the class name.
	 */
	public Body newBody(){
		return new Body();
	}
	public Scoremsg newScoremsg(){
		return new Scoremsg();
	}
	public Score newScore(){
		return new Score();
	}
	public Highspeed_count newHighspeed_count(){
		return new Highspeed_count();
	}
	public Speed_down newSpeed_down(){
		return new Speed_down();
	}
	public Speed_up newSpeed_up(){
		return new Speed_up();
	}
	public Avgspeed newAvgspeed(){
		return new Avgspeed();
	}
	public Maxspeed newMaxspeed(){
		return new Maxspeed();
	}
	public Fuel newFuel(){
		return new Fuel();
	}
	public Mileage newMileage(){
		return new Mileage();
	}
	public Header newHeader(){
		return new Header();
	}
	public class Header extends ServiceResponse{
		  public String msg="";
		  public String code="";
	}
	/**
	 * Scoremsg lacks the unit field that the other metric classes carry.
	 */
	public class Scoremsg extends ServiceResponse{
		public String name="";
		public String value="";
	}
	public class Score extends ServiceResponse{
		public String unit="";
		public String name="";
		public String value="";
	}
	public class Highspeed_count extends ServiceResponse{
		public String unit="";
		public String name="";
		public String value="";
	}
	public class Speed_down extends ServiceResponse{
		public String unit="";
		public String name="";
		public String value="";
	}
	public class Speed_up extends ServiceResponse{
		public String unit="";
		public String name="";
		public String value="";
	}
	public class Avgspeed extends ServiceResponse{
		public String unit="";
		public String name="";
		public String value="";
	}
	public class Maxspeed extends ServiceResponse{
		public String unit="";
		public String name="";
		public String value="";
	}
	public class Fuel extends ServiceResponse{
		public String unit="";
		public String name="";
		public String value="";
	}
	public class Mileage extends ServiceResponse{
		public String unit="";
		public String name="";
		public String value="";
	}
	public class Body extends ServiceResponse{
		/**
		 * Starts empty; its entries are the inner List class, which shadows java.util.List
		 * throughout this file.
		 */
		public ArrayList<List> list = new ArrayList<List>();
	}
	public class List extends ServiceResponse{
		public String stop = "";
		/**
		 * The outer travel is a TravelBig and its inner travel a Travel, so a trip's start name is
		 * body.list.get(i).travel.travel.start_name.
		 */
		public TravelBig travel = new TravelBig();
	}
	public class TravelBig extends ServiceResponse{
		public ArrayList<Poi> poi = new ArrayList<Poi>();
		public String tid="";
		public String stop_flag="";
		public Travel travel = new Travel();
	}
	public class Travel extends ServiceResponse{
		/**
		 * Starts as an empty list, so a trip with no abnormal-speed points iterates zero times
		 * instead of throwing.
		 */
		public ArrayList<AbnormaSpeed> abnormaSpeed=new ArrayList<AbnormaSpeed>();
		public String wxshare ="";
		public String share ="";
		public Scoremsg scoremsg = new Scoremsg();
		public Score score = new Score();
		public Highspeed_count highspeed_count = new Highspeed_count();
		public Speed_down speed_down = new Speed_down();
		public Speed_up speed_up = new Speed_up();
		public Avgspeed avgspeed = new Avgspeed();
		public Maxspeed maxspeed = new Maxspeed();
		public String  end_name="";
		public String  start_name="";
		public String  end_point_lat="";
		public String  end_point_lng="";
		public String  start_point_lat="";
		public String  start_point_lng="";
		public String  end_time="";
		public String  start_time="";
		public Fuel fuel = new Fuel();
		public Mileage mileage = new Mileage();
		public String  travel_time_len="";
	}
	/**
	 * stop_time_len and create_time are strings, so durations must be parsed before they are
	 * compared or summed.
	 */
	public class Poi extends ServiceResponse{
		public String create_time="";
		public String stop_time_len="";
		public String poi_name="";
		public String speed_level="";
		public String stop_flag="";
		public String latitude="";
		public String longitude="";
		public String id="";
	}
	/**
	 * Same fields as AbnormaSpeed in the trackall response, but a separate inner type, so
	 * instances of the two cannot be assigned to each other.
	 */
	public class AbnormaSpeed extends ServiceResponse{
		public String id="";
		public String longitude="";
		public String latitude="";
		public String SpeedType="";
	}

}
