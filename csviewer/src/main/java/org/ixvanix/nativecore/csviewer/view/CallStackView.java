/*
 * Parses a crash report file with CSFileReader and shows the resulting CSVO in three tabs: header
 * details, call stack beside a memory map, and debug messages. createPartControl builds every
 * widget first and then the file drop target, so the tables exist before any report is loaded.
 * startCallStackView and a file drop both parse a file and pass the CSVO to initCrashInformation,
 * which keeps it in csInfoVO and refills each tab. The listeners read csInfoVO and the tables
 * later on. Picking a header entry refills the header table, picking a call stack row highlights
 * the memory map range that holds its address, typing filters the debug messages, clicking a
 * column header sorts them, and Ctrl+C copies a row.
 */
package org.ixvanix.nativecore.csviewer.view;

import java.text.Collator;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.part.ViewPart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.ixvanix.nativecore.csviewer.control.CSFileReader;
import org.ixvanix.nativecore.csviewer.log.LogUIMessages;
import org.ixvanix.nativecore.csviewer.model.CSVO;
import org.ixvanix.nativecore.csviewer.model.CallStackVO;
import org.ixvanix.nativecore.csviewer.model.DebugMessageVO;
import org.ixvanix.nativecore.csviewer.model.HeaderVO;
import org.ixvanix.nativecore.csviewer.model.MemoryMapVO;
import org.ixvanix.nativecore.csviewer.model.RegisterVO;

public class CallStackView extends ViewPart {
	private static Logger logger = LoggerFactory.getLogger(CallStackView.class);
	/**
	 * Placeholder text written into the header fields and the extra debug message for .info
	 * reports.
	 */
	private static final String NA = "N/A";
	
	public CallStackView() {

	}

	@Override
	public void createPartControl(Composite parent) {
		// set the ui components
		initUIComponents(parent);
		
		// init drag and drop
		initDragAndDrop(parent);
	}

	@Override
	public void setFocus() {
	}
	
	/**
	 * An empty or null path is logged and ignored. A path ending in anything other than .cs or
	 * .info is ignored without a message. A null parse result leaves the view unchanged.
	 */
	public void startCallStackView(String strFilePath) {
		if (strFilePath == null || strFilePath.equals("")) {
			logger.info("There is no file to show in CallStackView");
			return;
		}

		// For "crash.info", demanglingFile runs, then parse, then the header and debug message
		// fields are set to N/A before display. For "crash.cs", only the N/A step is skipped.
		if (strFilePath.endsWith(".cs") || strFilePath.endsWith(".info")) {
			CSFileReader csFileReader = new CSFileReader(strFilePath);
			csFileReader.demanglingFile();
			
			CSVO result = csFileReader.parse();
			if (result != null) {
				if (strFilePath.endsWith(".info")) {
					notSupportedSettings(result);
				}		
				initCrashInformation(result);
			}

		} else {
			return;
		}
	}

	/**
	 * Changes the parsed result in place before it is shown. Setting format30 makes
	 * initHeaderTabItem open on the extra information entry instead of the software version entry.
	 */
	private void notSupportedSettings(CSVO result) {
		/**
		 * [Header Tab]
		 */
		result.getHeader().setFormat30(true);
		
		// [Header Tab] - SW Version
		HeaderVO header = result.getHeader();
		header.setModel(NA);
		header.setVersion(NA);
		header.setBuildNumber(NA);
		header.setBuildDate(NA);
		
		// [Header Tab] - Crash Information
		header.setSignal(NA);
		header.setCrashDate(NA);
		
		// [Header Tab] - Package Information
		header.setPackageName(NA);
		header.setPackageType(NA);
		header.setPackageVersion(NA);
		header.setAppID(NA);
		header.setAppName(NA);
		header.setAppType(NA);
		header.setCategories(NA);
		
		/**
		 * [Debug Message]
		 */
		ArrayList<DebugMessageVO> debugMessageList = result.getDebugMessageList();
		DebugMessageVO debugMessageVO = new DebugMessageVO();
		debugMessageVO.setDate(NA);		
		// Appends one row to the list the result already holds; only its date is set here, so at
		// least one debug message row is shown.
		debugMessageList.add(debugMessageVO);
		
		result.setDebugMessageList(debugMessageList);
	}
	
