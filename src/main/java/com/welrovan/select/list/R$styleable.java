package com.welrovan.select.list;

public final class R$styleable {
    private R$styleable() {
    }

    /**
     * Styled attributes are read back by index, so the order of entries matters.
     */
    public static final int[] attributes = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969093, 2130969102, 2130969817, 2130969847};
}
