/*
 * Hosts the manifest editor's Features page: a one-column table of feature keys from the core
 * manifest, with add, edit and remove buttons. The viewer's content provider lists the manifest's
 * feature keys, skipping any that the shared FeatureManager marks hidden. Add and edit open
 * AddCustomFeatureDialog, which offers unused features and lets the user pick an option value. The
 * chosen key and value are then written to the manifest and the table, and the page is marked
 * dirty. The buttons, the manifest and the viewer must be kept in step: every change to the
 * manifest is mirrored with fViewer.add or fViewer.remove rather than by a full refresh.
 */
package org.ixvanix.nativecore.misc.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.dialogs.SelectionStatusDialog;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.ixvanix.nativecore.ext.manifest.Feature;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.ixvanix.nativecore.misc.IdePlugin;

public class FeaturesPage extends TizenFormPage implements SelectionListener {
	private TableViewer fViewer;
	private String imagePath;
	private Button fBtnAdd;
	private Button feBtnEdit;
	private Button fBtnRemove;
	FeatureManager featureManager;
	private FormToolkit toolkit;
	private String fBtnAddEnabled;
	private String fBtnEditEnabled;
	private String fBtnRemoveEnabled;

	/**
	 * Sorts viewer entries by their string form.
	 */
	private static class SimpleSorter extends ViewerSorter {
		/**
		 * Elements are feature key strings, so this is plain case-sensitive String order: "Zoom"
		 * sorts before "audio" because 'Z' (90) is less than 'a' (97). This differs from the add
		 * dialog, which sorts case-insensitively.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			return e1.toString().compareTo(e2.toString());
		}

	}

	/**
     * Constructor for the FeaturesPage class.
     * 
     * @param editor
     */
	public FeaturesPage(FormEditor editor) {
		super(editor, "Features", Messages.FeaturesPage_label);
		// Stays null when the editor input is not file-based, and the FeatureManager is then built
		// with a null project.
		IProject project = null;
		IEditorInput input = editor.getEditorInput();
		if (input instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput) input).getFile();
			project = file.getProject();
		}
		this.featureManager = new FeatureManager(project);
	}

	/**
     * Disables the edit and remove buttons.
     */
	private void disableAllButtons() {
		fBtnRemove.setEnabled(false);
		feBtnEdit.setEnabled(false);
	}

	/**
     * 
     * @param managedForm
     */
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		final ScrolledForm scrolledForm = managedForm.getForm();
		scrolledForm.setExpandVertical(true);
		scrolledForm.setExpandHorizontal(true);
		FormToolkit tk = managedForm.getToolkit();
		toolkit = tk;
		Composite body = scrolledForm.getBody();
		body.setLayout(new GridLayout());

		// getFile() turns the bundle resource URL into a path string, which ImageData loads
		// directly from disk.
		imagePath = IdePlugin.getDefault()
				.getResourceLocationURL("icons/editor/title_features.png")
				.getFile();

		Composite client = SectionHelper.createHeaderSection(tk, body,
				Messages.FeaturesPage_label, imagePath,
				Messages.FeaturesPage_title, Messages.FeatureBaseDetailsPage_sdesc);

		GridData buttonGridData = new GridData();
		buttonGridData.horizontalAlignment = GridData.END;
		buttonGridData.grabExcessHorizontalSpace = true;

		Composite buttonsComposite = tk.createComposite(client);
		buttonsComposite.setLayout(new GridLayout(3, false));
		buttonsComposite.setLayoutData(buttonGridData);

		fBtnAdd = new Button(buttonsComposite, SWT.LEFT_TO_RIGHT);
		fBtnAddEnabled = IdePlugin.getDefault()
				.getResourceLocationURL("icons/editor/btn_add_over.png")
				.getFile();
		// The image is created on the default device and belongs to this page, so the dispose
		// listener below releases it together with the button.
		fBtnAdd.setBackgroundImage(new Image(null, new ImageData(
				fBtnAddEnabled)));
		fBtnAdd.addSelectionListener(this);
		fBtnAdd.addDisposeListener(e -> fBtnAdd.getBackgroundImage().dispose());

		feBtnEdit = new Button(buttonsComposite, SWT.LEFT_TO_RIGHT);
		fBtnEditEnabled = IdePlugin.getDefault()
				.getResourceLocationURL("icons/editor/btn_edit_over.png")
				.getFile();
		feBtnEdit.setBackgroundImage(new Image(null, new ImageData(
				fBtnEditEnabled)));
		feBtnEdit.addSelectionListener(this);
		feBtnEdit.addDisposeListener(e -> feBtnEdit.getBackgroundImage().dispose());
		// Edit and remove start disabled and are enabled only by the selection listener below once
		// exactly one known feature is selected. Add is always enabled.
		feBtnEdit.setEnabled(false);

		fBtnRemove = new Button(buttonsComposite, SWT.LEFT_TO_RIGHT);
		fBtnRemoveEnabled = IdePlugin.getDefault()
				.getResourceLocationURL("icons/editor/btn_delete_over.png")
				.getFile();
		fBtnRemove.setBackgroundImage(new Image(null, new ImageData(
				fBtnRemoveEnabled)));
		fBtnRemove.addSelectionListener(this);
		fBtnRemove.addDisposeListener(e -> fBtnRemove.getBackgroundImage().dispose());
		fBtnRemove.setEnabled(false);

		// Multi-selection is allowed, but a selection of more than one row disables edit and
		// remove.
		Table table = new Table(client, SWT.FULL_SELECTION | SWT.MULTI
				| SWT.BORDER);
		table.setHeaderVisible(true);

		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 200;
		gd.verticalSpan = 2;
		table.setLayoutData(gd);

		fViewer = new TableViewer(table);
		TableViewerColumn nameColumn = new TableViewerColumn(fViewer, SWT.NONE);
		nameColumn.getColumn().setText("Name");

		TableLayout tableLayout = new TableLayout();
		 // A single weighted column takes the whole table width.
		 tableLayout.addColumnData(new ColumnWeightData(10));
		 fViewer.getTable().setLayout(tableLayout);

		fViewer.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof Manifest) {
					Manifest model = (Manifest) inputElement;
					return model.getPrivilege_map().keySet().toArray();
				}
				return null;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		});

		fViewer.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof Manifest) {
					Manifest model = (Manifest) inputElement;
					List<String> filtered = new ArrayList<String>();
					// Each manifest key is looked up in the FeatureManager, and keys whose feature
					// is hidden are left out of the table while staying in the manifest.
					for (String key : model.getFeature_map().keySet()) {
						if (!featureManager.getFeature(key)
								.isHidden()) {
							filtered.add(key);
						}
					}
					return filtered.toArray();
				}
				return null;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		});

		fViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return element.toString();
			}
		});

		fViewer.setSorter(new SimpleSorter());
		fViewer.setInput(getEditor().getCoreManifest());
		fViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {

				IStructuredSelection sel = (IStructuredSelection) event
						.getSelection();
				Feature feature = null;
				if (sel != null) {
					// Buttons are enabled only for a single selected key that the FeatureManager
					// resolves to a Feature. An empty selection has size 0 and a multi-row
					// selection has size above 1, so both disable them.
					if (sel.size() == 1) {
						String key = (String) sel.getFirstElement();
						feature = featureManager.getFeature(key);
					} else {
						feature = null;
					}

					if (feature == null) {
						disableAllButtons();
					} else {
						fBtnRemove.setEnabled(true);
						feBtnEdit.setEnabled(true);
					}
				} else {
					disableAllButtons();
				}

			}
		});

		// Re-applies the same manifest through the public update path, which external callers also
		// use to refresh the table.
		update(getEditor().getCoreManifest());
		// A freshly opened page starts clean.
		setDirty(false);

	}

	/**
     * Sets the given model as the viewer input.
     * 
     * @param model
     */
	public void update(Manifest model) {
		// Calls made before createFormContent find fViewer null and are ignored.
		if (fViewer != null) {
			fViewer.setInput(model);
		}
	}

	/**
     * Dialog for choosing a feature to add to the manifest.
     */
	public class AddCustomFeatureDialog extends SelectionStatusDialog {
		protected FormToolkit toolkit;
		protected TizenFormPage fpage;
		protected Feature selectedFeature;
		private Text filterText;
		private org.eclipse.swt.widgets.List featureList;
		private Feature[] filteredFeatures;
		/**
		 * Starts as an empty array so the filter listener can restore the list even when no unused
		 * features exist.
		 */
		private String[] availableFeatures = new String[0];
		/**
		 * The list size is given in characters and lines: 50 average character widths by 15 line
		 * heights, converted to pixels in createDialogArea.
		 */
		private int width = 50;
		private int height = 15;
		private Text descriptionText;
		private Combo fOptionCombo;
		private Label fOptionComboLabel;
		private Label fErrorMessage;

		/**
		 * Constructor for the AddCustomFeatureDialog class.
		 * 
		 * @param tk
		 * @param page
		 */
		public AddCustomFeatureDialog(FormToolkit tk, TizenFormPage page) {
			// The dialog is parented to whichever shell is active when it is constructed.
			super(Display.getDefault().getActiveShell());
			this.toolkit = tk;
			this.fpage = page;
			setTitle("Add features");
		}

		/**
		 * @return the selectedFeature
		 */
		public Feature getSelectedFeature() {
			return selectedFeature;
		}

		/**
		 * @param selectedFeature
		 */
		public void setSelectedFeature(Feature selectedFeature) {
			this.selectedFeature = selectedFeature;
		}

		/**
		 * Creates a copy of the widget's font with the given height.
		 * 
		 * @param size
		 * @param widget
		 */
		public Font getFont(int size, Control widget) {
			// Only the first FontData entry is used. It is modified and copied into a new Font,
			// which the widget's dispose listener frees. For example, getFont(8, label) returns
			// the label's face at 8 points.
			FontData[] fD = widget.getFont().getFontData();
			fD[0].setHeight(size);
			Font font = new Font(null, fD[0]);
			widget.addDisposeListener(e -> font.dispose());
			return font;
		}

		/**
		 * @param parent
		 */
		protected Control createDialogArea(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.marginTop = 20;
			layout.marginBottom = 9;
			layout.marginLeft = 20;
			layout.marginRight = 20;
			layout.verticalSpacing = 10;
			composite.setLayout(layout);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.widthHint = 510;
			composite.setLayoutData(gd);

			filterText = new Text(composite, SWT.BORDER);
			filterText.setMessage("Search");
			filterText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
			filterText.setFont(getFont(10, filterText));

			// Hint shown while the filter text is empty
			fErrorMessage = new Label(composite, SWT.WRAP);
			GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
			layoutData.horizontalIndent = 10;
			fErrorMessage.setLayoutData(layoutData);
			fErrorMessage.setText("Please enter valid text");
			fErrorMessage.setForeground(new Color(null, 255, 1, 1));
			fErrorMessage.setFont(getFont(8, fErrorMessage));
			fErrorMessage.setVisible(true);

			featureList = new org.eclipse.swt.widgets.List(composite, SWT.MULTI
					| SWT.V_SCROLL | SWT.BORDER);

			GridData data = new GridData();
			data.widthHint = convertWidthInCharsToPixels(width);
			data.heightHint = convertHeightInCharsToPixels(height);
			data.grabExcessVerticalSpace = true;
			data.grabExcessHorizontalSpace = true;
			data.horizontalAlignment = SWT.FILL;
			data.verticalAlignment = SWT.FILL;
			featureList.setLayoutData(data);
			featureList.setFont(getFont(10, featureList));

			Label desLabel = new Label(composite, SWT.LEFT | SWT.WRAP);
			desLabel.setText("Description");
			desLabel.setFont(getFont(10, desLabel));

			GridData textLayout = new GridData();
			textLayout.widthHint = 470;
			textLayout.heightHint = 55;
			textLayout.grabExcessVerticalSpace = true;
			textLayout.grabExcessHorizontalSpace = true;
			textLayout.horizontalAlignment = SWT.FILL;
			textLayout.verticalAlignment = SWT.FILL;

			descriptionText = new Text(composite, SWT.BORDER | SWT.WRAP
					| SWT.MULTI | SWT.V_SCROLL | SWT.READ_ONLY);
			descriptionText.setBackground(new Color(null, 255, 255, 255));
			descriptionText.setLayoutData(textLayout);
			descriptionText.setFont(getFont(10, descriptionText));

			GridData labelGridData = new GridData();
			labelGridData.horizontalAlignment = SWT.BEGINNING;
			labelGridData.grabExcessHorizontalSpace = true;

			Composite labelComposite = new Composite(composite, SWT.NONE);
			labelComposite.setLayout(new GridLayout(2, false));
			labelComposite.setLayoutData(labelGridData);

			fOptionComboLabel = new Label(labelComposite, SWT.LEFT_TO_RIGHT);
			fOptionComboLabel.setText("Select Option:");
			fOptionComboLabel.setFont(getFont(10, fOptionComboLabel));
			fOptionComboLabel.setVisible(false);

			fOptionCombo = new Combo(labelComposite, SWT.LEFT_TO_RIGHT
					| SWT.READ_ONLY);
			fOptionCombo.setBackground(new Color(null, 255, 255, 255));
			fOptionCombo.setVisible(false);
			fOptionCombo.setFont(getFont(10, fOptionComboLabel));

			// Each edit rebuilds the list from availableFeatures and clears the description. The
			// trimmed filter is matched as a case-sensitive substring: "  wifi " becomes "wifi"
			// and matches any key containing it, but "WiFi" would not. An empty filter restores
			// the full sorted list and shows the hint again.
			filterText.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent e) {
					featureList.removeAll();
					descriptionText.setText("");
					String strfilter = filterText.getText().trim();
					if (strfilter.isEmpty()) {
						featureList.setItems(availableFeatures);
						fErrorMessage.setVisible(true);
						return;
					}

					fErrorMessage.setVisible(false);
					for (String featureName : availableFeatures) {
						if (featureName.contains(strfilter)) {
							featureList.add(featureName);
						}
					}
				}
			});

			// These Feature objects are shared with the selection listener below and with
			// computeResult. The user value the listener sets on a Feature is therefore the one
			// updateFeature later writes to the manifest.
			filteredFeatures = featureManager.getUnusedFeatures(getEditor()
					.getCoreManifest());
			List<String> filtered = new ArrayList<String>(
					filteredFeatures.length);
			for (int i = 0; i < filteredFeatures.length; i++) {
				filtered.add(filteredFeatures[i].getKey());
			}

			// Keys are sorted case-insensitively for display. With no unused features the list is
			// left empty.
			if (!filtered.isEmpty()) {
				availableFeatures = filtered.toArray(new String[filtered.size()]);
				Arrays.sort(availableFeatures, 0, availableFeatures.length,
						String.CASE_INSENSITIVE_ORDER);
				featureList.setItems(availableFeatures);
			}

			// The listener resolves the picked key against filteredFeatures, shows its description
			// and resets its user value to the default. For combo-type features it also fills and
			// shows the option combo.
			featureList.addSelectionListener(new FeatureSelectionListner(
					descriptionText, filteredFeatures, fOptionComboLabel,
					fOptionCombo));

			return composite;

		}

		/**
		 * SelectionStatusDialog calls this when OK is pressed. Only one selected index is used.
		 * With nothing selected, selectedFeature stays null, and updateFeature then changes
		 * nothing.
		 */
		protected void computeResult() {
			int index = featureList.getSelectionIndex();
			if (index < 0) {
				return;
			}
			for (int i = 0; i < filteredFeatures.length; i++) {
				if (filteredFeatures[i].getKey().equals(
						featureList.getItem(index))) {
					selectedFeature = filteredFeatures[i];
				}
			}

		}

	}

	/**
	 * Edit works as remove-then-add. The currently selected feature is removed only when a feature
	 * was chosen and its screen-size confirmation, if any, was answered Yes.
	 */
	private void updateFeature(boolean isEditFeature) {
		AddCustomFeatureDialog dialog = new AddCustomFeatureDialog(toolkit, this);
		// Cancel, or OK with no list selection, leaves the manifest untouched.
		if (dialog.open() == Window.OK) {
			Feature f = dialog.getSelectedFeature();
			if (f != null) {
				if (f.getKey().equals("http://ixvanix.org/feature/screen.size.all")) {
					MessageDialog mdlg = new MessageDialog(
							getSite().getShell(),
							"Warning",
							null,
							Messages.FeatureDialogMessage_SSIZE_ALL,
							MessageDialog.QUESTION,
							new String[] { "Yes", "No" }, 0);
					int result = mdlg.open();
					// Index 1 is the "No" button, which aborts before anything is removed or
					// added. Any other result continues.
					if (result == 1)
						return;
				}
				if (f.getKey().equals(
						"http://ixvanix.org/feature/screen.size.normal")) {
					MessageDialog mdlg = new MessageDialog(
							getSite().getShell(),
							"Warning",
							null,
							Messages.FeatureDialogMessage_SSIZE_NORMAL,
							MessageDialog.QUESTION,
							new String[] { "Yes", "No" }, 0);
					int result = mdlg.open();
					if (result == 1) {
						return;
					}
				}
				// For an edit, the table selection is still the row chosen before the dialog
				// opened, so removeFeature drops that key before the new one is added.
				if (isEditFeature == true)
					removeFeature();
				// The value written is the Feature's user value, which is either its default or
				// the option picked in the dialog's combo.
				getEditor().getCoreManifest()
						.addFeature(f.getKey(), f.getUserValue());
				fViewer.add(f.getKey());
				// Selecting the new key programmatically fires the viewer's selection listener,
				// which re-enables edit and remove for it. The reveal flag scrolls the row into
				// view.
				fViewer.setSelection(new StructuredSelection(f.getKey()), true);
				setDirty(true);
			}
		}
	}

	/**
	 * Removes only the first selected key from both the manifest and the table. It does nothing
	 * when the selection is empty. Both buttons are disabled afterwards because the removed row
	 * can no longer be selected.
	 */
	private void removeFeature() {
		IStructuredSelection sel = (IStructuredSelection) fViewer.getSelection();
		String key = (String) sel.getFirstElement();
		if (key != null) {
			getEditor().getCoreManifest().removeFeature(key);
			fViewer.remove(key);
			fBtnRemove.setEnabled(false);
			feBtnEdit.setEnabled(false);
			setDirty(true);
		}
	}

	/**
	 * All three buttons share this page as their listener, and the event's widget decides which
	 * action runs.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == fBtnAdd) {
			updateFeature(false);
		}
		if(e.widget == feBtnEdit){
			updateFeature(true);
		}
		if (e.widget == fBtnRemove) {
			removeFeature();
		}
	}

	/**
	 * Default selection (such as pressing Enter on a button) triggers nothing.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {

	}
}
