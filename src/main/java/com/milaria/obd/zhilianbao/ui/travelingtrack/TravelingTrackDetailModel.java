/*
 * Holds the day's track summary. TravelingTrackActivity builds it from the response's body.total
 * with JsonUtils.parseJson2Obj, then hands it to the header component. Each metric is a field of
 * its own nested BaseModel subclass, next to two share strings and a list of Poi points. The class
 * and all its nested types are Serializable, each with serialVersionUID 1L.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack;

import java.io.Serializable;
import java.util.List;

public class TravelingTrackDetailModel implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The metric types add nothing to BaseModel; they only give each field its own type name.
	 */
	private Fuel fuel;
	/**
	 * share and wxshare are plain strings rather than BaseModel metrics.
	 */
	private String share;
	private String wxshare;
	/**
	 * The activity also reads updatetime.value directly from the raw JSON to choose the shown
	 * date; this typed copy is held separately.
	 */
	private Updatetime updatetime;
	private Mileage mileage;
	private Locus_alltime locus_alltime;
	private Maxspeed maxspeed;
	private Avgspeed avgspeed;
	private Speed_up speed_up;
	private Speed_down speed_down;
	private Score score;
	private Scoremsg scoremsg;
	/**
	 * The only list in the summary. Its elements are Poi objects.
	 */
	private List<Poi> poi;
	private AvgFuel avgfuel;
	
	
	public Fuel getFuel() {
		return fuel;
	}
	public void setFuel(Fuel fuel) {
		this.fuel = fuel;
	}
	public String getShare() {
		return share;
	}
	public void setShare(String share) {
		this.share = share;
	}
	public String getWxshare() {
		return wxshare;
	}
	public void setWxshare(String wxshare) {
		this.wxshare = wxshare;
	}
	public Updatetime getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(Updatetime updatetime) {
		this.updatetime = updatetime;
	}
	public Mileage getMileage() {
		return mileage;
	}
	public void setMileage(Mileage mileage) {
		this.mileage = mileage;
	}
	public Locus_alltime getLocus_alltime() {
		return locus_alltime;
	}
	public void setLocus_alltime(Locus_alltime locus_alltime) {
		this.locus_alltime = locus_alltime;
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
	public List<Poi> getPoi() {
		return poi;
	}
	public void setPoi(List<Poi> poi) {
		this.poi = poi;
	}
	public AvgFuel getAvgfuel() {
		return avgfuel;
	}
	public void setAvgfuel(AvgFuel avgfuel) {
		this.avgfuel = avgfuel;
	}
	/**
	 * These nested classes are not static, so each instance belongs to an enclosing
	 * TravelingTrackDetailModel and cannot be created without one.
	 */
	public class Fuel extends BaseModel {
		private static final long serialVersionUID = 1L;
	}
	
	public class Updatetime extends BaseModel {
		private static final long serialVersionUID = 1L;
	}
	
	public class Mileage extends BaseModel {
		private static final long serialVersionUID = 1L;
	}
	
	public class Locus_alltime extends BaseModel {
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
	public class Speed_down extends BaseModel {
		private static final long serialVersionUID = 1L;
	}
	public class Score extends BaseModel {
		private static final long serialVersionUID = 1L;
	}
	public class Scoremsg extends BaseModel {
		private static final long serialVersionUID = 1L;
	}
	public class AvgFuel extends BaseModel {
		private static final long serialVersionUID = 1L;
	}
	public class Stop_time_len extends BaseModel {
		private static final long serialVersionUID = 1L;
	}
	
	/**
	 * Every field is a String, including the coordinates, speed level and start time, so callers
	 * must parse numbers and times themselves. Unset fields are null.
	 */
	public class Poi implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String stop_flag;
		private String speed_level;
		private String start_time;
		private String longitude;
		private String latitude;
		private String poi_name;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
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
		
	}
	/**
	 * Its public fields start as empty strings rather than null, unlike the fields of Poi.
	 */
	public class AbnormaSpeed implements Serializable{
		/**
		 * 速度异常点
		 */
		public String id="";
		public String longitude="";
		public String latitude="";
		public String SpeedType="";
	}
	
}
