package org.ixvanix.nativecore.misc.editor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Opens a help resource in the workbench help system.
 */
public class HelpAction extends Action {
	String fUrl;

	/**
	 * Constructor for the HelpAction class.
	 * 
	 * @param url
	 */
	public HelpAction(String url) {
		// Push-button action labelled "Help", using the workbench's shared link-to-help icon.
		super("Help", Action.AS_PUSH_BUTTON);
		Image img = PlatformUI.getWorkbench().getSharedImages().getImage(
				ISharedImages.IMG_LCL_LINKTO_HELP);
		ImageDescriptor id = ImageDescriptor.createFromImage(img);
		setImageDescriptor(id);
		fUrl = url;
	}

	public void run() {
		// fUrl goes to the help system unchanged. It is a help resource path such as the constants
		// in IConstants.
		PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(fUrl);
	}

}
