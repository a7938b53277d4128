/*
 * Empty holder class that cannot be instantiated and has no members.
 */
package com.welrovan.select;

public final class R$animator
{
    private R$animator()
    {
    }
}
