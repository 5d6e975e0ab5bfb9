/*
 * Holds a vehicle diagnosis reply without the Apipateo wrapper: header and body sit directly on
 * the outer object beside an errorMsg string. Body groups three sections: dtc, whose DtcData
 * entries each carry a name, a value and a list of Detail records; pid, a list of PidData readings
 * with code, name, value and unit; and total, the score summary. Title gives each section a name
 * and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class DiagnosisCar2Response8 extends ServiceResponse
{
	public Body body = new Body();
	public Header header = new Header();
	public String errorMsg = "";

	public Body newBody()
	{
		return new Body();
	}

	public class Body extends ServiceResponse
	{
		public Dtc dtc = new Dtc();
		public Total total = new Total();
		public Pid pid = new Pid();
	}

	public class Header extends ServiceResponse
	{

		public String msg = "";
		public String code = "";
	}

	public class Status extends ServiceResponse
	{

		public ArrayList<Data> data = new ArrayList<Data>();
		public Title title = new Title();
	}

	public Status newStatus()
	{
		return new Status();
	}

	public class Title extends ServiceResponse
	{

		public String name = "";
		public String code = "";
	}

	public Title newTitle()
	{
		return new Title();
	}

	public class Dtc extends ServiceResponse
	{

		public ArrayList<DtcData> data = new ArrayList<DtcData>();
		public Title title = new Title();
	}

	public Dtc newDtc()
	{
		return new Dtc();
	}

	public class Total extends ServiceResponse
	{

		public String wxshare = "";
		public String share = "";
		public String scoremsg = "";
		public String level = "";
		public String score = "";
		public String score_date = "";
		public String id = "";
	}

	public Total newTotal()
	{
		return new Total();
	}

	public class Detail extends ServiceResponse
	{

		public String code = "";
		public String result = "";
		public String explain = "";
		public String suggest = "";
		public String extent = "";
		public String levle = "";
		public String title = "";
		public String id = "";
	}

	/**
	 * One entry of the dtc section; its detail list can hold several Detail records, each with its
	 * own code, result, explain and suggest strings.
	 */
	public class DtcData extends ServiceResponse
	{

		public String name = "";
		public String value = "";
		public ArrayList<Detail> detail = new ArrayList<Detail>();
	}

	public class Data extends ServiceResponse
	{

		public String suggest = "";
		public String extent = "";
		public String levle = "";
		public String title = "";
		public String id = "";
	}

	public Header newHeader()
	{
		return new Header();
	}

	public class PidData extends ServiceResponse
	{
		public String code = "";
		public String name = "";
		public String value = "";
		public String unit = "";
	}

	/**
	 * Pairs a Title with its readings; data starts empty, so a reply without readings yields a
	 * zero-size list.
	 */
	public class Pid extends ServiceResponse
	{
		public Title title = new Title();
		public ArrayList<PidData> data = new ArrayList<PidData>();
	}
}