	/**
	 * Clears the header table and refills it from the HeaderVO part that matches idxHeaderList.
	 * The indexes follow the order of the items in listHeader. An index matching no case, such as
	 * -1 when nothing is selected, leaves the table empty. Each String[] becomes one row, with its
	 * texts spread over the two columns in order.
	 */
	private void setHeaderTableValue(int idxHeaderList, HeaderVO headerVO) {
		tableHeader.removeAll();
		
		switch (idxHeaderList) {
		case IDX_HEADER_LIST_SW_VERSION:
			String[][] sWVersionItems = headerVO.getSWVersionItems();
			if (sWVersionItems != null) {
				for (String[] strSWVersion : sWVersionItems) {
					TableItem ti = new TableItem(tableHeader, SWT.NONE);
					ti.setText(strSWVersion);
				}
			}
			break;
			
		case IDX_HEADER_LIST_EXTRA_INFORMATION:
			// The extra information entry is filled from the crash information items.
			String[][] extraInformationItems = headerVO.getCrashInformationItems();
			if (extraInformationItems != null) {
				for (String[] strExtraInformation : extraInformationItems) {
					TableItem ti = new TableItem(tableHeader, SWT.NONE);
					ti.setText(strExtraInformation);
				}
			}
			break;
			
		case IDX_HEADER_LIST_SIGNAL_INFORMATION:
			String[][] signalInformationItems = headerVO.getSignalInformationItems();
			if (signalInformationItems != null) {
				for (String[] strSignalInformation : signalInformationItems) {
					TableItem ti = new TableItem(tableHeader, SWT.NONE);
					ti.setText(strSignalInformation);
				}
			}	
			break;
			
		case IDX_HEADER_LIST_REGISTER_INFORMATION:
			ArrayList<RegisterVO> registerVOList = headerVO.getRegisterList();
			if (registerVOList != null) {
				for (RegisterVO registerVO : registerVOList) {
					TableItem ti = new TableItem(tableHeader, SWT.NONE);
					// Registers come as objects rather than string arrays, so each row is built
					// here from name and value.
					ti.setText(new String[] { registerVO.getName(), registerVO.getValue() });
				}
			}
			break;
			
		case IDX_HEADER_LIST_MEMORY_INFORMATION:
			String[][] memoryInformationItems = headerVO.getMemoryInformationItems();
			if (memoryInformationItems != null) {
				for (String[] strMemoryInformation : memoryInformationItems) {
					TableItem ti = new TableItem(tableHeader, SWT.NONE);
					ti.setText(strMemoryInformation);
				}
			}
			break;
			
		case IDX_HEADER_LIST_PACKAGE_INFORMATION:
			String[][] packageInformationItems = headerVO.getPackageInformationItems();
			if (packageInformationItems != null) {
				for (String[] strPackageInformation : packageInformationItems) {
					TableItem ti = new TableItem(tableHeader, SWT.NONE);
					ti.setText(strPackageInformation);
				}
			}
			break;
		}
		
		// Packing after the rows are added sizes both columns to the widest text. The indexes rely
		// on the two columns created in initUIComponents.
		tableHeader.getColumn(0).pack();
		tableHeader.getColumn(1).pack();
	}
	
	/**
	 * The report currently shown; null until the first file is loaded. The listeners check it
	 * before reading from it.
	 */
	private CSVO csInfoVO = null;
	/**
	 * Stores the report before filling the tabs, because the listeners triggered later read it
	 * from the field. The order of the tab fills does not matter, since each fill clears only its
	 * own tables.
	 */
	public void initCrashInformation(CSVO csInfoVO) {
		this.csInfoVO = csInfoVO;

		// maintain the first tab
		tabFolder.setSelection(IDX_TAB_HEADER);

		// initialize the tab: Header
		initHeaderTabItem(csInfoVO.getHeader());

		// initialize the tab: Call Stack-Information
		initCallStackTabItem(csInfoVO.getCallStackList(), csInfoVO.getMemoryMapList());

		// initialize the tab: Debug Message
		initDebugMessageTabItem(csInfoVO.getDebugMessageList());
	}
	
	/**
	 * Setting a List selection in code sends no selection event, so the table is filled directly
	 * here instead of through ListSelectionListener.
	 */
	private void initHeaderTabItem(HeaderVO headerVO) {
		if (headerVO.isFormat30()) {
			listHeader.setSelection(IDX_HEADER_LIST_EXTRA_INFORMATION);
			setHeaderTableValue(IDX_HEADER_LIST_EXTRA_INFORMATION, headerVO);
	
		} else {
			listHeader.setSelection(IDX_HEADER_LIST_SW_VERSION);
			setHeaderTableValue(IDX_HEADER_LIST_SW_VERSION, headerVO);
		}
	}
		
	private void initCallStackTabItem(ArrayList<CallStackVO> listCallStackVO, ArrayList<MemoryMapVO> listMemoryMapVO) {
		tableCallStack.removeAll();
		tableMemoryMap.removeAll();

		if (listCallStackVO != null) {
			TableItem ti = null;
			String[] buf = new String[3];

			for (CallStackVO callStackVO : listCallStackVO) {
				ti = new TableItem(tableCallStack, SWT.NONE);

				// Column 1 holds the address text that ListSelectionListener later parses as hex,
				// with an optional 0x prefix.
				buf[0] = String.valueOf(callStackVO.getSerialNumber());
				buf[1] = callStackVO.getAddressS();
				buf[2] = callStackVO.getPayload();

				ti.setText(buf);
			}

			for (TableColumn column : tableCallStack.getColumns()) {
				column.pack();
			}
		}

		if (listMemoryMapVO != null) {
			TableItem ti = null;
			String[] buf = new String[4];

			for (MemoryMapVO memoryMapVO : listMemoryMapVO) {
				ti = new TableItem(tableMemoryMap, SWT.NONE);

				// Columns 0 and 1 must be bare hex digits: the selection listener parses them with
				// radix 16 and strips no prefix from them.
				buf[0] = memoryMapVO.getStartAddressS();
				buf[1] = memoryMapVO.getEndAddressS();
				buf[2] = memoryMapVO.getMod();
				buf[3] = memoryMapVO.getSoInfo();

				ti.setText(buf);
			}

			for (TableColumn column : tableMemoryMap.getColumns()) {
				column.pack();
			}
			tableMemoryMap.select(0);
			tableMemoryMap.deselect(0);
		}
	}
	
