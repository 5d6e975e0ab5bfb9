/*
 * Models a list of trips: the body holds entries of the inner List class, and each entry pairs a
 * stop string with a Travel. Each Travel holds a Travel_info summary, a list of Poi stop points, a
 * tid and a stop_flag. Travel_info keeps start and end names, coordinates and times as plain
 * strings, along with nine metric objects; each metric carries unit, name and value, except
 * Scoremsg, which has no unit. Every nested class is an inner class, and the newX factories supply
 * instances tied to this response for all of them except Poi, List and Travel_info.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class GetVehicleTravelResponse extends ServiceResponse{
	public Body body = new Body();
	public Header header = new Header();
	/**
	 * Each factory returns a new, unattached instance; body and header keep their own initial
	 * objects until reassigned.
	 */
	public Body newBody(){
		return new Body();
	}
	public Travel newTravel(){
		return new Travel();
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
	 * The list starts empty, so code that iterates trips sees zero entries rather than null when
	 * nothing has been added.
	 */
	public class Body extends ServiceResponse{
		/**
		 * Here List means the inner class below, not java.util.List; inside this file the inner
		 * name shadows the interface, so importing java.util.List would clash.
		 */
		public ArrayList<List> list = new ArrayList<List>();

	}
	public class Travel extends ServiceResponse{
		/**
		 * This travel field is a Travel_info, not a Travel, so a trip's start name is reached as
		 * body.list.get(0).travel.travel.start_name.
		 */
		public Travel_info travel = new Travel_info();
		public ArrayList<Poi> poi = new ArrayList<Poi>();
		public String tid="";
		public String stop_flag="";
	}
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
	 * Wraps one trip with a stop string; its travel object is created with it, so
	 * list.get(i).travel is non-null by default.
	 */
	public class List extends ServiceResponse{
		public String stop = "";
		public Travel travel = new Travel();
	}
	/**
	 * Times, coordinates and travel_time_len are strings, so callers must parse them before doing
	 * any arithmetic.
	 */
	public class Travel_info extends ServiceResponse{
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
	 * Scoremsg has only name and value; every other metric class here also carries unit.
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
}
