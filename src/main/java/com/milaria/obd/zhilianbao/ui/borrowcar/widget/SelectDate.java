/*
 * Holds a begin and end MonthDay range and classifies a date against it as an int flag, telling
 * whether the date starts, ends or falls inside the selection.
 */
package com.milaria.obd.zhilianbao.ui.borrowcar.widget;

public class SelectDate
{
	MonthDay beginDate;
	MonthDay endDate;
	
	/**
	 * Checks run in a fixed order. The single-day test comes first, so when begin equals end that
	 * date yields 16, not 2. Otherwise begin gives 2, end gives 8, a date between them gives 4,
	 * and anything else gives 0. Both fields must be non-null, because equals is called on them.
	 */
	public int getFlag(MonthDay date)
	{
		if(isOneDay()&&isBeginDate(date))
		{
			return 16;
		}
		if(isBeginDate(date))
		{
			return 2;
		}
		if(isEndDate(date))
		{
			return 8;
		}
		if(betweenBeginAndEnd(date))
		{
			return 4;
		}
		return 0;
	}
	
	public SelectDate(MonthDay beginDate, MonthDay endDate)
	{
		super();
		this.beginDate = beginDate;
		this.endDate = endDate;
	}

	public boolean isBeginDate(MonthDay date)
	{
		return this.beginDate.equals(date);
	}
	
	public boolean isEndDate(MonthDay date)
	{
		return this.endDate.equals(date);
	}
	
	public boolean betweenBeginAndEnd(MonthDay date)
	{
		return this.beginDate.after(date) && this.endDate.before(date);
	}
	
	boolean isOneDay()
	{
		return this.beginDate.equals(this.endDate);
	}

	public MonthDay getBeginDate()
	{
		return beginDate;
	}

	public void setBeginDate(MonthDay beginDate)
	{
		this.beginDate = beginDate;
	}

	public MonthDay getEndDate()
	{
		return endDate;
	}

	public void setEndDate(MonthDay endDate)
	{
		this.endDate = endDate;
	}

	@Override
	public String toString()
	{
		return beginDate+"~"+endDate+" \n";
	}
	
}
