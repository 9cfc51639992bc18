package com.elsatix.util;

import com.elsatix.dbase.types.DateType;
import com.elsatix.dbase.types.TimeType;

import java.text.StringCharacterIterator;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Splits log text into entries, each a Hashtable holding DATE, START, END and LOG. A header is a
 * date followed by a colon, a start time and an optional '-' end time. The text after it, up to
 * the next header, is that entry's log.
 */
public class LogParser {
	protected String buffer = new String();
	public static String DATE = "DATE";
	public static String START = "START";
	public static String END = "END";
	public static String LOG = "LOG";
	protected Vector log;
	protected DateType m_date = new DateType();
	protected TimeType m_start = new TimeType();
	protected TimeType m_stop = new TimeType();
	public static Vector parseLog(String log)throws Exception{
		LogParser parser = new LogParser();
		parser.log = new Vector();
		Hashtable entry = null;
		/*
		 * each log entry is either :
		 * 1) a header
		 *      - date
		 *      - start time
		 *      - end time
		 *      - log - which comes on the new line
		 * OR
		 * 2) a log
		 *		- the first string coming up to the new line
		 * 
		 * New state table
		 * 
		 * 1 ==> next line == new header
		 * 2 ==> next line == log
		 * 
		 */
		StringCharacterIterator iterator = new StringCharacterIterator(log);
		int state = 1;
		String buffer = "";
		// State 1 is entered only at the start and right after a '\n', so headers are recognised
		// only at the beginning of a line.
		for(char c = iterator.current();c != StringCharacterIterator.DONE;c = iterator.next()){
			switch(state){
			case 1:
				/*
				 * At the start of a line: attempt to parse a header,
				 * otherwise the line is part of the log text
				 */
				if (parser.parseHeader(iterator)){
					/*
					 * Set the log for the last entry in the vector,
					 * create a new entry for the header
					 * and set to state 2
					 */
					if (entry != null){
						entry.put(LogParser.LOG, buffer.trim());
						buffer="";
					}else if (buffer.length() > 0){
						// Orphan log
						entry = new Hashtable();
						entry.put(LOG,buffer.trim());
						// Text before the first header becomes an entry with an empty date and
						// empty times; the parser's own objects hold the header just parsed.
						entry.put(DATE,new DateType());
						entry.put(START,new TimeType());
						entry.put(END,new TimeType());
						buffer ="";
						parser.log.add(entry);
					}
					entry = new Hashtable();
					entry.put(DATE, parser.m_date);
					entry.put(START, parser.m_start);
					entry.put(END, parser.m_stop);
					// The entry holds the parser's own objects, so fresh ones are made; reusing
					// them would overwrite the values stored in earlier entries.
					parser.m_date = new DateType();
					parser.m_start = new TimeType();
					parser.m_stop = new TimeType();
					
					parser.log.add(entry);
					state = 2;
					// parseHeader leaves the iterator on the first character after the header.
					// Stepping back cancels the loop's next(), so that character is read in state
					// 2.
					iterator.previous();
				}else{
					// A failed parseHeader restores the iterator, so c is still the current
					// character and starts the log text.
					state = 2;
					buffer += c;
				}
				break;
			case 2:
				/**
				 * Read body
				 * When new line goto 1
				 * else append
				 */
				if (c == '\n'){
					// The newline is kept, so multi-line log text keeps its line breaks; trim()
					// removes only those at the ends.
					buffer += c;
					state = 1;
				}else{
					buffer += c;
					state = 2;
				}
			}
		}
		// Text after the last header goes to that entry. With no header at all, the whole input
		// becomes one entry with an empty date and times. Blank-only text adds nothing.
		if (buffer.trim().length() > 0){
			
			if (entry != null){
				entry.put(LOG, buffer.trim());
			}else{
				entry = new Hashtable();
				parser.m_date.setValue("");
				parser.m_start.setValue("");
				parser.m_stop.setValue("");
				entry.put(LogParser.LOG,buffer.trim());
				entry.put(DATE, parser.m_date);
				entry.put(START, parser.m_start);
				entry.put(END, parser.m_stop);
				parser.log.add(entry);
			}
		}
		return parser.log;
	}
	/**
	 * Attempts to parse a date from the current point
	 * @param iterator
	 * @return true if a date was successfully read
	 * @throws Exception
	 */
	protected boolean parseDate(StringCharacterIterator iterator)throws Exception{
		boolean retval = false;
		boolean end = false;
		//1 // first month digit
		//2 // second month digit or slash ==> 4
		//3 // slash ==> 4
		//4 // first day digit
		//5 // second day digit or slash ==> 7
		//6 // slash ==> 7
		//7 // first year digit
		//8 // second year digit
		//9 // third year digit or colon ==> 12
		//10// fourth year digit
		//11// colon
		//12// store
		String buffer = "";
		int state = 1;
		// Accepts a one- or two-digit month and day, a two- or four-digit year, then ':' or ';',
		// for example 3/7/09: or 12/25/2009:. On any failure the iterator is restored to
		// start_index.
		int start_index = iterator.getIndex();
		for(char c=iterator.current();c != StringCharacterIterator.DONE && !end; c = iterator.next()){
			switch(state){
			case 1:
				if (isNumber(c)){
					state = 2;
					buffer = ""+c;
				}else{
					state = -1;
				}
				break;
			case 2:
				if (isNumber(c)){
					state = 3;
					buffer += c;
				}else if (c == '/'){
					state = 4;
					buffer += c;
				}else{
					state = -1;
				}
				break;
			case 3:
				if (c == '/'){
					state = 4;
					buffer += c;
				}else{
					state = -1;
				}
				break;
			case 4:
				if (isNumber(c)){
					state = 5;
					buffer += c;
				}else{
					state = -1;
				}
				break;
			case 5:
				if (isNumber(c)){
					state = 6;
					buffer += c;
				}else if (c == '/'){
					state = 7;
					buffer += c;
				}else{
					state = -1;
				}
				break;
			case 6:
				if (c == '/'){
					state = 7;
					buffer += c;
				}else{
					state = -1;
				}
				break;
			case 7:
				if (isNumber(c)){
					state = 8;
					buffer += c;
				}else{
					state = -1;
				}
				break;
			case 8:
				if (isNumber(c)){
					state = 9;
					buffer += c;
				}else{
					state =-1;
				}
				break;
			case 9:
				if (isNumber(c)){
					state = 10;
					buffer += c;
				}else if (isColon(c)){
					state = 12;
					// With a two-digit year the colon is part of the stored text; with a
					// four-digit year it is not.
					buffer += ':';
					// As in state 11, stepping back makes state 12 store on the colon.
					iterator.previous();
				}else{
					state = -1;
				}
				break;
			case 10:
				if (isNumber(c)){
					state = 11;
					buffer += c;
				}else{
					state = -1;
				}
				break;
			case 11:
				if (isColon(c)){
					state = 12;
					// State 12 stores on whatever character comes next, and that character is
					// consumed too; stepping back here makes it the colon.
					iterator.previous();
				}else{
					state = -1;
				}
				break;
			case 12:
				try {
					this.m_date.setValue(buffer);
					retval = true;
					end = true;
				}
				catch (Exception e) {
					state = -1;
				}
				break;
			default:
				end = true;
				retval = false;
			}
		}
		if (!retval){
		  iterator.setIndex(start_index);
		}
		return retval;
	}
	/**
	 * Parses a time string from the iterator
	 * @param iterator
	 * @param time - receives the parsed time
	 * @return true if a time was successfully read
	 * @throws Exception
	 */
	protected boolean parseTime(StringCharacterIterator iterator,TimeType time)throws Exception{
		boolean retval = false;
		boolean end = false;
		int state = 1;
		// Skips leading blanks, then reads H:MM or HH:MM, optionally followed by blanks and am/pm.
		// A time at the very end of the input is not stored, since state 8 needs one more
		// character.
		int start_index = iterator.getIndex();
		String buffer = "";
		for (char c=iterator.current();c != StringCharacterIterator.DONE && !end;c= iterator.next()){
			switch(state){
			case 1:
				if (isNumber(c)){
					state = 2;
					buffer += c;
				}else if (isWhiteSpace(c)){
					state = 1;
					buffer = "";
				}else{
					state = -1;
				}
				break;
			case 2:
				if (isNumber(c)){
					state = 3;
					buffer += c;
				}else if(isColon(c)){
					state = 4;
					buffer += ':';
				}else{
					state = -1;
				}
				break;
			case 3:
				if (isColon(c)){
					state = 4;
					buffer += ':';
				}else{
					state = -1;
				}
				break;
			case 4:
				if (isNumber(c)){
					state = 5;
					buffer += c;
				}else{
					state = -1;
				}
				break;
			case 5:
				if (isNumber(c)){
					state = 6;
					buffer += c;
				}else{
					state = -1;
				}
				break;
			case 6:
				if (c == 'a' || c== 'A' || c== 'p' || c == 'P'){
					state = 7;
					buffer += c;
				}else if (isWhiteSpace(c)){
					state = 6;
				}else{
					// Any other character ends the time without am/pm. State 8 consumes the
					// character it stores on, so stepping back twice leaves this one unread.
					state = 8;
					iterator.previous();
					iterator.previous();
				}
				break;
			case 7:
				if (c == 'm' || c=='M' || isWhiteSpace(c) || c == '\n'){
					if (c == 'm' || c == 'M'){
						buffer += c;
					}
					state = 8;
					// Stepping back makes state 8 store on this same character.
					iterator.previous();
				}else{
					state = -1;
				}
				break;
			case 8:
				try {
					time.setValue(buffer);
					retval = true;
					end = true;
				}
				catch (Exception e) {
					state = -1;
				}
				break;
			default:
				end = true;
				break;
			}
		}
		if (!retval){
			iterator.setIndex(start_index);
		}
		return retval;
	}
	protected boolean isNumber(char c){
		if (c <= '9' && c >= '0'){
			return true;
		}else{
			return false;
		}
	}
	protected boolean isWhiteSpace(char c){
		// Every control character and space counts as blank except '\n', so a newline is never
		// skipped as blank.
		if (c <= ' ' && c != '\n'){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Attempts to parse a header from the string at the current location
	 * 1) Parses the date
	 * 2) Parses the start time
	 * 3) Attempts to parse the end time
	 * 4) next line may be a log
	 * @param iterator - current state of the LogParses
	 * @return true if the header could be parsed.  False otherwise.
	 * @throws Exception
	 */
	protected boolean parseHeader(StringCharacterIterator iterator) throws Exception{
		boolean success = false;
		boolean datefound = false;
		boolean starttime = false;
		boolean endtime = false;
		boolean end = false;
		// A date alone is enough for a header. Times that are missing are set to empty values
		// below.
		datefound = this.parseDate(iterator);
		if (datefound){
			starttime = this.parseTime(iterator,this.m_start);
		}else{
			success = false;
		}
		if (starttime){
			// Now parse white space until the first character.
			// If that first character is a [-] then attempt to parse endtime
			int state = 1;
			for (char c = iterator.current();c != StringCharacterIterator.DONE && !end;c = iterator.next()){
				switch(state){
				case 1:
					if (this.isWhiteSpace(c)){
						state = 1;
					}else if (c == '-'){
						// Step past the '-' before reading the end time.
						iterator.next();
						endtime = this.parseTime(iterator,this.m_stop);
						end = true;
						// Cancels the loop's next(), so the position parseTime left is kept.
						iterator.previous(); // Just in case
					}else{
						state = -1;
						iterator.previous();
					}
					break;
				default:
					// Together with the step back in case 1, this leaves the iterator on the first
					// non-blank character after the start time.
					iterator.previous(); // Bring back the bad character and get out of dodge
					end = true;
				}
			}
		}
		if (endtime){
			success = true;
		}else if(starttime){
			this.m_stop.setValue("");
			success = true;
		}else if(datefound){
			this.m_start.setValue("");
			success = true;
		}else{
			success = false;
		}
		return (success);
	}
	protected boolean isColon(char c) {
		// ';' is taken as a colon as well.
		if (c == ':' || c == ';'){
			return true;
		}else{
			return false;
		}
	}
}
