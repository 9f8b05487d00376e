/*
 * Stand-in for React Native's WritableNativeMap (see JavaOnlyMap).
 */
package com.facebook.react.bridge;

public class WritableNativeMap extends JavaOnlyMap {
}
