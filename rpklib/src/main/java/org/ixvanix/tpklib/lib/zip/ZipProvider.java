/*
 * Builds zip archives from folder trees. getZipInstance returns a new Zip with no progress stream,
 * and setOutputStream can give it one before zipping. zipping walks the folder, sorts its regular
 * files by path and writes each as an entry carrying the given unix mode, then prints one "adding"
 * line per entry.
 */
package org.ixvanix.tpklib.lib.zip;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.ixvanix.tpklib.lib.Printer;

public class ZipProvider {
	public static IZip getZipInstance() {
		return new Zip();
	}

	private static class Zip implements IZip {
		private OutputStream outStream = null;

		@Override
		public void setOutputStream(OutputStream stream) {
			this.outStream = stream;
		}

		@Override
		public boolean zipping(File dir, String zipPath, int mode) throws IOException, InterruptedException {
			if (!dir.isDirectory()) {
				return false;
			}
			Path root = dir.toPath().toAbsolutePath().normalize();
			// Both paths are absolute and normalized so the equals test below still recognises the
			// archive when it lies inside dir.
			Path archive = new File(zipPath).toPath().toAbsolutePath().normalize();
			List<Path> files;
			try (Stream<Path> walk = Files.walk(root)) {
				// The list is collected before the archive is opened, and the archive's own path
				// is filtered out, so the archive is never added to itself.
				files = walk.filter(p -> Files.isRegularFile(p) && !p.equals(archive)).sorted()
						.collect(Collectors.toList());
			}
			try (ZipArchiveOutputStream zip = new ZipArchiveOutputStream(archive.toFile())) {
				for (Path file : files) {
					// Zip names always use '/', e.g. a Windows path res\a.txt becomes res/a.txt.
					String name = root.relativize(file).toString().replace(File.separatorChar, '/');
					ZipArchiveEntry entry = new ZipArchiveEntry(file.toFile(), name);
					entry.setUnixMode(mode);
					zip.putArchiveEntry(entry);
					Files.copy(file, zip);
					zip.closeArchiveEntry();
					// Without a stream set, outStream stays null and Printer prints nothing.
					Printer.print(outStream, "  adding: " + name + "\n");
				}
			}
			return true;
		}
	}
}
