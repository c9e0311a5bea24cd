/*
 * Base of the manifest editor's form pages: it ties a page to its ManifestEditor and that editor's
 * project, adds a help button by page id once the form exists, and merges its own dirty flag with
 * the form's.
 */
package org.ixvanix.nativecore.misc.editor;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Form page of the manifest editor. Keeps its own dirty flag and puts a HelpAction on the form
 * toolbar of the pages whose help link IConstants names.
 */
public class TizenFormPage extends FormPage {
	/**
	 * Keyed by page id; a page with any other id gets no help button.
	 */
	private static final Map<String, String> HELP_LINKS = Map.of(
			"Overview", IConstants.MF_HELP_LINK_OVERVIEW,
			"Features", IConstants.MF_HELP_LINK_FEATURES,
			"Privileges", IConstants.MF_HELP_LINK_PRIVILEGES,
			"Advanced", IConstants.MF_HELP_LINK_ADVANCED);
	private boolean fDirty;

	public TizenFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	@Override
	public ManifestEditor getEditor() {
		return (ManifestEditor) super.getEditor();
	}

	public IProject getProject() {
		return getEditor().getProject();
	}

	@Override
	public void createPartControl(Composite parent) {
		// Runs first because the superclass makes the managed form, and so its toolbar, here.
		super.createPartControl(parent);
		String link = HELP_LINKS.get(getId());
		if (link != null) {
			ScrolledForm form = getManagedForm().getForm();
			form.getToolBarManager().add(new HelpAction(link));
			form.updateToolBar();
		}
	}

	public void setDirty(boolean dirty) {
		// The editor is told only on a real change, not on every call.
		if (fDirty != dirty) {
			fDirty = dirty;
			getEditor().editorDirtyStateChanged();
		}
	}

	@Override
	public boolean isDirty() {
		return fDirty || super.isDirty();
	}
}
