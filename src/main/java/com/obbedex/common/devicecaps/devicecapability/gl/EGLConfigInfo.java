/*
 * Copies one EGL configuration's attributes into public fields through the EGL10 interface. The
 * result is a snapshot of the config ID, the colour, depth and stencil bit sizes, and a readable
 * list of client APIs. Each call to getFromEGLConfig overwrites every field, so one instance can
 * be reused across configs.
 */
package com.obbedex.common.devicecaps.devicecapability.gl;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EGLConfigInfo {
    public int id;
    public int redSize;
    public int greenSize;
    public int blueSize;
    public int alphaSize;
    public int depthSize;
    public int stencilSize;
    public String renderableType;

    public void getFromEGLConfig(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // One slot is reused for every query, so each field must copy value[0] right after its own
        // call and before the next query writes over it.
        int[] value = new int[1];
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_CONFIG_ID, value);
        id = value[0];
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, value);
        redSize = value[0];
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, value);
        greenSize = value[0];
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, value);
        blueSize = value[0];
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, value);
        alphaSize = value[0];
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, value);
        depthSize = value[0];
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_STENCIL_SIZE, value);
        stencilSize = value[0];
        egl.eglGetConfigAttrib(display, config, EGL10.EGL_RENDERABLE_TYPE, value);
        renderableType = "";
        // Each bit is tested on its own, so one config can list several APIs.
        if ((value[0] & EGL14.EGL_OPENGL_ES_BIT) == EGL14.EGL_OPENGL_ES_BIT)
            renderableType = renderableType + "GLES";
        if ((value[0] & EGL14.EGL_OPENGL_ES2_BIT) == EGL14.EGL_OPENGL_ES2_BIT)
            renderableType = renderableType + " GLES2";
        if ((value[0] & EGL14.EGL_OPENVG_BIT) == EGL14.EGL_OPENVG_BIT)
            renderableType = renderableType + " OpenVG";

        // Every token after the first starts with a space, so trimming and replacing spaces gives
        // "GLES, GLES2" when both ES bits are set. It gives an empty string when none of the three
        // bits is set.
        renderableType = renderableType.trim().replace(" ", ", ");
    }
}
