/*
 * Holds one stop of a travelling track, together with its trip summary and its list of drive
 * points, as serializable beans with plain getters and setters and no logic of their own. Each
 * value is kept as the raw string it was given, with no parsing or checking. Travel nests under
 * the stop and carries the trip's start and end points, names and sharing strings, and one object
 * per trip metric. DriveItem entries fill the poi list, and AbnormaSpeed entries fill the
 * abnormaSpeed list on Travel.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every nested type is a non-static inner class, so creating one needs an enclosing instance, as
 * in stop.new Travel() or travel.new Mileage().
 */
public class TravelingTrackItemStop implements Serializable {
	/**
	 * The version number is fixed at 1, so data serialized earlier can still be read only while it
	 * stays unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String longitude;
	private String latitude;
	/**
	 * Kept as an unparsed string; nothing in this class reads or interprets the flag.
	 */
	private String stop_flag;
	private String  speed_level;
	private String poi_name;
	/**
	 * Unlike the same-named field on DriveItem, this is a BaseModel subtype rather than a plain
	 * string.
	 */
	private Stop_time_len stop_time_len;
	private String end_time;
	private String start_time;
	private Travel travel;
	/**
	 * The only numeric field, and it is 0 until setOrder is called.
	 */
	private int order;
	private String tid;
	/**
	 * Stays null until setPoi is called, and getPoi returns the stored list itself, so a caller
	 * that changes that list changes this stop.
	 */
	private List<DriveItem>  poi;
	
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public List<DriveItem> getPoi() {
		return poi;
	}
	public void setPoi(List<DriveItem> poi) {
		this.poi = poi;
	}
	public Travel getTravel() {
		return travel;
	}
	public void setTravel(Travel travel) {
		this.travel = travel;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public String getStop_flag() {
		return stop_flag;
	}
	public void setStop_flag(String stop_flag) {
		this.stop_flag = stop_flag;
	}
	public String getSpeed_level() {
		return speed_level;
	}
	public void setSpeed_level(String speed_level) {
		this.speed_level = speed_level;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getPoi_name() {
		return poi_name;
	}
	public void setPoi_name(String poi_name) {
		this.poi_name = poi_name;
	}
	public Stop_time_len getStop_time_len() {
		return stop_time_len;
	}
	public void setStop_time_len(Stop_time_len stop_time_len) {
		this.stop_time_len = stop_time_len;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	/**
	 * Trip summary for the stop; start and end points are kept as separate longitude and latitude
	 * strings.
	 */
	public class Travel  implements Serializable{
		private static final long serialVersionUID = 1L;
		private  String travel_time_len;
		private  String start_time;
		private  String end_time;
		private  String start_point_lng;
		private  String start_point_lat;
		private  String end_point_lng;
		private  String end_point_lat;
		private  String start_name;
		private  String end_name;
		private  String share;
		/**
		 * Public, with no getter or setter, and starts as an empty list, so unlike the other
		 * fields it is not null unless something reassigns it.
		 */
		public ArrayList<AbnormaSpeed> abnormaSpeed = new  ArrayList<AbnormaSpeed>();
		/**
		 * Each metric below is its own BaseModel subtype, so every field keeps a distinct type
		 * while sharing BaseModel's members.
		 */
		private  Mileage mileage;
		private  Fuel fuel;
		private  Maxspeed maxspeed;
		private  Avgspeed avgspeed;
		private  Speed_up speed_up;
		private  Speed_down speed_down;
		private  Score score;
		private  Scoremsg scoremsg;
		private  String wxshare;
		
		
		public String getTravel_time_len() {
			return travel_time_len;
		}

		public void setTravel_time_len(String travel_time_len) {
			this.travel_time_len = travel_time_len;
		}

		public String getStart_time() {
			return start_time;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getStart_point_lng() {
			return start_point_lng;
		}

		public void setStart_point_lng(String start_point_lng) {
			this.start_point_lng = start_point_lng;
		}

		public String getStart_point_lat() {
			return start_point_lat;
		}

		public void setStart_point_lat(String start_point_lat) {
			this.start_point_lat = start_point_lat;
		}

		public String getEnd_point_lng() {
			return end_point_lng;
		}

		public void setEnd_point_lng(String end_point_lng) {
			this.end_point_lng = end_point_lng;
		}

		public String getEnd_point_lat() {
			return end_point_lat;
		}

		public void setEnd_point_lat(String end_point_lat) {
			this.end_point_lat = end_point_lat;
		}

		public String getStart_name() {
			return start_name;
		}

		public void setStart_name(String start_name) {
			this.start_name = start_name;
		}

		public String getEnd_name() {
			return end_name;
		}

		public void setEnd_name(String end_name) {
			this.end_name = end_name;
		}

		public String getShare() {
			return share;
		}

		public void setShare(String share) {
			this.share = share;
		}

		public Mileage getMileage() {
			return mileage;
		}

		public void setMileage(Mileage mileage) {
			this.mileage = mileage;
		}

		public Fuel getFuel() {
			return fuel;
		}

		public void setFuel(Fuel fuel) {
			this.fuel = fuel;
		}

		public Maxspeed getMaxspeed() {
			return maxspeed;
		}

		public void setMaxspeed(Maxspeed maxspeed) {
			this.maxspeed = maxspeed;
		}

		public Avgspeed getAvgspeed() {
			return avgspeed;
		}

		public void setAvgspeed(Avgspeed avgspeed) {
			this.avgspeed = avgspeed;
		}

		public Speed_up getSpeed_up() {
			return speed_up;
		}

		public void setSpeed_up(Speed_up speed_up) {
			this.speed_up = speed_up;
		}

		public Speed_down getSpeed_down() {
			return speed_down;
		}

		public void setSpeed_down(Speed_down speed_down) {
			this.speed_down = speed_down;
		}

		public Score getScore() {
			return score;
		}

		public void setScore(Score score) {
			this.score = score;
		}

		public Scoremsg getScoremsg() {
			return scoremsg;
		}

		public void setScoremsg(Scoremsg scoremsg) {
			this.scoremsg = scoremsg;
		}

		public String getWxshare() {
			return wxshare;
		}

		public void setWxshare(String wxshare) {
			this.wxshare = wxshare;
		}

		/**
		 * Adds nothing to BaseModel beyond its own serialization version; the same holds for the
		 * other metric classes below.
		 */
		public class Mileage extends BaseModel {
			private static final long serialVersionUID = 1L;
		}

		public class Fuel extends BaseModel {
			private static final long serialVersionUID = 1L;
		}

		public class Maxspeed extends BaseModel {
			private static final long serialVersionUID = 1L;
		}

		public class Avgspeed extends BaseModel {
			private static final long serialVersionUID = 1L;

		}

		public class Speed_up extends BaseModel {
			private static final long serialVersionUID = 1L;

		}

		public class Speed_down  extends BaseModel{
			private static final long serialVersionUID = 1L;
		}

		public class Score extends BaseModel {
			private static final long serialVersionUID = 1L;
		}

		public class Scoremsg extends BaseModel {
			private static final long serialVersionUID = 1L;
		}
	}
	/**
	 * One point in the stop's poi list; it mirrors the stop's fields, but keeps stop_time_len as a
	 * plain string and has create_time instead of start and end times.
	 */
	public class DriveItem implements Serializable {// 子项
		private static final long serialVersionUID = 1L;
		private String id;
		private String longitude; 
		private String latitude;
		private String stop_flag;
		private String  speed_level;
		private String poi_name;
		/**
		 * Plain string here, unlike the stop's own Stop_time_len object.
		 */
		private String stop_time_len;
		private String create_time;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getLongitude() {
			return longitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public String getLatitude() {
			return latitude;
		}
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public String getStop_flag() {
			return stop_flag;
		}
		public void setStop_flag(String stop_flag) {
			this.stop_flag = stop_flag;
		}
		public String getSpeed_level() {
			return speed_level;
		}
		public void setSpeed_level(String speed_level) {
			this.speed_level = speed_level;
		}
		public String getPoi_name() {
			return poi_name;
		}
		public void setPoi_name(String poi_name) {
			this.poi_name = poi_name;
		}
		public String getStop_time_len() {
			return stop_time_len;
		}
		public void setStop_time_len(String stop_time_len) {
			this.stop_time_len = stop_time_len;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
	}
	
	/**
	 * Declared as an inner class of the stop, so an instance is made with stop.new
	 * Stop_time_len().
	 */
	public  class  Stop_time_len extends BaseModel{
		private static final long serialVersionUID = 1L;
	}
	//异常
	public  class  AbnormaSpeed implements Serializable{
		public String id = "";
		public String longitude = "";
		public String latitude = "";
		public String SpeedType = "";
	}

}
