/*
 * A one-page wizard: IconPage gathers the source image path and the icon name, and enables Finish
 * only when the source is an existing file and the name is not blank. performFinish then reads the
 * source with SWT, saves it in PNG format under that name with .png added if missing, and
 * refreshes the project so the workspace sees the file. Options only holds an icon type that
 * callers set.
 */
package org.ixvanix.nativecore.misc.internal.ui.wizard.icon;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.ixvanix.nativecore.misc.IConstants;

/**
 * Makes a new icon: the image file the user picks is written as a PNG into the project's shared
 * resource folder, or into its dpi subfolder when a dpi is given.
 */
public class UiNewIconWizard extends Wizard {
	private final IProject fProject;
	private final String fDpi;
	private final Options fOptions = new Options();
	/**
	 * Set in addPages, which the wizard runs before performFinish can be reached.
	 */
	private IconPage fPage;

	/** What the icon is made for, as the icon chooser that opens the wizard knows it. */
	public static class Options {
		private String iconType;

		public void setIconType(String iconType) {
			this.iconType = iconType;
		}
	}

	public UiNewIconWizard(IProject project, String dpi) {
		fProject = project;
		fDpi = dpi;
		setWindowTitle("New Icon");
	}

	public Options getOptions() {
		return fOptions;
	}

	@Override
	public void addPages() {
		fPage = new IconPage();
		addPage(fPage);
	}

	@Override
	public boolean performFinish() {
		String name = fPage.fName.getText().trim();
		// The check ignores case, so "Logo.PNG" is kept as is while "logo" becomes "logo.png".
		if (!name.toLowerCase().endsWith(".png")) {
			name += ".png";
		}
		// A null dpi appends an empty segment, which leaves the path at the shared resource folder
		// itself.
		File folder = fProject.getLocation().append(IConstants.DIR_SHARED_RES).append(fDpi == null ? "" : fDpi).toFile();
		try {
			ImageLoader loader = new ImageLoader();
			// A source SWT cannot read throws here and ends in the catch below, before any folder
			// is made.
			loader.data = new ImageData[] { new ImageData(fPage.fSource.getText()) };
			folder.mkdirs();
			loader.save(new File(folder, name).getPath(), SWT.IMAGE_PNG);
			// The file was written with java.io outside the workspace API, so the project is
			// refreshed to show it.
			fProject.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (Exception e) {
			fPage.setErrorMessage("The icon could not be made: " + e.getMessage());
			// Returning false keeps the wizard open with the message.
			return false;
		}
		return true;
	}

	private class IconPage extends WizardPage {
		private Text fSource;
		private Text fName;

		IconPage() {
			super("newIcon");
			setTitle("New Icon");
			setDescription("Make a PNG icon in " + IConstants.DIR_SHARED_RES
					+ (fDpi == null || fDpi.isEmpty() ? "" : "/" + fDpi) + " from an image file.");
			// Finish stays off until validate first passes.
			setPageComplete(false);
		}

		@Override
		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(3, false));
			new Label(composite, SWT.NONE).setText("Image file:");
			fSource = new Text(composite, SWT.BORDER);
			fSource.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			Button browse = new Button(composite, SWT.PUSH);
			browse.setText("Browse...");
			browse.addListener(SWT.Selection, e -> {
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.png;*.jpg;*.jpeg;*.gif;*.bmp;*.ico" });
				String path = dialog.open();
				if (path != null) {
					fSource.setText(path);
				}
			});
			new Label(composite, SWT.NONE).setText("Icon name:");
			fName = new Text(composite, SWT.BORDER);
			fName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			fSource.addModifyListener(e -> {
				String file = new File(fSource.getText()).getName();
				// Picking "/img/logo.jpeg" suggests "logo.png"; a file name without a dot is
				// copied as is. Setting the name fires its listener, so a new source is validated
				// too.
				fName.setText(file.contains(".") ? file.substring(0, file.lastIndexOf('.')) + ".png" : file);
			});
			fName.addModifyListener(e -> validate());
			setControl(composite);
		}

		private void validate() {
			String message = null;
			if (!new File(fSource.getText()).isFile()) {
				message = "Choose an image file.";
			} else if (fName.getText().trim().isEmpty()) {
				message = "Enter the icon name.";
			}
			setErrorMessage(message);
			setPageComplete(message == null);
		}
	}
}
