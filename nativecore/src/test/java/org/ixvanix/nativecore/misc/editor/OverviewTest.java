/*
 * Builds a CoreProjectInfoSection inside a real ManagedForm on a Shell, with its page bound to a
 * reflection-made editor that holds the sample manifest. setUp fills the section from the manifest
 * and then clears the dirty flag, so each test starts clean. Tests write into the section's
 * private controls by field name, then read back the shared manifest object, the page's IsValid
 * flags and the form's heading message.
 */
package org.ixvanix.nativecore.misc.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;


import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Overview page's project information section on a Shell, over the sample project's manifest:
 * what it shows, what an edit stores, and the checks whose flags block the save.
 */
public class OverviewTest {
	/**
	 * Per-test state made in setUp; the shell, and with it every widget, is disposed in tearDown.
	 */
	private Shell shell;
	private Manifest manifest;
	private CoreOverviewPage page;
	private ManagedForm form;
	private CoreProjectInfoSection section;

	@Before
	public void setUp() throws Exception {
		shell = new Shell(Display.getDefault());
		manifest = EditorFixture.sampleManifest();
		// The editor's constructor needs the workspace; the section only asks it for the manifest.
		ManifestEditor editor = EditorFixture.editorOn(null);
		editor.setCoreManifest(manifest);
		// editorOn skips every constructor and field initializer, so the nestedEditors field of
		// MultiPageEditorPart would be null; an empty list is set before the page and section use
		// the editor.
		Field nested = org.eclipse.ui.part.MultiPageEditorPart.class.getDeclaredField("nestedEditors");
		nested.setAccessible(true);
		nested.set(editor, new java.util.ArrayList<Object>());
		FormToolkit tk = new FormToolkit(shell.getDisplay());
		form = new ManagedForm(tk, tk.createScrolledForm(shell));
		// The page is never opened in an editor, so getManagedForm returns this test's form, which
		// is where the tests read the section's messages.
		page = new CoreOverviewPage(editor) {
			@Override
			public IManagedForm getManagedForm() {
				return form;
			}
		};
		section = new CoreProjectInfoSection(tk, form.getForm().getBody(), page);
		// setDirty(false) comes after update so that a test's first dirty check reflects only its
		// own edits.
		section.update(manifest);
		page.setDirty(false);
		// The form shows its messages in its heading, which needs a height.
		form.getForm().setText("Overview");
		shell.setLayout(new FillLayout());
		// A size and a layout give the heading real space before any message is set.
		shell.setSize(800, 600);
		shell.layout(true, true);
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	/**
	 * Reads a private field of the section by name; the cast is unchecked, so a wrong type only
	 * fails where the caller uses the value.
	 */
	private <T> T field(String name) throws Exception {
		Field f = CoreProjectInfoSection.class.getDeclaredField(name);
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		T value = (T) f.get(section);
		return value;
	}

	/**
	 * Setting the text fires the control's modify listeners, and those listeners drive the
	 * validation and storing that these tests check.
	 */
	private void type(String name, String text) throws Exception {
		Object control = field(name);
		if (control instanceof Combo)
			((Combo) control).setText(text);
		else
			((Text) control).setText(text);
	}

	@Test
	public void showsTheFileAndStoresAnEdit() throws Exception {
		assertEquals("1.0.0", ((Text) field("fAppVersion")).getText());
		assertEquals("sample", ((Text) field("fExec")).getText());
		assertEquals("6.0", ((Combo) field("apiVersion")).getText());
		// The icon widget keeps its path in a private Text field of UiAttrIcon.
		Field path = UiAttrIcon.class.getDeclaredField("fPath");
		path.setAccessible(true);
		assertEquals("sample.png", ((Text) path.get(field("fUiIcons"))).getText());
		// Still clean after setUp, since nothing has been typed yet.
		assertFalse(page.isDirty());

		type("fAppVersion", "1.0.1");
		type("fExec", "samplesvc");
		type("fLabelText", "Sample Service");
		type("email", "someone@example.org");
		assertEquals("1.0.1", manifest.getVersion());
		assertEquals("samplesvc", manifest.getDefaultApp().getExec());
		assertEquals("Sample Service", manifest.getDefaultApp().getDefaultLabel().getValue());
		assertEquals("someone@example.org", manifest.getAuthor().getEmail());
		assertTrue(page.isDirty());
		// Both checks pass for the new values, so these edits leave nothing blocking the save.
		assertTrue(page.IsValidVersion && page.IsValidExe);
	}

	@Test
	public void versionPartsAreBounded() throws Exception {
		// Each case breaks one rule: only two parts, a major over 255, a minor over 255, a patch
		// over 65535, and non-numeric parts. Each rejected value leaves the manifest at the
		// sample's 1.0.0 and sets a form message.
		for (String bad : new String[] { "1.0", "256.0.0", "1.256.0", "1.0.65536", "a.b.c" }) {
			type("fAppVersion", bad);
			assertFalse(bad, page.IsValidVersion);
			assertEquals(bad, "1.0.0", manifest.getVersion());
			assertNotNull(bad, form.getForm().getMessage());
		}
		// The upper bound of each part, 255.255.65535, is accepted and stored, and the message is
		// cleared.
		type("fAppVersion", "255.255.65535");
		assertTrue(page.IsValidVersion);
		assertEquals("255.255.65535", manifest.getVersion());
		assertNull(form.getForm().getMessage());
	}

	@Test
	public void mandatoryFieldsAndFormats() throws Exception {
		// An upper-case exec is refused, and so is an empty one; neither reaches the manifest,
		// which keeps the sample's value.
		type("fExec", "Sample");
		assertFalse(page.IsValidExe);
		type("fExec", "");
		assertFalse(page.IsValidExe);
		assertEquals("sample", manifest.getDefaultApp().getExec());
		type("fPackage", "");
		assertFalse(page.IsValidPackage);
		type("fAppId", "");
		assertFalse(page.IsValidAppId);
		// API versions 2.2 and 36.0 are refused, while 5.5 is accepted and stored.
		type("apiVersion", "2.2");
		assertFalse(page.IsValidAPIVersion);
		type("apiVersion", "36.0");
		assertFalse(page.IsValidAPIVersion);
		type("apiVersion", "5.5");
		assertTrue(page.IsValidAPIVersion);
		assertEquals("5.5", manifest.getApiVersion());
		// A malformed address is only a warning: it is stored.
		type("email", "nobody");
		assertEquals("nobody", manifest.getAuthor().getEmail());
	}
}
