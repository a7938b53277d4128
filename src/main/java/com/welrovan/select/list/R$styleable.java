package com.welrovan.select.list;

public final class R$styleable {
    private R$styleable() {
    }

    /**
     * Styled attributes are read back by index, so the order of entries matters.
     */
    public static final int[] attributes = androidx.appcompat.R.styleable.TextAppearance;
}
