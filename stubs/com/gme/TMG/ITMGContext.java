/*
 * Stand-in for Tencent GME's voice context (a voice service; its SDK is not served). It answers
 * Init (0, 1003 when already done, 1004 for an app id or open id that is not a number) and sends
 * its room events to the delegate at once; mic, speaker, pause and resume are printed.
 */
package com.gme.TMG;

import android.content.Context;
import android.content.Intent;

public class ITMGContext {
    private static final ITMGContext instance = new ITMGContext();
    private ITMGDelegate delegate;
    private boolean inited;
    private final ITMGAudioCtrl audioCtrl = new ITMGAudioCtrl();

    public enum ITMG_MAIN_EVENT_TYPE {
        ITMG_MAIN_EVENT_TYPE_ENTER_ROOM,
        ITMG_MAIN_EVNET_TYPE_USER_UPDATE,
        ITMG_MAIN_EVENT_TYPE_EXIT_ROOM,
        ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT,
        ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_TYPE
    }

    public interface ITMGDelegate {
        void OnEvent(ITMG_MAIN_EVENT_TYPE type, Intent data);
    }

    public static ITMGContext GetInstance(Context context) {
        return instance;
    }

    public void SetTMGDelegate(ITMGDelegate delegate) {
        this.delegate = delegate;
    }

    public int Init(String sdkAppId, String openId) {
        if (inited) {
            return 1003;
        }
        if (!sdkAppId.matches("\\d+") || !openId.matches("\\d+")) {
            return 1004;
        }
        inited = true;
        System.out.println("gme <- Init " + sdkAppId + " " + openId);
        return 0;
    }

    public int Uninit() {
        inited = false;
        System.out.println("gme <- Uninit");
        return 0;
    }

    public int EnterRoom(String roomId, int roomType, byte[] authBuffer) {
        int result = inited ? 0 : 1101;
        System.out.println("gme <- EnterRoom " + roomId + " type " + roomType + " auth " + authBuffer.length + " bytes");
        send(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, new Intent().putExtra("result", result)
                .putExtra("error_info", result == 0 ? "" : "not initialised"));
        return result;
    }

    public int ExitRoom() {
        System.out.println("gme <- ExitRoom");
        send(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM, new Intent().putExtra("result", 0));
        return 0;
    }

    public ITMGAudioCtrl GetAudioCtrl() {
        return audioCtrl;
    }

    public int Pause() {
        System.out.println("gme <- Pause");
        return 0;
    }

    public int Resume() {
        System.out.println("gme <- Resume");
        return 0;
    }

    private void send(ITMG_MAIN_EVENT_TYPE type, Intent data) {
        if (delegate != null) {
            delegate.OnEvent(type, data);
        }
    }
}
