package org.ixvanix.nativecore.misc.editor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.ixvanix.nativecore.ext.manifest.IApplication;
import org.ixvanix.nativecore.ext.manifest.Icon;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.ixvanix.nativecore.misc.IdePlugin;
import org.ixvanix.nativecore.misc.core.LocaledValue;
import org.ixvanix.nativecore.misc.editor.dlg.UiNewMultiResolutionIconChooserDialog;

/**
 * Editor page for the default application's localized labels and its localized and
 * multi-resolution icons, with a read-only table of the strings in the project's res/po files.
 */
public class CoreLocalizationPage extends TizenFormPage implements ISectionTableEvent {
	private FormToolkit toolkit;
	private UiAttrLocaledName fUiNames;
	private UiSectionTable fIconTable;
	private TableViewer fPOTable;

	/**
	 * Shows a table row's cells: a LocaledValue icon as language, dpi and file, and a PO row as
	 * the String[] that updatePOTable built.
	 */
	private static class RowLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			String text = null;
			if (element instanceof LocaledValue) {
				LocaledValue lv = (LocaledValue) element;
				text = columnIndex == 0 ? lv.getLocale() : columnIndex == 1 ? lv.getDpi() : lv.getValue();
			} else if (element instanceof String[]) {
				text = ((String[]) element)[columnIndex];
			}
			return text == null ? "" : text;
		}
	}

	public CoreLocalizationPage(ManifestEditor editor) {
		super(editor, "Localization", Messages.CoreLocalizationPage_label);
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm scrolledForm = managedForm.getForm();
		scrolledForm.setExpandVertical(true);
		scrolledForm.setExpandHorizontal(true);
		toolkit = managedForm.getToolkit();
		Composite body = scrolledForm.getBody();
		body.setLayout(new GridLayout());

		String imagePath = IdePlugin.getDefault()
				.getResourceLocationURL("icons/editor/title_localization.png").getFile();
		Composite client = SectionHelper.createHeaderSection(toolkit, body,
				Messages.CoreLocalizationPage_label, imagePath,
				Messages.CoreLocalizationPage_title, Messages.CoreLocalizationPage_desc);

		// Labels with an xml:lang; the label without one is edited on the Overview page.
		fUiNames = new UiAttrLocaledName(this, false);
		fUiNames.createUi(client, toolkit, "Label", true);

		fIconTable = new UiSectionTable();
		fIconTable.createSection(toolkit, client, Messages.CoreLocalizationPage_icon_title,
				Messages.CoreLocalizationPage_icon_desc, new String[] { "Language", "Resolution", "File" },
				new int[] { 150, 100, 350 }, new RowLabelProvider());
		fIconTable.setEventHandler(this);

		Label poLabel = toolkit.createLabel(client, Messages.CoreLocalizationPage_po_title);
		poLabel.setFont(JFaceResources.getBannerFont());
		fPOTable = new TableViewer(client, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		fPOTable.getTable().setHeaderVisible(true);
		fPOTable.getTable().setLinesVisible(true);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 150;
		fPOTable.getTable().setLayoutData(gd);
		fPOTable.setContentProvider(new ArrayContentProvider());
		fPOTable.setLabelProvider(new RowLabelProvider());

		update(getEditor().getCoreManifest());
	}

	/**
	 * Refills the labels, the icons and the PO strings from the model. Does nothing before the
	 * page's controls exist; createFormContent calls it once they do.
	 */
	public void update(Manifest model) {
		if (fUiNames == null)
			return;
		IApplication app = model.getDefaultApp();
		fUiNames.setInput(app.getLabels());
		fIconTable.getTable().setInput(app.getIcons());
		updatePOTable();
	}

	/**
	 * One column per res/po file, named by its language, and one row per label of the PO files,
	 * each cell the label's value in that column's language.
	 */
	private void updatePOTable() {
		ManifestEditor editor = getEditor();
		for (TableColumn column : fPOTable.getTable().getColumns())
			column.dispose();
		List<String> codes = new ArrayList<String>();
		new TableColumn(fPOTable.getTable(), SWT.NONE).setText("Label");
		// getLanguageValueList keys its values by the file's code, lowercased and hyphenated.
		for (Map.Entry<String, File> entry : new TreeMap<String, File>(editor.getColumnMap()).entrySet()) {
			String name = entry.getValue().getName();
			codes.add(name.substring(0, name.length() - ManifestEditor.TRUNCATION_LENGTH)
					.replace('_', '-').toLowerCase());
			new TableColumn(fPOTable.getTable(), SWT.NONE).setText(entry.getKey());
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (String label : editor.getLabelListFromPOFile()) {
			Map<String, String> values = editor.getLanguageValueList(label);
			String[] row = new String[codes.size() + 1];
			row[0] = label;
			for (int i = 0; i < codes.size(); i++)
				row[i + 1] = values.get(codes.get(i));
			rows.add(row);
		}
		fPOTable.setInput(rows);
		for (TableColumn column : fPOTable.getTable().getColumns())
			column.pack();
	}

	private LocaledValue getSelectedIcon() {
		return (LocaledValue) ((IStructuredSelection) fIconTable.getTable().getSelection()).getFirstElement();
	}

	public void onAdd() {
		openIconDialog(null);
	}

	public void onEdit() {
		LocaledValue lv = getSelectedIcon();
		if (lv != null)
			openIconDialog(lv);
	}

	public void onRemove() {
		LocaledValue lv = getSelectedIcon();
		if (lv != null) {
			getEditor().getCoreManifest().getDefaultApp().getIcons().remove(lv);
			fIconTable.getTable().refresh();
			setDirty(true);
		}
	}

	/**
	 * Adds the chosen icon, or puts it in place of the edited one. An icon with neither language
	 * nor dpi becomes the default icon, which the dialog has already confirmed. Icons whose files
	 * the dialog deleted are dropped, whether it ends with OK or not.
	 */
	private void openIconDialog(LocaledValue edited) {
		UiNewMultiResolutionIconChooserDialog dlg = new UiNewMultiResolutionIconChooserDialog(toolkit, this);
		if (edited != null) {
			Icon icon = new Icon();
			icon.setLang(edited.getLocale());
			icon.setDpi(edited.getDpi());
			icon.setValue(edited.getValue());
			dlg.setIcon(icon);
		}
		IApplication app = getEditor().getCoreManifest().getDefaultApp();
		List<LocaledValue> icons = app.getIcons();
		boolean changed = false;
		if (dlg.open() == Window.OK) {
			Icon icon = dlg.getIcon();
			int index = edited == null ? icons.size() : icons.indexOf(edited);
			icons.remove(edited);
			if (icon.getLang().isEmpty() && icon.getDpi().isEmpty())
				app.setDefaultIcon(icon);
			else
				icons.add(index, new LocaledValue(icon.getLang(), icon.getValue(), icon.getDpi()));
			changed = true;
		}
		for (Iterator<LocaledValue> it = icons.iterator(); it.hasNext();) {
			if (dlg.getDeleteList().contains(it.next().getValue())) {
				it.remove();
				changed = true;
			}
		}
		if (changed) {
			fIconTable.getTable().refresh();
			setDirty(true);
		}
	}
}