	/**
	 * Shows every message and then resets the filter controls. The combo goes back to index 2,
	 * which is the message column in comboItemsFilterDebugMessage, and the text box is emptied.
	 * With empty criteria the filter keeps every row.
	 */
	private void initDebugMessageTabItem(ArrayList<DebugMessageVO> listDebugMessage) {
		tableDebugMessage.removeAll();
		
		if (listDebugMessage != null) {
			TableItem ti = null;
			String[] buf = null;
			
			for (DebugMessageVO debugMessageVO : listDebugMessage) {
				ti = new TableItem(tableDebugMessage, SWT.NONE);
				// A new array for each row. The positions follow the IDX_DM_TABLE_COLUMN
				// constants, which match the order in which the columns are created.
				buf = new String[4];
				
				buf[IDX_DM_TABLE_COLUMN_DATE] = debugMessageVO.getDate();
				buf[IDX_DM_TABLE_COLUMN_TAG] = debugMessageVO.getTag();
				buf[IDX_DM_TABLE_COLUMN_PID] = debugMessageVO.getPID();				
				buf[IDX_DM_TABLE_COLUMN_MESSAGE] = debugMessageVO.getMessage();
				
				ti.setText(buf);					
			}
			
			
			for (TableColumn column : tableDebugMessage.getColumns()) {
				column.pack();
			}
		}
		
		// combo => message
		comboFilterDebugMessage.select(2);
		
		// text: empty
		textFilterDebugMessage.setText("");
	}
	
	/**
	 * Rebuilds the table from the full list, keeping rows whose chosen field contains strCriteria.
	 * strFilter is a combo item text equal to a column title, and it selects the field to test.
	 * The match is a case-sensitive substring test. For example, with Tag and "ab", the tag "xabc"
	 * is kept and "AB" is dropped. Columns are not repacked, and a previous sort order is lost.
	 */
	private void filterDebugMessageTabItem(ArrayList<DebugMessageVO> listDebugMessage, String strFilter, String strCriteria) {
		tableDebugMessage.removeAll();
		
		if (listDebugMessage != null) {
			boolean isFound = false;			
			String strValue = null;
			String[] buf = null;
			TableItem ti = null;
			
			for (DebugMessageVO debugMessageVO : listDebugMessage) {
				isFound = false;
				
				if (strFilter.equals(LogUIMessages.LOG_COLUMN_02_DEBUG_MESSAGE)) {
					strValue = debugMessageVO.getTag();
					if (strValue != null && strCriteria != null && strValue.contains(strCriteria)) {
						isFound = true;
					}
					
				} else if (strFilter.equals(LogUIMessages.LOG_COLUMN_03_DEBUG_MESSAGE)) {
					strValue = debugMessageVO.getPID();
					if (strValue != null && strCriteria != null && strValue.contains(strCriteria)) {
						isFound = true;
					}
					
				} else if (strFilter.equals(LogUIMessages.LOG_COLUMN_04_DEBUG_MESSAGE)) {
					strValue = debugMessageVO.getMessage();
					if (strValue != null && strCriteria != null && strValue.contains(strCriteria)) {
						isFound = true;
					}					
				}
				
				// text field => empty
				if (strCriteria != null && strCriteria.isEmpty()) {
					// Empty criteria override the column test, so clearing the box shows all rows
					// whatever the combo says.
					isFound = true;
				}
				
				if (isFound) {
					ti = new TableItem(tableDebugMessage, SWT.NONE);
					buf = new String[4];
					
					buf[IDX_DM_TABLE_COLUMN_DATE] = debugMessageVO.getDate();
					buf[IDX_DM_TABLE_COLUMN_TAG] = debugMessageVO.getTag();
					buf[IDX_DM_TABLE_COLUMN_PID] = debugMessageVO.getPID();				
					buf[IDX_DM_TABLE_COLUMN_MESSAGE] = debugMessageVO.getMessage();
					
					ti.setText(buf);
				}			
			}
		}
	}

