/*
 * Empty holder class; its private constructor prevents all instantiation.
 */
package com.midelor.photoframe;

/**
 * Layout resources.
 *
 */
public final class R$layout {
    private R$layout() {}
}
