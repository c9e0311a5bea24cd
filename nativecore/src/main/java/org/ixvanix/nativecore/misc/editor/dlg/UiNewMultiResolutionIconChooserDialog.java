/*
 * Lets the user choose a PNG under the project's shared resource folder as an icon, together with
 * a language and a resolution. The constructor builds both combo lists with "default" first and
 * points resFolder at the shared resource folder. createDialogArea lays out the combos, the file
 * list and the New/Delete buttons, then calls init. init wires the listeners, preselects from
 * fIcon and fills the list. A resolution change moves resFolder to that subfolder and refills the
 * list. Picking a list item sets fIcon's value and enables OK. Results are read from fIcon and
 * deleteList, which the dialog changes directly.
 */
package org.ixvanix.nativecore.misc.editor.dlg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.commons.lang3.ArrayUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.dialogs.SelectionStatusDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.ixvanix.nativecore.ext.manifest.Icon;
import org.ixvanix.nativecore.misc.IConstants;
import org.ixvanix.nativecore.misc.core.LanguageData;
import org.ixvanix.nativecore.misc.core.LanguageListXmlStore;
import org.ixvanix.nativecore.misc.editor.SectionHelper;
import org.ixvanix.nativecore.misc.editor.TizenFormPage;
import org.ixvanix.nativecore.misc.internal.ui.wizard.icon.UiNewIconWizard;
import org.ixvanix.nativecore.misc.utils.Constants;

public class UiNewMultiResolutionIconChooserDialog extends SelectionStatusDialog {

	private FormToolkit toolkit;
	private TizenFormPage fpage;

	private Icon fIcon;

	private Combo fLanguage;
	private Combo fResolution;

	private List fList;
	private Button fNewBtn;
	private Button fRemoveBtn;

	/**
	 * Folder whose PNG files fill the list. It starts as the shared resource folder and is
	 * replaced on each resolution change.
	 */
	private IFolder resFolder;

	private Button okButton;
	private String[] resolutions;
	/**
	 * Index i here matches index i in the language combo: "default" at 0, then one "id : name"
	 * entry per language.
	 */
	private ArrayList<String> languages;
	
	/**
	 * Names of icons deleted while the dialog was open, exposed through getDeleteList.
	 */
	private ArrayList<String> deleteList;
	
	private static String EMPTY = "";
	private static String DEFAULT_STRING = "default";

	public UiNewMultiResolutionIconChooserDialog(FormToolkit tk, TizenFormPage page) {
		super(Display.getDefault().getActiveShell());
		setTitle(Messages.UiNewMultiResolutionIconChooserDialog_tooltip);
		this.toolkit = tk;
		fpage = page;
		fIcon = new Icon();

		IProject project = fpage.getEditor().getProject();
		if (project != null) {
			resFolder = project.getFolder(IConstants.DIR_SHARED_RES);
		}

		// Index 0 is "default", which stands for an empty dpi. The remaining entries follow in
		// Constants order.
		resolutions = ArrayUtils.addAll(new String[] { DEFAULT_STRING }, Constants.RESOLUTION_VALUES);
		
		deleteList = new ArrayList<String>();

		ArrayList<LanguageData> languageList = LanguageListXmlStore.getInstance().getLanguageList();
		languages = new ArrayList<String>();
		languages.add(DEFAULT_STRING);
		for (Iterator<LanguageData> iterator = languageList.iterator(); iterator.hasNext();) {
			LanguageData languageData = iterator.next();
			languages.add(languageData.getId() + " : " + languageData.getName()); //$NON-NLS-1$
		}

	}

	public Icon getIcon() {
		return fIcon;
	}

	public void setIcon(Icon icon) {
		this.fIcon = icon;
	}

	public ArrayList<String> getDeleteList() {
		return deleteList;
	}

	public void setDeleteList(ArrayList<String> deleteList) {
		this.deleteList = deleteList;
	}

	/**
	 * Left empty: results go straight into fIcon and deleteList instead of the dialog's result
	 * list.
	 */
	@Override
	protected void computeResult() {
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		okButton = getButton(IDialogConstants.OK_ID);
		// The button bar is built after the dialog area, so OK starts disabled even when init has
		// preselected the icon's current file. The user must click a list item to enable it.
		okButton.setEnabled(false);
	}

