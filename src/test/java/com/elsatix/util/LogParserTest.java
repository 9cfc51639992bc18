/*
 * Checks how LogParser.parseLog splits text into entries at header lines of the form date: start -
 * end, with dates printed as MM/dd/yyyy and times as 24-hour HH:mm.
 */
package com.elsatix.util;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

public class LogParserTest {
	/** Writes each entry as [DATE|START|END|LOG]. */
	private static String parse(String text) throws Exception {
		// StringBuilder appends "null" for a null field, so the empty fields in the expected
		// strings mean the parser stores "" for absent parts.
		StringBuilder entries = new StringBuilder();
		for (Object o : LogParser.parseLog(text)) {
			Hashtable entry = (Hashtable) o;
			entries.append("[").append(entry.get(LogParser.DATE)).append("|").append(entry.get(LogParser.START))
					.append("|").append(entry.get(LogParser.END)).append("|").append(entry.get(LogParser.LOG)).append("]");
		}
		return entries.toString();
	}

	@Test
	public void parseLogSplitsTheTextAtHeaders() throws Exception {
		// 9:00am becomes 09:00, 1:15pm becomes 13:15 and 09 becomes 2009; a header with one time
		// leaves END empty, and the body keeps its inner newline but loses the trailing one.
		assertEquals("[12/25/2009|09:00|10:30|Opened presents][03/07/2009|13:15||Fixed the sink\nand the tap]",
				parse("12/25/2009: 9:00am - 10:30am\nOpened presents\n3/7/09: 1:15pm\nFixed the sink\nand the tap\n"));
	}

	@Test
	public void parseLogKeepsTheHeaderThatFollowsTextBeforeIt() throws Exception {
		// Text before the first header becomes an entry whose date and times are all empty.
		assertEquals("[|||stray note][12/25/2009|09:00|10:30|Opened presents]",
				parse("stray note\n12/25/2009: 9:00am - 10:30am\nOpened presents"));
	}

	@Test
	public void parseLogReadsTimesWithoutAmPm() throws Exception {
		assertEquals("[01/02/2010|14:05||end][01/03/2010|08:00|09:30|next]",
				parse("1/2/2010: 14:05\nend\n1/3/2010: 8:00 - 9:30\nnext"));
	}

	@Test
	public void parseLogReadsATwoDigitYearWithNoBlankAfterTheColon() throws Exception {
		assertEquals("[03/07/2009|13:15||no space]", parse("3/7/09:1:15pm\nno space"));
	}

	@Test
	public void parseLogTakesADateAloneAsAHeader() throws Exception {
		assertEquals("[01/02/2010|||y]", parse("1/2/2010:\ny"));
	}

	@Test
	public void parseLogKeepsTextWithoutAValidHeaderAsOneEntry() throws Exception {
		assertEquals("[|||just text\nno header]", parse("just text\nno header"));
		// 13/45 is not a real date, so that line is not a header; text of blanks and tabs alone
		// gives no entries.
		assertEquals("[|||13/45/2009: 9:00am\nnot a header]", parse("13/45/2009: 9:00am\nnot a header"));
		assertEquals("", parse(" \n\t\n"));
	}
}
