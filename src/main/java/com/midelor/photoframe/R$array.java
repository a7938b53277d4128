/*
 * Holds no members; its private constructor blocks any instance from being created.
 */
package com.midelor.photoframe;

public final class R$array {
    private R$array() {}
}
