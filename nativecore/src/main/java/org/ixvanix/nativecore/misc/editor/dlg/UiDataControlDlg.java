/*
 * Edits one data control entry of a manifest in a modal selection dialog: provider ID, SQL or Map
 * type, read and write access and, for API version 4.0 or later, a trusted flag and a list of
 * privileges. loadPrivilegeLists splits the known privileges into an added set and a supported set
 * before the widgets are built. The two tables and the Add and Remove buttons then move entries
 * between those sets. Each change to the text, radios or check boxes runs validate, which first
 * calls computeResult to copy the widget state into fDataControl and then reports the first
 * missing field on the status line. After the dialog closes, getDataControl returns that object:
 * either the one given to setInput or a newly created one.
 */
package org.ixvanix.nativecore.misc.editor.dlg;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionStatusDialog;
import org.ixvanix.nativecore.ext.manifest.DataControl;
import org.ixvanix.nativecore.ext.manifest.IPrivilege;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.ixvanix.nativecore.ext.manifest.Privilege;
import org.ixvanix.nativecore.ext.manifest.ProviderPrivilege;
import org.ixvanix.nativecore.misc.core.PrivilegeManager;
import org.ixvanix.nativecore.misc.utils.IApplicationUtil;

/**
 * For edit mode, setInput must be called before the dialog area is built, because createDialogArea
 * reads fDataControl once to fill the widgets.
 */
public class UiDataControlDlg extends SelectionStatusDialog {

	private Text fProviderIdText;
	private Button fSqlRadio;
	private Button fMapRadio;
	private Button fReadCheck;
	private Button fWriteCheck;
	private Button fTrustedCheck;

	private Button fAddButton;
	private Button fRemoveButton;
	private TableViewer fAddedPrivilegesViewer;
	private TableViewer fSupportedPrivilegesViewer;
	/**
	 * Suggested provider ID, shown only when no existing data control is being edited.
	 */
	private String fDefaultProviderID;

	/**
	 * At 4.0 or above the trusted box and privilege tables are created, so each use of them is
	 * guarded by the same version comparison.
	 */
	private String apiVersion;

	private DataControl fDataControl;

	private Manifest manifest;

	/**
	 * Working sets behind the two tables; a privilege sits in at most one of them, and duplicates
	 * collapse through Privilege's equals and hashCode as usual for a HashSet.
	 */
	private Set<Privilege> addedPrivilegeList;
	private Set<Privilege> supportedPrivilegeList;

	public UiDataControlDlg(Manifest manifest) {
		super(Display.getDefault().getActiveShell());
		this.manifest = manifest;
		apiVersion = manifest.getApiVersion();

		// Spaces are stripped from the default app's exec name and the result is used twice in the
		// default ID, so an exec of "My App" contributes MyApp in both places.
		String appName = manifest.getDefaultApp().getExec().replace(" ", "");
		fDefaultProviderID = "http://" + appName + ".com/datacontrol/provider/" + appName;

		setStatusLineAboveButtons(true);
		setHelpAvailable(false);
		setTitle("Add Data Control");
	}

	/**
	 * Switches the dialog to edit mode; computeResult later writes the user's edits straight into
	 * this same object.
	 */
	public void setInput(DataControl dataControl) {
		fDataControl = dataControl;
		setTitle("Edit Data Control");
	}

	public DataControl getDataControl() {
		return fDataControl;
	}

