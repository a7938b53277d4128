/*
 * Memberless final class; its private constructor means it cannot be instantiated.
 */
package com.midelor.photoframe;

/**
 * Integer resources.
 *
 */
public final class R$integer {
    private R$integer() {}
}
