/*
 * Offers a single-choice, filterable list of what kind of node to add under the given tree object.
 * The list holds "Capability" when that object is an Account or an AccountCapability, and
 * "Account" otherwise. computeResult turns the chosen string into a new, empty model object, which
 * callers read from the dialog result.
 */
package org.ixvanix.nativecore.misc.editor.dlg;

import java.util.ArrayList;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.AbstractElementListSelectionDialog;
import org.ixvanix.nativecore.ext.manifest.Account;

public class UiNewElementSelectionDialog extends AbstractElementListSelectionDialog {
	Object fParent;

	public UiNewElementSelectionDialog(Shell parent, Object parentTree) {
		super(parent, new LabelProvider());
		fParent = parentTree;
		setHelpAvailable(false);
		setMultipleSelection(false);
	}

	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		createFilterText(composite);
		createFilteredList(composite);
		if (fParent instanceof Account || fParent instanceof Account.AccountCapability)
			setListElements(new String[] { "Capability" });
		else
			setListElements(new String[] { "Account" });
		return composite;
	}

	protected void computeResult() {
		ArrayList<Object> result = new ArrayList<Object>();
		Object[] elements = this.getSelectedElements();
		// With nothing selected the result is an empty list, not null.
		if (elements == null || elements.length <= 0) {
			setResult(result);
			return;
		}

		// Any choice other than "Account" (here only "Capability") yields a capability built from
		// an empty string.
		if (elements[0].equals("Account")) {
			Account account = new Account();
			result.add(account);
		} else {
			Account.AccountCapability capability = new Account.AccountCapability("");
			result.add(capability);
		}
		setResult(result);
	}
}
