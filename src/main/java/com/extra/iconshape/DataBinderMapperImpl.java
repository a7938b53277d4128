/*
 * The data-binding mapper of the com.extra.iconshape module, which has no data-binding layouts here: it binds
 * nothing, like the base adapters' mapper it extends.
 */
package com.extra.iconshape;

/**
 * With no members of its own, it maps layouts exactly as the base adapters' mapper does.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
