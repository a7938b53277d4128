/*
 * Contains nothing; the private constructor keeps any code from creating instances.
 */
package com.midelor.photoframe;

/**
 * Color resources.
 *
 */
public final class R$color {
    private R$color() {}
}
