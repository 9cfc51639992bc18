/*
 * Holds a cron-like schedule of five fields and answers whether the current local time matches it.
 * The constructor checks each field, which is either '*' or a comma-separated list of integers,
 * and stores it as a normalized string. timeToRun tests one Calendar reading against every field.
 * Each go method splits the stored string again and succeeds if any entry equals the clock's
 * value, and '*' succeeds by yielding the current value itself. A non-number or an out-of-range
 * entry makes the constructor throw.
 */
package com.elsatix.service;

import com.elsatix.util.Strmanip;

import java.util.Calendar;
import java.util.Vector;

public class ServiceSchedule {

	public ServiceSchedule(String minute, String hour, String day, String month, String dayofweek) throws Exception {
		this.setMinute(minute);
		this.setHour(hour);
		this.setDay(day);
		this.setMonth(month);
		this.setDayOfWeek(dayofweek);
	}
	/**
	 * Months are accepted as 1 to 12 and stored that way; getMonth subtracts one when matching.
	 */
	private void setMonth(String month) throws Exception {
		if(!month.equals("*")){
			Vector<String> tokens = Strmanip.split(',', month);
			this.m_month="";
			for(int i = 0; i < tokens.size();i++){
				// Parsing and re-joining normalizes the list, so '03,12' is stored as '3,12'; a
				// non-number throws NumberFormatException, and the other setters work the same
				// way.
				int m = Integer.parseInt(tokens.get(i));
				if(m <= 0 || m > 12){
					throw new Exception();
				}
				
				if(i > 0){
					m_month += ",";
				}
				m_month += m;
			}
		}else{
			this.m_month = month;
		}
	}

	/**
	 * Each entry is range-checked before it is appended, and a failure propagates out of the
	 * constructor, so no object holds a partly checked field.
	 */
	private void setDay(String day) throws Exception {
		if(!day.equals("*")){
			Vector<String> tokens = Strmanip.split(',', day);
			this.m_day="";
			for(int i = 0; i < tokens.size();i++){
				int d = Integer.parseInt(tokens.get(i));
				if( d < 0 || d > 31){
					throw new Exception();
				}
				
				if(i > 0){
					m_day += ",";
				}
				m_day += d;
			}
		}else{
			this.m_day = day;
		}
		
	}

	/**
	 * Hours use the 24-hour clock, matching Calendar.HOUR_OF_DAY.
	 */
	private void setHour(String hour) throws Exception {
		if(!hour.equals("*")){
			Vector<String> tokens = Strmanip.split(',', hour);
			this.m_hour="";
			for(int i = 0; i < tokens.size();i++){
				int h = Integer.parseInt(tokens.get(i));
				if( h < 0 || h > 23){
					throw new Exception();
				}
				
				if(i > 0){
					m_hour += ",";
				}
				m_hour += h;
			}
		}else{
			this.m_hour = hour;
		}
		
	}

	private void setMinute(String minute) throws Exception {
		if(!minute.equals("*")){
			Vector<String> tokens = Strmanip.split(',', minute);
			this.m_minute="";
			for(int i = 0; i < tokens.size();i++){
				int m = Integer.parseInt(tokens.get(i));
				if( m < 0 || m > 59){
					throw new Exception();
				}
				
				if(i > 0){
					m_minute += ",";
				}
				m_minute += m;
			}
		}else{
			this.m_minute = minute;
		}
	}
	/**
	 * Days of the week use Calendar's numbering, where SUNDAY is 1 and SATURDAY is 7.
	 */
	private void setDayOfWeek(String dayofweek) throws Exception {
		if(!dayofweek.equals("*")){
			Vector<String> tokens = Strmanip.split(',', dayofweek);
			this.m_dayofweek="";
			for(int i = 0; i < tokens.size();i++){
				int d = Integer.parseInt(tokens.get(i));
				if( d < 1 || d > 7){
					throw new Exception();
				}
				
				if(i > 0){
					m_dayofweek += ",";
				}
				m_dayofweek += d;
			}
		}else{
			this.m_dayofweek = dayofweek;
		}
	}
	/**
	 * @return true if the current time matches every field of the schedule
	 */
	public boolean timeToRun() {
		// One Calendar reading is shared by all five checks, and && stops at the first field that
		// does not match.
		Calendar cal = Calendar.getInstance();
		if(goMinute(cal) && goHour(cal) && goDay(cal) && goMonth(cal) &&
				goDayOfWeek(cal)){
			return true;
		}else{
			return false;
		}
	}

