/*
 * Normalizes an address once, in the constructor: it adds http when "://" is missing, rejects text
 * with no host, lowercases the scheme and rebuilds the address from the raw URI parts, which
 * toString then returns.
 */
package com.gf.sdk.client.browser.utils;

import java.net.URI;

/**
 * A web address, made whole: a missing scheme becomes http and a missing path "/".
 */
public class WebAddress {
    private final String address;

    public WebAddress(String address) throws Exception {
        String text = address.trim();
        if (!text.contains("://")) {
            text = "http://" + text;
        }
        URI uri = new URI(text);
        if (uri.getHost() == null) {
            throw new IllegalArgumentException("bad address: " + address);
        }
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        this.address = uri.getScheme().toLowerCase() + "://" + uri.getRawAuthority() + path
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
                + (uri.getRawFragment() == null ? "" : "#" + uri.getRawFragment());
    }

    @Override
    public String toString() {
        return address;
    }
}
