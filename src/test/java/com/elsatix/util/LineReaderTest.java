/*
 * Checks that a LineReader built from a file name and one built from a Reader give the same lines
 * and the same end-of-file behaviour.
 */
package com.elsatix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LineReaderTest {
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	@Test
	public void readLineReturnsEachLineThenThrowsAtTheEnd() throws Exception {
		File file = m_folder.newFile();
		Files.writeString(file.toPath(), "first\r\nsecond\n\nlast");
		for (LineReader reader : new LineReader[] {new LineReader(file.getPath()), new LineReader(new FileReader(file))}) {
			// Lines are split at '\n' only, so the '\r' of a CRLF ending stays; an empty line
			// comes back as "", a last line with no newline is still returned, and then
			// EOFException is thrown.
			assertEquals("first\r", reader.ReadLine());
			assertEquals("second", reader.ReadLine());
			assertEquals("", reader.ReadLine());
			assertEquals("last", reader.ReadLine());
			assertThrows(EOFException.class, reader::ReadLine);
		}
	}
}
