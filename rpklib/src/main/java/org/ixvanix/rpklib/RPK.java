/*
 * Turns a source directory into a zipped .rpk package. The long packaging overload makes a new
 * RPKSystem for each call and runs its steps in a fixed order: copy the source tree into
 * packageDir, validate the arguments, record paths, optionally sign, zip, then delete helper
 * files. The short overload reuses the streams stored by the setters. A static Log is created when
 * the class loads and is shared with RPKSystem and RPKException.
 */
package org.ixvanix.rpklib;

import java.io.OutputStream;

import org.ixvanix.rpklib.constants.RPKConstants;
import org.ixvanix.rpklib.core.RPKSystem;
import org.ixvanix.rpklib.core.sign.ISigner;
import org.ixvanix.rpklib.exception.RPKException;
import org.ixvanix.tpklib.constants.SDKConstants;
import org.ixvanix.tpklib.lib.ArgumentValidation;
import org.ixvanix.tpklib.lib.Log;
import org.ixvanix.tpklib.lib.PathUtil;
import org.ixvanix.tpklib.lib.file.FileUtil;

public class RPK {
	public static Log log = createLog();
	
	public static String INVALID_ARGUMENT_ERROR = "Invalid argument(%s)";
	public static String CANNOT_FIND_BUILD_DIRECTORY = "Cannot find Package directory(%s)";
	public static String CANNOT_FIND_BINARY_FILE = "Cannot find binary file(%s)";

	private OutputStream outStream = null;
	private OutputStream errorStream = null;
	
	public static Log createLog() {
		// Joins three parts into the log path: the SDK data directory, ".rpk" and "rpk.log".
		String logPath =
				PathUtil.addPath(new String[] 
						{SDKConstants.getSDKDataPath(), RPKConstants.RPK_BUILD_DIR_NAME,
						RPKConstants.RPK_LOG_FILE_NAME});
		return Log.createLog(logPath);
	}
	
	/**
	 * If neither setter has been called, both streams are null, so the long overload skips
	 * forwarding them.
	 */
	public void packaging(String parentPath, String packageDir, String pkgId, String appVersion, boolean isSign, ISigner signer,
			String profilePath, String profileName) throws RPKException {
		packaging(parentPath, packageDir, pkgId, appVersion, isSign, signer, profilePath, profileName, this.outStream, this.errorStream);
	}
	
	public void packaging(String parentPath, String packageDir, String pkgId, String appVersion,
			boolean isSign, ISigner signer, String profilePath,
			String profileName, OutputStream outStream, OutputStream errStream)
			throws RPKException {
		// A fresh RPKSystem per call means one call's recorded paths never carry into the next.
		RPKSystem rSystem = new RPKSystem();
		if(outStream != null) {
			rSystem.setOutputStream(outStream);
		}
		if(errStream != null) {
			rSystem.setErrorStream(errStream);
		}
		// Replaces packageDir with a copy of parentPath, so the existence check below sees the
		// fresh copy.
		rSystem.install(parentPath, packageDir);
		validateMandatoryArgument(packageDir, pkgId, appVersion);
		// initializeRPK must come before signing, because signing reads the paths it records.
		rSystem.initializeRPK(packageDir);
		rSystem.signing(isSign, profilePath, profileName, signer);
		// The archive is written into packageDir itself, for example packageDir/app-1.0.rpk for
		// pkgId "app" and appVersion "1.0".
		rSystem.packaging(packageDir, pkgId, appVersion);
		rSystem.cleanTemporaryRPKFiles(packageDir);
	}
	
	private void validateMandatoryArgument(String packageDir, String pkgId,
			String appVersion) throws RPKException {
		// On failure, the message lists all three argument values together, so the caller sees
		// which one was rejected.
		if(!ArgumentValidation.validateStringArgument(new String[] {packageDir, pkgId, appVersion})) {
			throw new RPKException(String.format(INVALID_ARGUMENT_ERROR, 
					ArgumentValidation.getArguments(new String[] {packageDir, pkgId, appVersion})));
		}
		if(!FileUtil.existsPath(packageDir)) {
			throw new RPKException(String.format(CANNOT_FIND_BUILD_DIRECTORY, packageDir));
		}
	}
	
	public void setOutputStream(OutputStream stream) {
		this.outStream = stream;
	}
	
	public void setErrorStream(OutputStream stream) {
		this.errorStream = stream;
	}
	
	/**
	 * Returns a new object on every call, so streams set on one instance never affect another.
	 */
	public static RPK getInstance() {
		return new RPK();
	}
}
