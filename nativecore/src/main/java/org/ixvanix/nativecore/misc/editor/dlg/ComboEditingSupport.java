/*
 * Lets a table column edit an AppControl's service items through an editable combo box. getValue
 * turns an item's value into a combo index for display. The overridden doGetValue hands back the
 * typed text. setValue writes that string into the items whose category matches the column string
 * ("operation" or "mime"), or appends a new item, then refreshes the row.
 */
package org.ixvanix.nativecore.misc.editor.dlg;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.ixvanix.nativecore.ext.manifest.AppControl;

public class ComboEditingSupport extends EditingSupport {

	private final TableViewer viewer;
	private final String[] list;

	private CellEditor editor;
	private final String colString;
	/**
	 * Shared between the editor and this class: it holds the last non-empty combo text, so an
	 * emptied combo resubmits the previous value. It stays null until some non-empty text has been
	 * read.
	 */
	private String comboString;

	public ComboEditingSupport(TableViewer viewer, String[] list,
			String colString) {
		super(viewer);
		this.viewer = viewer;
		this.list = list;
		this.colString = colString;
		if (viewer instanceof TableViewer) {
			editor = new ComboBoxCellEditor(viewer.getTable(),
					list, SWT.SINGLE) {
				// Returns the typed text, keeping the last non-empty one
				@Override
				protected Object doGetValue() {
					String comboTempString = ((CCombo) getControl()).getText();
					if (!comboTempString.isEmpty()) {
						comboString = comboTempString;
					}
					return comboString;
				}
			};
		}
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return editor;
	}

	@Override
	protected Object getValue(Object element) {
		if (element instanceof AppControl) {
			AppControl appControl = (AppControl) element;
			if (appControl.getAppServiceItems().size() <= 0) {
				// -1 tells the combo editor that no entry is selected.
				return -1;
			}

			// Items are scanned in order whatever their category, and the first value found in the
			// list wins. For example, items ["x", "view"] against list ["edit", "view"] give index
			// 1.
			for (int k = 0; k < appControl.getAppServiceItems().size(); k++) {

				if (appControl.getAppServiceItems().get(k).getValue() != null) {
					for (int i = 0; i < list.length; i++) {
						if (appControl.getAppServiceItems().get(k).getValue()
								.equals(list[i])) {
							return i;
						}
					}
				}

			}
		}

		return -1;
	}

	@Override
	protected void setValue(Object element, Object value) {
		// The cast holds because the editor's doGetValue returns text, not an index.
		String newValue = (String) value;
		int i = 0;
		boolean updated = false;
		if (element instanceof AppControl) {
			AppControl appControl = (AppControl) element;
			if (appControl.getAppServiceItems().size() <= 0) {
				// The item is built through a throwaway AppControl and then attached to this
				// element. A category is set only for the two known column strings.
				AppControl.AppControlItem appContorlItem = new AppControl().new AppControlItem();

				appControl.addAppServiceItems(appContorlItem);
				appControl.getAppServiceItems().get(0).setValue(newValue);
				if (colString.equals("operation")) {
					appControl.getAppServiceItems().get(0)
							.setCategory(AppControl.CATEGORIES.operation);
				}
				if (colString.equals("mime")) {
					appControl.getAppServiceItems().get(0)
							.setCategory(AppControl.CATEGORIES.mime);
				}
			} else {
				if (colString.equals("operation")) {
					// Every item of the matching category is overwritten, not just the first.
					for (i = 0; i < appControl.getAppServiceItems().size(); i++) {
						if (appControl.getAppServiceItems().get(i)
								.getCategory().equals(AppControl.CATEGORIES.operation)) {
							appControl.getAppServiceItems().get(i)
									.setValue(newValue);
							updated = true;
						}
					}

					// An item is appended only when no existing item has this category.
					if (!updated) {
						AppControl.AppControlItem appcontrolItem = new AppControl().new AppControlItem();
						appcontrolItem.setCategory(AppControl.CATEGORIES.operation);
						appcontrolItem.setValue(newValue);
						appControl.addAppServiceItems(appcontrolItem);
					}
				}

				if (colString.equals("mime")) {
					for (i = 0; i < appControl.getAppServiceItems().size(); i++) {
						if (appControl.getAppServiceItems().get(i)
								.getCategory().equals(AppControl.CATEGORIES.mime)) {
							appControl.getAppServiceItems().get(i)
									.setValue(newValue);
							updated = true;
						}
					}
					if (!updated) {
						AppControl.AppControlItem appcontrolItem = new AppControl().new AppControlItem();
						appcontrolItem.setCategory(AppControl.CATEGORIES.mime);
						appcontrolItem.setValue(newValue);
						appControl.addAppServiceItems(appcontrolItem);
					}
				}
			}
		}
		// Repaints the row so its label shows the stored value.
		viewer.update(element, null);
	}
}
