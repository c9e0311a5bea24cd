/*
 * Drives UiNewIconWizard through a WizardDialog that is created but never opened. The first Text
 * in the dialog gets the source path, and finish runs canFinish and then performFinish, recording
 * the outcome in finished. The project is a proxy whose only non-null answer is getLocation, a
 * temporary folder, so the output is checked on disk.
 */
package org.ixvanix.nativecore.misc.internal.ui.wizard.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The New Icon wizard on a Shell: the image the user picks becomes a PNG in the project's shared
 * resource folder, in the dpi's subfolder when one is given.
 */
public class UiNewIconWizardTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * A parent shell for each test instance, disposed after each test.
	 */
	private Shell shell = new Shell(Display.getDefault());
	/**
	 * The outcome of the last finish call; it is false without calling performFinish when
	 * canFinish is false.
	 */
	private boolean finished;

	@After
	public void tearDown() {
		shell.dispose();
	}

	/**
	 * Collects Text controls depth-first in child order, so the first one found comes first in the
	 * dialog's widget tree.
	 */
	private static void texts(Control control, List<Text> found) {
		if (control instanceof Text)
			found.add((Text) control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				texts(child, found);
	}

	/** Runs the wizard on a project folder, picks source, and presses Finish if it can. */
	private UiNewIconWizard finish(File projectDir, String dpi, String source) {
		// Every IProject method other than getLocation answers null; getLocation gives the
		// temporary folder as a Path.
		IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IProject.class },
				(p, m, a) -> m.getName().equals("getLocation") ? new Path(projectDir.getPath()) : null);
		UiNewIconWizard wizard = new UiNewIconWizard(project, dpi);
		// The icon type is set before the dialog builds the wizard's pages.
		wizard.getOptions().setIconType("icon");
		WizardDialog dialog = new WizardDialog(shell, wizard);
		// create builds the shell and pages without opening them, so no event loop runs.
		dialog.create();
		List<Text> found = new ArrayList<Text>();
		texts(dialog.getShell(), found);
		// The page checks the file at this path, and the error message asserted in the second test
		// comes from that check.
		found.get(0).setText(source);
		finished = wizard.canFinish() && wizard.performFinish();
		return wizard;
	}

	@Test
	public void writesThePickedImageAsPngIntoTheDpiFolder() throws Exception {
		File source = tmp.newFile("photo.bmp");
		ImageLoader loader = new ImageLoader();
		// A 20x10 image at 24 bits with red, green and blue masks 0xFF0000, 0xFF00 and 0xFF, saved
		// as a BMP so that the written PNG has to be a conversion.
		loader.data = new ImageData[] { new ImageData(20, 10, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF)) };
		loader.save(source.getPath(), SWT.IMAGE_BMP);
		File project = tmp.newFolder("project");

		finish(project, "xhigh", source.getPath());
		assertTrue(finished);

		// The dpi xhigh becomes a subfolder of shared/res, and the file keeps the source's base
		// name with a .png extension.
		File icon = new File(project, "shared/res/xhigh/photo.png");
		assertTrue(icon.isFile());
		ImageData written = new ImageLoader().load(icon.getPath())[0];
		assertEquals(SWT.IMAGE_PNG, written.type);
		assertEquals(20, written.width);

		// An empty dpi puts the file directly in shared/res.
		finish(project, "", source.getPath());
		assertTrue(new File(project, "shared/res/photo.png").isFile());
	}

	@Test
	public void aFileThatIsNoImageIsRefused() throws Exception {
		File source = tmp.newFile("notes.png");
		// A .png name over plain text bytes, so the extension alone does not get the file
		// accepted.
		Files.write(source.toPath(), "not an image".getBytes());
		File project = tmp.newFolder("project");

		UiNewIconWizard wizard = finish(project, "", source.getPath());

		assertFalse(finished);
		assertNotNull(wizard.getPages()[0].getErrorMessage());
		assertFalse(new File(project, "shared/res/notes.png").exists());
		// A path to a file that does not exist cannot even reach Finish.
		assertFalse(finish(project, "", tmp.getRoot() + "/missing.png").canFinish());
	}
}
