package com.torririo.app.media;

/**
 * check whether a package name contains our package
 */
public class PackageUtil {


    /**
     * This is a substring test, so "com.torririo.app.tts" also matches. pkg must be non-null.
     */
    public static boolean isAppPackage(String pkg) {
        return pkg.contains("com.torririo.app");
    }
}
