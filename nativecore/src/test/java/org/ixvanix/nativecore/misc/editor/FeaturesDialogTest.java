package org.ixvanix.nativecore.misc.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;


import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.ixvanix.nativecore.ext.manifest.Feature;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.junit.Test;

/**
 * The Features page's add dialog over the sample manifest: the unused features, the filter, the
 * description and a combo feature's option as the feature's value.
 */
public class FeaturesDialogTest {

	@Test
	public void filtersUnusedFeaturesAndTakesTheChosenOption() throws Exception {
		Manifest manifest = EditorFixture.sampleManifest();
		// The editor's constructor needs the workspace; the dialog only asks it for the manifest.
		ManifestEditor editor = EditorFixture.editorOn(null);
		editor.setCoreManifest(manifest);
		FeaturesPage page = new FeaturesPage(editor);
		FeaturesPage.AddCustomFeatureDialog dialog = page.new AddCustomFeatureDialog(
				new FormToolkit(Display.getDefault()), page);
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			org.eclipse.swt.widgets.List list = EditorFixture.find(dialog.getShell(), org.eclipse.swt.widgets.List.class).get(0);
			List<String> all = Arrays.asList(list.getItems());
			assertFalse(all.contains("http://ixvanix.org/feature/screen.size.all"));
			assertTrue(all.contains("http://ixvanix.org/feature/screen.size.normal"));

			List<Text> texts = EditorFixture.find(dialog.getShell(), Text.class);
			texts.get(0).setText("opengles");
			assertArrayEquals(new String[] { "http://ixvanix.org/feature/opengles.version" }, list.getItems());

			list.select(0);
			list.notifyListeners(SWT.Selection, new Event());
			assertFalse(texts.get(1).getText().isEmpty());
			Combo option = EditorFixture.find(dialog.getShell(), Combo.class).get(0);
			assertTrue(option.getVisible());
			option.setText("3.0");

			// Choosing the feature again starts from its default; a feature without options hides the combo.
			list.notifyListeners(SWT.Selection, new Event());
			while (Display.getDefault().readAndDispatch()) {
			}
			assertEquals("2.0", page.featureManager.getFeature(list.getItem(0)).getUserValue());
			texts.get(0).setText("camera.back");
			list.select(0);
			list.notifyListeners(SWT.Selection, new Event());
			assertFalse(option.getVisible());
			// A deselection leaves the list with no selected item.
			list.deselectAll();
			list.notifyListeners(SWT.Selection, new Event());

			texts.get(0).setText("opengles");
			list.select(0);
			list.notifyListeners(SWT.Selection, new Event());
			option.setText("3.0");

			for (Button b : EditorFixture.find(dialog.getShell(), Button.class))
				if ("OK".equals(b.getText()))
					b.notifyListeners(SWT.Selection, new Event());
			Feature chosen = dialog.getSelectedFeature();
			assertEquals("http://ixvanix.org/feature/opengles.version", chosen.getKey());
			assertEquals("3.0", chosen.getUserValue());
		} finally {
			if (dialog.getShell() != null)
				dialog.close();
		}
	}
}
