/*
 * A SurfaceView that registers a WeakSurfaceCallback built from itself with its holder, and passes
 * its own surface created, changed and destroyed calls on to one SurfaceCallbackListener. The
 * listener can be set or replaced at any time; calls arriving while it is null are dropped.
 */
package com.ss.android.ad.splash.core.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 开屏视频画面：Surface 事件经弱引用回调转给监听者。
 */
public class SSRenderSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceCallbackListener callbackListener;
    /**
     * Built once per view from this, and registered in place of the view itself as the holder's
     * callback.
     */
    private final WeakSurfaceCallback weakCallback = new WeakSurfaceCallback(this);

    public SSRenderSurfaceView(Context context) {
        this(context, null);
    }

    public SSRenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(weakCallback);
    }

    public void setCallbackListener(SurfaceCallbackListener listener) {
        this.callbackListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (callbackListener != null) {
            callbackListener.onSurfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (callbackListener != null) {
            callbackListener.onSurfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callbackListener != null) {
            callbackListener.onSurfaceDestroyed(holder);
        }
    }
}
