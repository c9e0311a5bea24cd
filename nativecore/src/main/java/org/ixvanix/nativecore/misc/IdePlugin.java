package org.ixvanix.nativecore.misc;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the org.ixvanix.nativecore.misc bundle.
 */
public class IdePlugin extends Plugin {
	public static final String PLUGIN_ID = "org.ixvanix.nativecore.misc";
	private static IdePlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static IdePlugin getDefault() {
		return plugin;
	}

	/**
	 * A file: URL of a resource in the bundle (extracted when the bundle is a jar), so that its
	 * getFile() can be handed to ImageData.
	 */
	public URL getResourceLocationURL(String path) {
		try {
			return FileLocator.toFileURL(getBundle().getEntry(path));
		} catch (IOException e) {
			throw new IllegalStateException(path, e);
		}
	}
}
