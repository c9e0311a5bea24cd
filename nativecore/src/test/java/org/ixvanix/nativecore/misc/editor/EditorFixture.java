package org.ixvanix.nativecore.misc.editor;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.part.EditorPart;
import org.ixvanix.nativecore.ext.manifest.Manifest;

/** What the editor's tests share: an editor made without the workbench, the sample manifest, widgets by type. */
final class EditorFixture {
	private EditorFixture() {
	}

	/** An editor on a project at dir (null for none), made without the workspace its constructor needs. */
	static ManifestEditor editorOn(File dir) throws Exception {
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		ManifestEditor editor = (ManifestEditor) unsafe.getClass().getMethod("allocateInstance", Class.class)
				.invoke(unsafe, ManifestEditor.class);
		if (dir != null) {
			Object[] parts = new Object[3];
			ClassLoader cl = EditorFixture.class.getClassLoader();
			Class<?>[] types = { IFileEditorInput.class, IFile.class, IProject.class };
			for (int i = 0; i < 3; i++) {
				parts[i] = Proxy.newProxyInstance(cl, new Class<?>[] { types[i] }, (p, m, a) ->
						m.getName().equals("getFile") ? parts[1] : m.getName().equals("getProject") ? parts[2]
						: m.getName().equals("getLocation") ? new Path(dir.getPath()) : null);
			}
			Method setInput = EditorPart.class.getDeclaredMethod("setInput", IEditorInput.class);
			setInput.setAccessible(true);
			setInput.invoke(editor, parts[0]);
		}
		return editor;
	}

	/** The sample project's manifest, kept with the tests. */
	static Manifest sampleManifest() throws Exception {
		Manifest manifest = new Manifest();
		try (InputStream in = EditorFixture.class.getResourceAsStream("/sample/tizen-manifest.xml")) {
			manifest.loadElement(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
		}
		return manifest;
	}

	/** The controls of the given type under control, in order. */
	static <T> List<T> find(Control control, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(control, type, found);
		return found;
	}

	private static <T> void collect(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control))
			found.add(type.cast(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				collect(child, type, found);
	}
}
