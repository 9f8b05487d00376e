/*
 * Stand-in for the TapTap SDK: why a request failed.
 */
package com.taptap.sdk.kit.internal.exception

class TapTapException(message: String?) : Exception(message)
