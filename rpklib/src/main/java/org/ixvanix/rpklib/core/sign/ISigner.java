/*
 * Plug-in point that RPKSystem calls to sign the package directory before zipping.
 */
package org.ixvanix.rpklib.core.sign;

import org.ixvanix.rpklib.exception.RPKException;

public interface ISigner {
	public void sign(String projectPath, String packageDir, String pathToSign, String profilePath,
			String profileName) throws RPKException;
}
