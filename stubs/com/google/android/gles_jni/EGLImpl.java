/*
 * Stand-in for the device's OpenGL ES (EGL part) under Robolectric: the platform's EGLImpl is
 * native. This one hands out a display, a config, a context and a surface and reports success,
 * so GLView's EglHelper runs; nothing is drawn.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    private EGLContext mContext = EGL_NO_CONTEXT;
    private EGLDisplay mDisplay = EGL_NO_DISPLAY;
    private EGLSurface mSurface = EGL_NO_SURFACE;
    private long mHandles;

    /**
     * Unlike EGL, attrib_list is ignored and one config is always reported, even when configs is
     * null.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
        if (configs != null && config_size > 0)
            configs[0] = new EGLConfigImpl(++mHandles);
        num_config[0] = 1;
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) { return true; }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
        return new EGLContextImpl(++mHandles);
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
        return new EGLSurfaceImpl(++mHandles);
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) {
        return new EGLSurfaceImpl(++mHandles);
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) {
        return new EGLSurfaceImpl(++mHandles);
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }

    /**
     * Every attribute reads as 0 here, where EGL gives the config's value.
     */
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        value[0] = 0;
        return true;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
        return eglChooseConfig(display, null, configs, config_size, num_config);
    }

    public EGLContext eglGetCurrentContext() { return mContext; }

    public EGLDisplay eglGetCurrentDisplay() { return mDisplay; }

    public EGLSurface eglGetCurrentSurface(int readdraw) { return mSurface; }

    public EGLDisplay eglGetDisplay(Object native_display) { return new EGLDisplayImpl(++mHandles); }

    public int eglGetError() { return EGL_SUCCESS; }

    public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
        if (major_minor != null) {
            major_minor[0] = 1;
            major_minor[1] = 0;
        }
        return true;
    }

    /**
     * The current display, surface and context are held in one field each for all threads, unlike
     * EGL, where they are per thread.
     */
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        mDisplay = display;
        mSurface = draw;
        mContext = context;
        return true;
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return true; }

    public String eglQueryString(EGLDisplay display, int name) { return ""; }

    /**
     * value is left untouched, unlike EGL, which writes the surface attribute into it.
     */
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return true; }

    public boolean eglReleaseThread() { return true; }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }

    public boolean eglTerminate(EGLDisplay display) { return true; }

    public boolean eglWaitGL() { return true; }

    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
