package com.elsatix.util;

import java.util.Vector;

/**
 * String helpers.
 */
public class Strmanip {
	/**
	 * Splits text at each delimiter. A text without the delimiter is one piece, and empty pieces
	 * are dropped, so a run of delimiters counts as one.
	 * @return the pieces between delimiters, in order
	 */
	public static Vector<String> split(char delimiter, String text){
		Vector<String> tokens = new Vector<String>();
		int start = 0;
		for(int i = 0; i <= text.length(); i++){
			if(i == text.length() || text.charAt(i) == delimiter){
				if(i > start){
					tokens.add(text.substring(start, i));
				}
				start = i+1;
			}
		}
		return tokens;
	}
}
