/*
 * Drives the dialogs as a user would, with no event loop: each is opened without blocking, its
 * widgets are found through EditorFixture by type and then by label or index, and clicks are
 * simulated by firing Selection events. OK is pressed through the shell's default button, after
 * which the return code and the dialog's result are checked against the manifest parsed before
 * each test.
 */
package org.ixvanix.nativecore.misc.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionStatusDialog;
import org.ixvanix.nativecore.ext.manifest.AppControl;
import org.ixvanix.nativecore.ext.manifest.DataControl;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.ixvanix.nativecore.ext.manifest.Metadata;
import org.ixvanix.nativecore.ext.manifest.SupportSize;
import org.ixvanix.nativecore.ext.manifest.WidgetClass;
import org.ixvanix.nativecore.misc.editor.dlg.ComboEditingSupport;
import org.ixvanix.nativecore.misc.editor.dlg.UiDataControlDlg;
import org.ixvanix.nativecore.misc.editor.dlg.UiNewMetaDataDialog;
import org.ixvanix.nativecore.misc.editor.dlg.UiNewWidgetClassDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Advanced page's dialogs and cell editors on a Shell, their results applied to a manifest.
 */
public class AdvancedPageDialogsTest {
	/**
	 * One service application holding metadata k1, and one privilege of the manifest's own; the
	 * tests below look for both.
	 */
	private static final String XML = "<manifest api-version=\"4.0\" package=\"org.example.a\" version=\"1.0.0\">"
			+ "<profile name=\"mobile\"/><service-application appid=\"org.example.a\" exec=\"a svc\" type=\"capp\">"
			+ "<metadata key=\"k1\" value=\"v1\"/></service-application>"
			+ "<privileges><privilege>http://example.org/privilege/own</privilege></privileges></manifest>";
	private Shell shell;
	private Manifest manifest;

