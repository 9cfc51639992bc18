package com.elsatix.util;

import java.util.GregorianCalendar;

/**
 * A GregorianCalendar that also counts its date in Julian Day Numbers, and its time in hours,
 * minutes and seconds since the start of the Julian Day count.
 */
public class FAQCalendar extends GregorianCalendar {
	/**
	 * The Julian Day Number of the calendar's date, by the Calendar FAQ's integer formula. The
	 * time of day does not change it.
	 */
	public long getJulianDay(){
		int a = (14 - (this.get(MONTH) + 1)) / 12;
		long y = this.get(YEAR) + 4800 - a;
		long m = this.get(MONTH) + 1 + 12 * a - 3;
		return this.get(DATE) + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
	}
	public long getJulianHour(){
		return this.getJulianDay() * 24 + this.get(HOUR_OF_DAY);
	}
	public long getJulianMinute(){
		return this.getJulianHour() * 60 + this.get(MINUTE);
	}
	public long getJulianSecond(){
		return this.getJulianMinute() * 60 + this.get(SECOND);
	}
}
