package com.brirovia.battery360booster.model;

/**
 * An app shown in the app's lists, known by its package name.
 */
public class AppDetail {

    /**
     * Utils.ifPkgAlreadyExist matches list entries on this field alone.
     */
    public String pkg;
}
