/*
 * Stand-in for ByteDance's core data service: what kind of SDK build runs.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

public interface ICoreDataService {
    String getOsdkType();
}