	/**
	 * UI components
	 */
	// TabFolder
	private TabFolder tabFolder = null;
	/**
	 * Tab indexes match the order of strsTabTitle, which the switch in initUIComponents uses to
	 * build each tab.
	 */
	private static final int IDX_TAB_HEADER = 0;
	private static final int IDX_TAB_CALL_STACK_INFORMATION = 1;
	private static final int IDX_TAB_DEBUG_MESSAGE = 2;

	// Tab - Header
	private static final int IDX_HEADER_LIST_SW_VERSION = 0;
	/**
	 * These indexes must match the order of the items given to listHeader.setItems and the cases
	 * in setHeaderTableValue.
	 */
	private static final int IDX_HEADER_LIST_EXTRA_INFORMATION = 1;
	private static final int IDX_HEADER_LIST_SIGNAL_INFORMATION = 2;
	private static final int IDX_HEADER_LIST_REGISTER_INFORMATION = 3;
	private static final int IDX_HEADER_LIST_MEMORY_INFORMATION = 4;
	private static final int IDX_HEADER_LIST_PACKAGE_INFORMATION = 5;
	
	/**
	 * Width hint in pixels for the group that holds the header list.
	 */
	private static final int WIDTH_LIST_HEADER = 180;
	
	private Composite compositeHeader = null;
	private List listHeader = null;
	private Table tableHeader = null;
	
	// Tab - Call Stack (left: Call Stack, right: Map Information)
	private static final int WIDTH_SASH_CALL_STACK = 25;
	private Composite compositeCallStack = null;
	private Table tableCallStack = null;
	private Table tableMemoryMap = null;	
	/**
	 * Starts at WIDTH_SASH_CALL_STACK percent of the tab width, used as a FormAttachment
	 * numerator, and moves to a fixed pixel offset once dragged.
	 */
	private Sash sashCallStack = null;
	
	// Tab - Debug Message
	private static final int IDX_DM_TABLE_COLUMN_DATE = 0;
	/**
	 * Column indexes of the debug message table. They are shared by the row builders, the filter
	 * and sortColumn.
	 */
	private static final int IDX_DM_TABLE_COLUMN_TAG = 1;
	private static final int IDX_DM_TABLE_COLUMN_PID = 2;
	private static final int IDX_DM_TABLE_COLUMN_MESSAGE = 3;
	
	private Composite compositeDebugMessage = null;
	private Table tableDebugMessage = null;
	private TableColumn columnDate;
	private TableColumn columnTag;
	private TableColumn columnPID;
	private TableColumn columnMessage;
	private Combo comboFilterDebugMessage;
	/**
	 * The combo texts are the same constants as the debug message column titles.
	 * filterDebugMessageTabItem compares strFilter against them to choose a field, so both places
	 * must change together.
	 */
	private String[] comboItemsFilterDebugMessage = {
			LogUIMessages.LOG_COLUMN_02_DEBUG_MESSAGE, 
			LogUIMessages.LOG_COLUMN_03_DEBUG_MESSAGE, 
			LogUIMessages.LOG_COLUMN_04_DEBUG_MESSAGE};
	private Text textFilterDebugMessage;
	
