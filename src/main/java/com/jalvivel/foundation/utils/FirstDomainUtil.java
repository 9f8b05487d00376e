/*
 * Holds one process-wide first-in, first-out queue of configuration URLs; the only query shown
 * tells whether any URL is left to try.
 */
package com.jalvivel.foundation.utils;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The configuration URLs still to be tried, in order.
 */
public class FirstDomainUtil {
    private static final FirstDomainUtil instance = new FirstDomainUtil();
    private final Queue<String> collocationUrls = new ArrayDeque<>();

    public static FirstDomainUtil getInstance() {
        return instance;
    }

    public boolean isCollocationUrlsQueueEmpty() {
        return collocationUrls.isEmpty();
    }
}
