/*
 * Builds the project-information area of the manifest editor's overview page and keeps it in step
 * with the editor's core manifest. The constructor lays out labelled fields for application ID,
 * package, version, API version, label and exec, then icon, author and description groups, and
 * attaches one shared ModifyListener to each editable widget. update(Manifest) copies model values
 * into the widgets. The listener handles every edit by branching on the event's widget: it
 * validates the text, posts or clears form messages, sets the page's IsValid* flags, writes
 * accepted values into the core manifest and marks the page dirty. isLabelUpdateFromXML is raised
 * during update so that label text set from the model is not written back.
 */
package org.ixvanix.nativecore.misc.editor;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.ixvanix.common.core.application.TizenProjectDescription;
import org.ixvanix.common.util.ProjectUtil;
import org.ixvanix.nativecore.ext.manifest.Author;
import org.ixvanix.nativecore.ext.manifest.IApplication;
import org.ixvanix.nativecore.ext.manifest.Icon;
import org.ixvanix.nativecore.ext.manifest.Label;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.ixvanix.nativecore.misc.utils.Constants;

public class CoreProjectInfoSection {
	/**
	 * Plain accessor pair for the localized-name helper; the rest of this class only stores it.
	 */
	public UiAttrLocaledName getfUiNames() {
		return fUiNames;
	}

	public void setfUiNames(UiAttrLocaledName fUiNames) {
		this.fUiNames = fUiNames;
	}

	private CoreOverviewPage fPage;
	private UiAttrLocaledName fUiNames;
	private ManifestEditor fEditor;
	private UiAttrIcon fUiIcons;
	private Text fAppVersion;
	private Text fPackage;
	private Text fLabelText;
	private Combo apiVersion;
	private Text fExec;
	private Text fAppId;
	private Text author;
	private Text email;
	private Text website;
	private Text descriptions;
	/**
	 * True while update() is filling widgets from the model, so the label branch of the listener
	 * can ignore those programmatic changes instead of rewriting the manifest's default label.
	 */
	private boolean isLabelUpdateFromXML;
	/**
	 * Accepts a local part of letters, digits, underscore, hyphen or plus with optional
	 * dot-separated segments, then an at sign, a domain, and a final dotted suffix of at least two
	 * letters.
	 */
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private static final String URL_PATTERN = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
	private Pattern EmailPattern;
	private Pattern URLPattern;
	/**
	 * Shared by the email and website branches; each branch replaces it with a fresh matcher
	 * before calling matches(), so no state carries over between events.
	 */
	private Matcher matcher;

	private Font getBoldFont(Control label, int fontSize) {
		// A temporary font is created only to read its FontData; it is destroyed at once, and a
		// new Font is built from the copied data so the height can be overridden.
		FontDescriptor boldDescriptor = FontDescriptor.createFrom(label.getFont()).setStyle(SWT.BOLD);
		Font boldFont = boldDescriptor.createFont(label.getDisplay());
		FontData[] fD = boldFont.getFontData();
		boldDescriptor.destroyFont(boldFont);
		// A size of 0 keeps the control's current height, so callers pass 0 to change only the
		// style.
		if (fontSize != 0) {
			fD[0].setHeight(fontSize);
		}

		Font font = new Font(null, fD[0]);
		// The returned font is owned by the control: it is disposed when that control is disposed,
		// so callers must not dispose it themselves.
		label.addDisposeListener(e -> font.dispose());
		return font;
	}

	/**
	 * Same steps as getBoldFont without the bold style, used so every field and non-header label
	 * shares the 10-point size.
	 */
	private Font getNormalFont(Control label, int fontSize) {
		FontDescriptor fontDescriptor = FontDescriptor.createFrom(label.getFont());
		Font normalFont = fontDescriptor.createFont(label.getDisplay());
		FontData[] fD = normalFont.getFontData();
		fontDescriptor.destroyFont(normalFont);
		if (fontSize != 0) {
			fD[0].setHeight(fontSize);
		}

		Font font = new Font(null, fD[0]);
		label.addDisposeListener(e -> font.dispose());
		return font;
	}