	/**
	 * The added set starts from the data control's own privileges. The supported set then takes
	 * manifest privileges, provider privileges and platform privileges, in that order, skipping
	 * any already added, so no privilege appears in both tables.
	 */
	private void loadPrivilegeLists() {
		addedPrivilegeList = new HashSet<Privilege>();
		supportedPrivilegeList = new HashSet<Privilege>();

		if (fDataControl != null) {
			for (Privilege prv : fDataControl.getPrivilegeList()) {
				if (!addedPrivilegeList.contains(prv))
					addedPrivilegeList.add(prv);
			}
		}

		for (Privilege prv : manifest.getPrivilege_map().values()) {
			if (!addedPrivilegeList.contains(prv))
				supportedPrivilegeList.add(prv);
		}

		for (ProviderPrivilege prv : manifest.getProviderPrivilege_map()
				.values()) {
			// Provider privileges are wrapped by value so that both sets hold only Privilege
			// objects, which the Add and Remove handlers cast to.
			Privilege privilege = new Privilege(prv.getValue());
			if (!supportedPrivilegeList.contains(privilege)
					&& !addedPrivilegeList.contains(privilege))
				supportedPrivilegeList.add(privilege);
		}

		for (Privilege prv : PrivilegeManager.getPlatformPrivileges()) {
			if (!supportedPrivilegeList.contains(prv)
					&& !addedPrivilegeList.contains(prv))
				supportedPrivilegeList.add(prv);
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Must run before createPrivilegeSection, which hands these sets to the viewers as their
		// input.
		loadPrivilegeLists();

		Composite composite = new Composite(parent, SWT.NULL);

		// Three columns: a fixed-width label followed by up to two controls per row; the Text
		// spans both control columns.
		GridLayout layout = new GridLayout(3, false);
		layout.marginTop = 20;
		layout.marginBottom = 9;
		layout.marginLeft = 20;
		layout.marginRight = 20;
		layout.verticalSpacing = 20;

		composite.setLayout(layout);
		composite.setBackground(new Color(null, 255, 255, 255));

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

		gd.widthHint = 540;
		composite.setLayoutData(gd);

		Label labelProvId = new Label(composite, SWT.NONE);
		labelProvId.setText("Provider ID");
		labelProvId.setBackground(new Color(null, 255, 255, 255));
		GridData lgd = new GridData();
		lgd.widthHint = 150;
		labelProvId.setLayoutData(lgd);

		fProviderIdText = new Text(composite, SWT.BORDER);
		fProviderIdText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 2, 1));
		fProviderIdText.setBackground(new Color(null, 255, 255, 255));

		Label labelType = new Label(composite, SWT.NONE);
		labelType.setText("Type");
		labelType.setLayoutData(lgd);
		labelType.setBackground(new Color(null, 255, 255, 255));

