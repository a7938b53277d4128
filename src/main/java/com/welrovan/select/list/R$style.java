/*
 * Declares no members, and its private constructor blocks instantiation.
 */
package com.welrovan.select.list;

public final class R$style {
    private R$style() {
    }
}
