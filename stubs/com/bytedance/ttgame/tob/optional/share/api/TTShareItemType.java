/*
 * Stand-in for ByteDance's share service: where a share goes.
 */
package com.bytedance.ttgame.tob.optional.share.api;

public enum TTShareItemType {
    DY
}
