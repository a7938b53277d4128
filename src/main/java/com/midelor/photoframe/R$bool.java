/*
 * Memberless holder class; its private constructor means no instance can exist.
 */
package com.midelor.photoframe;

/**
 * Boolean resources.
 *
 */
public final class R$bool {
    private R$bool() {}
}
