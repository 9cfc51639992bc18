/*
 * Checks JulianDay's day number, its day differences, its elapsed-time text and its adding of
 * days, with dates built in the default time zone.
 */
package com.elsatix.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class JulianDayTest {
	/**
	 * clear() zeroes every field first, so no time left over from now can leak in; month is given
	 * from 1 and turned into Calendar's count from 0.
	 */
	private static Date date(int year, int month, int day, int hour, int minute, int second, int millisecond) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day, hour, minute, second);
		cal.set(Calendar.MILLISECOND, millisecond);
		return cal.getTime();
	}

	/**
	 * The fixed time 13:45:30.250 means the day-adding tests pass only if the time of day is kept.
	 */
	private static Date date(int year, int month, int day) {
		return date(year, month, day, 13, 45, 30, 250);
	}

	@Test
	public void valueIsTheJulianDayNumber() {
		// 23:59 on the first day of 2000 still gives that day's number, so the time of day does
		// not change it.
		assertEquals(2451545, new JulianDay(date(2000, 1, 1, 23, 59, 0, 0)).Value());
	}

	@Test
	public void deltaDaysCountsCalendarDaysEitherWay() {
		// 2008 is a leap year, so this span covers Feb 29; it is only 24 hours and 2 minutes long
		// but crosses two calendar dates.
		Date before = date(2008, 2, 28, 23, 59, 0, 0);
		Date after = date(2008, 3, 1, 0, 1, 0, 0);
		assertEquals(2, JulianDay.DeltaDays(before, after));
		assertEquals(2, JulianDay.DeltaDays(after, before));
		assertEquals(365, JulianDay.DeltaDays(date(2009, 1, 1), date(2010, 1, 1)));
	}

	@Test
	public void timeDifferenceNamesEachUnit() {
		// 8:00:00.200 to 10:03:04.700 two days later is 2 days, 2 hrs, 3 mins, 4 secs and 500 ms;
		// a count of 1 takes the singular.
		assertEquals("2 days 2 hrs 3 mins 4 secs 500 ms",
				JulianDay.TimeDifference(date(2009, 3, 7, 8, 0, 0, 200), date(2009, 3, 9, 10, 3, 4, 700)));
		assertEquals("1 day 1 hr 1 min 1 sec 0 ms",
				JulianDay.TimeDifference(date(2009, 3, 7, 8, 0, 0, 200), date(2009, 3, 8, 9, 1, 1, 200)));
		// Under one second, only the milliseconds are shown; in the line above, a zero millisecond
		// count is still printed.
		assertEquals("250 ms", JulianDay.TimeDifference(date(2009, 3, 7), new Date(date(2009, 3, 7).getTime() + 250)));
	}

	@Test
	public void incrementDateByDaysRollsOverMonthsYearsAndLeapDays() {
		// The calls take a Date, a millisecond count from getTime and a java.sql.Date.
		assertEquals(date(2009, 2, 4), JulianDay.IncrementDateByDays(date(2009, 1, 30), 5));
		assertEquals(date(2008, 2, 29), JulianDay.IncrementDateByDays(date(2008, 2, 28).getTime(), 1));
		assertEquals(date(2010, 1, 4), JulianDay.IncrementDateByDays(new java.sql.Date(date(2009, 12, 30).getTime()), 5));
		assertEquals(date(2010, 3, 11), JulianDay.IncrementDateByDays(date(2009, 12, 1), 100));
		assertEquals(date(2009, 2, 23), JulianDay.IncrementDateByDays(date(2009, 3, 5), -10));
		// 2000 is divisible by 400 and so is a leap year; 2100 and 1900 are divisible by 100 but
		// not by 400, so February ends on the 28th.
		assertEquals(date(2000, 2, 29), JulianDay.IncrementDateByDays(date(2000, 2, 28), 1));
		assertEquals(date(2100, 3, 2), JulianDay.IncrementDateByDays(date(2100, 2, 28), 2));
		assertEquals(date(1900, 3, 2), JulianDay.IncrementDateByDays(date(1900, 2, 27), 3));
	}
}
