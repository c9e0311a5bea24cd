/*
 * Declares the add, edit and remove callbacks that an implementing section supplies.
 */
package org.ixvanix.nativecore.misc.editor;

public interface ISectionTableEvent {
	void onAdd();
	void onEdit();
	void onRemove();
}
