/*
 * Stand-in for the GME wrapper's event receiver (Tencent GME, not served).
 */
package com.tencent.gme;

import android.content.Intent;

import com.gme.TMG.ITMGContext;

public interface TMGDispatcherBase {
    void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE type, Intent data);
}
