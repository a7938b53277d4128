/*
 * No members; a private constructor keeps it from ever being instantiated.
 */
package com.midelor.photoframe;

/**
 * Dimension resources.
 *
 */
public final class R$dimen {
    private R$dimen() {}
}
