/*
 * No members; its private constructor blocks any attempt at instantiation.
 */
package com.midelor.photoframe;

/**
 * Style resources.
 *
 */
public final class R$style {
    private R$style() {}
}
