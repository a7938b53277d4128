/*
 * The data-binding mapper of the com.tortadex module, which has no data-binding layouts here: it binds
 * nothing, like the base adapters' mapper it extends.
 */
package com.tortadex;

/**
 * Adds nothing, so lookups behave exactly as in the inherited base mapper.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
