/*
 * Drives CallStackView on a plain Shell. setUp creates the view's part control and finds its
 * widgets by walking the control tree; each test then opens a sample report with
 * startCallStackView or a simulated drop and checks the table contents. SWT widgets fire no events
 * on a programmatic setSelection, so the tests send Selection events themselves with
 * notifyListeners. The widgets are found by type and creation order, so a view that builds its
 * tables in another order breaks every test.
 */
package org.ixvanix.nativecore.csviewer.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The view on a Shell, as the workbench or another plug-in holds it, filled from the sample reports.
 */
public class CallStackViewTest {
	private static final String CS = CallStackViewTest.class.getResource("/sample.cs").getPath();
	private static final String INFO = CallStackViewTest.class.getResource("/sample.info").getPath();
	/**
	 * The background the view is expected to give the memory map row that holds the selected
	 * frame's address.
	 */
	private static final RGB HIGHLIGHT = new RGB(255, 201, 14);

	private Display display;
	private Shell shell;
	private CallStackView view;
	private Table tableHeader, tableCallStack, tableMemoryMap, tableDebugMessage;
	private List listHeader;
	private Combo combo;
	private Text text;

	@Before
	public void setUp() {
		display = Display.getDefault();
		shell = new Shell(display);
		view = new CallStackView();
		view.createPartControl(shell);
		// Collected depth-first in child order; the four tables are then taken by position as
		// header, call stack, memory map and debug message, and the last List, Combo and Text
		// found are the ones kept.
		ArrayList<Control> controls = new ArrayList<Control>();
		collect(shell, controls);
		ArrayList<Table> tables = new ArrayList<Table>();
		for (Control control : controls) {
			if (control instanceof Table) tables.add((Table) control);
			if (control instanceof List) listHeader = (List) control;
			if (control instanceof Combo) combo = (Combo) control;
			if (control instanceof Text) text = (Text) control;
		}
		tableHeader = tables.get(0);
		tableCallStack = tables.get(1);
		tableMemoryMap = tables.get(2);
		tableDebugMessage = tables.get(3);
		shell.open();
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	/**
	 * Adds each child before its descendants, so the controls keep the order of a pre-order walk.
	 */
	private static void collect(Composite parent, ArrayList<Control> controls) {
		for (Control child : parent.getChildren()) {
			controls.add(child);
			if (child instanceof Composite) collect((Composite) child, controls);
		}
	}

	private static String[] row(Table table, int index) {
		String[] texts = new String[table.getColumnCount()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = table.getItem(index).getText(i);
		}
		return texts;
	}

	/**
	 * Joins the column's cells, each followed by ';', so two rows a and b give "a;b;" and an empty
	 * table gives "".
	 */
	private static String column(Table table, int column) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < table.getItemCount(); i++) {
			sb.append(table.getItem(i).getText(column)).append(';');
		}
		return sb.toString();
	}

	@Test
	public void csReportFillsTheThreeTabs() {
		view.startCallStackView(CS);

		// A .cs report opens on the first list item, SW Version.
		assertEquals(0, listHeader.getSelectionIndex());
		assertEquals("Model;Version;Build Number;Build Date;", column(tableHeader, 0));
		assertArrayEquals(new String[] { "Model", "IXV-M100" }, row(tableHeader, 0));
		assertEquals(3, tableCallStack.getItemCount());
		// demangled by c++filt
		assertArrayEquals(new String[] { "0", "0xb6f0c2a4", "Sample::crash(int*) (/opt/usr/apps/org.example.sampleapp/bin/sampleapp+0x12a4)" },
				row(tableCallStack, 0));
		assertArrayEquals(new String[] { "b6e13000", "b6f00000", "r-xp", "/lib/libc.so.6" }, row(tableMemoryMap, 0));
		assertEquals(2, tableMemoryMap.getItemCount());
		assertArrayEquals(new String[] { "2026-12-18 00:35:44.010", "LAUNCH", "987", "app org.example.sampleapp died" }, row(tableDebugMessage, 2));
	}

	@Test
	public void infoReportShowsThePlaceholders() {
		view.startCallStackView(INFO);

		// opens on the extra information, the report's own items first
		assertEquals(1, listHeader.getSelectionIndex());
		assertEquals("Process Name;PID;Executable;Signal;Crash Date;", column(tableHeader, 0));
		// Items that the .info report lacks show N/A.
		assertEquals("sampleapp;1234;/opt/usr/apps/org.example.sampleapp/bin/sampleapp;N/A;N/A;", column(tableHeader, 1));
		assertEquals("Sample::crash(int*) (/opt/usr/apps/org.example.sampleapp/bin/sampleapp+0x12a4)", row(tableCallStack, 0)[2]);
		// Without debug messages, the table gets one placeholder row.
		assertArrayEquals(new String[] { "N/A", "", "", "" }, row(tableDebugMessage, 0));
		assertEquals(1, tableDebugMessage.getItemCount());

		// setSelection alone sends no Selection event, so the listener is called by hand.
		listHeader.setSelection(0);
		listHeader.notifyListeners(SWT.Selection, new Event());
		assertEquals("N/A;N/A;N/A;N/A;", column(tableHeader, 1));
		listHeader.setSelection(5);
		listHeader.notifyListeners(SWT.Selection, new Event());
		assertEquals("Package Name;Package Type;Package Version;App ID;App Name;App Type;Categories;", column(tableHeader, 0));
		listHeader.setSelection(3);
		listHeader.notifyListeners(SWT.Selection, new Event());
		assertArrayEquals(new String[] { "pc", "0xb6f0c2a4" }, row(tableHeader, 0));
	}

	// drops the paths on the view as FileTransfer hands them over; returns the warning shown, if any
	private String drop(String... paths) throws Exception {
		// DNDEvent is not public, so it is built by reflection and wrapped in a DropTargetEvent,
		// the way SWT hands one to a drop adapter.
		Class<?> dndEventClass = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> constructor = dndEventClass.getDeclaredConstructor();
		constructor.setAccessible(true);
		Event dndEvent = (Event) constructor.newInstance();
		dndEvent.widget = shell;
		DropTargetEvent event = DropTargetEvent.class.getConstructor(dndEventClass).newInstance(dndEvent);
		// An array of path strings, the form FileTransfer delivers.
		event.data = paths;

		StringBuilder warning = new StringBuilder();
		// A warning dialog blocks drop() in its own event loop; this timer task reads the dialog's
		// Label texts and closes every other shell, so drop() can return.
		Runnable closeDialog = () -> {
			for (Shell dialog : display.getShells()) {
				if (dialog != shell) {
					for (Control control : dialog.getChildren()) {
						if (control instanceof Label) warning.append(((Label) control).getText());
					}
					dialog.close();
				}
			}
		};
		display.timerExec(500, closeDialog);
		// the view shows its warnings over the active shell, which a window manager makes of the clicked window
		shell.forceActive();
		// Drains pending events so the activation is processed before the drop.
		while (display.readAndDispatch()) {
		}
		view.new OpenDropTargetAdapter().drop(event);
		// Cancels the timer when no dialog appeared, so it cannot fire during a later test.
		display.timerExec(-1, closeDialog);
		return warning.toString();
	}

	@Test
	public void droppingOneCsFileOpensIt() throws Exception {
		// An empty result means no warning was shown.
		assertEquals("", drop(CS));
		assertEquals(3, tableCallStack.getItemCount());
		// a drop is parsed without demangling
		assertEquals("_ZN6Sample5crashEPi", row(tableCallStack, 0)[2].split(" ")[0]);

		assertEquals("Only a .cs file can be dropped here.", drop(INFO));
		assertEquals("Drop one file at a time.", drop(CS, CS));
	}

	@Test
	public void callStackRowHighlightsItsMemoryMapRow() {
		view.startCallStackView(CS);

		tableCallStack.setSelection(0);
		tableCallStack.notifyListeners(SWT.Selection, new Event());
		// Frame 0 lies in the app binary's range, row 1; frame 2 below lies in libc's, row 0, and
		// the earlier highlight is cleared.
		assertEquals(HIGHLIGHT, tableMemoryMap.getItem(1).getBackground().getRGB());
		assertNotEquals(HIGHLIGHT, tableMemoryMap.getItem(0).getBackground().getRGB());

		tableCallStack.setSelection(2);
		tableCallStack.notifyListeners(SWT.Selection, new Event());
		assertEquals(HIGHLIGHT, tableMemoryMap.getItem(0).getBackground().getRGB());
		assertNotEquals(HIGHLIGHT, tableMemoryMap.getItem(1).getBackground().getRGB());

		// the row highlighted last (1) is not in the next report's map
		tableCallStack.setSelection(0);
		tableCallStack.notifyListeners(SWT.Selection, new Event());
		// After switching reports, selecting again must highlight row 0 even though the previously
		// highlighted index does not exist in the new map.
		view.startCallStackView(INFO);
		tableCallStack.setSelection(0);
		tableCallStack.notifyListeners(SWT.Selection, new Event());
		assertEquals(HIGHLIGHT, tableMemoryMap.getItem(0).getBackground().getRGB());
	}

	@Test
	public void debugMessageFilterOnTheChosenColumn() {
		view.startCallStackView(CS);

		// Filter choices: index 0 filters the Tag column, 1 the PID column and 2 the Message
		// column, each step checking the column it filters.
		combo.select(0);
		text.setText("LAUNCH");
		assertEquals("LAUNCH;", column(tableDebugMessage, 1));
		combo.select(1);
		text.setText("1234");
		assertEquals("1234;1234;", column(tableDebugMessage, 2));
		combo.select(2);
		text.setText("null pointer");
		assertEquals("crash(): writing through a null pointer;", column(tableDebugMessage, 3));
		// An empty filter shows all three messages again.
		text.setText("");
		assertEquals(3, tableDebugMessage.getItemCount());
	}

	@Test
	public void columnClickSortsAsTextAndFlips() {
		view.startCallStackView(CS);

		// The first click sorts ascending as text, so 987 follows 1234; the second click flips to
		// descending.
		tableDebugMessage.getColumn(2).notifyListeners(SWT.Selection, new Event());
		assertEquals("1234;1234;987;", column(tableDebugMessage, 2));
		assertEquals(SWT.UP, tableDebugMessage.getSortDirection());
		tableDebugMessage.getColumn(2).notifyListeners(SWT.Selection, new Event());
		assertEquals("987;1234;1234;", column(tableDebugMessage, 2));
		assertEquals(SWT.DOWN, tableDebugMessage.getSortDirection());
	}

	@Test
	public void ctrlCCopiesTheSelectedRow() {
		view.startCallStackView(CS);
		tableDebugMessage.setSelection(1);
		Event event = new Event();
		// Ctrl+C is sent as a KeyDown with the CTRL mask; the copied row's cells are joined by
		// tabs.
		event.stateMask = SWT.CTRL;
		event.keyCode = 'c';
		tableDebugMessage.notifyListeners(SWT.KeyDown, event);

		// Disposed after the read, since a Clipboard holds native resources.
		Clipboard clipboard = new Clipboard(display);
		assertEquals("2026-12-18 00:35:43.900\tSAMPLEAPP\t1234\tcrash(): writing through a null pointer",
				clipboard.getContents(TextTransfer.getInstance()));
		clipboard.dispose();
	}
}
