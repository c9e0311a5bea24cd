package org.ixvanix.nativecore.misc.editor;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.ixvanix.nativecore.ext.manifest.SupportSize;
import org.ixvanix.nativecore.ext.manifest.WidgetClass;
import org.ixvanix.nativecore.misc.IConstants;
import org.ixvanix.nativecore.misc.editor.dlg.UiNewWidgetClassDialog;

/**
 * One support size of a widget class: a check box named by the size, and the size's preview
 * image from the project's shared resources. Checking or unchecking re-validates the dialog;
 * unchecking also takes the size out of the widget class, since the dialog only adds sizes.
 */
public class UiWidgetClassAttrIconWithCheck extends UiAttribute {
	private WidgetClass fWidgetClass;
	private UiNewWidgetClassDialog fDialog;
	private String fLabelText;
	private SupportSize fSupportSize;
	private Button fCheck;
	private Label fPreview;

	public UiWidgetClassAttrIconWithCheck(TizenFormPage page, WidgetClass widgetClass,
			UiNewWidgetClassDialog dialog) {
		super(page, false);
		fWidgetClass = widgetClass;
		fDialog = dialog;
	}

	/**
	 * Adds two cells to parent: the check box and the preview.
	 */
	public void createUi(Composite parent, FormToolkit toolkit, String labelText, boolean isTextBold) {
		fLabelText = labelText;
		fCheck = new Button(parent, SWT.CHECK);
		fCheck.setText(labelText);
		fCheck.setBackground(parent.getBackground());
		fPreview = new Label(parent, SWT.NONE);
		fPreview.setBackground(parent.getBackground());
		fCheck.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (!fCheck.getSelection()) {
					fWidgetClass.getWidgetClassSupportSizes().remove(fLabelText);
				}
				fDialog.validate();
			}
		});
	}

	/**
	 * Shows the given size of the widget class; null leaves the box unchecked.
	 */
	public void updateUI(SupportSize size) {
		fSupportSize = size;
		fCheck.setSelection(size != null);
		String preview = size != null ? size.getPreview() : null;
		if (preview == null || preview.isEmpty()) {
			return;
		}
		File file = getPage().getProject().getLocation().append(IConstants.DIR_SHARED_RES).append(preview).toFile();
		if (file.isFile()) {
			// Scaled to a fixed height, so the six sizes fit in the dialog.
			ImageData data = new ImageData(file.getPath());
			Image image = new Image(fPreview.getDisplay(), data.scaledTo(data.width * 48 / data.height, 48));
			fPreview.setImage(image);
			fPreview.addDisposeListener(e -> image.dispose());
		} else {
			fPreview.setText(preview);
		}
	}

	/**
	 * The size when its box is checked (a new one, without preview, for a size the class did not
	 * have), else null.
	 */
	public SupportSize getSupportSize() {
		if (!fCheck.getSelection()) {
			return null;
		}
		if (fSupportSize == null) {
			fSupportSize = new SupportSize(fLabelText, null);
		}
		return fSupportSize;
	}

	public String getLabelText() {
		return fLabelText;
	}
}
