/*
 * Builds a section made of a bold title label, a description label, a row of add, edit and remove
 * buttons, and a table viewer with fixed-width columns, all added straight into the caller's
 * parent. The instance listens to its own buttons and table and forwards add, edit and remove
 * requests to the ISectionTableEvent handler, which does the real work on the table's data.
 * createSection must run before the getters, setEnabled or any event, and setEventHandler must run
 * before a button is pressed. The edit and remove buttons follow the table selection.
 */
package org.ixvanix.nativecore.misc.editor;

import java.net.URL;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.ixvanix.nativecore.misc.IdePlugin;

/**
 * Builds a titled table with add, edit and remove buttons. Button presses and double-clicks are
 * passed on to the ISectionTableEvent handler.
 */
public class UiSectionTable implements SelectionListener,
		ISelectionChangedListener, IDoubleClickListener {
	private TableViewer fTable;
	private Button fAddBtn;
	private Button fRemoveBtn;
	private Button fEditBtn;
	private Composite tableComposite;
	/**
	 * Null until setEventHandler is called. doubleClick checks for null, but widgetSelected does
	 * not.
	 */
	ISectionTableEvent fEventHandler;

	/**
	 * Makes a bold copy of the control's font only to read its FontData, then destroys that copy.
	 * A fontSize of 10 sets the height to 10 points, and 0 keeps the original height. Each call
	 * makes a new Font, which is disposed when the control is disposed.
	 */
	private Font getBoldFont(Control label, int fontSize) {
		FontDescriptor boldDescriptor = FontDescriptor.createFrom(
				label.getFont()).setStyle(SWT.BOLD);
		Font boldFont = boldDescriptor.createFont(label.getDisplay());
		FontData[] fD = boldFont.getFontData();
		boldDescriptor.destroyFont(boldFont);
		if (fontSize != 0)
			fD[0].setHeight(fontSize);
		Font font = new Font(null, fD[0]);
		label.addDisposeListener(e -> font.dispose());
		return font;
	}

	/**
	 * columnWidth needs at least as many entries as columnNames, since both are indexed by the
	 * same i. A null labelProvider leaves the viewer's default labels in place.
	 */
	public void createSection(FormToolkit toolkit, Composite parent,
			String sectionTitle, String desc, String[] columnNames,
			int[] columnWidth, ITableLabelProvider labelProvider) {
		Label textLabel = new Label(parent, SWT.NONE);
		textLabel.setFont(getBoldFont(textLabel, 10));
		textLabel.setText(sectionTitle);
		textLabel.setBackground(new Color(null, 255, 255, 255));
		textLabel.setForeground(new Color(null, 0, 138, 238));

		Label desLabel = new Label(parent, SWT.LEFT);
		desLabel.setText(desc);
		desLabel.setBackground(new Color(null, 255, 255, 255));
		desLabel.setForeground(new Color(null, 51, 51, 51));
		desLabel.setFont(getBoldFont(desLabel, 10));

		// 버튼 부분
		GridData buttonGridData = new GridData();
		buttonGridData.horizontalAlignment = GridData.END;
		buttonGridData.grabExcessHorizontalSpace = true;
		Composite buttonsComposite = toolkit.createComposite(parent);
		buttonsComposite.setLayout(new GridLayout(3, false));
		buttonsComposite.setLayoutData(buttonGridData);

		fAddBtn = new Button(buttonsComposite, SWT.LEFT_TO_RIGHT);
		URL url = IdePlugin.getDefault().getResourceLocationURL(
				"icons/editor/btn_add_over.png");
		String fBtnAddEnabled = url.getFile();
		// url.getFile() is the URL's path part, which ImageData reads as a file name. The dispose
		// listener two lines down frees this image along with the button.
		fAddBtn.setBackgroundImage(new Image(null, new ImageData(fBtnAddEnabled)));
		fAddBtn.addSelectionListener(this);
		fAddBtn.addDisposeListener(e -> fAddBtn.getBackgroundImage().dispose());

		fEditBtn = new Button(buttonsComposite, SWT.LEFT_TO_RIGHT);
		url = IdePlugin.getDefault().getResourceLocationURL(
				"icons/editor/btn_edit_over.png");
		String fBtnEditEnabled = url.getFile();
		fEditBtn.setBackgroundImage(new Image(null, new ImageData(fBtnEditEnabled)));
		fEditBtn.addSelectionListener(this);
		fEditBtn.addDisposeListener(e -> fEditBtn.getBackgroundImage().dispose());
		// Edit and remove start disabled. selectionChanged turns them on once a row is selected.
		fEditBtn.setEnabled(false);

		fRemoveBtn = new Button(buttonsComposite, SWT.LEFT_TO_RIGHT);
		url = IdePlugin.getDefault().getResourceLocationURL(
				"icons/editor/btn_delete_over.png");
		String fBtnRemoveEnabled = url.getFile();
		fRemoveBtn.setBackgroundImage(new Image(null, new ImageData(fBtnRemoveEnabled)));
		fRemoveBtn.addSelectionListener(this);
		fRemoveBtn.addDisposeListener(e -> fRemoveBtn.getBackgroundImage().dispose());
		fRemoveBtn.setEnabled(false);

		// 그리드테이블
		Composite tableGridComposite = toolkit.createComposite(parent);
		// One grid column per table column.
		GridLayout gl = new GridLayout(columnNames.length, false);
		gl.marginWidth = 0;
		tableGridComposite.setLayout(gl);

		GridData gridData = new GridData(GridData.FILL_BOTH);
		// Preferred size of the table area, 150 px high and 600 px wide, before FILL_BOTH
		// stretches it.
		gridData.heightHint = 150;
		gridData.widthHint = 600;
		tableGridComposite.setLayoutData(gridData);
		toolkit.paintBordersFor(tableGridComposite);
		// The field refers to the outer grid composite, not the inner tableComposite created next.
		this.tableComposite = tableGridComposite;

		Composite tableComposite = new Composite(tableGridComposite, SWT.NONE);
		tableComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true, 1, 1));
		TableColumnLayout layout = new TableColumnLayout();
		tableComposite.setLayout(layout);

		fTable = new TableViewer(tableComposite, SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.BORDER | SWT.FULL_SELECTION);
		Table table = fTable.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// The viewer's input must be an array or collection. Callers set it through getTable().
		fTable.setContentProvider(new ArrayContentProvider());

		// For example, names {"Key", "Value"} with widths {120, 300} give two resizable columns of
		// 120 and 300 px. A widths array shorter than names throws ArrayIndexOutOfBoundsException
		// at the missing index.
		for (int i = 0; i < columnNames.length; i++) {
			TableViewerColumn col = new TableViewerColumn(fTable, SWT.NONE);
			layout.setColumnData(col.getColumn(), new ColumnPixelData(
					columnWidth[i], true, true));
			col.getColumn().setText(columnNames[i]);
		}

		// An ITableLabelProvider is asked for text and image by column index, so its indexes must
		// follow the order of columnNames.
		if (labelProvider != null)
			fTable.setLabelProvider(labelProvider);

		fTable.addSelectionChangedListener(this);
		fTable.addDoubleClickListener(this);

	}

	/**
	 * Null before createSection has run.
	 */
	public TableViewer getTable() {
		return fTable;
	}

	public Composite getTableComposite() {
		return tableComposite;
	}

	public void setEventHandler(ISectionTableEvent fEvent) {
		this.fEventHandler = fEvent;
	}

	/**
	 * Disabling turns off all three buttons. Enabling turns edit and remove on only when a row is
	 * selected.
	 */
	public void setEnabled(boolean enable) {
		// All three buttons first take the given state. When enabling, edit and remove are then
		// set again from the current selection.
		fAddBtn.setEnabled(enable);
		fEditBtn.setEnabled(enable);
		fRemoveBtn.setEnabled(enable);

		if (enable) {
			if (fTable.getSelection().isEmpty()) {
				fEditBtn.setEnabled(false);
				fRemoveBtn.setEnabled(false);
			} else {
				fEditBtn.setEnabled(true);
				fRemoveBtn.setEnabled(true);
			}
		}
	}

	/*
	 * SelectionListener methods
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// setEventHandler must be called before any button is pressed; fEventHandler is used here
		// without a null check.
		if (e.widget == fAddBtn) {
			fEventHandler.onAdd();
		}

		if (e.widget == fRemoveBtn) {
			fEventHandler.onRemove();
		}

		if (e.widget == fEditBtn) {
			fEventHandler.onEdit();
		}
	}

	/**
	 * A default selection on a button does nothing, so only widgetSelected reaches the handler.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// Runs on every selection change, even while setEnabled(false) is in force. Selecting a
		// row then turns edit and remove back on.
		if (event.getSelection().isEmpty()) {
			fRemoveBtn.setEnabled(false);
			fEditBtn.setEnabled(false);
		} else {
			fRemoveBtn.setEnabled(true);
			fEditBtn.setEnabled(true);
		}

	}

	/**
	 * double click event method
	 */
	@Override
	public void doubleClick(DoubleClickEvent event) {
		// The null check means a double-click before setEventHandler does nothing instead of
		// throwing.
		if (fEventHandler != null)
			fEventHandler.onEdit();
	}

	/**
	 * Only hides the button; a double-click still calls onEdit on the handler.
	 */
	public void setEditNotVisible() {
		if (fEditBtn != null)
			fEditBtn.setVisible(false);
	}
}
