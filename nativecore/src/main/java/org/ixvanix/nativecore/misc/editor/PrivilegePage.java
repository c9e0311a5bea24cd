/*
 * Privilege editing page: a one-column section table lists the keys of the manifest's privilege
 * map. Add offers the platform privilege values that are not yet in that map and puts a Privilege
 * for each one picked. Remove deletes each selected key. Both change the map in place, then reset
 * the table input through update and mark the page dirty. Edit is hidden, and its handler does
 * nothing.
 */
package org.ixvanix.nativecore.misc.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.ixvanix.nativecore.ext.manifest.Privilege;
import org.ixvanix.nativecore.misc.core.PrivilegeManager;

/**
 * Privileges page: the manifest's privileges in a section table; add picks among the platform
 * privileges not yet used.
 */
public class PrivilegePage extends TizenFormPage implements ISectionTableEvent {
	private UiSectionTable fTable;

	public PrivilegePage(FormEditor editor) {
		super(editor, "Privileges", Messages.PrivilegePage_label);
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		Composite body = managedForm.getForm().getBody();
		body.setLayout(new GridLayout());
		fTable = new UiSectionTable();
		fTable.createSection(managedForm.getToolkit(), body, Messages.PrivilegePage_title,
				Messages.PrivilegePage_desc, new String[] { Messages.PrivilegePage_column },
				new int[] { 600 }, null);
		// The section is created with no label provider; a plain LabelProvider shows each key
		// string through toString.
		fTable.getTable().setLabelProvider(new LabelProvider());
		fTable.setEventHandler(this);
		fTable.setEditNotVisible();
		update(getEditor().getCoreManifest());
	}

	public void update(Manifest model) {
		if (fTable != null) {
			// The array is a snapshot of the keys, so any later change to the map shows only after
			// another update.
			fTable.getTable().setInput(model.getPrivilege_map().keySet().toArray());
		}
	}

	@Override
	public void onAdd() {
		Map<String, Privilege> privileges = getEditor().getCoreManifest().getPrivilege_map();
		List<String> unused = new ArrayList<String>();
		for (Privilege privilege : PrivilegeManager.getPlatformPrivileges()) {
			// Checks the privilege's value against the map's keys, so privileges already required
			// are not offered again.
			if (!privileges.containsKey(privilege.getValue())) {
				unused.add(privilege.getValue());
			}
		}
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getSite().getShell(), new LabelProvider());
		dialog.setTitle(Messages.PrivilegePage_add_title);
		dialog.setMessage(Messages.PrivilegePage_add_message);
		dialog.setMultipleSelection(true);
		// With every platform privilege used, the dialog opens with an empty list.
		dialog.setElements(unused.toArray());
		if (dialog.open() != Window.OK) {
			return;
		}
		for (Object value : dialog.getResult()) {
			// Keyed by the chosen value, the same key that the containsKey check above uses.
			privileges.put((String) value, new Privilege((String) value));
		}
		update(getEditor().getCoreManifest());
		// Reached only on OK; a cancelled dialog returns above before the map changes.
		setDirty(true);
	}

	@Override
	public void onEdit() {
	}

	@Override
	public void onRemove() {
		IStructuredSelection selection = fTable.getTable().getStructuredSelection();
		for (Object value : selection.toList()) {
			// The table elements are the map's keys, so each one removes its own entry; an empty
			// selection removes nothing, but the page is still marked dirty.
			getEditor().getCoreManifest().getPrivilege_map().remove(value);
		}
		update(getEditor().getCoreManifest());
		setDirty(true);
	}
}
