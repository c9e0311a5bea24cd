package org.ixvanix.nativecore.ext.manifest;

/**
 * An image element of an application, kept as it was read.
 */
public class Image extends CustomElement {
}
