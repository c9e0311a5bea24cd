/*
 * A form page showing the manifest's advanced parts. createFormContent builds the header and each
 * section, then calls update to fill them from the editor's current manifest; update can be called
 * again whenever the editor has a new manifest. Each section's add, edit and remove handler works
 * directly on the lists of the current manifest, then refreshes its viewer and sets the page
 * dirty. Edit dialogs change the selected object itself, so each edit handler copies the fields
 * first and puts them back when the dialog is cancelled. Metadata, data control and app control
 * belong to the default application, while accounts and widget classes belong to the manifest.
 */
package org.ixvanix.nativecore.misc.editor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.ixvanix.nativecore.ext.manifest.Account;
import org.ixvanix.nativecore.ext.manifest.AppControl;
import org.ixvanix.nativecore.ext.manifest.DataControl;
import org.ixvanix.nativecore.ext.manifest.IApplication;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.ixvanix.nativecore.ext.manifest.Metadata;
import org.ixvanix.nativecore.ext.manifest.Privilege;
import org.ixvanix.nativecore.ext.manifest.SupportSize;
import org.ixvanix.nativecore.ext.manifest.WidgetClass;
import org.ixvanix.nativecore.misc.IdePlugin;
import org.ixvanix.nativecore.misc.editor.dlg.ComboEditingSupport;
import org.ixvanix.nativecore.misc.editor.dlg.UiDataControlDlg;
import org.ixvanix.nativecore.misc.editor.dlg.UiNewElementSelectionDialog;
import org.ixvanix.nativecore.misc.editor.dlg.UiNewMetaDataDialog;
import org.ixvanix.nativecore.misc.editor.dlg.UiNewWidgetClassDialog;

/**
 * Editor page of the manifest's advanced parts: metadata, data controls and app controls of the
 * default application, accounts, the widget classes of the widget application, and the trust
 * anchor. Every change goes straight into the editor's manifest and marks the page dirty.
 */
public class CoreAdvancedPage extends TizenFormPage {
	private FormToolkit toolkit;
	private UiSectionTable fMetadataSection;
	private UiSectionTable fDataControlSection;
	private UiSectionTable fAppControlSection;
	private UiSectionTable fAccountSection;
	/**
	 * The account tree replaces the section's table; see createAccountSection.
	 */
	private TreeViewer fAccountTree;
	private UiSectionTable fWidgetClassSection;
	/**
	 * Wraps the widget class section so that update can hide it and take it out of the layout when
	 * the manifest has no widget application.
	 */
	private Composite fWidgetClassComposite;
	private Button fTrustAnchorCheck;
	private Button fSystemCertsCheck;
	private Text fCertPathText;
	private Button fBrowseBtn;

	/**
	 * Registers the page with the id "Advanced".
	 */
	public CoreAdvancedPage(FormEditor editor) {
		super(editor, "Advanced", Messages.AdvancedPage_label);
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		form.setExpandVertical(true);
		form.setExpandHorizontal(true);
		toolkit = managedForm.getToolkit();
		Composite body = form.getBody();
		body.setLayout(new GridLayout());

		// getFile of the file URL gives the local path of the header image.
		String imagePath = IdePlugin.getDefault()
				.getResourceLocationURL("icons/editor/title_advanced.png").getFile();
		Composite client = SectionHelper.createHeaderSection(toolkit, body,
				Messages.AdvancedPage_label, imagePath, Messages.AdvancedPage_title,
				Messages.AdvancedPage_desc);

		createMetadataSection(client);
		createDataControlSection(client);
		createAppControlSection(client);
		createAccountSection(client);
		// The margins of the wrapper are set to zero, so the wrapper adds no space around the
		// section inside it.
		fWidgetClassComposite = SectionHelper.createGridLayout(client, toolkit, 1);
		((GridLayout) fWidgetClassComposite.getLayout()).marginWidth = 0;
		((GridLayout) fWidgetClassComposite.getLayout()).marginHeight = 0;
		createWidgetClassSection(fWidgetClassComposite);
		createTrustAnchorSection(client);

		// Filled only now, because update returns early while the sections do not exist.
		update(getEditor().getCoreManifest());
	}

