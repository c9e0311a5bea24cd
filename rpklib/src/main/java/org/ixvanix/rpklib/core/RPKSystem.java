/*
 * Carries out the packaging steps that RPK calls in order. install copies the source tree into the
 * package directory. initializeRPK records project and package paths in a BuildOption. signing
 * passes those paths to an optional ISigner. packaging removes old outputs and zips the directory
 * into name-version.rpk. cleanTemporaryRPKFiles removes helper entries. Progress text goes to
 * outStream through print. Helper failures are wrapped in RPKException, except during cleanup,
 * which logs the failure and returns false.
 */
package org.ixvanix.rpklib.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.ixvanix.rpklib.RPK;
import org.ixvanix.rpklib.constants.RPKConstants;
import org.ixvanix.rpklib.core.sign.ISigner;
import org.ixvanix.rpklib.exception.RPKException;
import org.ixvanix.tpklib.lib.Command;
import org.ixvanix.tpklib.lib.Log;
import org.ixvanix.tpklib.lib.PathUtil;
import org.ixvanix.tpklib.lib.Printer;
import org.ixvanix.tpklib.lib.StringUtil;
import org.ixvanix.tpklib.lib.file.FileUtil;
import org.ixvanix.tpklib.lib.zip.IZip;
import org.ixvanix.tpklib.lib.zip.ZipProvider;
import org.ixvanix.tpklib.model.BuildOption;

public class RPKSystem {
	private Log log = RPK.log;
	
	/**
	 * Stays null until initializeRPK runs.
	 */
	private BuildOption bOpt = null;
	private OutputStream outStream = null;
	private OutputStream errStream = null;
	
	/**
	 * Must run before the four-argument signing, which reads bOpt. packageDir needs a parent path
	 * component.
	 */
	public void initializeRPK(String packageDir) throws RPKException {		
		print("Initialize... ");
		
		bOpt = new BuildOption();
		
		File packageDirFile = new File(packageDir);
		try {
			// For packageDir "/work/app/pkg", the project path becomes the canonical form of
			// "/work/app".
			bOpt.setProjectPath(packageDirFile.getParentFile().getCanonicalPath());
			bOpt.setPackageDirPath(PathUtil.addPath(new String[] {FileUtil.getCanonicalPath(packageDir)}));
		} catch (IOException e) {
			throw new RPKException(e);
		}
		print("OK\n");
    }
	
	public void install(String parentPath, String packageDir) throws RPKException {
		try {
			// Recreate the package directory from the parent path, dropping any old signature
			FileUtils.deleteDirectory(new File(packageDir));
			FileUtils.copyDirectory(new File(parentPath), new File(packageDir));
			if (FileUtil.existsPath(packageDir + File.separator + ".sign"))
				FileUtil.removeFile(packageDir + File.separator + ".sign");
		} catch (IOException e) {
			throw new RPKException(e);
		}
	}
	
	public void signing(boolean isSign, String profilePath, String profileName,
			ISigner signer) throws RPKException {
		// The package directory is passed both as packageDir and as pathToSign, so the signer
		// works on the whole directory.
		signing(isSign, bOpt.getProjectPath(), bOpt.getPackageDirPath(), bOpt.getPackageDirPath(),
				profilePath, profileName, signer);
	}
	
	public void signing(boolean isSign, String projectPath, String packageDir,
			String pathToSign, String profilePath, String profileName,
			ISigner signer) throws RPKException {
		// Signing is skipped without any error when isSign is false or the signer is null.
		if(isSign && isSign(signer)) {
			print("Signing... ");
			signer.sign(projectPath, packageDir, pathToSign, profilePath, profileName);
			print("OK\n");
		}
	}
	
