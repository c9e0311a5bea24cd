package org.ixvanix.nativecore.misc.editor;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Layout helpers shared by the editor pages and dialogs.
 */
public class SectionHelper {

	/**
	 * A page header: the image and the page label in bold, then the section title and its
	 * description. Returns the one-column client below them.
	 */
	public static Composite createHeaderSection(FormToolkit tk, Composite parent, String label,
			String imagePath, String title, String desc) {
		Composite header = createGridLayout(parent, tk, 2);
		Label image = tk.createLabel(header, null);
		image.setImage(new Image(parent.getDisplay(), new ImageData(imagePath)));
		image.addDisposeListener(e -> image.getImage().dispose());
		Label pageLabel = tk.createLabel(header, label);
		pageLabel.setFont(FontDescriptor.createFrom(pageLabel.getFont()).setStyle(SWT.BOLD)
				.increaseHeight(4).createFont(parent.getDisplay()));
		pageLabel.addDisposeListener(e -> pageLabel.getFont().dispose());

		Composite client = createGridLayout(parent, tk, 1);
		client.setLayoutData(new GridData(GridData.FILL_BOTH));
		Label titleLabel = tk.createLabel(client, title);
		titleLabel.setFont(FontDescriptor.createFrom(titleLabel.getFont()).setStyle(SWT.BOLD)
				.createFont(parent.getDisplay()));
		titleLabel.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE));
		tk.createLabel(client, desc, SWT.WRAP);
		return client;
	}

	public static Composite createGridLayout(Composite parent, FormToolkit tk, int columns) {
		Composite composite = tk.createComposite(parent);
		composite.setLayout(new GridLayout(columns, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	/**
	 * A composite whose children are laid out by a TableWrapLayout (their layout data, if any, is
	 * TableWrapData). It fills a row of a TableWrapLayout parent; in another parent the caller
	 * sets its layout data.
	 */
	public static Composite createTableLayout(Composite parent, FormToolkit tk, int columns) {
		Composite composite = tk.createComposite(parent);
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = columns;
		composite.setLayout(layout);
		composite.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
		return composite;
	}

	/** A label and a read-only combo, as two cells of a createTableLayout composite. */
	public static Combo createLabelAndReadOnlyCombo(Composite parent, FormToolkit tk, String label,
			String[] items, String tooltip) {
		Label comboLabel = tk.createLabel(parent, label);
		comboLabel.setToolTipText(tooltip);
		Combo combo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
		combo.setItems(items);
		combo.setToolTipText(tooltip);
		combo.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
		return combo;
	}
}
