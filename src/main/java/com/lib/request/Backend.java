/*
 * Rewrites URLs whose host ends in ".example" onto the base held in the backend.url system
 * property, keeping their path, query and fragment.
 */
package com.lib.request;

import java.net.URI;

/**
 * The one setting that points the code's placeholder hosts (any host under ".example") at a
 * stand-in server: the system property "backend.url", a base such as http://127.0.0.1:8080 that
 * replaces scheme, host and port. Unset, every URL stays as written.
 */
public final class Backend {
    public static final String PROPERTY = "backend.url";

    public static String url(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        try {
            URI uri = new URI(url);
            if (uri.getHost() == null || !uri.getHost().endsWith(".example")) {
                return url;
            }
            // Keeps what follows the authority. Trailing slashes are cut from the base so it joins
            // the path's own leading slash only once.
            String rest = url.substring(url.indexOf(uri.getRawAuthority()) + uri.getRawAuthority().length());
            return base.replaceAll("/+$", "") + rest;
        } catch (Exception e) {
            return url;
        }
    }
}
