/*
 * Stand-in for the GME wrapper's poll loop (Tencent GME, not served). The stand-in voice context
 * sends its events at once, so there is nothing to poll.
 */
package com.tencent.gme;

public class EnginePollHelper {
    public static void createEnginePollHelper() {
    }
}
