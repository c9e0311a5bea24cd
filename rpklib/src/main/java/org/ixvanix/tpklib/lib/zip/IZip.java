package org.ixvanix.tpklib.lib.zip;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public interface IZip {
	/**
	 * Where each added entry is reported.
	 */
	public void setOutputStream(OutputStream stream);

	/**
	 * Writes every file under dir into the archive zipPath, with paths relative to dir and the
	 * given unix mode, leaving the archive itself out. False if dir is no folder.
	 */
	public boolean zipping(File dir, String zipPath, int mode) throws IOException, InterruptedException;
}