	// initialize the UI components
	private void initUIComponents(Composite parent) {
		// The tab folder fills the whole view through the FillLayout set on the parent.
		tabFolder = new TabFolder(parent, SWT.BORDER);

		parent.setLayout(new FillLayout());

		// listeners
		ListSelectionListener listSelectionListener = new ListSelectionListener(parent);
		// One instance serves all four tables; each handler tells the tables apart by the event
		// source.
		CopyKeyAdapter copyKeyListener = new CopyKeyAdapter();
		DebugMessageColumnSelectionListener columnSelectionListener = new DebugMessageColumnSelectionListener(); 
		
		// GridData
		GridData gd = null;
		
		// tab title: 3
		String[] strsTabTitle = { LogUIMessages.LOG_TAB_TITLE_01, LogUIMessages.LOG_TAB_TITLE_02, LogUIMessages.LOG_TAB_TITLE_03 };

		for (int i = 0; i < strsTabTitle.length; i++) {
			TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
			tabItem.setText(strsTabTitle[i]);

			switch (i) {
			case IDX_TAB_HEADER:
				compositeHeader = new Composite(tabFolder, SWT.NONE);
				tabItem.setControl(compositeHeader);
				compositeHeader.setLayout(new GridLayout(2, false));
				
				Group groupHeaderList = new Group(compositeHeader, SWT.SHADOW_ETCHED_IN);
				groupHeaderList.setLayout(new FillLayout());
				
				gd = new GridData();
				gd.horizontalSpan = 1;
				gd.grabExcessVerticalSpace = true;
				gd.verticalAlignment = SWT.FILL;
				gd.widthHint = WIDTH_LIST_HEADER;
				groupHeaderList.setLayoutData(gd);
				
				// Single selection, so getSelectionIndex names the one entry whose data is shown.
				listHeader = new List(groupHeaderList, SWT.SINGLE);
				listHeader.setItems(new String[] { 
						LogUIMessages.LOG_LIST_ITEM_01_HEADER,
						LogUIMessages.LOG_LIST_ITEM_02_HEADER,
						LogUIMessages.LOG_LIST_ITEM_03_HEADER,
						LogUIMessages.LOG_LIST_ITEM_04_HEADER,
						LogUIMessages.LOG_LIST_ITEM_05_HEADER,
						LogUIMessages.LOG_LIST_ITEM_06_HEADER});
				listHeader.addSelectionListener(listSelectionListener);
				
				tableHeader = new Table(compositeHeader, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
				tableHeader.setHeaderVisible(true);
				tableHeader.setLinesVisible(true);				
				tableHeader.addKeyListener(copyKeyListener);
				
				TableColumn columnItemName = new TableColumn(tableHeader, SWT.NONE);
				columnItemName.setText(LogUIMessages.LOG_COLUMN_01_HEADER);
				columnItemName.pack();
				
				TableColumn columnItemValue = new TableColumn(tableHeader, SWT.NONE);
				columnItemValue.setText(LogUIMessages.LOG_COLUMN_02_HEADER);
				columnItemValue.pack();
				
				gd = new GridData();
				gd.horizontalSpan = 1;
				gd.grabExcessHorizontalSpace = true;
				gd.horizontalAlignment = SWT.FILL;
				gd.grabExcessVerticalSpace = true;
				gd.verticalAlignment = SWT.FILL;
				tableHeader.setLayoutData(gd);
				
				break;
				
			case IDX_TAB_CALL_STACK_INFORMATION:
				compositeCallStack = new Composite(tabFolder, SWT.NONE);
				tabItem.setControl(compositeCallStack);
				compositeCallStack.setLayout(new FormLayout());
				
				// sash
				sashCallStack = new Sash(compositeCallStack, SWT.VERTICAL);
				FormData fd = new FormData();
				fd.top = new FormAttachment(0, 0);
				fd.bottom = new FormAttachment(100, 0);
				fd.left = new FormAttachment(WIDTH_SASH_CALL_STACK, 0);
				sashCallStack.setLayoutData(fd);
				
				// left: call stack
				tableCallStack = new Table(compositeCallStack, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
				tableCallStack.setHeaderVisible(true);
				tableCallStack.setLinesVisible(true);
				// Shares the header list's listener, which branches on the event source.
				tableCallStack.addSelectionListener(listSelectionListener);
				tableCallStack.addKeyListener(copyKeyListener);

				TableColumn columnSerialNumber = new TableColumn(tableCallStack, SWT.NONE);
				columnSerialNumber.setText(LogUIMessages.LOG_COLUMN_01_LEFT_CALL_STACK);
				columnSerialNumber.pack();

				TableColumn columnDestiAddress = new TableColumn(tableCallStack, SWT.NONE);
				columnDestiAddress.setText(LogUIMessages.LOG_COLUMN_02_LEFT_CALL_STACK);
				columnDestiAddress.pack();

				TableColumn columnCallStack = new TableColumn(tableCallStack, SWT.NONE);
				columnCallStack.setText(LogUIMessages.LOG_COLUMN_03_LEFT_CALL_STACK);
				columnCallStack.pack();

				fd = new FormData();
				fd.top = new FormAttachment(0, 0);
				fd.bottom = new FormAttachment(100, 0);
				fd.left = new FormAttachment(0, 0);
				fd.right = new FormAttachment(sashCallStack, 0);
				// Both tables attach to the sash, so moving the sash resizes the left and right
				// sides together.
				tableCallStack.setLayoutData(fd);

				// right: memory map
				tableMemoryMap = new Table(compositeCallStack, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
				tableMemoryMap.setHeaderVisible(true);
				tableMemoryMap.setLinesVisible(true);
				tableMemoryMap.addKeyListener(copyKeyListener);

				TableColumn columnStartAddress = new TableColumn(tableMemoryMap, SWT.NONE);
				columnStartAddress.setText(LogUIMessages.LOG_COLUMN_01_RIGHT_CALL_STACK);
				columnStartAddress.pack();

				TableColumn columnEndAddress = new TableColumn(tableMemoryMap, SWT.NONE);
				columnEndAddress.setText(LogUIMessages.LOG_COLUMN_02_RIGHT_CALL_STACK);
				columnEndAddress.pack();

				TableColumn columnMod = new TableColumn(tableMemoryMap, SWT.NONE);
				columnMod.setText(LogUIMessages.LOG_COLUMN_03_RIGHT_CALL_STACK);
				columnMod.pack();

				TableColumn columnSO = new TableColumn(tableMemoryMap, SWT.NONE);
				columnSO.setText(LogUIMessages.LOG_COLUMN_04_RIGHT_CALL_STACK);
				columnSO.pack();

				fd = new FormData();
				fd.top = new FormAttachment(0, 0);
				fd.bottom = new FormAttachment(100, 0);
				fd.left = new FormAttachment(sashCallStack, 0);
				fd.right = new FormAttachment(100, 0);
				tableMemoryMap.setLayoutData(fd);

				// sash event
				sashCallStack.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						((FormData) sashCallStack.getLayoutData()).left = new FormAttachment(0, e.x);
						sashCallStack.getParent().layout();
					}
				});
				break;
				
			case IDX_TAB_DEBUG_MESSAGE:
				compositeDebugMessage = new Composite(tabFolder, SWT.NONE);
				tabItem.setControl(compositeDebugMessage);
				
				gd = new GridData(GridData.FILL_VERTICAL);	
				compositeDebugMessage.setLayoutData(gd);
				compositeDebugMessage.setLayout(new GridLayout(1, false));
								
				Composite compositeTableDebugMessage = new Composite(compositeDebugMessage, SWT.NONE);
				gd = new GridData(SWT.FILL, SWT.FILL, true, true);
				compositeTableDebugMessage.setLayoutData(gd);				
				compositeTableDebugMessage.setLayout(new FillLayout());				
				
				// Multiple selection is allowed here, but Ctrl+C copies only the row returned by
				// getSelectionIndex.
				tableDebugMessage = new Table(compositeTableDebugMessage, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL);
				tableDebugMessage.setHeaderVisible(true);
				tableDebugMessage.setLinesVisible(true);
				tableDebugMessage.addKeyListener(copyKeyListener);

				// date
				columnDate = new TableColumn(tableDebugMessage, SWT.NONE);
				columnDate.setText(LogUIMessages.LOG_COLUMN_01_DEBUG_MESSAGE);
				// Clicking a column header sorts by that column. Each click reverses the direction
				// for that column.
				columnDate.addSelectionListener(columnSelectionListener);
				columnDate.pack();

				// tag
				columnTag = new TableColumn(tableDebugMessage, SWT.NONE);
				columnTag.setText(LogUIMessages.LOG_COLUMN_02_DEBUG_MESSAGE);
				columnTag.addSelectionListener(columnSelectionListener);
				columnTag.pack();

				// pid
				columnPID = new TableColumn(tableDebugMessage, SWT.NONE);
				columnPID.setText(LogUIMessages.LOG_COLUMN_03_DEBUG_MESSAGE);
				columnPID.addSelectionListener(columnSelectionListener);
				columnPID.pack();

				// message
				columnMessage = new TableColumn(tableDebugMessage, SWT.NONE);
				columnMessage.setText(LogUIMessages.LOG_COLUMN_04_DEBUG_MESSAGE);
				columnMessage.addSelectionListener(columnSelectionListener);
				columnMessage.pack();
				
				Composite compositeFilterDebugMessage = new Composite(compositeDebugMessage, SWT.NONE);
				gd = new GridData(GridData.FILL_HORIZONTAL);
				compositeFilterDebugMessage.setLayoutData(gd);
				compositeFilterDebugMessage.setLayout(new GridLayout(3, false));
				
				comboFilterDebugMessage = new Combo(compositeFilterDebugMessage, SWT.READ_ONLY);
				comboFilterDebugMessage.setItems(comboItemsFilterDebugMessage);
				// Defaults to the third item, the message column. DebugMessageTextModifyListener
				// relies on the combo always having a selection.
				comboFilterDebugMessage.select(2);
				comboFilterDebugMessage.setToolTipText(LogUIMessages.LOG_TOOLTIP_COMBO_DEBUG_MESSAGE);
				
				textFilterDebugMessage = new Text(compositeFilterDebugMessage, SWT.BORDER | SWT.SINGLE);
				gd = new GridData(GridData.FILL_HORIZONTAL);
				textFilterDebugMessage.setLayoutData(gd);
				textFilterDebugMessage.setMessage(LogUIMessages.LOG_MESSAGE_TEXT_DEBUG_MESSAGE);
				
				// The filter runs on every change to the text, so each keystroke rebuilds the
				// table.
				textFilterDebugMessage.addModifyListener(new DebugMessageTextModifyListener());				
				
				break;
			}
		}
	}
	
