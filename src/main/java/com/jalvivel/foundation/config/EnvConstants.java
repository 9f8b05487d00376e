package com.jalvivel.foundation.config;

/**
 * The server environment the SDK talks to.
 */
public enum EnvConstants {
    PRODUCE, PRE, TEST
}
