package com.jalvivel.networkstatereceiver;

/**
 * Which networks are up.
 */
public enum NetworkState {
    WIFI_AVAILABLE, MOBILE_AVAILABLE, WIFI_UNAVAILABLE_MOBILE_UNAVAILABLE
}