	@Override
	protected void okPressed() {

		// Empty language and empty dpi mean a default icon, which needs confirmation. Declining
		// keeps the dialog open.
		if (fIcon.getLang().equalsIgnoreCase(EMPTY) && fIcon.getDpi().equalsIgnoreCase(EMPTY)) {
			if (MessageDialog.openConfirm(Display.getDefault().getActiveShell(),
					Messages.UiNewMultiResolutionIconChooserDialog_confirm_default,
					Messages.UiNewMultiResolutionIconChooserDialog_default_icon_message)) {
				super.okPressed();
			}
		} else {
			super.okPressed();
		}
	}

	protected Control createDialogArea(Composite parent) {
		Composite parentComposite = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.marginTop = 20;
		layout.marginBottom = 9;
		layout.marginLeft = 20;
		layout.marginRight = 20;
		parentComposite.setLayout(layout);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = 510;
		parentComposite.setLayoutData(gd);

		Composite table = SectionHelper.createTableLayout(parentComposite, toolkit, 1);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite topRow = SectionHelper.createTableLayout(table, toolkit, 2);

		fLanguage = SectionHelper.createLabelAndReadOnlyCombo(topRow, toolkit,
				Messages.UiNewMultiResolutionIconChooserDialog_language, languages.toArray(new String[] {}),
				Messages.UiNewMultiResolutionIconChooserDialog_locale_tooltip);
		fResolution = SectionHelper.createLabelAndReadOnlyCombo(topRow, toolkit,
				Messages.UiNewMultiResolutionIconChooserDialog_resolution, resolutions,
				Messages.UiNewMultiResolutionIconChooserDialog_resolution_tooltip);

		fList = new List(table, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		fList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite bottomRow = SectionHelper.createTableLayout(table, toolkit, 2);

		fNewBtn = toolkit.createButton(bottomRow, Messages.UiNewMultiResolutionIconChooserDialog_new, SWT.PUSH);
		fRemoveBtn = toolkit.createButton(bottomRow, Messages.UiNewMultiResolutionIconChooserDialog_delete, SWT.PUSH);

		init();

		return parentComposite;
	}

	private void init() {
		fResolution.addModifyListener(modifyListener);
		if (fIcon.getDpi() == null || fIcon.getDpi().length() <= 0)
			fResolution.select(0);
		else {
			// Starts at 1 to skip "default". The first entry containing the dpi text wins. If none
			// contains it, the combo is left without a selection.
			for (int i = 1; i < resolutions.length; i++) {
				if (resolutions[i].contains(fIcon.getDpi())) {
					fResolution.select(i);
					break;
				}
			}
		}
		
		fLanguage.addModifyListener(modifyListener);
		if (fIcon.getLang() == null || fIcon.getLang().length() <= 0)
			fLanguage.select(0);
		else {
			// i tracks the combo index in step with languages, including "default" at 0. The
			// entry's id, before " : ", must equal the icon's language.
			int i = 0;
			for (String languageData : languages) {
				if (languageData.split(" : ")[0].equals(fIcon.getLang())) {
					fLanguage.select(i);
					break;
				}
				i++;
			}
		}

		// Replaces the GridData given to the list in createDialogArea, fixing its height hint at
		// 200.
		TableWrapData d = new TableWrapData(TableWrapData.FILL);
		d.grabHorizontal = true;
		d.heightHint = 200;
		fList.setLayoutData(d);
		fList.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The list is single-select, so index 0 is the chosen path. That path is relative
				// to the shared resource folder.
				fIcon.setValue(fList.getSelection()[0]);
				getButton(IDialogConstants.OK_ID).setEnabled(true);
			}
		});

		populateList();

		// The match ignores case. Selecting in code fires no selection event, so the OK button
		// stays disabled.
		if (fIcon.getValue() != null) {
			// select in fList
			String[] items = fList.getItems();
			for (int i = 0; i < items.length; i++) {
				if (items[i].equalsIgnoreCase(fIcon.getValue())) {
					fList.select(i);
					break;
				}
			}
		}

		fNewBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				onNewIcon(e);
			}
		});

		fRemoveBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				onDeleteIcon(e);
			}
		});
	}

	public void onDeleteIcon(SelectionEvent e) {
		String[] objects = fList.getSelection();

		// Acts only when exactly one item is selected. With nothing selected it does nothing.
		if (objects.length == 1) {
			
			String name = objects[0];
			// The name is recorded before the delete is tried, so it stays in deleteList even when
			// there is no project or the delete fails.
			deleteList.add(name);

			IProject project = fpage.getProject();
			if (project != null) {
				// The name comes from the visitor and is relative to the shared resource folder,
				// so it can include a resolution subfolder.
				IPath filePath = new Path(project.getProjectRelativePath().toString() + IConstants.DIR_SHARED_RES + File.separator + name);
				try {
					// Forces the delete with no progress monitor. A failure is only printed, and
					// the list is refreshed anyway.
					project.getFile(filePath).delete(true, null);
				} catch (CoreException e1) {
					e1.printStackTrace();
				}
			}

			populateList();
		}
		
	}

	public void onNewIcon(SelectionEvent e) {

		// The wizard starts from the dialog's current dpi and icon type. The list is refreshed
		// only if the wizard finishes with OK.
		UiNewIconWizard wizard = new UiNewIconWizard(fpage.getProject(), fIcon.getDpi());
		wizard.getOptions().setIconType(fIcon.getIconType());

		WizardDialog dialog = new WizardDialog(getShell(), wizard);
		if (dialog.open() != Window.OK)
			return;

		populateList();
	}

	/**
	 * Assigned when the dialog is constructed, so it already exists when populateList first runs
	 * from init.
	 */
	IResourceVisitor visitor = new IResourceVisitor() {

		@Override
		public boolean visit(IResource resource) throws CoreException {

			// Returning true makes the walk cover every nested folder. Only non-folder resources
			// with a png extension, in any case, are listed. A file at <shared res>/<res>/a.png is
			// listed as "<res>/a.png".
			if (!(resource instanceof IContainer) && "png".equalsIgnoreCase(resource.getFileExtension())) { //$NON-NLS-1$
				IPath basePath = new Path(resource.getProject().getProjectRelativePath().toString() + IConstants.DIR_SHARED_RES);
				fList.add(resource.getProjectRelativePath().makeRelativeTo(basePath).toString());
			}

			return true;
		}

	};

	/**
	 * Rebuilds the list from resFolder and does nothing if the list is not built yet. Items come
	 * back sorted by plain string order. Clearing the list drops the selection, so OK is disabled
	 * to match.
	 */
	protected void populateList() {
		if (fList != null) {
			fList.removeAll();
			try {
				if (resFolder != null && resFolder.exists()) {
					resFolder.accept(visitor);
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}

			String[] items = fList.getItems();
			Arrays.sort(items);
			fList.removeAll();
			fList.setItems(items);
		}
		if (okButton != null)
			okButton.setEnabled(false);
	}

	/**
	 * A field initializer, so it is set before the constructor body runs and before init adds it
	 * to both combos.
	 */
	private ModifyListener modifyListener = new ModifyListener() {
		@Override
		public void modifyText(ModifyEvent event) {
			if (event.widget == fLanguage) {
				// "default" stands for an empty language, as it does for the resolution below.
				String lang = fLanguage.getText().split(" : ")[0];
				fIcon.setLang(lang.equalsIgnoreCase(DEFAULT_STRING) ? EMPTY : lang);
			} else if (event.widget == fResolution) {

				// A language change only updates fIcon. Only a resolution change moves resFolder
				// and refills the list.
				String res = fResolution.getText();
				if (res.equalsIgnoreCase(DEFAULT_STRING))
					res = EMPTY;

				fIcon.setDpi(res);
				IProject project = fpage.getEditor().getProject();
				// Without a project, resFolder becomes null and the list is emptied. Otherwise the
				// named subfolder is created if absent, with force and local flags, before the
				// list is refilled.
				resFolder = project != null ? project.getFolder(IConstants.DIR_SHARED_RES).getFolder(res) : null;
				if (resFolder != null && !resFolder.exists()) {
					try {
						resFolder.create(true, true, null);
					} catch (CoreException e) {
						e.printStackTrace();
					}
				}
				populateList();
			}
		}
	};
}
