/*
 * Stand-in for ByteDance's share service: what a share carries.
 */
package com.bytedance.ttgame.tob.optional.share.api;

public enum TTShareContentType {
    VIDEO
}