	public boolean packaging(String buildDirPath, String pkgName, String pkgVersion) throws RPKException {
		// Deletes both name-version.rpk and name-version-debug.zip from earlier runs before the
		// new archive path is computed.
		cleanRPKPackageFile(buildDirPath, pkgName, pkgVersion);
		String packagePath =  getRPKPackagePath(buildDirPath, pkgName, pkgVersion);
		
		println("Zip path: " + packagePath);
		
		if(PathUtil.existsFile(packagePath)) {
			try {
				Command.remove(packagePath);
			} catch (IOException e) {
				throw new RPKException(e);
			} catch (InterruptedException e) {
				throw new RPKException(e);
			}
		}
		
		IZip zip = ZipProvider.getZipInstance();
		try {
			// Sends the zip tool's messages to the same stream as this class's progress text.
			if(outStream != null) zip.setOutputStream(outStream);
			// Zips the whole buildDirPath with mode 0755. A false return becomes an RPKException
			// naming the target path.
			if(!zip.zipping(new File(PathUtil.addPath(new String[] {buildDirPath})), packagePath, RPKConstants.RPK_DEFAULT_FILE_PERMISSION)) {
				throw new RPKException(String.format("Cannot create package(%s)", packagePath));
			}
			print("Zipping... OK\n");
			} catch (FileNotFoundException e) {
				throw new RPKException(e);
			} catch (IOException e) {
				throw new RPKException(e);
			} catch (InterruptedException e) {
				throw new RPKException(e);
			}
		return true;
	}
	
	public boolean cleanTemporaryRPKFiles(
			String packageDir) {
		try {
			// Clears the BuildOption returned by getInstance before the helper entries are
			// removed.
			BuildOption.getInstance().clear();
			// Removes ".rpk" and then ".packaging" inside the package directory. If the first
			// removal throws, the second is never attempted and the method returns false.
			FileUtil.removeFile(
					PathUtil.addPath(new String[] {FileUtil.getCanonicalPath(packageDir),
					RPKConstants.RPK_BUILD_DIR_NAME}));
			FileUtil.removeFile(
					PathUtil.addPath(new String[] {packageDir,
					RPKConstants.RPK_REFERENCED_PACKAGING_DIR_NAME}));
		} catch (IOException e) {
			log.exception(e);
			return false;
		}
		
		
		return true;
	}
	
	/**
	 * Returns true or throws. A false result from Command.rm on an existing file becomes an
	 * RPKException.
	 */
	private boolean cleanRPKPackageFile(String buildDirPath, String pkgName, String pkgVersion) throws RPKException {
		String rpkFilePath = PathUtil.addPath(new String[] {buildDirPath, pkgName+"-"+pkgVersion});
		String rpkPath = rpkFilePath + RPKConstants.RPK_EXTENSION;
		String rpkDebugPath = rpkFilePath + "-debug.zip";
		
		try {
			if(FileUtil.existsPath(rpkPath) && !Command.rm(rpkPath)) {
				throw new RPKException(String.format("Cannot remove \"%s\"", rpkPath));
			}
			
			if(FileUtil.existsPath(rpkDebugPath) && !Command.rm(rpkDebugPath)) {
				throw new RPKException(String.format("Cannot remove \"%s\"", rpkDebugPath));
			}
		} catch (IOException e) {
			throw new RPKException(e);
		} catch (InterruptedException e) {
			throw new RPKException(e);
		}
		
		
		return true;
	}
	
	public void print(String message) {
		try {
			// A write failure is only logged, so a broken output stream never stops packaging.
			Printer.print(outStream, message);
		} catch (IOException e) {
			log.exception(e);
		}
	}
	
	public void println(String message) {
		// A null message prints nothing.
		if(message == null) return;
		print(message + "\n");
	}
	
	private boolean isSign(ISigner signer) {
		return (signer != null);
	}
	
	private String getRPKPackagePath(String buildDirPath, String pkgName, String pkgVersion) {
		// Returns null if the name or version is missing. Otherwise it joins them with "-" and
		// adds ".rpk", for example "app" and "1.0" give buildDir/app-1.0.rpk.
		if(pkgName == null || pkgVersion == null) {
			return null;
		}
		return PathUtil.addPath(new String[] {buildDirPath,
				StringUtil.addWordWithSeperator("-", new String[] {pkgName, pkgVersion})+RPKConstants.RPK_EXTENSION});
	}

	public void setOutputStream(OutputStream outStream) {
		this.outStream = outStream;
	}
	
	public void setErrorStream(OutputStream errStream) {
		this.errStream = errStream;
	}
}
