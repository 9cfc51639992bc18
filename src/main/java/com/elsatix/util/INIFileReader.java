package com.elsatix.util;

import java.io.EOFException;
import java.util.Hashtable;

/**
 * Reads the name = value lines of a configuration file. Blank lines, comments starting with ';'
 * or '#', and [section] lines are skipped.
 */
public class INIFileReader {
	private Hashtable<String, String> m_values = new Hashtable<String, String>();

	public INIFileReader(String filename) throws Exception {
		LineReader reader = new LineReader(filename);
		try{
			while(true){
				// LineReader keeps '\r', so both parts are trimmed.
				String line = reader.ReadLine().trim();
				int equals = line.indexOf('=');
				if(line.startsWith(";") || line.startsWith("#") || line.startsWith("[") || equals < 0){
					continue;
				}
				this.m_values.put(line.substring(0, equals).trim(), line.substring(equals+1).trim());
			}
		}catch(EOFException e){
			reader.close();
		}
	}

	/**
	 * @return the value of the named variable
	 * @throws Exception when the file holds no such name
	 */
	public String getValue(String name) throws Exception {
		String value = this.m_values.get(name);
		if(value == null){
			throw new Exception("No value named '"+name+"'");
		}
		return value;
	}
}
