package org.ixvanix.nativecore.ext.manifest;

/**
 * A permission element of an application, kept as it was read.
 */
public class Permission extends CustomElement {
}
