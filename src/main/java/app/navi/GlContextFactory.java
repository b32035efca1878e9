/*
 * Creates and destroys EGL contexts for a GLSurfaceView, asking EGL for an OpenGL ES 2 context
 * each time one is made.
 */
package app.navi;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GlContextFactory implements GLSurfaceView.EGLContextFactory, com.amap.api.col._3nsl.w.f_2 {
    // EGL attribute key that selects the OpenGL ES client version
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // The attribute list is key/value pairs ended by EGL_NONE; here it requests client version
        // 2.
        int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        // EGL_NO_CONTEXT as the share argument means the new context shares no objects with
        // another context.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributes);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
