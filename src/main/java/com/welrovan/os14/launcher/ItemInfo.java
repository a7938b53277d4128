/*
 * Plain mutable record whose spans start at one cell each way.
 */
package com.welrovan.os14.launcher;

/**
 * An item placed on the home screen: its id, its kind and the cells it spans.
 */
public class ItemInfo {
    public long id;
    public int itemType;
    public int spanX = 1;
    public int spanY = 1;
}
