/*
 * Models one trip's full record: a header with msg and code, and a body whose single total object
 * carries the start and end names and the share strings. Total also holds lists of abnormal-speed
 * points and track points, and twelve metric objects. Each metric object has the same unit, name
 * and value strings, so a reading like total.mileage.value comes with its own label and unit. All
 * nested classes are inner classes, and the newX methods build instances bound to this response
 * for all of them except Poi and AbnormaSpeed.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 *  单次全部行程数据查询
 */
public class GetVehicleTrackallResponse extends ServiceResponse{
	/**
	 * Created together with the response, so body.total can be reached without null checks unless
	 * one of these objects is replaced.
	 */
	public Body body=new Body();
	public Header header=new Header();
	/**
	 * Each factory result is new and is not attached to any field until the caller assigns it.
	 */
	public Body newBody(){
		return new Body();
	}
	public Total newTotal(){
		return new Total();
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
	public Locus_alltime newLocus_alltime(){
		return new Locus_alltime();
	}
	public Avgfuel newAvgfuel(){
		return new Avgfuel();
	}
	public Fuel newFuel(){
		return new Fuel();
	}
	public Mileage newMileage(){
		return new Mileage();
	}
	public Updatetime newUpdatetime(){
		return new Updatetime();
	}
	public Header newHeader(){
		return new Header();
	}
	
	public class Header extends ServiceResponse{
		  public String msg="";
		  public String code="";
	}
	public class Body extends ServiceResponse{
		  public Total total=new Total();
	}
	public class Total extends ServiceResponse{
		/**
		 * Unlike the other String fields here, start_name and end_name have no initializer, so
		 * they stay null until assigned; test for null before calling methods on them.
		 */
		public String start_name;
		public String end_name;
		/**
		 * Starts as an empty list, not null; each element is an inner AbnormaSpeed, so building
		 * one takes an enclosing instance, e.g. response.new AbnormaSpeed().
		 */
		public ArrayList<AbnormaSpeed> abnormaSpeed=new ArrayList<AbnormaSpeed>();
		
		public ArrayList<Poi> poi=new ArrayList<Poi>();
		public String wxshare="";
		public String share="";
		public Scoremsg scoremsg=new Scoremsg();
		public Score score=new Score();
		public Highspeed_count highspeed_count=new Highspeed_count();
		public Speed_down speed_down=new Speed_down();
		public Speed_up speed_up=new Speed_up();
		public Avgspeed avgspeed=new Avgspeed();
		public Maxspeed maxspeed=new Maxspeed();
		public Locus_alltime locus_alltime=new Locus_alltime();
		public Avgfuel avgfuel=new Avgfuel();
		public Fuel fuel=new Fuel();
		public Mileage mileage=new Mileage();
		public Updatetime updatetime=new Updatetime();
		
		
	}
	/**
	 * Every metric class from here to Updatetime repeats the same three fields, so a value such as
	 * "12.5" is kept as text next to its own name and unit strings; turning it into a number is
	 * left to the reader.
	 */
	public class Scoremsg extends ServiceResponse{
		public String unit="";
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
	public class Locus_alltime extends ServiceResponse{
		public String unit="";
		public String name="";
		public String value="";
	}
	public class Avgfuel extends ServiceResponse{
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
	public class Updatetime extends ServiceResponse{
		public String unit="";
		public String name="";
		public String value="";
	}
	/**
	 * Coordinates, start time and flags are all strings, so sorting points or computing distances
	 * needs parsing first.
	 */
	public class Poi extends ServiceResponse{
		public String latitude="";
		public String longitude="";
		public String start_time="";
		public String speed_level="";
		public String stop_flag="";
		public String id="";
	}
	/**
	 * Java field names are case-sensitive, so SpeedType, with its capital S, is a different name
	 * from speedType.
	 */
	public class AbnormaSpeed extends ServiceResponse{
		public String id="";
		public String longitude="";
		public String latitude="";
		public String SpeedType="";
	}
}
