package org.ixvanix.nativecore.misc.editor;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.ixvanix.nativecore.ext.manifest.Icon;
import org.ixvanix.nativecore.misc.IConstants;
import org.ixvanix.nativecore.misc.editor.dlg.UiIconChooserDialog;

/**
 * An icon of the manifest: its image, its path under the shared resource folder, and a button
 * that opens UiIconChooserDialog. A launch icon that is chosen becomes the default app's icon.
 */
public class UiAttrIcon extends UiAttribute {
	private Icon fIcon;
	private boolean fLaunchIcon;
	private Label fImage;
	private Text fPath;

	public UiAttrIcon(TizenFormPage page) {
		super(page, false);
	}

	public void setLaunchIcon(boolean launchIcon) {
		fLaunchIcon = launchIcon;
	}

	public void setInput(Icon icon) {
		fIcon = icon;
	}

	public Icon getIconInput() {
		return fIcon;
	}

	/**
	 * Adds two cells to parent: the image, and the label, path and Browse button beside it.
	 */
	public void createUiOverview(Composite parent, FormToolkit tk, String labelText, boolean isBold) {
		fImage = tk.createLabel(parent, null);
		GridData imageGD = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		imageGD.widthHint = 64;
		imageGD.heightHint = 64;
		fImage.setLayoutData(imageGD);

		Composite row = SectionHelper.createGridLayout(parent, tk, 3);
		Label label = tk.createLabel(row, labelText);
		if (isBold) {
			label.setFont(FontDescriptor.createFrom(label.getFont()).setStyle(SWT.BOLD).createFont(label.getDisplay()));
		}
		fPath = tk.createText(row, "", SWT.READ_ONLY | SWT.BORDER);
		fPath.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button browse = tk.createButton(row, "Browse...", SWT.PUSH);
		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				chooseIcon();
			}
		});
	}

	private void chooseIcon() {
		if (fIcon == null) {
			fIcon = new Icon();
		}
		UiIconChooserDialog dialog = new UiIconChooserDialog(fPath.getShell(), this);
		if (dialog.open() != Window.OK || dialog.getFirstResult() == null) {
			return;
		}
		fIcon.setValue(dialog.getFirstResult().toString());
		if (fLaunchIcon) {
			getPage().getEditor().getCoreManifest().getDefaultApp().setDefaultIcon(fIcon);
		}
		update();
		getPage().setDirty(true);
	}

	/**
	 * Shows the icon's path and, when the file is in the project, its image at 64 pixels.
	 */
	public void update() {
		String value = fIcon != null && fIcon.getValue() != null ? fIcon.getValue() : "";
		fPath.setText(value);
		if (fImage.getImage() != null) {
			fImage.getImage().dispose();
		}
		fImage.setImage(null);
		IProject project = getPage().getProject();
		if (!value.isEmpty() && project != null) {
			File file = project.getLocation().append(IConstants.DIR_SHARED_RES).append(value).toFile();
			if (file.isFile()) {
				fImage.setImage(new Image(fImage.getDisplay(), new ImageData(file.getPath()).scaledTo(64, 64)));
			}
		}
	}
}