	/**
	 * Builds a two-column row in parent: a fixed 140-pixel label and a bordered single-line text
	 * about 500 pixels wide. The caller receives the Text and is responsible for attaching
	 * listeners.
	 */
	public Text createLabelAndText(Composite parent, String labelText, boolean isBold) {
		Composite grid = new Composite(parent, SWT.NONE);

		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 10;

		grid.setLayout(gridLayout);
		grid.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		grid.setBackground(new Color(null, 255, 255, 255));

		org.eclipse.swt.widgets.Label label = new org.eclipse.swt.widgets.Label(grid, SWT.LEFT);
		GridData labelGD = new GridData(SWT.FILL, SWT.CENTER, true, false);
		labelGD.widthHint = 140;
		label.setText(labelText);
		// Top-level rows use bold labels; rows inside the author group pass false to get normal
		// weight.
		if (isBold) {
			label.setFont(getBoldFont(label, 10));
		} else {
			label.setFont(getNormalFont(label, 10));
		}
		label.setForeground(new Color(null, 0x33, 0x33, 0x33));
		label.setBackground(new Color(null, 255, 255, 255));
		label.setLayoutData(labelGD);

		GridData textGD = new GridData(SWT.FILL, SWT.NONE, true, false);
		textGD.widthHint = 500;
		Text text = new Text(grid, SWT.LEFT | SWT.BORDER);
		text.setFont(getNormalFont(text, 10));
		text.setLayoutData(textGD);
		return text;
	}

	/**
	 * Adds a bold header row with only a label, used above each grouped section so the headers
	 * line up with the 140-pixel field labels.
	 */
	public void createLabel(Composite parent, String labelText) {
		Composite grid = new Composite(parent, SWT.NONE);

		grid.setLayout(new GridLayout(2, false));
		grid.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		grid.setBackground(new Color(null, 255, 255, 255));

		org.eclipse.swt.widgets.Label label = new org.eclipse.swt.widgets.Label(grid, SWT.LEFT);
		GridData labelGD = new GridData(SWT.FILL, SWT.CENTER, true, false);
		labelGD.widthHint = 140;
		label.setText(labelText);
		label.setFont(getBoldFont(label, 10));
		label.setForeground(new Color(null, 0x33, 0x33, 0x33));
		label.setBackground(new Color(null, 255, 255, 255));
		label.setLayoutData(labelGD);
	}

	/**
	 * Builds the label-and-combo row and also stores the combo in the apiVersion field, which the
	 * listener compares against e.widget.
	 */
	public Combo CreateLableTextCombo(Composite parent, String comboLabelText, String[] comboText) {
		Composite gridCombo = new Composite(parent, SWT.NONE);

		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 10;
		gridCombo.setLayout(gridLayout);
		gridCombo.setLayoutData(new GridData(SWT.BEGINNING, SWT.NONE, true, false));
		gridCombo.setBackground(new Color(null, 255, 255, 255));

		GridData labelGD = new GridData(SWT.FILL, SWT.CENTER, true, false);
		labelGD.widthHint = 140;

		org.eclipse.swt.widgets.Label label = new org.eclipse.swt.widgets.Label(gridCombo, SWT.LEFT);
		label.setText(comboLabelText);
		label.setFont(getBoldFont(label, 10));
		label.setForeground(new Color(null, 0x33, 0x33, 0x33));
		label.setBackground(new Color(null, 255, 255, 255));
		label.setLayoutData(labelGD);

		GridData textGD = new GridData(SWT.FILL, SWT.NONE, true, false);
		textGD.widthHint = 490;
		// DROP_DOWN without READ_ONLY lets the user type a version not in the list, which is why
		// the listener validates the combo text.
		apiVersion = new Combo(gridCombo, SWT.DROP_DOWN);
		apiVersion.setItems(comboText);

		apiVersion.setLayoutData(textGD);
		apiVersion.setBackground(new Color(null, 255, 255, 255));

		return apiVersion;

	}

