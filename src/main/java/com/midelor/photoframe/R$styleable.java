/*
 * Empty final class; the private constructor means no instance can be made.
 */
package com.midelor.photoframe;

/**
 * Styleable resources.
 *
 */
public final class R$styleable {
    private R$styleable() {}
}
