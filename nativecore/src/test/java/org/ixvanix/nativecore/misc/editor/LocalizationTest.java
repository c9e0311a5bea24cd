/*
 * Exercises the icon chooser and the editor's PO reading with no running workbench, using editors
 * that EditorFixture.editorOn builds without running their constructor. The helper opens the
 * chooser without blocking, sets its combos, then presses the default button of the chooser and of
 * any other shell that shows up. The PO test writes .po files under a temporary project root and
 * reads them back through the editor's lookup methods.
 */
package org.ixvanix.nativecore.misc.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.ixvanix.nativecore.ext.manifest.Icon;
import org.ixvanix.nativecore.misc.editor.dlg.UiNewMultiResolutionIconChooserDialog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Localization page's parts that run without a workbench: the icon chooser's result, and the
 * PO strings that the page shows, read by the editor from a project's res/po files.
 */
public class LocalizationTest {
	/**
	 * A fresh temporary folder for each test; its root is the project location that editorOn's
	 * proxy returns from getLocation.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Opens the chooser on icon, picks the combos' items (-1 keeps one), presses OK. */
	private static UiNewMultiResolutionIconChooserDialog choose(Icon icon, int language, int resolution) throws Exception {
		Display display = Display.getDefault();
		// The chooser needs a form page as its owner; the page wraps an editor with no input,
		// since editorOn(null) sets none.
		UiNewMultiResolutionIconChooserDialog dlg = new UiNewMultiResolutionIconChooserDialog(
				new FormToolkit(display), new TizenFormPage(EditorFixture.editorOn(null), "Localization", "Localization"));
		dlg.setIcon(icon);
		// Without blocking, open returns at once, so the test can set widgets and press buttons
		// itself before any event loop runs.
		dlg.setBlockOnOpen(false);
		dlg.open();
		// Combos in widget order: the helper takes the first as language and the second as
		// resolution.
		List<Combo> found = EditorFixture.find(dlg.getShell(), Combo.class);
		if (language >= 0)
			found.get(0).select(language);
		if (resolution >= 0)
			found.get(1).select(resolution);
		// The default icon's confirmation opens in its own loop; its OK is pressed from there.
		display.asyncExec(() -> {
			for (Shell shell : display.getShells())
				if (shell != dlg.getShell() && shell.getDefaultButton() != null)
					shell.getDefaultButton().notifyListeners(SWT.Selection, null);
		});
		// Pressing the chooser's default button closes it with a return code, which the tests
		// compare with Window.OK.
		dlg.getShell().getDefaultButton().notifyListeners(SWT.Selection, null);
		// Drains pending events, including the posted runnable if no nested loop ran it, so
		// nothing stays queued for the next test.
		while (display.readAndDispatch()) {
		}
		return dlg;
	}

	@Test
	public void chooserKeepsLanguageAndResolutionOfTheEditedIcon() throws Exception {
		// The icon is given a language, a resolution and a file, and passing -1 leaves both combos
		// as the chooser set them from this icon.
		Icon icon = new Icon();
		icon.setLang("ko-kr");
		icon.setDpi("xhdpi");
		icon.setValue("ko/icon.png");
		UiNewMultiResolutionIconChooserDialog dlg = choose(icon, -1, -1);
		assertEquals(Window.OK, dlg.getReturnCode());
		assertEquals("ko-kr", dlg.getIcon().getLang());
		assertEquals("xhdpi", dlg.getIcon().getDpi());
		assertEquals("ko/icon.png", dlg.getIcon().getValue());

		// A language that is only part of an entry, here of "default", is kept as it is.
		icon.setLang("de");
		// A second chooser on the same icon object, now with lang changed.
		assertEquals("de", choose(icon, -1, -1).getIcon().getLang());
	}

	@Test
	public void chooserDefaultLanguageAndResolutionGiveTheConfirmedDefaultIcon() throws Exception {
		Icon icon = new Icon();
		icon.setLang("ko-kr");
		icon.setDpi("xhdpi");
		// Picking the first item of each combo yields an icon whose lang and dpi are both empty,
		// and OK still gives Window.OK once the confirmation is pressed.
		UiNewMultiResolutionIconChooserDialog dlg = choose(icon, 0, 0);
		assertEquals(Window.OK, dlg.getReturnCode());
		assertEquals("", dlg.getIcon().getLang());
		assertEquals("", dlg.getIcon().getDpi());
	}

	@Test
	public void poStringsOfEachLanguage() throws Exception {
		// newFolder with two names creates res/po under the root, which is where the editor reads
		// the PO files.
		File po = tmp.newFolder("res", "po");
		// Two msgid/msgstr pairs in the English file and one in the Korean file, so IDS_BYE has no
		// Korean entry.
		Files.write(new File(po, "en_US.po").toPath(), ("msgid \"IDS_HELLO\"\nmsgstr \"Hello\"\n\n"
				+ "msgid \"IDS_BYE\"\nmsgstr \"Bye\"\n").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(po, "ko_KR.po").toPath(), ("msgid \"IDS_HELLO\"\nmsgstr \"\uc548\ub155\"\n")
				.getBytes(StandardCharsets.UTF_8));
		// Through proxies, the editor's input resolves to a project whose location is the
		// temporary root.
		ManifestEditor editor = EditorFixture.editorOn(tmp.getRoot());

		assertTrue(editor.getLabelListFromPOFile().contains("IDS_HELLO"));
		// Keys are language display names and values are the PO files, one column for each of the
		// two files.
		Map<String, File> columns = editor.getColumnMap();
		assertEquals(2, columns.size());
		assertEquals("ko_KR.po", columns.get("Korean (South Korea)").getName());
		Map<String, String> hello = editor.getLanguageValueList("IDS_HELLO");
		// The language keys in this map are lower case with a hyphen; for example, en_US.po gives
		// en-us.
		assertEquals("Hello", hello.get("en-us"));
		assertEquals("\uc548\ub155", hello.get("ko-kr"));
		Map<String, String> bye = editor.getLanguageValueList("IDS_BYE");
		assertEquals("Bye", bye.get("en-us"));
		// A label missing from a file gives no entry for that language rather than an empty value.
		assertNull(bye.get("ko-kr"));
	}
}
