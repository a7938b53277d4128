package com.ironsource.sdk.controller;

/**
 * Stand-in for an ironSource SDK controller (ads service not rebuilt) under the shrunk name the
 * app's DrawableRunnable calls; with no ads service its message call does nothing.
 */
public class t_2 {
    public static void a(t_2 controller, String message) {
    }
}
