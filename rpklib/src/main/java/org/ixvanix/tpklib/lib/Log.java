/*
 * Appends timestamped, level-tagged lines to one log file, where error writes a message and
 * exception writes the full stack trace.
 */
package org.ixvanix.tpklib.lib;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

import org.apache.commons.io.FileUtils;

/**
 * Appends its lines to one file, creating the file and its folders on the first write.
 */
public class Log {
	private final File file;

	private Log(String path) {
		this.file = new File(path);
	}

	public static Log createLog(String path) {
		return new Log(path);
	}

	public void error(String message) {
		write("ERROR", message);
	}

	public void exception(Throwable e) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		// The trace is trimmed so that its trailing newline does not leave a blank line before the
		// one added by write.
		write("EXCEPTION", trace.toString().trim());
	}

	private void write(String level, String message) {
		try {
			// The final true appends rather than overwrites; each line reads as "<now> [ERROR]
			// message".
			FileUtils.writeStringToFile(file, LocalDateTime.now() + " [" + level + "] " + message + "\n",
					StandardCharsets.UTF_8, true);
		} catch (IOException e) {
			// A failed write is not rethrown, so logging cannot abort the caller; the message goes
			// to standard error instead.
			System.err.println("Cannot write log " + file + ": " + message);
		}
	}
}
