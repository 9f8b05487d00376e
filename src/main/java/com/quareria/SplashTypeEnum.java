package com.quareria;

/** What the splash shows: its images, its video, or the images and then the video */
public enum SplashTypeEnum {
    IMAGE, VIDEO, ALL
}
