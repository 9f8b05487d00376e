package com.dratetor.router.protocol.function.share;

/** What a share carries */
public enum ShareType {
    Text, Image, Image_Text, Http, Video, MicroApp, LaunchMicroApp
}
