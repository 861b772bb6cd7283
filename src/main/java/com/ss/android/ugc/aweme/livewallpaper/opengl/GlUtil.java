/*
 * Helpers for OpenGL ES 2.0 that compile a shader, allocate an empty texture, poll the GL error
 * flag and report whether EGL14 can be used. Each method first asks the patch proxy and returns
 * its result when isSupported is set; otherwise it runs its own body. The EGL check runs once
 * while the class is initialized and its result is cached. identityMatrix is filled in a static
 * block so callers can pass it wherever a no-op transform is needed.
 */
package com.ss.android.ugc.aweme.livewallpaper.opengl;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.ByteBuffer;

public final class GlUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One array shared by every caller and set to identity at class load, so any write into it is
     * seen everywhere.
     */
    public static final float[] identityMatrix = new float[16];
    /**
     * Evaluated once during class initialization; isEglAvailable only returns this cached value.
     */
    private static boolean eglAvailable = checkEglAvailable();

    static {
        Matrix.setIdentityM(identityMatrix, 0);
    }

    public static int compileShader(int shaderType, String source) {
        int failed;
        int shader;
        int result = 0;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(shaderType), source}, null, changeQuickRedirect, true, 133173);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The handle is created before compiling so that a failed compile can be deleted below;
        // the error check here does not abort.
        int glCreateShader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(glCreateShader, source);
        GLES20.glCompileShader(glCreateShader);
        int[] status = new int[1];
        // Reads a shader parameter into status[0], and a zero value is treated as failure.
        GLES20.glGetShaderiv(glCreateShader, 35713, status, 0);
        // A non-zero status returns the handle. A zero status deletes the shader so no GL object
        // is left behind, and the method returns 0.
        if (status[0] != 0) {
            shader = glCreateShader;
            failed = 0;
        } else {
            GLES20.glDeleteShader(glCreateShader);
            shader = 0;
            failed = 1;
        }
        if (failed == 0) {
            result = shader;
        }
        return result;
    }

    public static int createTexture(ByteBuffer data, int width, int height, int format) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{null, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf((int) GLES20.GL_RGBA)}, null, changeQuickRedirect, true, 133184);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int[] textures = new int[1];
        // Generates one texture name and binds it to GL_TEXTURE_2D; it stays bound after return,
        // so later texture calls on this context affect it.
        GLES20.glGenTextures(1, textures, 0);
        int textureId = textures[0];
        checkGlError("glGenTextures");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Filtering and wrap modes are set before storage is allocated; the wrap values go through
        // the float variant glTexParameterf.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, 9729);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, 9729);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, 33071.0f);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, 33071.0f);
        checkGlError("loadImageTexture");
        // Allocates an empty texture; the pixel data is not uploaded here
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, (int) GLES20.GL_RGBA, width, height, 0, (int) GLES20.GL_RGBA, 5121, null);
        checkGlError("loadImageTexture");
        return textureId;
    }

    public static boolean isEglAvailable() {
        return eglAvailable;
    }

    public static boolean checkGlError(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 133180);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // glGetError returns and clears one error flag per call, so further queued errors surface
        // only on later checks.
        int glGetError = GLES20.glGetError();
        if (glGetError == 0) {
            return true;
        }
        new StringBuilder().append(tag).append(": glError 0x").append(Integer.toHexString(glGetError));
        return false;
    }

    private static boolean checkEglAvailable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 133179);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // EGL14 exists from API 17 on, so the check is guarded both by SDK version and by catching
        // NoClassDefFoundError.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // Touching EGL14 forces its class to load; the returned context is ignored, so
                // having no current context still counts as available.
                EGL14.eglGetCurrentContext();
                return true;
            } catch (NoClassDefFoundError e) {
                return false;
            }
        } else {
            return false;
        }
    }
}
