package org.ixvanix.nativecore.ext.manifest;

/**
 * A background-category element of an application, kept as it was read.
 */
public class BackgroundCategory extends CustomElement {
}
