package org.ixvanix.nativecore.misc.utils;

/**
 * Values the manifest editor and model share.
 */
public class Constants {

    /**
     * The choices of an optional boolean attribute. The first, empty entry stands for "not set",
     * and an attribute holding it is not written.
     */
    public static final String[] BOOLEAN_WITH_EMPTY = { "", "true", "false" };

    public static final int    MIN_PKGID_LENGTH = 1;
    public static final int    MAX_PKGID_LENGTH = 50;
    public static final String pkgIDErrorMsg    = "Package should be " + MIN_PKGID_LENGTH + " to " + MAX_PKGID_LENGTH
            + " characters long.";

    public static final int    MIN_APPID_LENGTH = 1;
    public static final int    MAX_APPID_LENGTH = 50;
    public static final String appIDErrorMsg    = "Application ID should be " + MIN_APPID_LENGTH + " to "
            + MAX_APPID_LENGTH + " characters long.";

    /**
     * File extensions, in lower case, of the images an icon can be.
     */
    public static final String[] IMAGE_SUPPORTED = { "png", "jpg", "jpeg", "gif", "bmp" };

    /**
     * The resolutions an icon can be given for; each is also the name of its folder under the
     * shared resources.
     */
    public static final String[] RESOLUTION_VALUES = { "ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi" };
}
