/*
 * Lists the image files under the project's shared resource folder so the user can pick one for an
 * icon attribute, and adds buttons to create a new icon through a wizard or to delete the selected
 * one. populateList walks the folder, keeps files whose lowercased extension is in the supported
 * image list, and shows them as paths relative to that folder. The delete handler and a finished
 * new-icon wizard both end by calling populateList, so the list then matches the folder.
 */
package org.ixvanix.nativecore.misc.editor.dlg;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.ixvanix.nativecore.misc.IConstants;
import org.ixvanix.nativecore.misc.editor.UiAttrIcon;
import org.ixvanix.nativecore.misc.internal.ui.wizard.icon.UiNewIconWizard;
import org.ixvanix.nativecore.misc.utils.Constants;

public class UiIconChooserDialog extends UiChooserDialog {

	private Button fNewBtn;
	private Button fRemoveBtn;

	private UiAttrIcon fAttrIcon;

	public UiIconChooserDialog(Shell parentShell, UiAttrIcon attrIcon) {
		super(parentShell);
		fAttrIcon = attrIcon;
		setTitle("Icon Chooser");
		setMessage("Choose a icon resource" + " "
				+ "(" + IConstants.DIR_SHARED_RES + ")");
	}

	@Override
	protected void populateList() {
		// The set removes duplicates, and its iteration order decides the order of the list.
		final Set<IPath> items = new HashSet<IPath>();

		IProject project = fAttrIcon.getPage().getProject();
		if (project == null)
			return;

		IFolder resFolder = project.getFolder(IConstants.DIR_SHARED_RES);

		try {
			// fRemoveBtn is used here, so createExtraDialogArea must already have run. Delete is
			// disabled only when the folder exists and is empty; a missing folder leaves it
			// enabled.
			if (resFolder.exists() && resFolder.members().length < 1)
				fRemoveBtn.setEnabled(false);
			else
				fRemoveBtn.setEnabled(true);
		} catch (CoreException e1) {
			e1.printStackTrace();
		}

		IResourceVisitor visitor = new IResourceVisitor() {
			@Override
			public boolean visit(IResource resource) throws CoreException {
				if (resource instanceof IContainer) {
					// do nothing
				} else {
					List<String> images = Arrays
							.asList(Constants.IMAGE_SUPPORTED);
					String extension = resource.getFileExtension();
					if (extension != null && images.contains(extension
							.toLowerCase())) {
						// A project's project-relative path is empty, so basePath is just the
						// shared resource folder. For example, a file at icons/app.png inside that
						// folder is listed as icons/app.png.
						IPath basePath = new Path(
								resource.getProject().getProjectRelativePath()
										.toString()
										+ IConstants.DIR_SHARED_RES);
						items.add(resource.getProjectRelativePath()
								.makeRelativeTo(basePath));
					}
				}
				// Returning true makes the visitor descend into subfolders, so nested images are
				// included.
				return true;
			}
		};

		try {
			if (resFolder.exists()) {
				resFolder.accept(visitor);
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}

		setListElements(items.toArray());
	}

	@Override
	protected void createExtraDialogArea(Composite grid) {

		fNewBtn = new Button(grid, SWT.PUSH);
		fNewBtn.setText("New Icon...");
		fNewBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				onNewIcon(e);
			}
		});
		fNewBtn.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false,
				false));

		fRemoveBtn = new Button(grid, SWT.PUSH);
		fRemoveBtn.setText("Delete icon");
		fRemoveBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				onDeleteIcon(e);
			}
		});
		fRemoveBtn.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM,
				false, false));
	}

	public void onDeleteIcon(SelectionEvent e) {
		Object[] objects = getSelectedElements();
		// Acts only when exactly one IPath is selected; in any other case nothing is deleted and
		// the list is not refreshed.
		if (objects.length != 1)
			return;

		if (!(objects[0] instanceof IPath))
			return;

		fSelectedItemName = objects[0].toString();

		IProject project = fAttrIcon.getPage().getProject();
		if (project != null) {

			// Rebuilds the file path from the folder-relative name that populateList stored. The
			// forced delete also removes files that are out of sync with the file system.
			IPath filePath = new Path(
					project.getProjectRelativePath().toString()
							+ IConstants.DIR_SHARED_RES + File.separator
							+ fSelectedItemName);
			try {
				project.getFile(filePath).delete(true, null);
			} catch (CoreException ex) {
				ex.printStackTrace();
				MessageDialog.openError(getShell(), "Delete Error", ex.getMessage());
			}
		}

		populateList();
	}

	public void onNewIcon(SelectionEvent e) {
		UiNewIconWizard wizard = new UiNewIconWizard(fAttrIcon.getPage()
				.getProject(), "");

		wizard.getOptions().setIconType(
				fAttrIcon.getIconInput().getIconType());

		WizardDialog dialog = new WizardDialog(this.getShell(), wizard);
		// Only a finished wizard triggers a refresh; cancelling leaves the list unchanged.
		if (dialog.open() != WizardDialog.OK)
			return;

		populateList();
	}
}