	/**
	 * May return null when the manifest has no default application. update disables the three
	 * sections that use it in that case.
	 */
	private IApplication getApp() {
		return getEditor().getCoreManifest().getDefaultApp();
	}

	/**
	 * Returns the first selected element, or null when nothing is selected.
	 */
	private static Object getSelected(Viewer viewer) {
		return ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	/**
	 * Refreshes the viewer from the model after a change and marks the page dirty.
	 */
	private void changed(Viewer viewer) {
		// refresh re-reads the input list that the handler has just changed in place.
		viewer.refresh();
		setDirty(true);
	}

	private void createMetadataSection(Composite parent) {
		fMetadataSection = new UiSectionTable();
		fMetadataSection.createSection(toolkit, parent, "Metadata",
				"Key and value pairs the application hands to the platform.",
				new String[] { "Key", "Value" }, new int[] { 250, 350 },
				new ColumnLabels() {
					public String getColumnText(Object element, int column) {
						Metadata m = (Metadata) element;
						// Column 0 shows the key and any other column shows the value.
						return column == 0 ? m.getKey() : m.getValue();
					}
				});
		final TableViewer viewer = fMetadataSection.getTable();
		fMetadataSection.setEventHandler(new ISectionTableEvent() {
			public void onAdd() {
				List<Metadata> metas = getApp().getMetadataList();
				UiNewMetaDataDialog dlg = new UiNewMetaDataDialog(getSite().getShell(), metas, null);
				if (dlg.open() == Window.OK) {
					// The new entry is added only on OK, so a cancelled dialog leaves the list
					// unchanged.
					metas.add(dlg.getMetaData());
					changed(viewer);
				}
			}

			public void onEdit() {
				Metadata m = (Metadata) getSelected(viewer);
				if (m == null) {
					return;
				}
				// The dialog edits the entry as the user types; Cancel puts the old values back.
				String key = m.getKey(), value = m.getValue();
				if (new UiNewMetaDataDialog(getSite().getShell(), getApp().getMetadataList(), m)
						.open() == Window.OK) {
					changed(viewer);
				} else {
					// Cancel path: the values saved before opening the dialog are written back,
					// undoing the edits made while typing.
					m.setKey(key);
					m.setValue(value);
				}
			}

			public void onRemove() {
				getApp().getMetadataList().remove(getSelected(viewer));
				// The viewer is refreshed and the page marked dirty even when nothing was selected
				// or removed.
				changed(viewer);
			}
		});
	}

	private void createDataControlSection(Composite parent) {
		fDataControlSection = new UiSectionTable();
		fDataControlSection.createSection(toolkit, parent, "Data control",
				"Data the application provides to other applications.",
				new String[] { "Provider ID", "Type", "Access" }, new int[] { 350, 100, 150 },
				new ColumnLabels() {
					public String getColumnText(Object element, int column) {
						DataControl d = (DataControl) element;
						// Column 0 shows the provider id, column 1 the type, and any other column
						// the access.
						return column == 0 ? d.getProviderid() : column == 1 ? d.getType() : d.getAccess();
					}
				});
		final TableViewer viewer = fDataControlSection.getTable();
		fDataControlSection.setEventHandler(new ISectionTableEvent() {
			public void onAdd() {
				UiDataControlDlg dlg = new UiDataControlDlg(getEditor().getCoreManifest());
				if (dlg.open() == Window.OK) {
					getApp().getDataControlList().add(dlg.getDataControl());
					changed(viewer);
				}
			}

			public void onEdit() {
				DataControl d = (DataControl) getSelected(viewer);
				if (d == null) {
					return;
				}
				UiDataControlDlg dlg = new UiDataControlDlg(getEditor().getCoreManifest());
				dlg.setInput(d);
				// Copies every field the dialog can change, so that Cancel can restore them.
				String[] old = { d.getProviderid(), d.getType(), d.getAccess(), d.getTrusted() };
				// The privilege list is copied because the dialog may change the list itself.
				// Restoring clears the same list object and refills it from this copy.
				List<Privilege> privileges = new ArrayList<Privilege>(d.getPrivilegeList());
				if (dlg.open() == Window.OK) {
					changed(viewer);
				} else {
					d.setProviderid(old[0]);
					d.setType(old[1]);
					d.setAccess(old[2]);
					d.setTrusted(old[3]);
					d.getPrivilegeList().clear();
					d.getPrivilegeList().addAll(privileges);
				}
			}

			public void onRemove() {
				getApp().getDataControlList().remove(getSelected(viewer));
				changed(viewer);
			}
		});
	}

	/**
	 * Operation and mime are edited in the table's cells; the edit button is hidden.
	 */
	private void createAppControlSection(Composite parent) {
		fAppControlSection = new UiSectionTable();
		ColumnLabels labels = new ColumnLabels() {
			public String getColumnText(Object element, int column) {
				// Column 0 shows the operation item and column 1 the mime item, using the first
				// item of that category.
				AppControl.CATEGORIES category = column == 0 ? AppControl.CATEGORIES.operation
						: AppControl.CATEGORIES.mime;
				for (AppControl.AppControlItem item : ((AppControl) element).getAppServiceItems()) {
					if (category.equals(item.getCategory())) {
						return item.getValue();
					}
				}
				// An app control with no such item shows an empty cell, as a newly added one does.
				return "";
			}
		};
		fAppControlSection.createSection(toolkit, parent, "App control",
				"Requests of other applications that this application handles. Click a cell to edit it.",
				new String[] { "Operation", "Mime" }, new int[] { 400, 200 }, null);
		// Editing happens in the cells, so the Edit button has no use here.
		fAppControlSection.setEditNotVisible();
		final TableViewer viewer = fAppControlSection.getTable();
		// These names build the resource file names appcontrol-operations.txt and
		// appcontrol-mimes.txt and are also passed to each column's editing support.
		String[] columns = { "operation", "mime" };
		for (int i = 0; i < columns.length; i++) {
			TableViewerColumn column = new TableViewerColumn(viewer, viewer.getTable().getColumn(i));
			column.setEditingSupport(new ComboEditingSupport(viewer,
					readList("appcontrol-" + columns[i] + "s.txt"), columns[i]) {
				@Override
				protected void setValue(Object element, Object value) {
					super.setValue(element, value);
					// A cell change goes into the model through the parent's setValue, so only the
					// dirty flag is added here.
					setDirty(true);
				}
			});
		}
		// Set after the columns are wrapped, so that each wrapped column gets its labels.
		viewer.setLabelProvider(labels);
		fAppControlSection.setEventHandler(new ISectionTableEvent() {
			public void onAdd() {
				// Adds an empty app control, whose operation and mime the user then picks in the
				// cells.
				getApp().getAppServiceList().add(new AppControl());
				changed(viewer);
			}

			public void onEdit() {
			}

			public void onRemove() {
				getApp().getAppServiceList().remove(getSelected(viewer));
				changed(viewer);
			}
		});
	}

	/**
	 * The combo entries that the plug-in ships, one a line.
	 */
	static String[] readList(String name) {
		// With no leading slash, the name is resolved in this class's package. An IOException
		// becomes an IllegalStateException that names the file.
		try (InputStream in = CoreAdvancedPage.class.getResourceAsStream(name)) {
			// Every line becomes one combo entry, blank lines included.
			return IOUtils.readLines(in, StandardCharsets.UTF_8).toArray(new String[0]);
		} catch (IOException e) {
			throw new IllegalStateException(name, e);
		}
	}

	/**
	 * A tree in place of the section's table: a root node, the accounts under it, each with its
	 * capabilities. Add asks for the kind of node that fits the selection; edit (or a double-click) edits a capability's name.
	 */
	private void createAccountSection(Composite parent) {
		fAccountSection = new UiSectionTable();
		fAccountSection.createSection(toolkit, parent, "Account",
				"Account providers of the application and their capabilities.",
				new String[] { "Account" }, new int[] { 600 }, null);
		// Disposes the parent of the table control so the section's table is removed; the tree is
		// then built in the section's table composite in its place.
		fAccountSection.getTable().getControl().getParent().dispose();
		fAccountTree = new TreeViewer(fAccountSection.getTableComposite(),
				SWT.BORDER | SWT.FULL_SELECTION);
		fAccountTree.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		// Registering the section as selection and double-click listener lets it react to the tree
		// as it does to its own table.
		fAccountTree.addSelectionChangedListener(fAccountSection);
		fAccountTree.addDoubleClickListener(fAccountSection);
		fAccountTree.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				// The input is the one-element array set by update, so the manifest is the only
				// root node.
				return (Object[]) input;
			}

			public Object[] getChildren(Object element) {
				if (element instanceof Manifest) {
					return ((Manifest) element).getAccountList().toArray();
				}
				// Accounts give their capabilities as children; capabilities have none.
				return element instanceof Account ? ((Account) element).getCapabilityList().toArray()
						: new Object[0];
			}

			public Object getParent(Object element) {
				// The tree is never walked upwards; findAccount finds the owner of a node instead.
				return null;
			}

			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		TreeViewerColumn column = new TreeViewerColumn(fAccountTree, SWT.NONE);
		column.getColumn().setWidth(600);
		column.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				// The root is labelled "Accounts", each account "Account", and each capability by
				// its name.
				return element instanceof Manifest ? "Accounts" : element instanceof Account ? "Account"
						: ((Account.AccountCapability) element).getName();
			}
		});
		column.setEditingSupport(new EditingSupport(fAccountTree) {
			// One cell editor is shared by every editable cell.
			private TextCellEditor editor = new TextCellEditor(fAccountTree.getTree());

			protected CellEditor getCellEditor(Object element) {
				return editor;
			}

			protected boolean canEdit(Object element) {
				// Only capabilities can be edited, so editElement on the root or on an account
				// opens nothing.
				return element instanceof Account.AccountCapability;
			}

			protected Object getValue(Object element) {
				return ((Account.AccountCapability) element).getName();
			}

			protected void setValue(Object element, Object value) {
				((Account.AccountCapability) element).setName(((String) value).trim());
				// Only this node's label is updated; the tree structure is unchanged.
				fAccountTree.update(element, null);
				setDirty(true);
			}
		});
		fAccountSection.setEventHandler(new ISectionTableEvent() {
			public void onAdd() {
				Object selected = getSelected(fAccountTree);
				UiNewElementSelectionDialog dlg = new UiNewElementSelectionDialog(getSite().getShell(),
						selected);
				// Stops on Cancel or when nothing was chosen.
				if (dlg.open() != Window.OK || dlg.getResult().length == 0) {
					return;
				}
				Object added = dlg.getResult()[0];
				if (added instanceof Account) {
					getEditor().getCoreManifest().getAccountList().add((Account) added);
				} else {
					// The new capability goes into the account that is selected, or into the
					// account that holds the selected capability.
					findAccount(selected).getCapabilityList().add((Account.AccountCapability) added);
				}
				changed(fAccountTree);
				// The tree is expanded so that the new node is visible before its cell editor
				// opens. The editor opens only for a capability.
				fAccountTree.expandAll();
				fAccountTree.editElement(added, 0);
			}

			public void onEdit() {
				fAccountTree.editElement(getSelected(fAccountTree), 0);
			}

			public void onRemove() {
				Object selected = getSelected(fAccountTree);
				Account account = findAccount(selected);
				// The account is compared by identity, so an account is removed only when it is
				// the selected node itself, together with its capabilities. A selected capability
				// is removed from its own account. When the root is selected or nothing is
				// selected, nothing is removed.
				if (account == selected) {
					getEditor().getCoreManifest().getAccountList().remove(account);
				} else if (account != null) {
					account.getCapabilityList().remove(selected);
				}
				changed(fAccountTree);
			}
		});
	}

	/**
	 * The account itself, or the account that holds the given capability.
	 */
	private Account findAccount(Object node) {
		// An account is matched by identity, while a capability is matched through contains, which
		// uses equals.
		for (Account account : getEditor().getCoreManifest().getAccountList()) {
			if (account == node || account.getCapabilityList().contains(node)) {
				return account;
			}
		}
		// Returned for the root node, for an empty selection, and for any node not in the
		// manifest.
		return null;
	}

	private void createWidgetClassSection(Composite parent) {
		fWidgetClassSection = new UiSectionTable();
		fWidgetClassSection.createSection(toolkit, parent, "Widget class",
				"Widget classes of the widget application.",
				new String[] { "Class ID", "Update period", "Support sizes" }, new int[] { 250, 100, 250 },
				new ColumnLabels() {
					public String getColumnText(Object element, int column) {
						WidgetClass w = (WidgetClass) element;
						// The sizes are joined in map order, for example "2x2, 4x4".
						return column == 0 ? w.getClassid() : column == 1 ? w.getUpdate_period()
								: String.join(", ", w.getWidgetClassSupportSizes().keySet());
					}
				});
		final TableViewer viewer = fWidgetClassSection.getTable();
		fWidgetClassSection.setEventHandler(new ISectionTableEvent() {
			public void onAdd() {
				// No null check is needed here, because update shows this section only when the
				// manifest has a widget application.
				List<WidgetClass> classes = getEditor().getCoreManifest().getWidgetApplication()
						.getWidgetClassList();
				WidgetClass w = new WidgetClass();
				if (new UiNewWidgetClassDialog(toolkit, CoreAdvancedPage.this, classes, w, false)
						.open() == Window.OK) {
					// The new class is added only when the dialog ends with OK.
					classes.add(w);
					changed(viewer);
				}
			}

			public void onEdit() {
				WidgetClass w = (WidgetClass) getSelected(viewer);
				if (w == null) {
					return;
				}
				String[] old = { w.getClassid(), w.getUpdate_period(), w.getSetup_appid() };
				// The map is copied, but the copy holds the same SupportSize objects. Cancel puts
				// the entries back into the live map.
				Map<String, SupportSize> sizes = new LinkedHashMap<String, SupportSize>(
						w.getWidgetClassSupportSizes());
				if (new UiNewWidgetClassDialog(toolkit, CoreAdvancedPage.this,
						getEditor().getCoreManifest().getWidgetApplication().getWidgetClassList(), w, true)
						.open() == Window.OK) {
					changed(viewer);
				} else {
					w.setClassid(old[0]);
					w.setUpdate_period(old[1]);
					w.setSetup_appid(old[2]);
					w.getWidgetClassSupportSizes().clear();
					w.getWidgetClassSupportSizes().putAll(sizes);
				}
			}

			public void onRemove() {
				getEditor().getCoreManifest().getWidgetApplication().getWidgetClassList()
						.remove(getSelected(viewer));
				changed(viewer);
			}
		});
	}

	/**
	 * Whether the manifest declares a trust anchor, whether it uses the system certificates, and
	 * the folder of user certificates that the save copies into the project. An empty folder
	 * means the certificates must already be in the project.
	 */
	private void createTrustAnchorSection(Composite parent) {
		// Three columns: the checkboxes span the whole row, while the label, path text and Browse
		// button share one row.
		Composite group = SectionHelper.createGridLayout(parent, toolkit, 3);
		fTrustAnchorCheck = toolkit.createButton(group, "Trust anchor", SWT.CHECK);
		fTrustAnchorCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		fSystemCertsCheck = toolkit.createButton(group, "Use system certificates", SWT.CHECK);
		fSystemCertsCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		toolkit.createLabel(group, "User certificates folder");
		// Read-only, so only the Browse button changes the path.
		fCertPathText = toolkit.createText(group, "", SWT.BORDER | SWT.READ_ONLY);
		fCertPathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fBrowseBtn = toolkit.createButton(group, "Browse...", SWT.PUSH);
		SelectionAdapter listener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (e.widget == fBrowseBtn) {
					String dir = new DirectoryDialog(getSite().getShell()).open();
					// A cancelled folder dialog returns before anything is changed or marked
					// dirty.
					if (dir == null) {
						return;
					}
					fCertPathText.setText(dir);
				}
				// Every control of the group, checkbox or button, ends by writing the whole group
				// back into the manifest.
				applyTrustAnchor(getEditor().getCoreManifest());
				setDirty(true);
			}
		};
		fTrustAnchorCheck.addSelectionListener(listener);
		fSystemCertsCheck.addSelectionListener(listener);
		fBrowseBtn.addSelectionListener(listener);
	}

	/**
	 * Writes the trust-anchor controls into the manifest: no trust anchor clears both values.
	 */
	void applyTrustAnchor(Manifest model) {
		boolean declared = fTrustAnchorCheck.getSelection();
		// Gives "true" or "false" from the system-certificates box when a trust anchor is
		// declared, and null otherwise. For example, declared with the box unchecked gives
		// "false".
		model.setTrustAnchor(declared ? String.valueOf(fSystemCertsCheck.getSelection()) : null);
		model.setTrust_anchor_path(declared ? fCertPathText.getText() : null);
		// Enabling follows the trust-anchor box, the same way update sets it.
		fSystemCertsCheck.setEnabled(declared);
		fBrowseBtn.setEnabled(declared);
	}

	/**
	 * Fills every section from the given manifest.
	 */
	public void update(Manifest model) {
		// Nothing to fill before createFormContent has built the controls.
		if (fMetadataSection == null) {
			return;
		}
		IApplication app = model.getDefaultApp();
		// An empty list stands in for the default application's list when there is none.
		fMetadataSection.getTable().setInput(app == null ? Collections.emptyList() : app.getMetadataList());
		fDataControlSection.getTable().setInput(app == null ? Collections.emptyList() : app.getDataControlList());
		fAppControlSection.getTable().setInput(app == null ? Collections.emptyList() : app.getAppServiceList());
		// Without an application there is nothing these three parts could be added to.
		fMetadataSection.setEnabled(app != null);
		fDataControlSection.setEnabled(app != null);
		fAppControlSection.setEnabled(app != null);
		// Wrapped in an array because the content provider casts its input to Object[] to find the
		// root.
		fAccountTree.setInput(new Object[] { model });
		fAccountTree.expandAll();

		boolean widget = model.getWidgetApplication() != null;
		fWidgetClassComposite.setVisible(widget);
		((GridData) fWidgetClassComposite.getLayoutData()).exclude = !widget;
		fWidgetClassSection.getTable().setInput(widget ? model.getWidgetApplication().getWidgetClassList()
				: Collections.emptyList());

		// A trust anchor counts as declared whenever the value is non-null. For example, "false"
		// gives a checked trust anchor with the system box unchecked.
		fTrustAnchorCheck.setSelection(model.getTrustAnchor() != null);
		fSystemCertsCheck.setSelection("true".equals(model.getTrustAnchor()));
		fCertPathText.setText(model.getTrust_anchor_path() == null ? "" : model.getTrust_anchor_path());
		fSystemCertsCheck.setEnabled(model.getTrustAnchor() != null);
		fBrowseBtn.setEnabled(model.getTrustAnchor() != null);
		// Lays the form out again after sections were shown, hidden or refilled.
		getManagedForm().reflow(true);
	}

	/**
	 * A table label provider with text only.
	 */
	private abstract static class ColumnLabels extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int column) {
			// The tables show text only, so every cell returns no image.
			return null;
		}
	}
}
