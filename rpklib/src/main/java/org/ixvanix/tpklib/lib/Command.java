package org.ixvanix.tpklib.lib;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Command {
	/**
	 * Deletes the file; throws if it cannot.
	 */
	public static void remove(String path) throws IOException, InterruptedException {
		Files.delete(new File(path).toPath());
	}

	/**
	 * Deletes the file; false if it cannot.
	 */
	public static boolean rm(String path) throws IOException, InterruptedException {
		return new File(path).delete();
	}
}