	private boolean goDayOfWeek(Calendar cal) {
		boolean retval = false;
		// The loop does not stop on a match; the result is true if any entry equals today's day of
		// the week.
		for(int i = 0; i < this.getDayofWeekCount(); i++){
			int dayofweek = this.getDayOfWeek(i);
			if(dayofweek == cal.get(Calendar.DAY_OF_WEEK)){
				retval = true;
			}
		}
		return retval;
	}

	private int getDayofWeekCount() {
		Vector<String> tokens = Strmanip.split(',', m_dayofweek);
		return tokens.size();
	}
	private int getDayOfWeek(int i) {
		int dayofweek;
		// For '*' the current day is read again from the clock, so the comparison in goDayOfWeek
		// succeeds.
		if(m_dayofweek.equals("*")){
			Calendar cal = Calendar.getInstance();
			dayofweek = cal.get(Calendar.DAY_OF_WEEK);
		}else{
			Vector<String> tokens = Strmanip.split(',', m_dayofweek);
			dayofweek = Integer.parseInt(tokens.get(i));
		}
		return dayofweek;
	}
	private boolean goMonth(Calendar cal) {
		boolean retval = false;
		for(int i = 0; i < this.getMonthCount(); i++){
			// getMonth returns 0-based months, so a configured 3 becomes 2, which is
			// Calendar.MARCH.
			if(this.getMonth(i) == cal.get(Calendar.MONTH)){
				retval = true;
			}
		}
		return retval;
	}
	private int getMonthCount() {
		Vector<String> tokens = Strmanip.split(',', m_month);
		return tokens.size();
	}
	private int getMonth(int i) {
		int month;
		if(m_month.equals("*")){
			Calendar cal = Calendar.getInstance();
			month = cal.get(Calendar.MONTH);
		}else{
			Vector<String> tokens = Strmanip.split(',', m_month);
			// configured months are 1-12, Calendar.MONTH is 0-based
			month = Integer.parseInt(tokens.get(i)) - 1;
		}
		return month;
	}
	private boolean goDay(Calendar cal) {
		boolean retval = false;
		for(int i = 0; i < this.getDayCount(); i++){
			// Configured days are compared directly with the 1-based Calendar.DAY_OF_MONTH.
			if(this.getDay(i) == cal.get(Calendar.DAY_OF_MONTH)){
				retval = true;
			}
		}
		return retval;
	}
	private int getDayCount() {
		Vector<String> tokens = Strmanip.split(',', m_day);
		return tokens.size();
	}
	private int getDay(int i) {
		int day;
		if(m_day.equals("*")){
			Calendar cal = Calendar.getInstance();
			day = cal.get(Calendar.DAY_OF_MONTH);
		}else{
			Vector<String> tokens = Strmanip.split(',', m_day);
			day = Integer.parseInt(tokens.get(i));
		}
		return day;
	}
	private boolean goHour(Calendar cal) {
		boolean retval = false;
		for(int i = 0; i < this.getHourCount(); i++){
			if(this.getHour(i) == cal.get(Calendar.HOUR_OF_DAY)){
				retval = true;
			}
		}
		return retval;
	}
	private int getHourCount() {
		Vector<String> tokens = Strmanip.split(',', m_hour);
		return tokens.size();
	}
	private int getHour(int i) {
		int hour;
		if(m_hour.equals("*")){
			Calendar cal = Calendar.getInstance();
			hour = cal.get(Calendar.HOUR_OF_DAY);
		}else{
			Vector<String> tokens = Strmanip.split(',', m_hour);
			hour = Integer.parseInt(tokens.get(i));
		}
		return hour;
	}
	private boolean goMinute(Calendar cal) {
		boolean retval = false;
		for(int i = 0; i < this.getMinuteCount(); i++){
			if(this.getMinute(i) == cal.get(Calendar.MINUTE)){
				retval = true;
			}
		}
		return retval;
	}
	private int getMinuteCount() {
		Vector<String> tokens = Strmanip.split(',', m_minute);
		return tokens.size();
	}
	/**
	 * Each call splits m_minute again, so the list is parsed once for each index that is checked.
	 */
	private int getMinute(int i) {
		int minute;
		if(m_minute.equals("*")){
			Calendar cal = Calendar.getInstance();
			minute = cal.get(Calendar.MINUTE);
		}else{
			Vector<String> tokens = Strmanip.split(',', m_minute);
			minute = Integer.parseInt(tokens.get(i));
		}
		return minute;
	}

	private String m_dayofweek;
	private String m_month;
	private String m_day;
	private String m_hour;
	private String m_minute;

}
