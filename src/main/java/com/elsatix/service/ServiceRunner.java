/*
 * Runs an external command over and over, either with a fixed pause between runs or at the minutes
 * a cron-style schedule picks, as set in an INI file. main passes the configuration path and the
 * command words to processArguments, which fills the fields in a fixed order, and then runCommand
 * loops without end, calling execute. Each run copies the child's standard output to this
 * process's output. Any configuration error prints a message followed by the usage text.
 */
package com.elsatix.service;

import com.elsatix.util.INIFileReader;
import com.elsatix.util.Strmanip;

import java.util.Vector;

public class ServiceRunner {
	/**
	 * These are the values stored in m_mode; setMode maps the setting text 'repeat' or 'schedule'
	 * to one of them.
	 */
	public static int REPEAT_MODE = 1;
	public static int SCHEDULE_MODE = 2;
	private boolean m_exit_on_error;
	/**
	 * Pause in milliseconds after each run, set only in repeat mode.
	 */
	private long m_timeout;
	private int m_mode;
	private ServiceSchedule m_schedule;
	private String[] m_cmd;

	/**
	 * runCommand has no normal return in either mode, so the program ends only through an
	 * exception or System.exit.
	 */
	public static void main(String[] args) {
		ServiceRunner runner = new ServiceRunner();
		try{
			runner.processArguments(args);
			runner.runCommand();
		}catch(Exception e){
			System.err.println("Error: "+e.getMessage());
			runner.showUsage();
		}
	}
	private void runCommand() throws Exception {
		if(this.getMode() == REPEAT_MODE){
			while(true){
				this.execute();
				// The pause comes after the run, so a 2 s run with timeout 5000 starts every 7 s.
				Thread.sleep(this.getTimeout());
			}
		}else if(this.getMode() == SCHEDULE_MODE){
			ServiceSchedule schedule = this.getServiceSchedule();
			do{
				// The command is checked once per minute-aligned wake-up, so a matching minute
				// starts the command at most once.
				if(schedule.timeToRun()){
					this.execute();
				}
				// The schedule only resolves to the minute, so the loop sleeps until the next minute
				// starts, however long the check and the run took.
				Thread.sleep(1000*60 - System.currentTimeMillis()%(1000*60));
			}while(true);
		}
	}

	private ServiceSchedule getServiceSchedule() {
		return this.m_schedule;
	}
	private void execute() throws Exception {
		// A failure before the child's exit status is known ends the program with status 1.
		int status = 1;
		try{
			// The array form passes each argument unchanged, with no shell parsing.
			// The error stream is discarded, so a child that writes much to it cannot block.
			Process child = new ProcessBuilder(this.getCommand()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			// Output is drained before waitFor, so the child does not stall on a full output pipe;
			// each byte read is printed as one char.
			int c = child.getInputStream().read();
			while(c != -1){
				System.out.print((char)c);
				c = child.getInputStream().read();
			}
			// A non-zero exit status does not stop the loop; only an exception reaches the catch,
			// and when exit_on_error is false it is swallowed.
			status = child.waitFor();
		}catch(Exception e){
			if(this.getExitOnError()){
				e.printStackTrace();
				System.exit(status);
			}
		}
	}
	
	private String[] getCommand() {
		return this.m_cmd;
	}
	private boolean getExitOnError() {
		return this.m_exit_on_error;
	}
	private long getTimeout() {
		return this.m_timeout;
	}
	private void processArguments(String[] args) throws Exception {
		// args[0] is the configuration file and every later argument belongs to the command.
		if ( args.length < 2 ){
			throw new Exception("Not enough arguments");
		}
		INIFileReader ini = new INIFileReader(args[0]);
		
		try{
		// Mode is read first because the timeout and schedule lookups below depend on it; an
		// unrecognised mode value lands in the same catch and gets the same message.
		String mode = ini.getValue("mode");
		this.setMode(mode);
		}catch(Exception e){
			throw new Exception("Configuration file is missing the 'mode' variable.");
		}
		
		try{
			if(this.getMode() == ServiceRunner.REPEAT_MODE){
				String timeout = ini.getValue("timeout");
				// A non-numeric value makes parseLong throw, which is reported as a missing
				// timeout.
				this.setTimeout(timeout);
			}
		}catch(Exception e){
			throw new Exception("Configuration file is missing the 'timeout' variable.");
		}
		try{
			String exitmode = ini.getValue("exit_on_error");
			this.setExitMode(exitmode);
		}catch(Exception e){
			throw new Exception("Configuration file is missing the 'exit_on_error' variable.");
		}
		try{
			if(this.getMode() == ServiceRunner.SCHEDULE_MODE){
				String schedule = ini.getValue("schedule");
				this.setSchedule(schedule);
			}
		}catch(Exception e){
			throw new Exception("Configuration file is missing 'schedule' variable");
		}
		
		this.setCommand(args);
	}
	private void setCommand(String[] args) throws Exception {
		// Drops the configuration path, so {"app.ini","ls","-l"} becomes {"ls","-l"}.
		String[] cmd = new String[args.length-1];
		for(int i = 1; i < args.length;i++){
			cmd[i-1] = args[i];
		}
		this.m_cmd = cmd;
	}
	private void setSchedule(String schedule) throws Exception {
		// Only the first five space-separated tokens are used; fewer than five tokens, or any
		// field that ServiceSchedule rejects, gives the format message.
		Vector<String> tokens = Strmanip.split(' ', schedule);
		try{
			String minute = tokens.get(0);
			String hour = tokens.get(1);
			String day = tokens.get(2);
			String month = tokens.get(3);
			String dayofweek = tokens.get(4);
			this.m_schedule = new ServiceSchedule(minute,hour,day,month,dayofweek);
		}catch(Exception e){
			throw new Exception("Invalid schedule format.  Should be 'Minute Hour Day Month DayOfWeek'.");
		}
	}
	private int getMode() {
		return this.m_mode;
	}
	private void setExitMode(String exitmode) {
		// The match ignores case; any other value, such as '1', turns exit on error off.
		if(exitmode.equalsIgnoreCase("true") || exitmode.equalsIgnoreCase("yes")){
			this.m_exit_on_error = true;
		}else{
			this.m_exit_on_error = false;
		}
	}
	private void setTimeout(String timeout) throws Exception {
		this.m_timeout = Long.parseLong(timeout);
	}
	private void setMode(String mode) throws Exception {
		if(mode.equalsIgnoreCase("repeat")){
			this.m_mode = REPEAT_MODE;
		}else if(mode.equalsIgnoreCase("schedule")){
			this.m_mode = SCHEDULE_MODE;
		}else{
			throw new Exception();
		}
	}

	private void showUsage() {
		System.out.println("Usage: "+this.getClass().getName()+" [configuration file] [command]");
		System.out.println("  where  configuration file = The path and filename of the configuration file");
		System.out.println("                    command = The command and parameters to run");
	}

}
