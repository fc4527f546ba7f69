/*
 * Turns millisecond timestamps into short Chinese date labels. getTimeInfo gives seconds, minutes
 * or hours ago for times since the start of today, minutes ago or "昨天" for yesterday, month and
 * day for earlier dates in the current year, and year, month and day otherwise. getYMD always
 * gives the full year-month-day form. Both format the time with SimpleDateFormat in the default
 * time zone and split the result on "-".
 */
package com.meltalio.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Datetime {
	
	/**
	 * 根据时间得到指定的时间描述
	 * 
	 * @param dataTime 需要转换的时间
	 * @return 对应时间格式
	 */
	public static String getTimeInfo(long dataTime) {
		// 时间转换
		long temp = System.currentTimeMillis() - dataTime + 1000;
		
		// timeCalendar starts at the current time, and its fields are read to build the three
		// boundaries below. Only after that does setTimeInMillis switch it to dataTime, so this
		// order must be kept.
		Calendar timeCalendar = Calendar.getInstance();
		Calendar todayStartCalendar = Calendar.getInstance();
		todayStartCalendar.set(Calendar.YEAR, timeCalendar.get(Calendar.YEAR));
		todayStartCalendar.set(Calendar.MONTH, timeCalendar.get(Calendar.MONTH));
		todayStartCalendar.set(Calendar.DATE, timeCalendar.get(Calendar.DATE));
		todayStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
		todayStartCalendar.set(Calendar.MINUTE, 0);
		// MILLISECOND is never reset, so each boundary keeps the current millisecond value.
		todayStartCalendar.set(Calendar.SECOND, 0);
		Calendar yesterdayStartCalendar = Calendar.getInstance();
		yesterdayStartCalendar.set(Calendar.YEAR, timeCalendar.get(Calendar.YEAR));
		yesterdayStartCalendar.set(Calendar.MONTH, timeCalendar.get(Calendar.MONTH));
		// On the 1st of a month the day becomes 0, which the lenient Calendar rolls back to the
		// last day of the month before.
		yesterdayStartCalendar.set(Calendar.DATE, timeCalendar.get(Calendar.DATE) - 1);
		yesterdayStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
		yesterdayStartCalendar.set(Calendar.MINUTE, 0);
		yesterdayStartCalendar.set(Calendar.SECOND, 0);
		Calendar yearStartCalendar = Calendar.getInstance();
		yearStartCalendar.set(Calendar.YEAR, timeCalendar.get(Calendar.YEAR));
		yearStartCalendar.set(Calendar.MONTH, 0);
		yearStartCalendar.set(Calendar.DATE, 1);
		yearStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
		yearStartCalendar.set(Calendar.MINUTE, 0);
		yearStartCalendar.set(Calendar.SECOND, 0);
		timeCalendar.setTimeInMillis(dataTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String ymd = sdf.format(new Date(dataTime));
		// after() is strict, so a time exactly on a boundary falls into the next branch down.
		if (timeCalendar.after(todayStartCalendar)) {
			// Example: 90 minutes ago gives temp of 5,401,000, which reads 1小时前; 59 seconds ago
			// gives 60,000, which reads 1分前.
			if (temp < 1000 * 60) {
				return temp / 1000 + "秒前";
			} else if (temp < 1000 * 60 * 60) {
				return temp / 1000 / 60 + "分前";
			} else {
				return temp / 1000 / 60 / 60 + "小时前";
			}
		} else if (timeCalendar.after(yesterdayStartCalendar) && timeCalendar.before(todayStartCalendar)) {
			// For example, a time of 23:30 yesterday, checked at 00:10, gives a temp of 40 minutes
			// and 1 second, which reads 40分前.
			if (temp < 1000 * 60 * 60) {
				return temp / 1000 / 60 + "分前";
			} else {
				return "昨天";
			}
		} else if (timeCalendar.after(yearStartCalendar)) {
			// "MM" and "dd" keep their leading zeros, so month 3, day 5 reads 03月05日.
			return ymd.split("-")[1] + "月" + ymd.split("-")[2] + "日";
		} else {
			return ymd.split("-")[0] + "年" + ymd.split("-")[1] + "月" + ymd.split("-")[2] + "日";
		}
	}
	
	/**
	 * 根据时间获取指定格式年月日
	 * 
	 * @param time 时间
	 * @return 年月日
	 */
	public static String getYMD(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String ymd = sdf.format(new Date(time));
		// The same full format as the last branch of getTimeInfo.
		return ymd.split("-")[0] + "年" + ymd.split("-")[1] + "月" + ymd.split("-")[2] + "日";
	}
}
