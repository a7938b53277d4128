package com.welrovan.os14.launcher;

/**
 * A folder on the home screen.
 */
public class FolderInfo extends ItemInfo {
}
