import com.elsatix.util.JulianDay;
import com.elsatix.util.LineReader;
import com.elsatix.util.LogParser;

import java.io.EOFException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the log file named on the command line a line at a time, splits it into dated entries,
 * prints one line per entry and how long the parse took.
 */
public class LogExample {
	public static void main(String[] args) throws Exception {
		LineReader reader = new LineReader(args[0]);
		String text = "";
		try{
			while(true){
				text += reader.ReadLine() + "\n";
			}
		}catch(EOFException e){
			// the whole file is read
			reader.close();
		}
		Date started = new Date();
		Vector entries = LogParser.parseLog(text);
		Date finished = new Date();
		for(Object o : entries){
			Hashtable entry = (Hashtable) o;
			System.out.println(entry.get(LogParser.DATE) + " " + entry.get(LogParser.START) + "-" + entry.get(LogParser.END)
					+ " " + entry.get(LogParser.LOG));
		}
		System.out.println("Parsed in " + JulianDay.TimeDifference(started, finished));
	}
}