		SelectionAdapter buttonListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				validate();
			}
		};

		// SQL and Map share one parent composite, so SWT keeps at most one of them selected.
		fSqlRadio = new Button(composite, SWT.RADIO);
		fSqlRadio.setBackground(new Color(null, 255, 255, 255));
		fSqlRadio.setText("SQL");
		fSqlRadio.addSelectionListener(buttonListener);

		fMapRadio = new Button(composite, SWT.RADIO);
		fMapRadio.setBackground(new Color(null, 255, 255, 255));
		fMapRadio.setText("Map");
		fMapRadio.addSelectionListener(buttonListener);

		Label labelAccess = new Label(composite, SWT.NONE);
		labelAccess.setBackground(new Color(null, 255, 255, 255));
		labelAccess.setText("Access rights");
		labelAccess.setLayoutData(lgd);

		fReadCheck = new Button(composite, SWT.CHECK);
		fReadCheck.setBackground(new Color(null, 255, 255, 255));
		fReadCheck.setText("Read");
		fReadCheck.addSelectionListener(buttonListener);

		fWriteCheck = new Button(composite, SWT.CHECK);
		fWriteCheck.setBackground(new Color(null, 255, 255, 255));
		fWriteCheck.setText("Write");
		fWriteCheck.addSelectionListener(buttonListener);

		// For older API versions this block is skipped, leaving fTrustedCheck and both privilege
		// viewers null.
		if (IApplicationUtil.compareVersion(apiVersion, "4.0") >= 0) {
			fTrustedCheck = new Button(composite, SWT.CHECK);
			fTrustedCheck.setBackground(new Color(null, 255, 255, 255));
			fTrustedCheck.setText("Trusted");
			fTrustedCheck.addSelectionListener(buttonListener);
			gd = new GridData();
			gd.horizontalSpan = 3;
			fTrustedCheck.setLayoutData(gd);

			this.createPrivilegeSection(composite);

			if (fDataControl != null) {
				// trusted is null when the check box was left unchecked
				if ("true".equals(fDataControl.getTrusted()))
					fTrustedCheck.setSelection(true);
				else
					fTrustedCheck.setSelection(false);
			}
		}

		// The type and access literals match those computeResult writes. An unrecognised value
		// leaves the controls unselected, so validate then reports that field as missing.
		if (fDataControl != null) {
			fProviderIdText.setText(fDataControl.getProviderid());

			if (fDataControl.getType().equals("Sql")) {
				fSqlRadio.setSelection(true);
			}

			if (fDataControl.getType().equals("Map")) {
				fMapRadio.setSelection(true);
			}

			// ReadWrite checks both boxes, ReadOnly only Read, and WriteOnly only Write.
			String v = fDataControl.getAccess();
			if (v.equals("ReadOnly")) {
				fReadCheck.setSelection(true);
			} else if (v.equals("WriteOnly")) {
				fWriteCheck.setSelection(true);
			} else if (v.equals("ReadWrite")) {
				fReadCheck.setSelection(true);
				fWriteCheck.setSelection(true);
			}
		} else {
			fProviderIdText.setText(fDefaultProviderID);
		}

		// The listener is attached after the initial text is set, so the explicit validate call
		// below produces the first status and OK state.
		fProviderIdText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});

		validate();
		return composite;
	}

	/**
	 * Checks provider ID, then type, then access, and stops at the first one that is missing with
	 * an ERROR status, which keeps OK disabled. For example, an empty ID with nothing checked
	 * reports only "Enter provider ID".
	 */
	private void validate() {
		computeResult();

		IStatus status = null;

		String value = fDataControl.getProviderid();
		if (value.isEmpty()) {
			status = new Status(IStatus.ERROR, "org.ixvanix.nativecore.misc",
					"Enter provider ID");
			updateStatus(status);
			return;
		}

		value = fDataControl.getType();

		if (value == null || value.isEmpty()) {
			status = new Status(IStatus.ERROR, "org.ixvanix.nativecore.misc",
					"Select type");
			updateStatus(status);
			return;
		}

		value = fDataControl.getAccess();
		if (value == null || value.isEmpty()) {
			status = new Status(IStatus.ERROR, "org.ixvanix.nativecore.misc",
					"Select access rights");
			updateStatus(status);
			return;
		}

		// A provider ID with this reserved prefix only yields a WARNING, so OK stays enabled.
		if (fDataControl.getProviderid().startsWith("http://ixvanix.org")) {
			status = new Status(
					IStatus.WARNING,
					"org.ixvanix.nativecore.misc",
					"The specified provider ID requires the platform level signing key.");
		}

		if (status == null)
			status = new Status(IStatus.OK, "org.ixvanix.nativecore.misc", null);

		updateStatus(status);
	}

	@Override
	protected void computeResult() {
		if (fDataControl == null)
			fDataControl = new DataControl();

		fDataControl.setProviderid(fProviderIdText.getText());
		String value = "";

		if (fSqlRadio.getSelection()) {
			value = "Sql";
		} else if (fMapRadio.getSelection()) {
			value = "Map";
		}

		fDataControl.setType(value);
		value = "";

		// Both boxes give ReadWrite, a single box gives ReadOnly or WriteOnly, and no box gives an
		// empty string, which validate rejects.
		if (fReadCheck.getSelection() && fWriteCheck.getSelection()) {
			value = "ReadWrite";
		} else if (fReadCheck.getSelection()) {
			value = "ReadOnly";
		} else if (fWriteCheck.getSelection()) {
			value = "WriteOnly";
		}

		fDataControl.setAccess(value);

		if (IApplicationUtil.compareVersion(apiVersion, "4.0") >= 0) {
			// An unchecked box stores null rather than "false", matching createDialogArea, which
			// treats anything but "true" as unchecked.
			if (fTrustedCheck.getSelection())
				fDataControl.setTrusted("true");
			else
				fDataControl.setTrusted(null);

			// The privilege list is rebuilt from addedPrivilegeList each time, so removals made in
			// the dialog drop entries, and the order follows HashSet iteration.
			fDataControl.getPrivilegeList().clear();
			for (Privilege prv : addedPrivilegeList) {
				if (!fDataControl.getPrivilegeList().contains(prv))
					fDataControl.getPrivilegeList().add(prv);
			}
		}
	}

	/**
	 * Lays out, top to bottom, the added table, a row with Add and Remove, and the supported
	 * table, each spanning all three grid columns.
	 */
	private void createPrivilegeSection(Composite composite) {

		fAddedPrivilegesViewer = new TableViewer(composite, SWT.MULTI
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		Table addedTable = fAddedPrivilegesViewer.getTable();
		addedTable.setHeaderVisible(true);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		gd.heightHint = 200;
		addedTable.setLayoutData(gd);

		TableViewerColumn addedNameColumn = new TableViewerColumn(
				fAddedPrivilegesViewer, SWT.NONE);
		addedNameColumn.getColumn().setText("Added Privileges");

		TableLayout addedTableLayout = new TableLayout();
		addedTableLayout.addColumnData(new ColumnWeightData(10));
		fAddedPrivilegesViewer.getTable().setLayout(addedTableLayout);

		fAddedPrivilegesViewer
				.setContentProvider(new IStructuredContentProvider() {

					@Override
					public void inputChanged(Viewer viewer, Object oldInput,
							Object newInput) {
					}

					@Override
					public void dispose() {
					}

					@SuppressWarnings("unchecked")
					@Override
					public Object[] getElements(Object inputElement) {
						// The input is the set passed to setInput below, so each refresh rereads
						// the set's current contents into a new array.
						HashSet<Privilege> model = (HashSet<Privilege>) inputElement;
						return model.toArray();
					}
				});

		fAddedPrivilegesViewer.setLabelProvider(new LabelProvider() {

			@Override
			public String getText(Object element) {
				// Handles Privilege and ProviderPrivilege values; any other element gets no text.
				if (element instanceof Privilege) {
					return ((Privilege) element).getValue();
				} else if (element instanceof ProviderPrivilege) {
					return ((ProviderPrivilege) element).getValue();
				}
				return null;
			}
		});

		fAddedPrivilegesViewer.setInput(addedPrivilegeList);

		fAddedPrivilegesViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						IStructuredSelection sel = (IStructuredSelection) event
								.getSelection();

						// Remove is enabled only while something is selected in the added table.
						if (!sel.isEmpty()) {
							fRemoveButton.setEnabled(true);
						} else {
							fRemoveButton.setEnabled(false);
						}
					}
				});

		Composite buttoncomposite = new Composite(composite, SWT.NONE);
		buttoncomposite.setBackground(new Color(null, 255, 255, 255));
		buttoncomposite.setLayout(new GridLayout(2, true));
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 3;
		buttoncomposite.setLayoutData(gd);

		fAddButton = new Button(buttoncomposite, SWT.PUSH | SWT.ARROW | SWT.UP);
		fAddButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, true,
				1, 1));
		fAddButton.setText("Add");
		// Add starts disabled and is enabled by the supported table's selection listener.
		fAddButton.setEnabled(false);
		fAddButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				widgetDefaultSelected(e);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				IStructuredSelection sel = fSupportedPrivilegesViewer
						.getStructuredSelection();

				if (sel.isEmpty())
					return;

				// Only the first selected element moves, even though the table allows multiple
				// selection. Both viewers are refreshed because they read the sets directly.
				addedPrivilegeList.add((Privilege) sel.getFirstElement());
				supportedPrivilegeList.remove(sel.getFirstElement());
				fAddedPrivilegesViewer.refresh();
				fSupportedPrivilegesViewer.refresh();
			}
		});

		fRemoveButton = new Button(buttoncomposite, SWT.PUSH | SWT.ARROW | SWT.DOWN);
		fRemoveButton.setText("Remove");
		fRemoveButton.setEnabled(false);
		fRemoveButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,
				true, true, 1, 1));
		fRemoveButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				widgetDefaultSelected(e);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				IStructuredSelection sel = fAddedPrivilegesViewer
						.getStructuredSelection();

				if (sel.isEmpty())
					return;

				// Mirror of Add: the first selected element returns to the supported set.
				addedPrivilegeList.remove(sel.getFirstElement());
				supportedPrivilegeList.add((Privilege) sel.getFirstElement());
				fAddedPrivilegesViewer.refresh();
				fSupportedPrivilegesViewer.refresh();
			}
		});

		// Supported section
		fSupportedPrivilegesViewer = new TableViewer(composite, SWT.MULTI
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		Table supportedTable = fSupportedPrivilegesViewer.getTable();
		supportedTable.setHeaderVisible(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		gd.heightHint = 200;
		supportedTable.setLayoutData(gd);

		TableViewerColumn supportedNameColumn = new TableViewerColumn(
				fSupportedPrivilegesViewer, SWT.NONE);
		supportedNameColumn.getColumn().setText("Supported Privileges");

		TableLayout supportedTableLayout = new TableLayout();
		supportedTableLayout.addColumnData(new ColumnWeightData(10));
		fSupportedPrivilegesViewer.getTable().setLayout(supportedTableLayout);

		fSupportedPrivilegesViewer
				.setContentProvider(new IStructuredContentProvider() {

					@Override
					public void inputChanged(Viewer viewer, Object oldInput,
							Object newInput) {
					}

					@Override
					public void dispose() {
					}

					@SuppressWarnings("unchecked")
					@Override
					public Object[] getElements(Object inputElement) {
						Set<IPrivilege> model = (Set<IPrivilege>) inputElement;
						return model.toArray();
					}
				});

		fSupportedPrivilegesViewer.setLabelProvider(new LabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof Privilege) {
					return ((Privilege) element).getValue();
				} else if (element instanceof ProviderPrivilege) {
					return ((ProviderPrivilege) element).getValue();
				}
				return null;
			}
		});

		fSupportedPrivilegesViewer.setInput(supportedPrivilegeList);

		fSupportedPrivilegesViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						IStructuredSelection sel = (IStructuredSelection) event
								.getSelection();

						// Add is enabled only while something is selected in the supported table.
						if (sel.isEmpty()) {
							fAddButton.setEnabled(false);
						} else {
							fAddButton.setEnabled(true);
						}
					}
				});
	}
}
