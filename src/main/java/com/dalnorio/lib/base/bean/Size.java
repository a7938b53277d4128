/*
 * Four floats read only through getters, with no setters or constructor here; @Keep stops the
 * shrinker from removing or renaming the class and its members.
 */
package com.dalnorio.lib.base.bean;

import androidx.annotation.Keep;

/**
 * A slot of a frame pack: its place and size as fractions (0..1) of the frame.
 */
@Keep
public class Size {
    private float x;
    private float y;
    private float width;
    private float height;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
