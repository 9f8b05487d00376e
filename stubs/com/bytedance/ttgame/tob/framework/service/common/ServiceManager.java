/*
 * Stand-in for ByteDance's service manager. The SDK build here is the merged one ("Android_Merge").
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;

public class ServiceManager {
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == ICoreDataService.class) return (T) (ICoreDataService) () -> "Android_Merge";
        throw new IllegalArgumentException("no service " + type.getName());
    }
}
