package com.midelor.photoframe;

/**
 * Anim and Animator for this package.
 *
 */
public final class R$anim {
    /**
     * Private constructor, so this resource holder class is never instantiated.
     */
    private R$anim() {}
}
