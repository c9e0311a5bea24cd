package org.ixvanix.nativecore.misc;

public class IConstants {
	/** Project-relative folder of the shared resources, where the icons are. */
	public static final String DIR_SHARED_RES = "shared/res";
}
