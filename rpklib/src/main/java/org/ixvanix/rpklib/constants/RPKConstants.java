/*
 * Names, extension and file mode shared by the packaging code and its log.
 */
package org.ixvanix.rpklib.constants;

public class RPKConstants {
	/**
	 * Octal literal: the owner gets read, write and execute; group and others get read and
	 * execute.
	 */
	public static final int RPK_DEFAULT_FILE_PERMISSION = 0755;
	public static final String RPK_DIR_NAME = "rpk";
	public static final String RPK_BUILD_DIR_NAME = ".rpk";
	
	public static final String RPK_EXTENSION = ".rpk";
	
	public static final String RPK_REFERENCED_PACKAGING_DIR_NAME = ".packaging";
	

	public static final String RPK_LOG_FILE_NAME = "rpk.log";
}
