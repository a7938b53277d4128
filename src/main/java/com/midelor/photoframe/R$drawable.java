/*
 * Empty final class; its private constructor blocks all instantiation from outside.
 */
package com.midelor.photoframe;

/**
 * Drawable resources.
 *
 */
public final class R$drawable {
    private R$drawable() {}
}
