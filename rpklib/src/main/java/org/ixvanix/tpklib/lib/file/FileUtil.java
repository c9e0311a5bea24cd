package org.ixvanix.tpklib.lib.file;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileUtil {
	public static boolean existsPath(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Deletes a file or a whole folder; a missing path is left alone.
	 */
	public static void removeFile(String path) throws IOException {
		File file = new File(path);
		if (file.exists()) {
			FileUtils.forceDelete(file);
		}
	}

	public static String getCanonicalPath(String path) throws IOException {
		return new File(path).getCanonicalPath();
	}
}
