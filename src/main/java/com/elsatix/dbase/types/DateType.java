package com.elsatix.dbase.types;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A calendar date read from text that begins with M/D/YY or M/D/YYYY. Empty until a date is set.
 */
public class DateType {
	private static final Pattern DATE = Pattern.compile("^\\d{1,2}/\\d{1,2}/(\\d{4}|\\d{2})(?!\\d)");
	protected Date m_value;

	/**
	 * Sets the date from the start of value; text after the date is ignored. "" makes it empty.
	 * @throws Exception when value does not begin with a real date
	 */
	public void setValue(String value) throws Exception{
		if (value.length() == 0){
			this.m_value = null;
			return;
		}
		Matcher matcher = DATE.matcher(value);
		if (!matcher.find()){
			throw new Exception("Invalid date: "+value);
		}
		// "yy" takes a two-digit year into the century around today and a four-digit year as it
		// stands; a format that is not lenient refuses days such as 2/30.
		SimpleDateFormat format = new SimpleDateFormat("M/d/yy");
		format.setLenient(false);
		this.m_value = format.parse(matcher.group());
	}

	/**
	 * @return the date as MM/dd/yyyy, or "" when empty
	 */
	public String toString(){
		if (this.m_value == null){
			return "";
		}
		return new SimpleDateFormat("MM/dd/yyyy").format(this.m_value);
	}
}
