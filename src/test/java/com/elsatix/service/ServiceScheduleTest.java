/*
 * Checks ServiceSchedule, built from minute, hour, day of month, month and day of week fields:
 * timeToRun against the current clock, and the constructor's refusal of bad values.
 */
package com.elsatix.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class ServiceScheduleTest {
	/** A list of the field's value now and a minute later, so a turn during the test still matches. */
	private static String list(Calendar now, Calendar later, int field, int offset) {
		// For example, minute 59 now and 0 a minute later gives "59,0".
		return (now.get(field) + offset) + "," + (later.get(field) + offset);
	}

	@Test
	public void timeToRunMatchesStarsAndListsHoldingTheCurrentTime() throws Exception {
		assertTrue(new ServiceSchedule("*", "*", "*", "*", "*").timeToRun());
		Calendar now = Calendar.getInstance();
		Calendar later = (Calendar) now.clone();
		later.add(Calendar.MINUTE, 1);
		// Calendar counts months from 0, so MONTH takes offset 1 to match the schedule's 1 to 12.
		assertTrue(new ServiceSchedule(list(now, later, Calendar.MINUTE, 0), list(now, later, Calendar.HOUR_OF_DAY, 0),
				list(now, later, Calendar.DAY_OF_MONTH, 0), list(now, later, Calendar.MONTH, 1),
				list(now, later, Calendar.DAY_OF_WEEK, 0)).timeToRun());
		// Six months from now, counted 1 to 12.
		String notNow = String.valueOf((now.get(Calendar.MONTH) + 6) % 12 + 1);
		// For example, in March, MONTH is 2, so (2 + 6) % 12 + 1 gives 9, September.
		assertFalse(new ServiceSchedule("*", "*", "*", notNow, "*").timeToRun());
	}

	@Test
	public void constructorRefusesValuesOutOfRangeAndNonNumbers() {
		// Each row has exactly one bad field: minute 60, hour 24, day 32, month 0, a list holding
		// 13, day of week 32, and a word.
		String[][] schedules = {
			{"60", "*", "*", "*", "*"},
			{"*", "24", "*", "*", "*"},
			{"*", "*", "32", "*", "*"},
			{"*", "*", "*", "0", "*"},
			{"*", "*", "*", "1,13", "*"},
			{"*", "*", "*", "*", "32"},
			{"*", "noon", "*", "*", "*"},
		};
		for (String[] s : schedules) {
			assertThrows(String.join(" ", s), Exception.class, () -> new ServiceSchedule(s[0], s[1], s[2], s[3], s[4]));
		}
	}
}
