package org.ixvanix.nativecore.ext.manifest;

/**
 * A privilege named by its value, a URI such as http://ixvanix.org/privilege/internet.
 */
public interface IPrivilege {
    String getValue();
}
