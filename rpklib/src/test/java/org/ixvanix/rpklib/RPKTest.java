/*
 * Tests packaging end to end on a temporary source folder holding bin/app and res/a.txt. Each test
 * packages it as app 1.0 into a sibling pkg folder, collecting printed output in a buffer, then
 * reads app-1.0.rpk back through archive(). The tests check entries and modes, progress lines,
 * signing, removal of temporary folders, and errors with their log.
 */
package org.ixvanix.rpklib;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.io.FileUtils;
import org.ixvanix.rpklib.exception.RPKException;
import org.ixvanix.tpklib.constants.SDKConstants;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The SDK data path points into the build folder (surefire's ixvanix.sdk.data).
public class RPKTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File src, pkg;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void makeSource() throws IOException {
		src = tmp.newFolder("src");
		// pkg is not created here, so packaging must make the folder itself.
		pkg = new File(tmp.getRoot(), "pkg");
		write(new File(src, "bin/app"), "app");
		write(new File(src, "res/a.txt"), "a");
	}

	private static void write(File file, String text) throws IOException {
		FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
	}

	private void packaging(boolean isSign, org.ixvanix.rpklib.core.sign.ISigner signer) throws RPKException {
		// The profile path and error stream are null, and the profile name is "p".
		RPK.getInstance().packaging(src.getPath(), pkg.getPath(), "app", "1.0", isSign, signer, null, "p", out, null);
	}

	/** Entry name to content, checking every entry's mode. */
	private Map<String, String> archive() throws IOException {
		// A TreeMap sorts by name, so toString is deterministic, e.g. "{bin/app=app,
		// res/a.txt=a}".
		Map<String, String> entries = new TreeMap<>();
		try (ZipFile zip = new ZipFile(new File(pkg, "app-1.0.rpk"))) {
			for (ZipArchiveEntry entry : java.util.Collections.list(zip.getEntries())) {
				// Every entry must carry mode 0755, whatever the mode of the source file.
				assertEquals(0755, entry.getUnixMode());
				entries.put(entry.getName(), new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return entries;
	}

	@Test
	public void packagingZipsTheFolderAndPrintsProgress() throws Exception {
		packaging(false, null);
		// the archive leaves itself out
		assertEquals("{bin/app=app, res/a.txt=a}", archive().toString());
		String printed = out.toString(StandardCharsets.UTF_8);
		// Progress must begin with the initialize line and the canonical archive path, and end
		// with the zipping line.
		assertTrue(printed, printed.startsWith("Initialize... OK\nZip path: " + new File(pkg, "app-1.0.rpk").getCanonicalPath()));
		assertTrue(printed, printed.endsWith("Zipping... OK\n"));
	}

	@Test
	public void signerWritesBeforeZippingAndOldSignIsDropped() throws Exception {
		// A stale .sign in the source folder must not reach the archive; only the one written by
		// the signer may.
		write(new File(src, ".sign"), "old");
		String[] seen = new String[2];
		packaging(true, (projectPath, packageDir, pathToSign, profilePath, profileName) -> {
			seen[0] = projectPath;
			seen[1] = pathToSign;
			try {
				write(new File(pathToSign, ".sign"), "new " + profileName);
			} catch (IOException e) {
				throw new RPKException(e);
			}
		});
		// The signer receives canonical paths: the temporary root as project path, and pkg as the
		// folder to sign.
		assertEquals(tmp.getRoot().getCanonicalPath(), seen[0]);
		assertEquals(pkg.getCanonicalPath(), seen[1]);
		// The archive holds "new p", the signer's file with the profile name, not the stale "old".
		assertEquals("new p", archive().get(".sign"));
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("Signing... OK\n"));

		out.reset();
		// Signing enabled but with no signer drops the stale .sign and prints no signing step.
		packaging(true, null);
		assertFalse(archive().containsKey(".sign"));
		assertFalse(out.toString(StandardCharsets.UTF_8).contains("Signing"));
	}

	@Test
	public void temporaryFoldersAreRemoved() throws Exception {
		// Files under .rpk and .packaging in the source must leave no such folders in pkg after
		// packaging.
		write(new File(src, ".rpk/t"), "t");
		write(new File(src, ".packaging/t"), "t");
		packaging(false, null);
		assertTrue(new File(pkg, "app-1.0.rpk").isFile());
		assertFalse(new File(pkg, ".rpk").exists());
		assertFalse(new File(pkg, ".packaging").exists());
	}

	@Test
	public void badArgumentOrMissingFolderThrowsAndLogs() throws Exception {
		// The log sits under the SDK data folder, which the system property ixvanix.sdk.data can
		// move.
		File log = new File(SDKConstants.getSDKDataPath(), ".rpk/rpk.log");
		try {
			RPK.getInstance().packaging(src.getPath(), pkg.getPath(), "", "1.0", false, null, null, null, out, null);
			fail();
		} catch (RPKException e) {
			// A blank package ID is rejected, and the message lists the arguments joined by ", ",
			// so the empty ID shows as ", , ".
			assertEquals("Invalid argument(" + pkg.getPath() + ", , 1.0)", e.getMessage());
			// The rejection is also appended to the log as an ERROR line.
			assertTrue(Files.readString(log.toPath()).contains("[ERROR] " + e.getMessage() + "\n"));
		}
		// With the source folder gone, packaging must fail with a FileNotFoundException cause
		// whose message reaches the log.
		FileUtils.deleteDirectory(src);
		try {
			packaging(false, null);
			fail();
		} catch (RPKException e) {
			assertTrue(e.getCause() instanceof FileNotFoundException);
			assertTrue(Files.readString(log.toPath()).contains(e.getCause().getMessage()));
		}
	}
}
