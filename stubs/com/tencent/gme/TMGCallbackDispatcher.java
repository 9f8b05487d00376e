/*
 * Stand-in for the GME wrapper's delegate (Tencent GME, not served): hands each event of the
 * voice context to every registered receiver.
 */
package com.tencent.gme;

import android.content.Intent;

import com.gme.TMG.ITMGContext;

import java.util.concurrent.CopyOnWriteArrayList;

public class TMGCallbackDispatcher implements ITMGContext.ITMGDelegate {
    private static final TMGCallbackDispatcher instance = new TMGCallbackDispatcher();
    private final CopyOnWriteArrayList<TMGDispatcherBase> dispatchers = new CopyOnWriteArrayList<>();

    public static TMGCallbackDispatcher getInstance() {
        return instance;
    }

    public void registerSubDispatcher(TMGDispatcherBase dispatcher) {
        dispatchers.addIfAbsent(dispatcher);
    }

    public void unregisterSubDispatcher(TMGDispatcherBase dispatcher) {
        dispatchers.remove(dispatcher);
    }

    @Override
    public void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE type, Intent data) {
        for (TMGDispatcherBase dispatcher : dispatchers) {
            dispatcher.OnEvent(type, data);
        }
    }
}
