/*
 * Static helpers that measure the screen, the system bars and the GPU texture-size limit, and that
 * copy the current activity's window into a bitmap. Screen width and height are measured by
 * initScreenSize into the shared fields screenWidth and screenHeight and are then served from
 * those fields; a positive value counts as cached, and nothing clears it. The two texture-size
 * fields are cached the same way: one through a GLES10 query on the caller's current context, the
 * other through a short-lived EGL pbuffer context. Apart from the no-argument getScreenHeight and
 * getScreenWidth, every method first asks PatchProxy for a replacement result and returns it when
 * it is supported.
 */
package com.ss.android.ugc.aweme.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.ugc.appcontext.AppContextActivityProvider;
import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.util.ToolUtils;

public class ScreenUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 means not yet queried. Because only positive values are treated as cached, a stored 0
     * makes the next call query again.
     */
    private static int mMaxTextureSizeBelowLollipop = -1;
    private static int mMaxTextureSizeForLollipop = -1;
    /**
     * Set only by initScreenSize and never reset, so the first measurement is kept, including the
     * orientation it was taken in.
     */
    private static int screenHeight = -1;
    private static int screenWidth = -1;

    /**
     * Copies the current activity's decor view through its drawing cache and returns null when no
     * activity is current.
     */
    public static Bitmap captureScreenshot() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 57369);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        Activity activity = AppContextActivityProvider.currentActivity();
        if (activity == null) {
            return null;
        }
        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap drawingCache = decorView.getDrawingCache();
        // The crop is the smaller of the cached screen size and the cache bitmap size, so it never
        // exceeds the source. For example, a cached 1080x2340 against a 1080x2400 cache gives
        // 1080x2340.
        Bitmap createBitmap = Bitmap.createBitmap(drawingCache, 0, 0, Math.min(width, drawingCache.getWidth()), Math.min(height, drawingCache.getHeight()));
        // The drawing cache is switched off and destroyed once the copy is taken, so the decor
        // view does not keep it.
        decorView.setDrawingCacheEnabled(false);
        decorView.destroyDrawingCache();
        return createBitmap;
    }

    private static boolean checkDeviceHasNavigationBar(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 57367);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean hasNavigationBar = false;
        Resources resources = context.getResources();
        // An identifier of 0 means the framework bool resource is absent, which leaves the default
        // of false.
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (identifier > 0) {
            hasNavigationBar = resources.getBoolean(identifier);
        }
        // The qemu.hw.mainkeys system property overrides the resource setting when present
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // The hidden SystemProperties.get is reached by reflection; any failure falls back to
            // the resource answer.
            String mainKeys = (String) cls.getMethod("get", String.class).invoke(cls, "qemu.hw.mainkeys");
            // "1" forces no bar and "0" forces a bar, whatever the resource said. Any other value,
            // including an empty string, keeps the resource answer.
            if ("1".equals(mainKeys)) {
                return false;
            }
            if ("0".equals(mainKeys)) {
                return true;
            }
            return hasNavigationBar;
        } catch (Exception unused) {
            return hasNavigationBar;
        }
    }

    /**
     * Returns the shorter side, so the result does not change with orientation; for example, 2340
     * wide and 1080 high gives 1080.
     */
    public static int getFixedScreenWidth(Context context) {
        int width;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 57350);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int height = 0;
        // When the package name matches, the sizes come from UIUtils instead of the cached real
        // size. On devices flagged by ToolUtils, the width comes from the current default-display
        // width.
        if (isDouyin(context)) {
            if (ToolUtils.isHuaweiDevice()) {
                width = getScreenWidthForFold(context);
            } else {
                width = UIUtils.getScreenWidth(context);
            }
            height = UIUtils.getScreenHeight(context);
        } else {
            width = getScreenWidth(context);
            height = getScreenHeight(context);
        }
        return width > height ? height : width;
    }

    public static int getFullScreenHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 57362);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Uses the activity's own WindowManager when given an Activity, otherwise the window
        // system service.
        Display defaultDisplay = (context instanceof Activity ? ((Activity) context).getWindowManager() : (WindowManager) SystemServices.getSystemService(context, "window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            // getRealMetrics reports the full panel, including system-bar areas, and is called by
            // reflection. Any failure falls back to the cached getScreenHeight(context).
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(defaultDisplay, displayMetrics);
            return displayMetrics.heightPixels;
        } catch (Exception unused) {
            return getScreenHeight(context);
        }
    }

    public static int getMaxTextureSize() {
        int maxSize;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 57355);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // API 21 and above query through a temporary EGL context. Older versions query whatever GL
        // context is current on the calling thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            maxSize = getmMaxTextureSizeForLollipop();
        } else {
            maxSize = getmMaxTextureSizeBelowLollipop();
        }
        // A non-positive limit, such as the untouched 0 left in the query array, falls back to the
        // screen height in pixels.
        if (maxSize <= 0) {
            return getScreenHeight();
        }
        return maxSize;
    }

    private static int getMinScreenContentHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 57354);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // The navigation bar height is subtracted whether or not a bar is shown; for example, 2340
        // - 84 - 126 = 2130.
        return (getScreenHeight() - getStatusBarHeight()) - getNavigationBarHeight();
    }

    /**
     * Reads the framework dimen from the application resources without checking whether the device
     * shows a bar, and returns 0 when the resource is absent.
     */
    public static int getNavigationBarHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 57356);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        Resources resources = AppContextManager.INSTANCE.getApplicationContext().getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (identifier > 0) {
            height = resources.getDimensionPixelSize(identifier);
        }
        return height;
    }

    /**
     * Unlike the no-argument overload, returns 0 unless checkDeviceHasNavigationBar reports a bar,
     * and reads the dimen from the given context's resources.
     */
    public static int getNavigationBarHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 57353);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else if (!checkDeviceHasNavigationBar(context)) {
            return 0;
        } else {
            Resources resources = context.getResources();
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int height = 0;
            if (identifier > 0) {
                height = resources.getDimensionPixelSize(identifier);
            }
            return height;
        }
    }

    /**
     * Not cached and not routed through PatchProxy. It returns the default display's getSize
     * height, which can exclude system decorations, or 0 when there is no display; DisplayMetrics
     * is used only when the window service is missing.
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) SystemServices.getSystemService(AppContextManager.INSTANCE.getApplicationContext(), "window");
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            if (defaultDisplay == null) {
                return 0;
            }
            defaultDisplay.getSize(point);
            return point.y;
        }
        DisplayMetrics displayMetrics = AppContextManager.INSTANCE.getApplicationContext().getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 57352);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Once cached, the value is returned even for a null context. Before that, a null context
        // or a failed measurement yields 0.
        int cachedHeight = screenHeight;
        if (cachedHeight > 0) {
            return cachedHeight;
        }
        if (context == null) {
            return 0;
        }
        initScreenSize(context);
        int height = screenHeight;
        return height > 0 ? height : 0;
    }

    /**
     * Read fresh on each call from the application DisplayMetrics as {width, height}, independent
     * of the cached fields.
     */
    public static int[] getScreenSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 57358);
        if (proxyResult.isSupported) {
            return (int[]) proxyResult.result;
        }
        DisplayMetrics displayMetrics = AppContextManager.INSTANCE.getApplicationContext().getResources().getDisplayMetrics();
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    public static int getScreenWidth() {
        // Goes through the Context overload, so it shares the same cache.
        return getScreenWidth(AppContextManager.INSTANCE.getApplicationContext());
    }

    public static int getScreenWidth(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 57359);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int cachedWidth = screenWidth;
        if (cachedWidth > 0) {
            return cachedWidth;
        }
        if (context == null) {
            return 0;
        }
        initScreenSize(context);
        int width = screenWidth;
        return width > 0 ? width : 0;
    }

    public static int getScreenWidth2(Context context) {
        int width = 0;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 57368);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else if (context == null) {
            return 0;
        } else {
            // On API 17 and above, uses the shorter side of the real metrics, so real 1080x2340
            // gives 1080 in either orientation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                WindowManager windowManager = (WindowManager) SystemServices.getSystemService(context, "window");
                if (windowManager != null) {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    defaultDisplay.getRealMetrics(displayMetrics);
                    width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                }
            }
            // A width of 0, from an older API or a missing window service, falls back to the
            // cached width.
            return width == 0 ? getScreenWidth(context) : width;
        }
    }

    /**
     * Re-reads the default display's getSize width on every call rather than using the cache. A
     * missing window service falls back to the cached width; a missing display or any exception
     * gives 0.
     */
    private static int getScreenWidthForFold(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 57363);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        if (context == null) {
            return 0;
        }
        try {
            WindowManager windowManager = (WindowManager) SystemServices.getSystemService(context, "window");
            if (windowManager == null) {
                return getScreenWidth(context);
            }
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            if (defaultDisplay == null) {
                return 0;
            }
            defaultDisplay.getSize(point);
            return point.x;
        } catch (Exception unused) {
            return 0;
        }
    }

    public static int getStatusBarHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 57360);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        Resources resources = AppContextManager.INSTANCE.getApplicationContext().getResources();
        // Reads the framework status_bar_height dimen from the application resources, and returns
        // 0 when it is absent.
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (identifier > 0) {
            height = resources.getDimensionPixelSize(identifier);
        }
        return height;
    }

    public static int getWindowContentHeight(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 57364);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        Rect rect = new Rect();
        // The visible display frame shrinks where system bars or an on-screen keyboard cover the
        // window, so this height can be smaller than the window's.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    private static int getmMaxTextureSizeBelowLollipop() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 57366);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int cached = mMaxTextureSizeBelowLollipop;
        // Cached only when positive. The query needs a GL context current on the calling thread;
        // without one, the array keeps 0 and the query runs again next time.
        if (cached > 0) {
            return cached;
        }
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        int size = maxSize[0];
        mMaxTextureSizeBelowLollipop = size;
        return size;
    }

    private static int getmMaxTextureSizeForLollipop() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 57357);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int cached = mMaxTextureSizeForLollipop;
        if (cached > 0) {
            return cached;
        }
        // A temporary pbuffer context is made current just to query GL_MAX_TEXTURE_SIZE
        EGLDisplay eglGetDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Writes the EGL major and minor version into the two slots of version.
        EGL14.eglInitialize(eglGetDisplay, version, 0, version, 1);
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for at most one matching config; the match count is written to numConfigs.
        EGL14.eglChooseConfig(eglGetDisplay, new int[]{EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER, EGL14.EGL_LEVEL, 0, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE}, 0, configs, 0, 1, numConfigs, 0);
        EGLConfig eGLConfig = configs[0];
        // A 64x64 pbuffer suffices because only the context's limits are read and nothing is
        // drawn.
        EGLSurface eglCreatePbufferSurface = EGL14.eglCreatePbufferSurface(eglGetDisplay, eGLConfig, new int[]{EGL14.EGL_WIDTH, 64, EGL14.EGL_HEIGHT, 64, EGL14.EGL_NONE}, 0);
        // An ES 2 context is requested so that the GLES20 query applies to it.
        EGLContext eglCreateContext = EGL14.eglCreateContext(eglGetDisplay, eGLConfig, EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // This replaces any context already current on the calling thread. The unbind below leaves
        // the thread with no current context and does not restore the earlier one.
        EGL14.eglMakeCurrent(eglGetDisplay, eglCreatePbufferSurface, eglCreatePbufferSurface, eglCreateContext);
        int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // Unbinding comes before destroying the surface and context, and the display is terminated
        // last, all after the limit has been read.
        EGLSurface eGLSurface = EGL14.EGL_NO_SURFACE;
        EGLContext eGLContext = EGL14.EGL_NO_CONTEXT;
        EGL14.eglMakeCurrent(eglGetDisplay, eGLSurface, eGLSurface, eGLContext);
        EGL14.eglDestroySurface(eglGetDisplay, eglCreatePbufferSurface);
        EGL14.eglDestroyContext(eglGetDisplay, eglCreateContext);
        EGL14.eglTerminate(eglGetDisplay);
        int size = maxSize[0];
        // Stored even when 0, but the check above treats only positive values as cached, so a 0
        // repeats the whole EGL setup on the next call.
        mMaxTextureSizeForLollipop = size;
        return size;
    }

    private static void initScreenSize(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 57365).isSupported) {
            return;
        }
        if (context != null) {
            try {
                WindowManager windowManager = (WindowManager) SystemServices.getSystemService(context, "window");
                if (windowManager != null) {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    Point point = new Point();
                    if (defaultDisplay != null) {
                        // On API 17 and above, getRealSize gives the full panel, including system
                        // bars; older versions fall back to getSize.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            defaultDisplay.getRealSize(point);
                        } else {
                            defaultDisplay.getSize(point);
                        }
                        // Both fields are written from the same measurement, so width and height
                        // always belong together.
                        screenHeight = point.y;
                        screenWidth = point.x;
                        return;
                    }
                    // With no default display, the fields stay unchanged and the callers return 0.
                    return;
                }
                // DisplayMetrics is used only when the window service is missing. Any exception
                // leaves both fields unchanged.
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                screenHeight = displayMetrics.heightPixels;
                screenWidth = displayMetrics.widthPixels;
            } catch (Exception unused) {
            }
        }
    }

    private static boolean isDouyin(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 57351);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // An exact package-name comparison; the context must not be null.
        return "com.ss.android.ugc.aweme".equals(context.getPackageName());
    }

    private static void solidateHeight(View view, int height) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(height)}, null, changeQuickRedirect, true, 57361).isSupported) {
            return;
        }
        // Assigns the height and requests a layout only when it differs, which avoids a needless
        // layout pass; the view must already have layout params.
        if (view.getLayoutParams().height != height) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }
}