	/**
	 * Fields are added to root in display order, and each listener is attached only after its
	 * widget exists, so building the form does not fire them; values arrive later through
	 * update().
	 */
	public CoreProjectInfoSection(FormToolkit tk, Composite root, CoreOverviewPage page) {
		this.fPage = page;
		// fEditor is needed before any widget exists, because the project and the platform's API
		// versions are looked up through its editor input.
		this.fEditor = page.getEditor();

		this.EmailPattern = Pattern.compile(EMAIL_PATTERN);
		this.URLPattern = Pattern.compile(URL_PATTERN);

		IProject project = null;

		IEditorInput input = fEditor.getEditorInput();
		// Only file-based editor input yields a project; otherwise project stays null and is
		// passed on as is.
		if (input instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput) input).getFile();
			project = file.getProject();
		}

		TizenProjectDescription tizenDesc = ProjectUtil.getTizenProjectDescription(project);

		// The combo items follow this set's iteration order, and update() selects index 0 when the
		// manifest has no API version.
		Set<String> apiVersions = tizenDesc.getPlatformInfo().getVersions();

		fAppId = createLabelAndText(root, "Application ID", true);
		// modifyListener is a field initializer, so it is already assigned when the constructor
		// body runs and can be attached here.
		fAppId.addModifyListener(modifyListener);

		fPackage = createLabelAndText(root, "Package", true);
		fPackage.addModifyListener(modifyListener);

		fAppVersion = createLabelAndText(root, "Version", true);
		fAppVersion.addModifyListener(modifyListener);

		apiVersion = CreateLableTextCombo(root, "Api Version", apiVersions.toArray(new String[0]));
		apiVersion.addModifyListener(modifyListener);

		fLabelText = createLabelAndText(root, "Label", true);
		fLabelText.addModifyListener(modifyListener);

		fExec = createLabelAndText(root, "Exec", true);
		fExec.addModifyListener(modifyListener);

		// The three groups are added after the single-line rows, so they appear below them in
		// root.
		createIconGroup(root, tk, "Icon");
		createAuthorGroup(root, tk, "Author");
		createDescGroup(root, tk, "Description");
	}

	private void createAuthorGroup(Composite parent, FormToolkit tk, String name) {
		this.createLabel(parent, name);

		// The group holds normal-weight rows under the bold "Author" header; all three fields
		// write into one Author object in the manifest.
		Group group = new Group(parent, SWT.NONE);
		group.setLayout(new GridLayout());
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		group.setBackground(new Color(null, 255, 255, 255));

		author = createLabelAndText(group, "Author", false);
		email = createLabelAndText(group, "Email", false);
		website = createLabelAndText(group, "Website", false);

		author.addModifyListener(modifyListener);
		email.addModifyListener(modifyListener);
		website.addModifyListener(modifyListener);

	}

	private void createDescGroup(Composite parent, FormToolkit tk, String name) {
		this.createLabel(parent, name);

		Group group = new Group(parent, SWT.NONE);
		group.setLayout(new GridLayout());
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		group.setBackground(new Color(null, 255, 255, 255));

		// A two-column grid from SectionHelper hosts the description box so it matches the icon
		// group's layout.
		Composite table = SectionHelper.createGridLayout(group, tk, 2);
		table.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Multi-line, wrapping and vertically scrolling, so descriptions longer than the 90-pixel
		// height hint can still be edited.
		descriptions = new Text(table, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		descriptions.setFont(this.getNormalFont(descriptions, 10));

		descriptions.addModifyListener(modifyListener);

		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 90;
		descriptions.setLayoutData(gd);
	}

	private void createIconGroup(Composite parent, FormToolkit tk, String name) {

		this.createLabel(parent, "Icon");

		Group group = new Group(parent, SWT.NONE);
		group.setLayout(new GridLayout());
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		group.setBackground(new Color(null, 255, 255, 255));
		// INHERIT_FORCE makes children of parent take its background, so the icon widgets blend
		// with the white rows around them.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		Composite table = SectionHelper.createGridLayout(group, tk, 2);
		table.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The icon UI is delegated to UiAttrIcon; it is marked as the launch icon and built now,
		// but it receives its Icon only later in update().
		fUiIcons = new UiAttrIcon(fPage);
		fUiIcons.setLaunchIcon(true);
		fUiIcons.createUiOverview(table, tk, "Source", true);

	}

	/**
	 * Each setText here fires modifyListener, so besides filling the widgets the model values are
	 * re-validated, written back to the manifest and the page is marked dirty. Only the label
	 * branch is skipped, by the flag raised on the next line.
	 */
	public void update(Manifest model) {
		isLabelUpdateFromXML = true;

		IApplication app = this.fEditor.getCoreManifest().getDefaultApp();

		String value = model.getVersion();
		this.fAppVersion.setText(value);

		// Author fields are set only when non-empty, so an absent value leaves whatever text the
		// widget already had.
		if (model.getAuthor() != null) {
			value = model.getAuthor().getAuthor();
			if (value != null && !value.isEmpty()) {
				author.setText(value);
			}
			value = model.getAuthor().getEmail();
			if (value != null && !value.isEmpty()) {

				email.setText(value);
			}
			value = model.getAuthor().getHref();
			if (value != null && !value.isEmpty()) {
				website.setText(value);
			}
		}

		value = model.getPackageId();
		if (value != null && !value.isEmpty()) {
			this.fPackage.setText(value);
		}

		Label label = app.getDefaultLabel();

		// With no default label the field is cleared; because the flag is still true, the listener
		// does not react to that empty text by creating a Label.
		if (label != null) {
			if (label.getValue() != null) {
				fLabelText.setText(app.getDefaultLabel().getValue());
			}

		} else {
			fLabelText.setText("");
		}

		value = model.getDefaultDesc();
		if (value != null && !value.isEmpty()) {
			this.descriptions.setText(model.getDefaultDesc());
		}

		// app was already dereferenced for the default label above, so this assertion only
		// documents that a default application is required.
		Assert.isNotNull(app);
		Icon icon = app.getDefaultIcon();

		fUiIcons.setInput(icon);
		fUiIcons.update();

		// The flag is lowered before the API version, exec and app ID are set, which is harmless
		// because it guards only the label branch.
		isLabelUpdateFromXML = false;

		value = model.getApiVersion();
		if (apiVersion != null) {
			if (value != null && !value.isEmpty()) {
				this.apiVersion.setText(model.getApiVersion());
			} else {
				// An empty manifest API version selects the first platform version, which fires
				// the listener and writes that version into the manifest.
				this.apiVersion.select(0);
			}
		}

		value = app.getExec();
		this.fExec.setText(value);

		value = app.getAppid();
		this.fAppId.setText(value);

	}

	/**
	 * One listener serves every field; each branch tests e.widget, and a failed validation returns
	 * before the manifest is changed, so the manifest keeps the last valid value while the
	 * IsValid* flag on the page records the error.
	 */
	private ModifyListener modifyListener = new ModifyListener() {
		@Override
		public void modifyText(ModifyEvent e) {
			// Updating version:
			if (e.widget == fAppVersion) {

				fPage.setDirty(true);
				String ver = fAppVersion.getText().trim();
				String key = "wrong application version";
				IMessageManager mgr = fPage.getManagedForm().getMessageManager();
				String msgError = "The version should be (x.y.z) format where 0<=x<=255, 0<=y<=255, 0<=z<=65535.";
				// Each part is limited to 9 digits so parseInt cannot overflow. Example: "1.0.0"
				// passes with x=1, y=0, z=0; "256.0.0" passes the pattern but fails x>255; "1.2"
				// fails the pattern.
				if (!ver.matches("^\\d{1,9}\\.\\d{1,9}\\.\\d{1,9}$")) {
					mgr.addMessage(key, msgError, null, IMessageProvider.ERROR, fAppVersion);
					fPage.IsValidVersion = false;
					return;
				} else {
					String[] digits = ver.split("\\.");
					int x = Integer.parseInt(digits[0]);
					int y = Integer.parseInt(digits[1]);
					int z = Integer.parseInt(digits[2]);
					if (x > 255) {
						mgr.addMessage(key, msgError, null, IMessageProvider.ERROR, fAppVersion);
						fPage.IsValidVersion = false;
						return;
					} else if (y > 255) {
						mgr.addMessage(key, msgError, null, IMessageProvider.ERROR, fAppVersion);
						fPage.IsValidVersion = false;
						return;
					} else if (z > 65535) {
						mgr.addMessage(key, msgError, null, IMessageProvider.ERROR, fAppVersion);
						fPage.IsValidVersion = false;
						return;
					} else {
						fPage.IsValidVersion = true;
						// Messages are keyed by both key and control, so removing this key clears
						// only the version field's error.
						fPage.getManagedForm().getMessageManager().removeMessage(key, fAppVersion);
						fEditor.getCoreManifest().setVersion(ver);
					}
				}

			}

			if (e.widget == author) {
				// The first author edit creates the Author node; later edits update it in place.
				// The email and website branches follow the same pattern.
				if (fEditor.getCoreManifest().getAuthor() == null) {

					Author authorObj = new Author();
					authorObj.setAuthor(author.getText().trim());
					fEditor.getCoreManifest().setAuthor(authorObj);
				} else {
					fEditor.getCoreManifest().getAuthor().setAuthor(author.getText().trim());
				}
				fPage.setDirty(true);
			}

			if (e.widget == email) {
				String emailText = email.getText().trim();
				matcher = EmailPattern.matcher(emailText);

				boolean isVaild = matcher.matches();
				String key = "Incorrect Email Address";
				IMessageManager mgr = fPage.getManagedForm().getMessageManager();

				// Empty text is allowed and clears the warning; a malformed address only warns,
				// and the text is still stored in the manifest either way.
				if ((isVaild == false) && !emailText.isEmpty()) {
					mgr.addMessage(key, "Malformed Email", null, IMessageProvider.WARNING, email);
				} else {
					mgr.removeMessage(key, email);
				}

				if (fEditor.getCoreManifest().getAuthor() == null) {

					Author author = new Author();
					author.setEmail(email.getText().trim());
					fEditor.getCoreManifest().setAuthor(author);
				} else {
					fEditor.getCoreManifest().getAuthor().setEmail(emailText);
				}
				fPage.setDirty(true);
			}

			if (e.widget == website) {
				String stringURL = website.getText().trim();
				String key = "Incorrect URL";

				matcher = URLPattern.matcher(stringURL);

				boolean isVaild = matcher.matches();

				IMessageManager mgr = fPage.getManagedForm().getMessageManager();

				// As with email, a malformed URL is a warning, not an error, so no IsValid flag is
				// set and the value is still stored.
				if ((isVaild == false) && !stringURL.isEmpty()) {
					mgr.addMessage(key, "Malformed URL", null, IMessageProvider.WARNING, website);
				} else {
					mgr.removeMessage(key, website);
				}

				if (fEditor.getCoreManifest().getAuthor() == null) {

					Author author = new Author();
					author.setWebsite(website.getText().trim());
					fEditor.getCoreManifest().setAuthor(author);
				} else {
					fEditor.getCoreManifest().getAuthor().setWebsite(stringURL);
				}
				fPage.setDirty(true);

			}
			if (e.widget == fPackage) {
				fPage.setDirty(true);
				String pckg = fPackage.getText().trim();
				// "Mandatory field" is shared by package, exec and app ID; because each message is
				// tied to its own control, they do not clear one another.
				String key = "Mandatory field";
				IMessageManager mgr = fPage.getManagedForm().getMessageManager();
				String msgError = "Package is mandatory field.";
				if (pckg == null || pckg.length() == 0) {
					mgr.addMessage(key, msgError, null, IMessageProvider.ERROR, fPackage);
					fPage.IsValidPackage = false;
					return;
				} else {
					// Length is checked against the Constants bounds only after the empty check,
					// so an empty package gets the mandatory message rather than the length
					// message.
					if ((pckg.length() > Constants.MAX_PKGID_LENGTH) || (pckg.length() < Constants.MIN_PKGID_LENGTH)) {
						mgr.addMessage(key, Constants.pkgIDErrorMsg, null, IMessageProvider.ERROR, fPackage);
						fPage.IsValidPackage = false;
						return;
					} else {
						fPage.IsValidPackage = true;
						fPage.getManagedForm().getMessageManager().removeMessage(key, fPackage);
						fEditor.getCoreManifest().setPackageId(pckg);
					}
				}

			}

			if (e.widget == fLabelText) {

				if (isLabelUpdateFromXML) {
					return;
				}

				// With no default label, any edit creates one, even with empty text; with an
				// existing label, clearing the field removes the label by setting it to null.
				if (fEditor.getCoreManifest().getDefaultApp().getDefaultLabel() == null) {
					Label label = new Label();
					label.setValue(fLabelText.getText());
					fEditor.getCoreManifest().getDefaultApp().setDefaultLabel(label);
				} else {
					if (fLabelText.getText().isEmpty()) {
						fEditor.getCoreManifest().getDefaultApp().setDefaultLabel(null);
					} else {
						fEditor.getCoreManifest().getDefaultApp().getDefaultLabel().setValue(fLabelText.getText());
					}
				}

				fPage.setDirty(true);
			}

			if (e.widget == descriptions) {

				// Stored untrimmed and without validation, so line breaks typed into the
				// multi-line box are kept.
				fEditor.getCoreManifest().setDefaultDesc(descriptions.getText());

				fPage.setDirty(true);
			}
			if (e.widget == apiVersion) {
				fPage.setDirty(true);
				String apiVer = apiVersion.getText().trim();
				String key = "wrong API version";
				IMessageManager mgr = fPage.getManagedForm().getMessageManager();
				String msgError = "The API version should be (w.x) or (w.x.y) or (w.x.y.z) format where 2<=w<=35, 3<=x<=35, 0<=y<=1295, 0<=z<=1295.";
				// Two, three or four dot-separated parts are accepted. Example: "2.3" gives w=2,
				// x=3, y=z=0 and passes; "2.2" fails because x<3 while w<3; "3.0" passes because
				// the x floor only applies when w is 2.
				if (!apiVer.matches("^\\d{1,9}\\.\\d{1,9}\\.\\d{1,9}\\.\\d{1,9}$") && !apiVer.matches("^\\d{1,9}\\.\\d{1,9}\\.\\d{1,9}$")
						&& !apiVer.matches("^\\d{1,9}\\.\\d{1,9}$")) {
					mgr.addMessage(key, msgError, null, IMessageProvider.ERROR, apiVersion);
					fPage.IsValidAPIVersion = false;
					return;
				} else {
					String[] digits = apiVer.split("\\.");
					int w = Integer.parseInt(digits[0]);
					int x = Integer.parseInt(digits[1]);
					int y = 0;
					int z = 0;
					if (digits.length > 2) {
						y = Integer.parseInt(digits[2]);
					}
					if (digits.length > 3) {
						z = Integer.parseInt(digits[3]);
					}

					if ((w > 35) || (w < 2)) {
						mgr.addMessage(key, msgError, null, IMessageProvider.ERROR, apiVersion);
						fPage.IsValidAPIVersion = false;
						return;
					} else if (x > 35 || (x < 3 && w < 3)) {
						mgr.addMessage(key, msgError, null, IMessageProvider.ERROR, apiVersion);
						fPage.IsValidAPIVersion = false;
						return;
					} else if (y > 1295) {
						mgr.addMessage(key, msgError, null, IMessageProvider.ERROR, apiVersion);
						fPage.IsValidAPIVersion = false;
						return;
					} else if (z > 1295) {
						mgr.addMessage(key, msgError, null, IMessageProvider.ERROR, apiVersion);
						fPage.IsValidAPIVersion = false;
						return;
					} else {
						fPage.IsValidAPIVersion = true;
						fPage.getManagedForm().getMessageManager().removeMessage(key, apiVersion);
						fEditor.getCoreManifest().setApiVersion(apiVer);
						// Other pages are refreshed only after a valid API version is stored, so
						// an invalid entry leaves them showing the previous version's state.
						fEditor.updatePages();

					}
				}
			}

			if (e.widget == fExec) {
				fPage.setDirty(true);
				String exec = fExec.getText().trim();
				String key = "Mandatory field";
				IMessageManager mgr = fPage.getManagedForm().getMessageManager();
				String msgError = "Exec is mandatory field.";
				String msgLowercase = "Exec field can contain only lowercase characters.";

				// exec comes from trim(), so it is never null; whitespace-only input counts as
				// empty.
				if (exec == null || exec.length() == 0) {
					mgr.addMessage(key, msgError, null, IMessageProvider.ERROR, fExec);
					fPage.IsValidExe = false;
					return;
				} else if (!exec.matches("[a-z0-9\\-_.]*")) {
					mgr.addMessage(key, msgLowercase, null, IMessageProvider.ERROR, fExec);
					fPage.IsValidExe = false;
					return;
				} else {
					fPage.IsValidExe = true;
					fPage.getManagedForm().getMessageManager().removeMessage(key, fExec);
					fEditor.getCoreManifest().getDefaultApp().setExec(exec);
				}
			}

			if (e.widget == fAppId) {
				fPage.setDirty(true);
				String appId = fAppId.getText().trim();
				String key = "Mandatory field";
				IMessageManager mgr = fPage.getManagedForm().getMessageManager();
				String msgError = "Application ID is mandatory field.";
				if (appId == null || appId.length() == 0) {
					mgr.addMessage(key, msgError, null, IMessageProvider.ERROR, fAppId);
					fPage.IsValidAppId = false;
					return;
				} else {
					// Same order as the package check: emptiness first, then the
					// MIN/MAX_APPID_LENGTH bounds, and only a passing value reaches the default
					// application.
					if ((appId.length() > Constants.MAX_APPID_LENGTH) || (appId.length() < Constants.MIN_APPID_LENGTH)) {
						mgr.addMessage(key, Constants.appIDErrorMsg, null, IMessageProvider.ERROR, fAppId);
						fPage.IsValidAppId = false;
						return;
					} else {
						fPage.IsValidAppId = true;
						fPage.getManagedForm().getMessageManager().removeMessage(key, fAppId);
						fEditor.getCoreManifest().getDefaultApp().setAppid(appId);
					}
				}

			}

		}

	};
}
