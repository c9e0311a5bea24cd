/*
 * Adds or edits one key/value metadata entry. With an edit target, the constructor drops that
 * target from the duplicate-check list, and the dialog then writes straight into that object.
 * Without one, the first computeResult creates a new Metadata. Both text fields call validate on
 * every change. validate copies the trimmed text into fMetaData through computeResult, then
 * reports an error for an empty key or a key already in fExistingMeta. Callers read the entry
 * through getMetaData.
 */
package org.ixvanix.nativecore.misc.editor.dlg;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionStatusDialog;
import org.ixvanix.nativecore.ext.manifest.Metadata;

/**
 *
 * This dialog class allows users to create a new Meta Data entry for the Tizen
 * package
 *
 *
 */
public class UiNewMetaDataDialog extends SelectionStatusDialog {

	Metadata fMetaData;

	List<Metadata> fExistingMeta;

	private Label fLabelKey;

	private Label fLabelValue;

	private Text fKeyText;

	private Text fValueText;

	public UiNewMetaDataDialog(Shell parentShell, List<Metadata> metas, Metadata editTarget) {
		super(parentShell);
		setStatusLineAboveButtons(true);
		setHelpAvailable(false);
		if (editTarget != null) {
			//to avoid validate itself on edit dialog
			setTitle("Edit Meta Data");
			// Builds a separate list so the caller's list is left as is. Entries are skipped by
			// equals, so metas [a, b, c] while editing b gives [a, c], and b keeping its own key
			// is not flagged as a duplicate. In add mode, fExistingMeta is the caller's list
			// itself.
			fExistingMeta = new ArrayList<Metadata>(metas.size());
			for (Metadata m : metas)
				if (editTarget.equals(m))
					continue;
				else 
					fExistingMeta.add(m);
			fMetaData = editTarget;
			return;
		}
		
		setTitle("Add Meta Data");
		fExistingMeta = metas;
	}

	public Metadata getMetaData() {
		return fMetaData;
	}

	protected Control createDialogArea(Composite parent) {
		Composite grid = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 20;
		layout.marginBottom = 9;
		layout.marginLeft = 20;
		layout.marginRight = 20;
		layout.verticalSpacing = 10;
		grid.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 510;
		grid.setLayoutData(gd);
		applyDialogFont(grid);

		fLabelKey = new Label(grid, 1024);
		fLabelKey.setText("Key");
		GridData lgd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		lgd.widthHint = 115;
		fLabelKey.setLayoutData(lgd);

		fKeyText = new Text(grid, SWT.BORDER);
		fKeyText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		fLabelValue = new Label(grid, SWT.NONE);
		// Both labels share the same GridData object, so the value label also gets the 115 width
		// hint.
		fLabelValue.setLayoutData(lgd);
		fLabelValue.setText("Value");

		fValueText = new Text(grid, SWT.BORDER);
		fValueText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		if (fMetaData != null) {
			fKeyText.setText(fMetaData.getKey());
			fValueText.setText(fMetaData.getValue());
		}

		fKeyText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});

		fValueText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		
		// Must run after both text fields exist, because computeResult reads them. In add mode it
		// also creates fMetaData, and with an empty key the status starts as "Enter a Key".
		validate();
		
		return grid;
	}

	private void validate() {
		computeResult();
		IStatus status = null;
		// The key is already trimmed here, so a key of only spaces counts as empty.
		if (fMetaData.getKey().length() <= 0) {
			status = new Status(IStatus.ERROR, "org.ixvanix.nativecore.misc", "Enter a Key");
			updateStatus(status);
			return;
		}
		// The match is exact and case-sensitive on trimmed keys: with an existing "Foo", typing "
		// Foo " is rejected but "foo" passes.
		for (Metadata m : fExistingMeta) {
			if (!m.getKey().equals(fMetaData.getKey()))
				continue;

			status = new Status(IStatus.ERROR, "org.ixvanix.nativecore.misc", "Already existing key");
			updateStatus(status);
			return;
		}
		status = new Status(IStatus.OK, "org.ixvanix.nativecore.misc", null);
		updateStatus(status);
	}

	/**
	 * In edit mode this writes into the edit target object itself, on every keystroke through
	 * validate.
	 */
	protected void computeResult() {
		if (fMetaData == null)
			fMetaData = new Metadata();
		fMetaData.setKey(fKeyText.getText().trim());
		fMetaData.setValue(fValueText.getText().trim());
	}
}
