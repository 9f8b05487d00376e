/*
 * Stand-in for the Cocos2d-x engine's activity: the SDK hands it runnables for the game's GL
 * thread. There is no GL thread here, so each runnable runs at once on the caller's thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }

    public static void runOnGLThreadSafe(Runnable runnable) {
        runnable.run();
    }
}
