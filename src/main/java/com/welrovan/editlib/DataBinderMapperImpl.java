/*
 * The data-binding mapper of the com.welrovan.editlib module, which has no data-binding layouts here: it binds
 * nothing, like the base adapters' mapper it extends.
 */
package com.welrovan.editlib;

/**
 * Declares no members, so every lookup resolves through the inherited base-adapters mapper.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
