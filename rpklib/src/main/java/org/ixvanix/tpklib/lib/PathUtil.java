package org.ixvanix.tpklib.lib;

import java.io.File;

public class PathUtil {
	/**
	 * Joins the parts with the file separator, e.g. {"/w", "pkg"} gives "/w/pkg".
	 */
	public static String addPath(String[] parts) {
		return StringUtil.addWordWithSeperator(File.separator, parts);
	}

	public static boolean existsFile(String path) {
		return path != null && new File(path).isFile();
	}
}
