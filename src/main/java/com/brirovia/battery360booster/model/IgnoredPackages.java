package com.brirovia.battery360booster.model;

/**
 * Package names that the app leaves out of its app lists; each entry is matched with contains.
 */
public class IgnoredPackages {

    // The Android system's own packages.
    private static final String[] mustIgnoreSysPkg = {
            "com.android.systemui",
            "com.android.phone",
            "com.android.settings",
            "com.android.providers",
            "com.android.server",
            "com.android.inputmethod",
            "com.android.launcher",
            "com.android.bluetooth",
            "com.android.nfc",
            "com.google.android.gms",
            "com.google.android.gsf"
    };

    // Packages that the app never lists, itself among them.
    private static final String[] ignore_NoShow_Pkg = {
            "com.brirovia.battery360booster",
            "com.android.vending"
    };

    /**
     * Entries such as com.android.providers act as prefixes, because contains matches every
     * package under them. The array itself is returned, so writing into it changes the list for
     * every caller.
     */
    public static String[] getMustIgnoreSysPkg() {
        return mustIgnoreSysPkg;
    }

    public static String[] getIgnore_NoShow_Pkg() {
        return ignore_NoShow_Pkg;
    }
}
