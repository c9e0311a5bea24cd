/*
 * Builds a form section that lists locale and value pairs in a two-column table with add, edit and
 * remove buttons, and keeps the caller's list, the table and the page's dirty flag in step.
 * createUi must run before setInput, because setInput, validate and every handler use fTable. Add
 * and edit open the nested dialog, which offers only locales not already in the list and hands
 * back the chosen locale and trimmed text. Table selection drives updateRemoveButtonStatus, and
 * validate posts or clears a page error when a mandatory list is empty.
 */
package org.ixvanix.nativecore.misc.editor;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionStatusDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.ixvanix.nativecore.misc.IdePlugin;
import org.ixvanix.nativecore.misc.core.LanguageData;
import org.ixvanix.nativecore.misc.core.LanguageListXmlStore;
import org.ixvanix.nativecore.misc.core.LocaledValue;

/**
 * 제목 란 관리하는 부품을 만듬
 */
public class UiAttrLocaledName extends UiAttribute{
	
	Label fTabelDes;
	Button fAddBtn;
	Button fRemoveBtn;
	TableViewer fTable;
	/**
	 * The caller's own list, changed in place by add and remove, while the table holds a separate
	 * array built in setInput, so every change is applied to both.
	 */
	List<LocaledValue> fInput;
	private Button fEditBtn;
	/**
	 * While true, the row whose locale is "en-gb" can be edited but not removed.
	 */
	private boolean fDefaultLocaleRequired = true;
	Composite titleComposite;
	Composite tableGridComposite;

	public UiAttrLocaledName(TizenFormPage page, boolean mandatory) {
		super(page, mandatory);
	}
	
	/**
	 * The null checks let this run before createUi has built either composite.
	 */
	public void setVisible(boolean visible) {
		if(titleComposite != null)
			titleComposite.setVisible(visible);
		
		if(tableGridComposite != null)
			tableGridComposite.setVisible(visible);
	}
	
	/**
	 * Needs a non-null input and an already built table. On an empty list the buttons keep their
	 * current state, and validate then refreshes the mandatory error.
	 */
	public void setInput(List<LocaledValue> input) {
		fInput = input;
		fTable.setInput(fInput.toArray());
		if(!fInput.isEmpty()) {
			updateRemoveButtonStatus();
		}
		validate();
	}
	/**
	 * Returns the live list, so edits made here show up in the caller's list. Before setInput it
	 * returns a new empty list that is not kept, so additions to it are lost.
	 */
	public List<LocaledValue> getInput(){
		if(fInput != null) {
			return fInput;
		}
		return new ArrayList<LocaledValue>();
	}
	
	/**
	 * Takes effect on the next updateRemoveButtonStatus call, such as the next selection change,
	 * not at once.
	 */
	public void setDefaultLocaleRequired(boolean defaultLocaleRequired) {
		fDefaultLocaleRequired = defaultLocaleRequired;
	}
	/**
	 * 라벨을 bold체로 변환
	 * @param label 구성요소
	 * @param fontSize 폰트크기
	 * @return	변경한 폰드정보
	 */
	private Font getBoldFont(Control label, int fontSize) {
		// A fontSize of 0 keeps the label's own height. Only the first FontData is used, and every
		// call returns a new Font, disposed with the label.
		FontDescriptor boldDescriptor = FontDescriptor.createFrom(label.getFont()).setStyle(SWT.BOLD);
		Font boldFont = boldDescriptor.createFont(label.getDisplay()); 
		// The bold font is created only to read its FontData, and is destroyed right after.
		FontData[] fD = boldFont.getFontData();
		boldDescriptor.destroyFont(boldFont);
		if(fontSize != 0) {
			fD[0].setHeight(fontSize);		
		}
		Font font = new Font(null, fD[0]);
		label.addDisposeListener(e -> font.dispose());
		return font;
	}
	
