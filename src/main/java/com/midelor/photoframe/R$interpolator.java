/*
 * No members here; the private constructor blocks creating any instance.
 */
package com.midelor.photoframe;

/**
 * Interpolator resources.
 *
 */
public final class R$interpolator {
    private R$interpolator() {}
}
