package org.ixvanix.nativecore.misc.editor.dlg;

import java.util.Arrays;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.AbstractElementListSelectionDialog;

/**
 * A filtered list to choose one item from, with a row of the subclass's own controls below it.
 * The subclass fills the list in populateList, which runs once the dialog area exists.
 */
public abstract class UiChooserDialog extends AbstractElementListSelectionDialog {
	protected String fSelectedItemName;

	public UiChooserDialog(Shell parentShell) {
		super(parentShell, new LabelProvider());
		setMultipleSelection(false);
	}

	protected abstract void populateList();

	protected abstract void createExtraDialogArea(Composite grid);

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite contents = (Composite) super.createDialogArea(parent);
		createMessageArea(contents);
		createFilterText(contents);
		createFilteredList(contents);
		Composite grid = new Composite(contents, SWT.NONE);
		grid.setLayout(new GridLayout(2, false));
		createExtraDialogArea(grid);
		populateList();
		return contents;
	}

	@Override
	protected void computeResult() {
		setResult(Arrays.asList(getSelectedElements()));
	}
}
