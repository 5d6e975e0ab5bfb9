/*
 * Holds a calendar date, stored as year, month and day, together with a bit flag that marks its
 * place in a selected range: start, end, in between or a single day. The flag constants are
 * separate bits, so they can be combined with OR, and each isXxx method tests one bit. Equality
 * and hashing use only the date, so two MonthDay objects with different flags still match as map
 * keys.
 */
package com.milaria.obd.zhilianbao.ui.borrowcar.widget;

public class MonthDay {
	
	int day;
	int year;
	int month;
	
	public static final int NO_FLAG = 0;
	/**
	 * Each constant is a separate power of two, so IS_BEGIN_DAY|IS_END_DAY equals 10 and both
	 * isBeginDay and isEndDay return true for it.
	 */
	public static final int IS_BEGIN_DAY = 1<<1;
	public static final int IS_END_DAY = 1<<3;
	public static final int IS_BETWEEN_DAY = 1<<2;
	public static final int IS_SAME_ONE_DAY = 1<<4;
	
	public int flag;
	
	public boolean isSameOneDay(){
		return (flag&IS_SAME_ONE_DAY)!=0;
	}
	public boolean isBeginDay(){
		return (flag&IS_BEGIN_DAY)!=0;
	}
	public boolean isEndDay(){
		return (flag&IS_END_DAY)!=0;
	}
	public boolean isCenterDay(){
		return (flag&IS_BETWEEN_DAY)!=0;
	}
	
	public MonthDay(int year, int month, int day ) {
		super();
		this.day = day;
		this.year = year;
		this.month = month;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + day;
		result = prime * result + month;
		result = prime * result + year;
		return result;
	}
	
	@Override
	public String toString() {
		return year+"_"+month+"_"+day+"    flag="+flag;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MonthDay other = (MonthDay) obj;
		if (day != other.day)
			return false;
		if (month != other.month)
			return false;
		if (year != other.year)
			return false;
		return true;
	}
	
	/**
	 * Compares year, then month, then day, and returns true when this date is strictly earlier
	 * than the argument; for example, 2020_5_1 compared with 2020_5_3 gives true.
	 */
	public boolean after(MonthDay date){
		if(year<date.year) return true;
		if(year>date.year) return false;
		if(month<date.month) return true;
		else if(month>date.month) return false;
		else return day<date.day;
	}
	
	/**
	 * Returns true when this date is strictly later than the argument; for equal dates both this
	 * method and after return false.
	 */
	public boolean before(MonthDay date){
		if(year>date.year) return true;
		if(year<date.year) return false;
		if(month>date.month) return true;
		else if(month<date.month) return false;
		else return day>date.day;
	}
}
