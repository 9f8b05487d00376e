/*
 * Stand-in for Tencent GME's audio control: prints the mic and speaker switches.
 */
package com.gme.TMG;

public class ITMGAudioCtrl {
    public int EnableMic(boolean enabled) {
        System.out.println("gme <- EnableMic " + enabled);
        return 0;
    }

    public int EnableSpeaker(boolean enabled) {
        System.out.println("gme <- EnableSpeaker " + enabled);
        return 0;
    }
}
