package com.elsatix.dbase.types;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A time of day read from H:MM or HH:MM, optionally followed by a, p, am or pm. Empty until a
 * time is set.
 */
public class TimeType {
	private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})(([aApP])[mM]?)?");
	protected int m_hour = -1;
	protected int m_minute;

	/**
	 * Sets the time from value. "" makes it empty.
	 * @throws Exception when value is not a valid time
	 */
	public void setValue(String value) throws Exception{
		if (value.length() == 0){
			this.m_hour = -1;
			return;
		}
		Matcher matcher = TIME.matcher(value);
		if (!matcher.matches()){
			throw new Exception("Invalid time: "+value);
		}
		int hour = Integer.parseInt(matcher.group(1));
		int minute = Integer.parseInt(matcher.group(2));
		String ampm = matcher.group(4);
		if (minute > 59 || (ampm == null ? hour > 23 : hour < 1 || hour > 12)){
			throw new Exception("Invalid time: "+value);
		}
		if (ampm != null){
			// 12am is midnight and 12pm is noon.
			hour = hour % 12 + (ampm.equalsIgnoreCase("p") ? 12 : 0);
		}
		this.m_hour = hour;
		this.m_minute = minute;
	}

	/**
	 * @return the time as HH:mm on the 24-hour clock, or "" when empty
	 */
	public String toString(){
		if (this.m_hour < 0){
			return "";
		}
		return String.format("%02d:%02d", this.m_hour, this.m_minute);
	}
}
