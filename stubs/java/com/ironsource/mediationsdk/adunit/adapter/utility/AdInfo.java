package com.ironsource.mediationsdk.adunit.adapter.utility;

/** Stand-in for the ironSource ad info (ads service not rebuilt): a type the dispatchers pass on. */
public class AdInfo {
}
