package org.ixvanix.tpklib.constants;

import java.io.File;

public class SDKConstants {
	/**
	 * System property naming the SDK data folder; unset, the folder is ~/.ixvanix-sdk-data.
	 */
	public static final String SDK_DATA_PATH_PROPERTY = "ixvanix.sdk.data";

	public static String getSDKDataPath() {
		return System.getProperty(SDK_DATA_PATH_PROPERTY,
				System.getProperty("user.home") + File.separator + ".ixvanix-sdk-data");
	}
}
