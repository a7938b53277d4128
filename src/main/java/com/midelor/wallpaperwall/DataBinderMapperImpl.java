/*
 * The data-binding mapper of the com.midelor.wallpaperwall module, which has no data-binding layouts here: it binds
 * nothing, like the base adapters' mapper it extends.
 */
package com.midelor.wallpaperwall;

/**
 * Declares no members, so every mapping lookup behaves exactly as in the inherited mapper.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
