/*
 * Adds to ItemInfo a mutable list of the folder's apps, kept in the order openFolder lists them.
 */
package com.welrovan.os14.launcher;

import java.util.ArrayList;

import u4.AppInfo;

/**
 * A folder on the home screen, with the apps it holds.
 */
public class FolderInfo extends ItemInfo {
    public final ArrayList<AppInfo> contents = new ArrayList<>();
}
