/*
 * Maps clip types to a two-int pair of start and length. A string name is first turned into a type
 * constant, and the constant is then turned into fixed numbers. For example, "gaoxing" becomes
 * TYPE_HAPPY (16) and yields {20100, 4000}, while any unmatched name or number yields {0, 0}.
 * getDatherTime returns a separate pair held in two public static fields.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.vo;

public class VideoManager {
	public static final int TYPE_GET_ON = 1;
	public static final int TYPE_GET_OFF = 2;
	public static final int TYPE_NORMAL = 3;
	public static final int TYPE_BIRTHDAY = 4;
	public static final int TYPE_ANGRY = 6;
	public static final int TYPE_SAD = 7;
	public static final int TYPE_SLEEPY = 8;
	public static final int TYPE_ANXIOUS = 9;
	public static final int TYPE_HAPPY = 16;
	
	/**
	 * These are public and mutable, so any caller can change this pair; getDatherTime reads
	 * whatever they hold at the time.
	 */
	public static int mDatherStart = 33400;
	public static int mDatherLast = 1600;
	
	/**
	 * 根据type获取片段的起始时间和时长，未知type返回{0, 0}
	 */
	public static int[] parseType(String type){
		if( type == null || type.equals(""))
			return new int[2];
		if(type.equals("putong")){
			return parseType(TYPE_NORMAL);
		}else if(type.equals("gaoxing")){
			return parseType(TYPE_HAPPY);
		}else if(type.equals("shengri")){
			return parseType(TYPE_BIRTHDAY);
		}else if(type.equals("zhaoji")){
			return parseType(TYPE_ANXIOUS);
		}else if(type.equals("kunde")){
			return parseType(TYPE_SLEEPY);
		}else if(type.equals("shangxin")){
			return parseType(TYPE_SAD);
		}else if(type.equals("shengqi")){
			return parseType(TYPE_ANGRY);
		}
		return new int[2];
	}
	
	public static int[] getDatherTime(){
		return new int[]{mDatherStart,mDatherLast};
	}
	
	/**
	 * No string name maps to TYPE_GET_ON or TYPE_GET_OFF, so those pairs come only from this
	 * overload.
	 */
	public static int[] parseType(int type){
		// A fresh array is built on each call, so callers can change the result without affecting
		// later calls.
		int []a = new int[2];
		switch (type) {
		case TYPE_GET_ON:
			a[0] = 4000;
			a[1] = 3000;
			break;
		case TYPE_GET_OFF:
			a[0] = 7000;
			a[1] = 5000;
			break;
		case TYPE_NORMAL:
			a[0] = 0;
			a[1] = 4200;
			break;
		case TYPE_BIRTHDAY:
			a[0] = 25000;
			a[1] = 7100;
			break;
		case TYPE_HAPPY:
			a[0] = 20100;
			a[1] = 4000;
			break;
		case TYPE_ANXIOUS:
			a[0] = 47100;
			a[1] = 1900;
			break;
		case TYPE_SAD:
			a[0] = 39100;
			a[1] = 2100;
			break;
		case TYPE_SLEEPY:
			a[0] = 42000;
			a[1] = 4000;
			break;
		case TYPE_ANGRY:
			a[0] = 37000;
			a[1] = 2100;
			break;

		// Numbers without a case, such as 5, fall through and leave the array at zeros.
		default:
			break;
		}
		return a;
	}
	
}
