/*
 * Holds no members; the private constructor prevents it from being instantiated.
 */
package com.midelor.photoframe;

/**
 * Attribute mappings.
 *
 */
public final class R$attr {
    private R$attr() {}
}