	// for Drag & Drop
	private void initDragAndDrop(Composite parent) {
		int operation = DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_DEFAULT;
		// Accepts only file drops, so event.data in OpenDropTargetAdapter arrives as an array of
		// path strings.
		Transfer[] types = new Transfer[] { FileTransfer.getInstance() };
		DropTarget target = new DropTarget(parent, operation);

		OpenDropTargetAdapter openDropTargetAdapter = new OpenDropTargetAdapter();
		target.setTransfer(types);
		target.addDropListener(openDropTargetAdapter);
	}
		
	// message dialog
	private void showMessage(String title, String message) {
		// Returns without showing anything when there is no current display or no active shell.
		Display display = Display.getCurrent();
		Shell shell = display == null ? null : display.getActiveShell();
		if (shell == null) {
			return;
		}
		MessageDialog.openInformation(shell, title, message);
	}
	
	/**
	 * Listener
	 */
	class ListSelectionListener extends SelectionAdapter {
		/**
		 * The memory map row that currently has the highlight colour, or -1 when none does.
		 */
		private int idxPreSelected = -1;
		private Color colorSelectedRow = null;
		
		public ListSelectionListener(Composite parent) {
			// Highlight colour (RGB 255, 201, 14) for the memory map row that contains the chosen
			// call stack address.
			colorSelectedRow = new Color(parent.getDisplay(), 255, 201, 14);
		}
		
