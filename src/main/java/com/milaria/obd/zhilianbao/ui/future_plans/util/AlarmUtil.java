/*
 * Keeps a list of AlarmObject entries in CacheUtil under one key and hands them to AlarmManager.
 * Each change reads the whole list, edits it and writes the whole list back, so callers never hold
 * stored state. addAlarmToSystem reads the stored list and sets a wake-up alarm for each entry
 * whose time has not passed.
 */
package com.milaria.obd.zhilianbao.ui.future_plans.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.android_mobile.toolkit.CacheUtil;

import com.milaria.obd.zhilianbao.receiver.AlarmReceiver;
import com.milaria.obd.zhilianbao.ui.future_plans.AlarmObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmUtil {

	private final static String KEY = "alarm_list";
	/**
	 * object.date must match this pattern to be scheduled; other strings are skipped by
	 * addAlarmToSystem.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private AlarmUtil(){}
	
	static AlarmUtil util = null;
	/**
	 * The one instance is created on the first call and reused afterwards.
	 */
	public static AlarmUtil getInstance(){
		if (util == null)
			util = new AlarmUtil();
		return util;
	}
	
	public List<AlarmObject> getAllAlarm(){
		// Gives an empty list when nothing is cached, so callers can iterate without a null check.
		List<AlarmObject> list = (List<AlarmObject>) CacheUtil.getObject(KEY);
		if (list == null){
			list = new ArrayList<AlarmObject>();
		}
		return list;
	}
	
	public AlarmObject getAlarm(String id){
		List<AlarmObject> list = getAllAlarm();
		for (int i = 0; i < list.size(); i++){
			AlarmObject object = list.get(i);
			// Returns the first entry whose id matches, or null if none does.
			if (object.id.equals(id)){
				return object;
			}
		}
		return null;
	}
	
	public void saveAlarm(AlarmObject object){
		List<AlarmObject> list = getAllAlarm();
		// Matching uses AlarmObject.equals; a matching entry is removed and the new object is
		// appended, so it moves to the end of the list.
		if (list.contains(object)){
			list.remove(object);
			list.add(object);
		}else{
			list.add(object);
		}
		CacheUtil.saveObject(KEY, list);
	}
	
	public void saveAlarm(List<AlarmObject> objects){
		List<AlarmObject> list = getAllAlarm();
		for (int i = 0; i < objects.size(); i++){
			AlarmObject object = objects.get(i);
			if (list.contains(object)){
				list.remove(object);
				list.add(object);
			}else{
				list.add(object);
			}
		}
		CacheUtil.saveObject(KEY, list);
	}
	
	public void updateAlarm(AlarmObject object){
		List<AlarmObject> list = getAllAlarm();
		for (int i = 0; i < list.size(); i++){
			AlarmObject object1 = list.get(i);
			if (object1.equals(object)){
				list.remove(object1);
				list.add(object);
			}
		}
		CacheUtil.saveObject(KEY, list);
	}
	
	public void deleteAlarm(AlarmObject object){
		List<AlarmObject> list = getAllAlarm();
		for (int i = 0; i < list.size(); i++){
			AlarmObject object1 = list.get(i);
			if (object1.equals(object)){
				list.remove(object1);
			}
		}
		CacheUtil.saveObject(KEY, list);
	}
	
	public void deleteAlarm(String id){
		List<AlarmObject> list = getAllAlarm();
		for (int i = 0; i < list.size(); i++){
			AlarmObject object1 = list.get(i);
			if (object1.id.equals(id)){
				list.remove(object1);
			}
		}
		CacheUtil.saveObject(KEY, list);
	}
	
	public void addAlarmToSystem(Context context){
		// 从缓存中持久化文件中读取所有的数据
		List<AlarmObject> list = util.getAllAlarm();
		for (int i = 0; i < list.size(); i++){
			AlarmObject object = list.get(i);
			Date date;
			try {
				date = format.parse(object.date);
				// 过滤掉过期的闹钟
				if (System.currentTimeMillis() <= date.getTime()){
					Intent intent = new Intent(context, AlarmReceiver.class);
					intent.putExtra("ALARM_OBJECT", object);
					intent.setAction("ALARM_ACTION");

					PendingIntent pendingIntent = PendingIntent.getBroadcast( 
					        context,
					        Integer.parseInt(object.id), 
					        intent, 
					        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

					//获取AlarmManager
					AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

					//取消之前的
					manager.cancel(pendingIntent);

					//设置AlarmManager 将在Time 时执行PendingIntent
					manager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
