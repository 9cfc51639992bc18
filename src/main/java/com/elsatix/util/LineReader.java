package com.elsatix.util;

import java.io.EOFException;
import java.io.FileReader;

/**
 * This class gives an easy way to read a text file one line at a time.
 */
public class LineReader {
protected FileReader m_file;
/**
 * Constructor for LineReader.  Accepts a String object that represents the
 * file name.
 */
public LineReader(String filename) throws Exception{
    m_file = new FileReader(filename);
}
/**
 * Constructor for LineReader.  This constructor will accept a FileReader.
 */
public LineReader(FileReader file) throws Exception{
    m_file = file;
}
/**
 * Closes the file.
 */
public void close() throws Exception{
    m_file.close();
}
/**
 * Moves the file pointer to the next line and returns a String containing the
 * next line
 * \n is the flag that a new line as been reached.
 */
public String ReadLine() throws Exception{
    // The '\n' is consumed but not returned, and '\r' is kept. An empty line returns "".
    // EOFException is thrown only when the end of the file comes before any character.
    String buffer = "";
    char c = ' ';
    int i = 0;
    /* Loop while i is not -1 */
    for (i = m_file.read();((i)!=-1);i=m_file.read()){
	/* Typecast i into a character */
	c = (char)i;
	/* Break out of the loop after the new line character is reached */
	if (c == '\n')
	    break;
	buffer += c;
    }
    // i is not -1 only when a newline ended the loop.
    if (i != -1)
	return buffer;
    else if((i == -1)&&(buffer.length()>0))
	return buffer;
    else
	throw new EOFException("End of File Reached");
}
}
