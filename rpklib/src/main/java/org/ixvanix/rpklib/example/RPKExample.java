/*
 * Runs the packager twice on the folder and ID given on the command line: once unsigned, then
 * again signed by DigestSigner under the profile name "example". After each run it lists the
 * entries of the archive at PACKAGE_DIR/PKG_ID-VERSION.rpk. The second run writes to the same
 * archive path, so each listing shows the archive just built.
 */
package org.ixvanix.rpklib.example;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HexFormat;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.ixvanix.rpklib.RPK;
import org.ixvanix.rpklib.core.sign.ISigner;
import org.ixvanix.rpklib.exception.RPKException;

/**
 * Example: packages SRC_DIR into PACKAGE_DIR/PKG_ID-VERSION.rpk, once plainly and once signed by
 * DigestSigner, and lists each archive.
 */
public class RPKExample {
	/**
	 * Writes pathToSign/.sign: the profile name, then the SHA-256 of every file under pathToSign.
	 */
	static class DigestSigner implements ISigner {
		@Override
		public void sign(String projectPath, String packageDir, String pathToSign, String profilePath,
				String profileName) throws RPKException {
			Path dir = Paths.get(pathToSign);
			StringBuilder sign = new StringBuilder("profile: " + profileName + "\n");
			try (Stream<Path> files = Files.walk(dir)) {
				// Files.walk gives no set order, so sorting by path keeps the digest lines in a
				// stable order from run to run.
				for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
					byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file));
					// Each line is 64 hex characters, two spaces and the path relative to
					// pathToSign, e.g. "…  bin/app".
					sign.append(HexFormat.of().formatHex(digest)).append("  ").append(dir.relativize(file)).append('\n');
				}
				Files.writeString(dir.resolve(".sign"), sign);
			} catch (IOException | NoSuchAlgorithmException e) {
				// Both checked exceptions are wrapped so that sign keeps the single RPKException
				// it declares.
				throw new RPKException(e);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		// A wrong argument count prints the usage and exits with status 2; a packaging failure
		// exits with 1 instead.
		if (args.length != 4) {
			System.err.println("usage: RPKExample SRC_DIR PACKAGE_DIR PKG_ID VERSION");
			System.exit(2);
		}
		// Both folders are made absolute, so the packager gets the same paths whatever the working
		// directory.
		String src = new File(args[0]).getAbsolutePath();
		String packageDir = new File(args[1]).getAbsolutePath();
		try {
			System.out.println("== plain");
			// Unsigned run: isSign is false, so no signer, profile path or profile name is needed,
			// and all three are null.
			RPK.getInstance().packaging(src, packageDir, args[2], args[3], false, null, null, null, System.out, System.err);
			list(packageDir, args[2], args[3]);
			System.out.println("== signed");
			// Signed run: only the profile name is set, and DigestSigner writes it as "profile:
			// example" at the top of .sign.
			RPK.getInstance().packaging(src, packageDir, args[2], args[3], true, new DigestSigner(), null, "example",
					System.out, System.err);
			list(packageDir, args[2], args[3]);
		} catch (RPKException e) {
			System.out.println("RPKException: " + e.getMessage());
			System.exit(1);
		}
	}

	private static void list(String packageDir, String pkgId, String version) throws IOException {
		// The archive is named after the ID and version, e.g. app-1.0.rpk for PKG_ID app and
		// VERSION 1.0.
		File rpk = new File(packageDir, pkgId + "-" + version + ".rpk");
		System.out.println(rpk + ":");
		try (ZipFile zip = new ZipFile(rpk)) {
			for (ZipArchiveEntry entry : Collections.list(zip.getEntries())) {
				// %o prints the unix mode in octal, e.g. "  755 bin/app" for an entry with mode
				// 0755.
				System.out.printf("  %o %s%n", entry.getUnixMode(), entry.getName());
			}
		}
	}
}
