/*
 * Holds nothing; the private constructor keeps other code from creating instances.
 */
package com.midelor.photoframe;

/**
 * Plurals resources.
 *
 */
public final class R$plurals {
    private R$plurals() {}
}
