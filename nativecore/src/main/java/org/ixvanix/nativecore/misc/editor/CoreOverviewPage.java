/*
 * Builds the Overview page: a header with the overview title image, then the project information
 * section, filled from the editor's core manifest. update hands a model to that section and does
 * nothing until createFormContent has built it. The IsValid flags start true and are public fields
 * that other code sets and reads.
 */
package org.ixvanix.nativecore.misc.editor;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.ixvanix.nativecore.misc.IdePlugin;

/**
 * Overview page: the project information section. Its fields' last checks are kept in the
 * IsValid flags, which the editor reads before it saves.
 */
public class CoreOverviewPage extends TizenFormPage {
	public boolean IsValidAPIVersion = true;
	public boolean IsValidAppId = true;
	public boolean IsValidExe = true;
	public boolean IsValidPackage = true;
	public boolean IsValidVersion = true;
	private CoreProjectInfoSection fInfoSection;

	public CoreOverviewPage(FormEditor editor) {
		super(editor, "Overview", Messages.OverviewPage_label);
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		FormToolkit tk = managedForm.getToolkit();
		Composite body = form.getBody();
		body.setLayout(new GridLayout());
		String imagePath = IdePlugin.getDefault().getResourceLocationURL("icons/editor/title_overview.png").getFile();
		Composite client = SectionHelper.createHeaderSection(tk, body, Messages.OverviewPage_label, imagePath,
				Messages.OverviewPage_title, Messages.OverviewPage_desc);
		fInfoSection = new CoreProjectInfoSection(tk, client, this);
		update(getEditor().getCoreManifest());
		// Runs after the first fill, so the page opens clean whatever that fill marked.
		setDirty(false);
	}

	public void update(Manifest model) {
		// Before createFormContent the section is null, so an early update is ignored.
		if (fInfoSection != null) {
			fInfoSection.update(model);
		}
	}
}