	/**
	 * 제목 설명부분을 만듭니다 이부분은 목록과 추가삭제 버튼을 표시합니다
	 * @param parent 부모 컨틀롤
	 * @param toolkit 기존 폼 수정을 위한 toolkit
	 * @param labelText 라벨 표시 문자열
	 * @param isTextBold  라벨 글자에 볼드체 적용 여부
	 */
	public void createUi(Composite parent, FormToolkit toolkit, final String labelText, boolean isTextBold) {
		// This GridData is used only by the title row.
		GridData tableGridData = new GridData(SWT.FILL, 1025, true, false);
		//라벨부분
		
		titleComposite = toolkit.createComposite(parent);
		titleComposite.setLayout(new GridLayout(2, true));
		
		titleComposite.setLayoutData(tableGridData);
		
		fTabelDes = new Label(titleComposite, 1024);
		fTabelDes.setText(labelText);
		if(isTextBold) {
			fTabelDes.setFont(getBoldFont(fTabelDes, 10));
			fTabelDes.setForeground(new Color(null, 51, 51, 51));
		}
		fTabelDes.setBackground(new Color(null, 255, 255, 255));
		
		//버튼 부분
		GridData buttonGridData = new GridData();
		// The same GridData object is set on the buttons composite and on all three buttons, so
		// changing it changes all four layouts.
		buttonGridData.horizontalAlignment = GridData.END;
		buttonGridData.grabExcessHorizontalSpace = true;
		Composite buttonsComposite = new Composite(titleComposite, SWT.RIGHT);
		buttonsComposite.setLayout(new GridLayout(3, false));
		buttonsComposite.setLayoutData(buttonGridData);
		buttonsComposite.setBackground(new Color(null, 255, 255, 255));
		
		fAddBtn = new Button(buttonsComposite, SWT.LEFT_TO_RIGHT);
		URL url = IdePlugin.getDefault().getResourceLocationURL("icons/editor/btn_add_over.png");
		// ImageData reads the icon through the path part of the plugin resource URL.
		String fAddBtnEnabled = url.getFile();
		fAddBtn.setBackgroundImage(new Image(null, new ImageData(fAddBtnEnabled)));
		fAddBtn.setLayoutData(buttonGridData);
		fAddBtn.addDisposeListener(e -> fAddBtn.getBackgroundImage().dispose());
		fAddBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// Passing fInput lets the dialog leave out locales that already have an entry.
				LocaleNameDialog dlg = new LocaleNameDialog(Display.getDefault().getActiveShell(), labelText, fInput);
				dlg.setValueLabel(labelText);
				if(dlg.open() == LocaleNameDialog.OK) {
					LocaledValue created = new LocaledValue(dlg.getLocale(), dlg.getName());
					if(fInput != null)
						fInput.add(created);
					// The table is updated separately because it holds an array copy rather than
					// fInput itself.
					fTable.add(created);
					getPage().setDirty(true);
					// Revalidating here clears the mandatory error once the first entry exists.
					validate();
				}
			}
		});
		
		fEditBtn = new Button(buttonsComposite, SWT.LEFT_TO_RIGHT);
		url = IdePlugin.getDefault().getResourceLocationURL("icons/editor/btn_edit_over.png");
		String fEditBtnEnabled = url.getFile();
		fEditBtn.setBackgroundImage(new Image(null, new ImageData(fEditBtnEnabled)));
		fEditBtn.setLayoutData(buttonGridData);
		fEditBtn.addDisposeListener(e -> fEditBtn.getBackgroundImage().dispose());
		fEditBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				onEdit(labelText);
			}
		});
		// Edit and remove stay disabled until updateRemoveButtonStatus sees a selection.
		fEditBtn.setEnabled(false);

		fRemoveBtn =new Button(buttonsComposite, SWT.LEFT_TO_RIGHT);
		url = IdePlugin.getDefault().getResourceLocationURL("icons/editor/btn_delete_over.png");
		String fRemoveBtnEnabled = url.getFile();
		fRemoveBtn.setBackgroundImage(new Image(null, new ImageData(fRemoveBtnEnabled)));
		fRemoveBtn.setLayoutData(buttonGridData);
		fRemoveBtn.addDisposeListener(e -> fRemoveBtn.getBackgroundImage().dispose());
		fRemoveBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// Only the first selected element is removed. The table is created without
				// SWT.MULTI, so it allows a single selection.
				IStructuredSelection sel = (IStructuredSelection) fTable.getSelection();
				LocaledValue lv = (LocaledValue) sel.getFirstElement();
				if(lv != null) {
					if(fInput != null)
						fInput.remove(lv);
					fTable.remove(lv);
					getPage().setDirty(true);
					validate();
				}
			}
		});
		fRemoveBtn.setEnabled(false);
		
		//그리드테이블
		tableGridComposite = toolkit.createComposite(parent);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		tableGridComposite.setLayout(gl);
		
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// Gives the table area a preferred height of 200 pixels even when the list is empty.
		gridData.heightHint = 200;
		tableGridComposite.setLayoutData(gridData);
		toolkit.paintBordersFor(tableGridComposite);
		
		Composite tableComposite = new Composite(tableGridComposite, SWT.NONE);
		tableComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
		TableColumnLayout layout = new TableColumnLayout();
		tableComposite.setLayout(layout);
		
		fTable = new TableViewer(tableComposite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		Table table = fTable.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableViewerColumn col = new TableViewerColumn(fTable, SWT.NONE);
		// The Language column is a fixed 100 pixels and resizable. The value column, weight 2 with
		// a 20 pixel minimum, takes the remaining width.
		layout.setColumnData(col.getColumn(), new ColumnPixelData(100, true, true));
		col.getColumn().setText("Language");
		col.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if(element instanceof LocaledValue) {
					return ((LocaledValue) element).getLocale();
				}
				return super.getText(element);
			}
		});
		col = new TableViewerColumn(fTable, SWT.LEFT);
		layout.setColumnData(col.getColumn(), new ColumnWeightData(2, 20, true));
		col.getColumn().setText(labelText);
		col.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if(element instanceof LocaledValue) {
					return ((LocaledValue) element).getValue();
				}
				return super.getText(element);
			}
		});
		
		// ArrayContentProvider matches the Object array passed in setInput.
		fTable.setContentProvider(new ArrayContentProvider());
		// Double-clicking a row does the same as the edit button, using the same title.
		fTable.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				onEdit(labelText);
			}
		});
		
		fTable.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updateRemoveButtonStatus();
				
			}
		});
		
	}
	
	/**
	 * With no selection both buttons are disabled. With one, both are enabled and remove is turned
	 * off again for "en-gb" while the default locale is required. For example, selecting the en-gb
	 * row leaves edit on and remove off.
	 */
	protected void updateRemoveButtonStatus() {
		IStructuredSelection sel = (IStructuredSelection) fTable.getSelection();
		LocaledValue lv = (LocaledValue) sel.getFirstElement();
		if(lv == null) {
			fRemoveBtn.setEnabled(false);
			fEditBtn.setEnabled(false);
		} else {
			fRemoveBtn.setEnabled(true);
			fEditBtn.setEnabled(true);
			if(fDefaultLocaleRequired && lv.getLocale() != null && lv.getLocale().equals("en-gb")) {
				fRemoveBtn.setEnabled(false);		
			}
		}
	}

	/**
	 * Does nothing when no row is selected.
	 */
	protected void onEdit(String title) {
		IStructuredSelection sel = (IStructuredSelection) fTable.getSelection();
		LocaledValue lv = (LocaledValue) sel.getFirstElement();
		if(lv == null)
			return;
		
		// The filter also contains the edited row's own locale, so setEditMode lets the dialog add
		// it back to the combo.
		LocaleNameDialog dlg = new LocaleNameDialog(Display.getDefault().getActiveShell(), title, fInput);
		dlg.setEditMode(lv);
		dlg.setValueLabel(title);
		if(dlg.open() == LocaleNameDialog.OK) {
			// The selected object is changed in place, so the same element in fInput changes too.
			// No validate call follows, because the entry count is unchanged.
			lv.setLocale(dlg.getLocale());
			lv.setValue(dlg.getName());
			fTable.update(lv, null);
			// The locale may have changed to or from "en-gb", so the remove button is rechecked.
			updateRemoveButtonStatus();
			getPage().setDirty(true);
		}
	}
	
	/**
	 * 유효성 검사
	 */
	public boolean validate() {
		//1. label이 있는지 확인한다.
		if(isMandatory() && fInput.size() == 0) {
			// The message is keyed on the table widget, so removeMessage with the same key and
			// control clears it. A mandatory attribute needs fInput set before this runs.
			getPage().getManagedForm().getMessageManager().addMessage(fTable.getTable(), "Label is mandatory attribute.", null, IMessageProvider.ERROR, fTable.getTable());
			return false;
		}
		
		getPage().getManagedForm().getMessageManager().removeMessage(fTable.getTable(), fTable.getTable());
		return true;
	}
	
	/**
	 * 언어와 메모입력을 처리 하는 다이얼로그를 띄움
	 *
	 */
	private static class LocaleNameDialog extends org.eclipse.ui.dialogs.SelectionStatusDialog
	implements Listener {
		
		/**
		 * Used both as the value field's caption and in the "Enter a ..." error text.
		 */
		private String       fValueLabel = "Name";
		private String       fLocale;
		private String		 fName;
		/**
		 * Locales already used by the list, which the combo leaves out.
		 */
		private Set<String>	 fFilter;
		private Combo        fLocaleCombo;
		private Text		 fNameText;
		/**
		 * When set before open, createDialogArea switches to edit mode and preloads this entry.
		 */
		private LocaledValue fEditTarget;
		/**
		 * Same approach as the outer helper. A size of 0 keeps the label's own height.
		 */
		private Font getBoldFont(Control label, int fontSize) {
			FontDescriptor boldDescriptor = FontDescriptor.createFrom(label.getFont()).setStyle(SWT.BOLD);
			Font boldFont = boldDescriptor.createFont(label.getDisplay()); 
			FontData[] fD = boldFont.getFontData();
			boldDescriptor.destroyFont(boldFont);
			if(fontSize != 0) {
				fD[0].setHeight(fontSize);		
			}
			Font font = new Font(null, fD[0]);
			label.addDisposeListener(e -> font.dispose());
			return font;
		}
		
		/**
		 * A null filter leaves the set empty, so every language is offered.
		 */
		public LocaleNameDialog(Shell parentShell, String title, List<LocaledValue> filter) {
			super(parentShell);
			setTitle(title);
			fFilter = new HashSet<String>();
			if(filter != null) {
				for(LocaledValue lvalue :  filter)
				fFilter.add(lvalue.getLocale());
			}
		}

		public void setEditMode(LocaledValue lv) {
			fEditTarget = lv;
		}
		
		public void setValueLabel(String valueLabel) {
			fValueLabel = valueLabel;
		}
		public String getLocale() {
			return fLocale;
		}
		public String getName() {			
			return fName;
		}

		/**
		 * Registered for combo KeyUp and text Modify events, so the status is rechecked as the
		 * user types or picks.
		 */
		public void handleEvent( Event event ) {
			validate();
		}

		/**
		 * validate calls this on every change, so fName and fLocale follow the widgets. The name
		 * is trimmed, and the locale is taken as shown.
		 */
		protected void computeResult() {
			fName = fNameText.getText().trim();
			fLocale = fLocaleCombo.getText();
		}

		/**
		 * 유효성검사
		 */
		private void validate() {
			IStatus status = null;
			computeResult();
			// Only the name is checked: blank or whitespace-only text gives an error status, and
			// the locale is not checked.
			if(fName.length() == 0) {
				status = new Status( IStatus.ERROR, "org.ixvanix.nativecore.misc", "Enter a " + fValueLabel );
			} else {
				status = new Status( IStatus.OK, "org.ixvanix.nativecore.misc", null );
			}
			updateStatus( status );
		}

		protected Control createDialogArea( Composite parent ) {
			Composite grid = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.marginTop = 20;
			layout.marginBottom = 9;
			layout.marginLeft = 20;
			layout.marginRight = 20;
			layout.verticalSpacing = 10;
			grid.setLayout(layout);
			GridData gd = new GridData( GridData.FILL, GridData.FILL, true, true );
			// Sets a preferred dialog content width of 510 pixels.
			gd.widthHint = 510;
			grid.setLayoutData( gd );

			//언어선택부분
			{
				Label label = new Label(grid, SWT.NONE);
				label.setText( "Language:" );
				label.setFont(getBoldFont(label, 0));
				label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1,1));
			}
			
			fLocaleCombo = new Combo(grid, SWT.READ_ONLY);
			ArrayList<LanguageData> languageList = LanguageListXmlStore.getInstance().getLanguageList();
			
			// Languages appear in the store's order, minus those already used.
			for(LanguageData lang : languageList) {
				String id = lang.getId();
				if(!fFilter.contains(id))
					fLocaleCombo.add(lang.getId());
			}
			
			fLocaleCombo.addListener(SWT.KeyUp, this);
			
			// If en-gb is taken, the first remaining language is selected. If every language is
			// used the combo is empty, and the locale text becomes an empty string.
			if(fFilter.contains("en-gb")) {
				fLocaleCombo.select( 0 );
			} else {
				fLocaleCombo.setText("en-gb");
			}
			fLocaleCombo.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 1,1));
			fLocaleCombo.setLayout(new GridLayout());

			//NAME
			{
				Label label = new Label(grid, SWT.NONE);
				label.setText(fValueLabel+":");
				label.setFont(getBoldFont(label, 0));
				label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1,1));
			}
			fNameText = new Text(grid, SWT.BORDER);
			fNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1,1));
			fNameText.addListener(SWT.Modify, this);
			// Focus goes to the name field at once, so the user can start typing after the
			// language is chosen.
			fNameText.setFocus();

			// Runs after the filtered items are added, because the target's own locale was
			// filtered out as already used. Setting the text also fires the Modify listener.
			if(fEditTarget != null) {
				fLocaleCombo.add(fEditTarget.getLocale());
				fLocaleCombo.setText(fEditTarget.getLocale());
				fNameText.setText(fEditTarget.getValue());
			}
			
			setHelpAvailable( false );
			// Sets the starting status, which in add mode is the blank-name error until something
			// is typed.
			validate();
			return grid;
		}
	}
}