	@Before
	public void setUp() throws Exception {
		// A new Shell per test; tearDown disposes it.
		shell = new Shell(Display.getDefault());
		manifest = new Manifest();
		manifest.loadElement(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	private static Button button(SelectionStatusDialog dlg, String text) {
		for (Button b : EditorFixture.find(dlg.getShell(), Button.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		// Fails naming the text when no button matches.
		throw new AssertionError(text);
	}

	/** A user's click: check boxes and radios toggle first. */
	private static void click(Button b) {
		// setSelection fires no event, so the toggle is done by hand before the listeners are
		// notified.
		if ((b.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			b.setSelection(!b.getSelection());
		}
		b.notifyListeners(SWT.Selection, new Event());
	}

	private static Text text(SelectionStatusDialog dlg, int index) {
		return EditorFixture.find(dlg.getShell(), Text.class).get(index);
	}

	private static void open(SelectionStatusDialog dlg) {
		// Without blocking, open returns at once instead of running the dialog's event loop.
		dlg.setBlockOnOpen(false);
		dlg.open();
	}

	private static boolean okEnabled(SelectionStatusDialog dlg) {
		// Taken as the OK button; the shell exists only once the dialog is open.
		return dlg.getShell().getDefaultButton().isEnabled();
	}

	private static int ok(SelectionStatusDialog dlg) {
		click(dlg.getShell().getDefaultButton());
		// The return code is Window.OK once OK has closed the dialog.
		return dlg.getReturnCode();
	}

	@Test
	public void metadataKeysMustBeNewAndAreTrimmed() {
		List<Metadata> metas = manifest.getDefaultApp().getMetadataList();
		// A null third argument opens the dialog for adding a new entry.
		UiNewMetaDataDialog add = new UiNewMetaDataDialog(shell, metas, null);
		open(add);
		// An empty key keeps OK disabled, as does an existing key like k1.
		assertFalse(okEnabled(add));
		text(add, 0).setText("k1");
		assertFalse(okEnabled(add));
		// Surrounding spaces are trimmed, so " k2 " is stored as "k2".
		text(add, 0).setText(" k2 ");
		text(add, 1).setText("v2");
		assertEquals(Window.OK, ok(add));
		// The dialog hands back the entry; adding it to the list is left to the caller.
		metas.add(add.getMetaData());
		assertEquals("k2", metas.get(1).getKey());
		assertEquals("v2", metas.get(1).getValue());

		// Editing keeps the entry's own key, and changes the entry in place.
		UiNewMetaDataDialog edit = new UiNewMetaDataDialog(shell, metas, metas.get(0));
		open(edit);
		// Its own key k1 does not count as taken.
		assertTrue(okEnabled(edit));
		text(edit, 0).setText("k2");
		// k2 belongs to the other entry, so it is refused.
		assertFalse(okEnabled(edit));
		text(edit, 0).setText("k3");
		assertEquals(Window.OK, ok(edit));
		assertEquals("k3", metas.get(0).getKey());
	}

	@Test
	public void dataControlNeedsTypeAndAccessAndTakesPrivileges() {
		// No setInput call here, so the dialog starts without a data control to edit.
		UiDataControlDlg add = new UiDataControlDlg(manifest);
		open(add);
		assertEquals("http://asvc.com/datacontrol/provider/asvc", text(add, 0).getText());
		assertFalse(okEnabled(add));
		click(button(add, "Map"));
		// A type alone is not enough; an access is needed too.
		assertFalse(okEnabled(add));
		click(button(add, "Read"));
		click(button(add, "Trusted"));
		assertTrue(okEnabled(add));

		// The supported list holds the manifest's privileges and the platform's.
		Table supported = EditorFixture.find(add.getShell(), Table.class).get(1);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < supported.getItemCount(); i++) {
			names.add(supported.getItem(i).getText());
		}
		int own = names.indexOf("http://example.org/privilege/own");
		// More than one entry shows the platform's privileges are listed beside the manifest's
		// own.
		assertTrue(names.size() > 1 && own >= 0);
		supported.setSelection(own);
		// Selecting from code fires nothing, so the event is sent for the dialog to see the
		// choice.
		supported.notifyListeners(SWT.Selection, new Event());
		click(button(add, "Add"));

		assertEquals(Window.OK, ok(add));
		DataControl dc = add.getDataControl();
		assertEquals("Map", dc.getType());
		// Read alone maps to ReadOnly.
		assertEquals("ReadOnly", dc.getAccess());
		assertEquals("true", dc.getTrusted());
		assertEquals("http://example.org/privilege/own", dc.getPrivilegeList().get(0).getValue());

		// Editing reads the access back into both boxes.
		dc.setAccess("ReadWrite");
		UiDataControlDlg edit = new UiDataControlDlg(manifest);
		edit.setInput(dc);
		open(edit);
		// ReadWrite checks both Read and Write.
		assertTrue(button(edit, "Read").getSelection() && button(edit, "Write").getSelection());
		click(button(edit, "Write"));
		click(button(edit, "Trusted"));
		assertEquals(Window.OK, ok(edit));
		assertEquals("ReadOnly", dc.getAccess());
		// Unchecking Trusted leaves the attribute null rather than "false".
		assertNull(dc.getTrusted());
	}

	/** Calls the protected editing methods as the viewer does. */
	private static class Cells extends ComboEditingSupport {
		Cells(TableViewer viewer, String column) {
			// The column name picks the list resource, for example "operation" reads
			// appcontrol-operations.txt.
			super(viewer, CoreAdvancedPage.readList("appcontrol-" + column + "s.txt"), column);
		}

		void set(Object element, String value) {
			setValue(element, value);
		}

		Object get(Object element) {
			return getValue(element);
		}
	}

	@Test
	public void appControlCellsSetOneItemPerCategory() {
		TableViewer viewer = new TableViewer(shell);
		Cells operation = new Cells(viewer, "operation");
		Cells mime = new Cells(viewer, "mime");
		AppControl control = new AppControl();
		// -1 when the control has no item of that category.
		assertEquals(-1, operation.get(control));

		operation.set(control, "http://ixvanix.org/appcontrol/operation/view");
		mime.set(control, "image/*");
		operation.set(control, "http://ixvanix.org/appcontrol/operation/pick");
		List<AppControl.AppControlItem> items = control.getAppServiceItems();
		// The second operation replaced the first in place instead of adding a third item.
		assertEquals(2, items.size());
		assertEquals(AppControl.CATEGORIES.operation, items.get(0).getCategory());
		assertEquals("http://ixvanix.org/appcontrol/operation/pick", items.get(0).getValue());
		assertEquals(AppControl.CATEGORIES.mime, items.get(1).getCategory());
		assertEquals("image/*", items.get(1).getValue());
		// getValue answers with the value's index in the column's list.
		assertEquals(Arrays.asList(CoreAdvancedPage.readList("appcontrol-operations.txt"))
				.indexOf("http://ixvanix.org/appcontrol/operation/pick"), operation.get(control));
	}

	@Test
	public void supportSizeCheckAddsAndRemovesTheSize() {
		WidgetClass widgetClass = new WidgetClass();
		// An array so the anonymous subclass can count into it.
		final int[] validated = { 0 };
		UiNewWidgetClassDialog dialog = new UiNewWidgetClassDialog(null, null, new ArrayList<WidgetClass>(),
				widgetClass, false) {
			// Counts the calls instead of validating.
			@Override
			public void validate() {
				validated[0]++;
			}
		};
		// A null page works only because updateUI(null) returns before the project is read.
		UiWidgetClassAttrIconWithCheck size = new UiWidgetClassAttrIconWithCheck(null, widgetClass, dialog);
		// createUi does not use the toolkit, so null is passed.
		size.createUi(shell, null, "2x2", false);
		size.updateUI(null);
		assertNull(size.getSupportSize());

		Button check = EditorFixture.find(shell, Button.class).get(0);
		// Checking makes getSupportSize create a SupportSize named by the label, with no preview.
		click(check);
		SupportSize added = size.getSupportSize();
		assertEquals("2x2", added.getSize());
		// Put into the class by hand so that unchecking has an entry to remove.
		widgetClass.getWidgetClassSupportSizes().put(size.getLabelText(), added);

		click(check);
		assertNull(size.getSupportSize());
		assertTrue(widgetClass.getWidgetClassSupportSizes().isEmpty());
		// Each click ran validate once.
		assertEquals(2, validated[0]);
	}
}
