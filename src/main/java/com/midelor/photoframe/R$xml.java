/*
 * Holds no members; its private constructor keeps it from being instantiated.
 */
package com.midelor.photoframe;

/**
 * XML resources.
 *
 */
public final class R$xml {
    private R$xml() {}
}
