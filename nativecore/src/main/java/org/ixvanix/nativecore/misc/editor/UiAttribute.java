package org.ixvanix.nativecore.misc.editor;

/**
 * 
 *         exports UI components into reusable SWT Composite. It is assumed that
 *         all attributes belong to only one single model object.
 */
public abstract class UiAttribute {
	private TizenFormPage fPage;
	private boolean fMandatory;
	
	public UiAttribute(TizenFormPage page, boolean mandatory) {
		fPage = page;
		fMandatory = mandatory;
	}
	
	/**
	 * @return the mandatory
	 */
	public boolean isMandatory() {
		return fMandatory;
	}

	public TizenFormPage getPage() {
		return fPage;
	}
	
	/**
	 * Default accepts everything; subclasses override this and return false for invalid input.
	 */
	public boolean validate() {
		return true;
	}
	
	
	
}
