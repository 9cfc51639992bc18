/*
 * Tests the service runner in two ways: as a child java process for the repeat and schedule modes,
 * which keep running until stopped, and in-process through main with its output captured for
 * configuration errors. config writes an INI text to a temporary file whose path becomes the first
 * argument. start launches the child, readLines collects its merged output and then destroys it,
 * and runMain and assertError check the error and usage text that main prints.
 */
package com.elsatix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServiceRunnerTest {
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	/**
	 * The TemporaryFolder rule deletes each file after the test, so every call gets a fresh,
	 * separate configuration.
	 */
	private String config(String text) throws Exception {
		File file = m_folder.newFile();
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}

	/** Starts the program in a child java process, which is stopped after 20 seconds at most. */
	private Process start(String config, String... command) throws Exception {
		// The child uses the running JVM's java binary and class path, so it loads the same
		// ServiceRunner classes; the config path comes first, then the command words.
		List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), ServiceRunner.class.getName(), config));
		args.addAll(Arrays.asList(command));
		// Merging standard error into standard output lets one reader see both, so exception text
		// such as java.io.IOException can be checked.
		Process child = new ProcessBuilder(args).redirectErrorStream(true).start();
		// If expected lines never come, the delayed destroy ends the child, readLine then returns
		// null and the test fails instead of hanging.
		CompletableFuture.runAsync(child::destroy, CompletableFuture.delayedExecutor(20, TimeUnit.SECONDS));
		return child;
	}

	/** Reads lines until the child has printed count of them or ended, then stops it. */
	private List<String> readLines(Process child, int count) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(child.getInputStream()));
		List<String> lines = new ArrayList<>();
		String line;
		// Ends at count lines or at end of stream, whichever comes first; the child is destroyed
		// afterwards because repeat mode would keep it running.
		while (lines.size() < count && (line = reader.readLine()) != null) {
			lines.add(line);
		}
		child.destroy();
		return lines;
	}

	/**
	 * System.out and System.err both go to one buffer, and the finally block puts the original
	 * streams back even when main throws.
	 */
	private String runMain(String... args) {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// The second argument makes each println flush into the buffer.
		System.setOut(new PrintStream(captured, true));
		System.setErr(new PrintStream(captured, true));
		try {
			ServiceRunner.main(args);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return captured.toString();
	}

	@Test
	public void repeatModeRunsTheCommandAgainAfterEachPause() throws Exception {
		long started = System.currentTimeMillis();
		Process child = start(config("mode = repeat\ntimeout = 300\nexit_on_error = false\n"), "echo", "tick");
		assertEquals(Arrays.asList("tick", "tick", "tick"), readLines(child, 3));
		// Two pauses of 300 ms lie between the three runs.
		assertTrue(System.currentTimeMillis() - started >= 600);
		// A child that fills its error pipe before printing must not block.
		Process noisy = start(config("mode = repeat\ntimeout = 300\nexit_on_error = false\n"), "sh", "-c",
				"head -c 200000 /dev/zero >&2; echo tick");
		// If the runner blocked on the full error pipe, no tick would arrive, the 20-second
		// destroy would end the child and an empty list would be returned.
		assertEquals(Arrays.asList("tick"), readLines(noisy, 1));
	}

	@Test
	public void scheduleModeRunsTheCommandWhenTheScheduleMatches() throws Exception {
		// The two blanks after the first star show that a run of blanks between schedule fields is
		// accepted; every field is a star, so any minute matches.
		Process child = start(config("mode = schedule\nexit_on_error = false\nschedule = *  * * * *\n"), "echo", "tick");
		assertEquals(Arrays.asList("tick"), readLines(child, 1));
	}

	@Test
	public void exitOnErrorDecidesWhetherACommandThatCannotStartEndsTheProgram() throws Exception {
		// TRUE in capitals counts as true: the program must end with exit code 1 and print the
		// IOException from a command that cannot start.
		Process stops = start(config("mode = repeat\ntimeout = 100\nexit_on_error = TRUE\n"), "/no/such/program");
		assertTrue(stops.waitFor(15, TimeUnit.SECONDS));
		assertEquals(1, stops.exitValue());
		assertTrue(new String(stops.getInputStream().readAllBytes()).contains("java.io.IOException"));
		// The value 1 does not count as true, so the child must still be running after 3 seconds;
		// waitFor returns false on timeout.
		Process goesOn = start(config("mode = repeat\ntimeout = 100\nexit_on_error = 1\n"), "/no/such/program");
		assertFalse(goesOn.waitFor(3, TimeUnit.SECONDS));
		goesOn.destroy();
	}

	private void assertError(String expected, String... args) {
		String printed = runMain(args);
		assertTrue(printed, printed.contains("Error: " + expected));
		assertTrue(printed, printed.contains("Usage: "));
	}

	@Test
	public void configurationErrorsPrintTheErrorAndTheUsage() throws Exception {
		// A configuration path with no command after it is too few arguments.
		assertError("Not enough arguments", config("mode = repeat\ntimeout = 1\nexit_on_error = false\n"));
		String missing = new File(m_folder.getRoot(), "missing.ini").getPath();
		// For a file that does not exist, the error text must contain its path.
		assertError(missing, missing, "echo");
		assertError("Configuration file is missing the 'mode' variable.", config("exit_on_error = false\n"), "echo");
		assertError("Configuration file is missing the 'timeout' variable.", config("mode = repeat\nexit_on_error = false\n"), "echo");
		assertError("Configuration file is missing the 'exit_on_error' variable.", config("mode = repeat\ntimeout = 1\n"), "echo");
		// One message covers a missing schedule, a schedule of four fields instead of five, and a
		// month of 13.
		String schedule = "Configuration file is missing 'schedule' variable";
		assertError(schedule, config("mode = schedule\nexit_on_error = false\n"), "echo");
		assertError(schedule, config("mode = schedule\nexit_on_error = false\nschedule = * * * *\n"), "echo");
		assertError(schedule, config("mode = schedule\nexit_on_error = false\nschedule = * * * 13 *\n"), "echo");
	}
}