		@Override
		public void widgetSelected(SelectionEvent e) {
			Widget eventSource = (Widget) e.getSource();

			if (eventSource == listHeader) {
				// Gives -1 when nothing is selected, which setHeaderTableValue turns into an empty
				// table.
				int idxSelected = listHeader.getSelectionIndex();

				if (csInfoVO != null) {
					setHeaderTableValue(idxSelected, csInfoVO.getHeader());
				}
			} else if (eventSource == tableCallStack) {
				int idxSelected = tableCallStack.getSelectionIndex();
				if (idxSelected > -1) {
					TableItem ti = tableCallStack.getItem(idxSelected);
					String strAddress = ti.getText(1);
					 
					// Strips the 0x prefix, because Long.valueOf with radix 16 does not accept it.
					if (strAddress.startsWith("0x")) {
						strAddress = strAddress.substring(2, strAddress.length());
					}
					
					int idx = 0;
					long longStartAddress = 0;
					long longEndAddress = 0;
					// Text that is not valid hex makes Long.valueOf throw NumberFormatException,
					// so the address must be plain hex after the prefix is removed.
					long longDestiAddress = Long.valueOf(strAddress, 16);
					
					// Linear scan in table order. The first range with start <= address < end
					// wins, and the end is exclusive. For example, the range 1000-2000 holds 1fff
					// but not 2000.
					for (TableItem item : tableMemoryMap.getItems()) {
						longStartAddress = Long.valueOf(item.getText(0), 16);
						longEndAddress = Long.valueOf(item.getText(1), 16);
						
						if (longStartAddress <= longDestiAddress && longDestiAddress < longEndAddress) {
							// Clears the previous highlight so that at most one row is coloured. The row
							// is gone when a report with fewer rows was opened since.
							if (idxPreSelected > -1 && idxPreSelected < tableMemoryMap.getItemCount()) {
								tableMemoryMap.getItem(idxPreSelected).setBackground(null);
							}
							 
							// setSelection scrolls the row into view. The row is then deselected,
							// so the background colour alone marks it.
							tableMemoryMap.setSelection(idx);
							tableMemoryMap.getItem(idx).setBackground(colorSelectedRow);
							tableMemoryMap.deselect(idx);							
							idxPreSelected = idx; 
							
							// Stops at the first match. When no range matches, the earlier
							// highlight stays where it was.
							return;
						}
						idx++;
					}
				}
			}
		}
	}		
	
	/**
	 * Keeps one direction flag per column. The first click on a column sorts it ascending, and
	 * each later click reverses it.
	 */
	class DebugMessageColumnSelectionListener extends SelectionAdapter {
		// if 'true', ascending sort. if 'false', descending sort
		private boolean isAscendingDate = true;
		private boolean isAscendingTag = true;
		private boolean isAscendingPID = true;
		private boolean isAscendingMessage = true;
		
        /**
         * Insertion sort performed on the widget itself. For each row i, the first earlier row j
         * that it should precede is found, and row i is disposed and recreated at j, which keeps
         * rows 0..i sorted. For example, ascending with [b, a, c]: "a" moves before "b" to give
         * [a, b, c], and "c" stays. Collator orders text by the default locale.
         */
        private void sortColumn(int index, TableColumn column)
        {
            TableItem[] items = tableDebugMessage.getItems();
            Collator collator = Collator.getInstance();
            boolean isAscending = false;
            
            switch (index) {
            case IDX_DM_TABLE_COLUMN_DATE:
            	isAscending = isAscendingDate;
            	isAscendingDate = !isAscendingDate;
            	break;
            	
            case IDX_DM_TABLE_COLUMN_TAG:
            	isAscending = isAscendingTag;
            	isAscendingTag = !isAscendingTag;
            	break;
            	
            case IDX_DM_TABLE_COLUMN_PID:
            	isAscending = isAscendingPID;
            	isAscendingPID = !isAscendingPID;
            	break;
            	
            case IDX_DM_TABLE_COLUMN_MESSAGE:
            	isAscending = isAscendingMessage;
            	isAscendingMessage = !isAscendingMessage;
            	break;
            }

            // Shows the sort arrow on the clicked column. isAscending holds the direction before
            // the flag was flipped for the next click.
            tableDebugMessage.setSortColumn(column);
            tableDebugMessage.setSortDirection((isAscending) ? SWT.UP : SWT.DOWN);
            
            for (int i = 0; i < items.length; i++)
            {
            	String value1 = items[i].getText(index);
                
                for (int j = 0; j < i; j++)
                {
                	String value2 = items[j].getText(index);
                	
                    // Strict comparisons leave rows with equal values in their original order.
                    if ((isAscending && collator.compare(value1, value2) < 0) || (!isAscending && collator.compare(value1, value2) > 0))
                    {
                        // Only the four column texts survive the move. Any other state of the row
                        // is not carried over to the new item.
                        String[] values = { items[i].getText(0), items[i].getText(1), items[i].getText(2), items[i].getText(3) };
                        items[i].dispose();
                        TableItem item = new TableItem(tableDebugMessage, SWT.NONE, j);
                        item.setText(values);
                        // The array is re-read after each move, because disposing and inserting
                        // shift the table's item positions.
                        items = tableDebugMessage.getItems();
                        break;
                    }
                }
            }
        }

