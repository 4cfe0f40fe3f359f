/*
 * Stand-in for the device's OpenGL ES under Robolectric: the platform's GLImpl is native. getGL()
 * returns a GL10/GL11 that accepts every call, hands out texture names and draws nothing.
 */
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;
    private int mTextureNames;
    private final GL mGL = (GL) Proxy.newProxyInstance(GL.class.getClassLoader(),
            new Class<?>[] { GL10.class, GL10Ext.class, GL11.class, GL11Ext.class },
            (proxy, method, args) -> {
                // Unlike a real driver, texture names come from one counter per context, 1, 2, 3
                // and on; every other call draws nothing and returns 0, false, an empty string or
                // null.
                if (method.getName().equals("glGenTextures")) {
                    int n = (Integer) args[0];
                    for (int i = 0; i < n; i++) {
                        if (args[1] instanceof IntBuffer)
                            ((IntBuffer) args[1]).put(++mTextureNames);
                        else
                            ((int[]) args[1])[(Integer) args[2] + i] = ++mTextureNames;
                    }
                }
                Class<?> type = method.getReturnType();
                if (type == String.class)
                    return "";
                if (type == boolean.class)
                    return false;
                return type == int.class ? (Object) 0 : null;
            });

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return mGL;
    }
}
