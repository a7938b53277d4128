package com.ironsource.mediationsdk.logger;

/** Stand-in for the ironSource error (ads service not rebuilt): a type the dispatchers pass on. */
public class IronSourceError {
}
