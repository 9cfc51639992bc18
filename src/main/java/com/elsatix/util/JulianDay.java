package com.elsatix.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class will calculate the expected julian day for the given
 * java date object.
 */
public class JulianDay {
    /**
     * Month is zero-based, as Calendar.MONTH returns it. Time of day is not kept, so two dates on
     * the same calendar day give the same value.
     */
    private int y, m, d;
    
    /**
     * Constructor for JulianDay object
     */
 public JulianDay(java.util.Date date) {
        // Fields are read in the default time zone, so the day a Date falls on depends on the
        // JVM's zone.
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(date);
        this.d = cal.get(Calendar.DATE);
        this.m = cal.get(Calendar.MONTH);
        this.y = cal.get(Calendar.YEAR);
    }

    /**
     * Returns the julian day number of the date
     */
 public int Value(){
     return julian_day();
 }
 
 /**
  * Calculates the number of days between two dates
  * @param date1
  * @param date2
  * @return the absolute number of days between the dates
  */
 public static int DeltaDays(java.util.Date date1,java.util.Date date2){
     // Only calendar days are compared, so 23:59 and 00:01 the next day differ by 1. The sign is
     // dropped, so argument order does not matter.
     JulianDay day1 = new JulianDay(date1);
     JulianDay day2 = new JulianDay(date2);
	 int retval = day1.julian_day() - day2.julian_day();
	 if (retval < 0){
		 retval *= -1;
	 }
	 return retval;
 }
 
 public static String TimeDifference(java.util.Date date1,java.util.Date date2) {
		FAQCalendar start = new FAQCalendar();
		FAQCalendar end = new FAQCalendar();
		start.setTime(date1);
		end.setTime(date2);
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		long days = end.getJulianDay() - start.getJulianDay();
		// Each unit is the difference reduced modulo its range. A unit that comes out zero or
		// negative is left out of the text, while milliseconds are always printed.
		long hours = (end.getJulianHour() - start.getJulianHour())%24;
		long minutes = (end.getJulianMinute() - start.getJulianMinute())%60;
		long seconds = (end.getJulianSecond() - start.getJulianSecond())%60;
		long milliseconds = (cal2.get(Calendar.MILLISECOND) - cal1.get(Calendar.MILLISECOND))%1000;
		// Java's % keeps the sign of the dividend, so a negative gap is moved into 0..999; -200
		// becomes 800.
		if (milliseconds < 0){
			milliseconds = 1000L + milliseconds;
		}
		String daystr = "";
		if (days == 1){
			daystr = days + " day ";
		}
		if (days > 1){
			daystr = days + " days ";
		}
		String hourstr = "";
		if (hours == 1){
			hourstr = hours + " hr ";
		}
		if (hours > 1){
			hourstr = hours + " hrs ";
		}
		String minutestr = "";
		if (minutes == 1){
			minutestr = minutes + " min ";
		}
		if (minutes > 1){
			minutestr = minutes + " mins ";
		}
		String secondstr = "";
		if (seconds == 1){
			secondstr = seconds + " sec ";
		}
		if (seconds > 1){
			secondstr = seconds + " secs ";
		}
		String millisecondstr = milliseconds + " ms";
		return daystr + hourstr + minutestr + secondstr + millisecondstr;
	}
    

    /**
     * Returns the julian day as a numeric
     * date
     * @return julian day number
     */
 protected int julian_day() {
     FAQCalendar cal = new FAQCalendar();
     cal.set(y, m, d);
     return (int)cal.getJulianDay();
 }
	
 /**
  * Increments a date by 'x' number of days
  * @param javaDate
  * @param noOfDays
  * @return the incremented date
  */
 public static java.util.Date IncrementDateByDays(java.sql.Date javaDate,int noOfDays){
     return IncrementDateByDays(new Date(javaDate.getTime()),noOfDays);
 }
 
 public static java.util.Date IncrementDateByDays(long javaDate,int noOfDays){
     return IncrementDateByDays(new Date(javaDate),noOfDays);
 }
 
 public static java.util.Date IncrementDateByDays(java.util.Date javaDate,int noOfDays){
	 int LENGTH_OF_MONTH = 0;
     Calendar javaCal = Calendar.getInstance();
     javaCal.setTime(javaDate);
     int minute = javaCal.get(Calendar.MINUTE);
     int hour = javaCal.get(Calendar.HOUR_OF_DAY);
     int day = javaCal.get(Calendar.DATE);
     int month = javaCal.get(Calendar.MONTH);
     int year = javaCal.get(Calendar.YEAR);
     
     // Roll the day forward month by month until it fits in the current month
     day += noOfDays;
     // Example: January 30 (month 0) plus 5 days gives day 35. That exceeds 31, so it becomes day
     // 4 of month 1, which is February 4.
     while(true){
	 switch(month){
	 case 1:
		 // Leap years are divisible by 4, except centuries that are not divisible by 400.
		 if ((year%4 == 0 && year%100 != 0) || year%400 == 0){
			 LENGTH_OF_MONTH = 29;
		 }else{
			 LENGTH_OF_MONTH = 28;
		 }
	     break;
	 case 3:
	 case 5:
	 case 8:
	 case 10:
		 LENGTH_OF_MONTH = 30;
	     break;
	 case 0:
	 case 2:
	 case 4:
	 case 6:
	 case 7:
	 case 9:
	 case 11:
		 LENGTH_OF_MONTH = 31;
	     break;
	 }
	 if (day > LENGTH_OF_MONTH){
	     day -= LENGTH_OF_MONTH;
	     if (month < 12){
		 month++;
	     }
	     else{
		 month = 1;
		 year++;
	     }
	 }
	 else{
	     break;
	 }
     }
     // Only year, month, day, hour and minute are set; seconds and milliseconds keep the values
     // read from javaDate.
     javaCal.set(year, month, day,hour,minute);
     return javaCal.getTime();
 }
}
