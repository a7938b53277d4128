/*
 * Holds no members; the private constructor stops any instance from being created.
 */
package com.midelor.photoframe;

public final class R$id {
    private R$id() {}
}