		@Override
		public void widgetSelected(SelectionEvent e) {
			TableColumn columnEventSource = (TableColumn) e.getSource();
			
			if(columnEventSource == columnDate) {
				sortColumn(IDX_DM_TABLE_COLUMN_DATE, columnEventSource);
				
			} else if (e.getSource() == columnTag) {
				sortColumn(IDX_DM_TABLE_COLUMN_TAG, columnEventSource);
				
			} else if (e.getSource() == columnPID) {
				sortColumn(IDX_DM_TABLE_COLUMN_PID, columnEventSource);
				
			} else if (e.getSource() == columnMessage) {
				sortColumn(IDX_DM_TABLE_COLUMN_MESSAGE, columnEventSource);
			}
			
			// Selects the first row after sorting, which holds the smallest value for an ascending
			// sort and the largest for a descending one.
			tableDebugMessage.setSelection(0);
		}
	}
	
	class DebugMessageTextModifyListener implements ModifyListener {
		@Override
		public void modifyText(ModifyEvent e) {
			Text text = (Text) e.getSource(); 

			// Indexes comboItemsFilterDebugMessage directly. This relies on the read-only combo
			// always having a selection, which select(2) sets at creation and again on every
			// report load.
			int idxFilter = comboFilterDebugMessage.getSelectionIndex();
			String strFilter = comboItemsFilterDebugMessage[idxFilter];
			
			// Before any report is loaded there is nothing to filter, so typing has no effect.
			if (csInfoVO != null) {
				filterDebugMessageTabItem(csInfoVO.getDebugMessageList(), strFilter, text.getText());
			}
		}		
	}
	
	/**
	 * Copies the selected row's cells joined by tabs. For example, cells "1", "0x1000" and "foo"
	 * become "1\t0x1000\tfoo". stateMask must equal SWT.CTRL exactly, so Ctrl+Shift+C is ignored.
	 * The clipboard is disposed right after its contents are set.
	 */
	static class CopyKeyAdapter extends KeyAdapter {
		@Override
	 	public void keyPressed(KeyEvent e) {
			// CTRL + c
			if (e.stateMask == SWT.CTRL && e.keyCode == 'c') {
				int idxSelectedRow = -1;
				Table tableOrigin = (Table) e.getSource();
				idxSelectedRow = tableOrigin.getSelectionIndex();
				
				if (idxSelectedRow > -1) {
					Clipboard cb = new Clipboard(Display.getCurrent());
					TextTransfer transfer = TextTransfer.getInstance();
					
					int cntColumn = tableOrigin.getColumnCount();
					TableItem ti = tableOrigin.getItem(idxSelectedRow);
					StringBuffer sb = new StringBuffer();
					
					for (int i = 0; i < cntColumn; i++) {
						sb.append(ti.getText(i));
						
						if (i < cntColumn - 1) {
							sb.append('\t');
						}
					}
					cb.setContents(new Object[] { sb.toString() }, new Transfer[] { transfer });
					cb.dispose();
				}
			}
	 	}
	}
	
	class OpenDropTargetAdapter extends DropTargetAdapter {
		@Override
		public void drop(DropTargetEvent event) {
			// Holds the dropped file paths. More than one file triggers the count warning.
			String[] strsData = (String[]) event.data;
			int cntData = strsData.length;

			if (cntData == 1) {
				String strFilePath = strsData[0].trim();

				// On a drop only a .cs path is accepted, and it is parsed and shown directly. A
				// null parse result leaves the view unchanged, and any other extension shows the
				// extension warning.
				if (strFilePath.endsWith(".cs")) {
					CSFileReader csFileReader = new CSFileReader(strFilePath);
					CSVO result = csFileReader.parse();
					
					if (result != null) {
						initCrashInformation(result);
					}
				} else {
					showMessage(LogUIMessages.LOG_DIALOG_WARNING_TITLE, LogUIMessages.LOG_DIALOG_WARNING_MESSAGE_EXTENSION);
				}
			} else {
				showMessage(LogUIMessages.LOG_DIALOG_WARNING_TITLE, LogUIMessages.LOG_DIALOG_WARNING_MESSAGE_COUNT);
			}
		}
	}	
}
