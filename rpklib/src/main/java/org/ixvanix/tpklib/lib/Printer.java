package org.ixvanix.tpklib.lib;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Printer {
	/**
	 * Writes the message to the stream; a null stream prints nothing.
	 */
	public static void print(OutputStream stream, String message) throws IOException {
		if (stream == null) {
			return;
		}
		stream.write(message.getBytes(StandardCharsets.UTF_8));
		stream.flush();
	}
}
