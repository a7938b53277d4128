/*
 * Memberless final class that its private constructor keeps from being instantiated.
 */
package com.midelor.photoframe;

/**
 * String resources.
 *
 */
public final class R$string {
    private R$string() {}
}
