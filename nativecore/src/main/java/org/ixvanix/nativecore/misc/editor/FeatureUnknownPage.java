package org.ixvanix.nativecore.misc.editor;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.ixvanix.nativecore.ext.manifest.Feature;

/**
 * Details page for a feature whose value is one free-text string, stored in the core manifest
 * under the feature's key.
 */
public class FeatureUnknownPage extends FeatureBaseDetailsPage {
	private Text fText;

	/**
	 * Constructor for the FeatureUnknownPage class.
	 * 
	 * @param page
	 * @param featureManager
	 */
	public FeatureUnknownPage(FeaturesPage page, FeatureManager featureManager) {
		super(page,featureManager);
	}

	/**
	 * @param toolkit
	 * @param client
	 */
	@Override
	protected void createContent(FormToolkit toolkit, Composite client) {

		// Every text change writes the value straight to the manifest and marks the page dirty, so
		// there is no separate apply step.
		ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Showing the stored value changes nothing.
				if (fText.getText().equals(fPage.getEditor().getCoreManifest().getFeature(fInput.getKey())))
					return;
				fPage.getEditor().getCoreManifest()
						.addFeature(fInput.getKey(), fText.getText());
				fPage.setDirty(true);
			}
		};
			
		createSpacer(toolkit, client, 2);
		fText = toolkit.createText(client, "");
		TableWrapData twd = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.MIDDLE);
		twd.colspan = 2;
		fText.setLayoutData(twd);
		fText.addModifyListener(listener);

	}
	
	@Override
	protected void update() {
		if (fInput == null)
			return;
		Feature feature = (Feature)fInput;
	    fSection.setText(feature.getKey() + " Details");
		String v = fPage.getEditor().getCoreManifest().getFeature(feature.getKey());
		// SWT fires a modify event on setText; the listener above sees the stored value and
		// leaves the manifest and the dirty flag alone.
		fText.setText(v);
    }
}
